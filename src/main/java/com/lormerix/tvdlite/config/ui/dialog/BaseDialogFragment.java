/*
 * Dialog base that tells its host activity when it closes and routes runtime permission results
 * through EasyPermissions back to itself. The dismissal hook checks the activity against both
 * listener interfaces. The permission callbacks are empty for subclasses to override.
 */
package com.lormerix.tvdlite.config.ui.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the dialogs that are also shown over the player activities: the activity hears the
 * dismissal through {@link Callback} or {@link DialogListener}; permission results go through
 * EasyPermissions.
 */
public abstract class BaseDialogFragment extends DialogFragment
    implements EasyPermissions.PermissionCallbacks {

  public BaseDialogFragment() {
  }

  public abstract int getLayoutId();

  public String getDialogTag() {
    return getClass().getSimpleName();
  }

  public void clearViewCache() {
  }

  /**
   * Parameterless helper that only closes the dialog; the system dismissal hook is the overload
   * below.
   */
  public void onDismiss() {
    dismiss();
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    // super runs first, then each interface is checked on its own, so an activity that implements
    // both hears the dismissal twice.
    super.onDismiss(dialog);
    FragmentActivity activity = getActivity();
    if (activity instanceof Callback) {
      ((Callback) activity).onDialogDismissed();
    }
    if (activity instanceof DialogListener) {
      ((DialogListener) activity).onDialogDismiss();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passing this as the receiver sends grants and denials to the two methods below.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
  }

  public interface Callback {
    void onDialogDismissed();
  }

  public interface DialogListener {
    void onDialogDismiss();
  }
}

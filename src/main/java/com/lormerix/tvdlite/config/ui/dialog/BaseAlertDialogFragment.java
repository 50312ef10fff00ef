package com.lormerix.tvdlite.config.ui.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the dialogs that report their buttons to an {@link AlertCallback}: the screen the
 * dialog was opened from (the navigation host's current fragment), else the target fragment or
 * the activity.
 */
public abstract class BaseAlertDialogFragment extends DialogFragment {

  public BaseAlertDialogFragment() {
  }

  public abstract int getLayoutId();

  /**
   * The simple class name is used, so two dialogs of the same class share one tag.
   */
  public String getDialogTag() {
    return getClass().getSimpleName();
  }

  public void clearViewCache() {
  }

  public void close() {
    dismiss();
  }

  public FragmentActivity getBaseActivity() {
    return getActivity();
  }

  /**
   * The lookup order is the host's primary navigation fragment, then the parent, then the target
   * fragment, then the activity. The result is null when none of them implements AlertCallback, so
   * callers must check for null.
   */
  public AlertCallback getAlertCallback() {
    Fragment parent = getParentFragment();
    if (parent != null) {
      // This is null when no primary navigation fragment is set; the instanceof check then fails
      // and the parent is tried.
      Fragment current = parent.getChildFragmentManager().getPrimaryNavigationFragment();
      if (current instanceof AlertCallback) {
        return (AlertCallback) current;
      }
      if (parent instanceof AlertCallback) {
        return (AlertCallback) parent;
      }
    }
    Fragment target = getTargetFragment();
    if (target instanceof AlertCallback) {
      return (AlertCallback) target;
    }
    FragmentActivity activity = getActivity();
    return activity instanceof AlertCallback ? (AlertCallback) activity : null;
  }

  /** What a dialog's buttons report; each screen handles the ones it opens dialogs for. */
  public interface AlertCallback {
    /** Confirm, fetch: value is the never-show choice or the link; extra the sender. */
    default void onPositiveAction(String tag, Object value, String extra) {
    }

    /** Neutral, download. */
    default void onNeutralAction(String tag, Object value, String extra) {
    }

    default void onCancelAction(String tag, String extra) {
    }

    default void onDialogDismissed(String tag, String extra) {
    }

    /** A result that is neither confirm nor cancel, such as a module install's outcome. */
    default void onDialogResult(String tag, Object value, String extra) {
    }
  }
}

/*
 * Base fragment that inflates its data-binding layout, gives the binding its presenter and
 * forwards runtime permission results. onCreateView inflates getLayoutId() without attaching it to
 * the container and keeps the binding. onViewCreated then sets getPresenter() on the variable
 * getBindingVariable() names, so both must be ready by then. Permission results go to
 * EasyPermissions, which reports back to this fragment's empty grant and deny callbacks for
 * subclasses to fill.
 */
package com.lormerix.tvdlite.config.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the screens drawn from a data-binding layout: inflates {@link #getLayoutId()}, binds the
 * presenter to the variable {@link #getBindingVariable()} and gives the navigation controller.
 */
public abstract class BaseViewModelFragment<B extends ViewDataBinding, VM extends BaseViewModel<?>>
    extends Fragment implements EasyPermissions.PermissionCallbacks {

  /**
   * Null until onCreateView has run; it is set there and read by onViewCreated and
   * getViewDataBinding.
   */
  private B viewDataBinding;

  /** The layout of the screen. */
  public abstract int getLayoutId();

  /** The binding variable the presenter is set to. */
  public abstract int getBindingVariable();

  public abstract VM getPresenter();

  public void clearViewCache() {
  }

  public B getViewDataBinding() {
    return viewDataBinding;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
    return viewDataBinding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Setting the variable after inflation lets the layout's expressions reach the presenter.
    // executePendingBindings applies them now rather than on the next frame, so the first draw
    // already shows bound values.
    viewDataBinding.setVariable(getBindingVariable(), getPresenter());
    viewDataBinding.executePendingBindings();
  }

  @Nullable
  public FragmentActivity getBaseActivity() {
    return getActivity();
  }

  @NonNull
  public FragmentActivity requireBaseActivity() {
    return requireActivity();
  }

  /** Null while the fragment is not inside a navigation host. */
  @Nullable
  public NavController getNavController() {
    return BasePreferenceFragment.findNavController(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // EasyPermissions matches the result to its request and calls onPermissionsGranted or
    // onPermissionsDenied on this fragment.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
  }
}

/*
 * Concrete binding for the main screen layout that only resolves the coordinator, app bar, toolbar
 * container, toolbar, progress bar and search view, then hands them to SearchToolbarBinding. It
 * binds no values and observes nothing, so executeBindings just clears the dirty flags.
 * invalidateAll and hasPendingBindings share the dirty-flag word under the object lock.
 */
package com.lormerix.tvdlite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.ui.main.MainViewModel;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class MainBinding extends SearchToolbarBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 are found by id, and slot 0, the coordinator root, comes from its layout tag,
    // which gives the six slots passed to mapBindings.
    sViewsWithIds.put(R.id.appbar, 1);
    sViewsWithIds.put(R.id.toolbar_container, 2);
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.toolbar_progress_bar, 4);
    sViewsWithIds.put(R.id.search_view, 5);
  }

  private long dirtyFlags = -1L;

  public MainBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private MainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,  (AppBarLayout) bindings[1],  (CoordinatorLayout) bindings[0],  (MaterialSearchView) bindings[5],  (Toolbar) bindings[3],  (FrameLayout) bindings[2],  (ProgressBar) bindings[4] );
    // Clears the root's binding tag once mapBindings has used it.
    this.coordinator.setTag(null);
    setRootTag(root);
    // Leaves bit 0x2 set, so hasPendingBindings reports true until the first executeBindings.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // The viewModel id is accepted, but setViewModel stores nothing and triggers no rebind.
    if (BR.viewModel == variableId) {
      setViewModel((MainViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(MainViewModel viewModel) {
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to write to views, so a pass only clears the flags.
      this.dirtyFlags = 0L;
    }
  }

  public void invalidateAll() {
    // clears all the dirty flags.
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local-field count of zero no observables are registered, so there is never a change
    // to handle.
    return false;
  }
}

/*
 * Concrete binding for the recent screen. mapBindings fills five slots, with the root
 * CoordinatorLayout at 0 and the ids from sViewsWithIds at 1 to 4, which the private constructor
 * casts into the base fields. invalidateAll sets bit 0x2, and executeBindings only clears it,
 * since no view property is bound.
 */
package com.lormerix.tvdlite.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.ui.main.fragment.recent.RecentViewModel;

public class RecentFragmentBindingImpl extends RecentFragmentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here must match the casts: slot 3 becomes progressBar and slot 1 becomes
    // progressBarDownload, even though the ids list them the other way round.
    sViewsWithIds.put(R.id.progress_bar_download, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.progressBar, 3);
    sViewsWithIds.put(R.id.txv_nothing, 4);
  }

  private long dirtyFlags = -1;

  public RecentFragmentBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private RecentFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ProgressBar) bindings[3]
        , (android.widget.ProgressBar) bindings[1]
        , (com.lormerix.tvdlite.app.util.EmptyRecyclerView) bindings[2]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (android.widget.TextView) bindings[4]
        );
    this.coordinatorLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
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
    if (BR.viewModel == variableId) {
      // BR.viewModel is the only accepted id. The model goes to setRecentFragment, whose body is
      // empty, so nothing is stored or rebound.
      setRecentFragment((RecentViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setRecentFragment(RecentViewModel RecentFragment) {
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields are registered, so no field change can require a rebind.
    return false;
  }

}

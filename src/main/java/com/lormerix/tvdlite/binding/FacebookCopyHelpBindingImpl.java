/*
 * Concrete binding for the Facebook copy help layout. The public constructor has mapBindings
 * collect eight views into an array, with the root RelativeLayout at index 0 and the views from
 * sViewsWithIds at 1 to 7, then hands them to the base class. A single dirty bit, set by
 * invalidateAll, is cleared by the first executeBindings, since the layout has no expressions to
 * evaluate. setVariable accepts only the viewModel id.
 */
package com.lormerix.tvdlite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.ui.main.dialog.help.HelpViewModel;

public class FacebookCopyHelpBindingImpl extends FacebookCopyHelpBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each id maps to the array slot that mapBindings fills. These slots must agree with the
    // indices cast in the private constructor; for example, slot 5 is passed as the click-OK view.
    sViewsWithIds.put(R.id.scroll_view, 1);
    sViewsWithIds.put(R.id.txv_tweet_menu, 2);
    sViewsWithIds.put(R.id.txv_copy_link, 3);
    sViewsWithIds.put(R.id.txv_click_paste, 4);
    sViewsWithIds.put(R.id.txv_click_ok, 5);
    sViewsWithIds.put(R.id.txv_select_quality, 6);
    sViewsWithIds.put(R.id.txv_rename_save, 7);
  }

  private final RelativeLayout rootLayout;

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before any
   * binding pass runs.
   */
  private long dirtyFlags = -1;

  public FacebookCopyHelpBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FacebookCopyHelpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.core.widget.NestedScrollView) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules the first binding pass. Until executeBindings runs, hasPendingBindings reports
    // true.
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

  /**
   * Only the viewModel id is accepted. Any other id returns false, so the caller learns the layout
   * has no such variable.
   */
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setHelpDialog((HelpViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setHelpDialog(HelpViewModel HelpDialog) {
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}

/*
 * Concrete binding for the Instagram share help layout. mapBindings fills eight slots, with the
 * root RelativeLayout at 0 and the ids from sViewsWithIds at 1 to 7, and the private constructor
 * casts them into the base-class fields. The one dirty bit, 0x2, comes from invalidateAll and is
 * cleared by executeBindings without touching any view.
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

public class InstagramShareHelpBindingImpl extends InstagramShareHelpBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scroll_view, 1);
    sViewsWithIds.put(R.id.txv_tweet_menu, 2);
    sViewsWithIds.put(R.id.txv_share_tweet, 3);
    sViewsWithIds.put(R.id.txv_select_tvd, 4);
    sViewsWithIds.put(R.id.txv_click_download, 5);
    sViewsWithIds.put(R.id.txv_select_quality, 6);
    sViewsWithIds.put(R.id.txv_rename_save, 7);
  }

  private final RelativeLayout rootLayout;

  private long dirtyFlags = -1;

  public InstagramShareHelpBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private InstagramShareHelpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slot indices here must match sViewsWithIds. For example, slot 5 holds the click-download
    // view and slot 3 the share view, even though they are passed in a different order than they
    // were numbered.
    super(bindingComponent, root, 0
        , (androidx.core.widget.NestedScrollView) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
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
    // Clearing the flag is the whole pass. After it, hasPendingBindings returns false until
    // invalidateAll runs again.
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}

/*
 * Binds the copy help layout. mapBindings finds the root and seven id-bearing views in 8 slots,
 * the scroll view and six labels go to a base that keeps none of them, and only the root layout is
 * kept here. The layout accepts a viewModel variable, but its setter discards it, so there is
 * never any data to write into the views.
 */
package com.lormerix.tvdlite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.ui.main.dialog.help.HelpViewModel;

/**
 * Help binding that maps its views but binds no data, so each pass only clears the dirty flags.
 */
public class TwitterCopyHelpBindingImpl extends TwitterCopyHelpBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the tagged root, and slots 1–7 are looked up by these ids.
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.txv_tweet_menu, 2);
        sViewsWithIds.put(R.id.txv_copy_link, 3);
        sViewsWithIds.put(R.id.txv_click_paste, 4);
        sViewsWithIds.put(R.id.txv_click_ok, 5);
        sViewsWithIds.put(R.id.txv_select_quality, 6);
        sViewsWithIds.put(R.id.txv_rename_save, 7);
    }
    private final RelativeLayout rootLayout;

    public TwitterCopyHelpBindingImpl(DataBindingComponent v, View root) {
        this(v, root, mapBindings(v, root, 8, sIncludes, sViewsWithIds));
    }
    private TwitterCopyHelpBindingImpl(DataBindingComponent v, View root, Object[] bindings) {
        // firstLabel through sixthLabel receive txv_click_ok, txv_click_paste, txv_copy_link,
        // txv_rename_save, txv_select_quality and txv_tweet_menu in that order. The base stores
        // none of them, so the order has no effect.
        super(v, root, 0
            , (NestedScrollView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets 0x2 so that hasPendingBindings reports true until the first executeBindings runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns true for BR.viewModel even though the model is not kept, so the variable counts
        // as accepted.
        if (BR.viewModel == variableId) {
            setViewModel((HelpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Neither stores the model nor marks the binding dirty, so calling it schedules no pass.
     */
    public void setViewModel(HelpViewModel ViewModel) {
    }

    @Override
    protected void executeBindings() {
        // No view depends on data, so clearing the flags is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between an invalidateAll and the executeBindings that follows it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

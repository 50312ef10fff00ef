/*
 * Binds a tabbed help dialog layout to a HelpViewModel. Three buttons pass their clicks to the
 * model, and the floating button's chevron icon follows the model's primaryVisibility
 * ObservableInt. Setting the model, or a change in that observable, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the lock and updates
 * only the views those bits cover. The observable is registered as local field 0 during each
 * binding pass, and that registration is what routes its changes back through onFieldChange.
 */
package com.lormerix.tvdlite.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.ui.main.dialog.help.HelpViewModel;
import com.lormerix.tvdlite.generated.callback.BindingClickListener;

public class HelpDialogBinding extends HelpDialogTabsBinding implements BindingClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id, each with the binding slot it fills. Slots 0–3 are tagged views
     * that mapBindings finds from the layout's binding tags, and there are 9 slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.tabs, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
        sViewsWithIds.put(R.id.footer, 8);
    }
    private final RelativeLayout rootLayout;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener1;

    public HelpDialogBinding(DataBindingComponent v, View root) {
        // mapBindings walks the view tree once and returns the 9-slot array that the private
        // constructor casts into typed views.
        this(v, root, mapBindings(v, root, 9, sIncludes, sViewsWithIds));
    }
    private HelpDialogBinding(DataBindingComponent v, View root, Object[] bindings) {
        super(v, root, 1
            , (Button) bindings[2]
            , (Button) bindings[3]
            , (FloatingActionButton) bindings[1]
            , (RelativeLayout) bindings[8]
            , (LinearLayout) bindings[4]
            , (TabLayout) bindings[6]
            , (TextView) bindings[5]
            , (ViewPager2) bindings[7]
            );
        // The tags mapBindings used to find these views are cleared once the views have been
        // resolved.
        this.secondButton.setTag(null);
        this.firstButton.setTag(null);
        this.floatingButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener2 = new BindingClickListener(this, 2);
        this.clickListener3 = new BindingClickListener(this, 3);
        this.clickListener1 = new BindingClickListener(this, 1);
        // Sets only the full-rebind bit, so the first binding pass attaches the listeners and
        // computes the icon.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so pending 0x1 or 0x2 bits are dropped. This costs nothing
            // because 0x4 alone falls inside the 0x7 mask that executeBindings tests.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists (the count of 1 passed to super), and it holds the
        // primaryVisibility observable. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onModelChange((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onModelChange(ObservableInt Model, int fieldId) {
        // The observable's changes are handled only when reported under BR._all. Any other
        // property id returns false and leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns false for any variable id other than BR.viewModel.
        if (BR.viewModel == variableId) {
            setHelpDialog((HelpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHelpDialog(HelpViewModel HelpDialog) {
        this.helpDialog = HelpDialog;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding hear about the new viewModel first. The view updates happen
        // later, in executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onBindingClick(int sourceId, View callbackArg_0) {
        boolean HelpDialogJavaLangObjectNull = false;
        switch(sourceId) {
            case 2: {
                HelpViewModel helpDialog = this.helpDialog;

                HelpDialogJavaLangObjectNull = (helpDialog) != (null);
                if (HelpDialogJavaLangObjectNull) {


                    helpDialog.onDismissClicked();
                }
                break;
            }
            case 3: {
                HelpViewModel helpDialog = this.helpDialog;

                HelpDialogJavaLangObjectNull = (helpDialog) != (null);
                if (HelpDialogJavaLangObjectNull) {


                    helpDialog.onNextClicked();
                }
                break;
            }
            case 1: {
                HelpViewModel helpDialog = this.helpDialog;

                HelpDialogJavaLangObjectNull = (helpDialog) != (null);
                if (HelpDialogJavaLangObjectNull) {


                    helpDialog.onScrollClicked();
                }
                break;
            }
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a flag set while views are being updated
            // survives for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HelpViewModel helpDialog = this.helpDialog;
        int helpDialogPrimaryVisibilityGet = 0;
        boolean helpDialogPrimaryVisibilityInt0 = false;
        ObservableInt helpDialogPrimaryVisibility = null;
        Drawable androidxDatabindingViewDataBindingSafeUnboxFromHelpDialogPrimaryVisibilityAndroidRInt1AndroidRDrawableChevronDoubleUpAndroidxDatabindingViewDataBindingSafeUnboxFromHelpDialogPrimaryVisibilityAndroidRInt1AndroidRDrawableChevronDoubleDown = null;

        // The 0x7 mask matches any of the three bits, so a new model, a visibility change or a
        // full rebind all recompute the icon.
        if ((dirtyFlags & 0x7L) != 0) {



                if (helpDialog != null) {
                    // read helpDialog.primaryVisibility
                    helpDialogPrimaryVisibility = helpDialog.getPrimaryVisibility();
                }
                // Registering on every pass keeps field 0 pointed at the current model's
                // observable, or at nothing when there is no model.
                updateRegistration(0, helpDialogPrimaryVisibility);


                if (helpDialogPrimaryVisibility != null) {
                    // read helpDialog.primaryVisibility.get()
                    helpDialogPrimaryVisibilityGet = helpDialogPrimaryVisibility.get();
                }


                // read ((helpDialog.primaryVisibility.get()) == (0))
                helpDialogPrimaryVisibilityInt0 = (helpDialogPrimaryVisibilityGet) == (0);
            if((dirtyFlags & 0x7L) != 0) {
                if(helpDialogPrimaryVisibilityInt0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // chevron up while the primary view is hidden, chevron down otherwise
                Context context;
                int drawableId;
                // A value of 0 selects chevron_double_up, and any other value, e.g. 8, selects
                // chevron_double_down. Both are resolved through AppCompatResources with the
                // floating button's context.
                if (helpDialogPrimaryVisibilityInt0) {
                    context = floatingButton.getContext();
                    drawableId = R.drawable.chevron_double_up;
                } else {
                    context = floatingButton.getContext();
                    drawableId = R.drawable.chevron_double_down;
                }
                androidxDatabindingViewDataBindingSafeUnboxFromHelpDialogPrimaryVisibilityAndroidRInt1AndroidRDrawableChevronDoubleUpAndroidxDatabindingViewDataBindingSafeUnboxFromHelpDialogPrimaryVisibilityAndroidRInt1AndroidRDrawableChevronDoubleDown = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, drawableId);
        }
        // Listeners are attached only on a full rebind (0x4), which the constructor's
        // invalidateAll guarantees for the first pass. Setting a new model does not reattach them,
        // since each click reads the current model.
        if ((dirtyFlags & 0x4L) != 0) {

            this.secondButton.setOnClickListener(clickListener2);
            this.firstButton.setOnClickListener(clickListener3);
            this.floatingButton.setOnClickListener(clickListener1);
        }
        // Uses the same 0x7 mask as the computation, so the drawable applied is always the one
        // resolved in this pass.
        if ((dirtyFlags & 0x7L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.floatingButton, androidxDatabindingViewDataBindingSafeUnboxFromHelpDialogPrimaryVisibilityAndroidRInt1AndroidRDrawableChevronDoubleUpAndroidxDatabindingViewDataBindingSafeUnboxFromHelpDialogPrimaryVisibilityAndroidRInt1AndroidRDrawableChevronDoubleDown);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True after any setter, observable change or invalidateAll, until executeBindings
            // clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // 0x1: primaryVisibility changed, 0x2: helpDialog set, 0x4: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

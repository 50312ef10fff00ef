/*
 * Binds the release-notes dialog to a ReleaseNotesViewModel through three observable fields.
 * neverShowAgain drives the checkbox state, versionName the text in mboundView1, and isShowing
 * which of two strings labels the checkbox. executeBindings registers a change listener on each
 * observable through updateRegistration, and onFieldChange turns a change into its dirty bit.
 * Later changes to those observables therefore update the dialog without another setViewModel. The
 * checkbox is two-way: an inverse listener writes the checked state back into neverShowAgain. The
 * confirm button calls saveAndDismiss on the current view model.
 */
package com.lormerix.tvdlite.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.generated.callback.BindingClickListener;

public class ReleaseDialogBindingImpl extends ReleaseDialogBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Three id-only views take slots 4 to 6; slots 0 to 3 hold the bound views.
        sViewsWithIds.put(R.id.bottom_sheet, 4);
        sViewsWithIds.put(R.id.txv_version, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Shows the versionName text.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback5;

    public ReleaseDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ReleaseDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 3 reserves one listener slot per observable: 0 for neverShowAgain, 1 for
        // versionName and 2 for isShowing. updateRegistration and onFieldChange use the same
        // numbers.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.CheckBox) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.confirmButton.setTag(null);
        this.checkBox.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.lormerix.tvdlite.generated.callback.BindingClickListener(this, 1);
        // Field initializers, including mDirtyFlags and the inverse listener declared further
        // down, have already run by this point, so this first pass sees both.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask tested in executeBindings, and on its own it installs the
                // click and inverse listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes by BR id and returns false for ids this layout does not declare.
        if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    }
    @Override
    public void setViewModel(@Nullable com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in the 0x31, 0x32 and 0x34 masks, so a new view model causes all three
            // observables to be reread and re-registered.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // The case number is the slot passed to updateRegistration. Each handler marks its bit
            // and returns true, so the binding schedules a rebind.
            case 0 :
                return onChangeViewModelNeverShowAgain((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelVersionName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIsShowing((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelVersionName(androidx.databinding.ObservableField<java.lang.String> ViewModelVersionName, int fieldId) {
        // Only a whole-object change counts, and ObservableField reports a set() that way.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 reruns the version text through the 0x32 mask.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsShowing(androidx.databinding.ObservableBoolean ViewModelIsShowing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 reruns the checkbox label through the 0x34 mask.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNeverShowAgain(androidx.databinding.ObservableBoolean ViewModelNeverShowAgain, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 reruns the checked state through the 0x31 mask.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the mask under the lock, so changes during this pass are kept for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelNeverShowAgainParamString = null;
        boolean viewModelCheckedGet = false;
        com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesViewModel viewModel = this.viewModel;
        boolean viewModelNeverShowAgainGetBoolean = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelText = null;
        java.lang.String viewModelTextGet = null;
        androidx.databinding.ObservableBoolean viewModelNeverShowAgain = null;
        androidx.databinding.ObservableBoolean viewModelChecked = null;

        if ((dirtyFlags & 0x31L) != 0) {


                if (viewModel != null) {
                    // read viewModel.neverShowAgain
                    viewModelNeverShowAgain = viewModel.getNeverShowAgain();
                }
                // Moves the slot-0 listener to the current neverShowAgain, passing null when there
                // is no view model. Later set() calls on that observable then mark bit 0x1.
                updateRegistration(0, viewModelNeverShowAgain);


                if (viewModelNeverShowAgain != null) {
                    // read viewModel.neverShowAgain.get()
                    viewModelNeverShowAgainGetBoolean = viewModelNeverShowAgain.get();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {


                if (viewModel != null) {
                    // read viewModel.versionName
                    viewModelText = viewModel.getVersionName();
                }
                // Slot 1 follows the current versionName, so its set() calls mark bit 0x2.
                updateRegistration(1, viewModelText);


                if (viewModelText != null) {
                    // read viewModel.versionName.get()
                    viewModelTextGet = viewModelText.get();
                }
        }
        if ((dirtyFlags & 0x34L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isShowing
                    viewModelChecked = viewModel.isShowing();
                }
                // Slot 2 follows the current isShowing, so its set() calls mark bit 0x4.
                updateRegistration(2, viewModelChecked);


                if (viewModelChecked != null) {
                    // read viewModel.isShowing.get()
                    viewModelCheckedGet = viewModelChecked.get();
                }
            if((dirtyFlags & 0x34L) != 0) {
                // Example: isShowing true picks never_show_me. False, or a missing view model or
                // observable that leaves the default false, picks never_show_on_startup.
                if(viewModelCheckedGet) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read viewModel.isShowing.get() ? @string/never_show_me : @string/never_show_on_startup
                viewModelNeverShowAgainParamString = viewModelCheckedGet ? checkBox.getResources().getString(R.string.never_show_me) : checkBox.getResources().getString(R.string.never_show_on_startup);
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {

            // mCallback5 never changes, so it is attached only on a full pass.
            this.confirmButton.setOnClickListener(mCallback5);
            // Attaches only the inverse listener, with no OnCheckedChangeListener, so each user
            // toggle is written back into neverShowAgain.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, null, mircheckBoxAndroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // setChecked changes the box only when the value differs, so the write-back from the
            // inverse listener does not start a loop. A missing view model or observable binds
            // false.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelNeverShowAgainGetBoolean);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Label chosen above from isShowing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkBox, viewModelNeverShowAgainParamString);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // null when there is no view model or versionName.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTextGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onBindingClick(int __internalId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Uses a local copy so the null check and the call see the same view model.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click with no view model does nothing.
        if (viewModelJavaLangObjectNull) {
            // viewModel.saveAndDismiss()
            viewModel.saveAndDismiss();
        }
    }
    /**
     * Runs when the checkbox changes. It sets the checked value on the current view model's
     * neverShowAgain and does nothing if the model or the observable is null. That set() in turn
     * marks bit 0x1 and schedules a rebind.
     */
    private androidx.databinding.InverseBindingListener mircheckBoxAndroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the checkbox state back into viewModel.neverShowAgain
            boolean isChecked = checkBox.isChecked();
            // viewModel
            com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesViewModel viewModel = ReleaseDialogBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.neverShowAgain
            androidx.databinding.ObservableBoolean viewModelChecked = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                if (viewModel != null) {
                    // read viewModel.neverShowAgain
                    viewModelChecked = viewModel.getNeverShowAgain();

                }
                if (viewModelChecked != null) {
                    viewModelChecked.set(isChecked);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.neverShowAgain
        flag 1 (0x2L): viewModel.versionName
        flag 2 (0x4L): viewModel.isShowing
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.isShowing ? @string/never_show_me : @string/never_show_on_startup
        flag 7 (0x80L): viewModel.isShowing ? @string/never_show_me : @string/never_show_on_startup
    flag mapping end*/
}

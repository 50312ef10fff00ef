/*
 * Binds an alert dialog layout to an AppAlertViewModel: the title and message text, the button
 * captions and visibility, the checkbox state and visibility, and the three button taps. Each of
 * the model's eight observable fields reports changes through onFieldChange, which sets one bit in
 * dirtyFlags. setViewModel and invalidateAll set broader bits. Later the data binding framework
 * calls executeBindings, which takes and clears the bits, re-reads only the model values whose
 * bits are set, moves its observers onto those observables and rewrites only the views that depend
 * on them. Taps come back through onBindingClick by number, and checkbox toggles are written back
 * to the model by checkedListener.
 */
package com.lormerix.tvdlite.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.ui.main.dialog.alert.AppAlertViewModel;
import com.lormerix.tvdlite.generated.callback.BindingClickListener;

/**
 * Handles its own clicks: each BindingClickListener built in the constructor calls onBindingClick
 * with the number it was given, so one method serves all three buttons.
 */
public class AlertDialogBindingImpl extends AlertDialogBinding implements BindingClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives header and body, which no expression touches, fixed slots 7 and 8 in the array that
     * mapBindings fills. Slots 0 to 6 are filled by mapBindings without this map. The constructor
     * casts each slot to a fixed view type, so slot numbers and layout must stay in step.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.header, 7);
        sViewsWithIds.put(R.id.body, 8);
    }
    /**
     * Created once in the constructor and attached only when bit 0x400 is set. They hold no model
     * reference, so replacing the model does not require attaching them again.
     */
    private final android.view.View.OnClickListener secondClickListener;
    private final android.view.View.OnClickListener thirdClickListener;
    private final android.view.View.OnClickListener firstClickListener;
    // listeners
    private androidx.databinding.InverseBindingListener checkedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: viewModel.neverShowChecked
            boolean viewModelNeverShowCheckedJavaLangBooleanFalse = checkBox.isChecked();
            // viewModel
            AppAlertViewModel viewModel = (AlertDialogBindingImpl.this).viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            // viewModel.neverShowChecked
            androidx.databinding.ObservableBoolean viewModelNeverShowChecked = null;
            // Runs when the user toggles checkBox and copies isChecked into
            // viewModel.neverShowChecked. With no model bound, or a model whose neverShowChecked
            // is null, the toggle is dropped and the model keeps its old value.
            if (viewModelJavaLangObjectNull) {
                viewModelNeverShowChecked = viewModel.getNeverShowChecked();

                if (viewModelNeverShowChecked != null) {
                    // Setting the field fires change 4, which marks bit 0x10, so the next pass
                    // calls setChecked on the box with the value it already shows.
                    viewModelNeverShowChecked.set(viewModelNeverShowCheckedJavaLangBooleanFalse);
                }
            }
        }
    };
    /**
     * Pending-work bits, read and written only inside synchronized(this). Bits 0x1 to 0x80 follow
     * field slots 0 to 7 in onFieldChange, 0x200 means a new model and 0x400 means a full rebind.
     * The start value -1 has every bit set, so hasPendingBindings is true even before the
     * constructor's invalidateAll narrows it to 0x400.
     */
    private long dirtyFlags = -1;

    // views
    private final androidx.cardview.widget.CardView rootCard;

    /**
     * Inflation entry point: mapBindings walks root and returns 9 views in slot order, and the
     * private constructor below unpacks them.
     */
    public AlertDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AlertDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable slots this binding may register, ids 0 to 7. These match
        // the cases of onFieldChange and the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 8
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[4]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The tags are cleared once mapBindings has used them to find the views. Header and body
        // were found through sViewsWithIds and are left as they are.
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.neutralButton.setTag(null);
        this.checkBox.setTag(null);
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCard.setTag(null);
        this.messageText.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding as the root view's tag, so the binding can later be looked up from
        // the inflated view.
        setRootTag(root);
        // The numbers pick the case in onBindingClick: 1 calls onNeutralClick, 2 onCancelClick and
        // 3 onConfirmClick. Which button gets which listener is decided where executeBindings
        // attaches them.
        secondClickListener = new BindingClickListener(this, 2);
        thirdClickListener = new BindingClickListener(this, 3);
        firstClickListener = new BindingClickListener(this, 1);
        // Nothing from the model is shown until the pass this schedules has run. That pass is also
        // the one that attaches the click and checkbox listeners.
        invalidateAll();
    }

    /**
     * True from construction until the first executeBindings. It is true again whenever a field
     * change, a new model or invalidateAll has set a bit that no pass has cleared yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    
    /**
     * Assigns rather than ORs: bit 0x400 is part of every mask tested in executeBindings. On its
     * own it makes the next pass read all eight model values, rewrite every view and attach the
     * listeners again.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x400L;
        }
        // Only schedules the pass; the views change when executeBindings runs, not when this
        // returns.
        requestRebind();
    }

    /**
     * Maps the slot number given to updateRegistration to its observable: 0 neverShowVisible, 1
     * neutralCaption, 2 message, 3 hasCancel, 4 neverShowChecked, 5 okCaption, 6 hasNeutral, 7
     * title. Returning true asks for a rebind; an unknown slot returns false and marks nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNeverShowVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelNeutralCaption((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelHasCancel((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelNeverShowChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelOkCaption((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelHasNeutral((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNeverShowVisible(androidx.databinding.ObservableBoolean ViewModelNeverShowVisible, int fieldId) {
        // Only a whole-value change, BR._all, sets the bit, and ObservableBoolean and
        // ObservableField report their set calls that way. Any other fieldId returns false, so no
        // rebind follows from it.
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNeutralCaption(androidx.databinding.ObservableField<java.lang.String> ViewModelNeutralCaption, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 feeds the 0x608 mask in executeBindings, which decides positiveButton's visibility,
     * not a view named after cancel.
     */
    private boolean onChangeViewModelHasCancel(androidx.databinding.ObservableBoolean ViewModelHasCancel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNeverShowChecked(androidx.databinding.ObservableBoolean ViewModelNeverShowChecked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOkCaption(androidx.databinding.ObservableField<java.lang.String> ViewModelOkCaption, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasNeutral(androidx.databinding.ObservableBoolean ViewModelHasNeutral, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for the context and viewModel ids, so the caller knows this binding took
        // the variable. Any other id changes nothing and returns false.
        boolean variableSet = true;
        if (BR.context == variableId) {
            setContext((android.content.Context) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((AppAlertViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContext(android.content.Context Context) {
    }

    @Override
    public void setViewModel(AppAlertViewModel ViewModel) {
        // Every read block in executeBindings tests 0x200, so the next pass fetches all eight
        // values from the new model. Each slot's observer moves from the old model's observables
        // to the new ones. A null model leaves all values at their defaults and stops observing.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x200L;
        }
        // Reports the new value of this binding's own viewModel property to anyone observing the
        // binding.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onBindingClick(int sourceId , android.view.View view) {
        // The model is read at the moment of the tap, not when the listeners were attached. So a
        // tap always reaches the current model and does nothing while none is bound. Going by the
        // wiring in executeBindings, positiveButton carries 2 and calls onCancelClick,
        // negativeButton carries 3 and calls onConfirmClick, and neutralButton carries 1.
        switch(sourceId) {
            case 1: {
                // viewModel
                AppAlertViewModel viewModel = (AlertDialogBindingImpl.this).viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel.onNeutralClick()
                if (viewModelJavaLangObjectNull) {


                    viewModel.onNeutralClick();
                }
                break;
            }
            case 2: {
                // viewModel
                AppAlertViewModel viewModel = (AlertDialogBindingImpl.this).viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel.onCancelClick()
                if (viewModelJavaLangObjectNull) {


                    viewModel.onCancelClick();
                }
                break;
            }
            case 3: {
                // viewModel
                AppAlertViewModel viewModel = (AlertDialogBindingImpl.this).viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel.onConfirmClick()
                if (viewModelJavaLangObjectNull) {


                    viewModel.onConfirmClick();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits under the lock, then works only on the local copy. A change
        // that arrives while views are being written sets a fresh bit in the field and leads to
        // another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Defaults for a missing model or a null observable: booleans stay false, which gives GONE
        // below, and strings stay null and are handed to setText as null.
        boolean viewModelNeverShowCheckedJavaLangBooleanFalse = false;
        androidx.databinding.ObservableBoolean viewModelNeverShowChecked = null;
        int viewModelNeutralViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelMessage = null;
        java.lang.String viewModelMessageGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelOkCaption = null;
        java.lang.String viewModelOkCaptionGet = null;
        androidx.databinding.ObservableBoolean viewModelHasCancel = null;
        boolean viewModelHasCancelJavaLangBooleanFalse = false;
        int viewModelHasCancelViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean viewModelHasNeutral = null;
        boolean viewModelHasNeutralJavaLangBooleanFalse = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelNeutralCaption = null;
        java.lang.String viewModelNeutralCaptionGet = null;
        androidx.databinding.ObservableBoolean viewModelNeverShowVisible = null;
        boolean viewModelNeverShowVisibleJavaLangBooleanFalse = false;
        int viewModelNeverShowVisibleViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelTitleGet = null;

        // viewModel
        AppAlertViewModel viewModel = (AlertDialogBindingImpl.this).viewModel;

        // 0x6ff is all eight field bits plus 0x200 and 0x400. Every mask below includes at least
        // one of these bits, so when none is set no value is read and no view is touched.
        if ((dirtyFlags & 0x6ffL) != 0) {

            // Each block tests its own field bit plus 0x600, so a new model or a full rebind
            // reloads every value, while one field change reloads just that value. Example: the
            // model sets title, onFieldChange(7) marks 0x80, only the 0x680 block reads the title,
            // and only titleText is rewritten.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.neverShowVisible
                        viewModelNeverShowVisible = viewModel.getNeverShowVisible();
                    }
                    // Observes the current neverShowVisible in slot 0 and drops whatever was
                    // observed there before. When it is null, slot 0 simply stops observing.
                    updateRegistration(0, viewModelNeverShowVisible);


                    if (viewModelNeverShowVisible != null) {
                        // read viewModel.neverShowVisible.get()
                        viewModelNeverShowVisibleJavaLangBooleanFalse = viewModelNeverShowVisible.get();
                    }
                if((dirtyFlags & 0x601L) != 0) {
                    if(viewModelNeverShowVisibleJavaLangBooleanFalse) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read viewModel.neverShowVisible.get() ? View.VISIBLE : View.GONE
                    viewModelNeverShowVisibleViewVISIBLEViewGONE = ((viewModelNeverShowVisibleJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.neutralCaption
                        viewModelNeutralCaption = viewModel.getNeutralCaption();
                    }
                    updateRegistration(1, viewModelNeutralCaption);


                    if (viewModelNeutralCaption != null) {
                        // read viewModel.neutralCaption.get()
                        viewModelNeutralCaptionGet = viewModelNeutralCaption.get();
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.message
                        viewModelMessage = viewModel.getMessage();
                    }
                    updateRegistration(2, viewModelMessage);


                    if (viewModelMessage != null) {
                        // read viewModel.message.get()
                        viewModelMessageGet = viewModelMessage.get();
                    }
            }
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasCancel
                        viewModelHasCancel = viewModel.getHasCancel();
                    }
                    updateRegistration(3, viewModelHasCancel);


                    if (viewModelHasCancel != null) {
                        // read viewModel.hasCancel.get()
                        viewModelHasCancelJavaLangBooleanFalse = viewModelHasCancel.get();
                    }
                if((dirtyFlags & 0x608L) != 0) {
                    if(viewModelHasCancelJavaLangBooleanFalse) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read viewModel.hasCancel.get() ? View.VISIBLE : View.GONE
                    viewModelHasCancelViewVISIBLEViewGONE = ((viewModelHasCancelJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // neverShowChecked is both read here and written by checkedListener, so one observable
            // drives the box and also receives its toggles.
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.neverShowChecked
                        viewModelNeverShowChecked = viewModel.getNeverShowChecked();
                    }
                    updateRegistration(4, viewModelNeverShowChecked);


                    if (viewModelNeverShowChecked != null) {
                        // read viewModel.neverShowChecked.get()
                        viewModelNeverShowCheckedJavaLangBooleanFalse = viewModelNeverShowChecked.get();
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.okCaption
                        viewModelOkCaption = viewModel.getOkCaption();
                    }
                    updateRegistration(5, viewModelOkCaption);


                    if (viewModelOkCaption != null) {
                        // read viewModel.okCaption.get()
                        viewModelOkCaptionGet = viewModelOkCaption.get();
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasNeutral
                        viewModelHasNeutral = viewModel.getHasNeutral();
                    }
                    updateRegistration(6, viewModelHasNeutral);


                    if (viewModelHasNeutral != null) {
                        // read viewModel.hasNeutral.get()
                        viewModelHasNeutralJavaLangBooleanFalse = viewModelHasNeutral.get();
                    }
                if((dirtyFlags & 0x640L) != 0) {
                    if(viewModelHasNeutralJavaLangBooleanFalse) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read viewModel.hasNeutral.get() ? View.VISIBLE : View.GONE
                    viewModelNeutralViewGONEViewVISIBLE = ((viewModelHasNeutralJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    updateRegistration(7, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
        }
        // positiveButton is VISIBLE when hasCancel is true, and GONE when it is false or there is
        // no model or field to read.
        if ((dirtyFlags & 0x608L) != 0) {

            this.positiveButton.setVisibility(((viewModelHasCancelViewVISIBLEViewGONE)));
        }
        // Runs only on a full rebind, so the constructor's invalidateAll attaches these once.
        // setListeners gets no plain change listener, only checkedListener, which pushes toggles
        // back to the model.
        if ((dirtyFlags & 0x400L) != 0) {

            this.positiveButton.setOnClickListener(secondClickListener);
            this.negativeButton.setOnClickListener(thirdClickListener);
            this.neutralButton.setOnClickListener(firstClickListener);
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, null, checkedListener);
        }
        // negativeButton shows okCaption; it is also the button whose tap calls onConfirmClick.
        if ((dirtyFlags & 0x620L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.negativeButton, viewModelOkCaptionGet);
        }
        // neutralButton takes its text from neutralCaption and its visibility from hasNeutral.
        // These are separate bits, so the two can update in different passes.
        if ((dirtyFlags & 0x602L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.neutralButton, viewModelNeutralCaptionGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.neutralButton.setVisibility(((viewModelNeutralViewGONEViewVISIBLE)));
        }
        // With no model, or a null neverShowChecked, the box is set unchecked.
        if ((dirtyFlags & 0x610L) != 0) {

                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelNeverShowCheckedJavaLangBooleanFalse);
        }
        // checkBox is GONE unless neverShowVisible is true, so it stays hidden while no model is
        // bound.
        if ((dirtyFlags & 0x601L) != 0) {

            this.checkBox.setVisibility(((viewModelNeverShowVisibleViewVISIBLEViewGONE)));
        }
        if ((dirtyFlags & 0x604L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, viewModelMessageGet);
        }
        // Both the title and the message go through TextViewBindingAdapter.setText, and a null
        // from a missing model is passed on unchanged.
        if ((dirtyFlags & 0x680L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
    }
}

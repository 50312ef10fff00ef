/*
 * Connects the home screen views to a HomeViewModel. Taps on download, cancel, retry and open call
 * the model, and the checkbox stays in step with preferMp4 in both directions. The model's
 * observables drive the button's loading state, the thumbnail, the visibility of container and
 * openImage, and the size label. Field changes reach dirtyFlags through onFieldChange, and
 * setPresenter and invalidateAll add broader bits. executeBindings later takes those bits, reads
 * only the changed values and rewrites only the views that depend on them. The size label depends
 * on duration and statusText together, which executeBindings settles by adding branch bits to its
 * local copy of the flags.
 */
package com.lormerix.tvdlite.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.other.Progress;
import com.lormerix.tvdlite.app.ui.main.fragment.home.HomeViewModel;
import com.lormerix.tvdlite.app.util.context.MediaUrlKt;
import com.lormerix.tvdlite.binding.adapter.UiHelpers;
import com.lormerix.tvdlite.generated.callback.BindingClickListener;

/**
 * Binds the home screen to a HomeViewModel. Bits 0x1 to 0x40 are the presenter's observable fields,
 * ids 0 to 6. 0x80 marks a new presenter and 0x100 marks a full rebind.
 */
public class HomeFragmentBindingImpl extends HomeFragmentBinding implements BindingClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * image_layout, progress_bar, view_division and progress_bar_download take slots 9 to 12 of
     * the bindings array. Slots 0 to 8 are filled by mapBindings without this map.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image_layout, 9);
        sViewsWithIds.put(R.id.progress_bar, 10);
        sViewsWithIds.put(R.id.view_division, 11);
        sViewsWithIds.put(R.id.progress_bar_download, 12);
    }
    /**
     * Built once in the constructor and attached only on a full rebind. They hold no presenter
     * reference, so a new presenter does not require attaching them again.
     */
    private final android.view.View.OnClickListener downloadClickListener;
    private final android.view.View.OnClickListener retryClickListener;
    private final android.view.View.OnClickListener openClickListener;
    private final android.view.View.OnClickListener cancelClickListener;
    // listeners
    private androidx.databinding.InverseBindingListener checkedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: presenter.preferMp4
            boolean presenterPreferMp4JavaLangBooleanFalse = checkBox.isChecked();
            // presenter
            HomeViewModel presenter = (HomeFragmentBindingImpl.this).presenter;
            // presenter != null
            boolean presenterJavaLangObjectNull = (presenter) != (null);
            // presenter.preferMp4
            androidx.databinding.ObservableBoolean presenterPreferMp4 = null;
            // Runs when the user toggles checkBox. With no presenter, or a presenter whose
            // preferMp4 is null, the toggle is dropped and the model is left as it was.
            if (presenterJavaLangObjectNull) {
                presenterPreferMp4 = presenter.getPreferMp4();

                if (presenterPreferMp4 != null) {
                    // This set fires change 5, marking 0x20, so the next pass calls setChecked
                    // with the value the box already has.
                    presenterPreferMp4.set(presenterPreferMp4JavaLangBooleanFalse);
                }
            }
        }
    };
    /**
     * The start value -1 has every bit set, so hasPendingBindings is true until the constructor's
     * invalidateAll narrows it to 0x100. Every read and write happens under synchronized(this).
     */
    private long dirtyFlags = -1;

    public HomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 13 views. Slot 0 is the root CoordinatorLayout, and the private
        // constructor casts each slot to a fixed view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private HomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable slots, ids 0 to 6, that updateRegistration and
        // onFieldChange use.
        super(bindingComponent, root, 7
            , (android.widget.FrameLayout) bindings[1]
            , (br.com.simplepass.loadingbutton.customViews.CircularProgressButton) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.ProgressBar) bindings[12]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[11]
            );
        // Tags are cleared once mapBindings has used them. The four views found through
        // sViewsWithIds are left as they are.
        this.container.setTag(null);
        this.downloadButton.setTag(null);
        this.cancelImage.setTag(null);
        this.retryImage.setTag(null);
        this.checkBox.setTag(null);
        this.thumbnailImage.setTag(null);
        this.openImage.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.sizeLabel.setTag(null);
        // Stores this binding as the root view's tag, so it can later be looked up from the
        // inflated view.
        setRootTag(root);
        // The numbers choose the onBindingClick case. With the attach calls in executeBindings:
        // downloadButton (3) calls submitUrl, cancelImage (2) calls notifyViewStateFour,
        // retryImage (4) calls notifyViewStateThree, and openImage (1) calls notifyViewStateTwo.
        downloadClickListener = new BindingClickListener(this, 3);
        retryClickListener = new BindingClickListener(this, 4);
        openClickListener = new BindingClickListener(this, 1);
        cancelClickListener = new BindingClickListener(this, 2);
        invalidateAll();
    }

    /**
     * True from construction until the first executeBindings, and again whenever a bit is set that
     * no pass has cleared yet.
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
     * Assigns rather than ORs. Every mask tested against the stored flags in executeBindings
     * contains 0x100, so this bit alone reloads every value, rewrites each view and attaches the
     * listeners again.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Maps the slot given to updateRegistration to its observable: 0 completedProgress, 1
     * statusText, 2 duration, 3 the observable returned by isBusy(), 4 isLoading, 5 preferMp4, 6
     * the one from getThumbnailUrl(). An unknown slot returns false and marks nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePresenterCompletedProgress((androidx.databinding.ObservableField<Progress>) object, fieldId);
            case 1 :
                return onChangePresenterStatusText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangePresenterDuration((androidx.databinding.ObservableLong) object, fieldId);
            case 3 :
                return onChangePresenterIsCompleted((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangePresenterIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangePresenterPreferMp4((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangePresenterThumbnailUrl2((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenterCompletedProgress(androidx.databinding.ObservableField<Progress> PresenterCompletedProgress, int fieldId) {
        // Only a whole-value change, BR._all, which is how ObservableField, ObservableLong and
        // ObservableBoolean report a set, marks the bit and asks for a rebind. Any other fieldId
        // returns false.
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterStatusText(androidx.databinding.ObservableField<java.lang.String> PresenterStatusText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterDuration(androidx.databinding.ObservableLong PresenterDuration, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterIsCompleted(androidx.databinding.ObservableBoolean PresenterIsCompleted, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterIsLoading(androidx.databinding.ObservableBoolean PresenterIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterPreferMp4(androidx.databinding.ObservableBoolean PresenterPreferMp4, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterThumbnailUrl2(androidx.databinding.ObservableField<java.lang.String> PresenterThumbnailUrl2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only BR.viewModel is accepted, and it is stored through setPresenter, so the layout's
        // viewModel variable lives in the presenter field. Any other id returns false and changes
        // nothing.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setPresenter((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(HomeViewModel Presenter) {
        // Every read block in executeBindings tests 0x80, so the next pass fetches each value from
        // the new presenter and moves each slot's observer onto its observables. A null presenter
        // leaves the defaults and stops observing.
        this.presenter = Presenter;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public final void onBindingClick(int sourceId , android.view.View view) {
        // The presenter is read at the moment of the tap, so a tap reaches the current presenter
        // and does nothing while none is set.
        switch(sourceId) {
            case 1: {
                // presenter
                HomeViewModel presenter = (HomeFragmentBindingImpl.this).presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = (presenter) != (null);
                // presenter.notifyViewStateTwo()
                if (presenterJavaLangObjectNull) {



                    presenter.notifyViewStateTwo();
                }
                break;
            }
            case 2: {
                // presenter
                HomeViewModel presenter = (HomeFragmentBindingImpl.this).presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = (presenter) != (null);
                // presenter.notifyViewStateFour()
                if (presenterJavaLangObjectNull) {


                    presenter.notifyViewStateFour();
                }
                break;
            }
            case 3: {
                // presenter
                HomeViewModel presenter = (HomeFragmentBindingImpl.this).presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = (presenter) != (null);
                // presenter.submitUrl()
                if (presenterJavaLangObjectNull) {


                    presenter.submitUrl();
                }
                break;
            }
            case 4: {
                // presenter
                HomeViewModel presenter = (HomeFragmentBindingImpl.this).presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = (presenter) != (null);
                // presenter.notifyViewStateThree()
                if (presenterJavaLangObjectNull) {


                    presenter.notifyViewStateThree();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits under the lock. A change arriving while views are written sets
        // a fresh bit in the field and leads to another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Defaults for a missing presenter or a null observable: duration 0, booleans false and
        // strings null. For example, with no presenter, duration 0 makes the size label visible
        // and shows statusText, which is also null.
        boolean presenterDurationGreaterThanJavaLangLongFalse = false;
        boolean presenterDurationPositive = false;
        int presenterCompletedProgressCancelImageVISIBLECancelImageGONE = 0;
        int presenterIsCompletedCancelImageVISIBLECancelImageGONE = 0;
        long presenterDurationJavaLangLongNSize = 0;
        java.lang.String presenterThumbnailUrl2 = null;
        androidx.databinding.ObservableLong presenterDuration = null;
        androidx.databinding.ObservableField<Progress> presenterCompletedProgress = null;
        androidx.databinding.ObservableBoolean presenterIsCompleted = null;
        boolean presenterIsCompletedJavaLangBooleanFalse = false;
        boolean presenterIsLoadingJavaLangBooleanFalse = false;
        androidx.databinding.ObservableBoolean presenterIsLoading = null;
        boolean presenterPreferMp4JavaLangBooleanFalse = false;
        androidx.databinding.ObservableBoolean presenterPreferMp4 = null;
        java.lang.String presenterStatusText = null;
        androidx.databinding.ObservableField<java.lang.String> presenterStatusText1 = null;
        java.lang.String formatDuration = null;
        int presenterDurationGreaterThanJavaLangLongNViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> presenterThumbnailUrl21 = null;

        // presenter
        HomeViewModel presenter = (HomeFragmentBindingImpl.this).presenter;

        // 0x1ff is every field bit plus 0x80 and 0x100. Without any of these, none of the reads
        // below runs.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // openImage is VISIBLE only when the presenter, the completedProgress field and its
            // value are all non-null. For example, a field holding null gives GONE.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (presenter != null) {
                        // read presenter.completedProgress
                        presenterCompletedProgress = presenter.getCompletedProgress();
                    }
                    updateRegistration(0, presenterCompletedProgress);


                    // read presenter.completedProgress.get() == null
                    boolean presenterCompletedProgressIsNull = (presenterCompletedProgress != null ? presenterCompletedProgress.get() : null) == null;
                if((dirtyFlags & 0x181L) != 0) {
                    if(presenterCompletedProgressIsNull) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read presenter.completedProgress.get() == null ? View.GONE : View.VISIBLE
                    presenterCompletedProgressCancelImageVISIBLECancelImageGONE = ((presenterCompletedProgressIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // This mask includes the statusText bit 0x2 as well as duration's 0x4, because the
            // label text depends on both. A statusText change therefore re-reads duration to
            // decide which of the two is shown.
            if ((dirtyFlags & 0x186L) != 0) {

                    if (presenter != null) {
                        // read presenter.duration
                        presenterDuration = presenter.getDuration();
                    }
                    updateRegistration(2, presenterDuration);


                    if (presenterDuration != null) {
                        // read presenter.duration.get()
                        presenterDurationJavaLangLongNSize = presenterDuration.get();
                    }
                // Visibility depends on duration alone, so this runs on a duration change, a new
                // presenter or a full rebind, but not on a statusText change. Duration -1 gives
                // GONE, while 0 or more gives VISIBLE.
                if ((dirtyFlags & 0x184L) != 0) {

                    // read presenter.duration.get() > -1L
                    presenterDurationGreaterThanJavaLangLongFalse = (presenterDurationJavaLangLongNSize) > (-1L);
                    if(presenterDurationGreaterThanJavaLangLongFalse) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }


                    // read presenter.duration.get() > -1L ? View.VISIBLE : View.GONE
                    presenterDurationGreaterThanJavaLangLongNViewVISIBLEViewGONE = ((presenterDurationGreaterThanJavaLangLongFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                    // read presenter.duration.get() > 0L
                    presenterDurationPositive = presenterDurationJavaLangLongNSize > 0L;
                // Marks the local copy with 0x1000 when duration is above 0 and with 0x800
                // otherwise, which chooses what is computed below. Example: duration 90 sets
                // 0x1000, so formatDuration(90) is computed; duration 0 or -1 sets 0x800, so
                // statusText is read.
                if((dirtyFlags & 0x186L) != 0) {
                    if(presenterDurationPositive) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

            }
            // Slot 3 holds the observable from isBusy(). container is VISIBLE while its value is
            // false, and GONE once it is true.
            if ((dirtyFlags & 0x188L) != 0) {

                    if (presenter != null) {
                        // read presenter.isCompleted
                        presenterIsCompleted = presenter.isBusy();
                    }
                    updateRegistration(3, presenterIsCompleted);


                    if (presenterIsCompleted != null) {
                        // read presenter.isCompleted.get()
                        presenterIsCompletedJavaLangBooleanFalse = presenterIsCompleted.get();
                    }
                if((dirtyFlags & 0x188L) != 0) {
                    if((!(presenterIsCompletedJavaLangBooleanFalse))) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read !(presenter.isCompleted.get()) ? View.VISIBLE : View.GONE
                    presenterIsCompletedCancelImageVISIBLECancelImageGONE = ((!(presenterIsCompletedJavaLangBooleanFalse)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The isLoading value is handed to UiHelpers.setButtonLoading for downloadButton
            // further down.
            if ((dirtyFlags & 0x190L) != 0) {

                    if (presenter != null) {
                        // read presenter.isLoading
                        presenterIsLoading = presenter.isLoading();
                    }
                    updateRegistration(4, presenterIsLoading);


                    if (presenterIsLoading != null) {
                        // read presenter.isLoading.get()
                        presenterIsLoadingJavaLangBooleanFalse = presenterIsLoading.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (presenter != null) {
                        // read presenter.preferMp4
                        presenterPreferMp4 = presenter.getPreferMp4();
                    }
                    updateRegistration(5, presenterPreferMp4);


                    if (presenterPreferMp4 != null) {
                        // read presenter.preferMp4.get()
                        presenterPreferMp4JavaLangBooleanFalse = presenterPreferMp4.get();
                    }
            }
            // The thumbnail URL is read from getThumbnailUrl(). It stays null when there is no
            // presenter or no field.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (presenter != null) {
                        // read presenter.thumbnailUrl2
                        presenterThumbnailUrl21 = presenter.getThumbnailUrl();
                    }
                    updateRegistration(6, presenterThumbnailUrl21);


                    if (presenterThumbnailUrl21 != null) {
                        // read presenter.thumbnailUrl2.get()
                        presenterThumbnailUrl2 = presenterThumbnailUrl21.get();
                    }
            }
        }
        // Reached only on passes that chose the statusText branch. With a positive duration,
        // statusText is neither read nor re-registered in that pass.
        if ((dirtyFlags & 0x800L) != 0) {

                if (presenter != null) {
                    // read presenter.statusText
                    presenterStatusText1 = presenter.getStatusText();
                }
                updateRegistration(1, presenterStatusText1);


                if (presenterStatusText1 != null) {
                    // read presenter.statusText.get()
                    presenterStatusText = presenterStatusText1.get();
                }
        }
        // Runs only when duration is above 0, so formatDuration never receives zero or a negative
        // value from this binding.
        if ((dirtyFlags & 0x1000L) != 0) {

                // read MediaUrlKt.formatDuration(presenter.duration.get())
                formatDuration = MediaUrlKt.formatDuration(presenterDurationJavaLangLongNSize);
        }
        // container visibility, computed from the isBusy() flag above.
        if ((dirtyFlags & 0x188L) != 0) {

            this.container.setVisibility(((presenterIsCompletedCancelImageVISIBLECancelImageGONE)));
        }
        // Passes the isLoading flag, false when there is no presenter, to
        // UiHelpers.setButtonLoading.
        if ((dirtyFlags & 0x190L) != 0) {

            UiHelpers.setButtonLoading(this.downloadButton, presenterIsLoadingJavaLangBooleanFalse);
        }
        // Runs only on a full rebind. setListeners is given no plain change listener, only
        // checkedListener, which writes toggles back to preferMp4.
        if ((dirtyFlags & 0x100L) != 0) {

            this.downloadButton.setOnClickListener(downloadClickListener);
            this.cancelImage.setOnClickListener(cancelClickListener);
            this.retryImage.setOnClickListener(retryClickListener);
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, null, checkedListener);
            this.openImage.setOnClickListener(openClickListener);
        }
        // With no presenter, or a null preferMp4, the box is set unchecked.
        if ((dirtyFlags & 0x1a0L) != 0) {

                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, presenterPreferMp4JavaLangBooleanFalse);
        }
        // Hands the URL, which may be null, to UiHelpers together with progressBar.
        if ((dirtyFlags & 0x1c0L) != 0) {

            UiHelpers.loadImageOrPlaceholder(this.thumbnailImage, presenterThumbnailUrl2, this.progressBar);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.openImage.setVisibility(((presenterCompletedProgressCancelImageVISIBLECancelImageGONE)));
        }
        // Shows the formatted duration when duration is above 0, and statusText otherwise. For
        // example, duration 90 shows formatDuration(90), and duration 0 shows statusText.
        if ((dirtyFlags & 0x186L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeLabel, ((presenterDurationPositive) ? (formatDuration) : (presenterStatusText)));
        }
        // Hidden only when duration is below 0, such as -1; zero still shows the label.
        if ((dirtyFlags & 0x184L) != 0) {

            this.sizeLabel.setVisibility(((presenterDurationGreaterThanJavaLangLongNViewVISIBLEViewGONE)));
        }
    }
}

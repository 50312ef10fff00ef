/*
 * Binds a rename dialog layout to a DownloadRenameForm and a DownloadRenameViewModel. It pushes
 * form values, error messages and view-model flags into two MaterialEditText fields, three buttons
 * and a frame, and pushes typed text back into the form. Setter calls and observable changes only
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * and updates just the views whose masks match. The form is observed in slot 0 and four view-model
 * observables in slots 1 to 4, while clicks arrive through BindingClickListener indices and go to
 * the view model.
 */
package com.lormerix.tvdlite.binding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.other.DownloadLink;
import com.lormerix.tvdlite.app.ui.main.dialog.rename.DownloadRenameForm;
import com.lormerix.tvdlite.app.ui.main.dialog.rename.DownloadRenameViewModel;
import com.lormerix.tvdlite.generated.callback.BindingClickListener;
import com.lormerix.tvdlite.binding.adapter.UiHelpers;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Implements ClickHandler so the four BindingClickListener instances can call back into
 * onBindingClick with their own index.
 */
public class RenameDialogBindingImpl extends RenameDialogBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that carry an id but no binding expression get the fixed slots 7, 8 and 9, after
        // the bound views at indices 0 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.body, 9);
    }

    // views
    @NonNull
    private final CardView cardView;

    // inverse binding listeners
    private InverseBindingListener nameTextCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Two-way path for edtDownloadDirectory: its current text goes to the form's
                // setDirectory, and with no form bound the typed text is not stored by this class.
                String inputName = TextViewBindingAdapter.getTextString(edtDownloadDirectory);
                DownloadRenameForm formListener = RenameDialogBindingImpl.this.listener;
                boolean listenerSet = formListener != null;
                if (listenerSet) {
                    formListener.setDirectory(inputName);
                }
            }
    };

    /**
     * These listeners are numbered 1 to 4 in the constructor, and that number is the index passed
     * to onBindingClick.
     */
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;
    private final View.OnClickListener thirdClickListener;
    private final View.OnClickListener fourthClickListener;
    private InverseBindingListener urlTextCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Same path for pathInput, which feeds the form's setName.
                String inputName = TextViewBindingAdapter.getTextString(pathInput);
                DownloadRenameForm formListener = RenameDialogBindingImpl.this.listener;
                boolean listenerSet = formListener != null;
                if (listenerSet) {
                    formListener.setName(inputName);
                }
            }
    };

    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll. Bits 0x1 to 0x800
     * track inputs and 0x1000 means a full rebind. Bits from 0x2000 up are only set on the local
     * copy inside executeBindings to record branch choices.
     */
    private long mDirtyFlags = -1L;

    public RenameDialogBindingImpl(final DataBindingComponent bindingComponent, final View view) {
        // 10 is the number of view slots, indices 0 to 9, filled from the layout's binding tags
        // and sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view,
                10, sIncludes, sViewsWithIds));
    }

    private RenameDialogBindingImpl(final DataBindingComponent bindingComponent, final View view,
                                 final Object[] bindings) {
        // 5 is the number of observable registration slots, 0 to 4, later used by
        // updateRegistration.
        super(bindingComponent, view, 5,
                (FrameLayout) bindings[6],
                (NestedScrollView) bindings[9], //body
                (Button) bindings[4],
                (Button) bindings[3],
                (Button) bindings[5],
                (MaterialEditText) bindings[2],
                (MaterialEditText) bindings[1],
                (LinearLayout) bindings[7],   // header
                (TextView) bindings[8]  //title

        );
        // The views now live in fields, so the tags used to find them are cleared.
        this.adFrame.setTag(null);
        this.confirmButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.tertiaryButton.setTag(null);
        this.edtDownloadDirectory.setTag(null);
        this.pathInput.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(view);

        // listeners
        firstClickListener = new BindingClickListener(this,1);
        secondClickListener = new BindingClickListener(this,2);
        thirdClickListener = new BindingClickListener(this,3);
        fourthClickListener = new BindingClickListener(this,4);
        // Sets the full-rebind bit so the first executeBindings attaches listeners and fills every
        // view.
        invalidateAll();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 form, 1 link field, 2 hasLink, 3
        // loading, 4 askForDirectory. Returning true tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((DownloadRenameForm) observable, fieldId);
            case 1:
                return onChangeDownloadLinks((ObservableField<DownloadLink>) observable, fieldId);
            case 2:
                return onChangeSecondaryFlag((ObservableBoolean) observable, fieldId);
            case 3:
                return onChangeVisibilityFlag((ObservableBoolean) observable, fieldId);
            case 4:
                return onChangeTertiaryFlag((ObservableBoolean) observable, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(DownloadRenameForm object, int fieldId) {
        // BR._all sets the form bit 0x1, which lies in every form-related mask. A single property
        // maps to a narrower bit; for example, BR.valid sets 0x800, which only re-reads isValid
        // and refreshes tertiaryButton's enabled state.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L; //1
            }
            return true;
        } else if (fieldId == BR.nameError) {
                synchronized (this) {
                    mDirtyFlags |= 0x80L; //128
                }
                return true;
        } else if (fieldId == BR.name) {
                synchronized (this) {
                    mDirtyFlags |= 0x100L; //256
                }
                return true;
        } else if (fieldId == BR.directoryError) {
            synchronized (this) {
                mDirtyFlags |= 0x200L; //512
            }
            return true;
        } else if (fieldId == BR.directory) {
            synchronized (this) {
                mDirtyFlags |= 0x400L; //1024
            }
            return true;
        } else if (fieldId == BR.valid) {
            synchronized (this) {
                mDirtyFlags |= 0x800L; //2048
            }
            return true;
        }
        return false;
    }
    /**
     * Any fieldId other than BR._all is ignored and returns false, so no rebind is requested.
     */
    private boolean onChangeDownloadLinks(ObservableField<DownloadLink> observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L; //2
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondaryFlag(ObservableBoolean observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L; //4
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibilityFlag(ObservableBoolean observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L; //8
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTertiaryFlag(ObservableBoolean observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L; //16
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setListener((DownloadRenameForm) variable);
        }
        else if (BR.context == variableId) {
            setContext((Context) variable);
        }
        else if (BR.viewModel == variableId) {
            setRenameViewModel((DownloadRenameViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setContext(@Nullable Context context) {
        this.context = context;
        synchronized (this) {
            // Bit 0x20 is in both error masks, so a new context re-resolves the error strings
            // through getString.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.context);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable DownloadRenameForm listener) {
        // Registering slot 0 before storing the field moves the observer off any previous form, so
        // that form's later changes stop triggering rebinds; a null form just unregisters.
        updateRegistration(0, listener);
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;  //1
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setRenameViewModel(@Nullable DownloadRenameViewModel renameViewModel) {
        // The view model is not registered itself. Its observable members are registered in slots
        // 1 to 4 during binding, when bit 0x40 selects those blocks.
        this.renameViewModel = renameViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;  //64
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x1000 is in every mask and so already implies all
            // other pending bits.
            mDirtyFlags = 0x1000L; //4096
        }
        requestRebind();
    }

    @Override
    public final void onBindingClick(int index, View view) {
        boolean viewModelExists = false;
        switch (index) {
            case 1:
                viewModelExists = renameViewModel != null;
                if (viewModelExists) {
                    renameViewModel.onSelectDirectory();
                }
                break;
            case 2:
                viewModelExists = renameViewModel != null;
                if (viewModelExists) {
                    renameViewModel.openActions();
                }
                break;
            case 3:
                viewModelExists = renameViewModel != null;
                if (viewModelExists) {
                    renameViewModel.dismiss();
                }
                break;
            case 4:
                viewModelExists = renameViewModel != null;
                if (viewModelExists) {
                    renameViewModel.onRename();
                }
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Taking and zeroing the flags under the lock means a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // Copying the fields to locals keeps one pass working on a single set of inputs even if a
        // setter runs meanwhile.
        DownloadRenameForm listener = this.listener;
        Context context = this.context;
        DownloadRenameViewModel renameViewModel = this.renameViewModel;

        // local parameters
        String downloadName = null;
        String downloadUrl = null;
        String nameError = null;
        String pathError = null;

        Integer nameErrorObject = null;
        Integer pathErrorObject = null;

        boolean hasNameError = false;
        boolean hasPathError = false;
        boolean renameFormValid = false;
        boolean hasDownloadLink = false;
        boolean nameShown = false;

        int position = 0;
        int secondaryVisibility = 0;
        int containerVisibility = 0;
        int nameVisibility = 0;

        // 0x1fa1 joins every form-related bit with context and full rebind. Each inner mask holds
        // the form bit 0x1, 0x1000 and one property bit; for example, 0x1401 adds 0x400, so a
        // BR.directory change reads only getDirectory.
        if ((dirtyFlags & 0x1fa1L) != 0L) {
            if ((dirtyFlags & 0x1401L) != 0){
                if (listener != null){
                    downloadName = listener.getDirectory();
                }
            }
            if ((dirtyFlags & 0x1101L) != 0){
                if (listener != null){
                    downloadUrl = listener.getName();
                }
            }
            // 0x1221 covers directoryError, context, form and full rebind. The result records in
            // bit 0x100000 whether an error string must be looked up further down.
            if ((dirtyFlags & 0x1221L) != 0){
                if (listener != null){
                    nameErrorObject = listener.getDirectoryError();
                }
                hasNameError = nameErrorObject != null;
                if ((dirtyFlags & 0x1221L) != 0) {
                    if (hasNameError) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
            }
            // Same pattern for getNameError under 0x10a1, with bit 0x40000 marking that a string
            // lookup is needed.
            if ((dirtyFlags & 0x10a1L) != 0){
                if (listener != null){
                    pathErrorObject = listener.getNameError();
                }
                hasPathError = pathErrorObject != null;
                if ((dirtyFlags & 0x10a1L) != 0){
                    if (hasPathError){
                        dirtyFlags |= 0x40000L;
                    }else{
                        dirtyFlags |= 0x20000L;
                    }
                }
            }
            if ((dirtyFlags & 0x1801L) != 0){
                if (listener != null){
                    renameFormValid = listener.isValid();
                }
            }
        }

        // 0x125f covers the view-model bit 0x40 and the four observable bits. Each block
        // re-registers its observable, so a replaced view model or field is watched in the right
        // slot.
        if ((dirtyFlags & 0x125fL) != 0){
            if ((dirtyFlags & 0x1042L) != 0){
                ObservableField<DownloadLink> links = null;
                if (renameViewModel != null){
                    links = renameViewModel.getLink();
                }
                // A null here clears slot 1, for example when no view model is set.
                updateRegistration(1,links);

                DownloadLink downloadLink = null;
                if (links != null) {
                    downloadLink = links.get();
                }
                // Without a link, position stays 0 and hasDownloadLink stays false, which later
                // disables secondaryButton.
                if (downloadLink != null) {
                    position = downloadLink.getPosition();
                }
                hasDownloadLink = downloadLink != null;
            }

            if ((dirtyFlags & 0x1044L) != 0) {
                ObservableBoolean observable = null;
                if (renameViewModel != null) {
                    observable = renameViewModel.getHasLink();
                }
                updateRegistration(2,observable);

                boolean showSecondary = false;
                if (observable != null) {
                    showSecondary = observable.get();
                }

                if ((dirtyFlags & 0x1044L) != 0){
                    if (showSecondary){
                        dirtyFlags |= 0x10000L;
                    }else{
                        dirtyFlags |= 0x8000L;
                    }
                }

                // 0 and 8 are View.VISIBLE and View.GONE.
                if (showSecondary){
                    secondaryVisibility = 0;
                }else{
                    secondaryVisibility = 8;
                }
            }
            if ((dirtyFlags & 0x1048L) != 0){
                ObservableBoolean containerHidden = null;
                if (renameViewModel != null) {
                    // Loading false gives adFrame VISIBLE (0), and loading true gives it GONE (8).
                    containerHidden = renameViewModel.getLoading();
                }
                updateRegistration(3, containerHidden);

                boolean containerHiddenValue = false;
                if (containerHidden != null) {
                    containerHiddenValue = containerHidden.get();
                }
                boolean showContainer = !containerHiddenValue;
                if ((dirtyFlags & 0x1048L) != 0) {
                    if (showContainer) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                if (showContainer) {
                    containerVisibility = 0;
                } else {
                    containerVisibility = 8;
                }
            }
            if ((dirtyFlags & 0x1251L) != 0){
                ObservableBoolean nameVisible = null;
                if (renameViewModel != null) {
                    // The askForDirectory value alone does not decide visibility; it is ORed with
                    // the directory error below.
                    nameVisible = renameViewModel.getAskForDirectory();
                }
                updateRegistration(4,nameVisible);
                if (nameVisible != null) {
                    nameShown = nameVisible.get();
                }

                if ((dirtyFlags & 0x1251L) != 0) {
                    if (nameShown) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            }
        }

        if ((dirtyFlags & 0x40000L) != 0){
            // Reached only when hasPathError is true, so the Integer is non-null and unboxes to a
            // resource id. Without a context the message stays null.
            int pathErrorRes = ViewDataBinding.safeUnbox(pathErrorObject);
            if (context != null){
                pathError = context.getString(pathErrorRes);
            }
        }
        // the name error is also needed when the name field is not forced visible
        if ((dirtyFlags & 0x2000L) != 0){
            // When askForDirectory is false (bit 0x2000), the directory error decides visibility.
            // Reading it here covers passes where mask 0x1221 did not fetch it, such as a change
            // to bit 0x10 alone.
            if (listener != null){
                nameErrorObject = listener.getDirectoryError();
            }
            hasNameError = nameErrorObject != null;
            if ((dirtyFlags & 0x1221L) != 0) {
                if (hasNameError) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
        }
        if ((dirtyFlags & 0x1251L) != 0) {
            // edtDownloadDirectory is shown when askForDirectory is true or a directory error
            // exists. For example, false plus a non-null error still gives VISIBLE (0).
            boolean showName = nameShown ? true : hasNameError;
            if ((dirtyFlags & 0x1251L) != 0) {
                if (showName) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
            if (showName) {
                nameVisibility = 0;
            } else {
                nameVisibility = 8;
            }
        }
        // Drops the message unless this pass evaluated the name error and found one, so a cleared
        // error removes the field's error text.
        if ((dirtyFlags & 0x10a1L) == 0 || !hasPathError) {
            pathError = null;
        }

        if ((dirtyFlags & 0x100000L) != 0){
            // The directory error's resource id, resolved to text only when an error exists.
            int nameErrorRes = ViewDataBinding.safeUnbox(nameErrorObject);
            if (context != null) {
                nameError = context.getString(nameErrorRes);
            }
        }
        if ((dirtyFlags & 0x1221L) == 0 || !hasNameError) {
            nameError = null;
        }

        if ((dirtyFlags & 0x1048L) != 0){
            this.adFrame.setVisibility(containerVisibility);
        }
        // Click listeners and text watchers are attached only on a full rebind, which the
        // constructor triggers.
        if ((dirtyFlags & 0x1000L) != 0){
            // Wiring: confirmButton goes to index 3 (dismiss), secondaryButton to 2 (openActions),
            // tertiaryButton to 4 (onRename), and edtDownloadDirectory to 1 (onSelectDirectory).
            this.confirmButton.setOnClickListener(this.thirdClickListener);
            this.secondaryButton.setOnClickListener(this.secondClickListener);
            this.tertiaryButton.setOnClickListener(this.fourthClickListener);
            this.edtDownloadDirectory.setOnClickListener(this.firstClickListener);
            // Only the after-change callback is set, so each edit runs the inverse listener that
            // writes the text back into the form.
            TextViewBindingAdapter.setTextWatcher(this.edtDownloadDirectory, null, null, null,
                    this.nameTextCallback);
            TextViewBindingAdapter.setTextWatcher(this.pathInput, null, null, null,
                    this.urlTextCallback);
        }
        if ((dirtyFlags & 0x1042L) != 0){
            this.secondaryButton.setEnabled(hasDownloadLink);
            // Both fields pass the link's position to UiHelpers.setTextColorFromIndex; the
            // position is 0 when there is no link.
            UiHelpers.setTextColorFromIndex(this.edtDownloadDirectory, position);
            UiHelpers.setTextColorFromIndex(this.pathInput, position);
        }

        if ((dirtyFlags & 0x1044L) != 0){
            this.secondaryButton.setVisibility(secondaryVisibility);
        }
        if ((dirtyFlags & 0x1801L) != 0){
            // tertiaryButton, which leads to onRename, is enabled only while the form reports
            // valid.
            this.tertiaryButton.setEnabled(renameFormValid);
        }
        if ((dirtyFlags & 0x1221L) != 0){
            // A null value clears the error shown on the field.
            this.edtDownloadDirectory.setError(nameError);
        }
        if ((dirtyFlags & 0x1401L) != 0){
            // TextViewBindingAdapter.setText skips unchanged text, so writing back the value the
            // watcher just pushed does not fire the watcher again in a loop.
            TextViewBindingAdapter.setText(this.edtDownloadDirectory, downloadName);
        }

        if ((dirtyFlags & 0x1251L) != 0){
            this.edtDownloadDirectory.setVisibility(nameVisibility);
        }

        if ((dirtyFlags & 0x10a1L) != 0){
            this.pathInput.setError(pathError);
        }
        if ((dirtyFlags & 0x1101L) != 0){
            TextViewBindingAdapter.setText(this.pathInput, downloadUrl);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is pending, including right after construction.
            return mDirtyFlags != 0L;
        }
    }
}

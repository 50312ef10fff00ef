/*
 * Declares view handles and accessors for the download rename dialog: confirm, secondary and
 * tertiary buttons, two MaterialEditText inputs and a frame. The constructor passes the observable
 * count on to ViewDataBinding and stores six of the views as final fields. The getters return the
 * listener, view-model and context fields, which stay null until the abstract setters assign them.
 */
package com.lormerix.tvdlite.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormerix.tvdlite.app.ui.main.dialog.rename.DownloadRenameForm;

public abstract class RenameDialogBinding extends ViewDataBinding {
    /**
     * Holds the view passed to the constructor as root.
     */
    @NonNull
    public final android.widget.FrameLayout adFrame;
    @NonNull
    public final android.widget.Button confirmButton;
    @NonNull
    public final android.widget.Button secondaryButton;
    @NonNull
    public final android.widget.Button tertiaryButton;
    /**
     * Holds the view passed to the constructor as nameInput.
     */
    @NonNull
    public final com.rengwuxian.materialedittext.MaterialEditText edtDownloadDirectory;
    @NonNull
    public final com.rengwuxian.materialedittext.MaterialEditText pathInput;
    protected DownloadRenameForm listener;
    protected com.lormerix.tvdlite.app.ui.main.dialog.rename.DownloadRenameViewModel renameViewModel;
    protected android.content.Context context;
    /**
     * localFieldCount is the number of observable fields the subclass will watch; it goes straight
     * to ViewDataBinding.
     */
    protected RenameDialogBinding(@Nullable Object bindingComponent, @NonNull View rootView, int localFieldCount
        , @NonNull android.widget.FrameLayout root
        , @NonNull androidx.core.widget.NestedScrollView bottomSheet
        , @NonNull android.widget.Button confirmButton
        , @NonNull android.widget.Button secondaryButton
        , @NonNull android.widget.Button tertiaryButton
        , @NonNull com.rengwuxian.materialedittext.MaterialEditText nameInput
        , @NonNull com.rengwuxian.materialedittext.MaterialEditText pathInput
        , @NonNull android.widget.LinearLayout line1
        , @NonNull android.widget.TextView title
    ) {
        super(bindingComponent, rootView, localFieldCount);
        this.adFrame = root;
        this.confirmButton = confirmButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.edtDownloadDirectory = nameInput;
        this.pathInput = pathInput;
    }
    /**
     * Returns the stored field directly, without triggering any binding pass.
     */
    public DownloadRenameForm getListener() {
        return listener;
    }
    public com.lormerix.tvdlite.app.ui.main.dialog.rename.DownloadRenameViewModel getRenameViewModel() {
        return renameViewModel;
    }
    public android.content.Context getContext() {
        return context;
    }
    public abstract void setListener(@Nullable DownloadRenameForm listener);
    public abstract void setRenameViewModel(@Nullable com.lormerix.tvdlite.app.ui.main.dialog.rename.DownloadRenameViewModel renameViewModel);
    public abstract void setContext(@Nullable android.content.Context context);
}

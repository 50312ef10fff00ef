/*
 * Declares the view handles and the view-model setter for the download links dialog: an action
 * button, an EmptyRecyclerView of variants and a text for when there are none. The constructor
 * passes its observable count to ViewDataBinding and stores three views as final fields.
 */
package com.lormerix.tvdlite.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormerix.tvdlite.app.ui.main.dialog.links.DownloadLinkViewModel;

public abstract class LinksDialogBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final com.lormerix.tvdlite.app.util.EmptyRecyclerView rcvVariants;
    @NonNull
    public final android.widget.TextView txvVariantNothing;
    /**
     * Read by LinksDialogBindingImpl when the button is clicked, not during binding.
     */
    protected DownloadLinkViewModel mViewModel;
    /**
     * The linksRecycler parameter is exposed as rcvVariants.
     */
    protected LinksDialogBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull android.widget.LinearLayout bottomSheet
        , @NonNull android.widget.Button actionButton
        , @NonNull android.view.View line1
        , @NonNull com.lormerix.tvdlite.app.util.EmptyRecyclerView linksRecycler
        , @NonNull android.widget.TextView title
        , @NonNull android.widget.TextView txvVariantNothing
    ) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.rcvVariants = linksRecycler;
        this.txvVariantNothing = txvVariantNothing;
    }
    public abstract void setViewModel(@Nullable DownloadLinkViewModel viewModel);
}

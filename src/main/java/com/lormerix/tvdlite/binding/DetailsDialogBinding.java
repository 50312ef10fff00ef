/*
 * Declares the view handles and variable setters for the download details dialog and leaves the
 * binding work to DetailsDialogBindingImpl. The constructor hands the binding component, root view
 * and observable-field count to ViewDataBinding, then keeps eight views as final fields. The
 * protected fields hold the current DownloadData and listeners. The subclass setters write those
 * fields, and its binding pass reads them.
 */
package com.lormerix.tvdlite.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormerix.tvdlite.app.data.model.db.DownloadData;

/**
 * Base binding for the download details dialog. It exposes the dialog views and holds the bound
 * item and its click listeners.
 */
public abstract class DetailsDialogBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout root;
    @NonNull
    public final android.widget.Button downloadButton;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextView fileNameText;
    @NonNull
    public final android.widget.TextView folderText;
    @NonNull
    public final android.widget.TextView resolutionText;
    @NonNull
    public final android.widget.TextView sourceText;
    @NonNull
    public final android.widget.TextView userText;
    /**
     * Listener that DetailsDialogBindingImpl sets on the mboundView8 image; null until
     * setThumbClickListener runs.
     */
    protected android.view.View.OnClickListener mOnThumbClickListener;
    /**
     * Current item; while it is null, the binding pass falls back to a total size of 0 and null
     * texts.
     */
    protected DownloadData downloadData;
    /**
     * Written by setSourceIconClickListener, so the field name and the setter name differ.
     */
    protected android.view.View.OnClickListener mOnActionClickListener;
    protected android.view.View.OnClickListener mOnSourceClickListener;
    protected android.view.View.OnClickListener mOnUserClickListener;
    protected android.view.View.OnClickListener mOnDownloadClickListener;
    /**
     * localFieldCount is the number of observable fields the subclass will watch;
     * DetailsDialogBindingImpl passes 0.
     */
    protected DetailsDialogBinding(@Nullable Object bindingComponent, @NonNull View rootView, int localFieldCount
        , @NonNull android.widget.LinearLayout root
        , @NonNull android.widget.Button downloadButton
        , @NonNull android.view.View line1
        , @NonNull android.widget.TextView title
        , @NonNull android.widget.TextView dateText
        , @NonNull android.widget.TextView fileNameText
        , @NonNull android.widget.TextView folderText
        , @NonNull android.widget.TextView resolutionText
        , @NonNull android.widget.TextView sourceText
        , @NonNull android.widget.TextView userText
    ) {
        super(bindingComponent, rootView, localFieldCount);
        this.root = root;
        this.downloadButton = downloadButton;
        this.dateText = dateText;
        this.fileNameText = fileNameText;
        this.folderText = folderText;
        this.resolutionText = resolutionText;
        this.sourceText = sourceText;
        this.userText = userText;
    }
    /**
     * In DetailsDialogBindingImpl, the listener setters and setDownloadData store the value, mark
     * a dirty bit and schedule a rebind. Calls made before the first pass therefore take effect in
     * that pass.
     */
    public abstract void setThumbClickListener(@Nullable android.view.View.OnClickListener ThumbClickListener);
    public abstract void setSourceClickListener(@Nullable android.view.View.OnClickListener SourceClickListener);
    public abstract void setContext(@Nullable android.content.Context Context);
    public abstract void setSourceIconClickListener(@Nullable android.view.View.OnClickListener SourceIconClickListener);
    public abstract void setDownloadData(@Nullable com.lormerix.tvdlite.app.data.model.db.DownloadData DownloadData);
    public abstract void setDownloadClickListener(@Nullable android.view.View.OnClickListener DownloadClickListener);
    public abstract void setUserClickListener(@Nullable android.view.View.OnClickListener UserClickListener);
}

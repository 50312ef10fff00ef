/*
 * Abstract binding for one download-link list row. It holds the copy icon, the container, the
 * size, type and name texts, and the DownloadLink the row shows. The static inflate methods build
 * it from the download_link_item layout through ViewDataBinding.inflateInternal. setDownloadLink,
 * implemented by a subclass, feeds the link to those views.
 */
package com.lormerix.tvdlite.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.other.DownloadLink;

public abstract class DownloadLinkItemBinding extends ViewDataBinding {
    public final ImageView copyButton;
    public final LinearLayout container;
    public final TextView sizeText;
    public final TextView typeText;
    public final TextView nameText;
    protected DownloadLink downloadLink;

    protected DownloadLinkItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView copyButton, LinearLayout container, TextView sizeText, TextView typeText,
        TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.copyButton = copyButton;
        this.container = container;
        this.sizeText = sizeText;
        this.typeText = typeText;
        this.nameText = nameText;
    }

    public abstract void setDownloadLink(DownloadLink downloadLink);

    public static DownloadLinkItemBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component from DataBindingUtil, so callers need not supply
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DownloadLinkItemBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object component) {
        // The cast succeeds only if the binding created for download_link_item is a
        // DownloadLinkItemBinding; otherwise it throws ClassCastException.
        return (DownloadLinkItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.download_link_item, root, attachToRoot, component);
    }
}

/*
 * Keeps the link form of the fetch dialog and turns its button actions into calls on the attached
 * FetchLinkView. Clipboard text offered by the dialog is kept only for supported hosts, and it
 * fills the link only while the link is empty. pasteLink later writes the kept text into the
 * field. Each action does nothing while no view is attached.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.fetch;

import android.content.Context;
import android.text.TextUtils;

import com.lormerix.tvdlite.app.util.context.MediaUrlKt;
import com.lormerix.tvdlite.manager.DataManager;
import com.lormerix.tvdlite.config.ui.dialog.BaseViewModel;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

public final class FetchLinkPresenter extends BaseViewModel<FetchLinkView> {
    private final FetchLinkForm linkModel;

    public final FetchLinkForm getLinkModel() {
        return this.linkModel;
    }

    public final void cancel() {
        FetchLinkView view = (FetchLinkView)this.getView();
        if (view != null) {
            // Mask 1 tells DefaultImpls to drop the message, so the dialog closes with no toast.
            FetchLinkView.DefaultImpls.dismissDialog(view, (Integer)null, 1, (Object)null);
        }

    }

    public final void fetchLink() {
        FetchLinkView view = (FetchLinkView)this.getView();
        if (view != null) {
            view.startFetch(this.linkModel.getLink());
        }

    }

    public final void downloadLink() {
        FetchLinkView view = (FetchLinkView)this.getView();
        if (view != null) {
            view.startDownload(this.linkModel.getLink());
        }

    }

    public final void pasteLink() {
        FetchLinkView view = (FetchLinkView)this.getView();
        if (view != null) {
            view.setUrl(this.linkModel.getClipboardText());
        }

    }

    public final void onTextPasted(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Only supported links are taken over; an empty link field is filled right away
        if (MediaUrlKt.isSupportedHost(text)) {
            timber.log.Timber.i("");
            if (TextUtils.isEmpty(this.linkModel.getLink())) {
                this.linkModel.setLink(text);
            }

            // The clipboard text is kept even when the link was already filled, so pasteLink can
            // still offer it.
            this.linkModel.setClipboardText(text);
        }

    }

    public FetchLinkPresenter(Context context, DataManager dataManager, CoroutineScope scope) {
        super(context, dataManager);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(dataManager, "dataManager");
        Intrinsics.checkNotNullParameter(scope, "scope");
        // The form starts with an empty link, which lets the first supported clipboard text fill
        // it.
        this.linkModel = new FetchLinkForm("");
    }
}

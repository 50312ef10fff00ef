/*
 * Callbacks that FetchLinkPresenter makes on the dialog, implemented by FetchLinkDialog.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.fetch;

public interface FetchLinkView  {
    void startFetch(String link);

    void startDownload(String link);

    /**
     * A null infoResId closes the dialog without a message.
     */
    void dismissDialog(Integer infoResId);

    void setUrl(String link);

    final class DefaultImpls {
        // Calls dismissDialog, leaving out the message when bit 0 of the mask is set
        public static void dismissDialog(FetchLinkView view, Integer infoResId, int mask, Object marker) {
            // A non-null marker signals a super call, which this default-argument helper cannot
            // serve.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: dismissDialog");
            }
            view.dismissDialog((mask & 1) != 0 ? null : infoResId);
        }
    }
}

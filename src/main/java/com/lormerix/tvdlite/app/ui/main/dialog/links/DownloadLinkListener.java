/*
 * Callbacks through which the links view model dismisses its dialog and shows a string-resource
 * message.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.links;

public interface DownloadLinkListener {
    void onDismiss();

    void showMessage(int messageResId);
}

/*
 * Declares the callbacks the player screen implements: show or hide the download dialog and the
 * controls; show, play, start or share a download; and report a missing one. DefaultImpls supplies
 * static helpers that fill omitted arguments from a bit mask and then call the interface method. A
 * non-null marker makes those helpers throw UnsupportedOperationException instead.
 */
package com.lormerix.tvdlite.app.ui.player;

import com.lormerix.tvdlite.app.data.model.db.DownloadData;

import java.io.File;

public interface PlayerScreenView {
    void displayDownloadDialog(boolean show);

    void showDownloadInfo(DownloadData download);

    void setControlsVisible(boolean visible);

    void playDownload(DownloadData download);

    void startDownload(DownloadData download);

    void shareDownload(File file, String fileType, String packageName);

    void downloadNotFound(int messageRes);

    final class DefaultImpls {
        public static void displayDownloadDialog$default(PlayerScreenView view, boolean show, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: displayDownloadDialog");
            }
            // Bit 1 marks show as omitted, so mask 1 calls displayDownloadDialog with show set to
            // true.
            if ((mask & 1) != 0) {
                show = true;
            }
            view.displayDownloadDialog(show);
        }

        public static void shareDownload$default(PlayerScreenView view, File file, String fileType, String packageName, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: shareDownload");
            }
            // Bit 4 marks the third parameter, packageName, as omitted; it then becomes null.
            if ((mask & 4) != 0) {
                packageName = null;
            }
            view.shareDownload(file, fileType, packageName);
        }
    }
}

/*
 * Declares the calls a view must answer: toggle a refresh indicator, remove given downloads, open
 * the download dialog and show an int-coded message. DefaultImpls holds the entry point for
 * calling displayDownloadDialog with its argument left out.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.recent;

import com.lormerix.tvdlite.app.data.model.db.DownloadData;

public interface DownloadDialogView {
    void setRefreshing(boolean isRefreshing);

    void removeDownloads(DownloadData... downloads);

    void displayDownloadDialog(boolean isLoading);

    void showMessage(int message);


    final class DefaultImpls {
        public static void displayDownloadDialog$default(
                DownloadDialogView dialogView,
                boolean isLoading,
                int mask, Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: displayDownloadDialog");
            } else {
                // Bit 0 of mask marks isLoading as left out, which makes it true; a non-null
                // marker throws before the view is called.
                if ((mask & 1) != 0) {
                    isLoading = true;
                }
                dialogView.displayDownloadDialog(isLoading);
            }
        }
    }
}

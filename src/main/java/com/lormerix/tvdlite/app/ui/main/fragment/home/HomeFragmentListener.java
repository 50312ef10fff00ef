/*
 * Lets the home screen report back to its host. It covers progress and error counts, showing or
 * hiding the download dialog, messages, the empty state, refreshing or clearing the links, and
 * starting an automatic download for one link. DefaultImpls fills in the Kotlin default argument
 * for its two methods and then calls the listener.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.home;

import com.lormerix.tvdlite.app.data.model.other.DownloadLink;

public interface HomeFragmentListener {
  void showProgress(int count);

  void hideProgress();

  void hideDownloadDialog();

  void displayDownloadDialog(boolean dismissAllowed);

  void showErrorCount(int errorCount);

  void showMessage(String message);

  void showEmptyState();

  void refresh();

  void clearLinks();

  void startAutoDownload(DownloadLink link, int index, boolean secondaryAction);

  public static final class DefaultImpls {
    public static void displayDownloadDialog$default(HomeFragmentListener listener, boolean dismissAllowed,
        int mask, Object marker) {
      // A non-null marker marks a super call with defaults, which this path rejects with
      // UnsupportedOperationException.
      if (marker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: displayDownloadDialog");
      } else {
        // Bit 1 selects the first parameter, so an omitted dismissAllowed becomes true.
        if ((mask & 1) != 0) {
          dismissAllowed = true;
        }

        listener.displayDownloadDialog(dismissAllowed);
      }
    }

    public static void startAutoDownload$default(HomeFragmentListener listener, DownloadLink link,
        int index, boolean secondaryAction, int mask, Object marker) {
      if (marker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startAutoDownload");
      } else {
        // Bit 4 is the third parameter, so an omitted secondaryAction becomes true; link and index
        // are always passed through.
        if ((mask & 4) != 0) {
          secondaryAction = true;
        }

        listener.startAutoDownload(link, index, secondaryAction);
      }
    }
  }
}

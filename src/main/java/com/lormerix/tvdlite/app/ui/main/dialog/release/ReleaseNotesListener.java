/*
 * Callback through which the release notes view model closes its dialog.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.release;

public interface ReleaseNotesListener {
    void onDismiss();
}

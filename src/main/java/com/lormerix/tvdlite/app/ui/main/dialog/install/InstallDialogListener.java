package com.lormerix.tvdlite.app.ui.main.dialog.install;

/** What the module install view model reports to its dialog. */
public interface InstallDialogListener {
    void onInstallCanceled();

    void onInstallResult(boolean installed);

    void onInstalledStateChanged(boolean installed);

    /**
     * statusRes is a string resource id, which the dialog resolves to text.
     */
    void onProgressTextChanged(int statusRes);
}

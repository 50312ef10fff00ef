package com.lormerix.tvdlite.app.ui.main.dialog.install;

/** What the module install view model reports to its dialog. */
public interface InstallDialogListener {
    void onInstallCompleted();

    void onInstallResult(boolean installed);

    void onInstalledStateChanged(boolean installed);

    void onProgressColorChanged(int statusRes);
}

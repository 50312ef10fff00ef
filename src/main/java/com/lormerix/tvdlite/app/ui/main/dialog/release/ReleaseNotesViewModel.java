/*
 * State behind the release notes dialog, held as observable values for data binding. These are the
 * app version name, a never-show-again flag seeded from the data manager, and an isShowing flag
 * that the dialog sets from its arguments. saveAndDismiss persists the flag and the installed
 * version code, then asks the listener to dismiss.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.release;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.lormerix.tvdlite.manager.DataManager;
import com.lormerix.tvdlite.config.ui.dialog.BaseViewModel;

import kotlinx.coroutines.CoroutineScope;

public final class ReleaseNotesViewModel extends BaseViewModel<ReleaseNotesListener> {
    private Context context;
    private final ObservableField<String> versionName;
    private final ObservableBoolean neverShowAgain;
    private final ObservableBoolean isShowing;

    public final ObservableField<String> getVersionName() {
        return this.versionName;
    }

    public final ObservableBoolean getNeverShowAgain() {
        return this.neverShowAgain;
    }

    public final ObservableBoolean isShowing() {
        return this.isShowing;
    }

    public final void saveAndDismiss() {
        try {
            // The flag is saved before the package lookup, so it stays saved even if that lookup
            // throws and the dismissal is skipped.
            getAppDataManager().setNeverShowReleaseNotes(this.neverShowAgain.get());
            PackageManager pckManager = this.context.getPackageManager();
            PackageInfo pckInfo = pckManager != null ? pckManager.getPackageInfo(this.context.getPackageName(), 0) : null;
            // Version code 0 is stored when no package manager is available.
            getAppDataManager().setLastVersionCode(pckInfo != null ? pckInfo.versionCode : 0);

            ReleaseNotesListener listener = this.getListener();
            if (listener != null) {
                listener.onDismiss();
            }
        } catch (Throwable thrown) {
            // rethrow never returns; the throw here only lets the compiler see that this branch
            // ends.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions such as NameNotFoundException unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public ReleaseNotesViewModel(Context context, DataManager dataManager, CoroutineScope scope) {
        super(context, dataManager);
        this.context = context;
        this.neverShowAgain = new ObservableBoolean(dataManager.isNeverShowReleaseNotes());
        // Starts true; the dialog overwrites it from its navigation argument.
        this.isShowing = new ObservableBoolean(true);
        this.versionName = new ObservableField<>(this.getAppDataManager().getVersionName());
    }
}

/*
 * Backs the settings screen. Download-location and quick-download choices are read from and
 * written to the shared DataManager. The remaining actions build Intents that hand off to other
 * apps to open a browser, view a link, email feedback or share the app. Construction triggers an
 * ad refresh on the DataManager, so each new instance causes one refresh.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.util.context.ContextUtilsKt;
import com.lormerix.tvdlite.manager.DataManager;
import com.lormerix.tvdlite.config.ui.dialog.BaseViewModel;

import kotlinx.coroutines.CoroutineScope;

public final class SettingsViewModel extends BaseViewModel<Object> {
    private DataManager dataManager;

    public SettingsViewModel(Context context, DataManager dataManager, CoroutineScope scope) {
        super(context, dataManager);
        this.dataManager = dataManager;
        // Runs during construction, so creating the view model is enough to refresh ads; no other
        // method here calls it again.
        dataManager.refreshAds();
    }

    public final void setPreference(boolean isChecked) {
        dataManager.setQuickDownload(isChecked);
    }

    /**
     * getSavedPath and getSavedName read back what savePath and saveName store: the directory
     * value and its summary text.
     */
    public final String getSavedPath() {
        return dataManager.getSelectDirectory();
    }

    public final String getSavedName() {
        return dataManager.getSelectDirectorySummary();
    }

    public final void openOtherApps(Context context) {
        ContextUtilsKt.openBrowser(context, context.getString(R.string.other_apps));
    }

    public static /* synthetic */ void openLinkFromResource$default(SettingsViewModel settingsViewModel,
                                                                   Context context, int resId, int mask, Object marker) {
        // Bit 2 marks resId as omitted and puts R.string.rec_app_ivd in its place; the context bit
        // and marker are not read. For example, mask 2 opens that resource's link.
        if ((mask & 2) != 0) {
            resId = R.string.rec_app_ivd;
        }
        settingsViewModel.openLinkFromResource(context, resId);
    }

    public final void openLinkFromResource(Context context, int resId) {
        // The string resource is parsed as a URI and opened with ACTION_VIEW; if no installed app
        // can handle it, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(context.getString(resId))));
    }

    public final void sendFeedbackEmail(Context context) {
        String deviceInfo;
        String versionName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // If the package lookup throws NameNotFoundException, deviceInfo becomes null and the
            // email is sent with a null body extra instead of the device summary.
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            deviceInfo = "\n\n-----------------------------\nPlease don't remove this information\n " + "Device OS: Android \n Device OS version: " + Build.VERSION.RELEASE + "\n App Version: " + versionName + "\n Device Brand: " + Build.BRAND + "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: " + Build.MANUFACTURER;
        } catch (PackageManager.NameNotFoundException unused) {
            deviceInfo = null;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        intent.setType("message/rfc822");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{context.getString(R.string.developer_email)});
        intent.putExtra("android.intent.extra.SUBJECT", String.format("Query from %s App", context.getString(R.string.app_name)));
        intent.putExtra("android.intent.extra.TEXT", deviceInfo);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_email_client)));
    }

    public final void savePath(String path) {
        dataManager.setSelectDirectory(path);
    }

    public final void saveName(String name) {
        dataManager.setSelectDirectorySummary(name);
    }


    public final void shareApp(Context context) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", context.getString(com.lormerix.socialmediadownloader.R.string.join_me));
        // The text joins the greeting resource with a store listing address for a fixed package
        // id, then a chooser lets the user pick the app that sends it.
        intent.putExtra("android.intent.extra.TEXT", context.getString(R.string.hello_world) + "\n" + "http://play.google.com/store/apps/details?id=" + "com.example.socialmediadownloader");
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
    }
}

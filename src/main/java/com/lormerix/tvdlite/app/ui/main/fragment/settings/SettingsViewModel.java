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

/**
 * Settings logic backed by DataManager; the scope parameter is accepted but not stored.
 */
public final class SettingsViewModel extends BaseViewModel<Object> {
    private DataManager dataManager;

    public SettingsViewModel(Context context, DataManager dataManager, CoroutineScope scope) {
        super(context, dataManager);
        this.dataManager = dataManager;
        // Runs on every construction, so each new view model triggers an ad refresh.
        dataManager.refreshAds();
    }

    public final void setPreference(boolean isChecked) {
        dataManager.setQuickDownload(isChecked);
    }

    public final String getSavedPath() {
        return dataManager.getSelectDirectory();
    }

    public final String getSavedName() {
        return dataManager.getSelectDirectorySummary();
    }

    public final void openOtherApps(Context context) {
        ContextUtilsKt.openBrowser(context, context.getString(R.string.other_apps));
    }

    /**
     * Bit 2 marks the resource id as omitted, in which case rec_app_ivd is used.
     */
    public static /* synthetic */ void openLinkFromResource$default(SettingsViewModel settingsViewModel,
                                                                   Context context, int i, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            i = R.string.rec_app_ivd;
        }
        settingsViewModel.openLinkFromResource(context, i);
    }

    public final void openLinkFromResource(Context context, int i) {
        // The string resource must hold a URI; startActivity throws if no app handles the view
        // intent.
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(context.getString(i))));
    }

    public final void sendFeedbackEmail(Context context) {
        String str;
        String str2 = null;
        // If the package lookup fails, the diagnostics footer is dropped and the mail body is null
        // rather than partial.
        try {
            PackageManager packageManager = context.getPackageManager();
            str2 = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            str = "\n\n-----------------------------\nPlease don't remove this information\n " + "Device OS: Android \n Device OS version: " + Build.VERSION.RELEASE + "\n App Version: " + str2 + "\n Device Brand: " + Build.BRAND + "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: " + Build.MANUFACTURER;
        } catch (PackageManager.NameNotFoundException unused) {
            str = null;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        // The rfc822 type limits the chooser to email clients.
        intent.setType("message/rfc822");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{context.getString(R.string.developer_email)});
        intent.putExtra("android.intent.extra.SUBJECT", String.format("Query from %s App", context.getString(R.string.app_name)));
        intent.putExtra("android.intent.extra.TEXT", str);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_email_client)));
    }

    public final void savePath(String str) {
        dataManager.setSelectDirectory(str);
    }

    public final void saveName(String str) {
        dataManager.setSelectDirectorySummary(str);
    }


    public final void shareApp(Context context) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", context.getString(com.lormerix.socialmediadownloader.R.string.join_me));
        // The store link is built from a fixed package id, not from the running app's own package
        // name.
        intent.putExtra("android.intent.extra.TEXT", context.getString(R.string.hello_world) + "\n" + "http://play.google.com/store/apps/details?id=" + "com.example.socialmediadownloader");
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
    }
}

/*
 * Toggles ClipboardMonitorService each time an intent arrives: it starts the monitor when it is
 * not running, and otherwise clears the quick-download setting and stops it. The intent's contents
 * are ignored, and the SettingsStore is resolved lazily through ControlSettingsInjector.
 */
package com.lormerix.tvdlite.app.service;

import android.app.IntentService;
import android.content.Intent;

import com.lormerix.tvdlite.app.util.context.ContextUtilsKt;
import com.lormerix.tvdlite.settings.SettingsStore;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;

import timber.log.Timber;

public final class ClipboardControlService extends IntentService implements KoinComponent {

    private final Lazy sessionStore = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ControlSettingsInjector(this, null, null));

    public ClipboardControlService() {
        super("ClipboardControlService");
    }

    private final SettingsStore getSessionStore() {
        return (SettingsStore) sessionStore.getValue();
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * IntentService runs this on its worker thread, one intent at a time, and stops itself once
     * the queue is empty.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Timber.i("ClipboardControlService just starting");

        if (!ContextUtilsKt.isServiceRunning(this, ClipboardMonitorService.class)) {
            Timber.i("ClipboardMonitorService wast not running and just starting");
            startService(new Intent(this, ClipboardMonitorService.class));
        } else {
            Timber.i("ClipboardMonitorService is running");
            // The setting is cleared before the stop; starting the monitor leaves the setting as
            // it is.
            getSessionStore().setQuickDownload(false);
            stopService(new Intent(this, ClipboardMonitorService.class));
        }
    }
}

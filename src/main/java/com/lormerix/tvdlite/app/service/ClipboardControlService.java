package com.lormerix.tvdlite.app.service;

import android.app.IntentService;
import android.content.Intent;

import com.lormerix.tvdlite.app.util.context.ContextUtilsKt;
import com.lormerix.tvdlite.settings.SettingsStore;

import m.f_2;
import m.h_2;
import m.k_2;

import p.b.c.c;

/**
 * Toggles the clipboard monitor each time an intent arrives, on the IntentService worker thread.
 */
public final class ClipboardControlService extends IntentService implements c {

    private final f_2 sessionStore = h_2.a(k_2.NONE, new ControlSessionInjector(this, null, null));

    public ClipboardControlService() {
        super("ClipboardControlService");
    }

    private final SettingsStore getSessionStore() {
        return (SettingsStore) sessionStore.getValue();
    }

    @Override
    public p.b.c.a f() {
        return p.b.c.c.a.a(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        r.a.a.g("ClipboardControlService just starting");

        // If the monitor is off, start it; quick download is not changed on this path.
        if (!ContextUtilsKt.isServiceRunning(this, ClipboardMonitorService.class)) {
            r.a.a.g("ClipboardMonitorService wast not running and just starting");
            startService(new Intent(this, ClipboardMonitorService.class));
        } else {
            r.a.a.g("ClipboardMonitorService is running");
            // Clears quick download before stopping so a later boot does not restart the monitor.
            getSessionStore().setQuickDownload(false);
            stopService(new Intent(this, ClipboardMonitorService.class));
        }
    }
}

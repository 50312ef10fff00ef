/*
 * Starts ClipboardMonitorService after device boot, but only when PlatformConfig reports a legacy
 * version and the DataManager's quick-download setting is on. The DataManager comes from Koin
 * through a lazy DataManagerInjector, so it is fetched only when the first two checks pass.
 */
package com.lormerix.tvdlite.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lormerix.tvdlite.app.service.ClipboardMonitorService;
import com.lormerix.tvdlite.config.PlatformConfig;
import com.lormerix.tvdlite.manager.DataManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;

import timber.log.Timber;

public final class ClipboardBootReceiver extends BroadcastReceiver implements KoinComponent {

    /**
     * The data manager is resolved lazily on first use, without thread synchronisation (NONE mode).
     */
    private final Lazy dataManager = LazyKt.lazy(LazyThreadSafetyMode.NONE, new DataManagerInjector(this, null, null));

    private final DataManager getDataManager() {
        return (DataManager) dataManager.getValue();
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        // The conditions short-circuit left to right, so a null intent or any other action gives a
        // null or unequal action and stops before the DataManager is resolved.
        if (Intrinsics.areEqual(action, "android.intent.action.BOOT_COMPLETED") &&
            PlatformConfig.isLegacyVersion() &&
            getDataManager().isQuickDownload()
        ) {
            // From Android O on, a service started from the background must be started as a
            // foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (context != null) {
                    context.startForegroundService(new Intent(context, ClipboardMonitorService.class));
                }
            } else {
                // Pre-O behavior.
                if (context != null) {
                    context.startService(new Intent(context, ClipboardMonitorService.class));
                }
            }
        }
    }
}

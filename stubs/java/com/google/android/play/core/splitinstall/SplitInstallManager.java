// Stand-in for Play Core (com.google.android.play:core, not served by any registry): installs and
// uninstalls the on-demand modules that ship in this build ("transcoder"), keeping the installed set
// in SharedPreferences and reporting each install through session states on the main thread.
package com.google.android.play.core.splitinstall;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.Task;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SplitInstallManager {
    /** The on-demand modules of this build. */
    static final List<String> SHIPPED_MODULES = Arrays.asList("transcoder");
    private static final String KEY_INSTALLED = "installed_modules";
    private static int lastSessionId;
    private static final List<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();

    private final SharedPreferences prefs;
    private final Handler main = new Handler(Looper.getMainLooper());

    SplitInstallManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("play_core_split_install", Context.MODE_PRIVATE);
    }

    public Set<String> getInstalledModules() {
        return new HashSet<>(prefs.getStringSet(KEY_INSTALLED, new HashSet<String>()));
    }

    public void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(SplitInstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public Task<Integer> startInstall(SplitInstallRequest request) {
        final List<String> modules = request.getModuleNames();
        // An empty or unknown module list fails with IllegalArgumentException here, where Play
        // Core fails the task with a SplitInstallException.
        if (modules.isEmpty() || !SHIPPED_MODULES.containsAll(modules)) {
            return Task.forException(new IllegalArgumentException("Module unavailable: " + modules));
        }
        final int sessionId;
        synchronized (SplitInstallManager.class) {
            sessionId = ++lastSessionId;
        }
        // Nothing is downloaded: the modules count as installed at once, and statuses 1 to 5 are
        // then posted in order with no session id attached.
        Set<String> installed = getInstalledModules();
        installed.addAll(modules);
        prefs.edit().putStringSet(KEY_INSTALLED, installed).apply();
        for (int status = 1; status <= 5; status++) {
            final SplitInstallSessionState state = new SplitInstallSessionState(status);
            main.post(() -> {
                for (SplitInstallStateUpdatedListener listener : listeners) {
                    listener.onStateUpdate(state);
                }
            });
        }
        return Task.forResult(sessionId);
    }

    public Task<Void> deferredUninstall(List<String> moduleNames) {
        Set<String> installed = getInstalledModules();
        // Removes the modules from the installed set at once, where Play Core only schedules the
        // removal for later.
        installed.removeAll(moduleNames);
        prefs.edit().putStringSet(KEY_INSTALLED, installed).apply();
        return Task.forResult(null);
    }
}

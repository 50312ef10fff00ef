package com.lormerix.tvdlite.app.util;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/**
 * Timber tree for release use: info and above go to the crash-report log, and every logged
 * throwable is recorded as a non-fatal exception; verbose and debug lines are dropped.
 */
public class CrashReportingTree extends Timber.Tree {
    /**
     * The tag is not passed on, so only the message reaches the log.
     */
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // The message is logged even when a throwable follows, so the recorded non-fatal carries
        // this line in its log.
        crashlytics.log(message);
        if (t != null) {
            crashlytics.recordException(t);
        }
    }
}

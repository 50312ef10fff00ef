// Part of the play-services-ads stand-in: every ad load ends, on the main thread, in the failure
// callback with ERROR_CODE_NO_FILL, since the stand-in serves no ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    static void report(final AdListener listener, final Runnable done) {
        new Handler(Looper.getMainLooper()).post(() -> {
            done.run();
            if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }
}

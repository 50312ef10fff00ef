/*
 * Discards every ffmpeg log message; the transcoder registers its shared instance before each
 * transcode.
 */
package com.lormerix.transcoder;

import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;

final class NoOpLogCallback implements LogCallback {
    public static final NoOpLogCallback INSTANCE = new NoOpLogCallback();

    @Override
    public final void apply(LogMessage it) {
    }
}

package com.lormerix.transcoder;

import com.arthenica.mobileffmpeg.g_2;
import com.arthenica.mobileffmpeg.h_2;

/**
 * Log callback that drops every message, shared as a single instance.
 */
final class NoOpLogCallback implements h_2 {
    public static final NoOpLogCallback INSTANCE = new NoOpLogCallback();

    @Override
    public final void a(g_2 it) {
    }
}

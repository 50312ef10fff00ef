/*
 * A shared no-argument function that makes a new ReleaseNoteAdapter on each call; the dialog
 * passes it to a lazy, so one adapter is created on first use.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.release;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdapterProvider extends Lambda<ReleaseNoteAdapter> implements Function0<ReleaseNoteAdapter> {
    public static final AdapterProvider INSTANCE;

    AdapterProvider() {
        super(0);
    }

    @Override
    public final ReleaseNoteAdapter invoke() {
        return new ReleaseNoteAdapter();
    }

    static {
        INSTANCE = new AdapterProvider();
    }
}

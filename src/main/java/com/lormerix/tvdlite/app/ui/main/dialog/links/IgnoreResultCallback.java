/*
 * A single shared, stateless one-argument function that accepts a Boolean, does nothing with it
 * and returns Unit, for calls that require a result callback.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.links;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Callback whose boolean result is ignored
final class IgnoreResultCallback extends Lambda implements Function1 {
    public static final IgnoreResultCallback INSTANCE;

    IgnoreResultCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object arg) {
        // Unboxing means a null argument throws NullPointerException.
        this.invoke(((Boolean) arg).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean it) {
    }

    static {
        INSTANCE = new IgnoreResultCallback();
    }
}

/*
 * Supplies a fragment's argument bundle on demand, as the argument source of a lazy
 * navigation-args holder. invoke reads the arguments on each call and throws IllegalStateException
 * naming the fragment when they are null.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.links;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArgumentsProvider extends Lambda<Bundle> implements Function0<Bundle> {

    @Override
    public final Bundle invoke() {
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            return arguments;
        } else {
            throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
        }
    }

    final Fragment fragment;

    public ArgumentsProvider(Fragment fragment) {
        // Zero is the arity of this Kotlin function, matching Function0.
        super(0);
        this.fragment = fragment;
    }
}

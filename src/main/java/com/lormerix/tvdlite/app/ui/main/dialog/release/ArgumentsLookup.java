/*
 * A no-argument function that returns the fragment's arguments, or throws IllegalStateException
 * when none are set; the dialog hands it to NavArgsLazy.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.release;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArgumentsLookup extends Lambda<Bundle> implements Function0<Bundle> {
    final Fragment fragment;

    @Override
    public final Bundle invoke() {
        // Read on each call rather than at construction, so it can be created before the fragment
        // receives its arguments.
        Bundle arguments = this.fragment.getArguments();
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
        } else {
            return arguments;
        }
    }

    public ArgumentsLookup(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}

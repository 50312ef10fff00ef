/*
 * Supplies the fragment's arguments Bundle to NavArgsLazy in FetchLinkDialog when the navigation
 * arguments are first read.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.fetch;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Lambda;

public final class FetchLinkDialogArguments extends Lambda<Bundle> implements kotlin.jvm.functions.Function0<Bundle> {
    final Fragment fragment;

    public FetchLinkDialogArguments(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Bundle invoke() {
        Bundle arguments = this.fragment.getArguments();
        if (arguments == null) {
            StringBuilder builder = new StringBuilder();
            builder.append("Fragment ");
            builder.append(this.fragment);
            builder.append(" has null arguments");
            String message = builder.toString();
            throw new IllegalStateException(message);
        } else {
            return arguments;
        }
    }
}

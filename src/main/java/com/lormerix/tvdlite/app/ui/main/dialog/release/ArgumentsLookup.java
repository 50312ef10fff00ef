package com.lormerix.tvdlite.app.ui.main.dialog.release;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArgumentsLookup extends Lambda<Bundle> implements Function0<Bundle> {
    final Fragment $this_navArgs;

    @Override
    public final Bundle invoke() {
        Bundle arguments = this.$this_navArgs.getArguments();
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this.$this_navArgs + "" +
                    " has null arguments");
        } else {
            return arguments;
        }
    }

    public ArgumentsLookup(Fragment $receiver) {
        super(0);
        this.$this_navArgs = $receiver;
    }
}

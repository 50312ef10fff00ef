package com.lormerix.tvdlite.app.ui.main.dialog.release;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.f0;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ViewModelProvider extends Lambda implements Function0 {
    final f0 owner;
    final p.b.c.k.a qualifier;
    final Function0 parameters;

    @Override
    public final ViewModel invoke() {
        return p.b.b.a.e.a.a.b(owner, Reflection.b(ReleaseNotesViewModel.class), this.qualifier,
                this.parameters);
    }

    public ViewModelProvider(f0 owner, p.b.c.k.a qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}

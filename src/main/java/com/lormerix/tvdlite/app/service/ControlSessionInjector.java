package com.lormerix.tvdlite.app.service;

import com.lormerix.tvdlite.settings.SettingsStore;

import m.c0.c.a;
import m.c0.d.l_2;
import m.c0.d.p_2;

import p.b.c.c;

/**
 * Lazy initializer that looks up SettingsStore for ClipboardControlService.
 */
public final class ControlSessionInjector extends l_2 implements a {

    public ControlSessionInjector(c receiver, p.b.c.k.a requestedQualifier, a requestedParameters) {
        super(0);

        component = receiver;
        qualifier = requestedQualifier;
        parameters = requestedParameters;
    }

    @Override
    public final Object a() {
        p.b.c.a koin = component.f();
        p.b.c.k.a qualifierArg = qualifier;
        a parametersArg = parameters;
        // Resolves the default SettingsStore binding at first use.
        return koin.e().j().g(p_2.b(SettingsStore.class), qualifierArg, parametersArg);
    }

    final p.b.c.c component;
    final p.b.c.k.a qualifier;
    final a parameters;
}

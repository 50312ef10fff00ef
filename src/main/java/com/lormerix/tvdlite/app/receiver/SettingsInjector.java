package com.lormerix.tvdlite.app.receiver;

import com.lormerix.tvdlite.manager.DataManager;

import m.c0.c.a;
import m.c0.d.l_2;
import m.c0.d.p_2;

import p.b.c.c;

/**
 * Lazy initializer that looks up DataManager from the container this receiver belongs to.
 */
public final class SettingsInjector extends l_2 implements a {

    public SettingsInjector(c receiver, p.b.c.k.a requestedQualifier, a requestedParameters) {
        super(0);

        component = receiver;
        qualifier = requestedQualifier;
        parameters = requestedParameters;
    }

    @Override
    public final Object a() {
        // Resolution happens at call time, so the container must be started before settings are
        // first read.
        p.b.c.a koin = component.f();
        p.b.c.k.a qualifierArg = qualifier;
        a parametersArg = parameters;
        // Null qualifier and parameters mean the default DataManager binding.
        return koin.e().j().g(p_2.b(DataManager.class), qualifierArg, parametersArg);
    }

    final p.b.c.c component;
    final p.b.c.k.a qualifier;
    final a parameters;
}

package com.lormerix.tvdlite.di;

import org.koin.core.module.Module;

/**
 * Holds the Koin module whose definitions come from NetworkModuleDefinitions, built once at class
 * load.
 */
public final class NetworkModule {

    private static final Module module = p.b.d.a.b(false, false, NetworkModuleDefinitions.INSTANCE, 3, null);

    public static final Module getModule() {
        return module;
    }
}

/*
 * Holds the network Koin module, built once at class load from NetworkModuleDefinitions and
 * returned unchanged by getModule.
 */
package com.lormerix.tvdlite.di;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

public final class NetworkModule {

    private static final Module module = ModuleKt.module(false, false, NetworkModuleDefinitions.INSTANCE);

    public static final Module getModule() {
        return module;
    }
}

/*
 * Exposes one Koin module that holds the view model definitions added by AppModuleDefinition.
 */
package com.lormerix.tvdlite.di;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

public final class AppModule {
    private static final Module module;

    static {
        // Built once, when the class initialises, with both module flags false.
        module = ModuleKt.module(false, false, AppModuleDefinition.INSTANCE);
    }

    public static final Module getModule() {
        return module;
    }
}

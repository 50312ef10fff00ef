package com.lormerix.tvdlite.di;

/**
 * Holds the single dependency module built once when the class loads; every caller of getModule
 * gets the same instance.
 */
public final class AppModule {
    private static final p.b.c.i.a module;

    static {
        // The module is built from AppModuleDefinition, which registers all view model definitions
        // when invoked on the new module.
        p.b.c.i.a koinModule = p.b.d.a.b(false, false, AppModuleDefinition.INSTANCE, 3, (Object) null);
        module = koinModule;
    }

    public static final p.b.c.i.a getModule() {
        return module;
    }
}

package com.lormerix.tvdlite.di;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.e0;
import kotlinx.coroutines.f0;
import kotlinx.coroutines.t0;

import p.b.c.e.e_2;
import p.b.c.e.f_2;

/**
 * Holds one definition, which yields the shared coroutine scope under the string qualifier
 * "coroutineScopeIO"; anything looking it up must use that exact string.
 */
public final class CoroutineModule {

    private static final p.b.c.i.a coroutineModule = p.b.d.a.b(
        false,
        false,
        CoroutineModuleConfig.INSTANCE,
        3,
        null);

    /**
     * Body of the module: invoked once with the module being built, and registers its definition
     * into it.
     */
    static final class CoroutineModuleConfig extends Lambda implements Function1<p.b.c.i.a, Unit> {

        public static final CoroutineModuleConfig INSTANCE = new CoroutineModuleConfig();

        CoroutineModuleConfig() {
            super(1);
        }

        /**
         * Makes the scope on each resolution of its definition; it reads nothing from the
         * container or the parameters.
         */
        static final class IoScopeFactory extends Lambda implements Function2<p.b.c.m.a, p.b.c.j.a, e0> {
            public static final IoScopeFactory INSTANCE = new IoScopeFactory();

            IoScopeFactory() {
                super(2);
            }

            @Override
            public final e0 invoke(p.b.c.m.a single, p.b.c.j.a parametersHolder) {
                Intrinsics.checkNotNullParameter(single, "$receiver");
                Intrinsics.checkNotNullParameter(parametersHolder, "it");
                return f0.a(t0.b());
            }
        }

        public final void configure(p.b.c.i.a module) {
            Intrinsics.checkNotNullParameter(module, "$receiver");

            // The string qualifier lets this scope sit beside another unqualified scope definition
            // of the same type.
            p.b.c.k.c qualifier = p.b.c.k.b.b("coroutineScopeIO");
            IoScopeFactory ioScopeFactory = IoScopeFactory.INSTANCE;
            p.b.c.e.d definitions = p.b.c.e.d.a;
            p.b.c.m.c scope = module.b();
            f_2 options = module.d(false, false);
            e_2 secondaryTypes = e_2.Single;
            List emptyList = CollectionsKt.emptyList();
            // 384 marks the last two constructor arguments as defaults
            p.b.c.m.c.g(scope, new p.b.c.e.a(scope, Reflection.b(e0.class),
                qualifier, ioScopeFactory, secondaryTypes, emptyList, options, null, null, 384, null),
                false, 2, null);
        }

        @Override
        public Unit invoke(p.b.c.i.a module) {
            configure(module);
            return Unit.INSTANCE;
        }
    }

    public static final p.b.c.i.a getCoroutineModule() {
        return coroutineModule;
    }
}

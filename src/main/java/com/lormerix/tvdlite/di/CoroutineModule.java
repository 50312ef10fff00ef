/*
 * Builds a Koin module that holds one singleton CoroutineScope running on the IO dispatcher,
 * registered under the qualifier "coroutineScopeIO". When the class initializes, ModuleKt.module
 * hands a fresh Module to CoroutineModuleConfig. Its configure step saves a single-kind
 * BeanDefinition whose factory is IoScopeFactory into the module's root scope. getCoroutineModule
 * then returns that same Module for loading into the container.
 */
package com.lormerix.tvdlite.di;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Callbacks;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import org.koin.core.scope.ScopeDefinition;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.StringQualifier;
import org.koin.dsl.ModuleKt;

public final class CoroutineModule {

    /**
     * Both flags are false, so the definitions in this module are not created eagerly at start and
     * are not marked to override existing ones.
     */
    private static final Module coroutineModule = ModuleKt.module(false, false, CoroutineModuleConfig.INSTANCE);

    static final class CoroutineModuleConfig extends Lambda<Unit> implements Function1<Module, Unit> {

        public static final CoroutineModuleConfig INSTANCE = new CoroutineModuleConfig();

        /**
         * The arity of 1 matches Function1: the Module receiver is its only argument.
         */
        CoroutineModuleConfig() {
            super(1);
        }

        /**
         * The arity of 2 matches Koin's definition signature of resolving scope plus parameters.
         * Both arguments are checked for null but otherwise ignored.
         */
        static final class IoScopeFactory extends Lambda<CoroutineScope> implements Function2<Scope, DefinitionParameters, CoroutineScope> {
            public static final IoScopeFactory INSTANCE = new IoScopeFactory();

            IoScopeFactory() {
                super(2);
            }

            @Override
            public final CoroutineScope invoke(Scope single, DefinitionParameters parametersHolder) {
                Intrinsics.checkNotNullParameter(single, "$receiver");
                Intrinsics.checkNotNullParameter(parametersHolder, "it");
                // CoroutineScope() adds a Job because the IO dispatcher context carries none, so
                // cancelling this scope cancels every coroutine launched in it. As a Kind.Single
                // definition, that one scope is shared by all consumers.
                return CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
            }
        }

        public final void configure(Module module) {
            Intrinsics.checkNotNullParameter(module, "$receiver");

            // Callers must request the same named qualifier. An unqualified request for
            // CoroutineScope does not match this definition.
            StringQualifier qualifier = QualifierKt.named("coroutineScopeIO");
            IoScopeFactory ioScopeFactory = IoScopeFactory.INSTANCE;
            ScopeDefinition scope = module.getRootScope();
            Options options = module.makeOptions(false, false);
            Kind kind = Kind.Single;
            List secondaryTypes = CollectionsKt.emptyList();
            scope.save(new BeanDefinition<>(scope, Reflection.getOrCreateKotlinClass(CoroutineScope.class),
                qualifier, ioScopeFactory, kind, secondaryTypes, options, new Properties(), new Callbacks()), false);
        }

        @Override
        public Unit invoke(Module module) {
            // Returning Unit satisfies the Kotlin Function1 type that ModuleKt.module expects.
            configure(module);
            return Unit.INSTANCE;
        }
    }

    public static final Module getCoroutineModule() {
        return coroutineModule;
    }
}

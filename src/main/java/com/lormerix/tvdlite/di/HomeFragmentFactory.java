/*
 * Builds a new HomeViewModel on each Koin lookup from the scope's Context, DataManager and the
 * CoroutineScope named "coroutineScopeIO". AppModuleDefinition registers INSTANCE as the home view
 * model's factory.
 */
package com.lormerix.tvdlite.di;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.scope.Scope;

import com.lormerix.tvdlite.app.ui.main.fragment.home.HomeViewModel;
import com.lormerix.tvdlite.manager.DataManager;

final class HomeFragmentFactory extends Lambda<HomeViewModel> implements Function2<Scope, DefinitionParameters, HomeViewModel> {
    /**
     * Shared by the module definition; invoke holds no state, so one instance is enough.
     */
    public static final HomeFragmentFactory INSTANCE = new HomeFragmentFactory();

    HomeFragmentFactory() {
        super(2);
    }

    @Override
    public final HomeViewModel invoke(Scope scope, DefinitionParameters parameters) {
        // Both null checks run before any lookup, so a null argument throws before a dependency is
        // resolved.
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // Context and DataManager resolve by class alone; the coroutine scope needs the
        // "coroutineScopeIO" name as well.
        return new HomeViewModel((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (DataManager) scope.get(Reflection.getOrCreateKotlinClass(DataManager.class), null, null), (CoroutineScope) scope.get(Reflection.getOrCreateKotlinClass(CoroutineScope.class), QualifierKt.named("coroutineScopeIO"), null));
    }
}

/*
 * Returns a new RecentViewModel each time Koin calls it, using the scope's Context, DataManager
 * and the CoroutineScope named "coroutineScopeIO". AppModuleDefinition registers INSTANCE under
 * RecentViewModel, so every request for that class ends here.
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

import com.lormerix.tvdlite.app.ui.main.fragment.recent.RecentViewModel;
import com.lormerix.tvdlite.manager.DataManager;

final class RecentFragmentFactory extends Lambda<RecentViewModel> implements Function2<Scope, DefinitionParameters, RecentViewModel> {
    /**
     * Stateless shared instance passed to the module definition.
     */
    public static final RecentFragmentFactory INSTANCE = new RecentFragmentFactory();

    RecentFragmentFactory() {
        // Arity 2 for the scope and parameters arguments.
        super(2);
    }

    @Override
    public final RecentViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // The parameters argument is never read; Context and DataManager resolve by class, the
        // coroutine scope by class and name, and all three go to the constructor in that order.
        return new RecentViewModel((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (DataManager) scope.get(Reflection.getOrCreateKotlinClass(DataManager.class), null, null), (CoroutineScope) scope.get(Reflection.getOrCreateKotlinClass(CoroutineScope.class), QualifierKt.named("coroutineScopeIO"), null));
    }
}

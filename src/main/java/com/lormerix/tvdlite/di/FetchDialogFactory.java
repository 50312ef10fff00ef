/*
 * Constructs a new FetchLinkPresenter from the Context, the DataManager and the CoroutineScope
 * named "coroutineScopeIO", each resolved from the Koin scope it receives. AppModuleDefinition
 * registers INSTANCE as the presenter's factory, so every lookup runs invoke again.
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

import com.lormerix.tvdlite.app.ui.main.dialog.fetch.FetchLinkPresenter;
import com.lormerix.tvdlite.manager.DataManager;

final class FetchDialogFactory extends Lambda<FetchLinkPresenter> implements Function2<Scope, DefinitionParameters, FetchLinkPresenter> {
    public static final FetchDialogFactory INSTANCE = new FetchDialogFactory();

    FetchDialogFactory() {
        // Arity 2 matches the scope and parameters that invoke takes.
        super(2);
    }

    @Override
    public final FetchLinkPresenter invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // Argument order must match the FetchLinkPresenter constructor; only the coroutine scope
        // lookup carries a qualifier, and none passes parameters.
        return new FetchLinkPresenter((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (DataManager) scope.get(Reflection.getOrCreateKotlinClass(DataManager.class), null, null), (CoroutineScope) scope.get(Reflection.getOrCreateKotlinClass(CoroutineScope.class), QualifierKt.named("coroutineScopeIO"), null));
    }
}

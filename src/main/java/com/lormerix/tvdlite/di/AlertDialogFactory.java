/*
 * Builds a new AppAlertViewModel each time Koin runs this factory, taking the Context, the
 * DataManager and the CoroutineScope named "coroutineScopeIO" from the scope it is given.
 * AppModuleDefinition registers the shared INSTANCE as the factory for the alert view model.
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

import com.lormerix.tvdlite.app.ui.main.dialog.alert.AppAlertViewModel;
import com.lormerix.tvdlite.manager.DataManager;

final class AlertDialogFactory extends Lambda<AppAlertViewModel> implements Function2<Scope, DefinitionParameters, AppAlertViewModel> {
    /**
     * One stateless instance serves every lookup, since invoke keeps nothing between calls.
     */
    public static final AlertDialogFactory INSTANCE = new AlertDialogFactory();

    AlertDialogFactory() {
        super(2);
    }

    @Override
    public final AppAlertViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // Arguments go in constructor order; Context and DataManager are looked up by class alone,
        // the coroutine scope by class plus its name, and no lookup passes parameters.
        return new AppAlertViewModel((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (DataManager) scope.get(Reflection.getOrCreateKotlinClass(DataManager.class), null, null), (CoroutineScope) scope.get(Reflection.getOrCreateKotlinClass(CoroutineScope.class), QualifierKt.named("coroutineScopeIO"), null));
    }
}

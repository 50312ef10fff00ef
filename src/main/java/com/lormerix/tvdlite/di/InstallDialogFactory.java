/*
 * Creates a fresh InstallModuleViewModel whenever Koin runs this factory, resolving its Context,
 * DataManager and the CoroutineScope named "coroutineScopeIO" from the passed scope.
 * AppModuleDefinition registers INSTANCE under the install view model's class.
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

import com.lormerix.tvdlite.app.ui.main.dialog.install.InstallModuleViewModel;
import com.lormerix.tvdlite.manager.DataManager;

final class InstallDialogFactory extends Lambda<InstallModuleViewModel> implements Function2<Scope, DefinitionParameters, InstallModuleViewModel> {
    public static final InstallDialogFactory INSTANCE = new InstallDialogFactory();

    InstallDialogFactory() {
        // Arity 2 for the two arguments of invoke.
        super(2);
    }

    @Override
    public final InstallModuleViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // The parameters argument is checked but unused, so any values a caller supplies at lookup
        // never reach the view model; arguments follow constructor order.
        return new InstallModuleViewModel((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (DataManager) scope.get(Reflection.getOrCreateKotlinClass(DataManager.class), null, null), (CoroutineScope) scope.get(Reflection.getOrCreateKotlinClass(CoroutineScope.class), QualifierKt.named("coroutineScopeIO"), null));
    }
}

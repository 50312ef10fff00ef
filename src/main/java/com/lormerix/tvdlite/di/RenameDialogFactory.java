/*
 * Makes a new DownloadRenameViewModel per Koin request from the given scope's Context, DataManager
 * and CoroutineScope named "coroutineScopeIO". AppModuleDefinition registers INSTANCE as the
 * rename view model's factory.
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

import com.lormerix.tvdlite.app.ui.main.dialog.rename.DownloadRenameViewModel;
import com.lormerix.tvdlite.manager.DataManager;

final class RenameDialogFactory extends Lambda<DownloadRenameViewModel> implements Function2<Scope, DefinitionParameters, DownloadRenameViewModel> {
    /**
     * Shared stateless instance; invoke keeps no data between calls.
     */
    public static final RenameDialogFactory INSTANCE = new RenameDialogFactory();

    RenameDialogFactory() {
        // Arity 2 matches the two arguments of invoke.
        super(2);
    }

    @Override
    public final DownloadRenameViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // Context and DataManager are found by class alone, the coroutine scope by class plus the
        // "coroutineScopeIO" name; the definition parameters are not forwarded, and the results go
        // to the constructor in order.
        return new DownloadRenameViewModel((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (DataManager) scope.get(Reflection.getOrCreateKotlinClass(DataManager.class), null, null), (CoroutineScope) scope.get(Reflection.getOrCreateKotlinClass(CoroutineScope.class), QualifierKt.named("coroutineScopeIO"), null));
    }
}

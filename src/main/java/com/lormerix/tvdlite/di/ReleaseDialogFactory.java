/*
 * Returns a new ReleaseNotesViewModel on each Koin lookup, built from the Context, the DataManager
 * and the CoroutineScope named "coroutineScopeIO" in the supplied scope. AppModuleDefinition
 * registers INSTANCE for the release notes view model.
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

import com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesViewModel;
import com.lormerix.tvdlite.manager.DataManager;

final class ReleaseDialogFactory extends Lambda<ReleaseNotesViewModel> implements Function2<Scope, DefinitionParameters, ReleaseNotesViewModel> {
    /**
     * Single stateless instance reused for every definition lookup.
     */
    public static final ReleaseDialogFactory INSTANCE = new ReleaseDialogFactory();

    ReleaseDialogFactory() {
        super(2);
    }

    @Override
    public final ReleaseNotesViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        // Checked for null even though the parameters are not used afterwards.
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // Lookups pass no parameters; only the coroutine scope lookup adds a qualifier, and the
        // argument order must match the constructor.
        return new ReleaseNotesViewModel((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (DataManager) scope.get(Reflection.getOrCreateKotlinClass(DataManager.class), null, null), (CoroutineScope) scope.get(Reflection.getOrCreateKotlinClass(CoroutineScope.class), QualifierKt.named("coroutineScopeIO"), null));
    }
}

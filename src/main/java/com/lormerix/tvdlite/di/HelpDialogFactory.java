/*
 * Constructs a new HelpViewModel from the Context and DataManager found in the given Koin scope,
 * and is the one factory here that takes no coroutine scope. AppModuleDefinition registers
 * INSTANCE for the help view model.
 */
package com.lormerix.tvdlite.di;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import com.lormerix.tvdlite.app.ui.main.dialog.help.HelpViewModel;
import com.lormerix.tvdlite.manager.DataManager;

final class HelpDialogFactory extends Lambda<HelpViewModel> implements Function2<Scope, DefinitionParameters, HelpViewModel> {
    public static final HelpDialogFactory INSTANCE = new HelpDialogFactory();

    HelpDialogFactory() {
        super(2);
    }

    @Override
    public final HelpViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // The definition parameters are only null-checked, never read; both lookups pass no
        // qualifier and no parameters.
        return new HelpViewModel((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (DataManager) scope.get(Reflection.getOrCreateKotlinClass(DataManager.class), null, null));
    }
}

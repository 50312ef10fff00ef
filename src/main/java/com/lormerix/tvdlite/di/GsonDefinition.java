/*
 * Koin definition for Gson that ignores its scope and parameters and simply delegates to
 * GsonFactory, because Gson has no dependencies of its own.
 */
package com.lormerix.tvdlite.di;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class GsonDefinition extends Lambda<Gson> implements Function2<Scope, DefinitionParameters, Gson> {

    public static final GsonDefinition INSTANCE = new GsonDefinition();

    GsonDefinition() {
        super(2);
    }

    @Override
    public final Gson invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Runs once per container, since Gson is registered as a single and its result is reused.
        return GsonFactory.INSTANCE.invoke();
    }
}

/*
 * Koin definition that builds the shared HTTP cache by looking up the Context bound in the
 * resolving scope and handing it to CacheFactory, so the cache location follows whichever Context
 * the app registered.
 */
package com.lormerix.tvdlite.di;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import okhttp3.Cache;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class CacheDefinition extends Lambda<Cache> implements Function2<Scope, DefinitionParameters, Cache> {

    public static final CacheDefinition INSTANCE = new CacheDefinition();

    CacheDefinition() {
        super(2);
    }

    @Override
    public final Cache invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Resolution fails here if no Context is bound; the null qualifier and parameters select
        // the single unnamed binding.
        return CacheFactory.INSTANCE.invoke(
                (Context) receiver.get(
                        Reflection.getOrCreateKotlinClass(Context.class),
                        null, null)
        );
    }
}

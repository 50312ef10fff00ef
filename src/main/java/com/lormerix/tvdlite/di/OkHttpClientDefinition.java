/*
 * Koin definition for OkHttpClient that resolves the shared Cache from the scope and passes it to
 * OkHttpClientFactory, so client requests can reuse responses stored on disk.
 */
package com.lormerix.tvdlite.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class OkHttpClientDefinition extends Lambda<OkHttpClient> implements Function2<Scope, DefinitionParameters, OkHttpClient> {

    public static final OkHttpClientDefinition INSTANCE = new OkHttpClientDefinition();

    OkHttpClientDefinition() {
        super(2);
    }

    @Override
    public final OkHttpClient invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Getting Cache may first build it from the registered Context; the same cache is reused
        // because both bindings are singles.
        return OkHttpClientFactory.INSTANCE.invoke((Cache) receiver.get(Reflection.getOrCreateKotlinClass(Cache.class),
                null, null));
    }
}

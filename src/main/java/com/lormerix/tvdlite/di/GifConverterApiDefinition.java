/*
 * Koin definition for GifConverterApi that fetches the shared Retrofit from the scope and
 * delegates to GifConverterApiFactory, so this API shares base URL, converters and HTTP client
 * with CheckoutApi.
 */
package com.lormerix.tvdlite.di;

import com.lormerix.tvdlite.app.data.remote.gif.GifConverterApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import retrofit2.Retrofit;

final class GifConverterApiDefinition extends Lambda<GifConverterApi> implements Function2<Scope, DefinitionParameters, GifConverterApi> {

    public static final GifConverterApiDefinition INSTANCE = new GifConverterApiDefinition();

    GifConverterApiDefinition() {
        super(2);
    }

    @Override
    public final GifConverterApi invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Getting Retrofit may first build Gson, Cache and OkHttpClient on first use; later calls
        // reuse the same instances because all are singles.
        return GifConverterApiFactory.INSTANCE.invoke(
                (Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null));
    }
}

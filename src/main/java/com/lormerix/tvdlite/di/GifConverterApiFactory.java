/*
 * Turns a Retrofit instance into an implementation of the GifConverterApi interface.
 */
package com.lormerix.tvdlite.di;

import com.lormerix.tvdlite.app.data.remote.gif.GifConverterApi;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;

final class GifConverterApiFactory extends Lambda<GifConverterApi> implements Function1<Retrofit, GifConverterApi> {

    public static final GifConverterApiFactory INSTANCE = new GifConverterApiFactory();

    GifConverterApiFactory() {
        super(1);
    }

    @Override
    public final GifConverterApi invoke(Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        // Retrofit returns a proxy whose methods issue the HTTP calls declared by
        // GifConverterApi's annotations; each invoke creates a new proxy, so one shared instance
        // depends on the Koin single.
        return retrofit.create(GifConverterApi.class);
    }
}

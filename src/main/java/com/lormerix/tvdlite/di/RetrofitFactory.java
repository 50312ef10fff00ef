/*
 * Assembles the Retrofit instance from a fixed base URL, Gson and scalar body converters, an
 * RxJava 2 call adapter and the given HTTP client.
 */
package com.lormerix.tvdlite.di;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

final class RetrofitFactory extends Lambda<Retrofit> implements Function2<Gson, OkHttpClient, Retrofit> {

    public static final RetrofitFactory INSTANCE = new RetrofitFactory();

    RetrofitFactory() {
        super(2);
    }

    @Override
    public final Retrofit invoke(Gson gson, OkHttpClient client) {
        Intrinsics.checkParameterIsNotNull(gson, "gson");
        Intrinsics.checkParameterIsNotNull(client, "client");
        Retrofit.Builder builder = new Retrofit.Builder();
        // Relative paths in the API interfaces resolve against this base, which Retrofit requires
        // to end with a slash.
        builder.baseUrl("https://api.github.com/");
        // Converter factories are consulted in the order added, so moving this line relative to
        // the scalars converter changes which one handles a body type.
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        // Lets API methods return RxJava 2 types such as Single or Observable instead of Call.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.client(client);
        Retrofit build = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(build, "Retrofit.Builder()\n     \u2026\n                .build()");
        return build;
    }
}

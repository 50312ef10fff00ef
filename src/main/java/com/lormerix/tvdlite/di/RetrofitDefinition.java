package com.lormerix.tvdlite.di;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import okhttp3.OkHttpClient;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import retrofit2.Retrofit;

/**
 * Builds the shared Retrofit from the Gson and OkHttpClient singletons.
 */
final class RetrofitDefinition extends Lambda<Retrofit> implements Function2<Scope, DefinitionParameters, Retrofit> {

    public static final RetrofitDefinition INSTANCE = new RetrofitDefinition();

    RetrofitDefinition() {
        super(2);
    }

    @Override
    public final Retrofit invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.c(receiver, "$receiver");
        Intrinsics.c(it, "it");
        return RetrofitFactory.INSTANCE.invoke(
                (Gson) receiver.g(Reflection.b(Gson.class), null, null),
                (OkHttpClient) receiver.g(Reflection.b(OkHttpClient.class), null, null));
    }
}

/*
 * Koin definition for Retrofit that resolves Gson and OkHttpClient from the scope and passes them
 * to RetrofitFactory, joining the JSON setup and HTTP client into one Retrofit shared by both API
 * definitions.
 */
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

final class RetrofitDefinition extends Lambda<Retrofit> implements Function2<Scope, DefinitionParameters, Retrofit> {

    public static final RetrofitDefinition INSTANCE = new RetrofitDefinition();

    RetrofitDefinition() {
        super(2);
    }

    @Override
    public final Retrofit invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Gson is looked up before OkHttpClient because Java evaluates arguments left to right;
        // either lookup fails if its binding is missing.
        return RetrofitFactory.INSTANCE.invoke(
                (Gson) receiver.get(Reflection.getOrCreateKotlinClass(Gson.class), null, null),
                (OkHttpClient) receiver.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null));
    }
}

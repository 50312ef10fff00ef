/*
 * Koin definition for CheckoutApi that pulls the shared Retrofit from the scope and delegates to
 * CheckoutApiFactory, so the API uses the same base URL, converters and HTTP client as the rest of
 * the module.
 */
package com.lormerix.tvdlite.di;

import com.lormerix.tvdlite.app.data.remote.checkout.CheckoutApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import retrofit2.Retrofit;

final class CheckoutApiDefinition extends Lambda<CheckoutApi> implements Function2<Scope, DefinitionParameters, CheckoutApi> {

    public static final CheckoutApiDefinition INSTANCE = new CheckoutApiDefinition();

    CheckoutApiDefinition() {
        super(2);
    }

    @Override
    public final CheckoutApi invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Getting Retrofit may first build Gson, Cache and OkHttpClient, since those singles are
        // created on first request.
        return CheckoutApiFactory.INSTANCE.invoke((Retrofit) receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class),
                null, null));
    }
}

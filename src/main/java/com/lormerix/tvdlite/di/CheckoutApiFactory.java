/*
 * Turns a Retrofit instance into an implementation of the CheckoutApi interface.
 */
package com.lormerix.tvdlite.di;

import com.lormerix.tvdlite.app.data.remote.checkout.CheckoutApi;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;

final class CheckoutApiFactory extends Lambda<CheckoutApi> implements Function1<Retrofit, CheckoutApi> {

    public static final CheckoutApiFactory INSTANCE = new CheckoutApiFactory();

    CheckoutApiFactory() {
        super(1);
    }

    @Override
    public final CheckoutApi invoke(Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        // Retrofit returns a proxy whose methods issue the HTTP calls declared by CheckoutApi's
        // annotations; each invoke makes a new proxy, so sharing one relies on the Koin single.
        return retrofit.create(CheckoutApi.class);
    }
}

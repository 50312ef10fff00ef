/*
 * Implements the method-free CheckoutRepository; its constructor only rejects a null CheckoutApi.
 */
package com.lormerix.tvdlite.app.data.remote.checkout;

import kotlin.jvm.internal.Intrinsics;

public final class CheckoutRepositoryImpl implements CheckoutRepository {

    public CheckoutRepositoryImpl(CheckoutApi api) {
        Intrinsics.checkParameterIsNotNull(api, "api");
    }

}

package com.lormerix.tvdlite.app.data.remote.checkout;

import m.c0.d.k_2;

/**
 * Checks only that the api is non-null; the api is not kept.
 */
public final class CheckoutRepositoryImpl implements CheckoutRepository {

    public CheckoutRepositoryImpl(CheckoutApi api) {
        k_2.c(api, "api");
    }

}

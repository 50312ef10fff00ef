package com.lormerix.tvdlite.app.data.remote.checkout;

import com.lormerix.tvdlite.app.data.model.api.PurchaseData;
import com.lormerix.tvdlite.app.data.model.api.PurchaseStatus;
import com.lormerix.tvdlite.app.data.model.api.Result;

import k.a.f_2;

import q.m_2;
import q.s.i_2;
import q.s.n_2;

/**
 * Remote purchase endpoint; the Authorization header is passed per call rather than attached
 * globally.
 */
public interface CheckoutApi {

    @n_2("https://billing-host.example/api/purchase?verify")
    f_2<m_2<Result<PurchaseStatus>>> purchase(@i_2("Authorization") String authorization, @q.s.a PurchaseData payload);

}

/*
 * Retrofit definition of one purchase call: it posts PurchaseData with an Authorization header to
 * an absolute url, which overrides any base url, and emits the raw Response wrapping
 * Result<PurchaseStatus>.
 */
package com.lormerix.tvdlite.app.data.remote.checkout;

import com.lormerix.tvdlite.app.data.model.api.PurchaseData;
import com.lormerix.tvdlite.app.data.model.api.PurchaseStatus;
import com.lormerix.tvdlite.app.data.model.api.Result;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CheckoutApi {

    @POST("https://billing-host.example/api/purchase?verify")
    Single<Response<Result<PurchaseStatus>>> purchase(@Header("Authorization") String authorization, @Body PurchaseData payload);

}

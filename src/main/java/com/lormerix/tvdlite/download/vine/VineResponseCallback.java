package com.lormerix.tvdlite.download.vine;

import com.twitter.sdk.android.core.models.Tweet;

import io.reactivex.ObservableEmitter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bridges a Retrofit callback to an RxJava emitter.
 */
public final class VineResponseCallback implements Callback<Tweet> {
  final ObservableEmitter<Response<Tweet>> subscriber;

  VineResponseCallback(ObservableEmitter<Response<Tweet>> subscriber) {
    this.subscriber = subscriber;
  }

  /**
   * Emits the response and completes, so subscribers see one item; non-2xx responses arrive here
   * too, not in onFailure.
   */
  @Override
  public void onResponse(Call<Tweet> call, Response<Tweet> response) {
    this.subscriber.onNext(response);
    this.subscriber.onComplete();
  }

  /**
   * Only network or conversion failures reach this path; HTTP error codes go through onResponse.
   */
  @Override
  public void onFailure(Call<Tweet> call, Throwable t) {
    this.subscriber.onError(t);
  }
}

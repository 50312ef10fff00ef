/*
 * Declares the Vine lookups: a blocking call returning a DownloadResponse for a post id and screen
 * name, and an Observable of the raw status response.
 */
package com.lormerix.tvdlite.download.vine;

import com.lormerix.tvdlite.app.data.model.other.DownloadResponse;
import com.twitter.sdk.android.core.models.Tweet;

import io.reactivex.Observable;

import retrofit2.Response;

public interface VineLinkSource {
  DownloadResponse getVineVideoLinks(String vineId,
                                                  String screenName);

  Observable<Response<Tweet>> observeVideoResponse(long vineId);
}

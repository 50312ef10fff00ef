/*
 * Repository contract for turning a MediaLink into a GIF Image, delivered as a Single of the raw
 * Response.
 */
package com.lormerix.tvdlite.app.data.remote.gif;

import com.lormerix.tvdlite.app.data.model.api.Image;
import com.lormerix.tvdlite.app.data.model.api.MediaLink;

import io.reactivex.Single;

import retrofit2.Response;

public interface GifRepository {

    Single<Response<Image>> getDirectGifImage(MediaLink mediaLink);

}

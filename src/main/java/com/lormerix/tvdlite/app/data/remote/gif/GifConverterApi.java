/*
 * Retrofit calls to a media service, each posting a JSON body and emitting a raw Response. The two
 * getDirectGifImage overloads differ only by body type: Media goes to the convert endpoint and
 * MediaLink to direct_convert. getProbe turns a MediaLink into Media.
 */
package com.lormerix.tvdlite.app.data.remote.gif;

import com.lormerix.tvdlite.app.data.model.api.Image;
import com.lormerix.tvdlite.app.data.model.api.Media;
import com.lormerix.tvdlite.app.data.model.api.MediaLink;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GifConverterApi {

    @POST("https://media-service.example/api/gif/convert")
    Single<Response<Image>> getDirectGifImage(
            @Body Media media
    );

    @POST("https://media-service.example/api/gif/direct_convert")
    Single<Response<Image>> getDirectGifImage(
            @Body MediaLink media
    );

    @POST("https://media-service.example/api/gif/probe")
    Single<Response<Media>> getProbe(
            @Body MediaLink media
    );

}

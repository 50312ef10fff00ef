/*
 * Passes GIF requests to GifConverterApi unchanged, after rejecting a null argument.
 */
package com.lormerix.tvdlite.app.data.remote.gif;

import com.lormerix.tvdlite.app.data.model.api.Image;
import com.lormerix.tvdlite.app.data.model.api.MediaLink;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

public final class GifRepositoryImpl implements GifRepository {

    private final GifConverterApi gifConverterApi;

    public GifRepositoryImpl(GifConverterApi api) {
        Intrinsics.checkParameterIsNotNull(api, "api");
        gifConverterApi = api;
    }

    @Override
    public Single<Response<Image>> getDirectGifImage(MediaLink mediaLink) {
        Intrinsics.checkParameterIsNotNull(mediaLink, "media");
        // Overload resolution on the MediaLink type picks the direct_convert call; nothing is
        // cached or retried here.
        return gifConverterApi.getDirectGifImage(mediaLink);
    }

}

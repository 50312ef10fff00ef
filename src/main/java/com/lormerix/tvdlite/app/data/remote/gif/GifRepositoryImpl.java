package com.lormerix.tvdlite.app.data.remote.gif;

import com.lormerix.tvdlite.app.data.model.api.Image;
import com.lormerix.tvdlite.app.data.model.api.MediaLink;

import k.a.f_2;

import m.c0.d.k_2;

import q.m_2;

/**
 * Passes calls straight through to GifConverterApi with no caching or mapping.
 */
public final class GifRepositoryImpl implements GifRepository {

    private final GifConverterApi gifConverterApi;

    public GifRepositoryImpl(GifConverterApi api) {
        k_2.c(api, "api");
        gifConverterApi = api;
    }

    @Override
    public f_2<m_2<Image>> getDirectGifImage(MediaLink mediaLink) {
        // Fails fast on a null link before any request is built.
        k_2.c(mediaLink, "media");
        // MediaLink selects the direct_convert overload.
        return gifConverterApi.getDirectGifImage(mediaLink);
    }

}

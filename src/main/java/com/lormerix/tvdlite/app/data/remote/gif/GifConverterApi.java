package com.lormerix.tvdlite.app.data.remote.gif;

import com.lormerix.tvdlite.app.data.model.api.Image;
import com.lormerix.tvdlite.app.data.model.api.Media;
import com.lormerix.tvdlite.app.data.model.api.MediaLink;

import k.a.f_2;

import q.m_2;
import q.s.n_2;

/**
 * Two overloads share the name getDirectGifImage but post to different endpoints, chosen by
 * argument type: Media or MediaLink.
 */
public interface GifConverterApi {

    @n_2("https://media-service.example/api/gif/convert")
    f_2<m_2<Image>> getDirectGifImage(
            @q.s.a Media media
    );

    @n_2("https://media-service.example/api/gif/direct_convert")
    f_2<m_2<Image>> getDirectGifImage(
            @q.s.a MediaLink media
    );

    /**
     * Posts a link and returns the Media description for it.
     */
    @n_2("https://media-service.example/api/gif/probe")
    f_2<m_2<Media>> getProbe(
            @q.s.a MediaLink media
    );

}

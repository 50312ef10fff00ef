package com.lormerix.tvdlite.app.data.remote.gif;

import com.lormerix.tvdlite.app.data.model.api.Image;
import com.lormerix.tvdlite.app.data.model.api.MediaLink;

import k.a.f_2;

import q.m_2;

/**
 * Only the link-based conversion is exposed.
 */
public interface GifRepository {

    f_2<m_2<Image>> getDirectGifImage(MediaLink mediaLink);

}

/*
 * Declares two lookups that each turn a link, either a media URL or a share link, into a
 * DownloadResponse.
 */
package com.lormerix.tvdlite.download.api;

import com.lormerix.tvdlite.app.data.model.other.DownloadResponse;

public interface MediaLinkResolver {
  DownloadResponse resolveMediaLink(String mediaUrl);
  DownloadResponse resolveShareLink(String shareLink);
}

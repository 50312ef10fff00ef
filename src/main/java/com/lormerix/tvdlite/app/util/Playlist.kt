/*
 * Serializable holder for a playlist's video URLs, titles, types and optional ids, compared by
 * array contents rather than array identity.
 */
package com.lormerix.tvdlite.app.util

import java.io.Serializable

class Playlist(
    var videoUrl: Array<String>,
    var videoTitle: Array<String>,
    var videoType: Array<String>,
    var videoId: Array<String>?
) : Serializable {

    /**
     * Only the videoUrl contents decide equality, in order, so titles, types and ids may differ;
     * hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Playlist

        if (!videoUrl.contentEquals(other.videoUrl)) return false

        return true
    }

    override fun hashCode(): Int {
        return videoUrl.contentHashCode()
    }

    override fun toString(): String {
        // videoId may be null; contentToString then prints null.
        return "Playlist(videoUrl=${videoUrl.contentToString()}, videoTitle=${videoTitle.contentToString()}, videoType=${videoType.contentToString()}, videoId=${videoId.contentToString()})"
    }
}

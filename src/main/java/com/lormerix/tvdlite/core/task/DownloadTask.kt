/*
 * Reads each media URL's headers off the main thread and builds a DownloadLink for it, appended
 * after the links given up front. The listener gets the whole list, or an error when the list is
 * empty.
 */
package com.lormerix.tvdlite.core.task

import android.os.AsyncTask
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.other.DownloadLink
import com.lormerix.tvdlite.app.util.context.formatTvdName
import com.lormerix.tvdlite.app.util.context.getFileSizeAndType
import com.lormerix.tvdlite.app.util.context.getResolution
import com.lormerix.tvdlite.app.util.context.guessFileName
import com.lormerix.tvdlite.app.util.context.removeQuery

/**
 * Turns media URLs into download links, size and type read from the HTTP headers; the given
 * links (e.g. a converted GIF) are added as they are.
 */
class DownloadTask(
    private val listener: DownloadListener,
    private val links: Array<DownloadLink> = arrayOf(),
    private val thumbnailUrl: String? = null,
    private val screenName: String? = null
) : AsyncTask<String, Void, List<DownloadLink>>() {

    override fun doInBackground(vararg urls: String): List<DownloadLink> {
        // The given links come first and are kept even when no URL resolves.
        val result = ArrayList<DownloadLink>(links.asList())
        urls.forEach { url ->
            val (size, contentType) = url.getFileSizeAndType()
            // A URL whose headers give no content type is dropped.
            if (contentType != null) {
                val fileName = url.removeQuery().guessFileName().formatTvdName(screenName)
                // Parameters after the type are cut, e.g. "video/mp4; codecs=avc1" becomes
                // "video/mp4".
                result.add(DownloadLink(url.getResolution(), url, contentType.substringBefore(";"),
                    fileName, size, thumbnailUrl))
            }
        }
        return result
    }

    override fun onPostExecute(result: List<DownloadLink>) {
        // isVine is always false here, since these links come from direct URLs.
        if (result.isEmpty()) listener.onError(R.string.no_media_links)
        else listener.onGetDownloadLink(result, false)
    }
}

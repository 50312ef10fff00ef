package com.lormerix.tvdlite.core.task

import com.lormerix.tvdlite.app.data.model.other.DownloadLink

/** Receives the links a task resolved (isVine: links scraped from a post page), or a string resource id. */
interface DownloadListener {
    /**
     * isVine is false for links from DownloadTask and true for those from LinkResolverTask.
     */
    fun onGetDownloadLink(downloadLinks: List<DownloadLink>, isVine: Boolean)

    fun onError(errorCode: Int)
}

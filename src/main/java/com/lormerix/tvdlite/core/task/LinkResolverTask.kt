/*
 * Runs a post through one of the data manager's resolvers off the main thread and reports the
 * links as scraped from a post page. Each subclass picks the resolver call, and the base fixes the
 * flow and the result check.
 */
package com.lormerix.tvdlite.core.task

import android.os.AsyncTask
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.other.DownloadResponse
import com.lormerix.tvdlite.manager.DataManager

/** Resolves a post (page URL or id) through the data manager's resolvers into its links. */
abstract class LinkResolverTask(
    protected val dataManager: DataManager,
    private val listener: DownloadListener
) : AsyncTask<String, Void, DownloadResponse>() {

    /**
     * Only the first parameter is used; execute needs at least one, or params[0] throws.
     */
    override fun doInBackground(vararg params: String): DownloadResponse = resolve(params[0])

    abstract fun resolve(post: String): DownloadResponse

    override fun onPostExecute(result: DownloadResponse) {
        // A successful response with no links is treated as an error too.
        if (result.success && result.links.isNotEmpty()) listener.onGetDownloadLink(result.links, true)
        else listener.onError(R.string.no_media_links)
    }
}

class FacebookLinkTask(dataManager: DataManager, listener: DownloadListener) :
    LinkResolverTask(dataManager, listener) {
    override fun resolve(post: String) = dataManager.resolveShareLink(post)
}

class InstagramLinkTask(dataManager: DataManager, listener: DownloadListener) :
    LinkResolverTask(dataManager, listener) {
    override fun resolve(post: String) = dataManager.resolveMediaLink(post)
}

class VineByIdTask(dataManager: DataManager, listener: DownloadListener, private val screenName: String?) :
    LinkResolverTask(dataManager, listener) {
    override fun resolve(post: String) = dataManager.getVineVideoLinks(post, screenName)
}

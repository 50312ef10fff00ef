/*
 * Turns a pasted media URL into a size-sorted list of download links, then either starts one link
 * automatically or asks the UI to show a chooser. submitUrl clears the state of the previous
 * request and calls fetchFromUrl. fetchFromUrl picks a path by host name: a tweet lookup through
 * DataManager, a Vine, Facebook or Instagram task, or a Firebase dynamic link. Every path ends in
 * downloadCallback or in an error sent to the listener. The callback copies the shared observable
 * fields (duration, userInfo, sourceInfo) onto each link before startOrDisplayCurrent picks what
 * to show. startDownloadService turns the chosen link into a Progress with a unique file name and
 * starts the download.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.home

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Patterns
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableLong
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.api.Image
import com.lormerix.tvdlite.app.data.model.api.MediaLink
import com.lormerix.tvdlite.app.data.model.other.DownloadLink
import com.lormerix.tvdlite.app.data.model.other.Progress
import com.lormerix.tvdlite.app.util.MediaActionsHolder
import com.lormerix.tvdlite.app.util.context.buildTweetUrl
import com.lormerix.tvdlite.app.util.context.buildVineUrl
import com.lormerix.tvdlite.app.util.context.formatTvdName
import com.lormerix.tvdlite.app.util.context.generateUniqueFilename
import com.lormerix.tvdlite.app.util.context.getExtensionFromUrl
import com.lormerix.tvdlite.app.util.context.getHostName
import com.lormerix.tvdlite.app.util.context.getQueryParam
import com.lormerix.tvdlite.app.util.context.getSubtype
import com.lormerix.tvdlite.app.util.context.getTweetId
import com.lormerix.tvdlite.app.util.context.isSupportedHost
import com.lormerix.tvdlite.app.util.context.startDownload
import com.lormerix.tvdlite.app.util.context.toTitleCase
import com.lormerix.tvdlite.manager.DataManager
import com.lormerix.tvdlite.core.task.DownloadListener
import com.lormerix.tvdlite.core.task.DownloadTask
import com.lormerix.tvdlite.core.task.FacebookLinkTask
import com.lormerix.tvdlite.core.task.InstagramLinkTask
import com.lormerix.tvdlite.core.task.MediaDurationTask
import com.lormerix.tvdlite.core.task.VineByIdTask
import com.lormerix.tvdlite.config.ui.dialog.BaseViewModel
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.core.models.VideoInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response
import timber.log.Timber

class HomeViewModel constructor(
    val appContext: Context,
    val dataManager: DataManager, scope: CoroutineScope
) : BaseViewModel<HomeFragmentListener>(appContext, dataManager) {

    val isBusy = ObservableBoolean(false)
    /**
     * Starts from the stored preference; propertyListener writes every later change back to
     * dataManager.
     */
    val preferMp4 = ObservableBoolean(dataManager.isDownloadAsMp4())
    /**
     * Recomputed on each change of url, from whether its text is a supported host.
     */
    val shouldAutoFill = ObservableBoolean(false)
    val url = ObservableField("")
    /**
     * Holds the title-cased source name and the source URL; an empty pair means no source is known
     * yet.
     */
    val sourceInfo = ObservableField<Pair<String, String>>("" to "")
    /**
     * A value of -1 means unknown, 0 means a GIF and a positive value is a video length;
     * startOrDisplayCurrent branches on these three cases.
     */
    val duration = ObservableLong(-1)
    /**
     * Holds the user id and the screen name; the screen name is also passed to the tasks for file
     * naming.
     */
    val userInfo = ObservableField<Pair<String, String>>("" to "")
    val statusText = ObservableField("")
    /**
     * The URL of the last fresh fetch, which submitUrl compares against to decide whether the
     * existing results can be reused.
     */
    private val lastUrl = ObservableField("")

    /**
     * The mp4 preference at the last fresh fetch; a different current value forces submitUrl to
     * fetch again.
     */
    private val wasPreferMp4 = ObservableBoolean(dataManager.isDownloadAsMp4())

    val completedDownload = ObservableField<DownloadLink>()
    val thumbnailUrl = ObservableField<String>()
    val isLoading = ObservableBoolean(false)
    /**
     * Null before the first fetch, and an empty list from the moment a fresh fetch starts until
     * the callback publishes results.
     */
    val downloads = MutableLiveData<List<DownloadLink>>()
    val completedProgress = ObservableField<Progress>()
    /**
     * One callback is registered on both preferMp4 and url, and it tells them apart by the
     * identity of the sender.
     */
    private val propertyListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            when(sender) {
                preferMp4 -> dataManager.setDownloadAsMp4(preferMp4.get())
                url -> shouldAutoFill.set(url.get().isSupportedHost())
            }
        }
    }

    /**
     * Set from the isVine flag of each result; when true, startOrDisplayCurrent skips its duration
     * check.
     */
    private val isManualMode = ObservableBoolean(false)

    /**
     * Shared by every fetch task and DownloadTask, so all the link sources converge on this single
     * result and error path.
     */
    private val downloadCallback = object : DownloadListener {
        override fun onGetDownloadLink(downloadLinks: List<DownloadLink>, isVine: Boolean) {
            Timber.i("onGetDownloadLink: size: ${downloadLinks.size}, isVine: $isVine")
            isManualMode.set(isVine)
            // Blank user fields are filled from userInfo, but the source and source URL are always
            // overwritten with sourceInfo.
            downloadLinks.forEach { downloadLink ->
                downloadLink.duration = duration.get()
                if (downloadLink.userId.isNullOrEmpty()) {
                    downloadLink.userId = userInfo.get()?.first
                }
                if(downloadLink.screenName.isNullOrEmpty()) {
                    downloadLink.screenName = userInfo.get()?.second
                }
                downloadLink.source = sourceInfo.get()?.first
                downloadLink.sourceUrl = sourceInfo.get()?.second
            }

            // Sorts in ascending size order, so index 0 is the smallest link and the last index is
            // the largest.
            val sortedLinks = downloadLinks.sortedWith(SizeComparator())
            // Vine links arrive without a duration, so MediaDurationTask measures the first,
            // smallest link before the list is published. The thumbnail is set right away, before
            // that measurement finishes.
            if (isVine && sortedLinks.isNotEmpty()) {
                MediaDurationTask {
                    duration.set(it)
                    sortedLinks.forEach { downloadLink ->
                        downloadLink.duration = it
                    }
                    downloads.value = sortedLinks
                    isLoading.set(false)
                    startOrDisplayCurrent()
                }.execute(sortedLinks[0].link)
                thumbnailUrl.set(sortedLinks[0].thumbnailUrl)
            } else {
                downloads.value = sortedLinks
                isLoading.set(false)
                startOrDisplayCurrent()
            }
        }

        // The error code is passed on unchanged to showErrorCount, the same call the other paths
        // use with string resource ids.
        override fun onError(errorCode: Int) {
            isLoading.set(false)
            listener?.showErrorCount(errorCode)
        }

    }

    init {
        // Both observables share propertyListener.
        preferMp4.addOnPropertyChangedCallback(propertyListener)
        url.addOnPropertyChangedCallback(propertyListener)
    }

    private fun fetchFacebook(url: String) {
        FacebookLinkTask (
            dataManager,
            downloadCallback
        ).execute(url)
    }

    /**
     * The thumbnail and screen name are read when this is called, so they must already be set by
     * then. downloadLinks holds links that are already known; it is empty by default.
     */
    private fun startDownload(
        urls: Array<String>,
        downloadLinks: Array<DownloadLink> = arrayOf()
    ) {
        DownloadTask(downloadCallback, downloadLinks, thumbnailUrl.get(), userInfo.get()?.second)
            .execute(*urls)
    }

    @SuppressLint("CheckResult")
    private fun onGifImageFailure(snackBarErrorResId: String, mediaLink: MediaLink) {
        Timber.d("gif onGetGifImageFailure: both mp4 & gif")
        startDownload(arrayOf(mediaLink.link), arrayOf(DownloadLink(snackBarErrorResId)))
    }

    @SuppressLint("CheckResult")
    private fun fetchGifImage(mediaLink: MediaLink) {
        Timber.d("gif getGifImage: both mp4 & gif")
        disposables.add(
            dataManager.getDirectGifImage(mediaLink)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        onGifImageSuccess(it, mediaLink)
                    },
                    {
                        onGifImageFailure(
                            appContext.getString(R.string.error_server_unavailable),
                            mediaLink
                        )
                    }
                )
        )
    }

    private fun fetchInstagram(url: String) {
        InstagramLinkTask (
            dataManager,
            downloadCallback,
        ).execute(url)
    }

    private fun fetchTweetById(tweetId: Long) {
        // The 5-second timeout counts from subscription, and any error, including the timeout,
        // goes to onFetchError.
        disposables.add(
            dataManager.getTweetById(tweetId)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onTweetResponse(it)
                }) {
                    onFetchError(it)
                }
        )
    }

    /**
     * isDigitsOnly does not bound the size of the number. For example, "12345678901234567890" has
     * 20 digits and exceeds Long.MAX_VALUE, so toLong throws. The catch turns that into null, and
     * the elvis operator shows the invalid-URL error.
     */
    private fun fetchTwitter(url: String) {
        val tweetId = url.getTweetId()

        if (tweetId.isEmpty() || !TextUtils.isDigitsOnly(tweetId)) {
            showInvalidUrlError()
            return
        }

        try {
            tweetId.toLong()
        } catch (e: Exception) {
            null
        }?.also {
            fetchTweetById(it)
        } ?: showInvalidUrlError()
    }

    private fun showInvalidUrlError() {
        isLoading.set(false)
        listener?.showErrorCount(R.string.invalid_url)
    }


    /**
     * Takes the last path segment and drops any query. For example, ".../v/abc?x=1" gives
     * "abc?x=1", and splitting on "?" leaves "abc".
     */
    private fun fetchVine(url: String) {
        Timber.d("getVine: url: $url")
        val splits = url.substring(url.lastIndexOf("/") + 1)
            .split("?")
        fetchVineById(splits[0])
    }

    private fun fetchVineById(shortCode: String) {
        Timber.d("HomeViewModel: getVineById: $shortCode")
        // A URL that ends in "/" yields an empty short code, and that lands in the error branch.
        if (!TextUtils.isEmpty(shortCode)) {
            VineByIdTask(dataManager, downloadCallback, userInfo.get()?.second)
                .execute(shortCode)
        } else {
            isLoading.set(false)
            listener?.showErrorCount(R.string.invalid_url)
        }

    }


    /**
     * A failed HTTP response, or a successful one with a missing body or data, falls back to
     * onGifImageFailure.
     */
    private fun onGifImageSuccess(resp: Response<Image>, mediaLink: MediaLink) {
        Timber.d("gif onGetGifImageSuccess: both mp4 & gif")
        val downloadLinks = ArrayList<DownloadLink>()
        if (resp.isSuccessful){
            val image = resp.body()
            image?.data?.apply {
                // Builds the quality label; for example, a width of 480 and a height of 270 give
                // "480x270".
                val quality = String.format("%sx%s", img_width, img_height)
                // The MIME type is "image/" plus the extension taken from img_name, and the file
                // name is formatted with the current screen name.
                val downloadLink = DownloadLink(
                    quality, img_url,
                    "image/" + img_name.getExtensionFromUrl(),
                    img_name.formatTvdName(userInfo.get()?.second),
                    image.size,
                    thumbnailUrl.get()
                )
                downloadLinks.add(downloadLink)

                startDownload(arrayOf(mediaLink.link), downloadLinks.toTypedArray())
            } ?: onGifImageFailure(appContext.getString(R.string.error_server_unavailable), mediaLink)

        } else onGifImageFailure(appContext.getString(R.string.error_server_unavailable), mediaLink)
    }

    private fun onTweetLoaded(tweet: Tweet?) {
        // The progress is hidden before the null check, so a null tweet returns with no message.
        listener?.hideProgress()
        Timber.d("onGetTweet: tweetId: ${tweet?.id}")
        val tweetUserId = tweet?.user?.id
        Timber.d("onGetTweet: tweetUserId: $tweetUserId")
        val tweetUserScreenName = tweet?.user?.screenName
        Timber.d("onGetTweet: tweetUserScreenName: $tweetUserScreenName")

        if (tweet == null) return

        tweet.let {
            // The tweet's user replaces userInfo, and that value is later copied onto links whose
            // user fields are blank.
            userInfo.set(it.user.id.toString() to it.user.screenName)
            val expandedUrl = it.entities?.urls?.firstOrNull()?.expandedUrl
            Timber.d("onGetTweet: expandedUrl: $expandedUrl")

            // The thumbnail comes from the first media item of the plain entities, not from the
            // extended entities.
            it.entities?.let { entity ->
                entity.media?.let { medias ->
                    if(medias.isNotEmpty()) {
                        thumbnailUrl.set(medias[0].url)
                    }
                }
            }
            it.extendedEntities?.let { entities ->
                val media = entities.media
                // Only the first extended media item is examined; any others are ignored.
                if (media.isNotEmpty()) {
                    //single video url
                    val videoInfo: VideoInfo? = media[0].videoInfo
                    if (videoInfo != null) {
                        duration.set(videoInfo.durationMillis)
                        val listUrls = ArrayList<String>()
                        // Only mp4 variants are kept; all other content types are dropped.
                        videoInfo.variants
                            .filter { it.contentType == "video/mp4" }
                            .forEach { listUrls.add(it.url) }

                        // A positive duration is treated as a video, and all mp4 variants go to
                        // DownloadTask. A zero or negative duration is treated as a GIF: with mp4
                        // preferred the variants download directly, otherwise the first variant's
                        // direct GIF image is requested.
                        if (duration.get() > 0) {
                            if (listUrls.isNotEmpty()) {
                                startDownload(listUrls.toTypedArray())
                                return
                            }
                        } else {
                            statusText.set(appContext.getString(R.string.gif))
                            if (listUrls.isNotEmpty()) {
                                Timber.d("gif: list is not empty: " + listUrls.size)
                                if (preferMp4.get()) {
                                    Timber.d("gif: only mp4")
                                    startDownload(listUrls.toTypedArray())
                                } else {
                                    Timber.d("gif: both mp4 & gif")
                                    val url = listUrls[0]
                                    fetchGifImage(MediaLink(url))
                                }
                                return
                            }
                        }
                    }
                } else {
                    // A tweet with no media follows its first expanded URL back through
                    // fetchFromUrl. The "twitter" host argument only changes the source label in
                    // the Vine branch.
                    expandedUrl?.let {
                        fetchFromUrl(it, "twitter")
                        return
                    }
                }
            }
        }
        // Reached when no branch returned, for example when there are no extended entities,
        // videoInfo is null or no mp4 variant exists.
        isLoading.set(false)
        listener?.showErrorCount(R.string.no_video_url)
    }

    private fun onFetchError(throwable: Throwable) {
        // Other throwables only clear isLoading and show no message.
        if (throwable is UnknownHostException || throwable is ConnectException) {
            listener?.showMessage(appContext.getString(R.string.no_internet_connection))
        } else if (throwable is SocketTimeoutException) {
            listener?.showMessage(appContext.getString(R.string.connection_timeout))
        }

        isLoading.set(false)
    }

    private fun onTweetResponse(resp: Response<Tweet>) {
        // A response outside the 2xx range is reported as no_video_url; a successful response with
        // a null body goes to onTweetLoaded.
        if(resp.isSuccessful) {
            onTweetLoaded(resp.body())
        } else {
            isLoading.set(false)
            listener?.showErrorCount(R.string.no_video_url)
        }
    }

    private fun fetchDeepLink(url: String) {
        Timber.d("fetchDeepLink")
        // A success with null data does nothing, and a failure is only logged by
        // DynamicLinkFailureListener. In neither case is isLoading cleared here.
        val task: Task<PendingDynamicLinkData> = FirebaseDynamicLinks.getInstance()
            .getDynamicLink(Uri.parse(url))
        task.addOnSuccessListener { pendingDynamicLinkData: PendingDynamicLinkData? ->
            var deepLink: Uri? = null
            if (pendingDynamicLinkData != null) {
                Timber.d("Deep link is NOT null")
                deepLink = pendingDynamicLinkData.link
            }
            deepLink?.let {
                Timber.d("deepLink: $it")

                val dUrl = it.toString()
                // The second element of each pair is used as the parameter's value, and null
                // counts as absent.
                val tweetId = dUrl.getQueryParam("tweetId").second
                val vineId = dUrl.getQueryParam("vineId").second
                val fbLink = dUrl.getQueryParam("fbLink").second
                val igLink = dUrl.getQueryParam("igLink").second

                // Parameters are tried in the order tweetId, vineId, fbLink, igLink, and the first
                // one present wins. If its value is rejected, the next parameter is not tried. A
                // link with none of these parameters is handed whole to DownloadTask as a direct
                // URL.
                if (tweetId != null) {
                    if (TextUtils.isDigitsOnly(tweetId) && tweetId.toLongOrNull() != null) {
                        fetchTweetById(tweetId.toLong())
                        sourceInfo.set("twitter".toTitleCase() to tweetId.buildTweetUrl())
                    }
                } else if (vineId != null) {
                    if (!TextUtils.isEmpty(vineId)) {
                        fetchVineById(vineId)
                        sourceInfo.set("vine".toTitleCase() to vineId.buildVineUrl())
                    }
                } else if (fbLink != null) {
                    if (!TextUtils.isEmpty(fbLink)) {
                        sourceInfo.set("facebook".toTitleCase() to fbLink)
                        fetchFacebook(fbLink)
                    }
                } else if (igLink != null) {
                    if (!TextUtils.isEmpty(igLink)) {
                        sourceInfo.set("instagram".toTitleCase() to igLink)
                        fetchInstagram(igLink)
                    }
                } else {
                    startDownload(arrayOf(dUrl))
                }
            }
        }
        task.addOnFailureListener(DynamicLinkFailureListener)
    }

    private fun startOrCancelItem(itemIndex: Int) {
        Timber.d("startAutoOrCancelled: $itemIndex")
        val items = downloads.value ?: listOf()
        // Negative indexes and empty lists are ignored. A resolved item starts automatically; an
        // unresolved one only shows its description.
        if (items.isNotEmpty() && itemIndex >= 0) {
            Timber.d("startAutoOrCancelled: content NOT empty")
            if (items[itemIndex].resolved) {
                Timber.d("startAutoOrCancelled: resolved")
                listener?.startAutoDownload(items[itemIndex], itemIndex, true)
            } else {
                listener?.showMessage(items[itemIndex].description)
            }
        }
    }

    private fun startOrDisplayCurrent() {
        // In manual (Vine) mode the auto-download setting is always used. Otherwise 0 selects the
        // GIF setting and a positive duration selects the auto-download setting. The range
        // includes 0, but 0 is matched first, so only negative values such as the initial -1
        // return without showing anything.
        val displayCode = if (!isManualMode.get()) {
            when (duration.get()) {
                0L -> dataManager.getAutoGifDownload()
                in Long.MIN_VALUE..0 ->  return
                else -> dataManager.getAutoDownload()
            }
        } else {
            dataManager.getAutoDownload()
        }

        displayMode(displayCode)
    }

    private fun displayMode(displayCode: Int) {
        Timber.d("startOrDisplay: $displayCode")
        // With code 2, if any HLS link exists, index 1 is chosen, for example the next-to-smallest
        // of three sorted links. Code 3 picks the last, largest link; on an empty list that index
        // is -1, which startOrCancelItem ignores. Code 4 picks the smallest link, and any other
        // code shows the chooser dialog.
        when (displayCode) {
            2 -> {
                val hls = downloads.value?.filter { it.contentType == "application/x-mpegURL" } ?: listOf()
                val index = if (hls.isNotEmpty()) 1 else 0
                startOrCancelItem(index)
            }
            3 -> {
                val last = (downloads.value?.size ?: 0) - 1
                startOrCancelItem(last)
            }
            4 -> {
                startOrCancelItem(0)
            }
            else -> {
                listener?.displayDownloadDialog(true)
            }
        }
    }

    /**
     * The URL is checked in this order: empty, the WEB_URL pattern, then host parsing. Each
     * failure clears isLoading and reports its own message.
     */
    private fun fetchFromUrl(url: String, host: String? = null) {
        if (TextUtils.isEmpty(url)) {
            isLoading.set(false)
            listener?.showErrorCount(R.string.no_url_found)
            return
        }
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            isLoading.set(false)
            listener?.showErrorCount(R.string.invalid_url)
            return
        }

        val hostname = url.getHostName()
        if(hostname != null) {
            // Matching is on whole lowercased dot segments, checked in the order of the when. For
            // example, "Mobile.Twitter.com" gives [mobile, twitter, com] and matches twitter,
            // while "mytwitter.com" matches nothing.
            val segments = hostname.split(".")
                .map {
                    it.lowercase()
                }

            when {
                segments.contains("twitter") -> {
                    fetchTwitter(url)
                    sourceInfo.set("twitter".toTitleCase() to url)
                }
                segments.contains("vine") -> {
                    fetchVine(url)
                    // Prefers the text of the bound url field, so a Vine link reached through a
                    // tweet's expanded URL records the tweet URL the user entered.
                    sourceInfo.set( (host ?: "vine").toTitleCase() to (this.url.get() ?: url))
                }
                // Both dynamic-link host names resolve through fetchDeepLink, which sets
                // sourceInfo itself.
                segments.contains("videolinks") -> fetchDeepLink(url)
                segments.contains("giflinks") -> fetchDeepLink(url)
                segments.contains("facebook") -> {
                    Timber.d("URL_FACEBOOK")
                    sourceInfo.set("facebook".toTitleCase() to url)
                    // A "www." host is replaced, pointing www hosts to the mobile site.
                    fetchFacebook(url.replace("://www.", "://m."))
                }
                segments.contains("instagram") -> {
                    Timber.d("URL_INSTAGRAM")
                    sourceInfo.set("instagram".toTitleCase() to url)
                    fetchInstagram(url)
                }
                else -> {
                    isLoading.set(false)
                    listener?.showErrorCount(R.string.host_not_supported)
                    return
                }
            }
            // Runs after any supported host has been dispatched; the unsupported branch returns
            // before reaching this line.
            listener?.hideProgress()
        } else {
            isLoading.set(false)
            listener?.showErrorCount(R.string.invalid_url)
        }
    }

    /**
     * Reuses the results only when the URL and the mp4 preference are both unchanged and the
     * downloads list is not empty. An empty list, left by a failed or still-running fetch, forces
     * a fresh fetch.
     */
    fun submitUrl() {
        val lastUrl = lastUrl.get()
        val newUrl = url.get()

        val wasPreferMp4 = wasPreferMp4.get()
        val preferMp4 = preferMp4.get()

        if (!newUrl.isNullOrEmpty()) {
            Timber.d("postUrl: $newUrl is NOT null or empty")
            // Only the same URL, letter case included, reuses the result.
            if (lastUrl.equals(newUrl) && wasPreferMp4 == preferMp4) {
                val dls = downloads.value
                if (dls == null || dls.isNotEmpty()) {
                    Timber.d("startOrDisplay()")
                    listener?.hideProgress()
                    startOrDisplayCurrent()
                    return
                }
            }

            Timber.d("load tweets to start fresh download")
            // clear the previous download list
            downloads.value = listOf()
            // All per-request state is cleared before the fetch, so the callback cannot copy the
            // previous request's user, source or duration onto new links.
            userInfo.set("" to "")
            sourceInfo.set("" to "")
            this.lastUrl.set(newUrl)
            this.completedProgress.set(null)
            thumbnailUrl.set(null)
            duration.set(-1)

            isLoading.set(true)

            // Reads the stored value, which propertyListener keeps equal to preferMp4.
            this.wasPreferMp4.set(dataManager.isDownloadAsMp4())
            fetchFromUrl(newUrl)
        } else {
            listener?.showErrorCount(R.string.no_url_found)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes of the GIF and tweet subscriptions that were added to disposables.
        super.clearDisposables()
        preferMp4.removeOnPropertyChangedCallback(propertyListener)
    }

    fun notifyViewStateOne() {
        listener?.hideDownloadDialog()
    }

    fun notifyViewStateTwo() {
        listener?.showEmptyState()
    }

    fun notifyViewStateThree() {
        listener?.clearLinks()
    }

    fun notifyViewStateFour() {
        listener?.refresh()
    }

    fun openCompletedDownload(context: Context) {
        // Does nothing when no download has completed. An "mp4" subtype, in any letter case, opens
        // the video player; any other type opens the GIF viewer.
        completedProgress.get()?.let {
            if ("mp4".equals(it.fileType.getSubtype(), ignoreCase = true)) {
                MediaActionsHolder.playVideosFromProgress(context, dataManager, it)
            } else {
                MediaActionsHolder.openGifViewerForProgress(context, dataManager, it)
            }
        }
    }

    fun startDownloadService(downloadLink: DownloadLink) {
        Timber.i("HomeViewModel: startDownloadService, link: $downloadLink")
        // blockingGet blocks the calling thread for each name check until generateUniqueFilename
        // finds a name that is not yet taken.
        val newFileName = downloadLink.fileName.generateUniqueFilename { fileName ->
            dataManager.filenameExist(fileName).blockingGet()
        }

        Timber.i("HomeViewModel: startDownloadService, newFilename: $newFileName")
        // Each call gets a fresh random id and the directory that is selected at that moment; a
        // null content type becomes an empty string.
        val progress = Progress(
            downloadLink.link,
            newFileName,
            downloadLink.contentType ?: "",
            downloadLink.size,
            UUID.randomUUID().toString(),
            downloadLink.source,
            downloadLink.sourceUrl,
            downloadLink.duration,
            downloadLink.name,
            downloadLink.position,
            directory = dataManager.getSelectDirectory(),
            thumbnailUrl = downloadLink.thumbnailUrl,
            userId = downloadLink.userId,
            screenName = downloadLink.screenName
        )

        listener?.showProgress(R.string.download_in_progress)
        appContext.startDownload(progress)
    }
}

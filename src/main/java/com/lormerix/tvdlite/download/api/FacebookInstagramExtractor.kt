/*
 * Downloads a public post page with Jsoup and pulls a video link out of its inline script text.
 * The first method parses the JSON assigned to window._sharedData; the second scans every script
 * with regexes for contentUrl, thumbnail, width, height and author fields. Both collect
 * DownloadLink entries in a local list, then give every entry the same thumbnail, a "WxH" or
 * platform label and the screen name. The response starts as a failed one over that list and
 * becomes a success only if fetching and parsing finish without an exception. The compiled
 * patterns are the only state kept between calls.
 */
package com.lormerix.tvdlite.download.api

import android.net.Uri
import com.lormerix.tvdlite.app.data.model.other.DownloadLink
import com.lormerix.tvdlite.app.data.model.other.DownloadResponse
import com.lormerix.tvdlite.app.util.context.formatTvdName
import com.lormerix.tvdlite.app.util.context.getExtensionFromUrl
import com.lormerix.tvdlite.app.util.context.getFileSize
import com.lormerix.tvdlite.app.util.context.guessFileName
import com.lormerix.tvdlite.app.util.context.removeQuery
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup
import timber.log.Timber
import java.net.URLDecoder
import java.net.UnknownHostException
import java.util.Locale
import java.util.regex.Pattern

class FacebookInstagramExtractor : MediaLinkResolver {

    private val TAG = FacebookInstagramExtractor::class.java.simpleName!!

    /**
     * Each pattern is non-greedy and depends on the key order in the page text: width matches only
     * when ,"height" follows it directly, and height only when ,"thumbnail" follows it.
     */
    private val contentUrlPattern: Pattern = Pattern.compile("contentUrl\":\"(.*?)\"")
    /**
     * The capture runs up to ,"publisher and is parsed later as a JSON object, so it must be a
     * complete object.
     */
    private val authorPattern: Pattern = Pattern.compile("author\":(.*?),\"publisher")
    private val thumbnailUrlPattern: Pattern = Pattern.compile("thumbnailUrl\":\"(.*?)\"")
    private val widthPattern: Pattern = Pattern.compile("width\":(.*?),\"height\"")
    private val heightPattern: Pattern = Pattern.compile("height\":(.*?),\"thumbnail\"")
    /**
     * The greedy group runs to the last semicolon on the same line, because '.' does not match a
     * newline. For example, window._sharedData = {"a":1}; captures {"a":1}.
     */
    private val sharedDataPattern = Pattern.compile("window\\._sharedData\\s*=\\s*(.*);")


    override fun resolveMediaLink(url: String): DownloadResponse {
        Timber.d("instagramVideoLinks")
        var result: DownloadResponse
        val list = arrayListOf<DownloadLink>()
        // The failed response wraps the same list object, so a caught exception returns whatever
        // that list holds at that point.
        result = DownloadResponse("failed", false, list)
        try {
            // The timeout is 60000 ms, which Jsoup applies to connecting and reading.
            val listener = Jsoup.connect(url).timeout(60000)
            val doc = listener.get()
            val script = doc.getElementsByTag("script")
            Timber.d("instagramVideoLinks: scripts size: ${script.size}")
            var thumbnailUrl: String? = null
            var width: Int? = null
            var height: Int? = null
            var screenName: String? = null
            // Only the first script that matches sharedDataPattern is parsed, because the loop
            // breaks after it.
            for (element in script) {
                val matcher = sharedDataPattern.matcher(element.data())
                if (matcher.find()) {
                    val json = matcher.group(1)
                    Timber.d("======json======")
                    Timber.d(json)
                    Timber.d("=====json=======")
                    if (json != null) {
                        val jo = JSONObject(json)
                        // Each cast and lookup throws if a key is missing or has another type. A
                        // post without video_url fails at its getString, and the method returns
                        // the failed response.
                        val entryData = jo.get("entry_data") as JSONObject
                        val postPage = entryData.get("PostPage") as JSONArray
                        val graphql = postPage.get(0) as JSONObject
                        val media = graphql.get("graphql") as JSONObject

                        val shortCodeMedia = media.get("shortcode_media") as JSONObject
                        val shortCode = shortCodeMedia.getString("shortcode")
                        val dimensions = shortCodeMedia.get("dimensions") as JSONObject
                        val owner = shortCodeMedia.get("owner") as JSONObject

                        thumbnailUrl = shortCodeMedia.getString("display_url")
                        val videoUrl = shortCodeMedia.getString("video_url")

                        width = dimensions.getInt("width")
                        height = dimensions.getInt("height")

                        screenName = owner.getString("username")
                        val userId = owner.getString("id")

                        Timber.d("instagramVideoLinks: screenName: $screenName")
                        Timber.d("instagramVideoLinks: userId: $userId")

                        val exactUrl: String = videoUrl.removeQuery()
                        val realURL = videoUrl.replace("\\u0026", "&")
                        thumbnailUrl = thumbnailUrl!!.replace("\\u0026", "&")
                        val ext = exactUrl.guessFileName().getExtensionFromUrl()
                        val contentType = "video/$ext"
                        // For example, shortcode "AbC1" with ext "mp4" gives "abc1.mp4" before
                        // formatTvdName is applied.
                        val fileName = "${shortCode.lowercase(Locale.US)}.$ext"
                        val newFileName = fileName.formatTvdName(screenName)
                        val fileLength = realURL.getFileSize()

                        list.add(
                            DownloadLink(
                                "Instagram",
                                realURL,
                                contentType,
                                newFileName,
                                fileLength,
                                thumbnailUrl
                            )
                        )
                    }
                    // Only the first script carrying the shared data is used
                    break
                }
            }

            // Sets a label such as "1080x1920" from the parsed dimensions. Both screenName and
            // userId receive the owner's username.
            list.forEach {
                it.thumbnailUrl = thumbnailUrl
                it.name = if(width != null && height != null) "${width}x$height" else "Instagram"
                it.screenName = screenName
                it.userId = screenName
            }

            // Success is reported even when no script matched, with an empty list.
            result = DownloadResponse("success", true, list)
        } catch (e: UnknownHostException) {
            result.message = e.message ?: ""
            e.printStackTrace()
        } catch (e: Exception) {
            result.message = e.message ?: ""
            e.printStackTrace()
        } finally {
            // Logs the final response at error level, on success and on failure alike.
            Timber.e(result.toString())
        }
        return result
    }

    override fun resolveShareLink(url: String): DownloadResponse {
        Timber.d("fbMobileVideoLinks: url: $url")
        var result: DownloadResponse
        val list = arrayListOf<DownloadLink>()
        result = DownloadResponse("failed", false, list)
        try {
            val listener = Jsoup.connect(url).timeout(60000)
            val doc = listener.get()
            val scripts = doc.getElementsByTag("script")

            Timber.d("fbMobileVideoLinks: scripts size: ${scripts.size}")
            var thumbnailUrl: String? = null
            var width: String? = null
            var height: String? = null
            var screenName: String? = null

            // Unlike the shared-data path, every script is scanned. Each contentUrl match adds
            // another link, and later matches overwrite thumbnail, width, height and screen name.
            scripts.forEach {
                Timber.d("============")
                Timber.d(it.data())
                Timber.d("============")
                val matcherContentUrl = contentUrlPattern.matcher(it.data())
                if (matcherContentUrl.find()) {
                    val exactUrl = matcherContentUrl.group(1)?.removeQuery()
                    val rawUrl = matcherContentUrl.group(1)?.replace("\\", "")
                    Timber.d("fbMobileVideoLinks: rawUrl: $rawUrl")
                    Timber.d("fbMobileVideoLinks: exactUrl: $exactUrl")
                    // These decoded and parsed forms are only logged, never stored.
                    Timber.d("fbMobileVideoLinks: decodedUrl: ${URLDecoder.decode(exactUrl)}")
                    Timber.d("fbMobileVideoLinks: parsedUrl: ${Uri.parse(exactUrl)}")
                    val ext = exactUrl?.guessFileName().getExtensionFromUrl()

                    // A link is added only when the group captured text.
                    if(rawUrl != null) {
                        list.add(
                            DownloadLink(
                                "Facebook",
                                rawUrl,
                                "video/$ext",
                                "${exactUrl?.guessFileName()}",
                                rawUrl.getFileSize(),
                                null
                            )
                        )
                    }
                }

                val matcherThumbnailUrl = thumbnailUrlPattern.matcher(it.data())
                if (matcherThumbnailUrl.find()) {
                    // Backslashes are removed here in the same way as for rawUrl.
                    thumbnailUrl = matcherThumbnailUrl.group(1)?.replace("\\", "")
                }

                val matcherWidth = widthPattern.matcher(it.data())
                if(matcherWidth.find()) {
                    // Width and height stay as the raw captured text, so the label is built from
                    // that text unchanged, for example "720x1280".
                    width = matcherWidth.group(1)
                }

                val matcherHeight = heightPattern.matcher(it.data())
                if(matcherHeight.find()) {
                    height = matcherHeight.group(1)
                }

                val matcherAuthor = authorPattern.matcher(it.data())
                if(matcherAuthor.find()) {
                    val author = matcherAuthor.group(1)
                    if (author != null) {
                        // Invalid JSON in the author capture throws here and aborts the whole
                        // method, discarding links already found.
                        val jsonObject = JSONObject(author)
                        val url = jsonObject.getString("url")
                        // Strips the slashes from the author url, for example "/somepage/" becomes
                        // "somepage".
                        screenName = url.replace("/", "")
                        Timber.d("fbMobileVideoLinks: screenName: $screenName")
                    }
                }
            }

            list.forEach {
                it.thumbnailUrl = thumbnailUrl
                it.name = if(width != null && height != null) "${width}x$height" else "Facebook"
                it.screenName = screenName
                it.userId = screenName
                // File names are formatted only here, because the screen name is known only after
                // all scripts have been scanned.
                it.fileName = it.fileName.formatTvdName(screenName)
            }

            // As with Instagram, success does not depend on any link being found.
            result = DownloadResponse("success", true, list)
        } catch (e: UnknownHostException) {
            result.message = e.message ?: ""
            e.printStackTrace()
        } catch (e: Exception) {
            result.message = e.message ?: ""
            e.printStackTrace()
        } finally {
            Timber.e(result.toString())
        }
        return result
    }
}

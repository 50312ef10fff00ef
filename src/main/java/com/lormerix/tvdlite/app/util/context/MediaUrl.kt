/*
 * Helpers, mostly extension functions on String or Uri, that parse and trim URLs, check a host
 * against PlatformConfig's supported platforms, read media duration and remote size or type,
 * format durations, sizes and names, and open storage-access documents, plus two small UI helpers.
 * Most functions stand alone. getHostName feeds isSupportedHost, getFileName and getFileExtension
 * feed generateUniqueFilename, and readAll feeds fetchJson. appendPathToUrl builds the tweet and
 * vine URLs, and isTreeUri decides the URI-name helpers. getMediaDuration, getFileSizeAndType,
 * getFileSize and fetchJson block the calling thread while they read.
 */
package com.lormerix.tvdlite.app.util.context

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil
import androidx.core.widget.NestedScrollView
import androidx.documentfile.provider.DocumentFile
import com.google.android.material.snackbar.Snackbar
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.config.PlatformConfig
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import org.json.JSONObject

// Finds http(s), ftp or www links inside free text
private val URL_PATTERN = Pattern.compile(
    """(?:^|[\W])((ht|f)tp(s?):\/\/|www\.)(([\w\-]+\.){1,}?([\w\-.~]+\/?)*[\p{Alnum}.,%_=?&#\-+()\[\]\*$~@!:/{};']*)""",
    Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL
)

/**
 * Keeps the text before the first "?", so "a.mp4?x=1" gives "a.mp4"; a string without "?" comes
 * back unchanged.
 */
internal fun String.removeQuery(): String {
    var formatUrl = this
    if (indexOf("?") >= 0) {
        formatUrl = substring(0, indexOf("?"))
    }
    return formatUrl
}

/**
 * Takes the text after the last "." and drops any query, so "v/clip.mp4?s=2" gives "mp4"; with no
 * "." lastIndexOf is -1 and the whole string, minus its query, comes back.
 */
internal fun String?.getExtensionFromUrl(): String {
    if (this == null) {
        return ""
    }
    val url = substring(this.lastIndexOf(".") + 1)
    return url.split("?")[0]
}

internal fun String?.isSupportedHost(): Boolean {
    if (this == null) {
        return false
    }

    if (TextUtils.isEmpty(this)) {
        return false
    }

    // Rejects free text before any host parsing is tried.
    if (!Patterns.WEB_URL.matcher(this).matches()) {
        return false
    }

    try {
        this.getHostName()?.apply {
            val hostDomains = split(".")
                .map { it.lowercase(Locale.getDefault()) }
                .toTypedArray()

            PlatformConfig.getSupportedPlatforms().forEach {
                if (hostDomains.contains(it)) {
                    return true
                }
            }
        }
    } catch (e: Exception) {
        // Any parsing failure ends in the false below.
        e.printStackTrace()
    }

    return false
}

/**
 * Returns the duration in milliseconds, or 0 when the source can't be read or has no duration tag;
 * release in finally frees the retriever on every path.
 */
internal fun String.getMediaDuration(): Long {
    var duration = 0L
    var metadataRetriever: MediaMetadataRetriever? = null
    try {
        metadataRetriever = MediaMetadataRetriever()
        // The overload that takes a header map reads the string as a network URI.
        metadataRetriever.setDataSource(this, HashMap())
        duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            ?.toLong() ?: 0L
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        metadataRetriever?.release()
    }
    return duration
}

/**
 * 125000 ms gives minutes 2 and seconds 125-120=5, so " - 02:05"; minutes are not capped, so
 * 3700000 ms gives " - 61:40".
 */
internal fun formatDurationWithDash(millis: Long): String {
    return java.lang.String.format(
        " - %02d:%02d",
        TimeUnit.MILLISECONDS.toMinutes(millis),
        TimeUnit.MILLISECONDS.toSeconds(millis) -
                TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(
                        millis
                    )
                )
    );
}

/**
 * Same arithmetic as formatDurationWithDash, without the leading dash.
 */
internal fun formatDuration(millis: Long): String {
    return java.lang.String.format(
        "%02d:%02d",
        TimeUnit.MILLISECONDS.toMinutes(millis),
        TimeUnit.MILLISECONDS.toSeconds(millis) -
                TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(
                        millis
                    )
                )
    );
}

/**
 * Uses 1000-based units with two decimals, so 1536000 gives 1.536 and then "1.54 mb"; the default
 * locale may print a comma; a negative size such as -1 falls into the first branch as "-1 Bytes".
 */
@SuppressLint("DefaultLocale")
internal fun formatFileSize(size: Long): String {
    var hrSize = ""
    val k = size / 1000.0
    val m = k / 1000.0
    val g = m / 1000.0
    val t = g / 1000.0
    hrSize = when {
        size < 1000 -> "$size Bytes"
        size in 1000..999999 -> StringBuilder().append(String.format("%.2f", k)).append(" kb")
            .toString()
        size in 1000000..999999999 -> StringBuilder().append(String.format("%.2f", m)).append(" mb")
            .toString()
        size in 1000000000..999999999999 -> StringBuilder().append(String.format("%.2f", g))
            .append(" gb").toString()
        size >= 1000000000000 -> StringBuilder().append(String.format("%.2f", t)).append(" tb")
            .toString()
        else -> ""
    }
    return hrSize
}

internal fun String.getFileSizeAndType(): Pair<Long, String?> {
    var con: HttpURLConnection? = null
    try {
        val url = URL(this)
        con = url.openConnection() as HttpURLConnection
        con.requestMethod = "HEAD"
        // Reading the stream sends the HEAD request and throws IOException on error statuses;
        // contentLength is -1 when the server sends no Content-Length.
        con.inputStream
        return Pair(con.contentLength.toLong(), con.contentType)
    } catch (e: IOException) {
        e.printStackTrace()
        // Any I/O failure, a malformed URL included, yields (-1, null).
        return Pair(-1L, null)
    } finally {
        con?.disconnect()
    }
}

/**
 * Same HEAD request as getFileSizeAndType, keeping only the length; -1 on I/O failure.
 */
internal fun String.getFileSize(): Long {
    var con: HttpURLConnection? = null
    return try {
        val url = URL(this)
        con = url.openConnection() as HttpURLConnection
        con.requestMethod = "HEAD"
        con.inputStream
        con.contentLength.toLong()
    } catch (e: IOException) {
        -1
    } finally {
        con?.disconnect()
    }
}

/**
 * confirmFilename returning true means the name is taken, so "clip.mp4" tries "clip (1).mp4", then
 * "clip (2).mp4"; each try is built from the receiver, and a name with no extension ends in ".".
 */
internal fun String.generateUniqueFilename(confirmFilename: (String) -> Boolean): String {
    var filename = this
    var count = 1
    while (confirmFilename(filename)) {
        filename = "${this.getFileName()} ($count).${getFileExtension()}"
        count++
    }
    return filename
}

internal fun String.getFileExtension(): String {
    return if (this.isNotEmpty()) {
        File(this).extension
    } else ""
}

internal fun String.getFileName(): String {
    return if (this.isNotEmpty()) {
        File(this).nameWithoutExtension
    } else ""
}

/**
 * Keeps only the last match, cut from group 1 so any leading non-word character the pattern
 * consumed is dropped; no match gives "".
 */
internal fun String.extractPostUrl(): String {
    val matcher = URL_PATTERN.matcher(this)
    var urlString = ""
    while (matcher.find()) {
        val matchStart = matcher.start(1)
        val matchEnd = matcher.end()
        // now you have the offsets of a URL match
        urlString = substring(matchStart, matchEnd)
    }
    return urlString
}

/**
 * "video/mp4" gives "mp4".
 */
internal fun String.getSubtype(): String {
    return substring(lastIndexOf("/") + 1)
}

/**
 * Reads the whole body as UTF-8 and closes the stream through use; a body that isn't a JSON object
 * throws.
 */
internal fun String.fetchJson(): JSONObject {
    URL(this).openStream().use {
        val rd = BufferedReader(InputStreamReader(it, Charset.forName("UTF-8")))
        return JSONObject(readAll(rd))
    }
}

/**
 * The name must contain ".", because lastIndexOf gives -1 otherwise and substring(0, -1) throws;
 * null gives "".
 */
internal fun nameWithoutExtension(name: String?): String {
    return name?.substring(0, name.lastIndexOf(".")) ?: ""
}

@Throws(IOException::class)
internal fun readAll(rd: Reader): String {
    val sb = StringBuilder()
    var cp: Int
    while (rd.read().also { cp = it } != -1) {
        sb.append(cp.toChar())
    }
    return sb.toString()
}

/**
 * The name is always returned; the value is null when the parameter is absent.
 */
internal fun String.getQueryParam(param: String): Pair<String, String?> {
    val uri = Uri.parse(this)
    return if (uri.queryParameterNames.contains(param))
        Pair(param, uri.getQueryParameter(param))
    else Pair(param, null)
}

/**
 * ".../status/123?s=20" gives "123".
 */
internal fun String.getTweetId(): String {
    val tweetId = substring(lastIndexOf("/") + 1)
    return tweetId.split("?")[0]
}

internal fun String.buildTweetUrl(): String {
    return appendPathToUrl(this, "https://twitter.com/UserName/status/")
}

internal fun String.buildVineUrl(): String {
    return appendPathToUrl(this, "https://vine.co/v/")
}

/**
 * Null when the string can't be parsed as a URL, for example when it has no scheme.
 */
internal fun String.getHostName(): String? {
    return try {
        val url = URL(this)
        url.host
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

internal fun String.getResolution(): String {
    // ".../vid/1280x720/a.mp4" gives the span ending "/1280x720", whose last segment is
    // "1280x720"; a string with one "/" gives an empty span and so "NA".
    val resolution = substring(indexOf("/"), lastIndexOf("/"))
    val dimension = resolution.substring(resolution.lastIndexOf("/") + 1)

    return if (dimension.contains("x")) {
        dimension
    } else {
        "NA".uppercase(Locale.getDefault())
    }
}

internal fun String.guessFileName(): String {
    // Passes no content disposition or MIME type, so the guess rests on the URL alone.
    return URLUtil.guessFileName(this, null, null)
}

internal fun String?.getFileNameFromUri(): String? {
    if (this == null) {
        return this
    }
    val uri = Uri.parse(this)
    // A tree URI returns its last path segment; any other string is returned as given.
    return if (uri.isTreeUri()) {
        uri.lastPathSegment
    } else this
}

/**
 * Same as getFileNameFromUri without the null check.
 */
internal fun String?.resolveUriName(): String? {
    val uri = Uri.parse(this)
    return if (uri.isTreeUri()) {
        val parsedUri = Uri.parse(this)
        parsedUri.lastPathSegment
    } else this
}

private fun appendPathToUrl(path: String, url: String): String {
    val builder = Uri.parse(url).buildUpon()
    // appendPath encodes the segment, so a "/" inside path becomes %2F.
    builder.appendPath(path)
    return builder.build().toString()
}

internal fun Uri.isTreeUri():Boolean {
    val paths = pathSegments
    // True only with a first segment "tree" and at least one segment after it, as in
    // "/tree/primary%3ADownload".
    return !(paths.size < 2 || "tree" != paths[0])
}

internal fun Context.createDocumentFile(directory: String, filename: String, fileType: String): DocumentFile? {
    // An existing file with that name is reused before a new one is created; null when the tree
    // can't be opened or creation fails.
    val documentFile = DocumentFile.fromTreeUri(this, Uri.parse(directory)) ?: return null
    return documentFile.findFile(filename)
        ?: documentFile.createFile(fileType, filename)
}

/**
 * "a.mp4".formatTvdName("42") gives "tvd-42-a.mp4"; a null id gives "tvd-a.mp4".
 */
internal fun String.formatTvdName(id: String?): String {
    return id?.let {
        String.format("%s-%s-%s", "tvd", id, this)
    } ?: String.format("%s-%s", "tvd", this)
}

/**
 * Title-cases the first character after each space character and leaves the rest alone, so "hello
 * wORLD" gives "Hello WORLD".
 */
internal fun String.toTitleCase(): String {
    var lastSeparator = true

    val sb = StringBuilder()
    for (c in this) {
        val ch = if (Character.isSpaceChar(c)) {
            lastSeparator = true
            c
        } else if (lastSeparator) {
            lastSeparator = false
            Character.toTitleCase(c)
        } else {
            c
        }
        sb.append(ch)
    }
    return sb.toString()
}

internal fun hashId(idOne: String = UUID.randomUUID().toString()): Int {
    // Dropping the minus sign makes the hash non-negative; the default random UUID gives a new id
    // on each call.
    return ("$idOne".hashCode().toString().replace(Regex("-"), "")).toInt()
}

internal fun NestedScrollView.isViewVisible(view: View): Boolean {
    val scrollBounds = Rect()
    this.getHitRect(scrollBounds)

    // True when any part of view is currently shown on screen.
    return view.getLocalVisibleRect(scrollBounds)
}

internal fun Snackbar.setTheme(context: Context, darkMode: Boolean): Snackbar {
    // Dark mode gets a dark gray background with white text; light mode swaps the two; the same
    // snackbar is returned for chaining.
    val dropDownIcon = if (darkMode) R.color.dark_gray else R.color.white
    val primaryTextColor = if (darkMode) R.color.white else R.color.dark_gray
    val snackBar = this
    snackBar.setTextColor(context.resources.getColor(primaryTextColor))
    snackBar.setBackgroundTint(context.resources.getColor(dropDownIcon))

    return snackBar
}

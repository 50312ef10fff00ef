/*
 * Gathers the app's one-off media actions on a companion object: building short share links,
 * opening GIFs and videos, sharing files, showing dialogs and re-encoding a downloaded video. Link
 * sharing has two entry points, one for saved downloads and one for raw links. Both derive a
 * source-specific id and feed a private builder. That builder appends the id as a query parameter,
 * wraps the URL in a long dynamic link and asks Firebase Dynamic Links for a short one; the
 * private listener classes at the end finish that asynchronous step. The viewer and player
 * functions filter the selection by type, keep only files that resolve, and start
 * GifViewerActivity or VideoPlayerActivity with the collected list. The loading callback passed to
 * the link functions is set to true before the request and back to false in each listener.
 */
package com.lormerix.tvdlite.app.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.other.DownloadLink
import com.lormerix.tvdlite.app.data.model.other.GifImage
import com.lormerix.tvdlite.app.data.model.other.Progress
import com.lormerix.tvdlite.app.ui.main.dialog.details.DownloadDetailsDialog
import com.lormerix.tvdlite.app.ui.main.dialog.details.DownloadDetailsDialogArgs
import com.lormerix.tvdlite.app.ui.main.dialog.links.DownloadLinksDialog
import com.lormerix.tvdlite.app.ui.main.dialog.links.DownloadLinksDialogArgs
import com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesDialog
import com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesDialogArgs
import com.lormerix.tvdlite.app.ui.player.GifViewerActivity
import com.lormerix.tvdlite.app.ui.player.VideoPlayerActivity
import com.lormerix.tvdlite.app.util.context.createDocumentFile
import com.lormerix.tvdlite.app.util.context.getExtensionFromUrl
import com.lormerix.tvdlite.app.util.context.getSubtype
import com.lormerix.tvdlite.app.util.context.getTweetId
import com.lormerix.tvdlite.app.util.context.isTreeUri
import com.lormerix.tvdlite.app.util.context.nameWithoutExtension
import com.lormerix.tvdlite.app.util.context.shareText
import com.lormerix.tvdlite.app.util.callback.Transcoder
import com.lormerix.tvdlite.manager.DataManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Date
import timber.log.Timber

/**
 * Holds no fields; the functions live in the named companion, so callers reach them as
 * MediaActionsHolder.shareDownload and so on.
 */
class MediaActionsHolder {

    companion object MediaActions {

        /**
         * Builds a short link for a saved download and copies it to the clipboard through
         * createShareLink. The attached id depends on the source, compared ignoring case. For
         * twitter or vine it is the tweet id taken from sourceUrl, or null when sourceUrl is null.
         * For facebook or instagram it is sourceUrl itself. For any other source it is null, and
         * no id parameter is added later.
         */
        fun shareDownload(
            activity: Activity,
            download: DownloadData,
            loadingCallbacks: ((Boolean) -> Unit)
        ) {
            // The subtype picks the short-link domain in createShareLink; only mp4 selects the
            // video domain.
            val fileType = download.fileType.getSubtype()
            val source = download.source
            val id: String? = if ("twitter".equals(download.source, ignoreCase = true) || "vine".equals(download.source, ignoreCase = true)){
                download.sourceUrl?.let { it.getTweetId() }
            }else if ("facebook".equals(download.source, ignoreCase = true) || "instagram".equals(download.source, ignoreCase = true)){
                download.sourceUrl
            }else
                null

            // download.url is the base of the shared link; the short link arrives asynchronously,
            // so this returns before the clipboard is set.
            createShareLink(activity, fileType, source, id, download.url, loadingCallbacks)
        }

        /**
         * Applies the same source-to-id rules as shareDownload to a DownloadLink, sharing
         * link.link instead of a download URL.
         */
        fun shareDownloadLink(
            context: Context,
            link: DownloadLink,
            loadingCallbacks: ((Boolean) -> Unit)
        ) {
            // A null contentType leaves fileType null, which createShareLink treats as not mp4 and
            // so routes to the GIF domain.
            val fileType: String? = link.contentType?.let {
                it.getSubtype()
            }

            val source = link.source
            val id: String? = if ("twitter".equals(link.source, ignoreCase = true) || "vine".equals(link.source, ignoreCase = true)) {
                link.sourceUrl?.let { it.getTweetId() }
            } else if ("facebook".equals(link.source, ignoreCase = true) || "instagram".equals(link.source, ignoreCase = true)) {
                link.sourceUrl
            } else {
                null
            }

            createShareLink(context, fileType, source, id, link.link, loadingCallbacks)
        }

        /**
         * Turns a media URL into a short dynamic link and hands it to CopyLinkSuccessListener,
         * which copies it to the clipboard. Control returns as soon as the request is queued.
         * loadingCallbacks(true) is called here and loadingCallbacks(false) only inside the
         * listeners, so the pair brackets the network call.
         */
        private fun createShareLink(
            context: Context,
            fileType: String?,
            source: String?,
            id: String?,
            url: String?,
            loadingCallbacks: ((Boolean) -> Unit)
        ) {
            // Kotlin's nullable equals with ignoreCase returns false when a null fileType is
            // compared with "mp4". So "MP4" gives the video domain, while null, "gif" or anything
            // else gives the GIF domain.
            val domain =
                if (fileType.equals("mp4", ignoreCase = true)) "videolinks.example" else "giflinks.example"
            loadingCallbacks(true)
            // buildUpon keeps the URL's own query and appends the id after it. Example: a URL
            // ending in v.mp4 with no query, source twitter and id 123 gains ?tweetId=123.
            val builder = Uri.parse(url).buildUpon()
            // Checks twitter, vine, facebook and instagram in turn, each with its own parameter
            // name; an unmatched or null source adds no parameter, so the bare URL is shared.
            if (source.equals("twitter", ignoreCase = true)) {
                builder.appendQueryParameter("tweetId", id)
            } else if (source.equals("vine", ignoreCase = true)) {
                builder.appendQueryParameter("vineId", id)
            } else if (source.equals("facebook", ignoreCase = true)) {
                builder.appendQueryParameter("fbLink", id)
            } else if (source.equals("instagram", ignoreCase = true)) {
                builder.appendQueryParameter("igLink", id)
            }
            val link = builder.build()
            // DynamicLinkBuilder assembles a long-link string from the domain, the target link and
            // the values set below; its result is parsed back into a Uri for Firebase.
            val linkBuilder = DynamicLinkBuilder()
            linkBuilder.setDomain(domain)
            linkBuilder.setLink(link.toString())
            linkBuilder.setApn("com.lormerix.socialmediadownloader")
            linkBuilder.setFallbackUrl("http://play.google.com/store/apps/details?id=com.lormerix.socialmediadownloader")
            val dynamicLink = linkBuilder.build()

            // Create the dynamic link.
            val dynamicLinkBuilder: DynamicLink.Builder =
                FirebaseDynamicLinks.getInstance().createDynamicLink()

            // Set the long dynamic link
            dynamicLinkBuilder.setLongLink(Uri.parse(dynamicLink))

            // The success listener copies the short link and the failure listener only logs; both
            // reset the loading state.
            val task: Task<ShortDynamicLink> = dynamicLinkBuilder.buildShortDynamicLink()
            task.addOnSuccessListener(CopyLinkSuccessListener(context, loadingCallbacks))
            task.addOnFailureListener(CopyLinkFailureListener(loadingCallbacks))
        }


        /**
         * Shows the links dialog with auto set to true and the given links, replacing any dialog
         * already shown under the DownloadLinksDialog tag.
         */
        fun showDownloadLinks(supportFragmentManager: FragmentManager, links: Array<DownloadLink>?) {
            val fragment = DownloadLinksDialog()
            val args = DownloadLinksDialogArgs(auto = true, links = links)
            fragment.arguments = args.toBundle()

            val ft: FragmentTransaction = supportFragmentManager.beginTransaction()

            // Remove any previous fragment instance
            val prev = supportFragmentManager.findFragmentByTag("DownloadLinksDialog")
            prev?.let { ft.remove(it) }
            // Because the removal and the show share one back-stack transaction, popping it
            // reverses both.
            ft.addToBackStack(null)

            // Show the dialog fragment
            if (!supportFragmentManager.isStateSaved) {
                // Reached only while state is not yet saved, since committing a transaction after
                // onSaveInstanceState throws IllegalStateException; otherwise the dialog is not
                // shown and the transaction is never committed.
                fragment.show(ft, "DownloadLinksDialog")
            }
        }

        /**
         * Re-encodes a downloaded video and writes the result over the original, returning (true,
         * new size in bytes) on success and (false, 0) otherwise. It works in three stages inside
         * the app cache directory. First it copies the original in under its own name. Then it
         * transcodes that copy to a _converted file. Finally it streams the result back to the
         * original location, which may be a plain directory path or a document tree URI.
         */
        fun convertVideo(context: Context, directory: String?, fileName: String?, fileType: String, dataManager: DataManager, progress: (progress: Int) -> Unit):Pair<Boolean, Long> {
            Timber.d("convert: $directory, $fileName, $fileType")
            // Shared failure result returned by every early exit.
            val status = Pair(false, 0L)

            if (fileName == null || directory == null) return status
            val downloadDir = context.cacheDir
            val downloadFolder = downloadDir.absolutePath
            // Example: clip.mp4 becomes clip_converted.mp4; replace acts on each occurrence of
            // .mp4 in the name.
            val newFileName = fileName.replace(".mp4", "_converted.mp4")

            val cacheOriginal = File(downloadFolder, fileName)
            val cacheCompressed = File(downloadFolder, newFileName)

            Timber.d("convert: Copy the downloadedFile to app cache directory")
            // A null stream means the source could not be opened, and the function stops before
            // creating any cache file.
            val inputStream = dataManager.openInputStream(directory, fileName) ?: return status

            // Declared outside try so that finally can close it even when FileOutputStream itself
            // throws.
            var outputStream: OutputStream? = null
            try {
                outputStream = FileOutputStream(cacheOriginal)
                // If either stream throws, the catch returns the failure pair, and finally closes
                // both streams first.
                inputStream?.copyTo(outputStream)
            }catch (ex: Exception){
                Timber.e("convert: error ${ex.message}")
                return status
            }finally {
                inputStream?.close()
                outputStream?.close()
            }
            // A failed or partial copy has already returned above.
            if(!cacheOriginal.exists()){
                Timber.d("convert: file $cacheOriginal wasn't copied to the cache dir successfully, so stopped the operation")
                return status
            }

            Timber.d("convert: compress copy filed using ffmpeg lib")
            // The transcoder implementation is loaded by reflection
            val constructor = Class.forName("com.lormerix.transcoder.FfmpegTranscoder").getConstructor(Context::class.java)
            val transcoder = constructor.newInstance(context) as Transcoder
            // The transcoder reads the cached copy and writes the compressed one, with both paths
            // passed wrapped in single quotes; a false result skips straight to the failure
            // return.
            val isSuccess = transcoder.transcode("'${cacheOriginal.path}'", "'${cacheCompressed.path}'")
            if (isSuccess) {
                Timber.d("convert: onSuccess")
                // The success flag alone is not relied on: without the output file there is
                // nothing to copy back.
                if (!cacheCompressed.exists()){
                    Timber.d("convert: converted file not found")
                    return status
                }
                Timber.d("convert: converted file exist")
                var targetStream: OutputStream? = null
                // A tree URI marks a Storage Access Framework folder reached through DocumentFile;
                // any other string is treated as a plain filesystem path.
                if(Uri.parse(directory).isTreeUri()){
                    Timber.d("convert: original is a DocumentFile")
                    Timber.d("convert: converted file exist")
                    // An existing original is overwritten in place, so it is never gone before
                    // its replacement is written.
                    val original = dataManager.getDocumentFile(directory, fileName)
                    // When no existing document is found, a new one is created with the same name
                    // and fileType.
                    val documentFile = if(original != null && original.exists()) original
                        else context.createDocumentFile(directory, fileName, fileType)
                    // createDocumentFile may return null, which leaves targetStream null and ends
                    // in the failure return.
                    if (documentFile != null) {
                        Timber.d("convert: get the uri of the DocumentFile")
                        try {
                            // Mode "rwt" opens for writing and truncates, so a compressed file
                            // shorter than the original leaves none of the old bytes at the end.
                            // An open failure is logged and leaves targetStream null.
                            targetStream = context.contentResolver.openOutputStream(documentFile.uri,"rwt")
                        } catch (e: Exception) {
                            Timber.e("convert: error ${e.message}")
                        }
                    }

                } else {
                    Timber.d("convert: original is a File")
                    val original = File(directory, fileName)
                    // On the plain-path branch the original is deleted first and then recreated at
                    // the same path by FileOutputStream.
                    if(original.exists()) {
                        Timber.d("convert: original file exist, delete it!")
                        original.delete()
                    }

                    Timber.d("convert: get the uri of the File")
                    targetStream = FileOutputStream(original)
                }

                Timber.d("convert: about to copy the converted to its respective dir")
                // A null target means no writable destination was obtained, so the function falls
                // through to the failure return.
                if (targetStream != null) {
                    Timber.d("convert: copy the converted file to its respective dir")

                    val stream = FileInputStream(cacheCompressed)
                    try {
                        stream.copyTo(targetStream)
                        // The reported size is the compressed cache file's length, the number of
                        // bytes copyTo has just written.
                        val convertedLength = if (cacheCompressed.exists()) cacheCompressed.length() else 0L
                        // Returning from inside try still runs finally, so both streams are closed
                        // before the caller sees the result.
                        return Pair(true, convertedLength)
                    }catch (ex: Exception){
                        Timber.e("convert: error: ${ex.message}")
                    }finally {
                        targetStream.close()
                        stream.close()
                    }
                }
            }
            return status
        }

        /**
         * Opens the GIF viewer on every GIF among the given progress entries. Non-GIF entries and
         * entries with no directory are skipped, and nothing starts if no GIF remains.
         */
        fun openGifViewerForProgress(
            context: Context,
            dataManager: DataManager,
            vararg progress: Progress
        ) {
            if (progress.isNotEmpty()) {
                val images = arrayListOf<GifImage>()

                progress.forEach {
                    // An entry without its own directory falls back to the default directory; if
                    // that is null too, the entry is skipped.
                    val directory = it.directory ?: dataManager.getDefaultDirectory()
                    if(directory == null) return@forEach

                    if ("gif".equals(it.fileType.getSubtype(), true)) {
                        // getFile may return null; the image is still added, with a null parent
                        // folder.
                        val file = dataManager.getFile(directory, it.fileName)
                        images.add(
                            GifImage(
                                it.id,
                                it.fileName,
                                file?.parent,
                                it.fileType.getSubtype(),
                                it.totalSize,
                                it.createdDate
                            )
                        )
                    }
                }

                if (images.isNotEmpty()) {
                    val intent = Intent(context, GifViewerActivity::class.java)
                    // ArrayList is Serializable, so the list goes in through the Serializable
                    // putExtra overload under IMAGES_LIST, the same key every GIF viewer intent
                    // here uses.
                    intent.putExtra("IMAGES_LIST", images)
                    context.startActivity(intent)
                }
            }
        }

        /**
         * Applies the same GIF filtering as openGifViewerForProgress to saved downloads, resolving
         * each file from its record with getDownloadFile, so there is no directory fallback.
         */
        fun openGifViewer(context: Context, dataManager: DataManager, vararg selDownloads: DownloadData) {
            if (selDownloads.isNotEmpty()) {
                val images = arrayListOf<GifImage>()

                selDownloads.forEach {
                    if ("gif".equals(it.fileType.getSubtype(), true)) {
                        val file = dataManager.getDownloadFile(it)
                        images.add(
                            GifImage(
                                it.uid,
                                it.fileName,
                                file?.parent,
                                it.fileType.getSubtype(),
                                it.totalSize,
                                it.createdDate
                            )
                        )
                    }
                }

                if (images.isNotEmpty()) {
                    val intent = Intent(context, GifViewerActivity::class.java)
                    intent.putExtra("IMAGES_LIST", images)
                    context.startActivity(intent)
                }
            }
        }

        /** Shares the selected downloads' files that exist, together. */
        fun shareMedia(context: Context, dataManager: DataManager, vararg selDownloads: DownloadData) {
            val uris = ArrayList<Uri>()
            selDownloads.forEach { download ->
                dataManager.getDownloadFile(download)?.takeIf { it.exists() }?.let {
                    // FileProvider turns each existing file into a content URI under the app's
                    // provider authority; missing files and null results are dropped.
                    uris.add(FileProvider.getUriForFile(context, "com.lormerix.socialmediadownloader.provider", it))
                }
            }
            // With no shareable file, the function returns without showing a chooser.
            if (uris.isEmpty()) return
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            intent.type = "*/*"
            // Lets the receiving app read the content URIs placed in EXTRA_STREAM.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)))
        }

        /** Opens the selected videos in the player and the selected GIFs in the viewer. */
        fun openMedia(context: Context, dataManager: DataManager, vararg selDownloads: DownloadData) {
            // Each call filters for its own type. A mixed selection starts the player and then the
            // GIF viewer; a selection with neither type starts nothing.
            playVideos(context, dataManager, *selDownloads)
            openGifViewer(context, dataManager, *selDownloads)
        }

        /**
         * Builds one playlist from every selected download whose file name has an mp4 extension
         * and whose file exists, then starts VideoPlayerActivity with it.
         */
        fun playVideos(context: Context, dataManager: DataManager, vararg selDownloads: DownloadData) {
            if (selDownloads.isNotEmpty()) {
                // The four lists are parallel: an entry is appended to all four together or to
                // none, so index i in each describes the same video.
                val playListIds = arrayListOf<String>()
                val playListLocations = arrayListOf<String>()
                val playListCategories = arrayListOf<String>()
                val playListTitles = arrayListOf<String>()
                selDownloads.forEach {
                    if ("mp4".equals(it.fileName?.getExtensionFromUrl(), true)) {
                        val file: File? = dataManager.getDownloadFile(it)
                        if (file != null && file.exists()) {
                            // A null uid is stored as an empty string so that the arrays keep the
                            // same length.
                            playListIds.add(it.uid.orEmpty())
                            playListLocations.add(file.path)
                            playListCategories.add("others")
                            // The title is the file name without its extension; a null name gives
                            // an empty title.
                            val name: String? = it.fileName?.let { fileName -> nameWithoutExtension(fileName) }
                            playListTitles.add(name ?: "")
                        }
                    }
                }

                if (playListLocations.isNotEmpty()) {
                    // The argument order is locations, titles, categories and ids.
                    val playlist = Playlist(
                        playListLocations.toTypedArray(),
                        playListTitles.toTypedArray(),
                        playListCategories.toTypedArray(),
                        playListIds.toTypedArray()
                    )

                    val intent = Intent(context, VideoPlayerActivity::class.java)
                    intent.putExtra("PLAYLIST", playlist)
                    context.startActivity(intent)

                }
            }
        }

        /**
         * Builds a playlist from in-progress entries. The type is judged by the fileType subtype
         * rather than the file name. A missing directory falls back to the default one, as in
         * openGifViewerForProgress.
         */
        fun playVideosFromProgress(
            context: Context,
            dataManager: DataManager,
            vararg selDownloads: Progress
        ) {
            if (selDownloads.isNotEmpty()) {
                val playListIds = arrayListOf<String>()
                val playListLocations = arrayListOf<String>()
                val playListCategories = arrayListOf<String>()
                val playListTitles = arrayListOf<String>()
                selDownloads.forEach {
                    val directory = it.directory ?: dataManager.getDefaultDirectory()
                    if(directory == null) return@forEach
                    if ("mp4".equals(it.fileType.getSubtype(), true)) {
                        val file: File? = dataManager.getFile(directory, it.fileName)
                        if (file != null && file.exists()) {
                            playListIds.add(it.id)
                            playListLocations.add(file.path)
                            playListCategories.add("others")
                            val name: String? = nameWithoutExtension(it.fileName)
                            playListTitles.add(name ?: "")
                        }
                    }
                }

                if (playListLocations.isNotEmpty()) {
                    val playlist = Playlist(
                        playListLocations.toTypedArray(),
                        playListTitles.toTypedArray(),
                        playListCategories.toTypedArray(),
                        playListIds.toTypedArray()
                    )

                    val intent = Intent(context, VideoPlayerActivity::class.java)
                    intent.putExtra("PLAYLIST", playlist)
                    context.startActivity(intent)

                }
            }
        }

        /**
         * Builds an ACTION_SEND intent for one progress entry. When no directory can be found or
         * the file does not exist, the bare intent is returned with no stream, type or grant, so
         * callers always receive an intent.
         */
        fun createShareIntent(
            context: Context,
            dataManager: DataManager,
            progress: Progress
        ): Intent {
            var shareIntent: Intent = Intent(Intent.ACTION_SEND)
            val directory = progress.directory ?: dataManager.getDefaultDirectory()
            if(directory == null) return shareIntent

            var contentUri: Uri? = null
            // An x-mpegURL subtype is shared as video/mp4; any other fileType is used unchanged as
            // the MIME type.
            val fileType: String = if ("x-mpegURL".equals(progress.fileType.getSubtype(), true))
                "video/mp4"
            else
                progress.fileType
            val directoryUri: Uri = Uri.parse(directory)
            // A tree URI already leads to a DocumentFile whose content uri is shared directly; a
            // plain path needs FileProvider to produce a content URI.
            if (directoryUri.isTreeUri()) {
                val documentFile = dataManager.getDocumentFile(directory, progress.fileName)
                if(documentFile == null || !documentFile.exists()){
                    return shareIntent
                }
                contentUri = documentFile.uri
            } else {
                val file: File? = dataManager.getFile(directory, progress.fileName)
                if(file == null || !file.exists()){
                    return shareIntent
                }
                contentUri = FileProvider.getUriForFile(
                    context,
                    "com.lormerix.socialmediadownloader.provider",
                    file
                )
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            shareIntent.type = fileType
            // Grants the receiver read access to contentUri.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return shareIntent
        }


        /**
         * Works like createShareLink but differs in three ways. It shares url as given, with no
         * source id. It picks the domain from isVideo. On success it opens a share sheet for the
         * short link with the optional title instead of copying the link.
         */
        fun shareUri(
            activity: Activity, url: String, loadingCallbacks: ((Boolean) -> Unit),
            isVideo: Boolean, title: String? = null
        ) {
            Timber.d("shareUri: $url")
            val domain = if(isVideo) "videolinks.example" else "giflinks.example"
            // Set before the request; ShareLinkSuccessListener and ShareLinkFailureListener each
            // set it back to false.
            loadingCallbacks(true)

            val builder = DynamicLinkBuilder()
            builder.setDomain(domain)
            builder.setLink(url)
            builder.setApn("com.lormerix.socialmediadownloader")
            builder.setFallbackUrl("http://play.google.com/store/apps/details?id=com.lormerix.socialmediadownloader")
            val dynamicLink = builder.build()

            // Create the dynamic link.
            val dynamicLinkBuilder: DynamicLink.Builder =
                FirebaseDynamicLinks.getInstance().createDynamicLink()

            // Set the long dynamic link
            dynamicLinkBuilder.setLongLink(Uri.parse(dynamicLink))

            val task: Task<ShortDynamicLink> = dynamicLinkBuilder.buildShortDynamicLink()
            task.addOnSuccessListener(
                ShareLinkSuccessListener(
                    activity,
                    title,
                    loadingCallbacks
                )
            )
            task.addOnFailureListener(ShareLinkFailureListener(loadingCallbacks))
        }

        /**
         * Shows the details dialog for one download under the dialog's own dialogTag; the two
         * leading arguments are fixed at 0L and null, and only the download varies.
         */
        fun showDownloadDetails(
            supportFragmentManager: FragmentManager,
            download: DownloadData
        ) {
            val fragment =
                DownloadDetailsDialog()
            val args = DownloadDetailsDialogArgs(0L, null, download)
            fragment.arguments = args.toBundle()
            fragment.show(supportFragmentManager, fragment.dialogTag)
        }

        /**
         * Starts as a bare ACTION_VIEW intent and is replaced by an in-app viewer or player intent
         * when the file resolves. A name with an mp4 extension goes to the player and any other
         * goes to the GIF viewer. If the directory or file is missing, the bare intent with no
         * data is returned.
         */
        fun createOpenIntent(
            context: Context,
            dataManager: DataManager,
            progress: Progress
        ): Intent {
            val isVideo = "mp4".equals(progress.fileName.getExtensionFromUrl(), true)

            var openIntent = Intent(Intent.ACTION_VIEW)
            val directory = progress.directory ?: dataManager.getDefaultDirectory()
            if(directory != null) {
                val file: File? = dataManager.getFile(directory, progress.fileName)
                if (file != null && file.exists()) {
                    openIntent =
                        if (isVideo) createVideoIntent(
                            context,
                            progress,
                            file
                        ) else createGifIntent(context, progress, file)
                }
            }
            return openIntent
        }

        /**
         * Wraps one file as a single-item GIF list opened at position 0, with size 0 and the
         * current time as the date rather than values from the entry.
         */
        private fun createGifIntent(
            context: Context,
            progress: Progress,
            file: File
        ): Intent {
            val imageList = arrayListOf<GifImage>()
            val image = GifImage(
                progress.id,
                progress.fileName,
                file.parent,
                progress.fileType, 0,  Date()
            )
            imageList.add(image)

            val intent = Intent(context, GifViewerActivity::class.java)
            intent.putExtra("IMAGES_LIST", imageList)
            intent.putExtra("POSITION", 0)
            intent.putExtra("MEDIA_TYPE", "gif")

            return intent
        }

        /**
         * Builds a one-entry playlist in which every array has length 1, and adds MEDIA_TYPE mp4,
         * just as createGifIntent adds gif.
         */
        private fun createVideoIntent(
            context: Context,
            progress: Progress,
            file: File
        ): Intent {
            val playlist = Playlist(
                arrayOf(file.path),
                arrayOf(nameWithoutExtension(progress.fileName)),
                arrayOf("others"),
                arrayOf(progress.id)
            )

            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra("PLAYLIST", playlist)
            intent.putExtra("MEDIA_TYPE", "mp4")
            return intent
        }

        /**
         * Shows the release notes dialog with its single argument set to true under the
         * ReleaseNotesDialog tag.
         */
        fun showReleaseNotes(supportFragmentManager: FragmentManager) {
            val fragment = ReleaseNotesDialog()
            val args = ReleaseNotesDialogArgs(true)
            fragment.arguments = args.toBundle()
            fragment.show(supportFragmentManager, "ReleaseNotesDialog")
        }

        /**
         * Handles success for createShareLink: copies the short link to the clipboard as plain
         * text labelled url, confirms with a toast, then clears the loading state.
         */
        private class CopyLinkSuccessListener(
            private val context: Context, private val loadingCallbacks: (Boolean) -> Unit
        ) :
            OnSuccessListener<ShortDynamicLink> {
            override fun onSuccess(shortDynamicLinkResult: ShortDynamicLink) {
                Timber.d("addOnSuccessListener")
                Timber.d("link: ${shortDynamicLinkResult.shortLink}")
                val shortDynamicLink = shortDynamicLinkResult.shortLink
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("url", shortDynamicLink.toString())
                clipboard.setPrimaryClip(clip)
                Toast.makeText(
                    context,
                    R.string.copy_link_success, Toast.LENGTH_SHORT
                ).show()
                // Called last so the loading state stays on until the link is on the clipboard.
                loadingCallbacks(false)
            }
        }

        /**
         * Handles failure for createShareLink: logs the error and clears the loading state;
         * nothing is copied and no message is shown.
         */
        private class CopyLinkFailureListener(private val loadingCallbacks: (Boolean) -> Unit) :
            OnFailureListener {
            override fun onFailure(ex: Exception) {
                Timber.d("addOnFailureListener ${ex.message}")
                ex.printStackTrace()
                loadingCallbacks(false)
            }
        }

        /**
         * Handles success for shareUri: passes the short link and title to shareText on the
         * activity, then clears the loading state.
         */
        private class ShareLinkSuccessListener(
            private val activity: Activity?,
            private val title: String? = null,
            private val loadingCallbacks: (Boolean) -> Unit
        ) :
            OnSuccessListener<ShortDynamicLink> {
            override fun onSuccess(shortDynamicLinkResult: ShortDynamicLink) {
                Timber.d("addOnSuccessListener link: ${shortDynamicLinkResult.shortLink}")
                (activity as Context).shareText(
                    shortDynamicLinkResult.shortLink.toString(),
                    title
                )
                loadingCallbacks(false)
            }
        }

        /**
         * Handles failure for shareUri: logs only the message, without the stack trace that
         * CopyLinkFailureListener prints.
         */
        private class ShareLinkFailureListener(private val loadingCallbacks: (Boolean) -> Unit) :
            OnFailureListener {
            override fun onFailure(ex: Exception) {
                Timber.d("addOnFailureListener ${ex.message}")
                loadingCallbacks(false)
            }
        }
    }
}

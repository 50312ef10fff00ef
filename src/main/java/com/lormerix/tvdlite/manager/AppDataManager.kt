/*
 * Implements DataManager by handing most calls to the injected settings store, downloads DAO, GIF,
 * tweet lookup, link resolver and checkout objects, and adds the file handling of the download
 * folders. A folder is either a plain path, reached through File, or a document tree URI, reached
 * through DocumentFile and the content resolver. getFile, getDocumentFile and the private exists
 * helper pick the route for each folder. The name checks, stream opening and renaming build on
 * them. A null folder falls back to the public Downloads folder.
 */
package com.lormerix.tvdlite.manager

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.documentfile.provider.DocumentFile
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.local.db.dao.DownloadDao
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus
import com.lormerix.tvdlite.app.data.remote.checkout.CheckoutRepository
import com.lormerix.tvdlite.app.data.remote.gif.GifRepository
import com.lormerix.tvdlite.app.util.context.isTreeUri
import com.lormerix.tvdlite.download.api.MediaLinkResolver
import com.lormerix.tvdlite.download.vine.VineLinkSource
import com.lormerix.tvdlite.settings.SettingsStore
import com.twitter.sdk.android.core.models.Tweet
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Through Kotlin class delegation, every interface member not overridden below goes to the
 * matching constructor object, and the overrides here win over the delegates.
 */
class AppDataManager(
    private val context: Context,
    private val downloadDao: DownloadDao,
    private val settingsStore: SettingsStore,
    private val vineLinkSource: VineLinkSource,
    private val gifRepository: GifRepository,
    private val checkoutRepository: CheckoutRepository,
    private val mediaLinkResolver: MediaLinkResolver
) : DataManager, SettingsStore by settingsStore, DownloadDao by downloadDao, GifRepository by gifRepository,
    VineLinkSource by vineLinkSource, MediaLinkResolver by mediaLinkResolver, CheckoutRepository by checkoutRepository {

    override fun getVersionName(): String? = settingsStore.appVersion

    override fun getLastVersionCode(): Int = settingsStore.currentVersion

    override fun setLastVersionCode(versionCode: Int) = settingsStore.setCurrentVersion(versionCode)

    /** Ads follow the stored purchase state, which only a verified purchase changes. */
    override fun refreshAds() {
        // Only logs the stored removed-ads flag; nothing is changed here.
        Timber.d("refreshAds: removed ads: %s", settingsStore.isRemovedAdsEnabled)
    }

    override fun getTweetById(tweetId: Long): Observable<Response<Tweet>> =
        vineLinkSource.observeVideoResponse(tweetId)

    override fun getDownloadByUid(uid: String): DownloadData? = downloadDao.getDownloadByUrl(uid)

    /** The file was downloaded already, so the row stays completed while it is converted. */
    override fun updateStatus(id: Long, progress: Int, inProgress: Boolean, isConverted: Boolean, fileSize: Long) =
        downloadDao.updateDownloadStatus(id, progress, inProgress, DownloadStatus.COMPLETED, isConverted, fileSize)

    override fun getNewDownloadPosition(): Int? = settingsStore.autoGifDownload

    override fun getExistingDownloadPosition(): Int? = settingsStore.autoDownload

    override fun getDefaultDirectory(): String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath

    /**
     * A stored folder that is null or empty falls back to the default, e.g. an empty setting gives
     * the public Downloads path.
     */
    override fun getDownloadDirectory(): String =
        settingsStore.selectDirectory?.takeIf { it.isNotEmpty() } ?: getDefaultDirectory()

    /**
     * The row's own folder wins, so a download stays where it was saved after the chosen folder
     * changes. This never returns null, which the !! in renameDownload relies on.
     */
    override fun getDownloadDirectory(download: DownloadData): String? = download.directory ?: getDefaultDirectory()

    private fun isTree(directory: String) = Uri.parse(directory).isTreeUri()

    override fun getFile(directory: String?, fileName: String?): File? {
        // A tree URI has no File form, so callers fall back to getDocumentFile; a null name gives
        // null on both routes.
        if (fileName == null || (directory != null && isTree(directory))) return null
        return File(directory ?: getDefaultDirectory(), fileName)
    }

    override fun getDocumentFile(directory: String?, fileName: String?): DocumentFile? {
        if (fileName == null) return null
        val dir = directory ?: getDefaultDirectory()
        return if (isTree(dir)) {
            DocumentFile.fromTreeUri(context, Uri.parse(dir))?.findFile(fileName)
        } else {
            // Unlike getFile, a plain path yields a DocumentFile only when the file exists, in
            // line with findFile, which gives null for a missing name.
            File(dir, fileName).takeIf { it.exists() }?.let { DocumentFile.fromFile(it) }
        }
    }

    override fun openInputStream(directory: String?, fileName: String?): InputStream? {
        val file = getFile(directory, fileName)
        // For a plain path, a missing file gives null without trying the document route.
        if (file != null) return if (file.exists()) FileInputStream(file) else null
        return getDocumentFile(directory, fileName)?.let { context.contentResolver.openInputStream(it.uri) }
    }

    override fun getDownloadFile(download: DownloadData): File? =
        getFile(getDownloadDirectory(download), download.fileName)?.takeIf { it.exists() }

    /**
     * getFile is null only for a null name or a tree URI; in those cases existence is whether the
     * tree lookup finds the name.
     */
    private fun exists(directory: String, fileName: String): Boolean =
        getFile(directory, fileName)?.exists() ?: (getDocumentFile(directory, fileName) != null)

    override fun filenameExist(fileName: String, directory: String?): Pair<Boolean, Int?> =
        if (exists(directory ?: getDownloadDirectory(), fileName)) true to R.string.file_name_exists else false to null

    override fun filenameExist(fileName: String): Single<Boolean> = checkFilename(fileName)

    override fun checkFilename(fileName: String, directory: String?): Single<Boolean> =
        Single.fromCallable { exists(directory ?: getDownloadDirectory(), fileName) }

    override fun renameDownload(download: DownloadData, newName: String): Pair<Boolean, Int> {
        val directory = getDownloadDirectory(download)!!
        // The target name is checked first so an existing file is never overwritten, e.g. renaming
        // to a name already in the folder returns false with file_name_exists.
        if (exists(directory, newName)) return false to R.string.file_name_exists
        val file = getFile(directory, download.fileName)
        val renamed = if (file != null) {
            // The new file goes in the old file's own folder, so only the name changes.
            file.exists() && file.renameTo(File(file.parentFile, newName))
        } else {
            getDocumentFile(directory, download.fileName)?.renameTo(newName) ?: false
        }
        return if (renamed) true to R.string.file_renamed else false to R.string.unable_to_rename_file
    }
}

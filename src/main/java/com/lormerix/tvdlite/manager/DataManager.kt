package com.lormerix.tvdlite.manager

import androidx.documentfile.provider.DocumentFile
import com.lormerix.tvdlite.app.data.local.db.dao.DownloadDao
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.remote.checkout.CheckoutRepository
import com.lormerix.tvdlite.app.data.remote.gif.GifRepository
import com.lormerix.tvdlite.download.api.MediaLinkResolver
import com.lormerix.tvdlite.download.vine.VineLinkSource
import com.lormerix.tvdlite.settings.SettingsStore
import com.twitter.sdk.android.core.models.Tweet
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import java.io.File
import java.io.InputStream

/**
 * One door to the app's data: settings, the downloads table, the files in the download folders,
 * the tweet lookup, the GIF service and the link resolvers.
 */
interface DataManager : SettingsStore, DownloadDao, GifRepository, VineLinkSource, MediaLinkResolver,
    CheckoutRepository {

    fun getVersionName(): String?

    fun getLastVersionCode(): Int

    fun setLastVersionCode(versionCode: Int)

    fun refreshAds()

    /**
     * The tweet is fetched through the Vine link source.
     */
    fun getTweetById(tweetId: Long): Observable<Response<Tweet>>

    /**
     * The uid is looked up as the download's URL.
     */
    fun getDownloadByUid(uid: String): DownloadData?

    fun updateStatus(id: Long, progress: Int, inProgress: Boolean, isConverted: Boolean, fileSize: Long)

    /** Auto-download mode for a new GIF (duration 0) link. */
    fun getNewDownloadPosition(): Int?

    /** Auto-download mode for a video link. */
    fun getExistingDownloadPosition(): Int?

    /** The public Downloads folder. */
    fun getDefaultDirectory(): String

    /** The chosen download folder (a path or a document tree URI), else the default one. */
    fun getDownloadDirectory(): String

    fun getDownloadDirectory(download: DownloadData): String?

    /** The file of that name in a folder path; null for a document tree URI. */
    fun getFile(directory: String?, fileName: String?): File?

    fun getDocumentFile(directory: String?, fileName: String?): DocumentFile?

    fun openInputStream(directory: String?, fileName: String?): InputStream?

    fun getDownloadFile(download: DownloadData): File?

    /** Whether the name is taken in that folder (the chosen one when null), with the error text. */
    fun filenameExist(fileName: String, directory: String?): Pair<Boolean, Int?>

    /**
     * This checks the chosen download folder, and the lookup runs when the Single is subscribed.
     */
    fun filenameExist(fileName: String): Single<Boolean>

    /**
     * A null folder means the chosen download folder.
     */
    fun checkFilename(fileName: String, directory: String? = null): Single<Boolean>

    /** Renames the download's file in its folder: whether it did, with the text to show. */
    fun renameDownload(download: DownloadData, newName: String): Pair<Boolean, Int>
}

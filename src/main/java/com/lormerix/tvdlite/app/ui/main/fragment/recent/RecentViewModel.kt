/*
 * Backs the recent-downloads screen by exposing a paged list of stored downloads, which can be
 * filtered. It turns actions on the selected item into database writes, service intents,
 * WorkManager jobs and player or share calls. A query goes from setSearchQuery into searchParam,
 * and switchMap turns that into a paged list from the download repository. selectedDownload is the
 * shared state that restart, pause and resume read, so it must be set before they are called.
 * Restarting runs a DownloadTask whose listener fills downloadLinks and drives the navigator's
 * refresh indicator and download dialog.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.recent

import timber.log.Timber
import android.content.Context
import android.content.Intent
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.other.DownloadLink
import com.lormerix.tvdlite.app.data.model.other.Progress
import com.lormerix.tvdlite.app.data.model.other.SearchParam
import com.lormerix.tvdlite.app.service.DownloadService
import com.lormerix.tvdlite.app.util.MediaActionsHolder
import com.lormerix.tvdlite.app.util.context.getSubtype
import com.lormerix.tvdlite.app.util.context.openPlayer
import com.lormerix.tvdlite.app.util.context.startDownload
import com.lormerix.tvdlite.app.worker.CompressVideoWorker
import com.lormerix.tvdlite.core.task.DownloadListener
import com.lormerix.tvdlite.core.task.DownloadTask
import com.lormerix.tvdlite.config.ui.dialog.BaseViewModel
import com.lormerix.tvdlite.manager.DataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.UUID

/**
 * Database inserts and deletes run in the injected coroutine scope rather than on the caller's
 * thread.
 */
class RecentViewModel(
        private val context: Context,
        private val dataManager: DataManager, private val scope: CoroutineScope) : BaseViewModel<DownloadDialogView>(context, dataManager) {
    companion object {
        /**
         * Pages hold 20 rows and the first load is also 20; placeholders let the list know its
         * full size and show empty slots for rows not loaded yet.
         */
        fun create(): PagedList.Config {
            return PagedList.Config.Builder()
                    .setPageSize(20)
                    .setInitialLoadSizeHint(20)
                    .setEnablePlaceholders(true)
                    .build()
        }
    }

    /**
     * Assigned by updatePagedList from init, so it is set before getPagedList can run; each later
     * updatePagedList call replaces it with a new LiveData.
     */
    private lateinit var pagedList: LiveData<PagedList<DownloadData>>
    val searchParam: MutableLiveData<SearchParam> = MutableLiveData()
    /**
     * Starts from the saved list-or-grid choice, and toggleLayout keeps the saved value and this
     * field in step.
     */
    val layoutToggle: ObservableBoolean = ObservableBoolean(dataManager.isSelectListView())
    val selectedDownload: ObservableField<DownloadData> = ObservableField()
    val selectedPosition: ObservableInt = ObservableInt(-1)
    val downloadLinks: MutableLiveData<List<DownloadLink>> = MutableLiveData()

    init {
        updatePagedList()
    }

    fun getPagedList(): LiveData<PagedList<DownloadData>> {
        return pagedList
    }
    fun getDataManager(): DataManager {
        return dataManager
    }

    /**
     * Results of executeDownloadTask arrive here; both outcomes end the refresh indicator that
     * restartDownload started, but only success stores fresh links and opens the download dialog.
     */
    private val downloadListener: DownloadListener = object : DownloadListener {
        override fun onGetDownloadLink(links: List<DownloadLink>, isFileCryptedOrShortened: Boolean) {
            downloadLinks.value = links
            getNavigator()?.setRefreshing(false)
            getNavigator()?.displayDownloadDialog(true)
        }

        override fun onError(code: Int) {
            getNavigator()?.setRefreshing(false)
        }
    }

    private fun updatePagedList() {
        // switchMap emits nothing until searchParam has a value, so no list loads before the first
        // setSearchQuery; a non-null getQ() selects searchDownloads with that text, and a null one
        // selects getAllDownloads().
        pagedList = Transformations.switchMap(searchParam) {
            val factory = when {
                searchParam.value?.getQ() != null -> {
                    getDownloadRepository().searchDownloads(searchParam.value?.getQ()!!)
                }
                else -> getDownloadRepository().getAllDownloads()
            }
            LivePagedListBuilder(factory, create()).build()
        }
    }

    fun enqueueCompression(context: Context, download: DownloadData) {
        val dataBuilder = Data.Builder()
        // These keys must match the ones CompressVideoWorker reads; the id is written only when
        // the download has one.
        dataBuilder.putString("KEY_INPUT_DIRECTORY", dataManager.getDownloadDirectory(download))
        dataBuilder.putString("KEY_INPUT_FILE_NAME", download.fileName)
        download.id?.let { dataBuilder.putLong("KEY_DOWNLOAD_ID", it) }
        dataBuilder.putString("KEY_DOWNLOAD_UID",download.uid)
        val inputData = dataBuilder.build()

        val compressionRequest = OneTimeWorkRequest.Builder(CompressVideoWorker::class.java)
        // The id string serves as both tag and unique work name, and KEEP drops this request while
        // unfinished work of that name exists, so a repeated call does not queue a second
        // compression.
        compressionRequest.addTag(download.id.toString())
        compressionRequest.setInputData(inputData)
        val request = compressionRequest.build()
        WorkManager.getInstance(context)
                .enqueueUniqueWork(download.id.toString(), ExistingWorkPolicy.KEEP, request)
    }

    fun insertDownload(vararg downloads: DownloadData) {
        // Returns at once, before the insert completes.
        scope.launch {
            getDataManager().insertDownloads(*downloads)
        }
    }

    fun deleteDownload(vararg downloads: DownloadData) {
        scope.launch {
            getDataManager().deleteDownloads(*downloads)

            // The navigator is told only after the rows are deleted, and the call is made on the
            // main thread.
            withContext(Dispatchers.Main) {
                getNavigator()?.removeDownloads(*downloads)
            }
        }
    }

    fun setSearchQuery(query:String? = null) {
        this.searchParam.value = SearchParam(query)
        // Because the value is set first, the switchMap built here sees it as soon as it is
        // observed; callers must call getPagedList again to observe the new LiveData.
        updatePagedList()
    }

    fun toggleLayout() {
        // Both lines negate the same old value, so the saved setting and the observable stay
        // equal; for example, true becomes false in each.
        dataManager.setSelectListView(!layoutToggle.get())
        layoutToggle.set(!layoutToggle.get())
    }

    fun restartDownload() {
        selectedDownload.get()?.let { selectedDownload ->
            selectedDownload.url?.let { url ->
                getNavigator()?.setRefreshing(true)
                // Old links are cleared so the dialog that downloadListener opens does not show
                // the previous item's links.
                downloadLinks.value = emptyList()
                executeDownloadTask(arrayOf(url),
                        selectedDownload.thumbnailUrl, selectedDownload.screenName)
            }
        }
    }

    private fun executeDownloadTask(urlStr: Array<String>, thumbnailUrlStr: String? = null,
                                    responseBodyString: String? = null, geoBlockedCookies: Array<DownloadLink> = emptyArray()) {
        // Every URL in urlStr is passed as one execute argument, and results come back only
        // through downloadListener.
        DownloadTask(downloadListener, geoBlockedCookies,
                thumbnailUrlStr, responseBodyString)
                .execute(*(urlStr))
    }

    fun pauseDownload() {
        selectedDownload.get()?.let { selectedDownload ->
            Timber.i("RecentViewModel: pauseDownload: $selectedDownload")
            val intent = Intent(context, DownloadService::class.java)
            // DownloadService is given the download's uid under PROGRESS_ID; if there is no uid, a
            // fresh random id is sent instead.
            intent.action = "PAUSE_DOWNLOAD"
            intent.putExtra(
                "PROGRESS_ID",
                selectedDownload.uid ?: UUID.randomUUID().toString()
            )
            context.startService(intent)
        }
    }

    fun resumeDownload() {
        selectedDownload.get()?.let { selectedDownload ->
            Timber.i("RecentViewModel: resumingDownload: $selectedDownload")
            // url and fileName must be non-null, since !! throws otherwise; a missing uid is
            // replaced by a new random id and a missing creation date by the current time.
            val progress = Progress(
                selectedDownload.url!!,
                selectedDownload.fileName!!,
                selectedDownload.fileType,
                selectedDownload.totalSize,
                selectedDownload.uid ?: UUID.randomUUID().toString(),
                selectedDownload.duration,
                selectedDownload.createdDate ?: Date(),
                selectedDownload.sourceUrl,
                selectedDownload.source,
                selectedDownload.resolution,
                selectedDownload.id,
                selectedDownload.directory,
                selectedDownload.thumbnailUrl,
                selectedDownload.userId,
                selectedDownload.screenName
            )
            getNavigator()?.showMessage(R.string.download_in_progress)
            // The message is shown before startDownload receives the progress record.
            context.startDownload(progress)
        }
    }

    fun openDownloads(context: Context,shareOnly: Boolean,  vararg selDownloads: DownloadData) {
        val useInPlayer = dataManager.isUseInbuiltPlayer()
        Timber.i("useInPlayer: $useInPlayer; selDownloads: ${selDownloads.size}")
        // The external player is used only to open (not share) exactly one item while the inbuilt
        // player is off. Otherwise items are shared or opened as a group.
        if(!shareOnly && !useInPlayer && selDownloads.size == 1) {
            var fileType : String? = ""
            // An item whose subtype, as returned by getSubtype, is x-mpegURL in any letter case
            // goes to the player as video/mp4; any other type is passed unchanged.
            if ("x-mpegURL".equals(selDownloads[0].fileType.getSubtype(), ignoreCase = true))
                fileType = "video/mp4"
            else
                fileType = selDownloads[0].fileType

            context.openPlayer(dataManager.getDownloadFile(selDownloads[0]),
                    fileType)

        } else {
            // This branch runs for sharing, for more than one item, or when the inbuilt player is
            // on; openMedia then receives all the selected items.
            if(shareOnly)
                MediaActionsHolder.shareMedia(context, dataManager, *selDownloads)
            else {
                MediaActionsHolder.openMedia(context, dataManager, *selDownloads)
            }
        }
    }
}

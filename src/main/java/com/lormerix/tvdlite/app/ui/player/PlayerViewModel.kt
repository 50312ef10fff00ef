/*
 * Drives the player screen's link fetching and the actions on saved downloads. fetchLinks clears
 * downloadLinks and runs a DownloadTask for one URL, whose listener posts the fetched links, hides
 * the controls and asks for the download dialog. moreAction loads a stored download by uid in the
 * injected scope, then on the main dispatcher maps the ContentAction to one view call, or reports
 * the file as not found. Every view call is skipped while no view is attached.
 */
package com.lormerix.tvdlite.app.ui.player

import timber.log.Timber
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.other.DownloadLink
import com.lormerix.tvdlite.app.util.ContentAction
import com.lormerix.tvdlite.core.task.DownloadListener
import com.lormerix.tvdlite.core.task.DownloadTask
import com.lormerix.tvdlite.config.ui.dialog.BaseViewModel
import com.lormerix.tvdlite.manager.DataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayerViewModel(
    context: Context,
    val dataManager: DataManager,
    private var scope: CoroutineScope
) : BaseViewModel<PlayerScreenView>(context, dataManager) {
    val downloadLinks = MutableLiveData<List<DownloadLink>>()

    /**
     * Shared by every task; on error only the controls are hidden, and the list stays as
     * fetchLinks cleared it.
     */
    private val downloadCallback = object : DownloadListener {
        override fun onGetDownloadLink(downloadLinks: List<DownloadLink>, fromCache: Boolean) {
            this@PlayerViewModel.downloadLinks.setValue(downloadLinks)
            view?.setControlsVisible(false)
            view?.displayDownloadDialog(true)
        }

        override fun onError(id: Int) {
            view?.setControlsVisible(false)
        }
    }

    fun fetchLinks(link: String) {
        // Observers see an empty list until the task answers, so links from an earlier URL do not
        // linger.
        downloadLinks.setValue(emptyList())
        startDownload(arrayOf(link))
    }

    private fun startDownload(url: Array<String>, downloadLinks: Array<DownloadLink> = emptyArray()) {
        DownloadTask(downloadCallback, downloadLinks).execute(*url)
    }

    fun moreAction(downloadUid: String?, mode: ContentAction) {
        Timber.i("moreAction: $downloadUid, $mode")
        // A null uid stops here, with no lookup and nothing shown.
        downloadUid ?: return

        scope.launch {
            val download = dataManager.getDownloadByUid(downloadUid)

            // onGetDownload drives the view, so it runs on the main dispatcher whichever thread
            // did the lookup.
            withContext(Dispatchers.Main) {
                onGetDownload(download, mode)
            }
        }
    }

    private fun onGetDownload(download: DownloadData?, mode: ContentAction) {
        Timber.i("onGetDownload: ${download?.id}, $mode")

        if (download == null) {
            view?.downloadNotFound(R.string.downloaded_file_not_found)
            return
        }

        when(mode) {
            ContentAction.DETAILS -> {
                Timber.i("onGetDownload: DETAILS ${download.id}, $mode")
                view?.startDownload(download)
            }
            ContentAction.OPEN -> {
                view?.showDownloadInfo(download)
            }
            ContentAction.RETWEET -> {
                // Passes a fixed package name as the share target; SHARE below passes null
                // instead.
                view?.shareDownload(
                    dataManager.getDownloadFile(download),
                    download.fileType,
                    "com.twitter.android"
                )
            }
            ContentAction.SHARE -> {
                view?.shareDownload(dataManager.getDownloadFile(download), download.fileType, null)
            }
            ContentAction.COPY_URL -> {
                view?.playDownload(download)
            }
            else -> {}
        }
    }
}

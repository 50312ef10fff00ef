/*
 * Backs a rename dialog that either starts a new download under a user-chosen name or renames a
 * download already stored by the data manager. Setting `link` picks the first path: a change
 * callback updates `askForDirectory` and `hasLink`, and `onRename` builds a `Progress` from the
 * link and any stored `downloadData`. With no link, `onRename` looks up the stored download by
 * `form.id` and renames it. Failures are shown through `form.nameError` and leave the dialog open,
 * while successes show a toast and call the listener's `dismiss` on the main thread. The chosen
 * directory and its summary are kept in the data manager.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.rename

import android.content.Context
import android.widget.Toast
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.other.DownloadLink
import com.lormerix.tvdlite.app.data.model.other.Progress
import com.lormerix.tvdlite.app.util.MediaActionsHolder
import com.lormerix.tvdlite.app.util.context.getFileNameFromUri
import com.lormerix.tvdlite.app.util.context.startDownload
import com.lormerix.tvdlite.config.ui.dialog.BaseViewModel
import com.lormerix.tvdlite.manager.DataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Date
import java.util.UUID

class DownloadRenameViewModel(
    val context: Context,
    val dataManager: DataManager,
    private val scope: CoroutineScope
) : BaseViewModel<RenameDialogListener>(context, dataManager) {
    /**
     * Holds the id, base name and extension typed by the user, and also carries `directory` and
     * `nameError`; a name of "clip" with extension "mp4" becomes the file name "clip.mp4".
     */
    val form = DownloadRenameForm(0L, "", "")

    val link = ObservableField<DownloadLink>()
    val downloadData = ObservableField<DownloadData>()

    val askForDirectory = ObservableBoolean(false)
    val hasLink = ObservableBoolean(false)

    val loading = ObservableBoolean(false)
    val adLoaded = ObservableBoolean(false)

    init {
        // The callback runs on every property change of `link`, so `askForDirectory` and `hasLink`
        // always match whether a link is currently set.
        link.addOnPropertyChangedCallback(object:
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (sender == link) {
                    if (link.get() != null) {
                        // The ask-for-directory setting is read only when `link` changes, so a
                        // later change to that setting shows up only after `link` is set again.
                        askForDirectory.set(dataManager.isSelectDirectoryAsk)
                    } else {
                        askForDirectory.set(false)
                    }

                    hasLink.set(link.get() != null)
                }
            }
        })
    }

    /**
     * Only logs the value; it serves as the progress callback for sharing in `openActions`.
     */
    private fun loading(value: Boolean) {
        Timber.d("DownloadRenameViewModel: $value")
    }

    fun onRename() {
        // Work runs on the injected scope, and only the toast and dismiss calls switch to
        // `Dispatchers.Main`.
        scope.launch {
            //Only for link
            val downloadLink = link.get()
            // A set link means a new download; the `return@launch` at the end of this block keeps
            // it out of the rename path below.
            if (downloadLink != null) {
                Timber.d("download doest not exist")

                Timber.d("form.id: ${form.id}")
                Timber.d("form.name: ${form.name}")
                Timber.d("form.extension: ${form.extension}")
                Timber.d("link: $downloadLink")

                val fileName = "${form.name}.${form.extension}"
                val data = downloadData.get()

                // The stored download's directory is kept only when the form still shows that
                // directory's file name; any other value falls back to the directory picked
                // through the data manager.
                val directory = if (form.directory == data?.directory.getFileNameFromUri()) {
                    data?.directory
                } else {
                    dataManager.selectDirectory
                }

                val (exist, nameErrorMsgId) = dataManager.filenameExist(fileName, directory)

                // On a name clash the error message id goes into the form and the coroutine stops,
                // so nothing is downloaded and the dialog stays open.
                if (exist) {
                    form.nameError = nameErrorMsgId
                    return@launch
                }

                // With stored data, its uid is reused (or a random one is made), along with its
                // source and creation date; link values fill only the fields that are null in the
                // stored data.
                val progress = if (data != null) {
                    Progress(
                        url = downloadLink.link,
                        fileName = fileName,
                        fileType = downloadLink.contentType ?: "",
                        fileSize = downloadLink.size,
                        id = data.uid ?: UUID.randomUUID().toString(),
                        source = data.source,
                        sourceUrl = data.sourceUrl,

                        resolution = downloadLink.name,
                        downloadId = data.id,
                        directory = directory,
                        thumbnailUrl = data.thumbnailUrl ?: downloadLink.thumbnailUrl,
                        userId = data.userId ?: downloadLink.userId,
                        screenName = data.screenName ?: downloadLink.screenName,
                        duration = data.duration,
                        createdDate = data.createdDate ?: Date()
                    )
                } else {
                    // Without stored data, every field comes from the link, and the entry gets a
                    // fresh random id.
                    Progress(
                        url = downloadLink.link,
                        fileName = fileName,
                        fileType = downloadLink.contentType ?: "",
                        fileSize = downloadLink.size,
                        id = UUID.randomUUID().toString(),
                        source = downloadLink.source,
                        sourceUrl = downloadLink.sourceUrl,
                        duration = downloadLink.duration,

                        resolution = downloadLink.name,
                        position = downloadLink.position,
                        directory = dataManager.selectDirectory,
                        thumbnailUrl = downloadLink.thumbnailUrl,
                        userId = downloadLink.userId,
                        screenName = downloadLink.screenName,
                    )
                }

                context.startDownload(progress)

                withContext(Dispatchers.Main) {
                    Toast.makeText(context, R.string.download_in_progress, Toast.LENGTH_LONG).show()

                    listener?.dismiss()
                }

                return@launch
            }

            //cases where download exist
            val name = "${form.name}.${form.extension}"

            val data = dataManager.getDownloadById(form.id)

            //no need to do anything
            if (data == null || data.fileName == name) {
                withContext(Dispatchers.Main) {
                    listener?.dismiss()
                }

                return@launch
            }

            // The returned id is a message resource: it becomes the form error on failure and the
            // toast text on success.
            val (wasRenamed, id) = dataManager.renameDownload(data, name)
            Timber.d("wasRenamed: $wasRenamed, messageId: $id")

            if (!wasRenamed) {
                form.nameError = id
                return@launch
            }

            // The stored record is updated only after the rename has succeeded, so its file name
            // matches the renamed file.
            data.fileName = name
            dataManager.updateDownload(data)

            withContext(Dispatchers.Main) {
                Toast.makeText(context, id, Toast.LENGTH_LONG).show()

                listener?.dismiss()
            }
        }
    }

    fun onSelectDirectory() {
        Timber.d("onSelectDirectory")
        val directory = dataManager.selectDirectory
        val summary = dataManager.selectDirectorySummary
        // The listener receives the current directory and summary; the choice comes back through
        // `onDirectorySelected` and `updateSelectDirectorySummary`.
        listener?.rename(directory, summary)
    }

    fun onDirectorySelected(path: String) {
        dataManager.selectDirectory = path
    }

    fun updateSelectDirectorySummary(value: String?) {
        dataManager.selectDirectorySummary = value
    }

    fun dismiss() {
        listener?.dismiss()
    }

    fun openActions() {
        // Does nothing when no link is set.
        link.get()?.let {
            MediaActionsHolder.shareDownloadLink(context, it) { v -> loading(v) }
        }
    }
}

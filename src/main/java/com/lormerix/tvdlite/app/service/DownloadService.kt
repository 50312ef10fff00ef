/*
 * Runs each download as its own RxJava stream on an io thread. Each download is tracked in two
 * maps: running holds the active requests, and batch holds every download since the service was
 * last idle. start registers a download in both, prepare keeps its database row and file, and the
 * request resumes from the bytes already on disk. Progress, completion and failure each save the
 * row, broadcast locally and update notifications. pause and finish take the id out of running,
 * and once running is empty finishIfIdle ends the batch and stops the service.
 */
package com.lormerix.tvdlite.app.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus
import com.lormerix.tvdlite.app.data.model.other.Progress
import com.lormerix.tvdlite.app.util.DownloadBatchStatus
import com.lormerix.tvdlite.app.util.FileDownloader
import com.lormerix.tvdlite.app.util.NotificationHelper
import com.lormerix.tvdlite.app.util.context.createDocumentFile
import com.lormerix.tvdlite.app.util.context.formatAsString
import com.lormerix.tvdlite.app.util.context.getSubtype
import com.lormerix.tvdlite.app.util.context.hashId
import com.lormerix.tvdlite.app.util.context.isTreeUri
import com.lormerix.tvdlite.manager.DataManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.koin.core.KoinComponent
import org.koin.core.inject
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url
import timber.log.Timber
import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * Downloads the files handed to it (extra "PROGRESS_STARTING") into their folder, each on its own
 * stream, resuming a file already begun with a range (and its ETag as If-Range). It keeps each
 * download's row, tells HomeFragment through local broadcasts and shows the progress and the result
 * as notifications. "PAUSE_DOWNLOAD" (extra "PROGRESS_ID") pauses one, "PAUSE_ALL_DOWNLOAD" all.
 */
class DownloadService : Service(), KoinComponent {

    interface FileApi {
        @Streaming
        @GET
        fun download(@Url url: String, @Header("Range") range: String?, @Header("If-Range") eTag: String?):
                Observable<Response<ResponseBody>>
    }

    private val dataManager: DataManager by inject()
    private val retrofit: Retrofit by inject()
    /**
     * A key here means the download is active. Removing it is how pause and finish stop further
     * row writes from onProgress.
     */
    private val running = ConcurrentHashMap<String, CompositeDisposable>()

    /** The downloads started since the service was last idle: the batch the progress bar shows. */
    private val batch = LinkedHashMap<String, Progress>()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from Android 8.0. Low importance keeps the progress
        // updates silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.download), NotificationManager.IMPORTANCE_LOW))
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent falls to the else branch and starts nothing.
        when (intent?.action) {
            "PAUSE_DOWNLOAD" -> intent.getStringExtra("PROGRESS_ID")?.let { pause(it) }
            "PAUSE_ALL_DOWNLOAD" -> running.keys.toList().forEach { pause(it) }
            else -> intent?.getParcelableExtra<Progress>("PROGRESS_STARTING")?.let { start(it) }
        }
        // This runs after every command. Once start has put a download in running, it only
        // refreshes the foreground notification. When nothing is left running, it ends the batch
        // and stops the service.
        finishIfIdle()
        return START_NOT_STICKY
    }

    private fun start(progress: Progress) {
        // A second start for a download that is already running is ignored.
        if (running.containsKey(progress.id)) return
        Timber.i("DownloadService: start %s", progress)
        // The id enters batch before running, so every id in running has a batch entry, which
        // pause's getValue relies on.
        synchronized(batch) { batch[progress.id] = progress }
        val task = CompositeDisposable()
        running[progress.id] = task
        // subscribeOn runs this body, prepare included, on an io thread. setDisposable ties the
        // inner request to this stream, so disposing the task in pause cancels the network read.
        // The DocumentFile reaches complete only through fileEmitter, which FileDownloader
        // receives, and the inner stream's errors pass to it through tryOnError.
        task.add(Observable.create<DocumentFile> { fileEmitter ->
            val file = prepare(progress)
            // A file already holding 5000 bytes asks for "bytes=5000-". An empty file asks for the
            // whole body.
            val range = if (file.length() > 0) "bytes=${file.length()}-" else null
            // The ETag goes only with a range and not when it is "0". With If-Range, a server
            // whose copy has changed sends the full file instead of the tail.
            fileEmitter.setDisposable(retrofit.create(FileApi::class.java)
                .download(progress.url!!, range, progress.eTag?.takeIf { range != null && it != "0" })
                .flatMap(FileDownloader(this, file, progress, fileEmitter))
                .subscribe({ onProgress(it) }, { fileEmitter.tryOnError(it) }))
        }.subscribeOn(Schedulers.io()).subscribe({ complete(progress, it) }, { fail(progress, it) }))
    }

    /** Keeps the download's row (made on its first start) and gives its file in the folder. */
    private fun prepare(progress: Progress): DocumentFile {
        // The fallback folder is written back to progress, so a restart of this download uses the
        // same folder.
        val directory = progress.directory ?: dataManager.getDownloadDirectory()
        progress.directory = directory
        // A downloadId of 0 marks a download with no row yet. The id the insert returns is kept on
        // progress, so later saves update that row instead of adding another.
        if (progress.downloadId == 0L) {
            progress.downloadId = dataManager.insertDownload(DownloadData(url = progress.url, fileName = progress.fileName,
                fileType = progress.fileType, downloading = true, status = DownloadStatus.DOWNLOADING,
                createdDate = progress.createdDate, directory = directory, source = progress.source,
                sourceUrl = progress.sourceUrl, duration = progress.duration, resolution = progress.resolution,
                uid = progress.id, thumbnailUrl = progress.thumbnailUrl, userId = progress.userId,
                screenName = progress.screenName))
        } else {
            // A restart may run under a new name or in another folder: the row follows its file.
            dataManager.getDownloadById(progress.downloadId)?.let {
                dataManager.updateDownload(it.apply { fileName = progress.fileName; this.directory = directory })
            }
            saveRow(progress, DownloadStatus.DOWNLOADING)
        }
        // A tree URI chosen through the document picker needs a DocumentFile made inside it. Any
        // other directory is a plain path, whose parent folders are created first.
        if (Uri.parse(directory).isTreeUri()) {
            return createDocumentFile(directory, progress.fileName, progress.fileType)!!
        }
        return DocumentFile.fromFile(File(directory, progress.fileName).also { it.parentFile?.mkdirs() })
    }

    /**
     * The downloading flag is true only for the DOWNLOADING status.
     */
    private fun saveRow(progress: Progress, status: DownloadStatus) = dataManager.updateDownloadProgress(progress.downloadId,
        progress.progress, status == DownloadStatus.DOWNLOADING, status, progress.currentSize, progress.totalSize)

    private fun onProgress(progress: Progress) {
        // A progress write that comes after the pause leaves the paused row as it is.
        synchronized(progress) {
            // This takes the same lock as pause's save. After pause has removed the id, this
            // skips, so a late write cannot turn the paused row back to DOWNLOADING.
            if (!running.containsKey(progress.id)) return
            saveRow(progress, DownloadStatus.DOWNLOADING)
        }
        // The broadcast carries the status of the whole batch, not just this file.
        broadcast(Intent("DOWNLOAD_PROGRESS").putExtra("DOWNLOAD", status()))
        notifyProgress()
    }

    private fun complete(progress: Progress, file: DocumentFile) {
        saveRow(progress, DownloadStatus.COMPLETED)
        broadcast(Intent("DOWNLOAD_ONE_COMPLETE").putExtra("DOWNLOAD", progress))
        // A file URI is turned into a content URI through FileProvider, since only a content URI
        // can carry the read grant to another app.
        val uri = if (file.uri.scheme == "file") {
            FileProvider.getUriForFile(this, "com.lormerix.socialmediadownloader.provider", File(file.uri.path!!))
        } else file.uri
        val open = Intent(Intent.ACTION_VIEW).setDataAndType(uri, progress.fileType)
            .putExtra("MEDIA_TYPE", progress.fileType.getSubtype()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val share = Intent(Intent.ACTION_SEND).setType(progress.fileType).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The notification id comes from hashId of the download id, the same one notifyStopped
        // uses for this download.
        NotificationHelper(this).showMediaNotification(CHANNEL_ID, progress.fileName, getString(R.string.download_complete),
            formatAsString(Date()), open, share, null, hashId(progress.id))
        finish(progress.id)
    }

    private fun fail(progress: Progress, error: Throwable) {
        Timber.e(error, "DownloadService: %s failed", progress.fileName)
        // The row is marked FAILED, and the notification offers Resume with this Progress, so a
        // retry reuses its row and any bytes already written.
        saveRow(progress, DownloadStatus.FAILED)
        broadcast(Intent("DOWNLOAD_FAILED").putExtra("DOWNLOAD", progress))
        notifyStopped(progress, R.string.download_failed)
        finish(progress.id)
    }

    private fun pause(id: String) {
        // remove gives null when the download is not running, and then the elvis returns.
        // Otherwise dispose cancels the stream, so neither complete nor fail runs for it.
        running.remove(id)?.dispose() ?: return
        val progress = synchronized(batch) { batch.getValue(id) }
        // The PAUSED write runs on an io thread under the progress lock, so it cannot interleave
        // with onProgress's check-and-write.
        Schedulers.io().scheduleDirect { synchronized(progress) { saveRow(progress, DownloadStatus.PAUSED) } }
        notifyStopped(progress, R.string.download_paused)
    }

    private fun finish(id: String) {
        running.remove(id)
        finishIfIdle()
    }

    /** When nothing runs any more the batch is over: the bar is told, the service stops. */
    private fun finishIfIdle() = synchronized(batch) {
        // While any download runs, only the foreground notification is refreshed.
        if (running.isNotEmpty()) return notifyProgress()
        // This is sent whenever the batch held any download, including one that ended by pause or
        // failure.
        if (batch.isNotEmpty()) broadcast(Intent("DOWNLOAD_COMPLETE"))
        batch.clear()
        stopForeground(true)
        stopSelf()
    }

    /** The batch's bar: one hundred steps a file. */
    private fun status() = synchronized(batch) {
        val all = batch.values
        // Two files at 40 and 100 give a summed progress of 140 and one finished file.
        DownloadBatchStatus(all.size, all.sumOf { it.progress }, all.count { it.progress == 100 },
            all.sumOf { it.totalSize }, all.sumOf { it.currentSize })
    }

    private fun broadcast(intent: Intent) = LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

    private fun notifyProgress() {
        val status = status()
        val pauseAll = Intent(this, DownloadControlService::class.java).setAction("PAUSE_ALL_DOWNLOAD")
        // Each call reposts the same notification id, so the bar updates in place. The maximum is
        // total × 100, one hundred steps for each file.
        startForeground(PROGRESS_NOTIFICATION_ID, NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(getString(R.string.download_in_progress))
            .setContentText("${status.downloaded}/${status.total}")
            .setProgress(status.total * 100, status.progress, false)
            .setOngoing(true)
            .addAction(android.R.drawable.ic_media_pause, getString(R.string.pause_all),
                PendingIntent.getService(this, 0, pauseAll, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build())
    }

    /** A paused or failed download, with its Resume action. */
    private fun notifyStopped(progress: Progress, message: Int) {
        // The id also serves as the PendingIntent request code. Without a distinct code,
        // FLAG_UPDATE_CURRENT would overwrite the extras of another download's Resume intent,
        // since the two intents match apart from their extras.
        val notificationId = hashId(progress.id)
        val resume = Intent(this, DownloadControlService::class.java).setAction("RESUME_DOWNLOAD")
            .putExtra("PROGRESS_STARTING", progress).putExtra("NOTIFICATION_ID", notificationId)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(notificationId,
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(progress.fileName)
                .setContentText(getString(message))
                .setAutoCancel(true)
                .addAction(android.R.drawable.ic_media_play, getString(R.string.resume),
                    PendingIntent.getService(this, notificationId, resume,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                .build())
    }

    private companion object {
        const val CHANNEL_ID = "DownloadChannel"
        const val PROGRESS_NOTIFICATION_ID = 30077
    }
}

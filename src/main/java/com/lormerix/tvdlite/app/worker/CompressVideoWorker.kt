/*
 * Runs a video conversion as a foreground WorkManager job. doWork reads the directory, file name,
 * download id and uid from input data, then posts an ongoing notification with a cancel action and
 * promotes the worker with it. fixVideo passes the file to MediaActionsHolder.convertVideo. Each
 * progress callback writes the percentage to the repository on an injected scope and redraws that
 * same notification. When conversion ends, a toast and a result notification report success or
 * failure. createForegroundInfo must run before notifyProgress, because it is what sets
 * mNotifyManager and mBuilder.
 */
package com.lormerix.tvdlite.app.worker

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.other.Progress
import com.lormerix.tvdlite.app.ui.main.MainActivity
import com.lormerix.tvdlite.app.util.MediaActionsHolder
import com.lormerix.tvdlite.app.util.NotificationHelper
import com.lormerix.tvdlite.app.util.context.formatAsString
import com.lormerix.tvdlite.app.util.context.getExtensionFromUrl
import com.lormerix.tvdlite.app.util.context.nameWithoutExtension
import com.lormerix.tvdlite.manager.DataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named
import timber.log.Timber
import java.util.Date

class CompressVideoWorker(
    val context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams), KoinComponent {

    /**
     * Both dependencies come from Koin; the scope is the one registered under the name
     * coroutineScopeIO.
     */
    private val repository: DataManager by inject()
    private val scope: CoroutineScope by inject(named("coroutineScopeIO"))

    /**
     * These are assigned only in createForegroundInfo, so calling notifyProgress before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mNotifyManager: NotificationManager
    lateinit var mBuilder: NotificationCompat.Builder
    /**
     * The foreground notification, the progress updates and both result notifications all use this
     * one channel id.
     */
    private val channelId = "FixingVideoChannel"

    private fun createNotificationChannel() {
        val name = context.getString(R.string.fixing)
        val importance = NotificationManager.IMPORTANCE_HIGH
        // This is only called on API O and above, where channels exist. Re-registering the same id
        // on each run does not create a second channel. VISIBILITY_PRIVATE hides the content on
        // the lock screen.
        val channel = NotificationChannel(channelId, name, importance).apply {
            lightColor = Color.BLUE
            setImportance(importance)
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        }

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    private fun createForegroundInfo(): ForegroundInfo {
        // This PendingIntent cancels this worker by its id and backs the Cancel action added
        // below.
        val intent = WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }

        mNotifyManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mBuilder = NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(android.R.drawable.stat_sys_download)
            setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    android.R.drawable.stat_sys_download
                )
            )
            setSmallIcon(android.R.drawable.stat_sys_download)
            setContentTitle(context.getString(R.string.fixing))
            setContentText(context.getString(R.string.fixing_in_progress))
            // setOngoing keeps the notification from being swiped away while the work runs.
            setAutoCancel(true)
            setOngoing(true)

            addAction(
                android.R.drawable.ic_delete,
                context.getString(R.string.cancel),
                intent
            )
        }

        val notification = mBuilder.build()
        // notifyProgress reuses this id, so each progress update replaces this notification
        // instead of adding a new one.
        val notificationId = 20077
        mNotifyManager.notify(notificationId, notification)

        return ForegroundInfo(notificationId, notification)
    }

    private fun showToast(message: Int) {
        // The toast is posted to the main looper because doWork runs on an IO dispatcher. It
        // appears one second after the call.
        Handler(Looper.getMainLooper()).postDelayed({
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }, 1000)
    }

    private fun showResultNotification(success: Boolean, directoryPath: String, fileName: String, downloadUid: String) {
        val notificationHelper = NotificationHelper(context)
        // On failure the notification only opens MainActivity and offers no share action.
        if (!success) {
            val openIntent = Intent(context, MainActivity::class.java)

            notificationHelper.showSimpleNotification(
                channelId = channelId,
                title = nameWithoutExtension(fileName),
                message = context.getString(R.string.unable_to_fix_video),
                timeStamp = formatAsString(Date()),
                intent = openIntent
            )

            return
        }

        // The MIME type is fixed to video/mp4, which matches the type passed to convertVideo.
        val progress = Progress(
            fileName = fileName,
            fileType = "video/mp4",
            uid = downloadUid,
            directory = directoryPath,
        )
        val shareIntent = MediaActionsHolder.createShareIntent(
            context = context,
            dataManager = repository,
            progress = progress
        )

        val openIntent = MediaActionsHolder.createOpenIntent(
            context = context,
            dataManager = repository,
            progress = progress
        ).apply {
            // The extra carries the extension taken from the file name.
            putExtra("MEDIA_TYPE", progress.fileName.getExtensionFromUrl())
        }

        notificationHelper.showMediaNotification(
            channelId,
            nameWithoutExtension(fileName),
            context.getString(R.string.fixed_video_success),
            formatAsString(Date()),
            openIntent,
            shareIntent,
            null
        )
    }

    /**
     * fileSize and isConverted default to values used for in-progress updates; only the success
     * path passes real ones.
     */
    private fun updateDownload(
        downloadId: Long,
        progress: Int,
        inProgress: Boolean,
        isConverted: Boolean = false,
        fileSize: Long = 0L
    ) {
        // The update is launched fire-and-forget, so doWork does not wait for the repository write
        // to finish.
        scope.launch {
            Timber.d("CompressVideoWorker: updating download: $downloadId, $progress, $inProgress, $isConverted, $fileSize")
            repository.updateStatus(
                id = downloadId,
                progress = progress,
                inProgress = inProgress,
                isConverted = isConverted,
                fileSize = fileSize
            )
        }
    }

    private fun notifyProgress(progress: Int, fileName: String?) {
        // Modify the notification to show progress
        mBuilder.setProgress(100, progress, false)
        // A null name falls back to the generic title. doWork always passes a non-null name.
        val title = fileName?.let { nameWithoutExtension(it) } ?: context.getString(R.string.fixing)
        mBuilder.setContentTitle(title)
        mBuilder.setContentText(context.getString(R.string.fixing_in_progress))
        mNotifyManager.notify(20077, mBuilder.build())
    }

    /**
     * The result comes from convertVideo as a pair of a success flag and the resulting file size.
     * For example, (true, 5242880) is later stored as the download's size.
     */
    private fun fixVideo(directoryPath: String, fileName: String, downloadId: Long): Pair<Boolean, Long> {
        return MediaActionsHolder.convertVideo(
            context = applicationContext,
            directory = directoryPath,
            fileName = fileName,
            fileType = "video/mp4",
            dataManager = repository,
            progress = { progress ->
                // Update the stored download and the notification with progress
                updateDownload(downloadId, progress, true)
                notifyProgress(progress, fileName)
            },
        )
    }

    override suspend fun doWork(): Result {
        val directoryPath = inputData.getString("KEY_INPUT_DIRECTORY") ?: return Result.failure()
        val fileName = inputData.getString("KEY_INPUT_FILE_NAME") ?: return Result.failure()
        // Unlike the string keys, a missing id is not a failure; it defaults to 0.
        val downloadId = inputData.getLong("KEY_DOWNLOAD_ID", 0L)
        // Any missing string input ends the work as a failure before any notification is shown.
        val downloadUid = inputData.getString("KEY_DOWNLOAD_UID") ?: return Result.failure()

        // Set work as foreground
        val foregroundInfo = createForegroundInfo()
        // The notification must be built here first, because that is where the fields used by
        // notifyProgress are set.
        setForeground(foregroundInfo)

        // The async block is awaited at once, so the Result it produces (success or failure)
        // becomes doWork's return value.
        return withContext(Dispatchers.IO) {
            val job = async {
                val (success, fileSize) = fixVideo(directoryPath, fileName, downloadId)
                Timber.d("CompressVideoWorker: success $success")
                if (success) {
                    // Only the success path records the final state: 100%, not in progress,
                    // converted, and the returned file size.
                    updateDownload(downloadId, 100, false, success, fileSize)
                    // This forces the bar to 100 even if the last callback reported less.
                    notifyProgress(100, fileName)
                    showToast(R.string.fixed_video_success)
                    showResultNotification(true,directoryPath, fileName, downloadUid)
                    Result.success()
                }else {
                    showToast(R.string.unable_to_fix_video)
                    showResultNotification(false, directoryPath, fileName, downloadUid)
                    Result.failure()
                }
            }

            // Wait for the coroutine to complete
            job.await()
        }
    }
}

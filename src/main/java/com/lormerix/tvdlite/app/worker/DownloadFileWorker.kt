/*
 * Runs a download job as a WorkManager foreground worker and shows a cancellable progress
 * notification. doWork reads the URL and output file name from the input data, and fails if either
 * is missing. It then builds the notification, moves the worker to the foreground, and steps
 * progress from 1 to 100. showStartNotification must run before updateProgress, because it assigns
 * the lateinit manager and builder that updateProgress reuses. The loop ends early once
 * WorkManager marks the work stopped, for example after the notification's Cancel action.
 */
package com.lormerix.tvdlite.app.worker

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lormerix.socialmediadownloader.R
import org.koin.core.KoinComponent

class DownloadFileWorker(context: Context, workerParams: WorkerParameters)
    : CoroutineWorker(context, workerParams), KoinComponent {

    private var context: Context
    /**
     * Assigned only in showStartNotification; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mNotifyManager: NotificationManager
    lateinit var mBuilder: NotificationCompat.Builder

    private val channelId = "MyChannelId"

    init {
        this.context = context
    }

    /**
     * Notification channels exist only from API 26, so the caller wraps this call in an SDK check.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String) {
        val mNotificationChannel =
            NotificationChannel(channelId, "My Background Service",
                NotificationManager.IMPORTANCE_HIGH
            )

        mNotificationChannel.lightColor = Color.BLUE
        mNotificationChannel.importance = NotificationManager.IMPORTANCE_HIGH
        mNotificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

        val notifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notifyManager.createNotificationChannel(mNotificationChannel)
    }

    private fun showStartNotification(statusMessage: String): ForegroundInfo {
        // PendingIntent that asks WorkManager to cancel this worker's id; it is attached to the
        // Cancel action below.
        val intent = WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)
        // updateProgress posts with the same id, so each update replaces this notification instead
        // of adding another one.
        val notificationId = 20077
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(channelId)
        }


        mNotifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mBuilder = NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(android.R.drawable.stat_sys_download)
            setLargeIcon(BitmapFactory.decodeResource(context.getResources(), android.R.drawable.stat_sys_download))
            setSmallIcon(android.R.drawable.stat_sys_download)
            setContentTitle(context.getString(R.string.download))
            setContentText(context.getString(R.string.download_in_progress))
            setAutoCancel(true)
            setOngoing(true)
            addAction(android.R.drawable.ic_delete, "Cancel", intent)
        }
        val notification = mBuilder.build()
        mNotifyManager.notify(notificationId, notification)
        return ForegroundInfo(notificationId, notification)
    }

    private fun runDownload(inputUrl: String, outputFileName: String) {
        // Simulate work
        Thread.sleep(10000)
        // isStopped is checked on each step, so cancellation ends the loop within about one
        // second; a stop at i=40 leaves the bar at 40%.
        for (i in 1..100) {
            if (isStopped) return
            updateProgress(i)
            Thread.sleep(1000)
        }
    }

    private fun updateProgress(i: Int) {
        mBuilder
            .setProgress(100, i, false)
        mBuilder.setContentTitle(context.getString(R.string.download))
        mBuilder.setContentText(
            "Downloading x of n: $i%"
        )
        mNotifyManager.notify(20077, mBuilder.build())
    }

    override suspend fun doWork(): Result {
        // A missing key fails the work before any notification is shown.
        val inputUrl = inputData.getString("KEY_INPUT_URL") ?: return Result.failure()
        val outputFileName = inputData.getString("KEY_OUTPUT_FILE_NAME") ?: return Result.failure()

        val foregroundInfo = showStartNotification("Starting Download")
        setForeground(foregroundInfo)
        runDownload(inputUrl, outputFileName)

        // Success is returned even when the loop returned early because the work was stopped.
        return Result.success()
    }
}

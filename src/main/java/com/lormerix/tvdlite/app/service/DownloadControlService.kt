/*
 * Handles notification actions on the IntentService worker thread. RESUME_DOWNLOAD restarts a
 * download from its Progress extra and cancels that notification. PAUSE_ALL_DOWNLOAD is forwarded
 * to DownloadService. Intents with no action or any other action do nothing.
 */
package com.lormerix.tvdlite.app.service

import android.app.IntentService
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.lormerix.tvdlite.app.data.model.other.Progress
import com.lormerix.tvdlite.app.util.context.startDownload
import timber.log.Timber

class DownloadControlService: IntentService("DownloadControlService") {

    override fun onHandleIntent(intent: Intent?) {

        Timber.i("DownloadControlService")
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (intent != null) {
            val action = intent.action

            if (action != null) {
                // Defaults to -1 when the extra is missing, and the cancel below then targets id
                // -1.
                val notificationId = intent.getIntExtra("NOTIFICATION_ID", -1)

                if (action == "RESUME_DOWNLOAD") {
                    Timber.i("DownloadControlService, RESUME_DOWNLOAD")

                    val progress = intent.getParcelableExtra<Progress>("PROGRESS_STARTING")
                    // Without a PROGRESS_STARTING extra nothing resumes and the notification
                    // stays.
                    if (null != progress) {
                        Timber.i("DownloadControlService: resuming download: ${progress.fileName}")
                        startDownload(progress)
                        notificationManager.cancel(notificationId)
                    }
                } else if (action == "PAUSE_ALL_DOWNLOAD") {
                    val serviceIntent = Intent(this, DownloadService::class.java)
                    serviceIntent.action = "PAUSE_ALL_DOWNLOAD"
                    startService(serviceIntent)
                }
            }
        }
    }
}

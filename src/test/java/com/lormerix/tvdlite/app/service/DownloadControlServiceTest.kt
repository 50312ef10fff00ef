package com.lormerix.tvdlite.app.service

import android.content.Intent
import com.lormerix.tvdlite.app.data.model.other.Progress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The notification actions reach DownloadService. */
@RunWith(RobolectricTestRunner::class)
class DownloadControlServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun handle(intent: Intent): Intent {
        Robolectric.buildIntentService(DownloadControlService::class.java, intent).handleIntent()
        return shadowOf(app).nextStartedService
    }

    @Test
    fun resumeRestartsTheDownloadAndPauseAllIsPassedOn() {
        val progress = Progress("clip.mp4", "video/mp4", "uid-1", null)
        val resumed = handle(Intent("RESUME_DOWNLOAD").putExtra("PROGRESS_STARTING", progress).putExtra("NOTIFICATION_ID", 7))
        assertEquals(DownloadService::class.java.name, resumed.component!!.className)
        assertEquals(progress, resumed.getParcelableExtra<Progress>("PROGRESS_STARTING"))

        val paused = handle(Intent("PAUSE_ALL_DOWNLOAD"))
        assertEquals(DownloadService::class.java.name to "PAUSE_ALL_DOWNLOAD", paused.component!!.className to paused.action)
    }
}

/*
 * Runs the video-fix work end to end under Robolectric. setUp starts the initializers, takes the
 * DataManager from Koin and points external storage at one folder for the whole JVM. fix()
 * enqueues the work either through the recent screen's row menu and install dialog, or by
 * inserting the row and calling RecentViewModel. It then polls WorkManager until the unique work
 * named by the download id finishes. The success test needs an ffmpeg executable on the PATH to
 * make its input clip.
 */
package com.lormerix.tvdlite.app.worker

import android.app.NotificationManager
import android.content.Context
import android.os.Environment
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus
import com.lormerix.tvdlite.app.ui.main.RecentScreen
import com.lormerix.tvdlite.app.ui.main.closeAll
import com.lormerix.tvdlite.app.ui.main.fragment.recent.RecentViewModel
import com.lormerix.tvdlite.binding.InstallDialogBindingBase
import com.lormerix.tvdlite.manager.DataManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Files
import java.util.concurrent.Executors

/** Fixing a video from the recent screen: the worker runs ffmpeg over the file and reports. */
@RunWith(RobolectricTestRunner::class)
class CompressVideoWorkerTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private lateinit var dataManager: DataManager
    private lateinit var folder: File

    @Before
    fun setUp() {
        // Started before Koin is read on the next line and before WorkManager is used.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        dataManager = KoinContextHandler.get().get()
        // one external storage for the JVM: FileProvider keeps the roots it first saw
        ShadowEnvironment.setExternalStorageDirectory(File(System.getProperty("test.storage")
            ?: Files.createTempDirectory("storage").toString().also { System.setProperty("test.storage", it) }).toPath())
        // Each test's files live in this Download folder; mkdirs does nothing when it already
        // exists.
        folder = File(Environment.getExternalStorageDirectory(), "Download").apply { mkdirs() }
    }

    @After
    fun close() = closeAll()

    /**
     * Runs block on a new single-thread executor and waits for its result, so database calls leave
     * the calling thread. An exception in block comes out of get() wrapped in ExecutionException.
     */
    private fun <T> background(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * Enqueues the fix as the recent screen does, or from the row's menu, where the transcoder is installed
     * first; waits for the work to end; its state and the posted texts.
     */
    private fun fix(download: DownloadData, fromRow: Boolean = false): Pair<WorkInfo.State, List<String?>> {
        if (fromRow) {
            val screen = RecentScreen(download)
            screen.rowMenu(R.id.action_fix_video)
            // The dialog's binding is kept as its view's dataBinding tag, so it is read from there
            // to click secondButton.
            val install = screen.dialogView(R.id.install_module_dialog).getTag(R.id.dataBinding) as InstallDialogBindingBase
            install.secondButton.performClick()
        } else {
            // Inserted off the calling thread, and the returned id is stored on download, because
            // the unique work is looked up by that id.
            download.id = background { dataManager.insertDownload(download) }
            KoinContextHandler.get().get<RecentViewModel>().enqueueCompression(app, download)
        }
        // Id 3 gives the unique work name "3"; firstOrNull gives null until something is enqueued.
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork(download.id.toString()).get().firstOrNull() }
        // Polls for up to 60 seconds, idling the main looper between checks. After the deadline
        // the unfinished state is returned and fails the caller's assert. If nothing was ever
        // enqueued, work()!! throws instead.
        val deadline = System.currentTimeMillis() + 60_000
        while (work()?.state?.isFinished != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Holds the texts of every notification posted so far, earlier fixes included, so callers
        // test membership rather than position.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(NotificationCompat.EXTRA_TEXT)?.toString() }
        return work()!!.state to posted
    }

    @Test
    fun fixingAVideoReplacesItsFileUpdatesTheRowAndNotifies() {
        val clip = File(folder, "unfixed.mp4")
        // Makes a one-second 64x64 test pattern with the mpeg4 codec; exit code 0 must come back
        // before the fix runs.
        val made = ProcessBuilder("ffmpeg", "-hide_banner", "-loglevel", "error", "-f", "lavfi", "-i",
            "testsrc=size=64x64:rate=10", "-t", "1", "-c:v", "mpeg4", "-y", clip.path).inheritIO().start().waitFor()
        assertEquals(0, made)
        val before = clip.readBytes()

        val (state, posted) = fix(DownloadData(url = "https://video.example/fix", fileName = "unfixed.mp4",
            fileType = "video/mp4", directory = folder.path, uid = "fix-1", status = DownloadStatus.COMPLETED), fromRow = true)

        assertEquals(WorkInfo.State.SUCCEEDED, state)
        assertTrue(app.getString(R.string.fixed_video_success) in posted)
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, // its notices are not blocked
            app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("FixingVideoChannel").importance)
        // The bytes differ, so the file under the same name was rewritten.
        assertNotEquals(before.toList(), clip.readBytes().toList())
        // The row is re-read off the main thread every 50 ms for up to 10 seconds until codecFixed
        // is true; codecSize must then equal the new file length.
        val deadline = System.currentTimeMillis() + 10_000
        var row = background { dataManager.getDownloadByUid("fix-1") }!!
        while (row.codecFixed != true && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            row = background { dataManager.getDownloadByUid("fix-1") }!!
        }
        assertTrue(row.codecFixed == true)
        assertEquals(clip.length(), row.codecSize)
    }

    @Test
    fun aFileFfmpegCannotReadFailsTheWorkAndSaysSo() {
        // This is not a video, and the failed work must leave the text unchanged.
        File(folder, "broken.mp4").writeText("not a video")

        val (state, posted) = fix(DownloadData(url = "https://video.example/broken", fileName = "broken.mp4",
            fileType = "video/mp4", directory = folder.path, uid = "fix-2"))

        assertEquals(WorkInfo.State.FAILED, state)
        assertTrue(app.getString(R.string.unable_to_fix_video) in posted)
        assertEquals("not a video", File(folder, "broken.mp4").readText())

        // A second failure leaves the first notice's tap working.
        File(folder, "broken2.mp4").writeText("not a video")
        // The second failure adds a second unable_to_fix_video notice. Exactly two must be found,
        // and neither content intent may be cancelled.
        fix(DownloadData(url = "https://video.example/broken2", fileName = "broken2.mp4",
            fileType = "video/mp4", directory = folder.path, uid = "fix-3"))
        val notices = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .filter { it.extras.getCharSequence(NotificationCompat.EXTRA_TEXT) == app.getString(R.string.unable_to_fix_video) }
        assertEquals(2, notices.size)
        assertTrue(notices.none { shadowOf(it.contentIntent).isCanceled })
    }
}

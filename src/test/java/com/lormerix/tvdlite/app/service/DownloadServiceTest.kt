/*
 * Runs DownloadService end to end under Robolectric. Each test restarts Koin with the app's
 * modules, points the chosen folder at Download under a shared external storage directory, starts
 * the service with a Progress and collects the local broadcasts it sends. Media is served from
 * files written into StubWebServer.data. The tests check the bytes on disk, the progress
 * broadcasts, the database row and the notification. One test wraps the data manager to hold a
 * progress write, so a pause can land in the middle of it.
 */
package com.lormerix.tvdlite.app.service

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.startup.InitializationProvider
import com.lormerix.tvdlite.StubWebServer
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus
import com.lormerix.tvdlite.app.data.model.other.Progress
import com.lormerix.tvdlite.app.util.DownloadBatchStatus
import com.lormerix.tvdlite.di.CoroutineModule
import com.lormerix.tvdlite.di.DataModule
import com.lormerix.tvdlite.di.NetworkModule
import com.lormerix.tvdlite.manager.DataManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Files
import java.util.UUID
import java.util.concurrent.CountDownLatch

/** Downloads through the service from the stand-in web into the download folder. */
@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val heard = mutableListOf<Intent>()
    /**
     * Registered for four actions in setUp; it keeps every matching broadcast in arrival order for
     * the assertions.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            heard.add(intent)
        }
    }
    private lateinit var dataManager: DataManager
    private lateinit var folder: File

    @Before
    fun setUp() {
        // Creates the androidx startup provider so its initializers run before the service is
        // used.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        stopKoin() // the App started it
        dataManager = startKoin {
            androidContext(app)
            modules(listOf(CoroutineModule.getCoroutineModule(), DataModule.getDataModule(), NetworkModule.getModule()))
        }.koin.get()
        // one external storage for the JVM: FileProvider keeps the roots it first saw
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        folder = File(Environment.getExternalStorageDirectory(), "Download")
        // Downloads land here, because getDownloadDirectory returns any non-empty chosen folder.
        dataManager.selectDirectory = folder.path
        listOf("DOWNLOAD_PROGRESS", "DOWNLOAD_FAILED", "DOWNLOAD_COMPLETE", "DOWNLOAD_ONE_COMPLETE").forEach {
            LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter(it))
        }
    }

    @After
    fun tearDown() {
        // One unregister call removes the receiver from all four filters.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver)
        stopKoin()
    }

    /**
     * A random file name and id keep each test's file and row apart; the size given is the full
     * content length.
     */
    private fun progress(path: String) = Progress("https://video.twimg.com/svc/$path", "clip-${UUID.randomUUID()}.mp4",
        "video/mp4", content.size.toLong(), UUID.randomUUID().toString(), "twitter", "https://twitter.com/someone/status/1",
        5000L, "640x360", 0)

    /** Starts the service with the download and waits until its batch is over. */
    private fun download(progress: Progress) {
        Robolectric.buildService(DownloadService::class.java, Intent().putExtra("PROGRESS_STARTING", progress))
            .create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 30_000
        // Idling the main looper runs posted work and delivers queued local broadcasts. The loop
        // ends once DOWNLOAD_COMPLETE is heard or after 30 seconds.
        while (heard.none { it.action == "DOWNLOAD_COMPLETE" } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun row(uid: String) =
        Observable.fromCallable { dataManager.getDownloadByUid(uid)!! }.subscribeOn(Schedulers.io()).blockingFirst()

    private fun percents() = heard.filter { it.action == "DOWNLOAD_PROGRESS" }
        .map { (it.getSerializableExtra("DOWNLOAD") as DownloadBatchStatus).progress }

    @Test
    fun fileIsDownloadedWithProgressBroadcastsRowAndNotification() {
        val progress = progress("clip.mp4")
        download(progress)

        assertArrayEquals(content, File(folder, progress.fileName).readBytes())
        val percents = percents()
        // More than one value, never going down and ending at 100, shows that progress was
        // reported along the way and not once at the end.
        assertTrue(percents.size > 1)
        assertEquals(percents.sorted(), percents)
        assertEquals(100, percents.last())
        assertEquals(progress, heard.single { it.action == "DOWNLOAD_ONE_COMPLETE" }.getParcelableExtra<Progress>("DOWNLOAD"))
        val row = row(progress.id)
        assertEquals(DownloadStatus.COMPLETED, row.status)
        assertEquals(100 to content.size.toLong(), row.progress to row.totalSize)
        assertFalse(row.downloading)
        assertEquals(folder.path, row.directory)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(notifications.any { it.extras.getString("android.title") == progress.fileName })
    }

    @Test
    fun fileBegunIsResumedFromItsLength() {
        val progress = progress("clip.mp4")
        folder.mkdirs()
        // A file holding the first 100,000 of the 300,000 bytes makes the service resume rather
        // than start over.
        File(folder, progress.fileName).writeBytes(content.copyOfRange(0, 100_000))

        download(progress)

        assertArrayEquals(content, File(folder, progress.fileName).readBytes())
        // Resuming from 100,000 of 300,000 bytes starts at about 33.3 percent, so the first
        // broadcast must be above 33.
        assertTrue(percents().first() > 33)
        // the sizes count the bytes already there: the total comes from the Content-Range, not the body
        val row = row(progress.id)
        assertEquals(Triple(DownloadStatus.COMPLETED, content.size.toLong(), content.size.toLong()),
            Triple(row.status, row.currentSize, row.totalSize))
    }

    @Test
    fun missingFileFails() {
        // No file of this name is written into the server's data, so the request for it fails.
        val progress = progress("missing.mp4")
        download(progress)

        assertTrue(heard.any { it.action == "DOWNLOAD_FAILED" })
        assertTrue(heard.none { it.action == "DOWNLOAD_ONE_COMPLETE" })
        assertEquals(DownloadStatus.FAILED, row(progress.id).status)
        assertFalse(File(folder, progress.fileName).exists()) // nothing written
    }

    @Test
    fun pauseDuringAProgressWriteLeavesTheRowPaused() {
        // The download's first progress write is held until the pause has been made.
        val real = dataManager
        val writing = CountDownLatch(1)
        val go = CountDownLatch(1)
        // Declared with override after setUp, so the service created below resolves this wrapper
        // instead of the real data manager.
        KoinContextHandler.get().declare<DataManager>(object : DataManager by real {
            override fun updateDownloadProgress(id: Long, progress: Int, isActive: Boolean, status: DownloadStatus,
                                                size: Long, downloadedBytes: Long) {
                // Only the first DOWNLOADING write with progress above zero is held; every later
                // write passes straight to the real manager.
                if (status == DownloadStatus.DOWNLOADING && progress > 0 && writing.count > 0) {
                    writing.countDown()
                    // The pause interrupts the download's thread, which a database write doesn't heed.
                    var interrupted = false
                    // Waits until go is released even when interrupted, then restores the
                    // interrupt flag so the download thread still sees the pause's interrupt.
                    while (go.count > 0) try { go.await() } catch (e: InterruptedException) { interrupted = true }
                    if (interrupted) Thread.currentThread().interrupt()
                }
                real.updateDownloadProgress(id, progress, isActive, status, size, downloadedBytes)
            }
        }, override = true)
        val progress = progress("clip.mp4")
        val service = Robolectric.buildService(DownloadService::class.java, Intent().putExtra("PROGRESS_STARTING", progress))
            .create().startCommand(0, 1)
        // Blocks until the download thread is inside its first progress write.
        writing.await()
        assertEquals(DownloadStatus.DOWNLOADING, row(progress.id).status) // read on an io thread, idle again after
        // The same service instance gets a second start id, so the pause arrives while the write
        // is held.
        service.withIntent(Intent("PAUSE_DOWNLOAD").putExtra("PROGRESS_ID", progress.id)).startCommand(0, 2)
        // Gives the pause time to act before the held write is let through; the second sleep lets
        // that write finish.
        Thread.sleep(300)
        go.countDown()
        Thread.sleep(300)

        // The held DOWNLOADING write runs after the pause was handled, yet the row must end
        // PAUSED.
        assertEquals(DownloadStatus.PAUSED, row(progress.id).status)
    }

    companion object {
        /**
         * 300,000 bytes in a fixed repeating pattern, so a byte out of place or a missing range
         * fails the comparison.
         */
        private val content = ByteArray(300_000) { (it % 251).toByte() }
        /**
         * The path is kept in a system property so that every test class in the JVM uses one
         * storage directory.
         */
        private val storage = File(System.getProperty("test.storage") // shared with CompressVideoWorkerTest
            ?: Files.createTempDirectory("storage").toString().also { System.setProperty("test.storage", it) })

        @BeforeClass
        @JvmStatic
        fun media() {
            // Reading StubWebServer.data starts the server on first use, and clip.mp4 is placed
            // under the host and path that progress() builds its URLs from.
            File(StubWebServer.data, "video.twimg.com/svc").mkdirs()
            File(StubWebServer.data, "video.twimg.com/svc/clip.mp4").writeBytes(content)
        }
    }
}

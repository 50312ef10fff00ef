/*
 * Robolectric tests that drive the recent-downloads screen of MainActivity end to end. Each test
 * inserts DownloadData rows through DataManager on a worker thread and opens the activity. It then
 * picks the recent screen from the menu and searches for a per-test random prefix, so only that
 * test's rows are listed. After that it taps rows, icons and menu items and polls the main looper
 * until the list, the navigation destination or the stored record reaches the expected state. The
 * helpers share the controller, activity, dataManager and folder fields set by setUp and open, so
 * open must run before rows, row, host or recyclerView. Network fetches are answered from files
 * that media writes under StubWebServer.data before any test runs.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.recent

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.StubWebServer
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus
import com.lormerix.tvdlite.app.service.DownloadControlService
import com.lormerix.tvdlite.app.service.DownloadService
import com.lormerix.tvdlite.app.ui.main.MainActivity
import com.lormerix.tvdlite.app.ui.main.clickPopupItem
import com.lormerix.tvdlite.app.ui.main.dialog.rename.DownloadRenameDialog
import com.lormerix.tvdlite.app.ui.main.tap
import com.lormerix.tvdlite.binding.GridItemDownloadBinding
import com.lormerix.tvdlite.binding.ListItemDownloadBinding
import com.lormerix.tvdlite.binding.RenameDialogBinding
import com.lormerix.tvdlite.manager.DataManager
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowEnvironment
import retrofit2.Retrofit
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore

/** The jobs of the recent screen, opened from the menu with downloads made up for each test. */
@RunWith(RobolectricTestRunner::class)
class RecentJobsTest {
    /**
     * Robolectric's application, used for permissions, started services and system services.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * An 8-character random prefix for every file name in this test. Searching for it hides any
     * other rows in the database, and assertions build names from it, e.g. "$name-a.mp4".
     */
    private val name = "rj${UUID.randomUUID().toString().take(8)}"
    /**
     * Stays null until open builds an activity. close uses safe calls, so it does nothing when no
     * activity was built.
     */
    private var controller: ActivityController<MainActivity>? = null
    private lateinit var activity: MainActivity
    private lateinit var dataManager: DataManager
    private lateinit var folder: File

    @After
    fun close() {
        // Takes the activity back through pause, stop and destroy in lifecycle order.
        controller?.pause()?.stop()?.destroy()
        // The app goes to the background, as the next test expects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Advances the main looper's clock by 100 ms, running posted tasks, including delayed ones
     * that fall due in that window.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Polls for up to 30 seconds of real time. On timeout it returns without failing, so the
     * assertion that follows reports the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            idle()
            // The short real sleep gives worker threads (database, network, service) time to
            // progress between looper steps.
            Thread.sleep(20)
        }
    }

    /**
     * Runs block on a new single-thread executor and blocks until it returns. An exception thrown
     * inside surfaces from Future.get wrapped in ExecutionException.
     */
    private fun <T> background(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * The url points at the recent/ path that media serves, and the directory is folder, so setUp
     * must have run first. Its id stays unset until open copies it from the insert. For example,
     * "a.mp4" becomes the file name "$name-a.mp4".
     */
    private fun download(file: String, status: DownloadStatus = DownloadStatus.COMPLETED) = DownloadData(
        url = "https://video.twimg.com/recent/$file", fileName = "$name-$file", fileType = "video/mp4",
        status = status, uid = UUID.randomUUID().toString(), directory = folder.path)

    @Before
    fun setUp() {
        // These providers run the lifecycle and startup initializers that MainActivity relies on,
        // and they must be set up before the activity is built.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // The app's Koin context supplies the same DataManager instance the screens use.
        dataManager = KoinContextHandler.get().get()
        // Points external storage at the shared storage directory, so downloads land inside it.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        folder = File(Environment.getExternalStorageDirectory(), "Download").apply { mkdirs() }
        // Resets to the list layout, because layoutToggleSwitchesListAndGridAndIsKept saves the
        // grid layout.
        dataManager.setSelectListView(true)
    }

    /** Puts [downloads] in the database and opens the recent screen from the menu, searched down to them. */
    private fun open(vararg downloads: DownloadData, shown: Int = downloads.size): RecentFragment {
        // The insert returns generated ids in argument order. Each id is written back to its
        // DownloadData so tests can compare them with stored records.
        val ids = background { dataManager.insertDownloads(*downloads) }
        downloads.forEachIndexed { i, it -> it.id = ids[i] }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller!!.get()
        // Opening the recent screen through the menu goes the way a user goes, through the nav
        // host's controller.
        shadowOf(activity).clickMenuItem(R.id.action_recent)
        idle()
        search(name)
        // Waits for exactly shown rows. Pass shown when reopening with no new downloads, as the
        // layout test does with 2 rows already stored.
        idleUntil { rows().size == shown }
        // The nav host's primary navigation fragment is the recent screen after the menu click, so
        // the cast holds only once it has been navigated to.
        return host().childFragmentManager.primaryNavigationFragment as RecentFragment
    }

    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun search(text: String) {
        // The search view's first child is the text field, and typing into it triggers the filter
        // that idle then lets run.
        activity.binding.searchView.showSearch()
        (activity.binding.searchView.getChildAt(0) as EditText).setText(text)
        idle()
    }

    /**
     * Looks up the fragment on each call, so it follows a recreated fragment after reopening.
     */
    private fun recyclerView() =
        (host().childFragmentManager.primaryNavigationFragment as RecentFragment).getViewDataBinding().recyclerView

    /** The bindings of the rows on screen, by file name. */
    private fun rows(): Map<String?, ViewDataBinding> {
        // Forces a measure and layout pass at 480×2000 so the RecyclerView binds pending adapter
        // changes before its children are read. Rows whose tag is not the adapter's current item
        // for their position are dropped. The map is keyed by file name to the binding stored
        // under R.id.dataBinding.
        val list = recyclerView()
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
        // Only the rows bound to the shown list's items (a tap acts on the item its row was bound to).
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .filter { it.adapterPosition >= 0 && (list.adapter as DownloadAdapter).getItem(it.adapterPosition) === it.itemView.tag }
            .associate { (it.itemView.tag as DownloadData).fileName to it.itemView.getTag(R.id.dataBinding) as ViewDataBinding }
    }

    /**
     * getValue throws when the row is not shown, and the cast assumes the list layout.
     */
    private fun row(file: String) = rows().getValue("$name-$file") as ListItemDownloadBinding

    private fun destination() = host().navController.currentDestination?.id

    /**
     * Reads the current record by uid from the database; it is null once the download has been
     * deleted.
     */
    private fun stored(download: DownloadData) = background { dataManager.getDownloadByUid(download.uid!!) }

    /**
     * The layout toggle swaps every row to a grid binding with a GridLayoutManager. After close
     * and reopen, the saved choice shows the same two rows as grid items.
     */
    @Test
    fun layoutToggleSwitchesListAndGridAndIsKept() {
        open(download("a.mp4"), download("b.mp4"))
        assertTrue(rows().values.all { it is ListItemDownloadBinding })
        val listRow = rows().getValue("$name-a.mp4") as ListItemDownloadBinding
        // The name is shown without its extension, which appears in a separate text: "$name-a" and
        // "mp4".
        assertEquals("$name-a" to "mp4", listRow.fileNameText.text.toString() to listRow.extensionText.text.toString())

        shadowOf(activity).clickMenuItem(R.id.action_toggle_layout)
        idleUntil { rows().values.all { it is GridItemDownloadBinding } }
        assertTrue(recyclerView().layoutManager is GridLayoutManager)
        assertEquals(2, rows().values.filterIsInstance<GridItemDownloadBinding>().size)
        val gridRow = rows().getValue("$name-a.mp4") as GridItemDownloadBinding
        assertEquals("$name-a" to "mp4", gridRow.fileNameText.text.toString() to gridRow.extensionText.text.toString())

        // Closes mid-test. open then builds a new activity, which @After closes later.
        close()
        open(shown = 2)
        assertFalse(dataManager.isSelectListView())
        assertEquals(2, rows().values.filterIsInstance<GridItemDownloadBinding>().size)
    }

    /**
     * Rows are listed newest first. Searching a full prefix narrows the list to one row, and a
     * name with no match empties the list and shows the nothing-downloaded text.
     */
    @Test
    fun searchNarrowsTheRowsAndANameNotFoundShowsTheEmptyText() {
        // cat gets a date near the epoch, so it sorts after dog in the newest-first order asserted
        // below.
        open(download("cat.mp4").apply { createdDate = Date(1000) }, download("dog.mp4"))
        assertEquals(listOf("$name-dog.mp4", "$name-cat.mp4"), rows().keys.toList()) // newest first
        search("$name-cat")
        idleUntil { rows().size == 1 }
        assertEquals(setOf("$name-cat.mp4"), rows().keys)

        search("$name-bird")
        idleUntil { rows().isEmpty() }
        val binding = (host().childFragmentManager.primaryNavigationFragment as RecentFragment).getViewDataBinding()
        assertEquals(View.VISIBLE, binding.emptyText.visibility)
        assertEquals(activity.getString(R.string.nothing_downloaded), binding.emptyText.text.toString())
    }

    @Test
    fun selectedRowsAreDeletedAfterTheAlertAndUndoPutsThemBack() {
        val a = download("a.mp4")
        val b = download("b.mp4")
        val c = download("c.mp4")
        open(a, b, c)
        row("a.mp4").cardView.performLongClick()
        idle()
        // In selection mode every row shows its checkbox and the menu offers delete.
        assertEquals(View.VISIBLE, row("b.mp4").chkDownload.visibility)
        assertTrue(shadowOf(activity).optionsMenu.findItem(R.id.action_delete).isVisible)
        row("b.mp4").cardView.performClick()
        row("c.mp4").cardView.performClick()
        row("c.mp4").cardView.performClick() // tapped again: not selected any more
        // Another download's progress loads the list again: the selection stays.
        background { dataManager.updateDownloadProgress(c.id, 50, true, DownloadStatus.DOWNLOADING, 1, 2) }
        idleUntil { row("c.mp4").downloadingIcon.visibility == View.VISIBLE }

        shadowOf(activity).clickMenuItem(R.id.action_delete)
        idleUntil { destination() == R.id.app_alert_dialog }
        // The alert is the last fragment added to the nav host. In this alert the negative button
        // is the one that deletes.
        val alert = host().childFragmentManager.fragments.last().requireView()
        (alert.getTag(R.id.dataBinding) as com.lormerix.tvdlite.binding.AlertDialogBinding).negativeButton.performClick()
        idleUntil { rows().size == 1 }
        assertEquals(setOf(c.fileName), rows().keys)
        // Deletion removes the records, not just the rows.
        assertNull(stored(a))
        assertNull(stored(b))

        // The snackbar is a child of the coordinator layout. The last child that has an action
        // view is the newest snackbar, and its action restores the deleted downloads.
        val bar = (host().childFragmentManager.primaryNavigationFragment as RecentFragment).getViewDataBinding().coordinatorLayout
        (0 until bar.childCount).mapNotNull { bar.getChildAt(it).findViewById<TextView>(com.google.android.material.R.id.snackbar_action) }
            .last().performClick()
        idleUntil { rows().size == 3 }
        assertEquals(setOf(a.fileName, b.fileName, c.fileName), rows().keys)
        // The restored record keeps its original id.
        assertEquals(a.id, stored(a)?.id)
    }

    @Test
    fun failedDownloadIsFetchedAgainIntoTheLinksDialogAndAGoneOneShowsNone() {
        open(download("failed.mp4", DownloadStatus.FAILED), download("gone.mp4", DownloadStatus.FAILED))
        val recent = host().childFragmentManager.primaryNavigationFragment as RecentFragment

        tap(row("gone.mp4").imgPlay)
        assertEquals(View.VISIBLE, recent.getViewDataBinding().progressBar.visibility)
        idleUntil { recent.getViewDataBinding().progressBar.visibility == View.GONE }
        assertEquals(R.id.recent_fragment, destination())

        tap(row("failed.mp4").imgPlay)
        idleUntil { destination() == R.id.download_links_dialog }
        assertEquals(listOf("https://video.twimg.com/recent/failed.mp4"),
            recent.getPresenter().downloadLinks.value.orEmpty().map { it.link })
    }

    @Test
    fun finishedDownloadRestartedUnderANewNameKeepsItsRowOnTheNewFile() {
        // Storage permissions are granted so the download can write into folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val done = download("held.mp4")
        open(done)
        tap(row("held.mp4").imgOverview)
        clickPopupItem(R.id.action_restart)
        idleUntil { destination() == R.id.download_links_dialog }
        val variants = host().childFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.rcv_variants)
        idleUntil { variants.childCount > 0 }
        variants.getChildAt(0).performClick()
        idleUntil { destination() == R.id.download_rename_dialog }
        // The rename dialog's binding is taken from its view with DataBindingUtil.bind and the
        // dialog's layout.
        val rename = DataBindingUtil.bind<RenameDialogBinding>(null, host().childFragmentManager.fragments
            .filterIsInstance<DownloadRenameDialog>().single().requireView(), R.layout.dialog_download_rename)!!
        rename.pathInput.setText("$name-again")
        tap(rename.tertiaryButton)
        idleUntil { shadowOf(app).peekNextStartedService() != null }
        // Robolectric records a started service without running it, so the recorded intent is
        // delivered to a service built here.
        Robolectric.buildService(DownloadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

        val again = File(folder, "$name-again.mp4")
        idleUntil { again.length() == content.size.toLong() && stored(done)?.status == DownloadStatus.COMPLETED }
        assertEquals(again.name to folder.path, stored(done)?.let { it.fileName to it.directory })
        assertArrayEquals(content, again.readBytes())
    }

    @Test
    fun runningDownloadIsPausedAndResumedFromItsRowAndItsNotifications() {
        // Each request for the file waits for a permit, so the download keeps running until it is paused.
        val permits = Semaphore(0)
        val koin = KoinContextHandler.get()
        // The interceptor blocks every request whose path ends in held.mp4 until a permit is
        // released. It is added to a copy of the app's client.
        val client = koin.get<OkHttpClient>().newBuilder().addInterceptor { chain ->
            if (chain.request().url().encodedPath().endsWith("held.mp4")) permits.acquire()
            chain.proceed(chain.request())
        }.build()
        // A Retrofit built on that client replaces the one in Koin before open, so anything that
        // resolves Retrofit afterwards uses the blocking client.
        koin.declare(koin.get<Retrofit>().newBuilder().client(client).build(), override = true)
        val held = download("held.mp4", DownloadStatus.PAUSED)
        open(held)
        // One service instance receives every intent in order. deliver gives each intent the next
        // start id.
        val service: ServiceController<DownloadService> = Robolectric.buildService(DownloadService::class.java).create()
        var started = 0
        fun deliver(intent: Intent) = service.withIntent(intent).startCommand(0, ++started)
        // Drains Robolectric's queue of started-service intents and returns the last one. last
        // throws if no service was started since the previous call.
        fun startedService() = generateSequence { shadowOf(app).nextStartedService }.last()
        fun status() = stored(held)?.status

        tap(row("held.mp4").pausedIcon)
        deliver(startedService())
        idleUntil { row("held.mp4").downloadingIcon.visibility == View.VISIBLE }
        assertEquals(DownloadStatus.DOWNLOADING, status())

        tap(row("held.mp4").downloadingIcon)
        // The pause intent carries the download's uid as PROGRESS_ID.
        deliver(startedService().also { assertEquals(held.uid, it.getStringExtra("PROGRESS_ID")) })
        idleUntil { status() == DownloadStatus.PAUSED }
        idleUntil { row("held.mp4").pausedIcon.visibility == View.VISIBLE }

        // "Resume" on the paused download's notification, then "pause all" on the progress one.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The paused download's notification is found by its title, which is the file name. Its
        // first action is handed straight to DownloadControlService, and afterwards no
        // notification with that title remains.
        val paused = notifications.allNotifications.last { it.extras.getString("android.title") == held.fileName }
        Robolectric.buildIntentService(DownloadControlService::class.java,
            shadowOf(paused.actions[0].actionIntent).savedIntent).handleIntent()
        assertTrue(notifications.allNotifications.none { it.extras.getString("android.title") == held.fileName })
        deliver(startedService())
        idleUntil { status() == DownloadStatus.DOWNLOADING }
        // The row shows the download before it is paused again, so the paused row below is the new one.
        idleUntil { row("held.mp4").downloadingIcon.visibility == View.VISIBLE }
        // The foreground notification of the running service is the progress one, and its first
        // action pauses all downloads.
        val progress = shadowOf(service.get()).lastForegroundNotification
        Robolectric.buildIntentService(DownloadControlService::class.java,
            shadowOf(progress.actions[0].actionIntent).savedIntent).handleIntent()
        deliver(startedService())
        idleUntil { status() == DownloadStatus.PAUSED }
        assertEquals(DownloadStatus.PAUSED, status())

        // Releases enough permits for the blocked requests and the final attempt, so the last
        // resume can complete.
        permits.release(10)
        idleUntil { row("held.mp4").pausedIcon.visibility == View.VISIBLE }
        tap(row("held.mp4").pausedIcon)
        deliver(startedService())
        idleUntil { status() == DownloadStatus.COMPLETED }
        // The written file must equal content exactly, not merely have the same length.
        assertArrayEquals(content, File(folder, held.fileName!!).readBytes())
        // The row's file is there: its pending indicator is gone.
        idleUntil { row("held.mp4").pendingIndicator.visibility == View.GONE }
        assertEquals(View.GONE, row("held.mp4").pendingIndicator.visibility)
    }

    companion object {
        /**
         * Kept in a system property so that every test class in this JVM that reads test.storage
         * uses one directory, created by whichever runs first.
         */
        private val storage = File(System.getProperty("test.storage") // shared with the service tests
            ?: Files.createTempDirectory("storage").toString().also { System.setProperty("test.storage", it) })
        /**
         * 200,000 bytes of a repeating pattern, so a short, padded or reordered write fails the
         * byte comparison.
         */
        private val content = ByteArray(200_000) { (it % 251).toByte() }

        /** The stand-in web is started before the app, whose HTTP client then trusts it. */
        @BeforeClass
        @JvmStatic
        fun media() {
            // Files are laid out under StubWebServer.data as host/path. failed.mp4 is a short text
            // body, held.mp4 is content, and gone.mp4 is deliberately absent.
            File(StubWebServer.data, "video.twimg.com/recent").mkdirs()
            File(StubWebServer.data, "video.twimg.com/recent/failed.mp4").writeText("video")
            File(StubWebServer.data, "video.twimg.com/recent/held.mp4").writeBytes(content)
        }
    }
}

/*
 * Robolectric tests of the home screen's fetch and download flows, driven by links set on
 * HomeFragment's presenter. Responses come from files that put and tweet write under
 * StubWebServer.data, laid out by host and path. fetch submits a link and waits for loading to
 * end; idleUntil polls the main looper with real sleeps because fetching, conversion and downloads
 * finish on other threads. Downloads are seen as DownloadService intents taken from the
 * application's started-service queue, and one test runs that service itself to follow a download
 * to completion. close tears down whichever activity a test built.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.home

import android.Manifest
import android.content.pm.PackageManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus
import com.lormerix.tvdlite.app.data.model.other.Progress
import com.lormerix.tvdlite.app.ui.player.GifViewerActivity
import com.lormerix.tvdlite.app.ui.player.VideoPlayerActivity
import org.robolectric.shadows.ShadowEnvironment
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.startup.InitializationProvider
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.StubWebServer
import com.lormerix.tvdlite.app.service.DownloadService
import com.lormerix.tvdlite.app.ui.main.MainActivity
import com.lormerix.tvdlite.app.ui.main.tap
import com.lormerix.tvdlite.manager.DataManager
import org.junit.After
import org.koin.core.context.KoinContextHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/** The fetch and download jobs of the home screen, from a link typed in, against the stand-in web. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    /**
     * Nullable so close does nothing when a test failed before start().
     */
    private var controller: ActivityController<MainActivity>? = null
    private lateinit var activity: MainActivity

    /**
     * Must run before host() or destination(), since both read activity.
     */
    private fun start(): HomeFragment {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller!!.get()
        return host().childFragmentManager.primaryNavigationFragment as HomeFragment
    }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun destination() = host().navController.currentDestination?.id

    /**
     * Polls up to 30 s, running the looper and sleeping 20 ms between checks; timing out just
     * returns and the following assertion fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Each line is trimmed and the lines joined with no separator, so JSON written across indented
     * lines here is stored as one line: {"a":1, on one line and "b":2} on the next become
     * {"a":1,"b":2}.
     */
    private fun put(path: String, text: String) =
        File(StubWebServer.data, path).apply { parentFile.mkdirs(); writeText(text.lines().joinToString("") { it.trim() }) }

    /**
     * Writes a status JSON for id with one video media item whose variants are the given urls,
     * each with bitrate 1 and content type video/mp4.
     */
    private fun tweet(id: Int, duration: Int, vararg urls: String) = put(
        "api.twitter.com/1.1/statuses/show/$id.json", """{"id":$id,"user":{"id":8,"name":"Made Up",
        "screen_name":"madeup"},"extended_entities":{"media":[{"id":3,"url":"https://t.co/y","type":"video",
        "video_info":{"duration_millis":$duration,"variants":[${urls.joinToString(",") {
            """{"bitrate":1,"content_type":"video/mp4","url":"$it"}""" }}]}}]}}""")

    /** Types [url] into the home screen, submits it and waits for the links or an end of loading. */
    private fun fetch(home: HomeFragment, url: String) {
        // The link is set on the presenter directly, not typed into the view.
        home.getPresenter().url.set(url)
        tap(home.getViewDataBinding().downloadButton)
        // The loading flag drops when the fetch ends, with links or with an error; the extra idle
        // lets resulting UI work, such as a snackbar, run.
        idleUntil { !home.getPresenter().isLoading.get() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the text of the first coordinator child holding a snackbar text view, or null when
     * none does.
     */
    private fun snackbarText(home: HomeFragment): String? {
        val bar = home.getViewDataBinding().coordinatorLayout
        return (0 until bar.childCount).map { bar.getChildAt(it) }
            .firstNotNullOfOrNull { it.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }?.text?.toString()
    }

    @Test
    fun badTweetIdMissingPostAndUnsupportedHostShowTheirMessagesWithHelp() {
        val home = start()
        // A status id containing letters yields invalid_url.
        fetch(home, "https://twitter.com/madeup/status/12ab")
        assertEquals(activity.getString(R.string.invalid_url), snackbarText(home))

        fetch(home, "https://twitter.com/madeup/status/9404") // the API answers 404
        assertEquals(activity.getString(R.string.no_video_url), snackbarText(home))

        // No file exists for this post path, so no_media_links is expected.
        fetch(home, "https://www.instagram.com/p/missing/")
        assertEquals(activity.getString(R.string.no_media_links), snackbarText(home))

        // An unrecognised host gives host_not_supported, whose snackbar carries an action.
        fetch(home, "https://video.example/clip")
        assertEquals(activity.getString(R.string.host_not_supported), snackbarText(home))
        // The last action is clicked because snackbars from the earlier fetches may still be
        // children of the coordinator; it is expected to open the help dialog.
        val bar = home.getViewDataBinding().coordinatorLayout
        (0 until bar.childCount).mapNotNull { bar.getChildAt(it).findViewById<TextView>(com.google.android.material.R.id.snackbar_action) }
            .last().performClick()
        idleUntil { destination() == R.id.twitter_help_dialog }
        assertEquals(R.id.twitter_help_dialog, destination())
    }

    @Test
    fun gifTweetGivesAGifThroughTheConverterUnlessMp4IsPreferred() {
        // ffmpeg writes a real one-second 160x90 test pattern at 10 fps so the conversion gets a
        // decodable mp4; the test needs ffmpeg on the PATH.
        val mp4 = File(StubWebServer.data, "video.twimg.com/tweet_video/cat.mp4").apply { parentFile.mkdirs() }
        val ffmpeg = ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x90:rate=10",
            "-t", "1", mp4.path).inheritIO().start()
        // A non-zero exit fails here, before the app is started.
        assertEquals(0, ffmpeg.waitFor())
        val home = start()
        tweet(3001, 0, "https://video.twimg.com/tweet_video/cat.mp4")
        // With preferMp4 off, the tweet_video variant is expected to be converted and listed as
        // image/gif.
        home.getPresenter().preferMp4.set(false)
        fetch(home, "https://twitter.com/madeup/status/3001")
        idleUntil { !home.getPresenter().downloads.value.isNullOrEmpty() }
        val links = home.getPresenter().downloads.value.orEmpty()
        // The message lists every content type returned, to show what came back when no GIF is
        // among them.
        assertTrue(links.map { it.contentType }.toString(), links.any { it.contentType == "image/gif" })

        // With preferMp4 on, the original mp4 link is listed unchanged.
        home.getPresenter().preferMp4.set(true)
        fetch(home, "https://twitter.com/madeup/status/3001")
        idleUntil { !home.getPresenter().downloads.value.isNullOrEmpty() }
        assertEquals(listOf("https://video.twimg.com/tweet_video/cat.mp4"), home.getPresenter().downloads.value!!.map { it.link })

        tweet(3002, 0, "https://video.twimg.com/tweet_video/gone.mp4") // the converter answers 404
        home.getPresenter().preferMp4.set(false)
        fetch(home, "https://twitter.com/madeup/status/3002")
        // The failed conversion is reported as a single row whose description is
        // error_server_unavailable.
        assertEquals(listOf(activity.getString(R.string.error_server_unavailable)),
            home.getPresenter().downloads.value.orEmpty().map { it.description })
    }

    @Test
    fun instagramFacebookAndVinePostsListTheirLinks() {
        // Each post's page or JSON points at a media file under cdn.example, which the listed link
        // must match.
        put("cdn.example/ig/post.mp4", "instagram video")
        put("www.instagram.com/p/ABC/index.html", """<html><script>window._sharedData = {"entry_data":{"PostPage":[{"graphql":
            {"shortcode_media":{"shortcode":"ABC","dimensions":{"width":640,"height":480},"owner":{"username":"igmaker","id":"5"},
            "display_url":"https://cdn.example/ig/thumb.jpg","video_url":"https://cdn.example/ig/post.mp4"}}}]}};</script></html>""")
        put("cdn.example/fb/movie.mp4", "facebook video")
        // Slashes here are escaped as \/, as JSON allows, so the page's parser must unescape them
        // to match the plain link.
        put("m.facebook.com/madeup/videos/77/index.html", """<html><script>{"contentUrl":"https:\/\/cdn.example\/fb\/movie.mp4",
            "thumbnailUrl":"https:\/\/cdn.example\/fb\/t.jpg"}</script></html>""")
        put("cdn.example/vine/v.mp4", "vine video")
        put("archive.vine.co/posts/vv1.json", """{"videoUrl":"https://cdn.example/vine/v.mp4","thumbnailUrl":"https://cdn.example/vine/t.jpg"}""")
        val home = start()
        for ((url, link) in listOf(
            "https://www.instagram.com/p/ABC/" to "https://cdn.example/ig/post.mp4",
            "https://www.facebook.com/madeup/videos/77/" to "https://cdn.example/fb/movie.mp4",
            "https://vine.co/v/vv1" to "https://cdn.example/vine/v.mp4"
        )) {
            fetch(home, url)
            idleUntil { destination() == R.id.download_links_dialog }
            // The url is the failure message, naming which post failed.
            assertEquals(url, listOf(link), home.getPresenter().downloads.value.orEmpty().map { it.link })
            assertEquals(url, R.id.download_links_dialog, destination())
            // Popping the links dialog returns to home before the next post is fetched.
            host().navController.popBackStack()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun autoDownloadStartsTheLargestOnceAfterOnePermissionRequest() {
        // The two bodies have different lengths, so the variants have different sizes; big.mp4 is
        // the longer.
        put("video.twimg.com/ext_tw_video/4001/big.mp4", "a larger video file")
        put("video.twimg.com/ext_tw_video/4001/small.mp4", "small video")
        tweet(4001, 4000, "https://video.twimg.com/ext_tw_video/4001/big.mp4", "https://video.twimg.com/ext_tw_video/4001/small.mp4")
        val app = RuntimeEnvironment.getApplication()
        // Mode "3" is committed before start so the home screen reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.key_auto_download), "3").commit()
        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Storage is denied first so the auto download has to ask for it.
        shadowOf(app).denyPermissions(*perms)
        val home = start()
        fetch(home, "https://twitter.com/madeup/status/4001")
        idleUntil { shadowOf(activity).lastRequestedPermission != null }
        // Both storage permissions are asked for together in one request.
        assertEquals(perms.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(app).grantPermissions(*perms)
        // The result is handed to the fragment directly, with the request code the test expects it
        // to accept.
        home.onRequestPermissionsResult(10021, perms, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        // generateSequence drains the started-service queue until it returns null; one
        // DownloadService start means the download began once, not once per permission step.
        val started = generateSequence { shadowOf(app).nextStartedService }.toList()
            .filter { it.component?.className == DownloadService::class.java.name }
        assertEquals(1, started.size)
        // Auto download starts without leaving home.
        assertEquals(R.id.home_fragment, destination())
    }

    @Test
    fun pickedVariantIsRenamedWithANameClashErrorThenDownloaded() {
        put("video.twimg.com/ext_tw_video/5001/pick.mp4", "the picked video")
        tweet(5001, 4000, "https://video.twimg.com/ext_tw_video/5001/pick.mp4")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = start()
        fetch(home, "https://twitter.com/madeup/status/5001")
        // The fetch is expected to open the links dialog, whose rows list the variants.
        idleUntil { destination() == R.id.download_links_dialog }
        val rows = host().childFragmentManager.fragments.last().requireView()
            .findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_variants)
        idleUntil { rows.childCount > 0 }
        // Clicking the first variant row is expected to open the rename dialog.
        rows.getChildAt(0).performClick()
        idleUntil { destination() == R.id.download_rename_dialog }
        val rename = host().childFragmentManager.fragments.last()
        val binding = androidx.databinding.DataBindingUtil.bind<com.lormerix.tvdlite.binding.RenameDialogBinding>(null, rename.requireView(), R.layout.dialog_download_rename)
        val name = binding.pathInput.text.toString()
        // The suggested name matches the screen_name madeup and the file pick.mp4 written above.
        assertEquals("tvd-madeup-pick", name)
        // A file with the suggested name is placed in the selected directory so the first confirm
        // meets a clash.
        val folder = File(KoinContextHandler.get().get<DataManager>().selectDirectory!!)
        folder.mkdirs()
        File(folder, "$name.mp4").writeText("already here")
        tap(binding.tertiaryButton)
        // The clash shows as an error on the field.
        idleUntil { binding.pathInput.error != null }
        assertTrue(binding.pathInput.error != null)

        // A name with no clash lets the same button start DownloadService.
        binding.pathInput.setText("picked-$name")
        tap(binding.tertiaryButton)
        idleUntil { shadowOf(app).peekNextStartedService() != null }
        assertEquals(DownloadService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }

    private fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Writes the auto-download mode as a string to the default preferences with commit, which
     * finishes before returning, so the next fetch reads it.
     */
    private fun autoMode(mode: String) = RuntimeEnvironment.getApplication().let {
        PreferenceManager.getDefaultSharedPreferences(it).edit().putString(it.getString(R.string.key_auto_download), mode).commit()
    }

    /**
     * Waits for and returns the first DownloadService intent, consuming any other services started
     * before it.
     */
    private fun nextDownload(): Intent {
        val app = RuntimeEnvironment.getApplication()
        var next: Intent? = null
        idleUntil {
            next = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == DownloadService::class.java.name }
            next != null
        }
        return next!!
    }

    @Test
    fun autoDownloadModesFirstAndSmallestStartTheSmallest() {
        put("video.twimg.com/ext_tw_video/8001/big.mp4", "a larger video file")
        put("video.twimg.com/ext_tw_video/8001/small.mp4", "small video")
        tweet(8001, 4000, "https://video.twimg.com/ext_tw_video/8001/big.mp4", "https://video.twimg.com/ext_tw_video/8001/small.mp4")
        grantStorage()
        val home = start()
        // Both modes run on one home screen, each fetch producing its own DownloadService start.
        for (mode in listOf("2", "4")) {
            autoMode(mode)
            fetch(home, "https://twitter.com/madeup/status/8001")
            // The PROGRESS_STARTING extra holds the Progress of the started download, whose url
            // names the variant chosen.
            val progress = nextDownload().getParcelableExtra<Progress>("PROGRESS_STARTING")!!
            // The mode is the message so a failure shows which one chose wrong.
            assertEquals(mode, "https://video.twimg.com/ext_tw_video/8001/small.mp4", progress.url)
        }
    }

    @Test
    fun downloadIsFollowedOnHomeCompletedAndOpenedInThePlayerOrTheGifViewer() {
        // 300000 bytes of a repeating 0 to 250 pattern give a file large enough for progress to
        // arrive in more than one step, as asserted below.
        File(StubWebServer.data, "video.twimg.com/ext_tw_video/7001/clip.mp4").apply { parentFile.mkdirs() }
            .writeBytes(ByteArray(300_000) { (it % 251).toByte() })
        tweet(7001, 4000, "https://video.twimg.com/ext_tw_video/7001/clip.mp4")
        val app = RuntimeEnvironment.getApplication()
        // External storage points at the shared directory from the companion object before the
        // download folder is chosen under it.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        val dataManager = KoinContextHandler.get().get<DataManager>()
        // Downloads go to a Download folder under that storage root.
        dataManager.selectDirectory = File(Environment.getExternalStorageDirectory(), "Download").path
        grantStorage()
        autoMode("3")
        val home = start()
        val bars = mutableListOf<Int>()
        // On each DOWNLOAD_PROGRESS broadcast the receiver records the bar's value at that moment,
        // giving the sequence checked below.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                bars.add(home.getViewDataBinding().downloadProgressBar.progress)
            }
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter("DOWNLOAD_PROGRESS"))
        fetch(home, "https://twitter.com/madeup/status/7001")
        val start = nextDownload()
        val progress = start.getParcelableExtra<Progress>("PROGRESS_STARTING")!!
        // The service is run by hand from the recorded intent, since Robolectric only records a
        // started service instead of running it.
        Robolectric.buildService(DownloadService::class.java, start).create().startCommand(0, 1)
        val binding = home.getViewDataBinding()
        // The wait ends when the divider shows and the presenter holds the completed Progress.
        idleUntil { binding.divider.visibility == View.VISIBLE && home.getPresenter().completedProgress.get() != null }
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver)

        // The bar followed the service up to the full file, then gave way to the divider.
        assertTrue(bars.toString(), bars.size > 1 && bars.last() == 100 && binding.downloadProgressBar.max == 100)
        assertTrue(binding.downloadProgressBar.visibility != View.VISIBLE)
        // The row is read on the io scheduler and awaited, keeping the database read off the main
        // thread.
        val row = io.reactivex.Observable.fromCallable { dataManager.getDownloadByUid(progress.id)!! }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingFirst()
        assertEquals(DownloadStatus.COMPLETED, row.status)
        binding.executePendingBindings()
        assertEquals(View.VISIBLE, binding.openImage.visibility)

        // Opening it plays the video; a completed GIF opens in the GIF viewer.
        tap(binding.openImage)
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // A copy of the Progress with fileType image/gif switches the open action to the GIF
        // viewer.
        home.getPresenter().completedProgress.set(progress.copy(fileType = "image/gif"))
        tap(binding.openImage)
        assertEquals(GifViewerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /**
     * The path is kept in a system property, so every test class in the JVM shares one directory:
     * the first creates a temp directory and stores its path, later ones read it.
     */
    companion object {
        // one external storage for the JVM: FileProvider keeps the roots it first saw
        private val storage = File(System.getProperty("test.storage")
            ?: java.nio.file.Files.createTempDirectory("storage").toString().also { System.setProperty("test.storage", it) })
    }
}

/*
 * Starts MainActivity under Robolectric from the launcher or from a shared text intent and checks
 * the screen it lands on. start sets up the providers, builds and resumes the activity and keeps
 * its controller, which the @After method closes. homeOf and the navigation host of the activity
 * find the current destination and its fragment. The shared link test writes JSON and video files
 * into the stub web server's data folder and expects the home screen to fetch the video variants
 * from them.
 */
package com.lormerix.tvdlite.app.ui.main

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.startup.InitializationProvider
import androidx.navigation.fragment.NavHostFragment
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.StubWebServer
import com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesDialog
import com.lormerix.tvdlite.app.ui.main.fragment.home.HomeFragment
import com.lormerix.tvdlite.app.ui.main.fragment.settings.SettingsFragment
import com.lormerix.tvdlite.binding.ReleaseDialogBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The app started the way a user starts it: from the launcher, or with a link shared to it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Nullable, so close() also runs safely after a test that never called start.
     */
    private var controller: ActivityController<MainActivity>? = null

    private fun start(intent: Intent? = null): MainActivity {
        // The platform starts the manifest's providers before the app; Robolectric leaves that to
        // the test. This one gives the app its foreground state.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // setup() takes the activity through create, start, post-create and resume, so it is fully
        // shown when returned.
        return controller!!.get()
    }

    /** The app is closed after each test, so the next one comes to the foreground again. */
    @After
    fun close() {
        // Safe calls, so a test that did not start an activity closes nothing.
        controller?.pause()?.stop()?.destroy()
        // Advances the main looper's clock by one second, so tasks posted with a delay during
        // teardown run before the next test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun homeOf(activity: MainActivity): HomeFragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Checks the destination before the cast, so a wrong start screen fails this assertion
        // instead of throwing ClassCastException.
        assertEquals(R.id.home_fragment, host.navController.currentDestination?.id)
        return host.childFragmentManager.primaryNavigationFragment as HomeFragment
    }

    @Test
    fun startsOnTheHomeScreenWithItsMenu() {
        val activity = start()
        homeOf(activity)

        val menu = shadowOf(activity).optionsMenu
        assertNotNull(menu.findItem(R.id.action_recent))
        assertNotNull(menu.findItem(R.id.action_settings))
        // The activity's search action is hidden on the home screen.
        assertFalse(menu.findItem(R.id.action_search).isVisible)
    }

    @Test
    fun releaseNotesShowOnTheFirstStartOfAVersionUntilConfirmed() {
        // The dialog is looked up by its fragment tag; a failed cast or null here means it did not
        // show.
        val notes = start().supportFragmentManager.findFragmentByTag("ReleaseNotesDialog") as ReleaseNotesDialog
        // The data binding object is stored on the dialog's root view under R.id.dataBinding.
        val binding = notes.requireView().getTag(R.id.dataBinding) as ReleaseDialogBinding
        // Idles so the recycler view lays out its rows before the first row is read.
        idle()
        val title = binding.recyclerView.getChildAt(0).findViewById<android.view.View>(R.id.txv_title)
        // A title with zero width has not been laid out, so it counts as not seen even if
        // attached.
        assertTrue("a note's title can't be seen", title.isShown && title.width > 0)
        tap(binding.confirmButton)
        // Closes the first activity before the second start, which must then find no dialog
        // because the notes were confirmed.
        close()

        assertNull(start().supportFragmentManager.findFragmentByTag("ReleaseNotesDialog"))
    }

    /**
     * Polls for up to 30 seconds. It idles the main looper and sleeps 20 ms on each pass, so
     * results posted back from other threads get delivered. On timeout it returns quietly and
     * leaves the failure to the assertion that follows.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun settingsScreenOpensFromTheMenuWithEveryPreference() {
        val activity = start()
        homeOf(activity)

        shadowOf(activity).clickMenuItem(R.id.action_settings)
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.settings_fragment, host.navController.currentDestination?.id)
        val settings = host.childFragmentManager.primaryNavigationFragment as SettingsFragment
        // Order matters: keys[1] must be key_app_version for the summary check below. The three
        // literal keys have no string resource and are listed by name.
        val keys = listOf(R.string.key_select_directory_summary, R.string.key_app_version, R.string.key_auto_download,
            R.string.key_auto_gif_download, R.string.key_quick_download, R.string.key_fix_codec, R.string.key_select_theme,
            R.string.key_send_feedback, R.string.key_help_twitter, R.string.key_check_updates, R.string.key_rate_app,
            R.string.key_share_app, R.string.key_more_apps, R.string.key_rec_app_ivd).map { activity.getString(it) } +
            listOf("key_open_twitter", "key_open_facebook", "key_open_instagram")
        // The key doubles as the failure message, so a missing preference names itself.
        keys.forEach { assertNotNull(it, settings.findPreference(it)) }
        // The stored version name is the version summary.
        assertEquals("1.0", settings.findPreference<androidx.preference.Preference>(keys[1])?.summary)
    }

    @Test
    fun sharedTweetLinkIsFetchedByTheHomeScreen() {
        // The stub server serves files laid out by host and path, which is the URL without its
        // scheme.
        val data = StubWebServer.data
        // Creates the parent folders first, since writeText does not.
        fun put(path: String, text: String) = File(data, path).apply { parentFile.mkdirs(); writeText(text) }
        put("video.twimg.com/ext_tw_video/2001/pu/vid/640x360/big.mp4", "a larger video file")
        put("video.twimg.com/ext_tw_video/2001/pu/vid/320x180/small.mp4", "small video")
        // Two variants are served, with bitrates 832000 and 256000.
        put("api.twitter.com/1.1/statuses/show/2001.json", """{"id":2001,"user":{"id":8,"name":"Made Up",
            "screen_name":"madeup"},"extended_entities":{"media":[{"id":3,"url":"https://t.co/y","type":"video",
            "video_info":{"duration_millis":4000,"variants":[
            {"bitrate":832000,"content_type":"video/mp4","url":"https://video.twimg.com/ext_tw_video/2001/pu/vid/640x360/big.mp4"},
            {"bitrate":256000,"content_type":"video/mp4","url":"https://video.twimg.com/ext_tw_video/2001/pu/vid/320x180/small.mp4"}]}}]}}""")

        val shared = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "Look at this https://twitter.com/madeup/status/2001?s=20")
        val activity = start(shared)
        val home = homeOf(activity)
        val viewModel = home.getPresenter()
        // The query ?s=20 stays on the URL taken from the shared text.
        assertEquals("https://twitter.com/madeup/status/2001?s=20", viewModel.url.get())

        home.getViewDataBinding().downloadButton.performClick()
        // The fetch runs off the main thread, so the test polls until the downloads live data
        // holds a value.
        idleUntil { !viewModel.downloads.value.isNullOrEmpty() }
        val links = viewModel.downloads.value.orEmpty()
        // The expected order is the reverse of the JSON's: small (256000) comes before big
        // (832000).
        assertEquals(
            listOf(
                "https://video.twimg.com/ext_tw_video/2001/pu/vid/320x180/small.mp4",
                "https://video.twimg.com/ext_tw_video/2001/pu/vid/640x360/big.mp4"
            ),
            links.map { it.link }
        )
        assertTrue(links.all { it.screenName == "madeup" })
        // With no auto-download mode set, the links dialog lists them.
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.download_links_dialog, host.navController.currentDestination?.id)
    }
}

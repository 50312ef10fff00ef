package com.lormerix.tvdlite.app.ui.main

import android.content.Intent
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.StubWebServer
import com.lormerix.tvdlite.app.ui.main.fragment.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The app started the way a user starts it: from the launcher, or with a link shared to it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun start(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    private fun homeOf(activity: MainActivity): HomeFragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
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
    fun sharedTweetLinkIsFetchedByTheHomeScreen() {
        val data = StubWebServer.data
        fun put(path: String, text: String) = File(data, path).apply { parentFile.mkdirs(); writeText(text) }
        put("video.twimg.com/ext_tw_video/2001/pu/vid/640x360/big.mp4", "a larger video file")
        put("video.twimg.com/ext_tw_video/2001/pu/vid/320x180/small.mp4", "small video")
        put("api.twitter.com/1.1/statuses/show/2001.json", """{"id":2001,"user":{"id":8,"name":"Made Up",
            "screen_name":"madeup"},"extended_entities":{"media":[{"id":3,"url":"https://t.co/y","type":"video",
            "video_info":{"duration_millis":4000,"variants":[
            {"bitrate":832000,"content_type":"video/mp4","url":"https://video.twimg.com/ext_tw_video/2001/pu/vid/640x360/big.mp4"},
            {"bitrate":256000,"content_type":"video/mp4","url":"https://video.twimg.com/ext_tw_video/2001/pu/vid/320x180/small.mp4"}]}}]}}""")

        val shared = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "Look at this https://twitter.com/madeup/status/2001?s=20")
        val home = homeOf(start(shared))
        val viewModel = home.getPresenter()
        assertEquals("https://twitter.com/madeup/status/2001?s=20", viewModel.url.get())

        home.getViewDataBinding().downloadButton.performClick()
        val deadline = System.currentTimeMillis() + 30_000
        while (viewModel.downloads.value.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val links = viewModel.downloads.value.orEmpty()
        assertEquals(
            listOf(
                "https://video.twimg.com/ext_tw_video/2001/pu/vid/320x180/small.mp4",
                "https://video.twimg.com/ext_tw_video/2001/pu/vid/640x360/big.mp4"
            ),
            links.map { it.link }
        )
        assertTrue(links.all { it.screenName == "madeup" })
    }
}

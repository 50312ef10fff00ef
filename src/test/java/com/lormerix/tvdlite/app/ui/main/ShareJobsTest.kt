/*
 * Covers a download shared from the video player and the short links the app builds for it, using
 * RecentScreen to open the recent screen with one made-up row. player() clicks that row and
 * launches the activity it started, since Robolectric does not launch started activities itself.
 * The menu helper then picks an item from the popup and returns the intent inside the chooser. The
 * short link tests read the link from the clipboard and open it in a new VideoPlayerActivity. They
 * also check the home screen, which takes the copied link from the clipboard and fetches it from
 * files in the stub web server.
 */
package com.lormerix.tvdlite.app.ui.main

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.StubWebServer
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus
import com.lormerix.tvdlite.app.ui.main.fragment.home.HomeFragment
import com.lormerix.tvdlite.app.ui.player.VideoPlayerActivity
import com.lormerix.tvdlite.binding.LinksDialogBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Sharing a download from the player, and the short links the app makes and opens again. */
@RunWith(RobolectricTestRunner::class)
class ShareJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private var screen: RecentScreen? = null

    @After
    fun close() = closeAll()

    private fun row(id: Int): DownloadData {
        val name = "i9b-share-$id.mp4"
        File(downloads(), name).writeText("video $id")
        return DownloadData(url = "https://video.twimg.com/ext_tw_video/$id/pu/vid/640x360/$name", fileName = name,
            fileType = "video/mp4", directory = downloads().path, uid = "uid-$name", source = "Twitter",
            sourceUrl = "https://twitter.com/madeup/status/$id")
    }

    /** The player opened from the row. */
    private fun player(): VideoPlayerActivity {
        screen!!.row().cardView.performClick()
        // started() consumes the intent the row click sent, and launch builds the player from it.
        return launch(VideoPlayerActivity::class.java, screen!!.activity.started()).get()
    }

    /**
     * Opens the player's overflow popup, picks id, and returns the intent that the resulting
     * chooser wraps.
     */
    private fun VideoPlayerActivity.menu(id: Int): Intent {
        findViewById<View>(R.id.btn_more).performClick()
        clickPopupItem(id)
        return chosen()
    }

    @Test
    fun playerMenuSharesTheFileRetweetsItAndOpensItsTweet() {
        screen = RecentScreen(row(6002))
        val player = player()

        val share = player.menu(R.id.action_share)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("video/mp4", share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The file is offered through the app's FileProvider authority, not as a file path.
        assertEquals("com.lormerix.socialmediadownloader.provider", uri.authority)
        assertEquals("i9b-share-6002.mp4", uri.lastPathSegment)
        // No package means any app that takes the share may receive it.
        assertNull(share.`package`)

        // Retweet sends the same content URI as Share but is addressed to the Twitter app's
        // package.
        val retweet = player.menu(R.id.action_retweet)
        assertEquals(uri, retweet.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals("com.twitter.android", retweet.`package`)

        // Without an activity for https VIEW intents, opening the tweet link would have nothing to
        // resolve to.
        installBrowser()
        player.findViewById<View>(R.id.btn_more).performClick()
        clickPopupItem(R.id.action_open_link)
        // The open link action starts its activity later, so the test waits for one to be recorded
        // before reading it.
        idleUntil { shadowOf(player).peekNextStartedActivity() != null }
        assertEquals(Uri.parse("https://twitter.com/madeup/status/6002"), player.started().data)
    }

    /** The short link copied last, once it is made. */
    private fun copiedLink(): String {
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The short link is made off the main thread, so the clip appears only later; the test
        // polls until one exists.
        idleUntil { clipboard.hasPrimaryClip() }
        return clipboard.primaryClip!!.getItemAt(0).text.toString()
    }

    /** The media the player plays for a short link. */
    private fun played(shortLink: String): Uri? {
        val player = launch(VideoPlayerActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(shortLink))).get()
        idle()
        // Returns null when the player has no current item, which is how a link the player cannot
        // resolve shows up.
        return player.findViewById<PlayerView>(R.id.video_view).player!!.currentMediaItem?.playbackProperties?.uri
    }

    @Test
    fun aLinkCopiedInTheLinksDialogOfARestartNamesItsTweet() {
        val download = row(6004).apply { status = DownloadStatus.COMPLETED }
        // Puts the video at its host and path under the stub server's folder, so a restart can
        // fetch it.
        File(StubWebServer.data, download.url!!.removePrefix("https://")).apply { parentFile.mkdirs(); writeText("video") }
        screen = RecentScreen(download)
        screen!!.rowMenu(R.id.action_restart)
        // The restart opens the links dialog, whose binding is stored on its root view.
        val links = screen!!.dialogView(R.id.download_links_dialog).getTag(R.id.dataBinding) as LinksDialogBinding
        idleUntil { links.rcvVariants.childCount > 0 }
        // Copies the short link of the first variant listed.
        tap(links.rcvVariants.getChildAt(0).findViewById(R.id.btn_copy))
        val shortLink = copiedLink()
        links.actionButton.performClick()
        idle()
        // The action button closes the dialog and returns to the recent screen.
        assertEquals(R.id.recent_fragment, screen!!.host().navController.currentDestination?.id)

        // The short link resolves to the download URL with the tweet id 6004 appended as a query.
        assertEquals(Uri.parse("${download.url}?tweetId=6004"), played(shortLink))
    }

    @Test
    fun aCopiedShortLinkOpensThePlayerAgainAndIsFetchedByTheHomeScreen() {
        val download = row(6003)
        File(StubWebServer.data, download.url!!.removePrefix("https://")).apply { parentFile.mkdirs(); writeText("video") }
        // The status JSON lists one variant, the download URL itself, so the home screen's fetch
        // below should yield only that link.
        File(StubWebServer.data, "api.twitter.com/1.1/statuses/show/6003.json").apply { parentFile.mkdirs() }.writeText(
            """{"id":6003,"user":{"id":8,"name":"Made Up","screen_name":"madeup"},"extended_entities":{"media":[{"id":3,
            "url":"https://t.co/y","type":"video","video_info":{"duration_millis":4000,"variants":[{"bitrate":1,
            "content_type":"video/mp4","url":"${download.url}"}]}}]}}""")
        screen = RecentScreen(download)
        val first = player()
        first.findViewById<View>(R.id.btn_more).performClick()
        clickPopupItem(R.id.action_copy_url)
        val shortLink = copiedLink()
        // The message shows the link when the prefix check fails.
        assertTrue(shortLink, shortLink.startsWith("https://videolinks.example/"))

        // Opened from a message, the short link plays the video, whose share button hands the same link on.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(shortLink))
        // Checks that the manifest routes a VIEW of this link to the player before launching the
        // player directly.
        assertEquals(VideoPlayerActivity::class.java.name, app.packageManager.resolveActivity(view, 0)?.activityInfo?.name)
        val second = launch(VideoPlayerActivity::class.java, view).get()
        idle()
        val player = second.findViewById<PlayerView>(R.id.video_view).player!!
        assertEquals(Uri.parse("${download.url}?tweetId=6003"), player.currentMediaItem?.playbackProperties?.uri)
        second.findViewById<View>(R.id.btn_share).performClick()
        // chosen() waits for the chooser, and its EXTRA_TEXT must be the same short link that was
        // copied.
        assertEquals(shortLink, second.chosen().getStringExtra(Intent.EXTRA_TEXT))

        // A link that is no short link of the app plays nothing.
        val unknown = launch(VideoPlayerActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://videolinks.example/unknown"))).get()
        idle()
        // The player exists but has no media item to play.
        assertNull(unknown.findViewById<PlayerView>(R.id.video_view).player!!.currentMediaItem)

        // Back on the home screen, the copied link is fetched.
        screen!!.host().navController.navigateUp()
        idle()
        val home = screen!!.host().childFragmentManager.primaryNavigationFragment as HomeFragment
        // The home screen takes the link copied earlier from the clipboard.
        assertEquals(shortLink, home.getPresenter().url.get())
        assertTrue(home.getPresenter().shouldAutoFill.get()) // a link of a supported host
        home.getViewDataBinding().downloadButton.performClick()
        idleUntil { !home.getPresenter().downloads.value.isNullOrEmpty() }
        // A single link is expected, as the served JSON had one variant.
        assertEquals(listOf(download.url), home.getPresenter().downloads.value!!.map { it.link })

        // A long link whose deep link has an empty tweet id fetches nothing.
        screen!!.host().navController.popBackStack()
        home.getPresenter().url.set("https://videolinks.example/?link=https%3A%2F%2Fvideo.example%2Fclip%3FtweetId%3D")
        home.getViewDataBinding().downloadButton.performClick()
        idle()
        // Staying on home means no links dialog opened, so the empty tweet id led to no fetch.
        assertEquals(R.id.home_fragment, screen!!.host().navController.currentDestination?.id)
    }
}

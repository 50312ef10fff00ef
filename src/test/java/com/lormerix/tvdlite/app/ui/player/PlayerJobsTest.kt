/*
 * Drives the recent screen under Robolectric. Each test builds a completed download with row(),
 * wraps it in a RecentScreen, taps its card and checks which activity the produced intent names.
 * It then launches that activity with the same intent and reads its views. Video rows reach
 * VideoPlayerActivity and GIF rows reach GifViewerActivity. With the built-in player preference
 * off, the tap gives a plain VIEW intent on a provider URI instead. closeAll() runs after every
 * test.
 */
package com.lormerix.tvdlite.app.ui.player

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.android.exoplayer2.ui.PlayerView
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus
import com.lormerix.tvdlite.StubWebServer
import com.lormerix.tvdlite.app.ui.main.RecentScreen
import com.lormerix.tvdlite.app.ui.main.closeAll
import com.lormerix.tvdlite.app.ui.main.launch
import com.lormerix.tvdlite.app.ui.main.chosen
import com.lormerix.tvdlite.app.ui.main.clickPopupItem
import com.lormerix.tvdlite.app.ui.main.dialog.details.DownloadDetailsDialog
import com.lormerix.tvdlite.app.ui.main.downloads
import com.lormerix.tvdlite.app.ui.main.idle
import com.lormerix.tvdlite.app.ui.main.idleUntil
import com.lormerix.tvdlite.app.ui.main.started
import com.lormerix.tvdlite.app.util.Playlist
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Date

/** A download opened from its row on the recent screen, in the built-in players or another app's. */
@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {
    /**
     * The application under Robolectric, used for string resources, preferences, intents and the
     * package manager.
     */
    private val app = RuntimeEnvironment.getApplication()
    private var screen: RecentScreen? = null

    @After
    fun close() = closeAll()

    /**
     * Builds a COMPLETED DownloadData in downloads() whose url and uid derive from name, e.g.
     * i9b-cat.gif gives uid uid-i9b-cat.gif. With file = false no file is written, so the row
     * points at a file that does not exist. The row is only returned here, not stored.
     */
    private fun row(name: String, type: String, file: Boolean = true, created: Date = Date()): DownloadData {
        if (file) File(downloads(), name).writeText("media of $name")
        return DownloadData(url = "https://video.example/$name", fileName = name, fileType = type,
            directory = downloads().path, uid = "uid-$name", createdDate = created, status = DownloadStatus.COMPLETED)
    }

    @Test
    fun videoRowPlaysInThePlayerWhoseMenuShowsDetailsAndWhosePositionOutlivesRotation() {
        screen = RecentScreen(row("i9b-play.mp4", "video/mp4"))
        // A video/mp4 row must lead to VideoPlayerActivity, checked by the class name of the
        // intent's component.
        screen!!.row().cardView.performClick()
        val intent = screen!!.activity.started()
        assertEquals(VideoPlayerActivity::class.java.name, intent.component?.className)

        // Launching with the screen's own intent checks that its extras are enough for the player.
        val controller = launch(VideoPlayerActivity::class.java, intent)
        idle()
        // The title drops the extension: i9b-play.mp4 shows as i9b-play.
        assertEquals("i9b-play", controller.get().findViewById<TextView>(R.id.txt_title).text.toString())
        // Seeking to 1500 ms gives a position to compare after recreate().
        controller.get().findViewById<PlayerView>(R.id.video_view).player!!.seekTo(0, 1500)

        // Details from the overflow menu must add a DownloadDetailsDialog; idleUntil keeps idling
        // until that fragment is present.
        controller.get().findViewById<View>(R.id.btn_more).performClick()
        clickPopupItem(R.id.action_detail)
        idleUntil { controller.get().supportFragmentManager.fragments.any { it is DownloadDetailsDialog } }
        assertTrue(controller.get().supportFragmentManager.fragments.any { it is DownloadDetailsDialog })

        // recreate() takes the configuration-change path that rotation takes; the new player must
        // come back at 1500 ms with the same title.
        controller.recreate()
        idle()
        val player = controller.get().findViewById<PlayerView>(R.id.video_view).player!!
        assertEquals(1500L, player.currentPosition)
        assertEquals("i9b-play", controller.get().findViewById<TextView>(R.id.txt_title).text.toString())
    }

    @Test
    fun gifRowShowsItsCountTitleAndDate() {
        // Two days before now, at 86,400,000 ms a day; the label is compared with the same
        // DateUtils call, so the exact wording does not matter.
        val created = Date(System.currentTimeMillis() - 2 * 86_400_000L)
        screen = RecentScreen(row("i9b-cat.gif", "image/gif", created = created))
        screen!!.row().cardView.performClick()
        val intent = screen!!.activity.started()
        assertEquals(GifViewerActivity::class.java.name, intent.component?.className)

        val viewer = launch(GifViewerActivity::class.java, intent).get()
        idle()
        // One file gives 1 of 1, and this title keeps the extension, unlike the video player's.
        assertEquals("1 of 1", viewer.lblCount2.text.toString())
        assertEquals("i9b-cat.gif", viewer.lblTitle.text.toString())
        assertEquals(DateUtils.getRelativeTimeSpanString(created.time).toString(), viewer.lblDate.text.toString())
    }

    @Test
    fun gifFromALinkSharesAShortLinkThatOpensTheViewerAgain() {
        // The path under StubWebServer.data repeats the host and path of the MEDIA_URL passed
        // below. mkdirs on the parent comes first because writeText does not create folders.
        File(StubWebServer.data, "video.twimg.com/tweet_video/i9b-link.gif").apply { parentFile.mkdirs() }.writeText("GIF89a")
        val viewer = launch(GifViewerActivity::class.java, Intent(app, GifViewerActivity::class.java)
            .putExtra("MEDIA_URL", "https://video.twimg.com/tweet_video/i9b-link.gif")).get()
        idle()
        assertEquals("1 of 1", viewer.lblCount2.text.toString())
        viewer.btnShare.performClick()
        val shortLink = viewer.chosen().getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shortLink, shortLink.startsWith("https://giflinks.example/"))

        // As a VIEW intent the short link must resolve, through the manifest's filters, to
        // GifViewerActivity, and the reopened viewer must share the identical link.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(shortLink))
        assertEquals(GifViewerActivity::class.java.name, app.packageManager.resolveActivity(view, 0)?.activityInfo?.name)
        val again = launch(GifViewerActivity::class.java, view).get()
        idle()
        again.btnShare.performClick()
        assertEquals(shortLink, again.chosen().getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aMissingGifOrRowIsReported() {
        // With no file behind the row, the viewer shows the unable_to_view dialog, and its
        // positive button must finish the activity.
        screen = RecentScreen(row("i9b-gone.gif", "image/gif", file = false))
        screen!!.row().cardView.performClick()
        val viewer = launch(GifViewerActivity::class.java, screen!!.activity.started()).get()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(app.getString(R.string.unable_to_view), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(viewer.isFinishing)

        // The player's menu on a video whose download row is gone.
        val gone = row("i9b-deleted.mp4", "video/mp4")
        // One-element arrays give a PLAYLIST holding the file path, the title, "others" and the
        // uid of a row that was built but never stored. Details then toasts
        // downloaded_file_not_found.
        val player = launch(VideoPlayerActivity::class.java, Intent(app, VideoPlayerActivity::class.java)
            .putExtra("PLAYLIST", Playlist(arrayOf(File(downloads(), gone.fileName!!).path),
                arrayOf("i9b-deleted"), arrayOf("others"), arrayOf(gone.uid!!)))).get()
        player.findViewById<View>(R.id.btn_more).performClick()
        clickPopupItem(R.id.action_detail)
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(R.string.downloaded_file_not_found), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withTheBuiltInPlayerOffARowOpensInAnotherAppYetItsShareStillSendsTheFile() {
        // commit() writes synchronously, so the preference is off before the card is tapped.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.key_use_inbuilt_player), false).commit()
        screen = RecentScreen(row("i9b-external.mp4", "video/mp4"))
        screen!!.row().cardView.performClick()
        val intent = screen!!.activity.started()
        // The intent carries the MIME type and a content URI of the app's provider whose last
        // segment is the file name.
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("video/mp4", intent.type)
        assertEquals("com.lormerix.socialmediadownloader.provider", intent.data?.authority) // a file the player may read
        assertEquals("i9b-external.mp4", intent.data?.lastPathSegment)

        // Share from the row menu must send ACTION_SEND_MULTIPLE. single() fails on zero or
        // several streams, so exactly one URI is allowed, naming the same provider file.
        screen!!.rowMenu(R.id.action_share)
        val send = screen!!.activity.chosen()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uri = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        assertEquals("com.lormerix.socialmediadownloader.provider", uri.authority)
        assertEquals("i9b-external.mp4", uri.lastPathSegment)
    }
}

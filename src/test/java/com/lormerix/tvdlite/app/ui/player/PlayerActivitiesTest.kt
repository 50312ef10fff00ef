package com.lormerix.tvdlite.app.ui.player

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.other.GifImage
import com.lormerix.tvdlite.app.util.Playlist
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.util.Date

/** A download opened in the built-in players. */
@RunWith(RobolectricTestRunner::class)
class PlayerActivitiesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun videoPlayerPlaysThePlaylistWithItsTitle() {
        val intent = Intent(app, VideoPlayerActivity::class.java)
            .putExtra("PLAYLIST", Playlist(arrayOf("/sdcard/clip.mp4"), arrayOf("clip"), arrayOf("others"), arrayOf("uid-1")))
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("clip", activity.findViewById<TextView>(R.id.txt_title).text.toString())
        assertNotNull(activity.findViewById<com.google.android.exoplayer2.ui.PlayerView>(R.id.video_view).player)
    }

    @Test
    fun gifViewerShowsTheImageCountAndTitle() {
        val dir = Files.createTempDirectory("gifs").toFile()
        val images = arrayListOf("a.gif", "b.gif").mapIndexedTo(ArrayList()) { i, name ->
            File(dir, name).writeBytes(byteArrayOf())
            GifImage("uid-$i", name, dir.path, "gif", 0, Date())
        }
        val intent = Intent(app, GifViewerActivity::class.java).putExtra("IMAGES_LIST", images).putExtra("POSITION", 1)
        val activity = Robolectric.buildActivity(GifViewerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2 of 2", activity.lblCount2.text.toString())
        assertEquals("b.gif", activity.lblTitle.text.toString())
    }
}

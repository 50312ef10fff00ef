/*
 * Checks that clicking btnClickMe in OnDemandActivity transcodes Downloads/input.mp4 into
 * Downloads/output.mp4 off the click's thread. It also checks that FfmpegTranscoder returns false
 * for a missing input.
 */
package com.lormerix.transcoder

import android.os.Environment
import android.widget.Button
import com.lormerix.socialmediadownloader.transcoder.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OnDemandActivityTest {

    @Test
    fun buttonTranscodesDownloadsInputIntoOutput() {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        val input = File(downloads, "input.mp4")
        // Makes a one-second 160x90 test clip with the ffmpeg on the PATH; a non-zero exit fails
        // the test before the activity starts.
        val ffmpeg = ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x90:rate=10",
            "-t", "1", "-c:v", "mpeg4", input.path).inheritIO().start()
        assertEquals(0, ffmpeg.waitFor())

        val activity = Robolectric.buildActivity(OnDemandActivity::class.java).setup().get()
        // Removed first so the checks below see only output from this click.
        val output = File(downloads, "output.mp4").apply { delete() }
        activity.findViewById<Button>(R.id.btnClickMe).performClick()
        assertFalse("transcoded before the click returned", output.exists()) // the click doesn't wait for it

        val deadline = System.currentTimeMillis() + 30_000
        // Polls for up to 30 seconds until the output file is non-empty.
        while (output.length() == 0L && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(output.length() > 0)
        assertEquals(false, FfmpegTranscoder(activity).transcode(File(downloads, "absent.mp4").path, output.path))
    }
}

/*
 * Robolectric tests of the fetch-link dialog reached from HomeFragment. openDialog starts
 * MainActivity, taps the home screen's cancelImage, waits until navigation reaches the dialog
 * destination and binds to the dialog's root view, so the tests drive its field and buttons
 * through that binding. The home fragment is kept so results handed back, such as the presenter's
 * url and downloads, can be read after the dialog acts. idleUntil polls with real sleeps because
 * the fetch finishes off the main thread; close tears down the activity only if a test got as far
 * as building one.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.fetch

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.InitializationProvider
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.StubWebServer
import com.lormerix.tvdlite.app.ui.main.MainActivity
import com.lormerix.tvdlite.app.ui.main.fragment.home.HomeFragment
import com.lormerix.tvdlite.app.ui.main.tap
import com.lormerix.tvdlite.binding.FetchDialogBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** The fetch dialog, opened from the home screen: a link typed or pasted, checked, then fetched or handed on. */
@RunWith(RobolectricTestRunner::class)
class FetchLinkDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Nullable so close skips teardown when a test failed before the activity was built.
     */
    private var controller: ActivityController<MainActivity>? = null
    private lateinit var home: HomeFragment

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun host() = controller!!.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /**
     * Checks done, runs main-looper tasks and sleeps 20 ms, for up to 30 s; on timeout it returns
     * quietly and the next assertion reports the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Starts the app and opens the dialog the way the home screen does. */
    private fun openDialog(): FetchDialogBinding {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        home = host().childFragmentManager.primaryNavigationFragment as HomeFragment
        // Tapping cancelImage is expected to navigate to the fetch dialog; the wait below ends
        // once it has.
        tap(home.getViewDataBinding().cancelImage)
        idleUntil { host().navController.currentDestination?.id == R.id.fetch_link_dialog }
        // last() takes the most recently added child fragment, the dialog just shown.
        val dialog = host().childFragmentManager.fragments.last() as FetchLinkDialog
        // Gets the binding for the dialog's existing root view by layout id instead of inflating
        // new views.
        return DataBindingUtil.bind(null, dialog.requireView(), R.layout.dialog_fetch_link)!!
    }

    /**
     * executePendingBindings applies binding changes at once, so the error and button states can
     * be asserted without running the looper.
     */
    private fun FetchDialogBinding.type(text: String) {
        edtName.setText(text)
        executePendingBindings()
    }

    @Test
    fun emptyOrBadLinkIsRefusedAndDownloadHandsAGoodOneOn() {
        val binding = openDialog()
        // With the field empty the dialog shows tweet_url_required straight away and keeps both
        // buttons off.
        assertEquals(app.getString(R.string.tweet_url_required), binding.edtName.error?.toString())
        assertFalse(binding.thirdButton.isEnabled || binding.secondButton.isEnabled)

        // A well-formed URL on an unrecognised host is refused as invalid_url, not as required.
        binding.type("https://video.example/clip")
        assertEquals(app.getString(R.string.invalid_url), binding.edtName.error?.toString())
        assertFalse(binding.thirdButton.isEnabled || binding.secondButton.isEnabled)

        // A status link on the twitter.com host passes the check and enables both buttons.
        val link = "https://twitter.com/madeup/status/6001"
        binding.type(link)
        assertNull(binding.edtName.error)
        assertTrue(binding.thirdButton.isEnabled && binding.secondButton.isEnabled)

        // Download hands the link to the home screen, which opens it; the dialog stays.
        binding.secondButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(link, home.getPresenter().url.get())
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to link, opened.action to opened.dataString)
        // The destination check shows the dialog is still on top after download.
        assertEquals(R.id.fetch_link_dialog, host().navController.currentDestination?.id)
    }

    @Test
    fun copiedLinkFillsTheFieldOrIsPastedAndFetchSubmitsIt() {
        // The fetch is expected to read the post page and media from files under
        // StubWebServer.data, laid out by host and path; the page embeds the video_url the home
        // screen must end up listing.
        File(StubWebServer.data, "cdn.example/ig2/post.mp4").apply { parentFile.mkdirs(); writeText("instagram video") }
        File(StubWebServer.data, "www.instagram.com/p/FETCH/index.html").apply { parentFile.mkdirs() }.writeText(
            "<html><script>window._sharedData = {\"entry_data\":{\"PostPage\":[{\"graphql\":{\"shortcode_media\":{" +
            "\"shortcode\":\"FETCH\",\"dimensions\":{\"width\":640,\"height\":480},\"owner\":{\"username\":\"igmaker\"," +
            "\"id\":\"5\"},\"display_url\":\"https://cdn.example/ig2/t.jpg\",\"video_url\":\"https://cdn.example/ig2/post.mp4\"}}}]}};</script></html>")
        val copied = "https://www.instagram.com/p/FETCH/"
        val binding = openDialog()
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("l", copied))
        controller!!.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        binding.executePendingBindings()
        // An empty field takes the copied link; a field typed over offers it on the paste image.
        assertEquals(copied, binding.edtName.text.toString())
        binding.type("https://twitter.com/madeup/status/1")
        // The paste image is taken as the second child of the field's parent layout.
        val paste = (binding.edtName.parent as ViewGroup).getChildAt(1)
        assertEquals(View.VISIBLE, paste.visibility)
        tap(paste)
        binding.executePendingBindings()
        assertEquals(copied, binding.edtName.text.toString())

        // Fetch closes the dialog and the home screen lists the post's links.
        binding.thirdButton.performClick()
        // Fetch runs off the main thread; the wait ends when navigation reaches the links dialog,
        // after which the presenter holds the copied url and one link.
        idleUntil { host().navController.currentDestination?.id == R.id.download_links_dialog }
        assertEquals(copied, home.getPresenter().url.get())
        assertEquals(listOf("https://cdn.example/ig2/post.mp4"), home.getPresenter().downloads.value.orEmpty().map { it.link })
    }
}

package com.lormerix.tvdlite.app.ui.main.fragment.settings

import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.startup.InitializationProvider
import com.github.javiersantos.appupdater.AppUpdaterUtils
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.StubWebServer
import com.lormerix.tvdlite.app.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/** The jobs of the settings screen, clicked as a user clicks them. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun settings(): Pair<MainActivity, SettingsFragment> {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get()
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return activity to host.childFragmentManager.primaryNavigationFragment as SettingsFragment
    }

    @Test
    fun checkingForUpdatesShowsTheNewVersionInTheAlert() {
        File(StubWebServer.data, "updates.madeup-feed.test/tvd.json").apply { parentFile.mkdirs() }
            .writeText("""{"latestVersion": "9.1", "url": "https://updates.madeup-feed.test/tvd.apk"}""")
        System.setProperty(AppUpdaterUtils.FEED_PROPERTY, "https://updates.madeup-feed.test/tvd.json")
        val (activity, settings) = settings()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        settings.findPreference<Preference>(activity.getString(R.string.key_check_updates))!!.performClick()
        idleUntil { host.navController.currentDestination?.id == R.id.app_alert_dialog }

        assertEquals(R.id.app_alert_dialog, host.navController.currentDestination?.id)
        val alert = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        assertEquals(activity.getString(R.string.appupdater_update_available_description_dialog, "9.1",
            activity.getString(R.string.app_name)), alert.arguments?.getString("message"))
    }
}

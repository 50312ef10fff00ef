/*
 * Drives the quick download feature end to end under Robolectric: the clipboard monitor service,
 * its overlay bubble, the Stop action it posts, the settings switch and the boot broadcast. Each
 * test sets the stored quick download flag through the SettingsStore from Koin before it acts,
 * then checks the services Robolectric records as started or stopped. The first test runs in
 * order: copies change the bubble, a tap opens MainActivity, and that activity's home screen reads
 * the copied link. The monitor's bubble field and the Stop intent taken from its notification are
 * then reused to drive the control service.
 */
package com.lormerix.tvdlite.app.service

import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.InitializationProvider
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.App
import com.lormerix.tvdlite.app.ui.main.MainActivity
import com.lormerix.tvdlite.app.ui.main.fragment.home.HomeFragment
import com.lormerix.tvdlite.app.ui.main.fragment.settings.SettingsFragment
import com.lormerix.tvdlite.settings.SettingsStore
import androidx.preference.SwitchPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Quick download: the clipboard monitor, its bubble, its Stop action and its start at boot. */
@RunWith(RobolectricTestRunner::class)
class QuickDownloadTest {
    /**
     * The Robolectric application; the file casts it to App to call onMoveToBackground.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access resolves the store from whichever Koin context is current rather
     * than holding one fixed when the test instance is built.
     */
    private val settings get() = KoinContextHandler.get().get<SettingsStore>()
    private val clipboard get() = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /**
     * Sets the primary clip, then idles the main looper so that any work the clip change posts
     * there has run before the caller asserts on the bubble.
     */
    private fun copy(text: String) {
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Sends a DOWN and an UP at the same point (5, 5) and the same time, which is a tap with no
     * movement in between.
     */
    private fun tap(bubble: android.view.View) {
        val now = SystemClock.uptimeMillis()
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    @Test
    fun copiedLinkInTheBackgroundShowsTheBubbleThatOpensTheAppAndStopTurnsItOff() {
        // Grants the overlay permission, so the monitor is allowed to add its bubble window.
        ShadowSettings.setCanDrawOverlays(true)
        (app as App).onMoveToBackground()
        settings.setQuickDownload(true)
        // Flags 0 and start id 1; create() and startCommand() run the service lifecycle directly,
        // as Robolectric does not start services by itself.
        val controller = Robolectric.buildService(ClipboardMonitorService::class.java).create().startCommand(0, 1)
        val monitor = controller.get()

        // Foreground, with its notification and a Stop action sent to the control service.
        val notification = shadowOf(monitor).lastForegroundNotification
        assertNotNull(notification)
        assertEquals(app.getString(R.string.title_quick_download), shadowOf(notification).contentTitle)
        // single() fails unless the notification has exactly one action.
        val stop = notification.actions.single()
        assertEquals(app.getString(R.string.stop), stop.title)
        // savedIntent is the Intent wrapped in the PendingIntent; it is sent to
        // ClipboardControlService again at the end of the test.
        val stopIntent = shadowOf(stop.actionIntent).savedIntent
        assertEquals(ClipboardControlService::class.java.name, stopIntent.component?.className)

        // Text that is no supported link shows nothing; each supported link adds to the count.
        copy("just some words")
        assertNull(monitor.bubbleLayout)
        val link = "https://twitter.com/madeup/status/2001"
        copy(link)
        val bubble = monitor.bubbleLayout!!
        // The bubble counts as shown only if it was added through the window manager of the
        // monitor's own context.
        assertTrue(Shadow.extract<ShadowWindowManagerImpl>(monitor.getSystemService(Context.WINDOW_SERVICE)).views.contains(bubble))
        copy(link)
        // The same link copied twice raises the count to 2, so a repeated link is counted rather
        // than ignored.
        assertEquals("2", bubble.findViewById<TextView>(R.id.bubble_count).text.toString())

        // A tap opens the app and removes the bubble; the next bubble counts from 1 again.
        tap(bubble)
        // nextStartedActivity consumes the record, so it is also the intent MainActivity is built
        // from further down.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        assertNull(monitor.bubbleLayout)
        copy(link)
        copy(link)
        assertEquals("2", monitor.bubbleLayout!!.findViewById<TextView>(R.id.bubble_count).text.toString())

        // The opened home screen picks the copied link up.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java, opened).setup()
        val host = activity.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val home = host.childFragmentManager.primaryNavigationFragment as HomeFragment
        assertEquals(link, home.getPresenter().url.get())
        activity.pause().stop().destroy()

        // Stop, while the monitor runs, turns the setting off and stops the monitor.
        val running = ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, ClipboardMonitorService::class.java) }
        // Robolectric reports only the services listed on the shadow ActivityManager as running,
        // so the monitor is listed here to set up the running case.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        val control = Robolectric.buildService(ClipboardControlService::class.java, stopIntent).create().get()
        // onHandleIntent is called on the test thread with the Stop intent, so its effects can be
        // asserted right after it returns.
        control.onHandleIntent(stopIntent)
        assertFalse(settings.isQuickDownload)
        assertEquals(ClipboardMonitorService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        // Destroys the monitor started at the top of the test.
        controller.destroy()
    }

    @Test
    fun switchOnWithOverlayGrantedStartsTheMonitorAndStoresTheSetting() {
        ShadowSettings.setCanDrawOverlays(true)
        settings.setQuickDownload(false)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(activity.get()).clickMenuItem(R.id.action_settings)
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val screen = host.childFragmentManager.primaryNavigationFragment as SettingsFragment
        // Clears the services started while the activity came up, so nextStartedService sees only
        // the one the switch starts.
        shadowOf(app).clearStartedServices()
        // callChangeListener runs the preference's change listener with true, as a flip of the
        // switch would.
        screen.findPreference<SwitchPreference>(app.getString(R.string.key_quick_download))!!.callChangeListener(true)
        assertTrue(settings.isQuickDownload)
        assertEquals(ClipboardMonitorService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        activity.pause().stop().destroy()
    }

    @Test
    fun bootStartsTheMonitorOnlyWhenQuickDownloadIsOn() {
        // Empties the record of started services left by earlier setup, so the first null check
        // only concerns this broadcast.
        shadowOf(app).clearStartedServices()
        settings.setQuickDownload(false)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // The receiver runs on the main looper after sendBroadcast, so the looper is idled before
        // the record is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)

        settings.setQuickDownload(true)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        // The first check found nothing, so the service reported here comes from the second
        // broadcast.
        assertEquals(ClipboardMonitorService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }
}

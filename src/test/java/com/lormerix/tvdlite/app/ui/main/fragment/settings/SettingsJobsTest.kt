/*
 * Robolectric tests of the settings screen, clicking preferences the way a user does. settings()
 * sets up the initializer providers, builds MainActivity, navigates to SettingsFragment from the
 * menu and keeps the controller for close, so every test starts with it. Results are read from
 * Robolectric's records of started activities, started services, dialogs and toasts, and from the
 * SettingsStore resolved from Koin. Because that store and the shared preferences outlive one
 * activity, a test can close and reopen the screen to check that a saved choice is shown again.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.settings

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.Observable
import androidx.preference.ListPreference
import androidx.preference.SwitchPreference
import com.github.angads25.filepicker.model.FileListItem
import com.github.angads25.filepicker.view.FilePickerDialog
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.lormerix.tvdlite.app.service.ClipboardMonitorService
import com.lormerix.tvdlite.app.ui.main.dialog.install.InstallModuleDialog
import com.lormerix.tvdlite.app.ui.main.dialog.install.InstallModuleViewModel
import com.lormerix.tvdlite.binding.AlertDialogBinding
import com.lormerix.tvdlite.binding.InstallDialogBindingBase
import com.lormerix.tvdlite.settings.SettingsStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.KoinContextHandler
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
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
    /**
     * Set by settings(); null when a test never opened the screen, and then close does nothing.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        // Lets the posted work of the destroyed activity run before the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Unlike the recent tests, idle here runs only tasks already due and never advances the
     * looper's clock, so delayed tasks wait for real time to reach them.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Resolved from Koin on each access, so it reads the same store the app writes.
     */
    private val store get() = KoinContextHandler.get().get<SettingsStore>()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun host(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    /**
     * Looks the preference up by the string resource holding its key. It throws when the key is
     * not on the screen, and T is taken on trust, so a wrong type fails where the result is used.
     */
    private fun <T : Preference> SettingsFragment.pref(key: Int): T = findPreference<T>(getString(key))!!

    /** A browser on the device, so that links can be opened. */
    private fun installBrowser() {
        // Registers an activity that handles VIEW for https links with the DEFAULT category, so
        // intents that open links resolve. addActivityIfNotPresent makes a second call harmless.
        val browser = ComponentName("com.madeup.browser", "com.madeup.browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
    }

    private fun settings(): Pair<MainActivity, SettingsFragment> {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // Keeps the controller so that close, or a test closing early, can tear this activity
        // down.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get()
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return activity to host.childFragmentManager.primaryNavigationFragment as SettingsFragment
    }

    /**
     * The update check reads a feed with latest version 9.1. It shows an alert naming that version
     * and the app, and the alert's negative button opens the feed's download URL in a browser.
     */
    @Test
    fun checkingForUpdatesShowsTheNewVersionInTheAlert() {
        // The feed JSON is written under StubWebServer.data as host/path, and the system property
        // below points the update checker at its URL.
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

        // A browser is added before the click so the VIEW intent has a handler.
        installBrowser()
        (alert.requireView().getTag(R.id.dataBinding) as AlertDialogBinding).negativeButton.performClick()
        idle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://updates.madeup-feed.test/tvd.apk", opened.dataString)
    }

    @Test
    fun plainPreferencesOpenTheirPages() {
        installBrowser()
        val (activity, settings) = settings()
        fun tap(key: Int) = settings.pref<Preference>(key).performClick()
        fun next() = shadowOf(activity).nextStartedActivity

        // These preferences take their keys from string resources, while the three in the next
        // loop use literal keys.
        for ((key, url) in listOf(R.string.key_more_apps to R.string.other_apps, R.string.key_rec_app_ivd to R.string.rec_app_ivd)) {
            tap(key)
            assertEquals(activity.getString(url), next().dataString)
        }
        for ((key, url) in listOf("key_open_twitter" to R.string.twitter_url, "key_open_facebook" to R.string.facebook_url,
                "key_open_instagram" to R.string.instagram_url)) {
            settings.findPreference<Preference>(key)!!.performClick()
            assertEquals(activity.getString(url), next().dataString)
        }

        tap(R.string.key_send_feedback)
        // The started intent carries the real one in EXTRA_INTENT, as a chooser does.
        val mail = next().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", mail.type)
        assertEquals(activity.getString(R.string.developer_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        tap(R.string.key_share_app)
        val share = next().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(activity.getString(R.string.hello_world)))

        tap(R.string.key_rate_app)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.packageName, next().dataString)
    }

    @Test
    fun downloadFolderFromTheDevicePickerOrTheSdCardIsSavedAndShown() {
        // Grants storage permissions and creates Movies, so the folder picker can list it.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val movies = File(Environment.getExternalStorageDirectory(), "Movies").apply { mkdirs() }
        val (activity, settings) = settings()
        val folder = settings.pref<Preference>(R.string.key_select_directory_summary)

        // Device storage: the folder picker, a folder ticked, Select.
        folder.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The device-storage choice opens the picker, which is the latest dialog.
        val picker = ShadowDialog.getLatestDialog() as FilePickerDialog
        val list = picker.findViewById<ListView>(com.github.angads25.filepicker.R.id.fileList)
        val row = (0 until list.adapter.count).first { (list.adapter.getItem(it) as FileListItem).filename == "Movies" }
        // getView makes a fresh row for Movies, and clicking its mark ticks that folder before
        // Select applies it.
        list.adapter.getView(row, null, list).findViewById<android.view.View>(com.github.angads25.filepicker.R.id.file_mark).performClick()
        picker.findViewById<android.view.View>(com.github.angads25.filepicker.R.id.select).performClick()
        // The choice is shown as the summary and saved as the path.
        assertEquals(movies.path, folder.summary)
        assertEquals(movies.path, store.selectDirectory)

        // SD card: the storage access framework's folder screen; a refusal changes nothing.
        folder.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        // The neutral button asks the system for a document tree. A cancelled result leaves the
        // saved path as it was.
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, asked.action)
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null)
        assertEquals(movies.path, store.selectDirectory)

        folder.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        // On RESULT_OK the store keeps the whole tree URI as the directory, while the summary
        // shows the readable form asserted below.
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/1A2B-3C4D%3AMovies")
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(tree))
        assertEquals("1A2B-3C4D:Movies", folder.summary)
        assertEquals(tree.toString(), store.selectDirectory)
        assertEquals("1A2B-3C4D:Movies", store.selectDirectorySummary)
    }

    @Test
    fun autoDownloadChoicesAreShownAndUsedForVideosAndGifs() {
        val (_, settings) = settings()
        // Opens the list preference's dialog and clicks the entry at index, with idling so the
        // dialog appears and the saved value is applied.
        fun choose(key: Int, index: Int) {
            settings.pref<ListPreference>(key).performClick()
            idle()
            val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            list.performItemClick(list, index, index.toLong())
            idle()
        }
        choose(R.string.key_auto_download, 2)
        choose(R.string.key_auto_gif_download, 3)

        assertEquals(3, store.autoDownload)
        assertEquals(4, store.autoGifDownload)
        assertEquals("Largest file", settings.pref<ListPreference>(R.string.key_auto_download).summary)
        // Opened again, the screen shows the saved choice.
        controller!!.pause().stop().destroy()
        val (_, again) = settings()
        assertEquals("Smallest file", again.pref<ListPreference>(R.string.key_auto_gif_download).summary)
    }

    @Test
    fun darkThemeRestartsTheAppThemed() {
        val (activity, settings) = settings()
        assertEquals(R.style.AppTheme_NoActionBar, activity.themeResId)

        settings.pref<SwitchPreference>(R.string.key_select_theme).performClick()

        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        val themed = Robolectric.buildActivity(MainActivity::class.java, restart).setup()
        assertEquals(R.style.AppTheme_Black, themed.get().themeResId)
        themed.pause().stop().destroy()
    }

    @Test
    fun quickDownloadAsksForTheOverlayFirstAndStaysOffWhenRefused() {
        ShadowSettings.setCanDrawOverlays(false)
        val (activity, settings) = settings()
        val quick = settings.pref<SwitchPreference>(R.string.key_quick_download)
        fun switchOn(): Intent {
            quick.performClick()
            val asked = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.action)
            assertEquals("package:" + activity.packageName, asked.dataString)
            return asked
        }
        // Clears services started while opening, so the checks below see only what the switch
        // starts.
        shadowOf(app).clearStartedServices()

        shadowOf(activity).receiveResult(switchOn(), Activity.RESULT_CANCELED, null)
        assertFalse(quick.isChecked)
        assertFalse(store.isQuickDownload)
        assertNull(shadowOf(app).nextStartedService)

        val asked = switchOn()
        // The permission is granted before the cancelled result arrives.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null)
        assertTrue(store.isQuickDownload)
        assertEquals(ClipboardMonitorService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }

    @Test
    fun fixCodecSwitchInstallsAndUninstallsTheTranscoder() {
        // The switch is stored as off before the screen opens, so the first click is the install
        // path.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.key_fix_codec), false).commit()
        val (activity, settings) = settings()
        val fixCodec = settings.pref<SwitchPreference>(R.string.key_fix_codec)
        val modules = SplitInstallManagerFactory.create(app)
        // Idles so the dialog is shown, then returns the single install dialog and its binding.
        fun dialog(): Pair<InstallModuleDialog, InstallDialogBindingBase> {
            idle()
            val dialog = host(activity).childFragmentManager.fragments.filterIsInstance<InstallModuleDialog>().single()
            return dialog to dialog.requireView().getTag(R.id.dataBinding) as InstallDialogBindingBase
        }

        // On: the install dialog, its progress texts, then the switch stays on.
        fixCodec.performClick()
        val (install, binding) = dialog()
        assertEquals(activity.getString(R.string.install), binding.secondButton.text.toString())
        val model = install.getViewModel<InstallModuleViewModel>()
        val texts = mutableListOf<String?>()
        // Records each progress text in order. The install must pass through the four asserted
        // below.
        model.progressText.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) { texts += model.progressText.get() }
        })
        binding.secondButton.performClick()
        idle()
        assertEquals(listOf(R.string.please_wait, R.string.downloading, R.string.downloaded, R.string.installing)
            .map { activity.getString(it) }, texts)
        assertTrue(modules.installedModules.contains("transcoder"))
        assertTrue(fixCodec.isChecked)
        // After the install the dialog is gone and the settings screen is current again.
        assertEquals(R.id.settings_fragment, host(activity).navController.currentDestination?.id)

        // Off, then Cancel: the switch goes back to the module's real state.
        fixCodec.performClick()
        // The first button cancels. The module is still installed, so the switch stays on.
        dialog().second.firstButton.performClick()
        idle()
        assertTrue(fixCodec.isChecked)

        // Off, then Uninstall: removed, with the delay told.
        fixCodec.performClick()
        val (_, uninstall) = dialog()
        assertEquals(activity.getString(R.string.uninstall), uninstall.secondButton.text.toString())
        uninstall.secondButton.performClick()
        idle()
        assertFalse(modules.installedModules.contains("transcoder"))
        assertFalse(fixCodec.isChecked)
        // The toast tells of the delayed removal using the module's shown name and the number 24
        // passed to the string.
        assertEquals(activity.getString(R.string.delay_module_uninstall, "Transcoder", 24), ShadowToast.getTextOfLatestToast())
    }
}

/*
 * Robolectric tests that start MainActivity and reach two dialogs the way a user does: the
 * settings item in the options menu, then a preference click. openFromSettings runs the
 * initializers, builds the activity, navigates and returns the one fragment of the requested type
 * from the nav host's child manager; its controller is kept so close can tear the activity down
 * after each test. idle advances the main looper by a second, which also runs delayed tasks due in
 * that time. The help test checks tab pages, scroll steps, the video link and closing; the release
 * test checks expanding a note and confirming.
 */
package com.lormerix.tvdlite.app.ui.main.dialog

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.startup.InitializationProvider
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.ui.main.MainActivity
import com.lormerix.tvdlite.app.ui.main.tap
import com.lormerix.tvdlite.app.ui.main.dialog.help.TwitterHelpDialog
import com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesDialog
import com.lormerix.tvdlite.app.ui.main.fragment.settings.SettingsFragment
import com.lormerix.tvdlite.binding.HelpDialogTabsBinding
import com.lormerix.tvdlite.binding.ReleaseDialogBinding
import com.lormerix.tvdlite.binding.ReleaseNoteItemBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/** The help and release-notes dialogs, opened from the settings screen as a user opens them. */
@RunWith(RobolectricTestRunner::class)
class HelpReleaseJobsTest {
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Getters, because controller is assigned only inside openFromSettings; reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    private val activity get() = controller.get()
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    @After
    fun close() {
        // Pausing through destroy, then idling, lets the activity and its fragments finish
        // teardown before the next test builds another.
        controller.pause().stop().destroy()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private inline fun <reified D> openFromSettings(key: Int): D {
        // Set up before the activity is built, so the process lifecycle and androidx.startup
        // initializers have run when MainActivity starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The menu click goes through the activity's options-item handling, which is expected to
        // navigate to the settings screen.
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        idle()
        // The primary navigation fragment is the current destination; this cast fails if the menu
        // click did not reach settings.
        val settings = host.childFragmentManager.primaryNavigationFragment as SettingsFragment
        settings.findPreference<Preference>(activity.getString(key))!!.performClick()
        idle()
        // single() fails if the preference click showed no dialog of type D or more than one;
        // reified D lets filterIsInstance check the runtime type.
        return host.childFragmentManager.fragments.filterIsInstance<D>().single()
    }

    @Test
    @Config(qualifiers = "w320dp-h350dp") // a phone short enough for the steps to need scrolling
    fun helpShowsEachPageStepsThroughItAndOpensTheVideoHelp() {
        val dialog = openFromSettings<TwitterHelpDialog>(R.string.key_help_twitter)
        val binding = dialog.requireView().getTag(R.id.dataBinding) as HelpDialogTabsBinding

        // Each tab shows its page of steps.
        val firstSteps = listOf(R.string.help_tweet_menu, R.string.help_post_menu, R.string.help_post_menu)
        // Pages 1 and 2 expect the same string, so the loop goes by tab position, not by distinct
        // text.
        for ((page, step) in firstSteps.withIndex()) {
            binding.tabs.getTabAt(page)!!.select()
            idle()
            // Pages are looked up in the dialog's child fragment manager by tag "f" plus the
            // position, so each page must exist once its tab is selected and the looper has run.
            val shown = dialog.childFragmentManager.findFragmentByTag("f$page")!!.requireView()
            assertEquals(activity.getString(step), shown.findViewById<TextView>(R.id.txv_tweet_menu).text.toString())
        }

        // The scroll button moves the page shown on to its next step, and on again.
        binding.tabs.getTabAt(0)!!.select()
        idle()
        val scroll = dialog.childFragmentManager.findFragmentByTag("f0")!!.requireView()
            .findViewById<NestedScrollView>(R.id.scroll_view)
        // Two taps, expecting the scroll to reach the share step, then the select step.
        for (step in listOf(R.id.txv_share_tweet, R.id.txv_select_tvd)) {
            tap(binding.floatingButton)
            idle()
            scroll.computeScroll() // what the next drawn frame does with the scroll animation
            // The target offset is the step view's top less 10 px; a step whose top is 410 should
            // leave scrollY at 400.
            assertEquals(scroll.findViewById<View>(step).top - 10, scroll.scrollY)
        }

        // An activity accepting VIEW intents for https is registered so the video-help link
        // resolves and is recorded as started.
        val browser = ComponentName("com.madeup.browser", "com.madeup.browser.Main")
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        assertEquals(activity.getString(R.string.help_video), binding.firstButton.text.toString())
        tap(binding.firstButton)
        // The started intent's data must equal the you_tube_help string.
        assertEquals(activity.getString(R.string.you_tube_help), shadowOf(activity).nextStartedActivity.dataString)

        assertEquals(activity.getString(R.string.help_close), binding.secondButton.text.toString())
        // Close is expected to dismiss the dialog and bring navigation back to settings.
        tap(binding.secondButton)
        idle()
        assertEquals(R.id.settings_fragment, host.navController.currentDestination?.id)
    }

    @Test
    fun releaseNotesExpandOnShowMoreAndClose() {
        // The app version preference opens the release notes dialog.
        val dialog = openFromSettings<ReleaseNotesDialog>(R.string.key_app_version)
        val binding = dialog.requireView().getTag(R.id.dataBinding) as ReleaseDialogBinding
        // Opened from the settings, the box offers to hide the notes at start-up.
        assertEquals(activity.getString(R.string.never_show_on_startup), binding.checkBox.text.toString())

        val rows = binding.recyclerView
        // The list is measured and laid out by hand, 1000 px wide and at most 2000 px tall, so its
        // first row view exists to read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1000, rows.measuredHeight)
        // Row roots carry their binding under the same data binding tag as the dialog root.
        val title = (rows.getChildAt(0).getTag(R.id.dataBinding) as ReleaseNoteItemBinding).txvTitle
        val notes = activity.resources.getStringArray(R.array.array_release_notes)
        val more = activity.resources.getStringArray(R.array.array_release_notes_more)
        // A collapsed row shows the first note, a space, then the show_more text.
        assertEquals(notes[0] + " " + activity.getString(R.string.show_more), title.text.toString())

        (title.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }.single().onClick(title)
        // Clicking the only ClickableSpan swaps the show_more text for the first extra note: with
        // note N, show_more M and extra X, "N M" becomes "N X".
        assertEquals(notes[0] + " " + more[0], title.text.toString())

        // Confirming returns to settings, as closing the help dialog does.
        binding.confirmButton.performClick()
        idle()
        assertEquals(R.id.settings_fragment, host.navController.currentDestination?.id)
    }
}

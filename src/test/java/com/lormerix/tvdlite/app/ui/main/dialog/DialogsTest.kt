/*
 * Robolectric tests that show two dialogs directly in a bare FragmentActivity host rather than
 * through app navigation. setUp restarts Koin with the app's four modules before building
 * HostActivity, so each dialog's injected dependencies and the DataManager the test reads come
 * from one fresh container, which tearDown stops again. open sets a dialog's arguments, shows it,
 * runs the main looper so its view exists, and returns the binding stored on that view.
 * HostActivity implements AlertCallback and appends one entry per callback to reports, which the
 * alert test compares whole.
 */
package com.lormerix.tvdlite.app.ui.main.dialog

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.ui.main.dialog.alert.AppAlertDialog
import com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesDialog
import com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesDialogArgs
import com.lormerix.tvdlite.binding.AlertDialogBinding
import com.lormerix.tvdlite.binding.ReleaseDialogBinding
import com.lormerix.tvdlite.config.ui.dialog.callback.AlertCallback
import com.lormerix.tvdlite.di.AppModule
import com.lormerix.tvdlite.di.CoroutineModule
import com.lormerix.tvdlite.di.DataModule
import com.lormerix.tvdlite.di.NetworkModule
import com.lormerix.tvdlite.manager.DataManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import androidx.startup.InitializationProvider
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A screen that opens the dialogs and records what their buttons report. */
class HostActivity : FragmentActivity(), AlertCallback {
    /**
     * Each entry is the callback's name followed by its arguments in order, so one assertEquals
     * checks both which callbacks ran and their arguments; cancel and dismissed entries carry no
     * value.
     */
    val reports = mutableListOf<List<Any?>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme applies to every view inflated afterwards,
        // including the dialogs' layouts.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
    }

    override fun onPositiveAction(tag: String?, value: Any?, extra: String?) {
        reports += listOf("positive", tag, value, extra)
    }

    override fun onNeutralAction(tag: String?, value: Any?, extra: String?) {
        reports += listOf("neutral", tag, value, extra)
    }

    override fun onCancelAction(tag: String?, extra: String?) {
        reports += listOf("cancel", tag, extra)
    }

    override fun onDialogDismissed(tag: String?, extra: String?) {
        reports += listOf("dismissed", tag, extra)
    }

    override fun onDialogResult(tag: String?, value: Any?, extra: String?) {
        reports += listOf("result", tag, value, extra)
    }
}

/** Each dialog opened from its arguments, its view model from the app's Koin modules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogsTest {
    private lateinit var dataManager: DataManager
    private lateinit var host: HostActivity

    @Before
    fun setUp() {
        stopKoin() // an earlier test's App may have started it
        // Runs the androidx.startup initializers before Koin and the activity start.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // startKoin throws if a container is already running, which is why stopKoin comes first.
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(listOf(CoroutineModule.getCoroutineModule(), DataModule.getDataModule(),
                NetworkModule.getModule(), AppModule.getModule()))
        }.koin
        // Taken from the same container the dialogs use, so the release-notes test can see what
        // the dialog saved.
        dataManager = koin.get()
        // setup() moves the activity through create, start and resume, so fragment transactions
        // can run in it.
        host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Runs the tasks queued on the main looper; show() commits and click follow-ups wait there
     * until this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * B is chosen by the caller and the cast is unchecked, so a wrong binding type fails with
     * ClassCastException at the call site, not here.
     */
    private fun <B> open(dialog: DialogFragment, args: Bundle): B {
        dialog.arguments = args
        // show() commits its transaction asynchronously, hence the idle() before the view is read.
        dialog.show(host.supportFragmentManager, "dialog")
        idle()
        // Data binding tags the root it inflates with R.id.dataBinding, which is how the binding
        // is found without inflating again.
        @Suppress("UNCHECKED_CAST")
        return dialog.requireView().getTag(R.id.dataBinding) as B
    }

    @Test
    fun alertCancelReportsSender() {
        val binding: AlertDialogBinding = open(AppAlertDialog(), bundleOf("title" to "t", "message" to "m",
            "sender" to "S"))

        // The binding names the cancel button positiveButton (and the confirm one negativeButton).
        assertEquals(host.getString(android.R.string.cancel), binding.positiveButton.text.toString())
        // Follow-up work posted by the click has to run before reports is read.
        binding.positiveButton.performClick()
        idle()

        // Exactly one entry: tag AlertDialog and the sender argument as extra; a dismissed or
        // result report after the click would fail this.
        assertEquals(listOf(listOf("cancel", "AlertDialog", "S")), host.reports)
    }

    @Test
    fun releaseNotesSaveTheNeverShowChoice() {
        // Checked first because the flag is persisted; starting from false shows that the click
        // below is what sets it.
        assertFalse(dataManager.isNeverShowReleaseNotes)
        val dialog = ReleaseNotesDialog()
        // ReleaseNotesDialogArgs(true) is turned into the Bundle navigation would pass.
        val binding: ReleaseDialogBinding = open(dialog, ReleaseNotesDialogArgs(true).toBundle())
        // The adapter is expected to hold two rows for these arguments.
        assertEquals(2, binding.recyclerView.adapter!!.itemCount)

        // The box is clicked before confirm, so the saved choice is its checked state at the
        // moment of confirming.
        binding.checkBox.performClick()
        binding.confirmButton.performClick()
        idle()

        assertTrue(dataManager.isNeverShowReleaseNotes)
        // isAdded false shows confirm also removed the dialog once the looper ran.
        assertFalse(dialog.isAdded)
    }
}

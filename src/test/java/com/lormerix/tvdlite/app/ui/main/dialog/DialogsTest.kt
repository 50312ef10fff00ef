package com.lormerix.tvdlite.app.ui.main.dialog

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.os.Bundle
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.other.DownloadLink
import com.lormerix.tvdlite.app.ui.main.dialog.alert.AppAlertDialog
import com.lormerix.tvdlite.app.ui.main.tap
import com.lormerix.tvdlite.app.ui.main.dialog.details.DownloadDetailsDialog
import com.lormerix.tvdlite.app.ui.main.dialog.details.DownloadDetailsDialogArgs
import com.lormerix.tvdlite.app.ui.main.dialog.links.DownloadLinksDialog
import com.lormerix.tvdlite.app.ui.main.dialog.links.DownloadLinksDialogArgs
import com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesDialog
import com.lormerix.tvdlite.app.ui.main.dialog.release.ReleaseNotesDialogArgs
import com.lormerix.tvdlite.binding.AlertDialogBinding
import com.lormerix.tvdlite.binding.DownloadLinkItemBinding
import com.lormerix.tvdlite.binding.LinksDialogBinding
import com.lormerix.tvdlite.binding.DownloadItemBinding2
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
    val reports = mutableListOf<List<Any?>>()

    override fun onCreate(savedInstanceState: Bundle?) {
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
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(listOf(CoroutineModule.getCoroutineModule(), DataModule.getDataModule(),
                NetworkModule.getModule(), AppModule.getModule()))
        }.koin
        dataManager = koin.get()
        host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <B> open(dialog: DialogFragment, args: Bundle): B {
        dialog.arguments = args
        dialog.show(host.supportFragmentManager, "dialog")
        idle()
        @Suppress("UNCHECKED_CAST")
        return dialog.requireView().getTag(R.id.dataBinding) as B
    }

    @Test
    fun alertConfirmReportsNeverShowAndSender() {
        val dialog = AppAlertDialog()
        val binding: AlertDialogBinding = open(dialog, bundleOf("title" to "Update", "message" to "A new version",
            "hasNeverShow" to true, "sender" to "UPDATE_CHECK", "okCaption" to "Update"))
        assertEquals("A new version", binding.messageText.text.toString())
        // The binding names the confirm button (okCaption) negativeButton and the cancel one positiveButton.
        assertEquals("Update", binding.negativeButton.text.toString())

        binding.negativeButton.performClick()
        idle()

        assertEquals(listOf(listOf("positive", "AlertDialog", true, "UPDATE_CHECK")), host.reports)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun alertCancelReportsSender() {
        val binding: AlertDialogBinding = open(AppAlertDialog(), bundleOf("title" to "t", "message" to "m",
            "sender" to "S"))

        assertEquals(host.getString(android.R.string.cancel), binding.positiveButton.text.toString())
        binding.positiveButton.performClick()
        idle()

        assertEquals(listOf(listOf("cancel", "AlertDialog", "S")), host.reports)
    }

    @Test
    fun releaseNotesSaveTheNeverShowChoice() {
        assertFalse(dataManager.isNeverShowReleaseNotes)
        val dialog = ReleaseNotesDialog()
        val binding: ReleaseDialogBinding = open(dialog, ReleaseNotesDialogArgs(true).toBundle())
        assertEquals(2, binding.recyclerView.adapter!!.itemCount)

        binding.checkBox.performClick()
        binding.confirmButton.performClick()
        idle()

        assertTrue(dataManager.isNeverShowReleaseNotes)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun detailsShowTheDownloadAndClose() {
        val download = DownloadData(url = "u", fileName = "clip.mp4", fileType = "video/mp4", source = "Twitter",
            sourceUrl = "https://twitter.com/someone/status/1", userId = "7", screenName = "someone")
        val dialog = DownloadDetailsDialog()
        val binding: DownloadItemBinding2 = open(dialog, DownloadDetailsDialogArgs(0L, null, download).toBundle())
        assertEquals("clip.mp4", binding.fileNameText.text.toString())

        tap(binding.downloadButton)
        idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aLinkRowCopiesAShortLinkAndCloseDismisses() {
        val link = DownloadLink("720p", "https://video.twimg.com/ext_tw_video/1/pu/vid/720x1280/a.mp4", "video/mp4",
            "a.mp4", 2048L, null, null, true, "Twitter", "https://twitter.com/someone/status/1", null, null, 0, 5000L)
        val dialog = DownloadLinksDialog()
        val binding: LinksDialogBinding = open(dialog, DownloadLinksDialogArgs(false, "Twitter",
            "https://twitter.com/someone/status/1", arrayOf(link), null).toBundle())
        val rows = binding.rcvVariants
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1000, rows.measuredHeight)
        val row = rows.getChildAt(0).getTag(R.id.dataBinding) as DownloadLinkItemBinding
        assertEquals("720p", row.nameText.text.toString())

        tap(row.copyButton)
        val clipboard = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val end = System.currentTimeMillis() + 10_000
        while (!clipboard.hasPrimaryClip() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.startsWith("https://videolinks.example/"))

        binding.actionButton.performClick()
        idle()
        assertFalse(dialog.isAdded)
    }
}

/*
 * Opens one made-up download on the recent screen through RecentScreen and works its row menu's
 * Details and Rename dialogs. The details test checks each formatted field and that tapping copies
 * or opens the source and user links. The rename test first expects the dialog to refuse a name
 * already taken in the same folder, and then to fail when the file has been moved away. A working
 * rename must then change both the file and the database row, which is read on a background
 * thread. closeAll() in @After closes the activities, so the next test starts from the background
 * again.
 */
package com.lormerix.tvdlite.app.ui.main.dialog

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus
import com.lormerix.tvdlite.app.ui.main.RecentScreen
import com.lormerix.tvdlite.app.ui.main.closeAll
import com.lormerix.tvdlite.app.ui.main.launch
import com.lormerix.tvdlite.app.ui.main.background
import com.lormerix.tvdlite.app.ui.main.dataManager
import com.lormerix.tvdlite.app.ui.main.downloads
import com.lormerix.tvdlite.app.ui.main.idleUntil
import com.lormerix.tvdlite.app.ui.main.installBrowser
import com.lormerix.tvdlite.app.ui.main.started
import com.lormerix.tvdlite.app.ui.main.tap
import com.lormerix.tvdlite.app.util.context.DateFormatter
import com.lormerix.tvdlite.binding.DetailsDialogBinding
import com.lormerix.tvdlite.binding.RenameDialogBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Date

/** The details and rename of a download, opened from its row's menu on the recent screen. */
@RunWith(RobolectricTestRunner::class)
class DetailsRenameJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private var screen: RecentScreen? = null

    @After
    fun close() = closeAll()

    @Test
    fun detailsShowTheDownloadCopyItsLinksOnTapAndOpenThem() {
        // A fixed Date, so the expected text comes from the same DateFormatter call as the
        // dialog's.
        val created = Date(1_700_000_000_000L)
        screen = RecentScreen(DownloadData(url = "https://video.example/d.mp4", fileName = "i9b-details.mp4",
            fileType = "video/mp4", totalSize = 2048, codecSize = 4096, resolution = "720X1280", createdDate = created,
            directory = downloads().path, source = "Twitter", sourceUrl = "https://twitter.com/someone/status/7001",
            userId = "77", screenName = "someone", status = DownloadStatus.COMPLETED))
        screen!!.rowMenu(R.id.action_detail)
        val binding = screen!!.dialogView(R.id.download_details_dialog).getTag(R.id.dataBinding) as DetailsDialogBinding

        assertEquals("i9b-details.mp4", binding.fileNameText.text.toString())
        // The stored 720X1280 is shown with a lowercase x.
        assertEquals("720x1280", binding.resolutionText.text.toString())
        assertEquals(downloads().path, binding.folderText.text.toString())
        assertEquals(DateFormatter.formatShortDateTime(created), binding.dateText.text.toString())
        // Shown as @screenName followed by the user id in brackets.
        assertEquals("@someone (77)", binding.userText.text.toString())
        assertEquals("Twitter (https://twitter.com/someone/status/7001)", binding.sourceText.text.toString())
        // Collects the text of the root's direct TextView children, which is where the size texts
        // sit.
        val texts = (0 until binding.root.childCount).mapNotNull { (binding.root.getChildAt(it) as? android.widget.TextView)?.text?.toString() }
        // The sizes appear to use 1000-byte units with two decimals: 2048 bytes reads 2.05 kb and
        // 4096 reads 4.10 kb.
        assertEquals(listOf("2.05 kb", "4.10 kb on disk"), texts.filter { it.contains(" kb") })

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The first child of the row that holds the source text is the control that copies it.
        tap((binding.sourceText.parent as ViewGroup).getChildAt(0))
        assertEquals("https://twitter.com/someone/status/7001", clipboard.primaryClip!!.getItemAt(0).text.toString())
        tap((binding.userText.parent as ViewGroup).getChildAt(0))
        // The user link is built from the user id 77, not from the screen name.
        assertEquals("https://twitter.com/intent/user?user_id=77", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Without a browser for https links, clicking the texts would start nothing that could be
        // read back.
        installBrowser()
        binding.sourceText.performClick()
        assertEquals(Uri.parse("https://twitter.com/someone/status/7001"), screen!!.activity.started().data)
        binding.userText.performClick()
        assertEquals(Uri.parse("https://twitter.com/intent/user?user_id=77"), screen!!.activity.started().data)
    }

    @Test
    fun renameRefusesATakenNameOrAGoneFileThenRenamesTheFileAndRow() {
        File(downloads(), "i9b-taken.mp4").writeText("another")
        File(downloads(), "i9b-rename.mp4").writeText("mine")
        val download = DownloadData(url = "https://video.example/r.mp4", fileName = "i9b-rename.mp4",
            fileType = "video/mp4", directory = downloads().path, status = DownloadStatus.COMPLETED)
        screen = RecentScreen(download)
        screen!!.rowMenu(R.id.action_rename)
        val view = screen!!.dialogView(R.id.download_rename_dialog)
        val binding = view.getTag(R.id.dataBinding) as RenameDialogBinding
        // The name is offered without its .mp4 extension.
        assertEquals("i9b-rename", binding.pathInput.text.toString())

        binding.pathInput.setText("i9b-taken")
        // The extension is added back before the check, so i9b-taken clashes with the existing
        // i9b-taken.mp4.
        tap(binding.tertiaryButton)
        idleUntil { binding.pathInput.error != null }
        assertEquals(app.getString(R.string.file_name_exists), binding.pathInput.error?.toString())

        // With its file gone the rename fails and the row keeps its name.
        File(downloads(), "i9b-rename.mp4").renameTo(File(downloads(), "i9b-away.mp4"))
        binding.pathInput.setText("i9b-renamed")
        binding.tertiaryButton.performClick()
        idleUntil { binding.pathInput.error?.toString() == app.getString(R.string.unable_to_rename_file) }
        assertEquals(app.getString(R.string.unable_to_rename_file), binding.pathInput.error?.toString())
        // The database refuses the main thread, so the row is read back through background.
        assertEquals("i9b-rename.mp4", background { dataManager().getDownloadById(download.id) }!!.fileName)
        // Puts the file back for the rename that should work.
        File(downloads(), "i9b-away.mp4").renameTo(File(downloads(), "i9b-rename.mp4"))

        binding.pathInput.setText("i9b-renamed")
        tap(binding.tertiaryButton)
        // A working rename closes the dialog and returns to the recent screen.
        idleUntil { screen!!.host().navController.currentDestination?.id == R.id.recent_fragment }
        assertEquals(R.id.recent_fragment, screen!!.host().navController.currentDestination?.id)
        assertEquals("mine", File(downloads(), "i9b-renamed.mp4").readText())
        assertFalse(File(downloads(), "i9b-rename.mp4").exists())
        // The row gets the new name with .mp4 appended.
        assertEquals("i9b-renamed.mp4", background { dataManager().getDownloadById(download.id) }!!.fileName)
    }
}

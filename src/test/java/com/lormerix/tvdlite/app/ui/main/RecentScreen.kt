package com.lormerix.tvdlite.app.ui.main

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.core.content.FileProvider
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.binding.ListItemDownloadBinding
import com.lormerix.tvdlite.manager.DataManager
import org.junit.Assert.assertTrue
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Gives up after 30 s without failing; the caller's assertion then reports it.
 */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < deadline) {
        idle()
        Thread.sleep(20)
    }
}

/**
 * A download folder in the external storage that the FileProvider serves. Robolectric gives each test a new
 * storage folder, while the FileProvider keeps the first one it saw in this JVM: its cache is emptied.
 */
fun downloads(): File {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    // Created if missing, in the storage folder of the current test.
    return File(Environment.getExternalStorageDirectory(), "Download").apply { mkdirs() }
}

fun dataManager(): DataManager = KoinContextHandler.get().get()

/** The database refuses the main thread. */
fun <T> background(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

/** Clicks the item [id] of the popup menu shown last. */
fun clickPopupItem(id: Int) {
    // Depth-first search for the first ListView inside the popup's content.
    fun listIn(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listIn(group.getChildAt(it)) } }
    val list = listIn(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!
    // first throws if no item has this id.
    val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == id }
    list.performItemClick(null, position, list.adapter.getItemId(position))
    idle()
}

/** Taps [view] as a user can: once the screen is drawn, only a view that shows with a size. */
fun tap(view: View) {
    // Idles first so layout has run and the size check sees the view as drawn.
    idle()
    assertTrue("$view can't be seen", view.isShown && view.width > 0 && view.height > 0)
    view.performClick()
}

/** A browser for the web links the app opens. */
fun installBrowser() {
    // Any https VIEW intent then resolves to this activity.
    val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
    val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    packages.addActivityIfNotPresent(browser)
    packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        addDataScheme("https")
    })
}

/**
 * Every activity launched by launch, kept for closeAll.
 */
private val controllers = mutableListOf<ActivityController<*>>()

/** Starts [type] with [intent], as the system does. */
fun <A : Activity> launch(type: Class<A>, intent: Intent?): ActivityController<A> =
    Robolectric.buildActivity(type, intent).setup().also { controllers += it }

/** Closes the activities the test started, so that the app is in the background again for the next test. */
fun closeAll() {
    // Newest first, as a back stack is closed.
    controllers.asReversed().forEach { it.pause().stop().destroy() }
    controllers.clear()
    // ProcessLifecycleOwner reports the app stopped only after a delay; a second of idling covers
    // it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** The activity the app started last. */
fun Activity.started(): Intent = shadowOf(this).nextStartedActivity!!

/** What the chooser the app started last offers to send. */
fun Activity.chosen(): Intent {
    // peek leaves the intent for started() to take.
    idleUntil { shadowOf(this).peekNextStartedActivity() != null }
    val chooser = started()
    check(chooser.action == Intent.ACTION_CHOOSER) { chooser.toString() }
    // The intent wrapped inside the chooser.
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
}

/** The app opened from the launcher on the recent screen, searched down to the rows made up for a test. */
class RecentScreen(vararg rows: DownloadData) {
    val activity: MainActivity

    init {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // Inserted off the main thread; each row gets its database id back before the screen
        // loads.
        rows.forEach { row -> row.id = background { dataManager().insertDownload(row) } }
        activity = launch(MainActivity::class.java, null).get()
        shadowOf(activity).clickMenuItem(R.id.action_recent)
        idle()
        activity.binding.searchView.showSearch()
        (activity.binding.searchView.getChildAt(0) as EditText).setText(rows[0].fileName)
        // Waits until exactly one row matches.
        idleUntil { list().adapter?.itemCount == 1 }
    }

    fun host() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun list(): RecyclerView = host().requireView().findViewById(R.id.recyclerView)

    /** The row shown first. */
    fun row(): ListItemDownloadBinding {
        val list = list()
        // Measured 1000 wide and at most 2000 tall so the list lays out its first child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, list.measuredHeight)
        return list.getChildAt(0).getTag(R.id.dataBinding) as ListItemDownloadBinding
    }

    /** Opens the row's menu and picks [id]. */
    fun rowMenu(id: Int) {
        tap(row().imgOverview)
        clickPopupItem(id)
    }

    /** The view of the dialog that [destination] shows once it is open. */
    fun dialogView(destination: Int): View {
        idleUntil { host().navController.currentDestination?.id == destination }
        idle()
        // The dialog is the last fragment added to the host.
        return host().childFragmentManager.fragments.last().requireView()
    }
}

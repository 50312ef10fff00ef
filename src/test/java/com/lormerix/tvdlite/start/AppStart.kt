package com.lormerix.tvdlite.start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.startup.InitializationProvider
import com.lormerix.tvdlite.StubWebServer
import com.lormerix.tvdlite.app.ui.main.MainActivity
import com.lormerix.tvdlite.app.ui.main.fragment.home.HomeFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (tools/start.sh), not a test: runs the app under Robolectric against the stand-in
 * web, optionally handing MainActivity a link as a shared text, then prints what the screen shows and
 * writes a screenshot. Left out of `mvn test`; run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        println("stand-in web data: ${StubWebServer.data}")
        val context = RuntimeEnvironment.getApplication()
        // An unset property reads as empty, which gives a plain launch.
        val link = System.getProperty("start.link").orEmpty()
        val intent = Intent(context, MainActivity::class.java)
        if (link.isNotEmpty()) {
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, link)
        } else {
            intent.action = Intent.ACTION_MAIN
        }
        // The platform starts the manifest's providers before the app; here the runner does it.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // setup() takes the activity through create, start and resume and makes it visible.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        if (link.isNotEmpty()) {
            // As the user does after sharing: the home screen holds the link, Download fetches it.
            val home = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<HomeFragment>().firstOrNull()
            println("=== home link: ${home?.getPresenter()?.url?.get()}; tapping Download")
            home?.getViewDataBinding()?.downloadButton?.performClick()
        }
        // start.seconds defaults to 8: that is 80 rounds of idle plus a 100 ms sleep.
        val seconds = System.getProperty("start.seconds", "8").toInt()
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives background threads real time, since idle alone only runs the main
            // looper's queue.
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        println("=== screen: ${activity.javaClass.simpleName}, title \"${activity.title}\"")
        printTree(root, 0)
        val menu = shadowOf(activity).optionsMenu
        if (menu != null) {
            println("=== menu: " + (0 until menu.size()).map { menu.getItem(it) }
                .filter { it.isVisible }.joinToString { it.title.toString() })
        }
        // The dialogs shown over the activity itself at its start, then the navigation host's screens.
        val fragments = activity.supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>() +
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        // A dialog has its own window, which Robolectric lays out narrow: measured at the screen's width,
        // as a phone does.
        val dialogs = fragments.mapNotNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView }
            .filter { it.isAttachedToWindow }
        dialogs.forEach {
            it.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.AT_MOST))
            it.layout(0, 0, it.measuredWidth, it.measuredHeight)
        }
        fragments.forEach { fragment ->
            println("=== fragment: ${fragment.javaClass.simpleName}")
            (fragment as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView?.let { printTree(it, 1) }
        }
        // createBitmap throws on a zero width or height, which a root that was never laid out has.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // A dialog has its own window: drawn over the screen at the bottom like a sheet.
        dialogs.forEach {
            // save and restore keep each dialog's offset from adding to the next one's.
            canvas.save()
            // A 2000 px screen with a 600 px dialog puts the dialog's top at 1400; a taller dialog
            // stays at 0.
            canvas.translate(0f, (root.height - it.height).coerceAtLeast(0).toFloat())
            it.draw(canvas)
            canvas.restore()
        }
        val file = File(System.getProperty("start.screenshot", "target/start-screenshot.png")).absoluteFile
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== screenshot: $file")
    }

    /**
     * Prints visible views that show text or have a resource id name, indented two spaces per
     * level; a hidden view skips its whole subtree.
     */
    private fun printTree(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        // An id with no resource entry throws Resources.NotFoundException, and the view then
        // prints by its text alone.
        val name = if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()
        if (text != null || name != null) {
            println("  ".repeat(depth) + view.javaClass.simpleName + (name?.let { " #$it" } ?: "") +
                (text?.let { ": \"$it\"" } ?: ""))
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printTree(view.getChildAt(i), depth + 1)
        }
    }
}

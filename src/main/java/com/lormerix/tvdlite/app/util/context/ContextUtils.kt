/*
 * Extension functions on Context and Activity that wrap Android platform calls: reading display
 * size and theme attributes, checking for a running service, launching browser, player, share and
 * restart intents, copying to the clipboard, showing toasts, starting the download service and
 * making the status bar transparent. The functions keep no state of their own. Some build on
 * others: shareAppOnTwitter hands its URL to openBrowser, and openBrowser reports failure through
 * toast. The file-based intents turn a File into a content URI through FileProvider with one
 * shared authority string, then grant read access to the receiving app.
 */
package com.lormerix.tvdlite.app.util.context

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.other.Progress
import com.lormerix.tvdlite.app.service.DownloadService
import timber.log.Timber
import java.io.File
import java.util.Date

fun Context.getDisplaySize(): Point {
    val wm: WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display: Display = wm.defaultDisplay
    val size = Point()
    // getSize fills the Point in place, with the width in x and the height in y, in pixels.
    display.getSize(size)
    return size
}

fun Context.getResourceIdFromAttr(
    @AttrRes attr: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    // resolveAttribute writes into typedValue; if the theme lacks the attribute nothing is
    // written, so a fresh TypedValue returns resourceId 0.
    theme.resolveAttribute(attr, typedValue, resolveRefs)
    return typedValue.resourceId
}

fun Context.isServiceRunning(service: Class<*>): Boolean {
    // Compares the fully qualified class name against each running service's component class name;
    // Integer.MAX_VALUE puts no limit on the list.
    return (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        .getRunningServices(Integer.MAX_VALUE)
        .any { it -> service.name == it.service.className }
}

/**
 * open browser
 *
 * @param url
 */
fun Context.openBrowser(url: String?) {
    // Both outcomes lead to the same toast: no activity can handle the URL, or Uri.parse or
    // startActivity throws.
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            toast(R.string.no_suitable_app_found)
        }
    } catch (e: Exception) {
        toast(R.string.no_suitable_app_found)
        e.printStackTrace()
    }
}

fun Context.openPlayer(file: File?, mimeType: String?) {
    // A null or missing file returns silently, with no intent or toast.
    if (file == null || !file.exists()) {
        return
    }
    val intent = Intent(Intent.ACTION_VIEW)
    val uri = FileProvider.getUriForFile(
        this, "com.lormerix.socialmediadownloader.provider",
        file
    )
    // MP4 files are passed by the content URI as well, so the read grant below applies to them
    if ("mp4".equals(mimeType?.getSubtype(), ignoreCase = true)) {
        intent.setDataAndType(uri, mimeType)
    } else {
        intent.setDataAndType(uri, mimeType)
    }
    // The read grant lets the receiving player open the content URI.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(intent)
}

fun Context.restartApp() {
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    intent?.apply {
        // CLEAR_TASK only takes effect together with NEW_TASK: the existing task is cleared and
        // the launch activity becomes the root of a fresh task.
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}

fun Activity.setWindowFlag(bit: Int, on: Boolean) {
    val winParams = window.attributes
    // Turning on ORs the bit in, and turning off ANDs with its inverse, so other flags stay
    // unchanged.
    if (on) { winParams.flags = winParams.flags or bit }
    else { winParams.flags = winParams.flags and bit.inv() }
    // The change reaches the window only when the attributes are assigned back.
    window.attributes = winParams
}

/**
 * share app on twitter
 */
fun Context.shareAppOnTwitter() {
    val tweetUrl = String.format(
        "%s%s \n\n %s%s",
        "https://www.twitter.com/intent/tweet?text=",
        getString(R.string.share_tweet),
        getString(R.string.play_url),
        packageName
    )
    openBrowser(tweetUrl)
}

fun Context.shareDownload(file: File?, fileType:String, packageName: String?) {
    if(file == null || !file.exists()) return

    val uri = FileProvider.getUriForFile(
        this, "com.lormerix.socialmediadownloader.provider",
        file
    )
    val intent = Intent(Intent.ACTION_SEND)
    intent.putExtra(Intent.EXTRA_STREAM, uri)

    // With a null packageName the chooser lists every matching app; otherwise only that package is
    // targeted.
    packageName?.let { intent.setPackage(it) }

    intent.type = fileType
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(intent, getString(R.string.share_via)))
}

fun Context.shareText(text: String?, packageName: String?) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.putExtra(Intent.EXTRA_TEXT, text)
    packageName?.let { intent.setPackage(it) }
    intent.type = "text/plain"
    startActivity(Intent.createChooser(intent, getString(R.string.share_via)))
}

fun Context.copyToClipboard(text: String?) {
    val clipboard: ClipboardManager =
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // "url" is the clip's label, not its content.
    val clip: ClipData = ClipData.newPlainText("url", text)
    clipboard.setPrimaryClip(clip)
    Toast.makeText(this, R.string.copy_link_success, Toast.LENGTH_SHORT).show()
}

/**
 * check if the app needs to show ads depending installed date and interval in hours
 * @return true if ads will be displayed
 */
fun Context.shouldShowAds(): Boolean {
    val firstInstallTime = packageManager.getPackageInfo(packageName, 0).firstInstallTime
    // Integer division truncates at each step: 11 h 59 min since install gives 11, so 12L <= hours
    // is false; 30 h gives 30, which is true.
    val hours:Long = (Date().time - firstInstallTime) / 1000 / 60 / 60
    Timber.d("Context: shouldShowAds: hours: $hours")
    Timber.d("Context: shouldShowAds: days: %s", hours / 24)
    Timber.d("Context: shouldShowAds: hours Interval: %s", 12)
    val installedDate = Date().apply { time = firstInstallTime }
    Timber.d("Context: shouldShowAds: installedDate: %s", DateFormatter.formatSimpleDateTime(installedDate))
    Timber.d("Context: shouldShowAds: ${12L <= hours }")
    return 12L <= hours
}

fun Context.startDownload (progress: Progress) {
    val intent = Intent(this, DownloadService::class.java)
    intent.putExtra("PROGRESS_STARTING", progress)
    startService(intent)
}

/**
 * This overload defaults to a long toast; the String overload requires the caller to pass a
 * duration.
 */
fun Context.toast(@StringRes message:Int, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, message, duration).show()
}

fun Context.toast(message:String?, duration: Int) {
    Toast.makeText(this, message, duration).show()
}

@Suppress("DEPRECATION")
fun Activity.transparentToolbar() {
    // On API 19–20 only, the status bar is made translucent through the window flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        val decorView = window.decorView
        // These flags let content draw under the status bar while keeping layout insets stable.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // On API 21 and above, the flag set for 19–20 is cleared again and a transparent status
        // bar color is used instead.
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        window.statusBarColor = Color.TRANSPARENT
    }
}

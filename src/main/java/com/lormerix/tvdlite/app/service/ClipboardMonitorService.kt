/*
 * Watches the clipboard while running and shows a floating bubble over other apps when a copied
 * text passes isSupportedHost and the app is in the background. onCreate registers the clipboard
 * listener and builds the bubble manager only if overlays are allowed or the OS is older than M;
 * onDestroy recycles the manager and unregisters the listener. The first matching copy inflates
 * and adds a bubble, later copies raise the number shown on it, and every copy bounces it.
 * Removing the bubble clears the layout and count, and tapping it opens MainActivity.
 * onStartCommand keeps the service in the foreground with a notification whose stop action targets
 * ClipboardControlService.
 */
package com.lormerix.tvdlite.app.service

import android.annotation.SuppressLint
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.lormerix.jbubbles.BubbleLayout
import com.lormerix.jbubbles.BubblesManager
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.App
import com.lormerix.tvdlite.app.ui.main.MainActivity
import com.lormerix.tvdlite.app.util.context.isSupportedHost
import com.lormerix.tvdlite.settings.SettingsStore
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

class ClipboardMonitorService : Service(), KoinComponent {
    private val settingsStore by inject<SettingsStore>()
    private var windowManager: WindowManager? = null
    var bubbleLayout: BubbleLayout? = null
    var bubbleManager: BubblesManager? = null
    var clipboardManager: ClipboardManager? = null
    /**
     * Copies counted into the current bubble, including the one that created it.
     */
    private var bubbleCount = 1

    lateinit var mBuilder: NotificationCompat.Builder
    lateinit var mNotifyManager: NotificationManager
    lateinit var mChannelId: String

    private val primaryClipListener = ClipboardManager.OnPrimaryClipChangedListener {
        // Only the first clip item is read; when its text is null, toString yields the string
        // "null", which is what isSupportedHost then receives.
        val url = clipboardManager?.primaryClip?.getItemAt(0)?.text.toString()
        Timber.i("ClipboardMonitorService: ${App.isAppInForeground()}")

        // Overlay permission is checked again on each copy because it can change after onCreate;
        // before Android M overlays need no runtime grant.
        if (
            url.isSupportedHost()
            && !App.isAppInForeground()
            && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this@ClipboardMonitorService))
        ) addOrUpdateBubble()
    }

    private fun addOrUpdateBubble() {
        if (bubbleLayout == null) {
            // Inflated with no parent; the cast assumes the layout's root view is a BubbleLayout.
            bubbleLayout = LayoutInflater.from(this).inflate(R.layout.notification_layout, null) as BubbleLayout
            bubbleLayout?.setOnBubbleRemoveListener(object : BubbleLayout.OnBubbleRemoveListener {
                override fun onBubbleRemoved(layout: BubbleLayout) {
                    // Clearing the reference lets the next supported copy inflate a fresh bubble,
                    // whose count starts again at 1.
                    bubbleLayout = null
                    bubbleCount = 1
                }
            })
            bubbleLayout?.setOnBubbleClickListener(object : BubbleLayout.OnBubbleClickListener {
                override fun onBubbleClick(layout: BubbleLayout) {
                    val intent = Intent(this@ClipboardMonitorService, MainActivity::class.java)
                    // A Service has no task of its own, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    bubbleManager?.removeBubble(bubbleLayout)
                }
            })

            val metrics = DisplayMetrics()
            // If windowManager is null the metrics keep their default values, so width is 0.
            windowManager?.defaultDisplay?.getMetrics(metrics)
            val width = metrics.widthPixels

            bubbleManager?.addBubble(bubbleLayout, width, 20)
        } else {
            // The non-null cast throws if the bubble layout has no bubble_count view.
            val bubbleCountTv = bubbleLayout?.findViewById<View>(R.id.bubble_count) as TextView
            // Starts at 1 for the first bubble, so the second copy shows "2".
            bubbleCount += 1
            bubbleCountTv.text = String.format("%d", bubbleCount)
        }

        // Runs for both a new bubble and an update, so every matching copy gets visible feedback.
        bounceBubble(bubbleLayout)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelName: String): String{
        // The fixed id "my_service" is also what gets returned; creating a channel whose id
        // already exists does not add a second channel.
        val chan = NotificationChannel("my_service", channelName, NotificationManager.IMPORTANCE_HIGH)
        chan.lightColor = Color.BLUE
        chan.importance = NotificationManager.IMPORTANCE_NONE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        service.createNotificationChannel(chan)
        return "my_service"
    }

    private fun initBubbleManager() {
        bubbleManager = BubblesManager.Builder(this)
            .apply { setTrashLayout(R.layout.notification_trash_layout) }
            .build()
        bubbleManager?.initialize()
    }

    private fun bounceBubble(bubbleLayout: View?) {
        val set = AnimatorInflater.loadAnimator(this, R.animator.bubble_bounce_animator) as AnimatorSet
        set.setTarget(bubbleLayout)
        // Setting the duration on an AnimatorSet applies 1000 ms to each of its child animations,
        // overriding the resource values.
        set.duration = 1000
        set.start()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Timber.i("ClipboardService is started")
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager

        clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager?.addPrimaryClipChangedListener(primaryClipListener)

        // Without overlay permission the manager is never built, so bubbleManager stays null and
        // every safe call on it does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || Settings.canDrawOverlays(this)
        ) {
            initBubbleManager()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.i("ClipboardService is destroyed")
        // A failing recycle is only logged, so the clipboard listener below is still removed.
        try {
            bubbleManager?.recycle()
        } catch (e: Exception) {
            Timber.d("an error occurred: ${e.message}")
        }
        clipboardManager?.removePrimaryClipChangedListener(primaryClipListener)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A START_STICKY restart delivers a null intent, so that path goes straight to the
        // foreground notification.
        if (null != intent) {
            Timber.i("Intent is not NULL")
            // Only an intent whose action is "ACTION_START" takes the stop path; every other
            // action falls through to the notification.
            if (intent.action == "ACTION_START") {
                Timber.i("ClipboardMonitorService: Stopping service")
                stopClipboardMonitor()
                return START_STICKY
            }
        } else {
            Timber.i("ClipboardMonitorService: Starting service")
        }

        startForegroundNotification()

        return START_STICKY
    }

    @SuppressLint("WrongConstant")
    private fun startForegroundNotification() {
        mNotifyManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O; older NotificationCompat builders ignore the empty
        // channel id.
        mChannelId = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            createNotificationChannel(getString(R.string.title_quick_download))
        } else {
            ""
        }

        // The stop button sends ACTION_STOP_SERVICE to ClipboardControlService, not to this
        // service.
        val closeIntent = Intent(this, ClipboardControlService::class.java)
        closeIntent.action = "ACTION_STOP_SERVICE"

        val pendingCloseIntent = PendingIntent.getService(
            this,
            0,
            closeIntent,
            Intent.FLAG_ACTIVITY_NEW_TASK or PendingIntent.FLAG_IMMUTABLE
        )

        mBuilder = NotificationCompat.Builder(this, mChannelId)
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        mBuilder.setContentTitle(getString(R.string.title_quick_download))
        mBuilder.setContentText(getString(R.string.notify_quick_download))
        mBuilder.addAction(android.R.drawable.ic_delete, getString(R.string.stop), pendingCloseIntent)
        mBuilder.setAutoCancel(true)

        val notification = mBuilder.build()
        // startForeground below gets the same id, so this notification becomes the foreground one
        // instead of a second entry.
        mNotifyManager.notify(notificationId, notification)


        startForeground(notificationId, notification)
    }

    private fun stopClipboardMonitor() {
        // Removes the foreground notification first; stopSelf then leads to onDestroy, which
        // unregisters the clipboard listener.
        stopForeground(true)
        stopSelf()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        bubbleManager?.recycle()
        return super.onUnbind(intent)
    }

    /**
     * Shared by notify and startForeground; a foreground notification id must not be zero.
     */
    private val notificationId = 770077
}

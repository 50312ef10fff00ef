/*
 * Builds and posts Android notifications for downloaded media and for plain messages. The public
 * show methods forward to private build methods, which drop empty messages and wrap the caller's
 * Intents in PendingIntents. They then either fetch an image and post a big-picture notification,
 * or post a big-text one. Each post method fills the same NotificationCompat.Builder, takes its
 * time from parseTimestamp and hands the result to the system NotificationManager. Media
 * notifications also get convert-to-GIF, Play or View, and Share actions, chosen from the
 * MEDIA_TYPE extra on the content Intent.
 */
package com.lormerix.tvdlite.app.util

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.util.Patterns
import androidx.core.app.NotificationCompat
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.util.context.hashId as notificationId
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class NotificationHelper(private val context: Context) {

    /**
     * Returns without posting when message is empty. A non-empty imageUrl must be longer than four
     * characters and match Patterns.WEB_URL, or nothing is posted. If that image fails to
     * download, the text layout is used instead. showMediaNotification passes a null imageUrl, so
     * calls from there always take the text layout.
     */
    private fun buildMediaNotification(
        channelId: String,
        title: String,
        message: String,
        timeStamp: String,
        intent: Intent,
        shareIntent: Intent?,
        convertGifIntent: Intent?,
        imageUrl: String?,
        notificationId: Int
    ) {
        if (TextUtils.isEmpty(message)) return
        // The request code is notificationId. FLAG_CANCEL_CURRENT replaces a matching earlier
        // PendingIntent so the new extras are delivered, and FLAG_IMMUTABLE meets the
        // explicit-mutability requirement of newer Android versions.
        val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Read from the content Intent; it decides which actions postMediaNotification adds.
        val mediaType = intent.getStringExtra("MEDIA_TYPE")

        //Share Mechanism
        val shareAction = PendingIntent.getActivity(context, notificationId, shareIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        //GIF Mechanism
        var convertToGifAction: PendingIntent? = null
        // Without a convertGifIntent no GIF action can be added, even for mp4 media.
        if (convertGifIntent != null) {
            convertToGifAction = PendingIntent.getActivity(context, notificationId, convertGifIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        val builder = NotificationCompat.Builder(context, channelId)
        val soundUri = Uri.parse("android.resource://" + context.packageName + "/raw/notification")
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl != null
                && imageUrl.length > 4
                && Patterns.WEB_URL.matcher(imageUrl).matches()
            ) {
                // This blocks on network I/O (see downloadBitmap), so this path must run off the
                // main thread.
                val bitmap = downloadBitmap(imageUrl)
                if (bitmap != null) {
                    // The big-picture layout carries no GIF, view or share actions, and it posts
                    // under a fresh notificationId() rather than the notificationId passed in.
                    showBigPictureNotification(
                        bitmap,
                        builder,
                        R.mipmap.ic_launcher,
                        title,
                        message,
                        timeStamp,
                        pendingIntent,
                        soundUri
                    )
                } else {
                    postMediaNotification(builder, R.mipmap.ic_launcher, title, message, timeStamp, pendingIntent, shareAction, convertToGifAction, soundUri, mediaType, notificationId)
                }
            }
        } else {
            postMediaNotification(builder, R.mipmap.ic_launcher, title, message, timeStamp, pendingIntent, shareAction, convertToGifAction, soundUri, mediaType, notificationId)
        }
    }

    // Pass convertGifIntent to add a convert-to-GIF action for mp4 media
    fun showMediaNotification(
        channelId: String,
        title: String,
        message: String,
        timeStamp: String,
        intent: Intent,
        shareIntent: Intent?,
        convertGifIntent: Intent?,
        notificationId: Int = notificationId()
    ) = buildMediaNotification(
        channelId,
        title,
        message,
        timeStamp,
        intent,
        shareIntent,
        convertGifIntent,
        null,
        notificationId
    )

    /**
     * Posts under the caller's notificationId, so a repeat post with the same id replaces the
     * earlier notification. On screen the actions appear in this order: optional convert-to-GIF,
     * then Play or View, then Share.
     */
    private fun postMediaNotification(
        builder: NotificationCompat.Builder,
        icon: Int,
        title: String,
        message: String,
        timeStamp: String,
        intent: PendingIntent,
        shareAction: PendingIntent,
        convertToGifAction: PendingIntent?,
        soundUri: Uri,
        mediaType: String?,
        notificationId: Int
    ) {
        val bigText = NotificationCompat.BigTextStyle()
        bigText.bigText(message)
        // The later calls override setWhen(0) and the first setSmallIcon. The time comes from
        // parseTimestamp and the small icon is always the launcher mipmap, while the large icon is
        // decoded from icon. For example, a timeStamp of "12:30" fails to parse, so the
        // notification shows time 0.
        builder
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setWhen(0)
            .setAutoCancel(true)
            .setTicker(title)
            .setContentIntent(intent)
            .setStyle(bigText)
            .setWhen(parseTimestamp(timeStamp))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources, icon
                )
            )
            .setContentText(message)

        // GIF conversion is offered only when three things hold: mediaType is present,
        // convertToGifAction is present, and mediaType equals mp4 ignoring case. So "MP4"
        // qualifies but "gif" does not.
        if (mediaType != null) {
            if (convertToGifAction != null) {
                if (mediaType.equals("mp4", true)) {
                    builder.addAction(R.drawable.redo, context.getString(R.string.convert_to_gif), convertToGifAction)
                }
            }
        }

        //show View Or Play Action
        var icon = R.drawable.eye
        lateinit var title: String
        // mp4 media gets the Play icon and label; any other type, or a missing one, gets View.
        if (mediaType != null && mediaType.equals("mp4", true)) {
            icon = R.drawable.play
            title = context.getString(R.string.play)
        } else {
            title = context.getString(R.string.view)
        }
        // Play and View both fire the same content PendingIntent that a tap on the notification
        // fires.
        builder.addAction(icon, title, intent)

        //show Share action
        builder.addAction(R.drawable.share_variant, context.getString(R.string.share), shareAction)

        // notify replaces any notification from this app that is showing with the same id.
        val notification = builder.build()
        val notifier = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notifier.notify(notificationId, notification)
    }

    /**
     * Uses the same builder setup as postMediaNotification but adds no actions. It takes its id
     * from notificationId() instead of from the caller.
     */
    private fun postSimpleNotification(
        builder: NotificationCompat.Builder,
        icon: Int,
        title: String,
        message: String,
        timeStamp: String,
        intent: PendingIntent,
        soundUri: Uri
    ) {
        val bigText = NotificationCompat.BigTextStyle()
        bigText.bigText(message)
        builder
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setWhen(0)
            .setAutoCancel(true)
            .setTicker(title)
            .setContentIntent(intent)
            .setStyle(bigText)
            .setWhen(parseTimestamp(timeStamp))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources, icon
                )
            )
            .setContentText(message)

        val notification = builder.build()
        val notifier = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notifier.notify(notificationId(), notification)
    }

    private fun buildSimpleNotification(
        channelId: String,
        title: String,
        message: String,
        timeStamp: String,
        intent: Intent,
        imageUrl: String?
    ) {
        if (TextUtils.isEmpty(message)) return
        // This mutates the caller's Intent. CLEAR_TOP with SINGLE_TOP reuses an existing instance
        // of the target activity in the task, passing the intent to onNewIntent, instead of
        // stacking a new one.
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Unlike the media path, the request code comes from its own notificationId() call here,
        // apart from the id later given to notify.
        val pendingIntent = PendingIntent.getActivity(context, notificationId(), intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(context, channelId)
        val soundUri = Uri.parse("android.resource://" + context.packageName + "/raw/notification")
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl != null
                && imageUrl.length > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()
            ) {
                val bitmap = downloadBitmap(imageUrl)
                if (bitmap != null) {
                    showBigPictureNotification(
                        bitmap,
                        builder,
                        R.mipmap.ic_launcher,
                        title,
                        message,
                        timeStamp,
                        pendingIntent,
                        soundUri
                    )
                } else {
                    postSimpleNotification(builder, R.mipmap.ic_launcher, title, message, timeStamp, pendingIntent, soundUri)
                }
            }
        } else {
            postSimpleNotification(builder, R.mipmap.ic_launcher, title, message, timeStamp, pendingIntent, soundUri)
        }
    }

    /**
     * Always passes a null imageUrl, so only the big-text layout is posted from here.
     */
    fun showSimpleNotification(
        channelId: String,
        title: String,
        message: String,
        timeStamp: String,
        intent: Intent
    ) {
        buildSimpleNotification(channelId, title, message, timeStamp, intent, null)
    }

    /**
     * Replaces the builder's style with BigPictureStyle. Html.fromHtml strips the HTML markup from
     * message for the summary, while the collapsed content text keeps the raw message.
     */
    private fun showBigPictureNotification(
        bitmap: Bitmap,
        builder: NotificationCompat.Builder,
        icon: Int,
        title: String,
        message: String,
        timeStamp: String,
        intent: PendingIntent,
        soundUri: Uri
    ) {
        val bigPictureStyle = NotificationCompat.BigPictureStyle()
        bigPictureStyle.setBigContentTitle(title)
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString())
        bigPictureStyle.bigPicture(bitmap)
        builder
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setWhen(0)
            .setAutoCancel(true)
            .setTicker(title)
            .setContentIntent(intent)
            .setStyle(bigPictureStyle)
            .setWhen(parseTimestamp(timeStamp))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources, icon
                )
            )
            .setContentText(message)
        val notification = builder.build()
        val notifier = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notifier.notify(notificationId(), notification)
    }

    /**
     * Returns null when the connection throws IOException or when BitmapFactory cannot decode the
     * response body. Opening the connection does blocking network I/O, which Android forbids on
     * the main thread.
     */
    fun downloadBitmap(strURL: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val url = URL(strURL)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            // use closes the stream even if decoding throws.
            bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
            connection.disconnect()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap
    }

    companion object {
        /**
         * Reads timeStamp as "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns
         * epoch milliseconds. It returns 0 when the leading text does not match. A new
         * SimpleDateFormat is made on each call, so no instance of that non-thread-safe class is
         * shared.
         */
        fun parseTimestamp(timeStamp: String): Long {
            var parsedTimestamp: Long = 0
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            try {
                val date = simpleDateFormat.parse(timeStamp)
                parsedTimestamp = date.time
            } catch (pe: ParseException) {
                pe.printStackTrace()
            }
            return parsedTimestamp
        }
    }
}

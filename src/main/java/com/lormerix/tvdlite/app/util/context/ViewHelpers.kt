/*
 * Two view helpers: one turns the last match of a phrase into a clickable link, and the other
 * loads an image with Glide while a progress bar shows.
 */
package com.lormerix.tvdlite.app.util.context

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.Glide

object ViewHelpers {
    /** Shows [text] with its last occurrence of [clickable] made a link that runs [span]. */
    @JvmStatic
    fun setClickableText(textView: TextView, text: String, clickable: String, span: ClickableSpan) {
        val spannable = SpannableString(text)
        // Worked case: in "Tap here to see here" with clickable "here", start is 16 and the span
        // covers 16 to 20. Without a match, the text is set with no link.
        val start = text.lastIndexOf(clickable)
        if (start >= 0) {
            spannable.setSpan(span, start, start + clickable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannable
        // LinkMovementMethod is what passes taps to the ClickableSpan.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /** Loads [url] into [imageView], showing [progressBar] until the load ends either way. */
    @JvmStatic
    fun loadImageWithProgress(imageView: ImageView, url: String, progressBar: ProgressBar?) {
        // Shown before the request starts; both listener methods hide it, so it goes away on
        // failure as well as on success.
        progressBar?.visibility = View.VISIBLE
        Glide.with(imageView).load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    progressBar?.visibility = View.GONE
                    // Returning false lets Glide still update the target itself, with the error
                    // placeholder on failure or the image on success.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    progressBar?.visibility = View.GONE
                    return false
                }
            })
            .into(imageView)
    }
}

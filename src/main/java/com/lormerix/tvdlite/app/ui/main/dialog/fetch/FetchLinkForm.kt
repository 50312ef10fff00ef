/*
 * Holds a link-entry form's state for Android data binding: the typed link, its validation error
 * as a string resource id, and clipboard text offered as a suggestion. Setting either link or
 * clipboardText recomputes the derived fields, then notifies the dependent bindable properties, so
 * views bound to canFetch, urlError and clipboardIgnored refresh together.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.fetch

import android.text.TextUtils
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.lormerix.socialmediadownloader.BR
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.util.context.isSupportedHost
import timber.log.Timber

/**
 * The initial link is assigned without running the link setter, so urlError starts null even for
 * an empty link; canFetch still returns false then because of its own emptiness check.
 */
class FetchLinkForm(initialLink: String = ""): BaseObservable() {
    @get:Bindable
    var urlError: Int? = null
        private set

    fun canFetch(): Boolean {
        return !TextUtils.isEmpty(link) && urlError == null
    }

    @get:Bindable
    var clipboardIgnored = true
        private set

    @get:Bindable
    var clipboardText = ""
        set(value) {
            field = value
            Timber.i("FetchLinkForm: setting clipboard")
            Timber.i("FetchLinkForm: value $value")
            Timber.i("FetchLinkForm: link $link")
            Timber.i("FetchLinkForm: link $link")

            // The clipboard suggestion is hidden when it is blank or exactly equals the link; the
            // comparison is untrimmed, so clipboard " a" with link "a" is still offered.
            clipboardIgnored = TextUtils.isEmpty(value.trim()) || value == link

            notifyPropertyChanged(BR.clipboardIgnored)
            notifyPropertyChanged(BR.clipboardText)

            notifyPropertyChanged(BR.canFetch)
            notifyPropertyChanged(BR.urlError)

            notifyPropertyChanged(BR.link)
        }

    @get:Bindable
    var link = initialLink
        set(value) {
            field = value
            Timber.i("FetchLinkForm: setting link")
            Timber.i("FetchLinkForm: value $value")
            Timber.i("FetchLinkForm: clipboardText $clipboardText")
            Timber.i("FetchLinkForm: _clipboardText $clipboardIgnored")

            // Blankness is checked first, so "   " yields tweet_url_required rather than
            // invalid_url.
            urlError = when {
                TextUtils.isEmpty(value.trim()) -> R.string.tweet_url_required
                !value.isSupportedHost() -> R.string.invalid_url
                else -> null
            }
            clipboardIgnored = TextUtils.isEmpty(clipboardText.trim()) || clipboardText == value

            notifyPropertyChanged(BR.canFetch)
            notifyPropertyChanged(BR.urlError)

            notifyPropertyChanged(BR.link)

            notifyPropertyChanged(BR.clipboardIgnored)
            notifyPropertyChanged(BR.clipboardText)
        }

    override fun toString(): String {
        return "FetchLinkForm(_link=$link)"
    }

    /**
     * Equality and hashCode both use only link, so two forms that differ only in clipboard state
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FetchLinkForm) return false

        return link == other.link
    }

    override fun hashCode(): Int {
        return link.hashCode()
    }
}

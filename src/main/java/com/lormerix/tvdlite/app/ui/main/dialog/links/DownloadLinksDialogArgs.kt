/*
 * Carries the arguments of a download-links dialog across navigation as a Bundle. toBundle writes
 * each field under its property name, and fromBundle reads them back. When a key is absent,
 * fromBundle falls back to the same defaults as the constructor. How download is stored and read
 * depends on whether DownloadData is Parcelable or Serializable, which is checked at run time
 * against its class.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.links

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.other.DownloadLink
import java.io.Serializable

/**
 * As a data class with an Array property, its generated equals and hashCode compare links by array
 * identity, not by contents.
 */
data class DownloadLinksDialogArgs(
    val auto: Boolean = false,
    val source: String? = null,
    val sourceUrl: String? = null,
    val links: Array<DownloadLink>? = null,
    val download: DownloadData? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("auto", this.auto)
        result.putString("source", this.source)
        result.putString("sourceUrl", this.sourceUrl)
        result.putParcelableArray("links", this.links)
        // If DownloadData is neither Parcelable nor Serializable, download is left out of the
        // bundle entirely.
        if (Parcelable::class.java.isAssignableFrom(DownloadData::class.java)) {
            result.putParcelable("download", this.download as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DownloadData::class.java)) {
            result.putSerializable("download", this.download as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DownloadLinksDialogArgs {
            // The class loader is set before any read so that parcelable app classes such as
            // DownloadLink can be unmarshalled with the app's class loader.
            bundle.classLoader = DownloadLinksDialogArgs::class.java.classLoader
            val _auto : Boolean
            if (bundle.containsKey("auto")) {
                _auto = bundle.getBoolean("auto")
            } else {
                _auto = false
            }
            val _source : String?
            if (bundle.containsKey("source")) {
                _source = bundle.getString("source")
            } else {
                _source = null
            }
            val _sourceUrl : String?
            if (bundle.containsKey("sourceUrl")) {
                _sourceUrl = bundle.getString("sourceUrl")
            } else {
                _sourceUrl = null
            }
            val _links : Array<DownloadLink>?
            if (bundle.containsKey("links")) {
                val __links = bundle.getParcelableArray("links")
                if (__links != null) {
                    // getParcelableArray returns an Array of Parcelable, which cannot be cast to
                    // Array<DownloadLink> as a whole, so a new array is built by casting each
                    // element.
                    _links = Array<DownloadLink>(__links.size) { __links[it] as DownloadLink}
                } else {
                    _links = null
                }
            } else {
                _links = null
            }
            val _download : DownloadData?
            if (bundle.containsKey("download")) {
                if (Parcelable::class.java.isAssignableFrom(DownloadData::class.java) ||
                    Serializable::class.java.isAssignableFrom(DownloadData::class.java)) {
                    _download = bundle.get("download") as DownloadData?
                } else {
                    // This is only reached when the key is present; a missing download key yields
                    // null without this check.
                    throw UnsupportedOperationException(DownloadData::class.java.name+" must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                _download = null
            }
            return DownloadLinksDialogArgs(_auto, _source, _sourceUrl, _links, _download)
        }
    }
}

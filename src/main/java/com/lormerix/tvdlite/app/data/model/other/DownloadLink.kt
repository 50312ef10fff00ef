/*
 * Describes one downloadable file by its link, content type, name and size, plus optional source,
 * user and playback fields, and moves it between Android components as Parcelable or Serializable.
 * The parcel constructor reads fields in exactly the order writeToParcel writes them, so the two
 * must always change together. A one-argument constructor builds an unresolved placeholder that
 * carries only a description, and the six-argument one fills the core fields and leaves the rest
 * at their defaults.
 */
package com.lormerix.tvdlite.app.data.model.other

import android.os.Parcel
import android.os.Parcelable
import com.lormerix.tvdlite.app.util.context.formatFileSize
import java.io.Serializable

data class DownloadLink(
    var name: String,
    val link: String,
    val contentType: String?,
    var fileName: String,
    val size: Long = 0,
    var thumbnailUrl: String?,
    val description: String?,
    val resolved: Boolean = true,
    var source: String? = null,
    var sourceUrl: String? = null,
    var userId: String? = null,
    var screenName: String? = null,
    var position: Int = 0,
    var duration: Long = 0,
) : Serializable, Parcelable {

    /**
     * Name, link and fileName are unwrapped with !!, so a parcel holding null for any of them
     * throws here, and resolved comes back true only when the stored Int is 1.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() == 1,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong()
    )

    /**
     * Placeholder entry: the name fields are N/A, resolved is false and size is Long.MAX_VALUE, so
     * only the description holds real data.
     */
    constructor(description: String?) : this(
        name = "N/A", link = "N/A", contentType = "image/gif", fileName = "N/A",
        size = Long.MAX_VALUE, thumbnailUrl = null, description = description, resolved = false
    )

    constructor(
        name: String, link: String, contentType: String?, fileName: String, size: Long,
        thumbnailUrl: String?
    ) : this(
        name = name, link = link, contentType = contentType, fileName = fileName,
        size = size, thumbnailUrl = thumbnailUrl, description = null
    )

    val formattedSize: String
        get() = formatFileSize(size)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(link)
        dest.writeString(contentType)
        dest.writeString(fileName)
        dest.writeLong(size)
        dest.writeString(thumbnailUrl)
        dest.writeString(description)
        // The Boolean travels as an Int, 1 for true and 0 for false, matching the read in the
        // parcel constructor.
        dest.writeInt(if (resolved) 1 else 0)
        dest.writeString(source)
        dest.writeString(sourceUrl)
        dest.writeString(userId)
        dest.writeString(screenName)
        dest.writeInt(position)
        dest.writeLong(duration)

    }

    // userId and screenName are left out of the text form
    override fun toString(): String {
        return "DownloadLink(name='$name', link='$link', contentType=$contentType, fileName='$fileName', " +
                "size=$size, thumbnailUrl=$thumbnailUrl, description=$description, resolved=$resolved, " +
                "source=$source, sourceUrl=$sourceUrl, position=$position, duration=$duration)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadLink> = object : Parcelable.Creator<DownloadLink> {
            override fun createFromParcel(source: Parcel): DownloadLink {
                return DownloadLink(source)
            }

            override fun newArray(size: Int): Array<DownloadLink?> {
                return arrayOfNulls(size)
            }
        }
    }

}

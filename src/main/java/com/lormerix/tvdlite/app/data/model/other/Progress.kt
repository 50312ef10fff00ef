/*
 * Holds the mutable state of one file entry: progress and byte counters, an eTag, source and owner
 * metadata, and a creation date that defaults to construction time. Each secondary constructor
 * fills a different subset of fields, sets progress to 0 and leaves the rest at their defaults.
 * Instances cross Android component boundaries through the Parcelable contract, where
 * writeToParcel and the Parcel constructor must keep one field order. Equality and hashing use
 * only url, fileName and directory, so changing counters or status never changes an entry's
 * identity in sets or maps.
 */
package com.lormerix.tvdlite.app.data.model.other

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * The explicit equals, hashCode and toString below replace the ones a data class would generate,
 * while copy and componentN are still generated; eTag starts as "0" rather than null.
 */
data class Progress(
    var progress: Int = 0,
    var currentSize: Long = 0,
    var totalSize: Long = 0,

    var eTag: String? = "0",

    var url: String? = null,
    var fileName: String,
    var fileType: String,
    var fileSize: Long = 0,
    var downloading: Int = 0,

    var id: String,
    var status: String? = null,
    var source: String? = null,
    var sourceUrl: String? = null,
    var duration: Long = 0,
    var resolution: String? = null,
    var position: Int = 0,

    var downloadId: Long = 0,

    var directory: String? = null,
    var thumbnailUrl: String? = null,
    var userId: String? = null,
    var screenName: String? = null,

    var createdDate: Date = Date(),

) : Parcelable {

    // Reads the fields in the same order as writeToParcel writes them
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date
    )

    /**
     * Minimal constructor: source, sourceUrl, position, directory and the owner fields stay null
     * or 0, and createdDate is the current time.
     */
    constructor(url: String,
                fileName: String,
                fileType: String,
                fileSize: Long,
                id: String,
                resolution: String?
    ): this(progress = 0,
        url = url,
        fileName = fileName,
        fileType = fileType,
        fileSize = fileSize,
        id = id,
        resolution = resolution)

    /**
     * Adds position and the optional thumbnail and owner fields to the source-aware variant.
     */
    constructor(url: String,
                fileName: String,
                fileType: String,
                fileSize: Long,
                id: String,
                source: String?,
                sourceUrl: String?,
                duration: Long,
                resolution: String?,
                position: Int,
                directory: String? = null,
                thumbnailUrl: String? = null,
                userId: String? = null,
                screenName: String? = null
    ): this(progress = 0,
        url = url,
        fileName = fileName,
        fileType = fileType,
        fileSize = fileSize,
        id = id,
        source = source,
        sourceUrl = sourceUrl,
        duration = duration,
        resolution = resolution,
        position = position,
        directory = directory,
        thumbnailUrl = thumbnailUrl,
        userId = userId,
        screenName = screenName
    )

    /**
     * Variant without position, thumbnail or owner fields, so position stays 0; callers may omit
     * only directory.
     */
    constructor(url: String,
                fileName: String,
                fileType: String,
                fileSize: Long,
                id: String,
                source: String?,
                sourceUrl: String?,
                duration: Long,
                resolution: String?,
                directory: String? = null
    ): this(progress = 0,
        url = url,
        fileName = fileName,
        fileType = fileType,
        fileSize = fileSize,
        id = id,
        source = source,
        sourceUrl = sourceUrl,
        duration = duration,
        resolution = resolution,
        directory = directory)

    /**
     * Leaves url null, so this entry equals another only if that entry's url is also null and
     * fileName and directory match; uid becomes id, and every other field keeps its default.
     */
    constructor(fileName: String,
                fileType: String,
                uid: String,
                directory: String?
    ): this(fileName = fileName,
        fileType = fileType,
        id = uid,
        directory = directory)

    /**
     * Takes a given createdDate and downloadId instead of using the defaults; position, status,
     * eTag and the counters keep their default values.
     */
    constructor(url: String,
                fileName: String,
                fileType: String,
                fileSize: Long,
                id: String,
                duration: Long,
                createdDate: Date,
                sourceUrl: String?,
                source: String?,
                resolution: String?,
                downloadId: Long,
                directory: String? = null,
                thumbnailUrl: String? = null,
                userId: String? = null,
                screenName: String? = null
    ): this(progress = 0, url = url,
        fileName = fileName,
        fileType = fileType,
        fileSize = fileSize,
        id = id,
        duration = duration,
        resolution = resolution,
        source = source,
        sourceUrl = sourceUrl,
        downloadId = downloadId,
        directory = directory,
        thumbnailUrl = thumbnailUrl,
        createdDate = createdDate,
        userId = userId,
        screenName = screenName)

    /**
     * Returns 0, meaning the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the wire format: the Parcel constructor reads the same 22 values in the same
     * order. Adding, removing or reordering a field means changing both, or later reads shift onto
     * the wrong types.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(progress)
        dest.writeLong(currentSize)
        dest.writeLong(totalSize)
        dest.writeString(eTag)
        dest.writeString(url)
        dest.writeString(fileName)
        dest.writeString(fileType)
        dest.writeLong(fileSize)
        dest.writeInt(downloading)
        dest.writeString(id)
        dest.writeString(status)
        dest.writeString(source)
        dest.writeString(sourceUrl)
        dest.writeLong(duration)
        dest.writeString(resolution)
        dest.writeInt(position)
        dest.writeLong(downloadId)
        dest.writeString(directory)
        dest.writeString(thumbnailUrl)
        dest.writeString(userId)
        dest.writeString(screenName)
        dest.writeSerializable(createdDate)
    }

    /**
     * Two entries with the same url, fileName and directory compare equal even when their
     * progress, status or id differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Progress

        if (url != other.url) return false
        if (fileName != other.fileName) return false
        if (directory != other.directory) return false

        return true
    }

    /**
     * Hashes the same three fields that equals compares; a null url or directory contributes 0
     * through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + (directory?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints only the counters, eTag, fileName and directory, leaving out url, id and the owner
     * fields.
     */
    override fun toString(): String {
        return "Progress(progress=$progress, currentSize=$currentSize, totalSize=$totalSize, eTag=$eTag, fileName='$fileName', directory=$directory)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Progress> = object : Parcelable.Creator<Progress> {
            override fun createFromParcel(source: Parcel): Progress {
                return Progress(source)
            }

            // The array starts filled with nulls for the framework to populate.
            override fun newArray(size: Int): Array<Progress?> {
                return arrayOfNulls(size)
            }
        }
    }
}

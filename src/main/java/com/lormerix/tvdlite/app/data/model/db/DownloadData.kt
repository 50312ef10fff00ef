/*
 * Holds one download record: its link and file name, byte progress, status, timestamps, source and
 * media details, and codec values. It is java.io.Serializable, so every backing field is written
 * when serialized, including the two flags declared in the class body.
 */
package com.lormerix.tvdlite.app.data.model.db

import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus
import java.io.Serializable
import java.util.Date

/**
 * Only url, fileName and fileType have no default and must always be passed. Both dates default to
 * the moment the object is built.
 */
data class DownloadData(
    var id: Long = 0,
    var url: String?,
    var fileName: String?,
    var fileType: String,
    var progress: Int = 0,
    var currentSize: Long = 0L,
    var totalSize: Long = 0L,
    var eTag: String? = "0",
    var downloading: Boolean = false,
    var status: DownloadStatus = DownloadStatus.INACTIVE,
    var createdDate: Date? = Date(),
    var lastModifiedDate: Date? = Date(),
    var directory: String? = null,
    var source: String? = null,
    var sourceUrl: String? = null,
    var duration: Long = 0L,
    var resolution: String? = null,
    var uid: String? = null,
    var thumbnailUrl: String? = null,
    var userId: String? = null,
    var screenName: String? = null,
    var description: String? = null,
    var codecFixed: Boolean? = false,
    var codecSize: Long? = 0L
) : Serializable {

    /**
     * Lists the body flags exist and selected too, which the generated toString would leave out.
     */
    override fun toString(): String {
        return "DownloadData(id=$id, url=$url, fileName=$fileName, fileType='$fileType', progress=$progress, " +
                "currentSize=$currentSize, totalSize=$totalSize, eTag=$eTag, downloading=$downloading, " +
                "status=$status, createdDate=$createdDate, lastModifiedDate=$lastModifiedDate, " +
                "directory=$directory, source=$source, sourceUrl=$sourceUrl, duration=$duration, " +
                "resolution=$resolution, uid=$uid, thumbnailUrl=$thumbnailUrl, userId=$userId, " +
                "screenName=$screenName, description=$description, codecFixed=$codecFixed, " +
                "codecSize=$codecSize, exist=$exist, selected=$selected)"
    }

    /**
     * Being outside the constructor, these flags are ignored by equals, hashCode and componentN,
     * and copy() resets them to false.
     */
    var exist: Boolean = false
    var selected: Boolean = false
}

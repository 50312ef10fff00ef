/*
 * Serializable record describing a stored GIF file, with a megabyte display size.
 */
package com.lormerix.tvdlite.app.data.model.other

import java.io.Serializable
import java.util.Date

data class GifImage(
    val uid: String?,
    val fileName: String?,
    val directory: String?,
    val contentType: String?,
    val size: Long = 0,
    val createdDate: Date?,
) : Serializable {
    /**
     * Formats in the default locale, so 1572864 bytes gives "1.50 MB".
     */
    val formattedSize: String get() = "%.2f MB".format(size / (1024.0 * 1024.0))
}

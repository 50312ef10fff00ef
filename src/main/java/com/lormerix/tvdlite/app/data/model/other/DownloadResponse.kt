/*
 * Groups a message and success flag with a mutable list of DownloadLink results.
 */
package com.lormerix.tvdlite.app.data.model.other

data class DownloadResponse(
    var message: String,
    var success: Boolean,
    var links: ArrayList<DownloadLink>
)

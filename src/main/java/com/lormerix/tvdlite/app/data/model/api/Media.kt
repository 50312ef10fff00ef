/*
 * Mutable record for one clip, holding start and end times as Doubles; every property is a var, so
 * holders can change it in place.
 */
package com.lormerix.tvdlite.app.data.model.api

data class Media(
    var url: String,
    var startTime: Double,
    var endTime: Double,
    var height: Int,
    var width: Int,
    var frames: Int,
    var seconds: Int,
    var success: Boolean,
    var status_txt: String?,
    var status_code: Int?
) {
    /**
     * status_txt and status_code are nullable, so they are left unquoted here and print as null
     * when unset.
     */
    override fun toString(): String {
        return "Media(url='$url', startTime=$startTime, endTime=$endTime, height=$height, width=$width, " +
                "frames=$frames, seconds=$seconds, success=$success, status_txt=$status_txt, " +
                "status_code=$status_code)"
    }
}

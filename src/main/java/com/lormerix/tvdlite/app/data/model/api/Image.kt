/*
 * Holds one result record whose nested Data is nullable; toString embeds Data's own text, or
 * prints data=null when it is absent.
 */
package com.lormerix.tvdlite.app.data.model.api

data class Image(
    val id: String,
    val success: Boolean,
    val status_code: Int,
    val size: Long,
    val status_txt: String,
    val data: Data?
) {
    override fun toString(): String {
        return "Image(id='$id', success=$success, status_code=$status_code, size=$size, " +
                "status_txt='$status_txt', data=$data)"
    }
}

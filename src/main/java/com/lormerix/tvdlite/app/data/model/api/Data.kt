/*
 * Immutable value type for one image record; the full-size dimensions are kept as Strings while
 * the thumbnail dimensions are Ints.
 */
package com.lormerix.tvdlite.app.data.model.api

data class Data(
    val img_name: String,
    val img_url: String,
    val img_width: String,
    val img_height: String,
    val thumb_url: String,
    val thumb_width: Int,
    val thumb_height: Int,
    val source: String,
    val resized: String,
    val delete_key: String
) {
    /**
     * Overrides the generated toString with the same field order, wrapping each String field in
     * single quotes and leaving the two Int fields unquoted.
     */
    override fun toString(): String {
        return "Data(img_name='$img_name', img_url='$img_url', img_width='$img_width', img_height='$img_height', " +
                "thumb_url='$thumb_url', thumb_width=$thumb_width, thumb_height=$thumb_height, source='$source', " +
                "resized='$resized', delete_key='$delete_key')"
    }
}

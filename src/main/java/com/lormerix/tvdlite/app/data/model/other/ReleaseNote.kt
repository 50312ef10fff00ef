/*
 * Mutable release-note entry: number, title, optional body, showMore flag and a constant
 * separator.
 */
package com.lormerix.tvdlite.app.data.model.other

data class ReleaseNote(
    var no: Int,
    var title: String,
    var body: String? = null,
    var showMore: Boolean = false
) {
    val noIcon: String get() = " - "
}

/*
 * Shorthands for hiding a view with GONE, which frees its layout space, and for showing it.
 */
package com.lormerix.tvdlite.config.ui.view

import android.view.View

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

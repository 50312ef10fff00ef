package com.lormerix.tvdlite.app.util.context

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date texts: the full "yyyy-MM-dd HH:mm:ss" form that notifications parse back, and the short
 * localized form shown in lists. A new formatter per call, because SimpleDateFormat is not
 * thread-safe.
 */
object DateFormatter {
    @JvmStatic
    fun formatSimpleDateTime(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date)

    @JvmStatic
    fun formatShortDateTime(date: Date?): String =
        if (date == null) "" else DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date)
}

fun formatAsString(date: Date): String = DateFormatter.formatSimpleDateTime(date)

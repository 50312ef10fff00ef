package com.lormerix.tvdlite.app.data.local.db

import androidx.room.TypeConverter
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus
import java.util.Date

/** Room type converters: a status as its code, a date as epoch milliseconds. */
class Converters {
    @TypeConverter
    fun fromStatus(status: DownloadStatus): Int = status.code

    /**
     * An unknown code loads as INACTIVE instead of throwing.
     */
    @TypeConverter
    fun toStatus(code: Int): DownloadStatus =
        DownloadStatus.values().firstOrNull { it.code == code } ?: DownloadStatus.INACTIVE

    /**
     * A null date is stored as NULL and read back as null.
     */
    @TypeConverter
    fun toTimestamp(date: Date?): Long? = date?.time

    @TypeConverter
    fun toDate(timestamp: Long?): Date? = timestamp?.let { Date(it) }
}

/*
 * Orders download links by ascending size; comparing an element that is not a DownloadLink throws
 * ClassCastException.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.home

import com.lormerix.tvdlite.app.data.model.other.DownloadLink

class SizeComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return compareValues((lhs as DownloadLink).size, (rhs as DownloadLink).size)
    }

}

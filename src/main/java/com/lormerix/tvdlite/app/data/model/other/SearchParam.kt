/*
 * Wraps an optional query in percent signs, so "cat" becomes "%cat%"; null stays null.
 */
package com.lormerix.tvdlite.app.data.model.other

data class SearchParam (
    var query: String? = null
) {
    fun getQ(): String? {
        return query?.let { "%${it}%" }
    }
}

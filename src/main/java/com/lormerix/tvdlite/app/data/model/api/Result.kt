/*
 * Generic wrapper carrying a success flag, an optional message and a required entity of type E.
 */
package com.lormerix.tvdlite.app.data.model.api

data class Result<E> (
    var success: Boolean = false,
    var message: String? = null,
    var entity: E
) {
    override fun toString(): String {
        return "Result(success=$success, message=$message, entity=$entity)"
    }
}

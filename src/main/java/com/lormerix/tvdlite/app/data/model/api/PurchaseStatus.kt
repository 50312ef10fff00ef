/*
 * Pairs an integer state with an optional purchase record.
 */
package com.lormerix.tvdlite.app.data.model.api

data class PurchaseStatus(
    var state: Int,
    var purchase: PurchaseData?
) {
    override fun toString(): String {
        return "PurchaseStatus(state=$state, purchase=$purchase)"
    }
}

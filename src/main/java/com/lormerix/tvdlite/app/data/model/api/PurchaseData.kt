/*
 * Holds one purchase record with order, token and device fields plus a verification flag, all
 * mutable.
 */
package com.lormerix.tvdlite.app.data.model.api

/**
 * Only id, autoRenewing and isVerify have defaults, so every nullable field must still be passed,
 * even as null.
 */
data class PurchaseData(
  var id: Long = 0,
  var uid: String?,
  var orderId: String?,
  var packageName: String?,
  var productId: String?,
  var date: String?,
  var payload: String?,
  var token: String?,
  var autoRenewing: Boolean = false,
  var phoneId: String?,
  var appVersion: String?,
  var deviceVersion: String?,
  var brand: String?,
  var model: String?,
  var firebaseToken: String?,
  var isVerify: Boolean = false
) {

    /**
     * Labels output Purchase and leaves out isVerify, so logged text never shows verification.
     */
    override fun toString(): String {
        return "Purchase(id=$id, uid=$uid, orderId=$orderId, packageName=$packageName, productId=$productId, date=$date, payload=$payload, token=$token, " +
                "autoRenewing=$autoRenewing, phoneId=$phoneId, appVersion=$appVersion, deviceVersion=$deviceVersion, brand=$brand, model=$model, firebaseToken=$firebaseToken" +
                ")"
    }
}

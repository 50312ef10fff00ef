/*
 * Pairs a device id and Firebase id with optional Device details, all nullable.
 */
package com.lormerix.tvdlite.app.data.model.other

data class FirebaseRequest(
    val deviceId: String?,
    val firebaseId: String?,
    val phone: Device?
)

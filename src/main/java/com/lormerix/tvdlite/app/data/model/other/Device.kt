/*
 * Phone identity and build details, every field nullable, carried as the phone part of a
 * FirebaseRequest.
 */
package com.lormerix.tvdlite.app.data.model.other

data class Device(
    val phoneId: String?,
    val host: String?,
    val user: String?,
    val type: String?,
    val display: String?,
    val device: String?,
    val hardware: String?,
    val serial: String?,
    val model: String?,
    val manufacturer: String?,
    val brand: String?,
    val versionSdk: Int?
)

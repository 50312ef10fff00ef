/*
 * Holds four optional text fields; being Serializable, instances can go through Java
 * serialization, such as Intent or Bundle extras.
 */
package com.lormerix.tvdlite.app.data.model.other

import java.io.Serializable

data class TweetInfo (
    var  source: String? = null,
    var  sourceUrl: String? = null,
    var  userId: String? = null,
    var  screenName: String? = null
) : Serializable

/*
 * Logs the message of the exception from a failed dynamic link lookup and does nothing else.
 */
package com.lormerix.tvdlite.app.ui.player

import timber.log.Timber
import com.google.android.gms.tasks.OnFailureListener

object DeepLinkFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Timber.i("fetchDeepLink: getDynamicLink:onFailure: ${e.message}")
    }
}

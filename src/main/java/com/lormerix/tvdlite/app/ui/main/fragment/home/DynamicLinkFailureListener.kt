/*
 * Failure handler for dynamic link lookups that only logs a fixed error line and drops the
 * exception itself.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.home

import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

object DynamicLinkFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Timber.e("getDynamicLink:onFailure")
    }
}

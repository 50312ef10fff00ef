package com.lormerix.tvdlite.app.ui.player

import h.b.b.c.h.d

object DeepLinkFailureListener : d {
    /**
     * Failures are only logged, so the player stays without media.
     */
    override fun c(e: Exception) {
        r.a.a.g("fetchDeepLink: getDynamicLink:onFailure: ${e.message}")
    }
}

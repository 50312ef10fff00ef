/*
 * Supplies the platform's default X509 trust manager through a function object.
 */
package com.lormerix.tvdlite.app.util

import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

internal class TrustManagerProvider : () -> X509TrustManager {

    companion object {
        val instance = TrustManagerProvider()
    }

    override fun invoke(): X509TrustManager {
        return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
            // A null KeyStore loads the system CA store, and the cast selects the KeyStore
            // overload of init.
            init(null as KeyStore?)
        }.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }
}

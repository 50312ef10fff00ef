/*
 * Lets an OkHttp client use TLS 1.2 on API levels below 22. It builds a TLS 1.2 SSLContext with
 * the platform trust manager and wraps that context's socket factory. The wrapper forwards each
 * createSocket overload to that factory and then enables TLS 1.2 on the returned socket, so every
 * connection OkHttp opens through it can negotiate that protocol.
 */
package com.lormerix.tvdlite.app.util

import android.os.Build
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import timber.log.Timber
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Passes every call to the delegate; each SSLSocket it creates gets TLS 1.2 added to its
 * enabled protocols, and cipher suites are unchanged.
 */
class Tls12SocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {

    companion object {
        /**
         * lazy runs TrustManagerProvider once, on first access, and caches the trust manager for
         * all later calls.
         */
        val trustManager = lazy(TrustManagerProvider.instance)

        private fun defaultTrustManager() = trustManager.value

        /**
         * Call this on the builder before build(). On API 22 and up, or when the context setup
         * throws, the builder is returned as it was and the failure is only logged.
         */
        fun OkHttpClient.Builder.enableTls12(): OkHttpClient.Builder {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    // Inside apply, socketFactory is the SSLContext's own, and sslSocketFactory
                    // resolves to the enclosing OkHttpClient.Builder.
                    SSLContext.getInstance(TlsVersion.TLS_1_2.javaName()).apply {
                        init(null, arrayOf(defaultTrustManager()), null)
                        // The same trust manager initialises the context and is passed to sslSocketFactory.
                        sslSocketFactory(Tls12SocketFactory(socketFactory), defaultTrustManager())
                    }
                } catch (exc: Exception) {
                    Timber.e(exc, "Error while setting TLS 1.2 compatibility")
                }
            }

            return this
        }
    }

    private fun enableTls12(socket: Socket): Socket {
        return socket.apply {
            if (socket is SSLSocket) {
                // += builds a new array with TLS 1.2 appended and sets it, so the protocols
                // already enabled stay enabled; non-SSL sockets pass through unchanged.
                socket.enabledProtocols += TlsVersion.TLS_1_2.javaName()
            }
        }
    }

    override fun createSocket(host: String, port: Int): Socket {
        return enableTls12(delegate.createSocket(host, port))
    }

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort))
    }

    override fun createSocket(host: InetAddress, port: Int): Socket {
        return enableTls12(delegate.createSocket(host, port))
    }

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort))
    }

    /**
     * Layers TLS over the already connected socket s; autoClose decides whether closing the result
     * also closes s.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        return enableTls12(delegate.createSocket(s, host, port, autoClose))
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }
}

package com.lormerix.tvdlite

import java.io.File
import java.nio.file.Files

/**
 * The stand-in web (stubs/web/StubWeb.java), started once for the test JVM, which then reaches it
 * through the proxy and trust-store settings it prints. Tests put their pages and media in [data]
 * as <host>/<path> before asking for them.
 */
object StubWebServer {
    val data: File by lazy {
        // Once set, later reads in this JVM reuse the server already running and its folder
        // instead of starting another.
        System.getProperty("stubweb.data")?.let { return@lazy File(it) }
        val data = System.getProperty("stubweb.dir")?.let(::File) ?: Files.createTempDirectory("stubweb-data").toFile()
        val java = File(System.getProperty("java.home"), "bin/java").path
        val web = ProcessBuilder(java, "stubs/web/StubWeb.java", data.path).redirectErrorStream(true).start()
        // The server process ends with the test JVM.
        Runtime.getRuntime().addShutdownHook(Thread { web.destroy() })
        val out = web.inputStream.bufferedReader()
        var line = out.readLine()
        // Output before the first line starting with -D is skipped; that line holds the
        // space-separated -Dkey=value settings.
        while (line != null && !line.startsWith("-D")) line = out.readLine()
        checkNotNull(line) { "StubWeb did not start" }.split(" ").forEach {
            // limit = 2 keeps any '=' inside a value: -Da=b=c sets a to b=c.
            val (key, value) = it.removePrefix("-D").split("=", limit = 2)
            System.setProperty(key, value)
        }
        // Keeps draining the server's output after startup, so it can't block on a full pipe.
        Thread { out.forEachLine { println(it) } }.apply { isDaemon = true }.start()
        System.setProperty("stubweb.data", data.path)
        data
    }
}

/*
 * Starts the initializers, opens the app database by name and polls, for up to 30 seconds, until
 * both seed rows are found by their urls seed-1 and seed-2 with COMPLETED status. It then checks
 * their file names in that order.
 */
package com.lormerix.tvdlite.app.worker

import android.os.Looper
import androidx.startup.InitializationProvider
import com.lormerix.tvdlite.app.data.local.db.AppDatabase
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's database, once made, holds the downloads of the asset downloads.json. */
@RunWith(RobolectricTestRunner::class)
class SeedDatabaseWorkerTest {
    @Test
    fun newDatabaseIsSeededFromTheAsset() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication(), "social-meida-downloader-db").getDownloadDao()
        val deadline = System.currentTimeMillis() + 30_000
        var seeded = emptyList<String?>()
        while (seeded.size < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            // Both lookups run on an io scheduler thread and are blocked on. listOfNotNull drops
            // rows not yet written, so the loop ends only when both exist and are COMPLETED.
            seeded = Observable.fromCallable { listOfNotNull(dao.getDownloadByUrl("seed-1"), dao.getDownloadByUrl("seed-2")) }
                .subscribeOn(Schedulers.io()).blockingFirst().filter { it.status == DownloadStatus.COMPLETED }.map { it.fileName }
        }
        assertEquals(listOf("tvd-someone-sample.mp4", "tvd-someone-sample-gif.mp4"), seeded)
    }
}

package com.lormerix.tvdlite.app.data.local.db

import androidx.room.Room
import androidx.room.paging.LimitOffsetDataSource
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DownloadDaoTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun close() = db.close()

    private fun download(name: String, uid: String, created: Long) =
        DownloadData(url = "https://video.example/$name", fileName = name, fileType = "video/mp4",
            uid = uid, createdDate = Date(created))

    @Suppress("UNCHECKED_CAST")
    private fun page(factory: androidx.paging.DataSource.Factory<Int, DownloadData>) =
        (factory.create() as LimitOffsetDataSource<DownloadData>).loadRange(0, 10).map { it.fileName }

    @Test
    fun insertUpdateDelete_byIdAndUid() {
        val dao = db.getDownloadDao()
        val id = dao.insertDownload(download("a.mp4", "uid-a", 1000))
        val row = dao.getDownloadById(id)
        assertEquals("a.mp4", row.fileName)
        assertEquals(id, dao.getDownloadByUrl("uid-a").id)

        row.fileName = "renamed.mp4"
        row.status = DownloadStatus.COMPLETED
        dao.updateDownload(row)
        assertEquals("renamed.mp4", dao.getDownloadById(id).fileName)
        assertEquals(DownloadStatus.COMPLETED, dao.getDownloadById(id).status)

        dao.updateDownloadProgress(id, 40, true, DownloadStatus.DOWNLOADING, 400, 1000)
        dao.getDownloadById(id).let {
            assertEquals(40, it.progress); assertEquals(400, it.currentSize); assertEquals(1000, it.totalSize)
            assertEquals(DownloadStatus.DOWNLOADING, it.status)
        }
        dao.updateDownloadStatus(id, 100, false, DownloadStatus.COMPLETED, true, 900)
        dao.getDownloadById(id).let {
            assertEquals(true, it.codecFixed); assertEquals(900L, it.codecSize); assertEquals(false, it.downloading)
        }

        dao.deleteDownloads(dao.getDownloadById(id))
        assertNull(dao.getDownloadById(id))
    }

    @Test
    fun pagedListIsNewestFirst_andSearchMatchesNames() {
        val dao = db.getDownloadDao()
        val ids = dao.insertDownloads(download("old cat.mp4", "1", 1000), download("new dog.gif", "2", 3000),
            download("mid cat.mp4", "3", 2000))
        assertEquals(3, ids.distinct().size)
        assertEquals(listOf("new dog.gif", "mid cat.mp4", "old cat.mp4"), page(dao.getAllDownloads()))
        assertEquals(listOf("mid cat.mp4", "old cat.mp4"), page(dao.searchDownloads("%cat%")))
    }
}

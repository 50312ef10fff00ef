package com.lormerix.tvdlite.manager

import android.os.Looper
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.StubWebServer
import com.lormerix.tvdlite.app.data.model.api.MediaLink
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.other.DownloadLink
import com.lormerix.tvdlite.core.task.DownloadListener
import com.lormerix.tvdlite.core.task.DownloadTask
import com.lormerix.tvdlite.di.CoroutineModule
import com.lormerix.tvdlite.di.DataModule
import com.lormerix.tvdlite.di.NetworkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/** The data manager as the app's Koin modules build it, against the stand-in web (stubs/web). */
@RunWith(RobolectricTestRunner::class)
class AppDataManagerTest {
    private lateinit var dataManager: DataManager

    @Before
    fun setUp() {
        // The app (started by Robolectric for each test) has started its own container.
        stopKoin()
        val koin = startKoin {

            androidContext(RuntimeEnvironment.getApplication())
            modules(listOf(CoroutineModule.getCoroutineModule(), DataModule.getDataModule(), NetworkModule.getModule()))
        }.koin
        dataManager = koin.get()
    }

    @After
    fun tearDown() = stopKoin()

    private fun resolve(vararg urls: String): List<DownloadLink> {
        var result: List<DownloadLink>? = null
        val task = DownloadTask(object : DownloadListener {
            override fun onGetDownloadLink(downloadLinks: List<DownloadLink>, isVine: Boolean) {
                result = downloadLinks
            }

            override fun onError(errorCode: Int) {
                result = emptyList()
            }
        }, arrayOf(), null, "someone").execute(*urls)
        task.get(30, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        return result!!
    }

    @Test
    fun tweetResolvesToItsVideoVariants() {
        val tweet = dataManager.getTweetById(1001).timeout(30, TimeUnit.SECONDS).blockingFirst().body()!!
        assertEquals("someone", tweet.user.screenName)
        val videoInfo = tweet.extendedEntities.media[0].videoInfo
        assertEquals(5000L, videoInfo.durationMillis)
        val mp4s = videoInfo.variants.filter { it.contentType == "video/mp4" }.map { it.url }

        val links = resolve(*mp4s.toTypedArray())
        assertEquals(listOf("640x360", "320x180"), links.map { it.name })
        assertEquals(listOf(7L, MP4.length()), links.map { it.size })
        assertEquals("video/mp4", links[1].contentType)
        assertEquals("tvd-someone-a.mp4", links[1].fileName)

        assertFalse(dataManager.getTweetById(404).timeout(30, TimeUnit.SECONDS).blockingFirst().isSuccessful)
    }

    @Test
    fun gifTweetIsConvertedByTheGifService() {
        val tweet = dataManager.getTweetById(1002).timeout(30, TimeUnit.SECONDS).blockingFirst().body()!!
        val videoInfo = tweet.extendedEntities.media[0].videoInfo
        assertEquals(0L, videoInfo.durationMillis)

        val image = dataManager.getDirectGifImage(MediaLink(videoInfo.variants[0].url)).blockingGet().body()!!
        val data = image.data!!
        assertEquals("https://media-service.example/gif/gif1002.gif", data.img_url)
        assertEquals("320" to "180", data.img_width to data.img_height)
        val gif = resolve(data.img_url).single()
        assertEquals("image/gif" to image.size, gif.contentType to gif.size)
    }

    @Test
    fun instagramFacebookAndVinePostsResolveToTheirLinks() {
        val instagram = dataManager.resolveMediaLink("https://www.instagram.com/p/AbC123/")
        assertTrue(instagram.success)
        val ig = instagram.links.single()
        assertEquals("https://scontent.cdninstagram.com/v/t50/clip.mp4?x=1&y=2", ig.link)
        assertEquals("640x360" to "igUser", ig.name to ig.screenName)
        assertEquals("tvd-igUser-abc123.mp4" to MP4.length(), ig.fileName to ig.size)

        val facebook = dataManager.resolveShareLink("https://m.facebook.com/fbPage/videos/42/")
        val fb = facebook.links.single()
        assertEquals("https://video.fbcdn.net/v/fb42.mp4", fb.link)
        assertEquals("1280x720" to "fbPage", fb.name to fb.screenName)
        assertEquals("tvd-fbPage-fb42.mp4" to MP4.length(), fb.fileName to fb.size)
        assertEquals("https://scontent.fbcdn.net/thumb.jpg", fb.thumbnailUrl)

        val vine = dataManager.getVineVideoLinks("vid1", "viner").links.single()
        assertEquals("https://v.cdn.vine.co/r/videos/vid1.mp4" to "tvd-viner-vid1.mp4", vine.link to vine.fileName)
        assertEquals(MP4.length(), vine.size)

        assertFalse(dataManager.resolveMediaLink("https://www.instagram.com/p/missing/").success)
    }

    @Test
    fun fileNamesClashAndRenameInTheDownloadFolder() {
        val folder = Files.createTempDirectory("downloads").toFile()
        dataManager.selectDirectory = folder.path
        File(folder, "clip.mp4").writeText("clip")
        File(folder, "taken.mp4").writeText("taken")

        assertEquals(true to R.string.file_name_exists, dataManager.filenameExist("clip.mp4", null))
        assertFalse(dataManager.checkFilename("other.mp4").blockingGet())
        val download = DownloadData(url = "u", fileName = "clip.mp4", fileType = "video/mp4", directory = folder.path)
        assertEquals(false to R.string.file_name_exists, dataManager.renameDownload(download, "taken.mp4"))
        assertEquals(true to R.string.file_renamed, dataManager.renameDownload(download, "renamed.mp4"))
        assertEquals("clip", File(folder, "renamed.mp4").readText())
        assertFalse(File(folder, "clip.mp4").exists())
        assertEquals(false to R.string.unable_to_rename_file, dataManager.renameDownload(download, "again.mp4"))
    }

    companion object {
        private lateinit var MP4: File

        @BeforeClass
        @JvmStatic
        fun putPostsAndMedia() {
            val data = StubWebServer.data
            fun put(path: String, text: String) = File(data, path).apply { parentFile.mkdirs(); writeText(text.lines().joinToString("") { it.trim() }) }
            MP4 = File(data, "video.twimg.com/ext_tw_video/1001/pu/vid/320x180/a.mp4").apply { parentFile.mkdirs() }
            val ffmpeg = ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x180:rate=10",
                "-t", "1", "-pix_fmt", "yuv420p", MP4.path).inheritIO().start()
            assertEquals(0, ffmpeg.waitFor())
            put("video.twimg.com/ext_tw_video/1001/pu/vid/640x360/b.mp4", "7 bytes")
            MP4.copyTo(File(data, "video.twimg.com/tweet_video/gif1002.mp4"), true)
            MP4.copyTo(File(data, "scontent.cdninstagram.com/v/t50/clip.mp4"), true)
            MP4.copyTo(File(data, "video.fbcdn.net/v/fb42.mp4"), true)
            MP4.copyTo(File(data, "v.cdn.vine.co/r/videos/vid1.mp4"), true)
            put("archive.vine.co/posts/vid1.json", """{"videoUrl":"https://v.cdn.vine.co/r/videos/vid1.mp4?versionId=3",
                "thumbnailUrl":"https://v.cdn.vine.co/r/thumbs/vid1.jpg"}""")
            val user = """"user":{"id":7,"name":"Some One","screen_name":"someone"}"""
            put("api.twitter.com/1.1/statuses/show/1001.json", """{"id":1001,$user,"extended_entities":{"media":[
                {"id":1,"url":"https://t.co/x","type":"video","video_info":{"duration_millis":5000,"variants":[
                {"bitrate":832000,"content_type":"video/mp4","url":"https://video.twimg.com/ext_tw_video/1001/pu/vid/640x360/b.mp4?tag=1"},
                {"content_type":"application/x-mpegURL","url":"https://video.twimg.com/ext_tw_video/1001/pu/pl/a.m3u8"},
                {"bitrate":256000,"content_type":"video/mp4","url":"https://video.twimg.com/ext_tw_video/1001/pu/vid/320x180/a.mp4"}]}}]}}""")
            put("api.twitter.com/1.1/statuses/show/1002.json", """{"id":1002,$user,"extended_entities":{"media":[
                {"id":2,"type":"animated_gif","video_info":{"duration_millis":0,"variants":[
                {"bitrate":0,"content_type":"video/mp4","url":"https://video.twimg.com/tweet_video/gif1002.mp4"}]}}]}}""")
            put("www.instagram.com/p/AbC123/index.html", """<html><head><script type="text/javascript">window._sharedData = {"entry_data":
                {"PostPage":[{"graphql":{"shortcode_media":{"shortcode":"AbC123","dimensions":{"width":640,"height":360},
                "owner":{"username":"igUser","id":"99"},"display_url":"https://scontent.cdninstagram.com/v/t50/thumb.jpg",
                "video_url":"https://scontent.cdninstagram.com/v/t50/clip.mp4?x=1\u0026y=2"}}}]}};</script></head></html>""")
            put("m.facebook.com/fbPage/videos/42/index.html", """<html><head><script type="application/ld+json">{"@type":"VideoObject",
                "contentUrl":"https:\/\/video.fbcdn.net\/v\/fb42.mp4","width":1280,"height":720,"thumbnail":"","thumbnailUrl":"https:\/\/scontent.fbcdn.net\/thumb.jpg",
                "author":{"@type":"Person","name":"FB Page","url":"\/fbPage\/"},"publisher":{"name":"Facebook"}}</script></head></html>""")
        }
    }
}

/*
 * Fills the app database from a bundled JSON asset, working on the IO dispatcher. The asset is
 * streamed through Gson into a list of DownloadData and inserted with one DAO call. Any exception
 * while opening, parsing or inserting is logged and turned into a failed result.
 */
package com.lormerix.tvdlite.app.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.lormerix.tvdlite.app.data.local.db.AppDatabase
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import timber.log.Timber

class SeedDatabaseWorker(context: Context, workerParams: WorkerParameters)
    : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result = coroutineScope {
        withContext(Dispatchers.IO) {
            try {
                applicationContext.assets.open("downloads.json").use { inputStream ->
                    val reader = inputStream.reader()
                    // use closes the reader and the asset stream even when parsing throws.
                    JsonReader(reader).use { jsonReader ->
                        val type: Type = DownloadDataListType().type
                        val downloads: List<DownloadData> = Gson().fromJson(jsonReader, type)

                        val database: AppDatabase = AppDatabase.getDatabase(
                            applicationContext,
                            "social-meida-downloader-db"
                        )
                        // The spread passes every parsed entry as a vararg; an empty list passes
                        // zero items.
                        database.getDownloadDao().insertDownloads(*downloads.toTypedArray())
                        // This value becomes the result of withContext and so of doWork.
                        Result.success()
                    }
                }
            } catch (ex: Exception) {
                Timber.e("Error seeding database")
                Result.failure()
            }
        }
    }
}

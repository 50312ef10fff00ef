package com.lormerix.tvdlite.app.data.local.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.lormerix.tvdlite.app.data.local.db.dao.DownloadDao
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.worker.SeedDatabaseWorker

/**
 * The downloads database: one table, `download`. The implementation is AppDatabase_Impl.
 */
@Database(entities = [DownloadData::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getDownloadDao(): DownloadDao

    companion object {
        /**
         * Volatile so that the unlocked first read sees only a fully built instance.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * One database for the process: build and getDatabase give the same instance. When the
         * database is first made, SeedDatabaseWorker fills it from the asset downloads.json.
         */
        @JvmStatic
        fun getDatabase(context: Context, name: String): AppDatabase =
            instance ?: synchronized(this) {
                // Checked again under the lock. The application context keeps no activity alive.
                // The name counts only on the first call, and later calls get that same database
                // whatever name they pass.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, name)
                    .addCallback(object : RoomDatabase.Callback() {
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            // Runs only when the file is first created, not on each open. Seeding
                            // is queued work, so the table starts empty until it runs.
                            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(SeedDatabaseWorker::class.java))
                        }
                    })
                    .build().also { instance = it }
            }

        /**
         * Same as getDatabase.
         */
        fun build(context: Context, name: String): AppDatabase = getDatabase(context, name)
    }
}

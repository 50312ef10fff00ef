/*
 * Opens the download database for Room. createOpenHelper builds a RoomOpenHelper whose delegate
 * creates or drops the single `download` table and records HASH as the schema identity. The
 * delegate also forwards the create and open events to the callbacks registered on the builder,
 * such as the one AppDatabase.getDatabase adds to enqueue seeding. The invalidation tracker
 * watches `download`, and the DAO is made once, lazily, under the instance's lock.
 */
package com.lormerix.tvdlite.app.data.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lormerix.tvdlite.app.data.local.db.dao.DownloadDao;
import com.lormerix.tvdlite.app.data.local.db.dao.DownloadDaoImpl;

import java.util.HashMap;
import java.util.Set;

/** What Room's annotation processor would generate for AppDatabase (Room looks it up by name). */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Stored in room_master_table when the file is created and given to RoomOpenHelper as both
   * identity hashes. Room compares the stored value with it on each open, and a database made with
   * a different value fails that check.
   */
  private static final String HASH = "download-v1";
  private volatile DownloadDao downloadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 matches the version on AppDatabase's @Database annotation.
    RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Date columns are nullable INTEGERs holding epoch milliseconds through Converters. status
        // holds the DownloadStatus code. AUTOINCREMENT keeps ids of deleted rows from being given
        // out again.
        db.execSQL("CREATE TABLE IF NOT EXISTS `download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `file_name` TEXT, `file_type` TEXT NOT NULL, `progress` INTEGER NOT NULL, `current_size` INTEGER NOT NULL, `total_size` INTEGER NOT NULL, `e_tag` TEXT, `downloading` INTEGER NOT NULL, `status` INTEGER NOT NULL, `created_date` INTEGER, `last_modified_date` INTEGER, `directory` TEXT, `source` TEXT, `source_url` TEXT, `duration` INTEGER NOT NULL, `resolution` TEXT, `uid` TEXT, `thumbnail_url` TEXT, `user_id` TEXT, `screen_name` TEXT, `description` TEXT, `codec_fixed` INTEGER, `codec_size` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single identity row, however often this runs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Room calls this when it recreates the schema destructively.
        db.execSQL("DROP TABLE IF EXISTS `download`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        // mCallbacks holds the callbacks added with addCallback and is null when there are none.
        // This runs only when the database file is first created.
        if (mCallbacks != null) {
          for (int i = 0; i < mCallbacks.size(); i++) {
            mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database and its invalidation tracker are set up before the open callbacks run, so
        // queries made inside those callbacks are tracked.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int i = 0; i < mCallbacks.size(); i++) {
            mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, HASH, HASH);
    // A null name from the configuration gives an in-memory database.
    SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration
        .builder(configuration.context)
        .name(configuration.name)
        .callback(callback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views. Only writes to `download` notify observers.
    return new InvalidationTracker(this, new HashMap<String, String>(0),
        new HashMap<String, Set<String>>(0), "download");
  }

  @Override
  public void clearAllTables() {
    // DELETE keeps sqlite_sequence, so ids carry on from where they were rather than restarting.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `download`");
  }

  @Override
  public DownloadDao getDownloadDao() {
    // Double-checked locking: the volatile field makes the instance built under the lock visible
    // to other threads.
    if (downloadDao == null) {
      synchronized (this) {
        if (downloadDao == null) {
          downloadDao = new DownloadDaoImpl(this);
        }
      }
    }
    return downloadDao;
  }
}

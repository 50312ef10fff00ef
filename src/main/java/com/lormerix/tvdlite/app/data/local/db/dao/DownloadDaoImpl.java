/*
 * Stores and loads DownloadData objects as rows of the SQLite table download, using Room's
 * statement adapters, shared statements and cursors. Each write binds the object's fields in the
 * column order of its SQL text and runs inside its own transaction, which commits only when the
 * statement finishes without throwing. Reads either map one row to a DownloadData or null, or
 * return a paging DataSource.Factory whose sources page the same query with LIMIT/OFFSET. Status,
 * dates and the codec fields pass through the one Converters instance in both directions, so a
 * value written here reads back the same way.
 */
package com.lormerix.tvdlite.app.data.local.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lormerix.tvdlite.app.data.local.db.Converters;
import com.lormerix.tvdlite.app.data.model.db.DownloadData;
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds its insert, delete and update adapters and its shared statements once in the constructor,
 * so every call reuses a prepared SQL string instead of building one per call. Every method blocks
 * the calling thread until the database work finishes.
 */
@SuppressWarnings("unchecked")
public final class DownloadDaoImpl implements DownloadDao {
  /**
   * Database that every adapter, shared statement and query here runs against; it also supplies
   * the begin, mark-successful and end transaction calls that each write method pairs.
   */
  private final RoomDatabase __db;

  /**
   * Writes all 24 columns with INSERT OR REPLACE; shared by insertDownload and insertDownloads, so
   * both follow the same conflict and id rules.
   */
  private final EntityInsertionAdapter<DownloadData> __insertionAdapterOfDownloadData;

  /**
   * Single converter instance used both when binding and when reading, so status and date mappings
   * stay symmetric between writes and reads.
   */
  private final Converters __converters = new Converters();

  /**
   * Deletes by id alone; every other field of the DownloadData passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadData> __deletionAdapterOfDownloadData;

  /**
   * Overwrites every column of the row whose id matches the object's id.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadData> __updateAdapterOfDownloadData;

  /**
   * Reused compiled statement behind updateDownloadStatus; it must be acquired before binding and
   * released after use, or later calls cannot reuse it.
   */
  private final SharedSQLiteStatement __updateStatusCodecStatement;

  /**
   * Reused compiled statement behind updateDownloadProgress, with the same acquire and release
   * pairing as the statement above.
   */
  private final SharedSQLiteStatement __updateStatusSizesStatement;

  public DownloadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadData = new EntityInsertionAdapter<DownloadData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a NULL id when the object's id is 0, so a new object built with id 0
        // does not claim a literal key of 0. OR REPLACE means a row that clashes on a unique or
        // primary key is deleted and the new one written in its place, so inserting an object with
        // an existing id overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `download` (`id`,`url`,`file_name`,`file_type`,`progress`,`current_size`,`total_size`,`e_tag`,`downloading`,`status`,`created_date`,`last_modified_date`,`directory`,`source`,`source_url`,`duration`,`resolution`,`uid`,`thumbnail_url`,`user_id`,`screen_name`,`description`,`codec_fixed`,`codec_size`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadData value) {
        // Positions 1 to 24 follow the column list in the INSERT text. Adding or moving a column
        // means changing the SQL, this routine, the update routine, every row reader and the
        // DownloadData constructor call together.
        stmt.bindLong(1, value.getId());
        // Each nullable string binds NULL explicitly, because bindString does not accept null. The
        // same pattern repeats for every string column below.
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        if (value.getFileType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileType());
        }
        // Progress and both sizes are primitives, so they always bind a number and never NULL.
        stmt.bindLong(5, value.getProgress());
        stmt.bindLong(6, value.getCurrentSize());
        stmt.bindLong(7, value.getTotalSize());
        if (value.getETag() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getETag());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // readers turn any nonzero value back into true.
        _tmp = value.getDownloading() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // Status is stored as whatever integer fromStatus returns. The readers rebuild it with
        // toStatus, so those two converter methods must stay inverses of each other.
        stmt.bindLong(10, __converters.fromStatus(value.getStatus()));
        final Long _tmp_1;
        // toTimestamp can return null, which is checked next, so a missing date is stored as NULL
        // rather than as a number.
        _tmp_1 = __converters.toTimestamp(value.getCreatedDate());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __converters.toTimestamp(value.getLastModifiedDate());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        if (value.getDirectory() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDirectory());
        }
        if (value.getSource() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSource());
        }
        if (value.getSourceUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSourceUrl());
        }
        // Duration is a primitive long and always binds a number.
        stmt.bindLong(16, value.getDuration());
        if (value.getResolution() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getResolution());
        }
        if (value.getUid() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUid());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getThumbnailUrl());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUserId());
        }
        if (value.getScreenName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getScreenName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDescription());
        }
        // codecFixed has three states: null is stored as NULL, true as 1 and false as 0. This
        // keeps "not set" distinct from false when the row is read back.
        final Integer _tmp_3;
        if (value.getCodecFixed() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getCodecFixed() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_3);
        }
        // codecSize is a boxed Long, so null stays NULL instead of becoming 0.
        if (value.getCodecSize() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getCodecSize());
        }
      }
    };
    this.__deletionAdapterOfDownloadData = new EntityDeletionOrUpdateAdapter<DownloadData>(__db) {
      @Override
      public String createQuery() {
        // Matching is on id only. A DownloadData whose id has no row deletes nothing and raises no
        // error.
        return "DELETE FROM `download` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDownloadData = new EntityDeletionOrUpdateAdapter<DownloadData>(__db) {
      @Override
      public String createQuery() {
        // The id column is both set and matched. Both values come from getId, so the key itself
        // never changes. OR REPLACE means that if the new values clash with another row on a
        // unique constraint, that other row is deleted and this update proceeds.
        return "UPDATE OR REPLACE `download` SET `id` = ?,`url` = ?,`file_name` = ?,`file_type` = ?,`progress` = ?,`current_size` = ?,`total_size` = ?,`e_tag` = ?,`downloading` = ?,`status` = ?,`created_date` = ?,`last_modified_date` = ?,`directory` = ?,`source` = ?,`source_url` = ?,`duration` = ?,`resolution` = ?,`uid` = ?,`thumbnail_url` = ?,`user_id` = ?,`screen_name` = ?,`description` = ?,`codec_fixed` = ?,`codec_size` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadData value) {
        // Positions 1 to 24 mirror the insert binding exactly. The only difference is the trailing
        // WHERE argument at position 25.
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        if (value.getFileType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileType());
        }
        stmt.bindLong(5, value.getProgress());
        stmt.bindLong(6, value.getCurrentSize());
        stmt.bindLong(7, value.getTotalSize());
        if (value.getETag() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getETag());
        }
        final int _tmp;
        _tmp = value.getDownloading() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, __converters.fromStatus(value.getStatus()));
        final Long _tmp_1;
        _tmp_1 = __converters.toTimestamp(value.getCreatedDate());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __converters.toTimestamp(value.getLastModifiedDate());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        if (value.getDirectory() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDirectory());
        }
        if (value.getSource() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSource());
        }
        if (value.getSourceUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSourceUrl());
        }
        stmt.bindLong(16, value.getDuration());
        if (value.getResolution() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getResolution());
        }
        if (value.getUid() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUid());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getThumbnailUrl());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUserId());
        }
        if (value.getScreenName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getScreenName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDescription());
        }
        final Integer _tmp_3;
        if (value.getCodecFixed() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getCodecFixed() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_3);
        }
        if (value.getCodecSize() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getCodecSize());
        }
        // Position 25 feeds WHERE id = ?. For id 42, the value 42 is bound at both position 1 and
        // position 25, so row 42 is rewritten in place.
        stmt.bindLong(25, value.getId());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE download SET progress = ?, downloading = ?, codec_fixed = ?, codec_size = ? WHERE id = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE download SET progress = ?, downloading = ? WHERE uid = ?";
        return _query;
      }
    };
    // Placeholder order is progress, downloading, status, codec_fixed, codec_size, then the id in
    // the WHERE clause. updateDownloadStatus binds positions 1 to 6 in exactly that order.
    this.__updateStatusCodecStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE download SET progress = ?, downloading = ?, status = ?, codec_fixed = ?, codec_size = ? WHERE id = ?";
        return _query;
      }
    };
    // Placeholder order is progress, downloading, status, current_size, total_size, then the id.
    // updateDownloadProgress relies on this order when binding.
    this.__updateStatusSizesStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE download SET progress = ?, downloading = ?, status = ?, current_size = ?, total_size = ? WHERE id = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE download SET progress = ?, downloading = ?, status = ? WHERE uid = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertDownload(final DownloadData data) {
    // Room guard against running this blocking call inside a suspending Room transaction that
    // belongs to another thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the inserted row. With an input id of 0, the NULL
      // bound above lets the database choose the key, and that chosen id is what the caller
      // receives.
      long _result = __insertionAdapterOfDownloadData.insertAndReturnId(data);
      // Marked successful before returning. The finally block then commits, but if the insert
      // throws, endTransaction runs without the mark and rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insertDownloads(final DownloadData... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one boxed row id per input object, in the same order as the arguments.
      Long[] _result = __insertionAdapterOfDownloadData.insertAndReturnIdsArrayBox(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDownloads(final DownloadData... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the id-keyed delete once per object inside this single transaction. Objects whose id
      // matches no row are skipped without error.
      __deletionAdapterOfDownloadData.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDownload(final DownloadData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates only an existing row. If no row has the object's id, nothing is written and no row
      // is inserted.
      __updateAdapterOfDownloadData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDownloadStatus(final long id, final int progress, final boolean downloading,
      final DownloadStatus status, final boolean codecFixed, final long codecSize) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding. The shared statement hands back its cached compiled statement, or a
    // fresh one if another call is using it.
    final SupportSQLiteStatement _stmt = __updateStatusCodecStatement.acquire();
    // Binding traces the SQL order: progress goes to 1, downloading as 1 or 0 to 2, the status
    // integer to 3, codecFixed as 1 or 0 to 4, codecSize to 5 and id to 6. For example, id 5,
    // progress 100, downloading false and codecFixed true binds 100, 0, the status integer, 1, the
    // size and 5.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 2;
    final int _tmp;
    _tmp = downloading ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, __converters.fromStatus(status));
    _argIndex = 4;
    final int _tmp_1;
    _tmp_1 = codecFixed ? 1 : 0;
    // Unlike the full-row binding, codecFixed here is a primitive boolean, so this path always
    // writes 0 or 1 and never NULL.
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, codecSize);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, id);
    // The transaction wraps only the execute step. Commit happens only when
    // setTransactionSuccessful is reached.
    __db.beginTransaction();
    try {
      // The affected-row count is discarded. An id with no matching row updates nothing and the
      // caller is not told.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends and even when execution throws, so the next call can
      // reuse the same compiled statement.
      __updateStatusCodecStatement.release(_stmt);
    }
  }

  @Override
  public void updateDownloadProgress(final long id, final int progress, final boolean downloading,
      final DownloadStatus status, final long currentSize, final long totalSize) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute and release sequence as updateDownloadStatus, but the fourth and
    // fifth slots hold the byte sizes instead of the codec fields.
    final SupportSQLiteStatement _stmt = __updateStatusSizesStatement.acquire();
    int _argIndex = 1;
    // Progress is stored exactly as passed. Nothing here derives it from the sizes, so currentSize
    // 512 and totalSize 1024 do not turn into 50 unless the caller passes 50.
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 2;
    final int _tmp;
    _tmp = downloading ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, __converters.fromStatus(status));
    _argIndex = 4;
    // Sizes are written as given, with no check that currentSize stays at or below totalSize.
    _stmt.bindLong(_argIndex, currentSize);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, totalSize);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Touches only these five columns plus the WHERE id, leaving the codec fields and all other
      // columns unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned to the shared statement in the finally block, mirroring updateDownloadStatus.
      __updateStatusSizesStatement.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, DownloadData> getAllDownloads() {
    // Newest rows come first. In SQLite, NULL sorts below every value, so rows with a NULL
    // created_date appear last under DESC.
    final String _sql = "SELECT * FROM download ORDER BY created_date DESC";
    // Takes a pooled query object with no bind arguments. The query is built once here and shared
    // by every data source the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Paging calls create() again each time a source is invalidated, and each new source re-runs
    // the same query.
    return new DataSource.Factory<Integer, DownloadData>() {
      @Override
      public LimitOffsetDataSource<DownloadData> create() {
        // "download" is the table the source observes, so any write to it invalidates the current
        // source and the paged list reloads. The false means pages are not loaded inside a
        // transaction. The source wraps the query with LIMIT and OFFSET; with a page size of 20,
        // the third page reads offset 40.
        return new LimitOffsetDataSource<DownloadData>(__db, _statement, false, "download") {
          @Override
          protected List<DownloadData> convertRows(Cursor cursor) {
            // Column positions are resolved once per loaded page, not once per row.
            // getColumnIndexOrThrow throws if a name is missing, which surfaces a mismatch between
            // the table and this mapping.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(cursor, "current_size");
            final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(cursor, "total_size");
            final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(cursor, "e_tag");
            final int _cursorIndexOfDownloading = CursorUtil.getColumnIndexOrThrow(cursor, "downloading");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(cursor, "last_modified_date");
            final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(cursor, "directory");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(cursor, "source_url");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_url");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(cursor, "screen_name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfCodecFixed = CursorUtil.getColumnIndexOrThrow(cursor, "codec_fixed");
            final int _cursorIndexOfCodecSize = CursorUtil.getColumnIndexOrThrow(cursor, "codec_size");
            // Pre-sized to the page's row count, so the list does not grow while rows are added.
            final List<DownloadData> _result = new ArrayList<DownloadData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DownloadData _item;
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              final String _tmpFileName;
              _tmpFileName = cursor.getString(_cursorIndexOfFileName);
              final String _tmpFileType;
              _tmpFileType = cursor.getString(_cursorIndexOfFileType);
              final int _tmpProgress;
              // Primitive columns are read without an isNull check. A NULL there would come back
              // from getInt or getLong as 0.
              _tmpProgress = cursor.getInt(_cursorIndexOfProgress);
              final long _tmpCurrentSize;
              _tmpCurrentSize = cursor.getLong(_cursorIndexOfCurrentSize);
              final long _tmpTotalSize;
              _tmpTotalSize = cursor.getLong(_cursorIndexOfTotalSize);
              final String _tmpETag;
              _tmpETag = cursor.getString(_cursorIndexOfETag);
              final boolean _tmpDownloading;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfDownloading);
              // Any nonzero stored value counts as true, not only 1.
              _tmpDownloading = _tmp != 0;
              final DownloadStatus _tmpStatus;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfStatus);
              // Turns the stored integer back into a DownloadStatus through the converter paired
              // with fromStatus.
              _tmpStatus = __converters.toStatus(_tmp_1);
              final Date _tmpCreatedDate;
              final Long _tmp_2;
              // Checks for NULL first so that toDate receives null rather than 0, which would
              // otherwise be read as a real timestamp.
              if (cursor.isNull(_cursorIndexOfCreatedDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfCreatedDate);
              }
              _tmpCreatedDate = __converters.toDate(_tmp_2);
              final Date _tmpLastModifiedDate;
              final Long _tmp_3;
              if (cursor.isNull(_cursorIndexOfLastModifiedDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getLong(_cursorIndexOfLastModifiedDate);
              }
              _tmpLastModifiedDate = __converters.toDate(_tmp_3);
              final String _tmpDirectory;
              _tmpDirectory = cursor.getString(_cursorIndexOfDirectory);
              final String _tmpSource;
              _tmpSource = cursor.getString(_cursorIndexOfSource);
              final String _tmpSourceUrl;
              _tmpSourceUrl = cursor.getString(_cursorIndexOfSourceUrl);
              final long _tmpDuration;
              _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
              final String _tmpResolution;
              _tmpResolution = cursor.getString(_cursorIndexOfResolution);
              final String _tmpUid;
              _tmpUid = cursor.getString(_cursorIndexOfUid);
              final String _tmpThumbnailUrl;
              _tmpThumbnailUrl = cursor.getString(_cursorIndexOfThumbnailUrl);
              final String _tmpUserId;
              _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              final String _tmpScreenName;
              _tmpScreenName = cursor.getString(_cursorIndexOfScreenName);
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              final Boolean _tmpCodecFixed;
              final Integer _tmp_4;
              // Restores the three states of codecFixed: NULL becomes null, 0 becomes false, and
              // any other value becomes true.
              if (cursor.isNull(_cursorIndexOfCodecFixed)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getInt(_cursorIndexOfCodecFixed);
              }
              if (_tmp_4 == null) {
                _tmpCodecFixed = null;
              } else {
                _tmpCodecFixed = _tmp_4 != 0;
              }
              final Long _tmpCodecSize;
              // NULL stays null, keeping an unset codec size distinct from a size of 0.
              if (cursor.isNull(_cursorIndexOfCodecSize)) {
                _tmpCodecSize = null;
              } else {
                _tmpCodecSize = cursor.getLong(_cursorIndexOfCodecSize);
              }
              // Arguments must follow the DownloadData constructor's parameter order, which here
              // matches the table's column order.
              _item = new DownloadData(_tmpId,_tmpUrl,_tmpFileName,_tmpFileType,_tmpProgress,_tmpCurrentSize,_tmpTotalSize,_tmpETag,_tmpDownloading,_tmpStatus,_tmpCreatedDate,_tmpLastModifiedDate,_tmpDirectory,_tmpSource,_tmpSourceUrl,_tmpDuration,_tmpResolution,_tmpUid,_tmpThumbnailUrl,_tmpUserId,_tmpScreenName,_tmpDescription,_tmpCodecFixed,_tmpCodecSize);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, DownloadData> searchDownloads(final String query) {
    // The search text is bound as is into LIKE with no ESCAPE clause, so callers must add
    // wildcards themselves. "%clip%" matches any file_name containing clip, while "clip" matches
    // only that exact name. A % or _ typed by a user acts as a wildcard.
    final String _sql = "SELECT * FROM download WHERE file_name LIKE (?) ORDER BY created_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query binds NULL. file_name LIKE NULL evaluates to NULL, so no row matches and the
    // paged list is empty.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Each source created here reuses the statement already bound above, so changing the search
    // means calling searchDownloads again for a new factory.
    return new DataSource.Factory<Integer, DownloadData>() {
      @Override
      public LimitOffsetDataSource<DownloadData> create() {
        // Watches the download table in the same way as getAllDownloads, so edits to matching rows
        // reload the search results too.
        return new LimitOffsetDataSource<DownloadData>(__db, _statement, false, "download") {
          @Override
          protected List<DownloadData> convertRows(Cursor cursor) {
            // Row mapping is identical to getAllDownloads. Any change to columns or conversions
            // must be repeated here and in both single-row readers.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(cursor, "current_size");
            final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(cursor, "total_size");
            final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(cursor, "e_tag");
            final int _cursorIndexOfDownloading = CursorUtil.getColumnIndexOrThrow(cursor, "downloading");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(cursor, "last_modified_date");
            final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(cursor, "directory");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(cursor, "source_url");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_url");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(cursor, "screen_name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfCodecFixed = CursorUtil.getColumnIndexOrThrow(cursor, "codec_fixed");
            final int _cursorIndexOfCodecSize = CursorUtil.getColumnIndexOrThrow(cursor, "codec_size");
            final List<DownloadData> _result = new ArrayList<DownloadData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DownloadData _item;
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              final String _tmpFileName;
              _tmpFileName = cursor.getString(_cursorIndexOfFileName);
              final String _tmpFileType;
              _tmpFileType = cursor.getString(_cursorIndexOfFileType);
              final int _tmpProgress;
              _tmpProgress = cursor.getInt(_cursorIndexOfProgress);
              final long _tmpCurrentSize;
              _tmpCurrentSize = cursor.getLong(_cursorIndexOfCurrentSize);
              final long _tmpTotalSize;
              _tmpTotalSize = cursor.getLong(_cursorIndexOfTotalSize);
              final String _tmpETag;
              _tmpETag = cursor.getString(_cursorIndexOfETag);
              final boolean _tmpDownloading;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfDownloading);
              // Any nonzero value reads as true, the same rule used in the other readers.
              _tmpDownloading = _tmp != 0;
              final DownloadStatus _tmpStatus;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfStatus);
              _tmpStatus = __converters.toStatus(_tmp_1);
              final Date _tmpCreatedDate;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfCreatedDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfCreatedDate);
              }
              // A NULL created_date reaches toDate as null rather than as 0.
              _tmpCreatedDate = __converters.toDate(_tmp_2);
              final Date _tmpLastModifiedDate;
              final Long _tmp_3;
              if (cursor.isNull(_cursorIndexOfLastModifiedDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getLong(_cursorIndexOfLastModifiedDate);
              }
              _tmpLastModifiedDate = __converters.toDate(_tmp_3);
              final String _tmpDirectory;
              _tmpDirectory = cursor.getString(_cursorIndexOfDirectory);
              final String _tmpSource;
              _tmpSource = cursor.getString(_cursorIndexOfSource);
              final String _tmpSourceUrl;
              _tmpSourceUrl = cursor.getString(_cursorIndexOfSourceUrl);
              final long _tmpDuration;
              _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
              final String _tmpResolution;
              _tmpResolution = cursor.getString(_cursorIndexOfResolution);
              final String _tmpUid;
              _tmpUid = cursor.getString(_cursorIndexOfUid);
              final String _tmpThumbnailUrl;
              _tmpThumbnailUrl = cursor.getString(_cursorIndexOfThumbnailUrl);
              final String _tmpUserId;
              _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              final String _tmpScreenName;
              _tmpScreenName = cursor.getString(_cursorIndexOfScreenName);
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              final Boolean _tmpCodecFixed;
              final Integer _tmp_4;
              if (cursor.isNull(_cursorIndexOfCodecFixed)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getInt(_cursorIndexOfCodecFixed);
              }
              if (_tmp_4 == null) {
                _tmpCodecFixed = null;
              } else {
                // Three-state codecFixed restoration, matching the rule in getAllDownloads.
                _tmpCodecFixed = _tmp_4 != 0;
              }
              final Long _tmpCodecSize;
              if (cursor.isNull(_cursorIndexOfCodecSize)) {
                _tmpCodecSize = null;
              } else {
                _tmpCodecSize = cursor.getLong(_cursorIndexOfCodecSize);
              }
              _item = new DownloadData(_tmpId,_tmpUrl,_tmpFileName,_tmpFileType,_tmpProgress,_tmpCurrentSize,_tmpTotalSize,_tmpETag,_tmpDownloading,_tmpStatus,_tmpCreatedDate,_tmpLastModifiedDate,_tmpDirectory,_tmpSource,_tmpSourceUrl,_tmpDuration,_tmpResolution,_tmpUid,_tmpThumbnailUrl,_tmpUserId,_tmpScreenName,_tmpDescription,_tmpCodecFixed,_tmpCodecSize);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DownloadData getDownloadById(final long id) {
    // LIMIT 1 stops the scan at the first matching id. The result is either that single row or
    // null.
    final String _sql = "SELECT * FROM download where id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound before the query runs. Any long is accepted, including ids that have no row.
    _statement.bindLong(_argIndex, id);
    // Room guard against calling this blocking read from inside a suspending Room transaction on
    // another thread.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly, without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the mapping does not depend on the order SELECT
      // * returns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "current_size");
      final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size");
      final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "e_tag");
      final int _cursorIndexOfDownloading = CursorUtil.getColumnIndexOrThrow(_cursor, "downloading");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_date");
      final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "directory");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "source_url");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCodecFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "codec_fixed");
      final int _cursorIndexOfCodecSize = CursorUtil.getColumnIndexOrThrow(_cursor, "codec_size");
      final DownloadData _result;
      // moveToFirst returns false on an empty result, which sends control to the null branch.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpFileType;
        _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        final long _tmpCurrentSize;
        _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
        final long _tmpTotalSize;
        _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        final String _tmpETag;
        _tmpETag = _cursor.getString(_cursorIndexOfETag);
        final boolean _tmpDownloading;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDownloading);
        _tmpDownloading = _tmp != 0;
        final DownloadStatus _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        // Status goes through the same toStatus conversion as the paged readers.
        _tmpStatus = __converters.toStatus(_tmp_1);
        final Date _tmpCreatedDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        // A NULL created_date stays null before conversion, as in the paged readers.
        _tmpCreatedDate = __converters.toDate(_tmp_2);
        final Date _tmpLastModifiedDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastModifiedDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastModifiedDate);
        }
        _tmpLastModifiedDate = __converters.toDate(_tmp_3);
        final String _tmpDirectory;
        _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpSourceUrl;
        _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpScreenName;
        _tmpScreenName = _cursor.getString(_cursorIndexOfScreenName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final Boolean _tmpCodecFixed;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCodecFixed)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfCodecFixed);
        }
        // NULL, 0 or nonzero map to null, false or true.
        if (_tmp_4 == null) {
          _tmpCodecFixed = null;
        } else {
          _tmpCodecFixed = _tmp_4 != 0;
        }
        final Long _tmpCodecSize;
        if (_cursor.isNull(_cursorIndexOfCodecSize)) {
          _tmpCodecSize = null;
        } else {
          _tmpCodecSize = _cursor.getLong(_cursorIndexOfCodecSize);
        }
        _result = new DownloadData(_tmpId,_tmpUrl,_tmpFileName,_tmpFileType,_tmpProgress,_tmpCurrentSize,_tmpTotalSize,_tmpETag,_tmpDownloading,_tmpStatus,_tmpCreatedDate,_tmpLastModifiedDate,_tmpDirectory,_tmpSource,_tmpSourceUrl,_tmpDuration,_tmpResolution,_tmpUid,_tmpThumbnailUrl,_tmpUserId,_tmpScreenName,_tmpDescription,_tmpCodecFixed,_tmpCodecSize);
      } else {
        // An unknown id yields null rather than an exception, so callers must check the result for
        // null.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and then returns the query object to Room's pool. Both steps run even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadData getDownloadByUrl(final String uid) {
    // Matches on the uid column and returns the first match only. If several rows share a uid,
    // which one comes back is not fixed because the query has no ORDER BY.
    final String _sql = "SELECT * FROM download where uid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, and uid = NULL is never true in SQL. A null argument therefore always
    // returns null, even if rows have a NULL uid.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Same guard as the other blocking reads, placed after binding and before the query runs.
    __db.assertNotSuspendingTransaction();
    // Same direct query with no cursor copy and no cancellation signal as getDownloadById.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfCurrentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "current_size");
      final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size");
      final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "e_tag");
      final int _cursorIndexOfDownloading = CursorUtil.getColumnIndexOrThrow(_cursor, "downloading");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_date");
      final int _cursorIndexOfDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "directory");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "source_url");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCodecFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "codec_fixed");
      final int _cursorIndexOfCodecSize = CursorUtil.getColumnIndexOrThrow(_cursor, "codec_size");
      final DownloadData _result;
      // Only the first row is read, so LIMIT 1 plus moveToFirst yields at most one object.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpFileType;
        _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        final long _tmpCurrentSize;
        _tmpCurrentSize = _cursor.getLong(_cursorIndexOfCurrentSize);
        final long _tmpTotalSize;
        _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        final String _tmpETag;
        _tmpETag = _cursor.getString(_cursorIndexOfETag);
        final boolean _tmpDownloading;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDownloading);
        _tmpDownloading = _tmp != 0;
        final DownloadStatus _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        // The stored status integer is rebuilt with toStatus, matching the write path.
        _tmpStatus = __converters.toStatus(_tmp_1);
        final Date _tmpCreatedDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        // NULL dates pass to toDate as null here as well.
        _tmpCreatedDate = __converters.toDate(_tmp_2);
        final Date _tmpLastModifiedDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastModifiedDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastModifiedDate);
        }
        _tmpLastModifiedDate = __converters.toDate(_tmp_3);
        final String _tmpDirectory;
        _tmpDirectory = _cursor.getString(_cursorIndexOfDirectory);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpSourceUrl;
        _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpScreenName;
        _tmpScreenName = _cursor.getString(_cursorIndexOfScreenName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final Boolean _tmpCodecFixed;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCodecFixed)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfCodecFixed);
        }
        // Three-state codecFixed restoration, identical to the other readers.
        if (_tmp_4 == null) {
          _tmpCodecFixed = null;
        } else {
          _tmpCodecFixed = _tmp_4 != 0;
        }
        final Long _tmpCodecSize;
        if (_cursor.isNull(_cursorIndexOfCodecSize)) {
          _tmpCodecSize = null;
        } else {
          _tmpCodecSize = _cursor.getLong(_cursorIndexOfCodecSize);
        }
        _result = new DownloadData(_tmpId,_tmpUrl,_tmpFileName,_tmpFileType,_tmpProgress,_tmpCurrentSize,_tmpTotalSize,_tmpETag,_tmpDownloading,_tmpStatus,_tmpCreatedDate,_tmpLastModifiedDate,_tmpDirectory,_tmpSource,_tmpSourceUrl,_tmpDuration,_tmpResolution,_tmpUid,_tmpThumbnailUrl,_tmpUserId,_tmpScreenName,_tmpDescription,_tmpCodecFixed,_tmpCodecSize);
      } else {
        // No matching uid yields null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in the finally block, so neither leaks
      // when mapping fails.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Stores and reads per-video resume positions in the next_begin_time table for one user and
 * courseware. Writes go through an insertion adapter that replaces a row on an id clash and an
 * update adapter keyed by id, each run in its own transaction on the RoomDatabase given to the
 * constructor. Reads bind userId and cware_id, plus video_id or isUpload where needed. They
 * rebuild NextBeginTime through one cursor converter, or read just the position column in
 * getNextBeginTimeProgress.
 */
package com.talvivel.ruidaschool.download.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the next_begin_time table (resume positions per user, courseware and video).
 */
public final class PlayerRecordDao_Impl implements PlayerRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NextBeginTime> __insertionAdapterOfNextBeginTime;

  private final EntityDeletionOrUpdateAdapter<NextBeginTime> __updateAdapterOfNextBeginTime;

  public PlayerRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNextBeginTime = new EntityInsertionAdapter<NextBeginTime>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE swaps out a row only when the id clashes. Nothing in the entity makes
        // userId, cware_id and video_id unique, so inserting twice with id 0 for the same video
        // adds a second row instead of replacing the first. nullif(?, 0) maps id 0 to NULL so
        // SQLite assigns a new id.
        return "INSERT OR REPLACE INTO `next_begin_time` (`id`,`userId`,`cware_id`,`video_id`,`nextBeginTime`,`updateTime`,`isUpload`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NextBeginTime value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getCwareId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCwareId());
        }
        // videoId, nextBeginTime and isUpload are ints, always bound as numbers and never NULL.
        stmt.bindLong(4, value.getVideoId());
        stmt.bindLong(5, value.getNextBeginTime());
        if (value.getUpdateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUpdateTime());
        }
        stmt.bindLong(7, value.getIsUpload());
      }
    };
    this.__updateAdapterOfNextBeginTime = new EntityDeletionOrUpdateAdapter<NextBeginTime>(__db) {
      @Override
      public String createQuery() {
        // The row is selected by the id bound at index 8. An object that was never read back still
        // holds id 0, which no inserted row has, so its update changes nothing.
        return "UPDATE OR ABORT `next_begin_time` SET `id` = ?,`userId` = ?,`cware_id` = ?,`video_id` = ?,`nextBeginTime` = ?,`updateTime` = ?,`isUpload` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NextBeginTime value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getCwareId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCwareId());
        }
        stmt.bindLong(4, value.getVideoId());
        stmt.bindLong(5, value.getNextBeginTime());
        if (value.getUpdateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUpdateTime());
        }
        stmt.bindLong(7, value.getIsUpload());
        stmt.bindLong(8, value.getId());
      }
    };
  }

  /**
   * Marks the transaction successful only after insert returns, so a failing insert leaves the
   * table as it was.
   */
  @Override
  public void insertNextBeginTime(final NextBeginTime info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNextBeginTime.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The changed-row count from handle is discarded, so an id with no matching row changes nothing
   * and reports no error.
   */
  @Override
  public void updateNextBeginTime(final NextBeginTime info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNextBeginTime.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public NextBeginTime getNextBeginTime(final String userId, final String cwareId, final int videoId) {
    // Nothing makes these three columns unique. With several matching rows and no ORDER BY,
    // moveToFirst takes whichever row SQLite returns first.
    final String _sql = "SELECT * FROM next_begin_time WHERE userId = ? AND cware_id = ? AND video_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (cwareId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, cwareId);
    }
    _statement.bindLong(3, videoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final NextBeginTime _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNextBeginTimeProgress(final String userId, final String cwareId, final int videoId) {
    // Selects only the position column instead of building a whole entity.
    final String _sql = "SELECT nextBeginTime FROM next_begin_time WHERE userId = ? AND cware_id = ? AND video_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (cwareId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, cwareId);
    }
    _statement.bindLong(3, videoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // getInt(0) reads the single selected column. When no row matches the result is 0, which
      // looks the same as a stored position of 0 or a NULL column.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NextBeginTime> getNextBeginTimeList(final String userId, final String cwareId) {
    // Descending order is by string comparison of updateTime, and rows with a NULL updateTime sort
    // last.
    final String _sql = "SELECT * FROM next_begin_time WHERE userId = ? AND cware_id = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (cwareId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, cwareId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized by row count; no match yields an empty list, not null.
      final List<NextBeginTime> _result = new ArrayList<NextBeginTime>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NextBeginTime> getNextBeginTimeListForUpload(final String userId, final String cwareId, final int isUpload) {
    // Only rows holding exactly the given isUpload integer are returned, in no defined order.
    final String _sql = "SELECT * FROM next_begin_time WHERE userId = ? AND cware_id = ? AND isUpload = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (cwareId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, cwareId);
    }
    _statement.bindLong(3, isUpload);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<NextBeginTime> _result = new ArrayList<NextBeginTime>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor and pooled query are both released in finally, even when conversion throws.
      _statement.release();
    }
  }

  /**
   * Reads columns by name and throws if one is missing. The int columns read 0 when NULL, and the
   * String columns read null.
   */
  private NextBeginTime __entityCursorConverter(Cursor _cursor) {
    final NextBeginTime _entity = new NextBeginTime();
    _entity.setId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
    _entity.setUserId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userId")));
    _entity.setCwareId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "cware_id")));
    _entity.setVideoId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "video_id")));
    _entity.setNextBeginTime(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "nextBeginTime")));
    _entity.setUpdateTime(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime")));
    _entity.setIsUpload(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isUpload")));
    return _entity;
  }
}

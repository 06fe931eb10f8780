/*
 * Maps VideoDownloadInfo records to and from the video_download table through Room. Writes go
 * either through entity adapters (insert, update and delete by id) or through shared prepared
 * DELETE statements, and each write runs in a transaction that commits only if the statement
 * finished without throwing. Reads bind their arguments into a pooled RoomSQLiteQuery, run it and
 * turn each row into an entity with __entityCursorConverter. List methods return every matching
 * row, and single-row methods return the first match or null. One method instead returns LiveData
 * that reruns its query whenever the table changes.
 */
package com.talvivel.ruidaschool.download.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

/**
 * Room DAO for the video_download table (download records of course videos, audios and live replays).
 */
public final class DownloadDao_Impl implements DownloadDao {
  /**
   * Shared by every adapter and statement below; it supplies the transactions, query execution and
   * the invalidation tracker behind the LiveData query.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole record with INSERT OR REPLACE; its bind method sets the parameter order, which
   * must match the column list of the SQL.
   */
  private final EntityInsertionAdapter<VideoDownloadInfo> __insertionAdapterOfVideoDownloadInfo;

  /**
   * Deletes the row whose id equals the record's id; no other field of the passed record is read.
   */
  private final EntityDeletionOrUpdateAdapter<VideoDownloadInfo> __deletionAdapterOfVideoDownloadInfo;

  /**
   * Rewrites every column of the row whose id matches the record's id.
   */
  private final EntityDeletionOrUpdateAdapter<VideoDownloadInfo> __updateAdapterOfVideoDownloadInfo;

  /**
   * Each shared statement is compiled once, handed out by acquire and returned by release, so its
   * delete method reuses the same compiled DELETE across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDownloadInfoByCwareId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDownloadInfoByLiveTaskId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDownloadInfoByDownloadUrl;

  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoDownloadInfo = new EntityInsertionAdapter<VideoDownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a record never given an id is not stored
        // with 0 as its id. OR REPLACE means a row that clashes with an existing one on a unique
        // constraint replaces it instead of failing the insert.
        return "INSERT OR REPLACE INTO `video_download` (`id`,`uid`,`cware_name`,`cware_id`,`chapter_name`,`video_name`,`video_id`,`video_download_url`,`download_path`,`download_state`,`icon_path`,`download_index`,`task_id`,`live_task_id`,`download_file_size`,`download_speed`,`convert_current_size`,`video_type`,`roomId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoDownloadInfo value) {
        // Positions 1 to 19 follow the column order of the INSERT, from id through roomId; adding
        // a column means renumbering every later bind here and in the update adapter. The id is
        // bound even when it is 0, because the SQL itself maps 0 to NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable String field is checked and bound as SQL NULL when missing, while the
        // numeric fields at positions 1, 7, 10, 12, 13 and 18 are always bound with bindLong.
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getCwareName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCwareName());
        }
        if (value.getCwareId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCwareId());
        }
        if (value.getChapterName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChapterName());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoName());
        }
        stmt.bindLong(7, value.getVideoId());
        if (value.getVideoDownloadUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoDownloadUrl());
        }
        if (value.getDownLoadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownLoadPath());
        }
        stmt.bindLong(10, value.getDownloadState());
        if (value.getIconPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIconPath());
        }
        stmt.bindLong(12, value.getDownloadIndex());
        stmt.bindLong(13, value.getTaskId());
        if (value.getLiveTaskId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLiveTaskId());
        }
        if (value.getDownloadFileSize() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDownloadFileSize());
        }
        if (value.getDownloadSpeed() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDownloadSpeed());
        }
        if (value.getConvertCurrentProgress() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getConvertCurrentProgress());
        }
        stmt.bindLong(18, value.getVideoType());
        if (value.getRoomId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRoomId());
        }
      }
    };
    this.__deletionAdapterOfVideoDownloadInfo = new EntityDeletionOrUpdateAdapter<VideoDownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the id takes part in the match, so two records that differ in every other field but
        // share an id delete the same row.
        return "DELETE FROM `video_download` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoDownloadInfo value) {
        // A record whose id matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVideoDownloadInfo = new EntityDeletionOrUpdateAdapter<VideoDownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation cancel this statement and throw, which also
        // keeps the surrounding transaction from being marked successful. Positions 1 to 19 mirror
        // the insert order, and position 20 is the id for the WHERE clause.
        return "UPDATE OR ABORT `video_download` SET `id` = ?,`uid` = ?,`cware_name` = ?,`cware_id` = ?,`chapter_name` = ?,`video_name` = ?,`video_id` = ?,`video_download_url` = ?,`download_path` = ?,`download_state` = ?,`icon_path` = ?,`download_index` = ?,`task_id` = ?,`live_task_id` = ?,`download_file_size` = ?,`download_speed` = ?,`convert_current_size` = ?,`video_type` = ?,`roomId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoDownloadInfo value) {
        // Position 1 writes the id back unchanged, because position 20 selects the row with that
        // same id.
        stmt.bindLong(1, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getCwareName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCwareName());
        }
        if (value.getCwareId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCwareId());
        }
        if (value.getChapterName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChapterName());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoName());
        }
        stmt.bindLong(7, value.getVideoId());
        if (value.getVideoDownloadUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoDownloadUrl());
        }
        if (value.getDownLoadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownLoadPath());
        }
        stmt.bindLong(10, value.getDownloadState());
        if (value.getIconPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIconPath());
        }
        stmt.bindLong(12, value.getDownloadIndex());
        stmt.bindLong(13, value.getTaskId());
        if (value.getLiveTaskId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLiveTaskId());
        }
        if (value.getDownloadFileSize() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDownloadFileSize());
        }
        if (value.getDownloadSpeed() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDownloadSpeed());
        }
        if (value.getConvertCurrentProgress() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getConvertCurrentProgress());
        }
        stmt.bindLong(18, value.getVideoType());
        if (value.getRoomId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRoomId());
        }
        // Fills the WHERE id = ? placeholder; a record whose id matches no row updates nothing.
        stmt.bindLong(20, value.getId());
      }
    };
    this.__preparedStmtOfDeleteDownloadInfoByCwareId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM video_download WHERE cware_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDownloadInfoByLiveTaskId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both live_task_id and video_type must match, so the same live task stored under another
        // media type is left in place.
        final String _query = "DELETE FROM video_download WHERE live_task_id = ? AND video_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDownloadInfoByDownloadUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM video_download WHERE video_download_url = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertVideoDownloadInfo(final VideoDownloadInfo info) {
    // Room's guard against running this blocking call inside a suspending transaction; every read
    // and write method here starts with it.
    __db.assertNotSuspendingTransaction();
    // The write runs in its own transaction: setTransactionSuccessful is reached only if insert
    // returns normally, and endTransaction in finally then commits, or rolls back after an
    // exception.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoDownloadInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateVideoDownloadInfo(final VideoDownloadInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one record; if no row has its id, nothing changes and no
      // exception is raised.
      __updateAdapterOfVideoDownloadInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVideoDownloadInfo(final VideoDownloadInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as the insert; a failed delete rolls back and the exception
      // reaches the caller.
      __deletionAdapterOfVideoDownloadInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDownloadInfoByCwareId(final String cwareId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens and is released only after
    // endTransaction, inside finally, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownloadInfoByCwareId.acquire();
    // A null cwareId is bound as NULL, and cware_id = NULL is never true in SQL, so that call
    // deletes no rows.
    if (cwareId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, cwareId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDownloadInfoByCwareId.release(_stmt);
    }
  }

  @Override
  public void deleteDownloadInfoByLiveTaskId(final String liveTaskId, final int mediaType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownloadInfoByLiveTaskId.acquire();
    if (liveTaskId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, liveTaskId);
    }
    // mediaType is a plain int, so it is always bound as a number, while a null liveTaskId matches
    // nothing just as in the course-ware delete.
    _stmt.bindLong(2, mediaType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDownloadInfoByLiveTaskId.release(_stmt);
    }
  }

  @Override
  public void deleteDownloadInfoByDownloadUrl(final String videoUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownloadInfoByDownloadUrl.acquire();
    // A null videoUrl binds NULL, which equals no stored URL, so nothing is deleted.
    if (videoUrl == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, videoUrl);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDownloadInfoByDownloadUrl.release(_stmt);
    }
  }

  @Override
  public List<VideoDownloadInfo> getAllDownLoadList(final int mediaType, final String cwareId, final String userId) {
    // Rows must match media type, course-ware id and user at once; a null cwareId or userId equals
    // nothing, so the result is then an empty list, never null.
    final String _sql = "SELECT * FROM video_download WHERE video_type = ? AND cware_id = ? AND uid = ?";
    // acquire takes a pooled query object sized for three arguments; it must be released once the
    // cursor is done, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, mediaType);
    if (cwareId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, cwareId);
    }
    if (userId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks until the rows are read; the false and null arguments
    // ask for no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count so the list never has to grow while it is filled; each row
      // becomes a new entity.
      final List<VideoDownloadInfo> _result = new ArrayList<VideoDownloadInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on success and on failure alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoDownloadInfo> getAllDownLoadListByType(final int mediaType, final String userId) {
    // Every record of one media type for the user, across all course-ware ids.
    final String _sql = "SELECT * FROM video_download WHERE video_type = ? AND uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, mediaType);
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<VideoDownloadInfo> _result = new ArrayList<VideoDownloadInfo>(_cursor.getCount());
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
  public List<VideoDownloadInfo> getAllDownLoadListByCid(final String cwareId, final String userId) {
    // Every media type of one course-ware for the user.
    final String _sql = "SELECT * FROM video_download WHERE cware_id = ? AND uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (cwareId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, cwareId);
    }
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<VideoDownloadInfo> _result = new ArrayList<VideoDownloadInfo>(_cursor.getCount());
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
  public List<VideoDownloadInfo> getAllDownLoadListByCidAndState(final String cwareId, final int state, final String userId) {
    // Like the course-ware lookup but also requires an exact download_state, for example only rows
    // with state 3 when 3 is passed.
    final String _sql = "SELECT * FROM video_download WHERE cware_id = ? AND download_state = ? AND uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (cwareId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, cwareId);
    }
    _statement.bindLong(2, state);
    if (userId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<VideoDownloadInfo> _result = new ArrayList<VideoDownloadInfo>(_cursor.getCount());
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
  public List<VideoDownloadInfo> getAllDownLoadListByUid(final String userId) {
    // Every record of one user regardless of course-ware or media type; there is no ORDER BY, so
    // the row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM video_download WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<VideoDownloadInfo> _result = new ArrayList<VideoDownloadInfo>(_cursor.getCount());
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
  public List<VideoDownloadInfo> getVideoDownLoadCompleteList(final int mediaType, final String userId) {
    // download_state is fixed at 1 in the SQL instead of being passed in, so only two arguments
    // are bound.
    final String _sql = "SELECT * FROM video_download WHERE video_type = ? AND uid = ? AND download_state = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, mediaType);
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<VideoDownloadInfo> _result = new ArrayList<VideoDownloadInfo>(_cursor.getCount());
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
  public List<VideoDownloadInfo> getVideoNoDownLoadList(final int finishedState, final String userId) {
    // download_state != ? keeps every row whose state differs from finishedState; with
    // finishedState 1, rows in state 0 or 2 are returned and rows in state 1 are not.
    final String _sql = "SELECT * FROM video_download WHERE download_state != ? AND uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, finishedState);
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<VideoDownloadInfo> _result = new ArrayList<VideoDownloadInfo>(_cursor.getCount());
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
  public List<VideoDownloadInfo> getLiveDownLoadListByDownloadState(final int state, final String userId) {
    // video_type IN (2, 4) is fixed in the SQL, so rows of any other media type are left out
    // whatever state is passed.
    final String _sql = "SELECT * FROM video_download WHERE download_state = ? AND uid = ? AND video_type IN (2, 4)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, state);
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<VideoDownloadInfo> _result = new ArrayList<VideoDownloadInfo>(_cursor.getCount());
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
  public VideoDownloadInfo getVideoDownloadInfoByDownloadUrl(final String userId, final String videoUrl) {
    // Returns the first matching row or null; with no ORDER BY, when several rows share the user
    // and URL, which one comes first is up to SQLite.
    final String _sql = "SELECT * FROM video_download WHERE uid = ? AND video_download_url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (videoUrl == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, videoUrl);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final VideoDownloadInfo _result;
      // moveToFirst is false on an empty cursor, which is how the null result arises.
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
  public VideoDownloadInfo getVideoDownloadInfo(final String userId, final String cwareId, final int videoId) {
    // Finds a record by user, course-ware id and video id across every media type and state,
    // returning only the first match.
    final String _sql = "SELECT * FROM video_download WHERE uid = ? AND cware_id = ? AND video_id = ?";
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
      final VideoDownloadInfo _result;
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
  public VideoDownloadInfo getVideoDownloadInfoByMediaType(final String userId, final String liveTaskId, final int mediaType) {
    // This overload finds a record by live task id; the five-argument one below finds it by
    // course-ware and video id.
    final String _sql = "SELECT * FROM video_download WHERE uid = ? AND live_task_id = ? AND video_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (liveTaskId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, liveTaskId);
    }
    _statement.bindLong(3, mediaType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final VideoDownloadInfo _result;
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
  public VideoDownloadInfo getVideoDownloadInfoByMediaType(final String userId, final String cwareId, final int videoId, final int downloadStatus, final int mediaType) {
    // All five conditions must hold, so a record in another state or media type for the same video
    // is not returned.
    final String _sql = "SELECT * FROM video_download WHERE uid = ? AND cware_id = ? AND video_id = ? AND download_state = ? AND video_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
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
    _statement.bindLong(4, downloadStatus);
    _statement.bindLong(5, mediaType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final VideoDownloadInfo _result;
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
  public List<VideoDownloadInfo> getVideoDownloadInfoContainAllType(final String userId, final String cwareId, final int videoId, final int downloadStatus) {
    // The same filter as the five-argument lookup without video_type, so each media type's record
    // for that video and state comes back in the list.
    final String _sql = "SELECT * FROM video_download WHERE uid = ? AND cware_id = ? AND video_id = ? AND download_state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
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
    _statement.bindLong(4, downloadStatus);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<VideoDownloadInfo> _result = new ArrayList<VideoDownloadInfo>(_cursor.getCount());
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
  public List<VideoDownloadInfo> getVideoDownloadInfoByRoomId(final String userId, final String roomId, final int mediaType) {
    // Same SQL as getVideoDownloadInfoByRoomIdAndMediaType; this method returns every matching
    // row, that one only the first.
    final String _sql = "SELECT * FROM video_download WHERE uid = ? AND roomId = ? AND video_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (roomId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, roomId);
    }
    _statement.bindLong(3, mediaType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<VideoDownloadInfo> _result = new ArrayList<VideoDownloadInfo>(_cursor.getCount());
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
  public VideoDownloadInfo getVideoDownloadInfoByRoomIdAndMediaType(final String userId, final String roomId, final int mediaType) {
    // Same SQL as getVideoDownloadInfoByRoomId, but only the first matching row is kept, or null
    // when none match.
    final String _sql = "SELECT * FROM video_download WHERE uid = ? AND roomId = ? AND video_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (roomId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, roomId);
    }
    _statement.bindLong(3, mediaType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final VideoDownloadInfo _result;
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
  public LiveData<List<VideoDownloadInfo>> getVideoNoDownLoadListLiveData(final int finishedState, final String userId) {
    // Same query as getVideoNoDownLoadList, but the arguments are bound once here and the LiveData
    // keeps using them, so another finishedState or userId needs a new call.
    final String _sql = "SELECT * FROM video_download WHERE download_state != ? AND uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, finishedState);
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userId);
    }
    // Observes the video_download table: while the LiveData is active, each change to that table
    // reruns call() off the main thread and delivers the new list. The false argument means the
    // query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"video_download"}, false, new Callable<List<VideoDownloadInfo>>() {
      @Override
      public List<VideoDownloadInfo> call() throws Exception {
        // Each run opens and closes its own cursor but keeps the bound statement, which the next
        // rerun needs again.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<VideoDownloadInfo> _result = new ArrayList<VideoDownloadInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when the garbage collector finalizes this
        // callable, because until then the LiveData may rerun the query at any time.
        _statement.release();
      }
    });
  }

  /**
   * Builds one entity from the cursor's current row, looking up each column by name, so it works
   * for any SELECT * column order; getColumnIndexOrThrow throws if a column is missing. On SQLite
   * cursors a NULL integer column reads back as 0, and a NULL text column reads back as null.
   */
  private VideoDownloadInfo __entityCursorConverter(Cursor _cursor) {
    final VideoDownloadInfo _entity = new VideoDownloadInfo();
    _entity.setId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
    _entity.setUid(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "uid")));
    _entity.setCwareName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "cware_name")));
    _entity.setCwareId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "cware_id")));
    _entity.setChapterName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name")));
    _entity.setVideoName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "video_name")));
    _entity.setVideoId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "video_id")));
    _entity.setVideoDownloadUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "video_download_url")));
    _entity.setDownLoadPath(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "download_path")));
    _entity.setDownloadState(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "download_state")));
    _entity.setIconPath(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path")));
    _entity.setDownloadIndex(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "download_index")));
    // task_id is read with getLong, matching its bindLong at position 13, while the other numeric
    // columns use getInt.
    _entity.setTaskId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "task_id")));
    _entity.setLiveTaskId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "live_task_id")));
    _entity.setDownloadFileSize(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "download_file_size")));
    _entity.setDownloadSpeed(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "download_speed")));
    // The convert_current_size column feeds setConvertCurrentProgress, matching the insert and
    // update binds at position 17.
    _entity.setConvertCurrentProgress(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "convert_current_size")));
    _entity.setVideoType(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "video_type")));
    _entity.setRoomId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "roomId")));
    return _entity;
  }
}

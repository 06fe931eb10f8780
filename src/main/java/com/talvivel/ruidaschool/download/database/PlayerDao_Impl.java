/*
 * Stores course chapters and their video entries in two SQLite tables, course_chapter and
 * course_video_list, through Room. Each write method runs one pre-built statement in its own
 * transaction. Bean fields are bound to numbered placeholders in the same order as that
 * statement's column list, and a failed write is rolled back. Each read binds its filters to a
 * pooled query, maps every column of SELECT * by name onto a fresh bean, and closes the cursor and
 * releases the query on every path. The constructor creates all adapters and delete statements
 * once, on the shared database handle, and every method call reuses them.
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

public final class PlayerDao_Impl implements PlayerDao {
  /**
   * Database that owns the connection and the transaction state; every adapter and shared
   * statement below is built on it, and each method opens and ends its transaction here.
   */
  private final RoomDatabase __db;

  /**
   * Insert-or-replace writer for course_chapter rows, where a zero id is sent as NULL.
   */
  private final EntityInsertionAdapter<CourseCwareChapterBean> __insertionAdapterOfCourseCwareChapterBean;

  /**
   * Insert-or-replace writer for course_video_list rows, where a zero videoKeyId is sent as NULL.
   */
  private final EntityInsertionAdapter<CourseWareVideoListBean> __insertionAdapterOfCourseWareVideoListBean;

  /**
   * Updater that finds a chapter row by its id and overwrites all five columns from the bean.
   */
  private final EntityDeletionOrUpdateAdapter<CourseCwareChapterBean> __updateAdapterOfCourseCwareChapterBean;

  /**
   * Updater that finds a video row by videoKeyId and overwrites all eighteen columns from the
   * bean.
   */
  private final EntityDeletionOrUpdateAdapter<CourseWareVideoListBean> __updateAdapterOfCourseWareVideoListBean;

  /**
   * Reusable compiled DELETE for the chapters of one courseware; each use is bracketed by acquire
   * and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteChapterInfoList;

  /**
   * Reusable compiled DELETE for the videos of one chapter within one courseware; each use is
   * bracketed by acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteVideoInfoList;

  /**
   * Creates all four adapters and both shared statements against the same database, each supplying
   * its SQL text through a createQuery override.
   */
  public PlayerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseCwareChapterBean = new EntityInsertionAdapter<CourseCwareChapterBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. A new bean with id 0 is therefore inserted
        // without a key, which lets SQLite assign one when id is an integer primary key. An id of
        // 7 is written as 7 and, under OR REPLACE, replaces any row already holding 7 or clashing
        // on another unique constraint.
        return "INSERT OR REPLACE INTO `course_chapter` (`id`,`chapterUid`,`cwareId`,`chapterId`,`chapterName`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseCwareChapterBean value) {
        // Placeholder numbers follow the column list above: 1 id, 2 chapterUid, 3 cwareId, 4
        // chapterId, 5 chapterName. Changing a column means changing the query text and this order
        // together.
        stmt.bindLong(1, value.getId());
        // String fields may be null, so they are bound as SQL NULL rather than passing null to
        // bindString.
        if (value.getChapterUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChapterUid());
        }
        if (value.getCwareId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCwareId());
        }
        // chapterId comes from a primitive getter, so it is always bound as a number and never as
        // NULL.
        stmt.bindLong(4, value.getChapterId());
        if (value.getChapterName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChapterName());
        }
      }
    };
    // Builds the writer for video rows, with eighteen columns in one fixed order.
    this.__insertionAdapterOfCourseWareVideoListBean = new EntityInsertionAdapter<CourseWareVideoListBean>(__db) {
      @Override
      public String createQuery() {
        // The same zero-to-NULL rule applies to videoKeyId. The 18 placeholders line up one to one
        // with the 18 listed columns, with videoKeyId first.
        return "INSERT OR REPLACE INTO `course_video_list` (`videoKeyId`,`videoUid`,`chapter_Id`,`chapter_name`,`video_cwareId`,`videoId`,`videoName`,`videoLen`,`progress`,`videoUrl`,`videoHDUrl`,`isDownload`,`downloadPath`,`isExistInDownloadQueue`,`audioUrl`,`liveTime`,`liveStatus`,`roomId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseWareVideoListBean value) {
        // Bean and column names differ here: getKeyId feeds videoKeyId, getChapterVideoId feeds
        // chapter_Id, and getCwareId feeds video_cwareId. Position is the only link between them.
        stmt.bindLong(1, value.getKeyId());
        if (value.getVideoUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoUid());
        }
        stmt.bindLong(3, value.getChapterVideoId());
        if (value.getChapterName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChapterName());
        }
        if (value.getCwareId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCwareId());
        }
        stmt.bindLong(6, value.getVideoId());
        if (value.getVideoName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoName());
        }
        stmt.bindLong(8, value.getVideoLen());
        stmt.bindLong(9, value.getProgress());
        if (value.getVideoUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVideoUrl());
        }
        if (value.getVideoHDUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVideoHDUrl());
        }
        // isDownload, isExistInDownloadQueue, progress, videoLen and liveStatus are bound as plain
        // numbers, so this side never stores NULL for them.
        stmt.bindLong(12, value.getIsDownload());
        if (value.getDownloadPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadPath());
        }
        stmt.bindLong(14, value.getIsExistInDownloadQueue());
        // getAudiourl fills the audioUrl column at position 15.
        if (value.getAudiourl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAudiourl());
        }
        if (value.getLiveTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLiveTime());
        }
        stmt.bindLong(17, value.getLiveStatus());
        if (value.getRoomId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRoomId());
        }
      }
    };
    // Builds the updater for chapter rows, keyed on id.
    this.__updateAdapterOfCourseCwareChapterBean = new EntityDeletionOrUpdateAdapter<CourseCwareChapterBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and throw, and the surrounding
        // transaction then rolls back. The WHERE clause uses the bean's own id, so a bean whose id
        // matches no row changes nothing.
        return "UPDATE OR ABORT `course_chapter` SET `id` = ?,`chapterUid` = ?,`cwareId` = ?,`chapterId` = ?,`chapterName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseCwareChapterBean value) {
        // Position 1 sets id and position 6 selects the row. Both come from getId, so the key is
        // rewritten with its own value.
        stmt.bindLong(1, value.getId());
        if (value.getChapterUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChapterUid());
        }
        if (value.getCwareId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCwareId());
        }
        stmt.bindLong(4, value.getChapterId());
        if (value.getChapterName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChapterName());
        }
        // The sixth placeholder is the WHERE id = ? filter.
        stmt.bindLong(6, value.getId());
      }
    };
    // Builds the updater for video rows, keyed on videoKeyId.
    this.__updateAdapterOfCourseWareVideoListBean = new EntityDeletionOrUpdateAdapter<CourseWareVideoListBean>(__db) {
      @Override
      public String createQuery() {
        // Whatever the bean holds for every one of the 18 fields, nulls included, replaces the
        // stored values of the row whose videoKeyId matches.
        return "UPDATE OR ABORT `course_video_list` SET `videoKeyId` = ?,`videoUid` = ?,`chapter_Id` = ?,`chapter_name` = ?,`video_cwareId` = ?,`videoId` = ?,`videoName` = ?,`videoLen` = ?,`progress` = ?,`videoUrl` = ?,`videoHDUrl` = ?,`isDownload` = ?,`downloadPath` = ?,`isExistInDownloadQueue` = ?,`audioUrl` = ?,`liveTime` = ?,`liveStatus` = ?,`roomId` = ? WHERE `videoKeyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseWareVideoListBean value) {
        stmt.bindLong(1, value.getKeyId());
        if (value.getVideoUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoUid());
        }
        stmt.bindLong(3, value.getChapterVideoId());
        if (value.getChapterName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChapterName());
        }
        if (value.getCwareId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCwareId());
        }
        stmt.bindLong(6, value.getVideoId());
        if (value.getVideoName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoName());
        }
        stmt.bindLong(8, value.getVideoLen());
        stmt.bindLong(9, value.getProgress());
        if (value.getVideoUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVideoUrl());
        }
        if (value.getVideoHDUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVideoHDUrl());
        }
        stmt.bindLong(12, value.getIsDownload());
        if (value.getDownloadPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadPath());
        }
        stmt.bindLong(14, value.getIsExistInDownloadQueue());
        if (value.getAudiourl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAudiourl());
        }
        if (value.getLiveTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLiveTime());
        }
        stmt.bindLong(17, value.getLiveStatus());
        if (value.getRoomId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRoomId());
        }
        // Position 19 is the WHERE videoKeyId = ? filter, taken from the same key already bound at
        // position 1.
        stmt.bindLong(19, value.getKeyId());
      }
    };
    // Shared DELETE keyed on the courseware id alone.
    this.__preparedStmtOfDeleteChapterInfoList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every chapter row of one courseware. A NULL argument matches nothing, because
        // NULL = NULL is not true in SQL.
        final String _query = "DELETE FROM course_chapter WHERE cwareId = ?";
        return _query;
      }
    };
    // Shared DELETE keyed on courseware id and chapter number together.
    this.__preparedStmtOfDeleteVideoInfoList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row is removed only when both its video_cwareId and its chapter_Id equal the bound
        // values.
        final String _query = "DELETE FROM course_video_list WHERE video_cwareId = ? AND chapter_Id =?";
        return _query;
      }
    };
  }

  @Override
  public void insertCourseCwareChapter(CourseCwareChapterBean courseCwareChapter) {
    // Guards against running this blocking write inside a coroutine-based Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // block rolls the insert back. The exception still reaches the caller.
    try {
      __insertionAdapterOfCourseCwareChapterBean.insert(courseCwareChapter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCwareVideo(CourseWareVideoListBean courseCwareVideo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR REPLACE, inserting a video whose nonzero videoKeyId already exists replaces that
      // row instead of failing.
      __insertionAdapterOfCourseWareVideoListBean.insert(courseCwareVideo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCourseCwareChapter(CourseCwareChapterBean courseCwareChapter) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the bean and runs the UPDATE. Its affected-row count is dropped here, so
      // updating a row that does not exist is silent.
      __updateAdapterOfCourseCwareChapterBean.handle(courseCwareChapter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCwareVideo(CourseWareVideoListBean courseCwareVideo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same single-statement transaction as the chapter update. A missing videoKeyId updates
      // nothing and raises no error.
      __updateAdapterOfCourseWareVideoListBean.handle(courseCwareVideo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChapterInfoList(String cwareId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled DELETE. The finally block returns it even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChapterInfoList.acquire();
    int _argIndex = 1;
    // A null cwareId binds NULL, which the equality test never matches, so no row is deleted.
    if (cwareId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cwareId);
    }
    // Arguments are bound before the transaction starts; only the execution runs inside it.
    __db.beginTransaction();
    try {
      // Deletes every matching row; the count of removed rows is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the statement for reuse by later calls, after the transaction has ended.
      __preparedStmtOfDeleteChapterInfoList.release(_stmt);
    }
  }

  @Override
  public void deleteVideoInfoList(String cwareId, int chapterId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared video DELETE, which is released in the finally block on every path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVideoInfoList.acquire();
    int _argIndex = 1;
    // A null cwareId again makes the video_cwareId test fail for every row.
    if (cwareId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cwareId);
    }
    _argIndex = 2;
    // chapterId fills the second placeholder, the chapter_Id condition.
    _stmt.bindLong(_argIndex, chapterId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVideoInfoList.release(_stmt);
    }
  }

  @Override
  public CourseCwareChapterBean getCourseCwareChapter(int chapterId, String cwareId,
      String chapterUid) {
    // Looks up one chapter by chapterId, cwareId and chapterUid together. Any null string argument
    // makes a match impossible.
    final String _sql = "SELECT * FROM course_chapter WHERE chapterId = ? AND cwareId = ? AND chapterUid = ?";
    // Pooled query with three argument slots, one for each placeholder; it is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chapterId);
    _argIndex = 2;
    if (cwareId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cwareId);
    }
    _argIndex = 3;
    if (chapterUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterUid);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the read without a cancellation signal; the finally block closes the cursor whatever
    // happens.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name because the query uses SELECT *. A missing column throws
      // IllegalArgumentException instead of filling the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChapterUid = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterUid");
      final int _cursorIndexOfCwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "cwareId");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
      final CourseCwareChapterBean _result;
      // Only the first row is read. If several rows share the three values, the rest are ignored,
      // and with no row the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new CourseCwareChapterBean();
        // Integer columns are read with getInt; Android's SQLite cursor gives 0 for a stored NULL.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpChapterUid;
        _tmpChapterUid = _cursor.getString(_cursorIndexOfChapterUid);
        _result.setChapterUid(_tmpChapterUid);
        final String _tmpCwareId;
        _tmpCwareId = _cursor.getString(_cursorIndexOfCwareId);
        _result.setCwareId(_tmpCwareId);
        _result.setChapterId(_cursor.getInt(_cursorIndexOfChapterId));
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        _result.setChapterName(_tmpChapterName);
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
  public List<CourseCwareChapterBean> getCourseCwareChapterList(String cwareId, String chapterUid) {
    // Fetches all chapters that have both the given cwareId and the given chapterUid.
    final String _sql = "SELECT * FROM course_chapter WHERE cwareId = ? AND chapterUid =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (cwareId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cwareId);
    }
    _argIndex = 2;
    if (chapterUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChapterUid = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterUid");
      final int _cursorIndexOfCwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "cwareId");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
      // Capacity is preset to the row count. With no matching rows the result is an empty list,
      // never null.
      final List<CourseCwareChapterBean> _result = new ArrayList<CourseCwareChapterBean>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every matching row and each
      // one becomes a new bean.
      while(_cursor.moveToNext()) {
        final CourseCwareChapterBean _item;
        _item = new CourseCwareChapterBean();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpChapterUid;
        _tmpChapterUid = _cursor.getString(_cursorIndexOfChapterUid);
        _item.setChapterUid(_tmpChapterUid);
        final String _tmpCwareId;
        _tmpCwareId = _cursor.getString(_cursorIndexOfCwareId);
        _item.setCwareId(_tmpCwareId);
        _item.setChapterId(_cursor.getInt(_cursorIndexOfChapterId));
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        _item.setChapterName(_tmpChapterName);
        // Beans are added in cursor order. No ORDER BY is given, so SQLite decides that order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CourseWareVideoListBean getCourseCwareVideo(int videoId, String cwareId, String videoUid) {
    // Looks up one video by videoId, by courseware id (stored as video_cwareId) and by videoUid.
    final String _sql = "SELECT * FROM course_video_list WHERE videoId = ? AND video_cwareId = ? AND videoUid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, videoId);
    _argIndex = 2;
    if (cwareId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cwareId);
    }
    _argIndex = 3;
    if (videoUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Mirrors the insert bindings: videoKeyId maps to setKeyId, chapter_Id to setChapterVideoId,
      // video_cwareId to setCwareId and audioUrl to setAudiourl.
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoKeyId");
      final int _cursorIndexOfVideoUid = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUid");
      final int _cursorIndexOfChapterVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_Id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfCwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_cwareId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfVideoLen = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLen");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfVideoHDUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoHDUrl");
      final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownload");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfIsExistInDownloadQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "isExistInDownloadQueue");
      final int _cursorIndexOfAudiourl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioUrl");
      final int _cursorIndexOfLiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "liveTime");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "liveStatus");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final CourseWareVideoListBean _result;
      // Same first-row rule as getCourseCwareChapter: extra matches are ignored and no match
      // yields null.
      if(_cursor.moveToFirst()) {
        _result = new CourseWareVideoListBean();
        _result.setKeyId(_cursor.getInt(_cursorIndexOfKeyId));
        final String _tmpVideoUid;
        _tmpVideoUid = _cursor.getString(_cursorIndexOfVideoUid);
        _result.setVideoUid(_tmpVideoUid);
        _result.setChapterVideoId(_cursor.getInt(_cursorIndexOfChapterVideoId));
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        _result.setChapterName(_tmpChapterName);
        final String _tmpCwareId;
        _tmpCwareId = _cursor.getString(_cursorIndexOfCwareId);
        _result.setCwareId(_tmpCwareId);
        _result.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        _result.setVideoName(_tmpVideoName);
        _result.setVideoLen(_cursor.getInt(_cursorIndexOfVideoLen));
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _result.setVideoUrl(_tmpVideoUrl);
        final String _tmpVideoHDUrl;
        _tmpVideoHDUrl = _cursor.getString(_cursorIndexOfVideoHDUrl);
        _result.setVideoHDUrl(_tmpVideoHDUrl);
        _result.setIsDownload(_cursor.getInt(_cursorIndexOfIsDownload));
        final String _tmpDownloadPath;
        _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        _result.setDownloadPath(_tmpDownloadPath);
        _result.setIsExistInDownloadQueue(_cursor.getInt(_cursorIndexOfIsExistInDownloadQueue));
        final String _tmpAudiourl;
        _tmpAudiourl = _cursor.getString(_cursorIndexOfAudiourl);
        _result.setAudiourl(_tmpAudiourl);
        final String _tmpLiveTime;
        _tmpLiveTime = _cursor.getString(_cursorIndexOfLiveTime);
        _result.setLiveTime(_tmpLiveTime);
        _result.setLiveStatus(_cursor.getInt(_cursorIndexOfLiveStatus));
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        _result.setRoomId(_tmpRoomId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a column lookup or a setter
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CourseWareVideoListBean> getCourseWareVideoList(int chapterId, String videoUid) {
    // Filters by chapter_Id and videoUid only, with no courseware id. Rows from different
    // coursewares that share both the chapter number and videoUid are all returned.
    final String _sql = "SELECT * FROM course_video_list WHERE chapter_Id = ? AND videoUid =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // chapterId is bound as a number to the chapter_Id placeholder.
    _statement.bindLong(_argIndex, chapterId);
    _argIndex = 2;
    if (videoUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoKeyId");
      final int _cursorIndexOfVideoUid = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUid");
      final int _cursorIndexOfChapterVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_Id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfCwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_cwareId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfVideoLen = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLen");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfVideoHDUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoHDUrl");
      final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownload");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfIsExistInDownloadQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "isExistInDownloadQueue");
      final int _cursorIndexOfAudiourl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioUrl");
      final int _cursorIndexOfLiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "liveTime");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "liveStatus");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      // Sized to the row count. The result is empty, never null, when nothing matches.
      final List<CourseWareVideoListBean> _result = new ArrayList<CourseWareVideoListBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CourseWareVideoListBean _item;
        _item = new CourseWareVideoListBean();
        _item.setKeyId(_cursor.getInt(_cursorIndexOfKeyId));
        final String _tmpVideoUid;
        _tmpVideoUid = _cursor.getString(_cursorIndexOfVideoUid);
        _item.setVideoUid(_tmpVideoUid);
        _item.setChapterVideoId(_cursor.getInt(_cursorIndexOfChapterVideoId));
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        _item.setChapterName(_tmpChapterName);
        final String _tmpCwareId;
        _tmpCwareId = _cursor.getString(_cursorIndexOfCwareId);
        _item.setCwareId(_tmpCwareId);
        _item.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        _item.setVideoName(_tmpVideoName);
        _item.setVideoLen(_cursor.getInt(_cursorIndexOfVideoLen));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _item.setVideoUrl(_tmpVideoUrl);
        final String _tmpVideoHDUrl;
        _tmpVideoHDUrl = _cursor.getString(_cursorIndexOfVideoHDUrl);
        _item.setVideoHDUrl(_tmpVideoHDUrl);
        _item.setIsDownload(_cursor.getInt(_cursorIndexOfIsDownload));
        final String _tmpDownloadPath;
        _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        _item.setDownloadPath(_tmpDownloadPath);
        _item.setIsExistInDownloadQueue(_cursor.getInt(_cursorIndexOfIsExistInDownloadQueue));
        final String _tmpAudiourl;
        _tmpAudiourl = _cursor.getString(_cursorIndexOfAudiourl);
        _item.setAudiourl(_tmpAudiourl);
        final String _tmpLiveTime;
        _tmpLiveTime = _cursor.getString(_cursorIndexOfLiveTime);
        _item.setLiveTime(_tmpLiveTime);
        _item.setLiveStatus(_cursor.getInt(_cursorIndexOfLiveStatus));
        final String _tmpRoomId;
        _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        _item.setRoomId(_tmpRoomId);
        // Each row becomes its own bean, appended in cursor order, with no sort applied.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when a mapping
      // step throws.
      _cursor.close();
      _statement.release();
    }
  }
}

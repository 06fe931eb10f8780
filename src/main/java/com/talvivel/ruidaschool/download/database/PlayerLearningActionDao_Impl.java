/*
 * Reads and writes the player_learning_action table through Room. Single records are inserted or
 * updated in full by id, and batches are selected, re-marked or deleted by uid and synstatus. Each
 * write calls assertNotSuspendingTransaction, runs in its own transaction on the RoomDatabase
 * given to the constructor, and closes that transaction in a finally block so a failure rolls
 * back. The three bulk statements are built once and shared: each call acquires one, binds,
 * executes and releases it. Both selects turn rows back into PlayerLearningAction through one
 * cursor converter that reads every column by name.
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
 * Room DAO for the player_learning_action table (learning records waiting for upload).
 */
public final class PlayerLearningActionDao_Impl implements PlayerLearningActionDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; all
   * transactions begin and end on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlayerLearningAction> __insertionAdapterOfPlayerLearningAction;

  /**
   * Rewrites every column of the stored row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<PlayerLearningAction> __updateAdapterOfPlayerLearningAction;

  /**
   * Shared statements are reused across calls. Every acquire() must be paired with release(),
   * which the finally blocks in the methods below guarantee even when execution throws.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePlayerActionState;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePlayActionStateForUnRead;

  private final SharedSQLiteStatement __preparedStmtOfDeletePlayActionForState;

  public PlayerLearningActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayerLearningAction = new EntityInsertionAdapter<PlayerLearningAction>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a clashing id fail with a constraint error instead of replacing
        // the row, and the surrounding transaction then rolls back. nullif(?, 0) turns id 0 into
        // NULL so SQLite assigns a fresh id: an entity with id 0 becomes a new row, while one with
        // id 7 is stored under 7.
        return "INSERT OR ABORT INTO `player_learning_action` (`id`,`uid`,`cwareID`,`videoID`,`systimeStart`,`sysTimeEnd`,`videoTimeStart`,`videoTimeEnd`,`speed`,`updateTime`,`videolenth`,`synstatus`,`recordRandom`,`zbType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayerLearningAction value) {
        // Bind indexes 1 to 14 follow the INSERT column list one to one, so a column added to the
        // query needs a bind here at the matching index. Each String getter that returns null is
        // bound as NULL.
        stmt.bindLong(1, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getCwareID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCwareID());
        }
        if (value.getVideoID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoID());
        }
        if (value.getSystimeStart() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSystimeStart());
        }
        if (value.getSysTimeEnd() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSysTimeEnd());
        }
        if (value.getVideoTimeStart() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoTimeStart());
        }
        if (value.getVideoTimeEnd() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoTimeEnd());
        }
        if (value.getSpeed() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSpeed());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUpdateTime());
        }
        if (value.getVideolenth() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVideolenth());
        }
        // synstatus is an int field, bound as a long, so it is never stored as NULL.
        stmt.bindLong(12, value.getSynstatus());
        if (value.getRecordRandom() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRecordRandom());
        }
        if (value.getZbType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getZbType());
        }
      }
    };
    this.__updateAdapterOfPlayerLearningAction = new EntityDeletionOrUpdateAdapter<PlayerLearningAction>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 14 set every column, id included, and parameter 15 selects the row by
        // id. A record whose id matches no row changes nothing.
        return "UPDATE OR ABORT `player_learning_action` SET `id` = ?,`uid` = ?,`cwareID` = ?,`videoID` = ?,`systimeStart` = ?,`sysTimeEnd` = ?,`videoTimeStart` = ?,`videoTimeEnd` = ?,`speed` = ?,`updateTime` = ?,`videolenth` = ?,`synstatus` = ?,`recordRandom` = ?,`zbType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayerLearningAction value) {
        stmt.bindLong(1, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getCwareID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCwareID());
        }
        if (value.getVideoID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoID());
        }
        if (value.getSystimeStart() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSystimeStart());
        }
        if (value.getSysTimeEnd() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSysTimeEnd());
        }
        if (value.getVideoTimeStart() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoTimeStart());
        }
        if (value.getVideoTimeEnd() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoTimeEnd());
        }
        if (value.getSpeed() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSpeed());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUpdateTime());
        }
        if (value.getVideolenth() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVideolenth());
        }
        stmt.bindLong(12, value.getSynstatus());
        if (value.getRecordRandom() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRecordRandom());
        }
        if (value.getZbType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getZbType());
        }
        // Binds the id a second time for the WHERE clause. Left unbound, the parameter would be
        // NULL, and id = NULL matches no row.
        stmt.bindLong(15, value.getId());
      }
    };
    this.__preparedStmtOfUpdatePlayerActionState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Filters only on videoID and cwareID, so every row for that video in that courseware gets
        // the new synstatus, videoTimeEnd and sysTimeEnd, whatever its uid or current state.
        final String _query = "update player_learning_action set synstatus =?,videoTimeEnd = ?,sysTimeEnd = ? where videoID = ? and cwareID =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePlayActionStateForUnRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows of the uid whose synstatus is already 1 are left as they are; every other row of
        // that uid gets the new value.
        final String _query = "update player_learning_action set synstatus =? where uid = ? and synstatus !=1";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePlayActionForState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row of the uid whose synstatus equals the given state exactly.
        final String _query = "Delete from player_learning_action where synstatus=? and uid= ?";
        return _query;
      }
    };
  }

  /**
   * Wraps the single insert in a transaction that is marked successful only after insert returns,
   * so an aborted insert leaves the table unchanged.
   */
  @Override
  public void insertPlayerAction(final PlayerLearningAction info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlayerLearningAction.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as the insert. The changed-row count from handle is dropped, so the
   * caller cannot tell whether any row matched the id.
   */
  @Override
  public void updatePlayerAction(final PlayerLearningAction info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlayerLearningAction.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Arguments are bound in placeholder order, not parameter order: state, videoTimeEnd,
   * sysTimeEnd, videoID, cwareID.
   */
  @Override
  public void updatePlayerActionState(final int state, final String videoID, final String cwareID, final String videoTimeEnd, final String sysTimeEnd) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlayerActionState.acquire();
    _stmt.bindLong(1, state);
    if (videoTimeEnd == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, videoTimeEnd);
    }
    if (sysTimeEnd == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, sysTimeEnd);
    }
    // A null videoID or cwareID is bound as NULL, which an equality test in the WHERE clause never
    // matches, so no row is updated.
    if (videoID == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, videoID);
    }
    if (cwareID == null) {
      _stmt.bindNull(5);
    } else {
      _stmt.bindString(5, cwareID);
    }
    // The statement is bound before the transaction opens, and executeUpdateDelete runs inside it.
    // The finally block ends the transaction first and then releases the shared statement.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePlayerActionState.release(_stmt);
    }
  }

  @Override
  public void updatePlayActionStateForUnRead(final int type, final int state, final String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlayActionStateForUnRead.acquire();
    _stmt.bindLong(1, state);
    // A null uid is bound as NULL, which uid = ? never matches, so nothing is updated.
    if (uid == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePlayActionStateForUnRead.release(_stmt);
    }
  }

  @Override
  public void deletePlayActionForState(final int state, final String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlayActionForState.acquire();
    _stmt.bindLong(1, state);
    // A null uid is bound as NULL, so the delete matches no rows.
    if (uid == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePlayActionForState.release(_stmt);
    }
  }

  @Override
  public List<PlayerLearningAction> getPlayerActionForUid(final String uid, final int state, final int limit) {
    // limit 0,? is SQLite's offset,count form: offset 0 and at most limit rows, so a limit of 20
    // returns up to 20 matching rows. A negative limit means no cap, and with no ORDER BY the rows
    // come back in whatever order SQLite returns them.
    final String _sql = "select * from player_learning_action where uid = ? and  synstatus=? limit 0,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    _statement.bindLong(2, state);
    _statement.bindLong(3, limit);
    __db.assertNotSuspendingTransaction();
    // Runs the bound query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the cursor's row count. No match gives an empty list, never null.
      final List<PlayerLearningAction> _result = new ArrayList<PlayerLearningAction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query object for reuse, even when conversion
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PlayerLearningAction> getPlayerActionForVideoId(final String uid, final String videoID, final String cwareID, final int state, final int limit) {
    // Narrows the uid and synstatus filter to one video in one courseware, using the same offset-0
    // limit form.
    final String _sql = "select * from player_learning_action where uid = ? and videoID = ? and cwareID =? and synstatus=? limit 0,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    if (videoID == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, videoID);
    }
    if (cwareID == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, cwareID);
    }
    _statement.bindLong(4, state);
    _statement.bindLong(5, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PlayerLearningAction> _result = new ArrayList<PlayerLearningAction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks each column up by name, so the column order of SELECT * does not matter, and throws if a
   * column is missing. getString yields null for a NULL column, while getInt on id and synstatus
   * yields 0 for NULL.
   */
  private PlayerLearningAction __entityCursorConverter(Cursor _cursor) {
    final PlayerLearningAction _entity = new PlayerLearningAction();
    _entity.setId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
    _entity.setUid(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "uid")));
    _entity.setCwareID(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "cwareID")));
    _entity.setVideoID(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "videoID")));
    _entity.setSystimeStart(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "systimeStart")));
    _entity.setSysTimeEnd(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "sysTimeEnd")));
    _entity.setVideoTimeStart(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "videoTimeStart")));
    _entity.setVideoTimeEnd(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "videoTimeEnd")));
    _entity.setSpeed(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "speed")));
    _entity.setUpdateTime(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime")));
    _entity.setVideolenth(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "videolenth")));
    _entity.setSynstatus(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "synstatus")));
    _entity.setRecordRandom(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "recordRandom")));
    _entity.setZbType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "zbType")));
    return _entity;
  }
}

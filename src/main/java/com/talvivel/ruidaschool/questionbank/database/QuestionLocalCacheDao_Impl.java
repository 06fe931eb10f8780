/*
 * Persists and reads cached question-paper records in the question_local_cache table of a Room
 * database, one row per QuestionLocalCacheBean across thirteen columns. The constructor builds
 * four reusable statement holders on the same database: an insert-or-replace, a delete by id, an
 * update by id, and a delete by questionUid, createTime and isObjective. The write methods wrap a
 * single statement in a transaction. The read methods bind their filters into a pooled query, copy
 * every column of each row onto a new bean through setters, and free the cursor and query in
 * finally blocks. Each public method first runs Room's guard against being called inside a
 * suspending transaction.
 */
package com.talvivel.ruidaschool.questionbank.database;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuestionLocalCacheDao_Impl implements QuestionLocalCacheDao {
  // The database every statement and query in this class runs against; the adapters below are
  // created over it, so they share its transactions.
  private final RoomDatabase __db;

  // Writes a whole bean with INSERT OR REPLACE; see insertQuestionLocalCacheBean.
  private final EntityInsertionAdapter<QuestionLocalCacheBean> __insertionAdapterOfQuestionLocalCacheBean;

  private final EntityDeletionOrUpdateAdapter<QuestionLocalCacheBean> __deletionAdapterOfQuestionLocalCacheBean;

  private final EntityDeletionOrUpdateAdapter<QuestionLocalCacheBean> __updateAdapterOfQuestionLocalCacheBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestionLocalCacheBean;

  // No SQL runs here; the constructor only creates the four statement holders over __db.
  public QuestionLocalCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestionLocalCacheBean = new EntityInsertionAdapter<QuestionLocalCacheBean>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders map in order to the listed columns, and bind below must fill
        // them in that same order. nullif turns an id of 0 into NULL, so a bean whose id was left
        // at 0 is inserted without a fixed id and, for an integer primary key, SQLite chooses one.
        // OR REPLACE means a row that collides on a unique constraint is deleted and the new row
        // written in its place, instead of the insert failing.
        return "INSERT OR REPLACE INTO `question_local_cache` (`id`,`createTime`,`questionUid`,`isObjective`,`paperName`,`sourceType`,`dataSource`,`totalCount`,`totalScore`,`usedDoQuestionTime`,`modifyTime`,`paperData`,`paperType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionLocalCacheBean value) {
        // String fields are bound with bindNull when absent, because bindString does not accept
        // null. Int fields always go through bindLong, so they are never stored as NULL from here.
        stmt.bindLong(1, value.getId());
        if (value.getCreateTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreateTime());
        }
        if (value.getQuestionUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionUid());
        }
        stmt.bindLong(4, value.getIsObjective());
        if (value.getPaperName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPaperName());
        }
        stmt.bindLong(6, value.getSourceType());
        stmt.bindLong(7, value.getDataSource());
        stmt.bindLong(8, value.getTotalCount());
        if (value.getTotalScore() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTotalScore());
        }
        stmt.bindLong(10, value.getUsedDoQuestionTime());
        if (value.getModifyTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getModifyTime());
        }
        if (value.getPaperData() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPaperData());
        }
        stmt.bindLong(13, value.getPaperType());
      }
    };
    // Deletes by primary key alone. Every other field of the passed bean is ignored, so a bean
    // with a matching id but stale contents still removes the row.
    this.__deletionAdapterOfQuestionLocalCacheBean = new EntityDeletionOrUpdateAdapter<QuestionLocalCacheBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `question_local_cache` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionLocalCacheBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Rewrites every column of the row whose id equals the bean's id.
    this.__updateAdapterOfQuestionLocalCacheBean = new EntityDeletionOrUpdateAdapter<QuestionLocalCacheBean>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders: thirteen for SET and one for the WHERE clause. OR ABORT makes a
        // constraint violation abort this statement with an exception, which in the calling method
        // ends the transaction without marking it successful.
        return "UPDATE OR ABORT `question_local_cache` SET `id` = ?,`createTime` = ?,`questionUid` = ?,`isObjective` = ?,`paperName` = ?,`sourceType` = ?,`dataSource` = ?,`totalCount` = ?,`totalScore` = ?,`usedDoQuestionTime` = ?,`modifyTime` = ?,`paperData` = ?,`paperType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionLocalCacheBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getCreateTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreateTime());
        }
        if (value.getQuestionUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionUid());
        }
        stmt.bindLong(4, value.getIsObjective());
        if (value.getPaperName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPaperName());
        }
        stmt.bindLong(6, value.getSourceType());
        stmt.bindLong(7, value.getDataSource());
        stmt.bindLong(8, value.getTotalCount());
        if (value.getTotalScore() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTotalScore());
        }
        stmt.bindLong(10, value.getUsedDoQuestionTime());
        if (value.getModifyTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getModifyTime());
        }
        if (value.getPaperData() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPaperData());
        }
        stmt.bindLong(13, value.getPaperType());
        // The id is bound twice, at 1 for SET and at 14 for WHERE, so the row keeps its id. If no
        // row has that id, the statement changes nothing and raises no error.
        stmt.bindLong(14, value.getId());
      }
    };
    // One DELETE statement shared across calls. acquire hands it out and release must hand it
    // back, which deleteQuestionLocalCacheBean(String, String, int) does in its finally block.
    this.__preparedStmtOfDeleteQuestionLocalCacheBean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All three conditions must match. A null questionUid or createTime binds NULL, and `=
        // NULL` is never true in SQL, so such a call deletes nothing.
        final String _query = "DELETE FROM question_local_cache WHERE questionUid = ? AND createTime = ? AND isObjective = ?";
        return _query;
      }
    };
  }

  // Saves the bean in its own transaction. setTransactionSuccessful is reached only if insert
  // returns normally, so endTransaction in finally commits on success and rolls back if insert
  // throws.
  @Override
  public void insertQuestionLocalCacheBean(QuestionLocalCacheBean questionLocalCacheBean) {
    // The guard runs before beginTransaction, so a rejected call leaves no transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionLocalCacheBean.insert(questionLocalCacheBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose id equals the bean's id. handle returns the number of rows removed, but
  // the count is dropped here, so a missing row goes unnoticed.
  @Override
  public void deleteQuestionLocalCacheBean(QuestionLocalCacheBean questionLocalCacheBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfQuestionLocalCacheBean.handle(questionLocalCacheBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as the insert, but the update only touches an existing row with the
  // same id and never creates one.
  @Override
  public void updateQuestionLocalCacheBean(QuestionLocalCacheBean questionLocalCacheBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfQuestionLocalCacheBean.handle(questionLocalCacheBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row matching all three keys, which may be zero, one or several rows, inside its
  // own transaction.
  @Override
  public void deleteQuestionLocalCacheBean(String questionUid, String createTime,
      int isObjective) {
    __db.assertNotSuspendingTransaction();
    // Binding comes before beginTransaction because it only fills the shared statement's
    // parameters and touches no data.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuestionLocalCacheBean.acquire();
    int _argIndex = 1;
    if (questionUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionUid);
    }
    _argIndex = 2;
    if (createTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, createTime);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, isObjective);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of deleted rows, which is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release runs after endTransaction and inside finally, so the shared statement is handed
      // back even if the delete throws, and the next acquire can reuse it.
      __preparedStmtOfDeleteQuestionLocalCacheBean.release(_stmt);
    }
  }

  // Returns the first row matching questionUid, createTime and isObjective, or null when there is
  // none.
  @Override
  public QuestionLocalCacheBean getQuestionLocalCacheBean(String questionUid, String createTime,
      int isObjective) {
    // The query has no ORDER BY, so if several rows match, SQL does not fix which one comes first,
    // and the rest are ignored.
    final String _sql = "SELECT * FROM question_local_cache WHERE questionUid = ? AND createTime = ? AND isObjective = ?";
    // Takes a pooled query object sized for three arguments; release in the finally block returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (questionUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionUid);
    }
    _argIndex = 2;
    if (createTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, createTime);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, isObjective);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before any row is read. If the table lacks one
      // of these columns, the lookup throws instead of reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfQuestionUid = CursorUtil.getColumnIndexOrThrow(_cursor, "questionUid");
      final int _cursorIndexOfIsObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "isObjective");
      final int _cursorIndexOfPaperName = CursorUtil.getColumnIndexOrThrow(_cursor, "paperName");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
      final int _cursorIndexOfUsedDoQuestionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "usedDoQuestionTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfPaperData = CursorUtil.getColumnIndexOrThrow(_cursor, "paperData");
      final int _cursorIndexOfPaperType = CursorUtil.getColumnIndexOrThrow(_cursor, "paperType");
      final QuestionLocalCacheBean _result;
      // moveToFirst is false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        _result = new QuestionLocalCacheBean();
        // getString yields null for a NULL column, so absent text fields come back as null; the
        // int fields are read with getInt.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        _result.setQuestionUid(_cursor.getString(_cursorIndexOfQuestionUid));
        _result.setIsObjective(_cursor.getInt(_cursorIndexOfIsObjective));
        _result.setPaperName(_cursor.getString(_cursorIndexOfPaperName));
        _result.setSourceType(_cursor.getInt(_cursorIndexOfSourceType));
        _result.setDataSource(_cursor.getInt(_cursorIndexOfDataSource));
        _result.setTotalCount(_cursor.getInt(_cursorIndexOfTotalCount));
        _result.setTotalScore(_cursor.getString(_cursorIndexOfTotalScore));
        _result.setUsedDoQuestionTime(_cursor.getInt(_cursorIndexOfUsedDoQuestionTime));
        _result.setModifyTime(_cursor.getString(_cursorIndexOfModifyTime));
        _result.setPaperData(_cursor.getString(_cursorIndexOfPaperData));
        _result.setPaperType(_cursor.getInt(_cursorIndexOfPaperType));
      } else {
        // A missing row is signalled only by this null, never by an exception, so callers must
        // check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on both the normal and the exceptional
      // path.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all rows for one questionUid and isObjective, ordered by createTime descending as
  // text.
  @Override
  public List<QuestionLocalCacheBean> getQuestionLocalCacheList(String questionUid,
      int isObjective) {
    // createTime is stored as text, so DESC compares strings character by character. For example,
    // "9" sorts before "10" because '9' is greater than '1', so only fixed-width, zero-padded
    // times come out in time order.
    final String _sql = "SELECT * FROM question_local_cache WHERE questionUid = ? AND isObjective = ? ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (questionUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionUid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, isObjective);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfQuestionUid = CursorUtil.getColumnIndexOrThrow(_cursor, "questionUid");
      final int _cursorIndexOfIsObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "isObjective");
      final int _cursorIndexOfPaperName = CursorUtil.getColumnIndexOrThrow(_cursor, "paperName");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
      final int _cursorIndexOfUsedDoQuestionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "usedDoQuestionTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfPaperData = CursorUtil.getColumnIndexOrThrow(_cursor, "paperData");
      final int _cursorIndexOfPaperType = CursorUtil.getColumnIndexOrThrow(_cursor, "paperType");
      // The list is presized with the row count. It is empty, never null, when nothing matches.
      final List<QuestionLocalCacheBean> _result = new ArrayList<QuestionLocalCacheBean>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once and keeps the
      // ORDER BY sequence in the list.
      while(_cursor.moveToNext()) {
        final QuestionLocalCacheBean _item;
        _item = new QuestionLocalCacheBean();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        _item.setQuestionUid(_cursor.getString(_cursorIndexOfQuestionUid));
        _item.setIsObjective(_cursor.getInt(_cursorIndexOfIsObjective));
        _item.setPaperName(_cursor.getString(_cursorIndexOfPaperName));
        _item.setSourceType(_cursor.getInt(_cursorIndexOfSourceType));
        _item.setDataSource(_cursor.getInt(_cursorIndexOfDataSource));
        _item.setTotalCount(_cursor.getInt(_cursorIndexOfTotalCount));
        _item.setTotalScore(_cursor.getString(_cursorIndexOfTotalScore));
        _item.setUsedDoQuestionTime(_cursor.getInt(_cursorIndexOfUsedDoQuestionTime));
        _item.setModifyTime(_cursor.getString(_cursorIndexOfModifyTime));
        _item.setPaperData(_cursor.getString(_cursorIndexOfPaperData));
        _item.setPaperType(_cursor.getInt(_cursorIndexOfPaperType));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same mapping as the overload above, but filtered on questionUid only, so rows of every
  // isObjective value are returned together, still ordered by createTime descending.
  @Override
  public List<QuestionLocalCacheBean> getQuestionLocalCacheList(String questionUid) {
    // A null questionUid binds NULL, and `questionUid = NULL` is never true, so that call returns
    // an empty list rather than rows whose questionUid is null.
    final String _sql = "SELECT * FROM question_local_cache WHERE questionUid = ? ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (questionUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfQuestionUid = CursorUtil.getColumnIndexOrThrow(_cursor, "questionUid");
      final int _cursorIndexOfIsObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "isObjective");
      final int _cursorIndexOfPaperName = CursorUtil.getColumnIndexOrThrow(_cursor, "paperName");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
      final int _cursorIndexOfUsedDoQuestionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "usedDoQuestionTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfPaperData = CursorUtil.getColumnIndexOrThrow(_cursor, "paperData");
      final int _cursorIndexOfPaperType = CursorUtil.getColumnIndexOrThrow(_cursor, "paperType");
      final List<QuestionLocalCacheBean> _result = new ArrayList<QuestionLocalCacheBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionLocalCacheBean _item;
        _item = new QuestionLocalCacheBean();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        _item.setQuestionUid(_cursor.getString(_cursorIndexOfQuestionUid));
        _item.setIsObjective(_cursor.getInt(_cursorIndexOfIsObjective));
        _item.setPaperName(_cursor.getString(_cursorIndexOfPaperName));
        _item.setSourceType(_cursor.getInt(_cursorIndexOfSourceType));
        _item.setDataSource(_cursor.getInt(_cursorIndexOfDataSource));
        _item.setTotalCount(_cursor.getInt(_cursorIndexOfTotalCount));
        _item.setTotalScore(_cursor.getString(_cursorIndexOfTotalScore));
        _item.setUsedDoQuestionTime(_cursor.getInt(_cursorIndexOfUsedDoQuestionTime));
        _item.setModifyTime(_cursor.getString(_cursorIndexOfModifyTime));
        _item.setPaperData(_cursor.getString(_cursorIndexOfPaperData));
        _item.setPaperType(_cursor.getInt(_cursorIndexOfPaperType));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

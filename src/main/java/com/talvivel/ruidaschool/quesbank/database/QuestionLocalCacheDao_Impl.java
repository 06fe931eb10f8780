/*
 * Stores, finds and removes question-bank cache records in the question_bank_local_cache table of
 * a Room database, mapping each QuestionLocalCacheBean to one row of eighteen columns. The
 * constructor prepares four reusable statements on the shared database handle: an
 * insert-or-replace, a delete by id, an update by id, and a delete keyed on the questionUid,
 * createTime and isObjective triple. Every write method runs its statement inside its own
 * transaction and commits only when the statement returns without throwing. Every read binds its
 * filter values into a pooled query, walks the cursor and copies each column into a new bean
 * through its setters, then closes the cursor and returns the query to its pool.
 */
package com.talvivel.ruidaschool.quesbank.database;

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
 * Holds no row data of its own; every call goes straight to the database, so each bean it returns
 * is a new object built for that call.
 */
public final class QuestionLocalCacheDao_Impl implements QuestionLocalCacheDao {
  /**
   * Database handle shared by every adapter and statement below; each write opens its transaction
   * on it, and each query runs against it.
   */
  private final RoomDatabase __db;

  /**
   * Binds a bean into the INSERT OR REPLACE statement; insertQuestionLocalCacheBean is its only
   * user here.
   */
  private final EntityInsertionAdapter<QuestionLocalCacheBean> __insertionAdapterOfQuestionLocalCacheBean;

  /**
   * Deletes by primary key only; no other field of the bean passed in affects which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<QuestionLocalCacheBean> __deletionAdapterOfQuestionLocalCacheBean;

  /**
   * Rewrites every column of the row whose id matches the bean's id, including id itself, which is
   * set to the value it already has.
   */
  private final EntityDeletionOrUpdateAdapter<QuestionLocalCacheBean> __updateAdapterOfQuestionLocalCacheBean;

  /**
   * One compiled DELETE keyed on questionUid, createTime and isObjective; acquire hands it out and
   * release returns it, so repeated deletes can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestionLocalCacheBean;

  public QuestionLocalCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter takes its SQL from createQuery and calls bind once per bean before executing, so
    // the placeholder list and the bind indices must agree.
    this.__insertionAdapterOfQuestionLocalCacheBean = new EntityInsertionAdapter<QuestionLocalCacheBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which SQLite replaces with a fresh rowid when
        // id is an integer primary key; any other id is written as given, and OR REPLACE first
        // removes a row that already holds it. Example: a new bean with id 0 gets the next rowid,
        // while a bean read back with id 7 overwrites row 7.
        return "INSERT OR REPLACE INTO `question_bank_local_cache` (`id`,`createTime`,`questionUid`,`isObjective`,`paperName`,`sourceType`,`paperTypeName`,`totalCount`,`isVip`,`difficulty`,`totalScore`,`usedDoQuestionTime`,`modifyTime`,`paperData`,`chapterID`,`paperViewID`,`questionID`,`isPaper`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionLocalCacheBean value) {
        // Placeholder positions 1 to 18 follow the column list in the INSERT text; adding,
        // removing or reordering a column means renumbering every bind after it.
        stmt.bindLong(1, value.getId());
        // bindString does not take null, so each nullable text field is checked first and a null
        // is stored as SQL NULL through bindNull.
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
        // Numeric fields are bound with bindLong and have no null branch, so this binder never
        // writes NULL into these columns.
        stmt.bindLong(4, value.getIsObjective());
        if (value.getPaperName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPaperName());
        }
        stmt.bindLong(6, value.getSourceType());
        if (value.getPaperTypeName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPaperTypeName());
        }
        stmt.bindLong(8, value.getTotalCount());
        stmt.bindLong(9, value.getIsVip());
        if (value.getDifficulty() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDifficulty());
        }
        if (value.getTotalScore() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTotalScore());
        }
        stmt.bindLong(12, value.getUsedDoQuestionTime());
        if (value.getModifyTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifyTime());
        }
        if (value.getPaperData() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPaperData());
        }
        if (value.getChapterID() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getChapterID());
        }
        if (value.getPaperViewID() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPaperViewID());
        }
        if (value.getQuestionID() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getQuestionID());
        }
        // isPaper fills the eighteenth and last placeholder; the VALUES list must keep exactly
        // eighteen slots for this index to line up.
        stmt.bindLong(18, value.getIsPaper());
      }
    };
    this.__deletionAdapterOfQuestionLocalCacheBean = new EntityDeletionOrUpdateAdapter<QuestionLocalCacheBean>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so when no row carries that id the delete removes nothing
        // and does not throw.
        return "DELETE FROM `question_bank_local_cache` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionLocalCacheBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfQuestionLocalCacheBean = new EntityDeletionOrUpdateAdapter<QuestionLocalCacheBean>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: a constraint clash, such as giving a unique column a value another row
        // holds, makes the statement throw instead of changing anything.
        return "UPDATE OR ABORT `question_bank_local_cache` SET `id` = ?,`createTime` = ?,`questionUid` = ?,`isObjective` = ?,`paperName` = ?,`sourceType` = ?,`paperTypeName` = ?,`totalCount` = ?,`isVip` = ?,`difficulty` = ?,`totalScore` = ?,`usedDoQuestionTime` = ?,`modifyTime` = ?,`paperData` = ?,`chapterID` = ?,`paperViewID` = ?,`questionID` = ?,`isPaper` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionLocalCacheBean value) {
        // Indices 1 to 18 mirror the SET list in the same order as the insert binder; the id at
        // position 1 sets the column to the value it already has.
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
        if (value.getPaperTypeName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPaperTypeName());
        }
        stmt.bindLong(8, value.getTotalCount());
        stmt.bindLong(9, value.getIsVip());
        if (value.getDifficulty() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDifficulty());
        }
        if (value.getTotalScore() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTotalScore());
        }
        stmt.bindLong(12, value.getUsedDoQuestionTime());
        if (value.getModifyTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModifyTime());
        }
        if (value.getPaperData() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPaperData());
        }
        if (value.getChapterID() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getChapterID());
        }
        if (value.getPaperViewID() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPaperViewID());
        }
        if (value.getQuestionID() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getQuestionID());
        }
        stmt.bindLong(18, value.getIsPaper());
        // Index 19 feeds the WHERE clause, so the id chooses the row to change; a bean whose id
        // matches no row updates nothing.
        stmt.bindLong(19, value.getId());
      }
    };
    // Unlike the entity adapters, which key on id, this statement removes rows by three content
    // columns, so one call can delete several rows.
    this.__preparedStmtOfDeleteQuestionLocalCacheBean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Plain equality on all three columns: a null questionUid or createTime binds NULL, and
        // because NULL = NULL is never true in SQL, such a call deletes no rows.
        final String _query = "DELETE FROM question_bank_local_cache WHERE questionUid = ? AND createTime = ? AND isObjective = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertQuestionLocalCacheBean(QuestionLocalCacheBean bean) {
    // Rejects this blocking call when it is made from inside a suspending Room transaction, before
    // any work starts.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction: setTransactionSuccessful is reached only if insert
    // returns, and endTransaction in finally commits in that case or rolls back if insert threw,
    // leaving the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionLocalCacheBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Two deleteQuestionLocalCacheBean overloads exist: this one takes a bean and deletes by its id,
   * while the other deletes by questionUid, createTime and isObjective.
   */
  @Override
  public void deleteQuestionLocalCacheBean(QuestionLocalCacheBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the delete; its count of removed rows is discarded, so
      // callers cannot tell whether a row existed.
      __deletionAdapterOfQuestionLocalCacheBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateQuestionLocalCacheBean(QuestionLocalCacheBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the count of updated rows is dropped; an UPDATE OR ABORT failure throws
      // here and skips setTransactionSuccessful, so endTransaction rolls back.
      __updateAdapterOfQuestionLocalCacheBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteQuestionLocalCacheBean(String questionUid, String createTime,
      int isObjective) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared compiled statement, or a separate one if another caller holds
    // it now; it must be released, which the finally block does after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuestionLocalCacheBean.acquire();
    // Bind indices follow the placeholder order in the DELETE text. Example: ("u1", "t1", 1) binds
    // 1 to "u1", 2 to "t1" and 3 to 1, removing every row that has exactly those three values.
    int _argIndex = 1;
    // A null argument becomes SQL NULL, which equals nothing, so the delete then removes no rows.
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
    // Binding happens before the transaction begins; only executeUpdateDelete runs inside it, and
    // the row count it returns is not passed back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction in finally, so the statement is handed back whether the
      // delete succeeded or threw.
      __preparedStmtOfDeleteQuestionLocalCacheBean.release(_stmt);
    }
  }

  @Override
  public QuestionLocalCacheBean getQuestionLocalCacheBean(String questionUid, String createTime,
      int isObjective) {
    // There is no ORDER BY or LIMIT, so when several rows share the three values their order is
    // unspecified and only the first one is mapped.
    final String _sql = "SELECT * FROM question_bank_local_cache WHERE questionUid = ? AND createTime = ? AND isObjective = ?";
    // acquire(_sql, 3) takes a pooled query object sized for three arguments; release in the
    // finally block returns it after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Bindings follow placeholder order: questionUid, then createTime, then isObjective; a null
    // string binds NULL and therefore matches no row.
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
    // The false argument asks for the cursor as is, without copying it into memory, and null
    // passes no cancellation signal; the cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws instead of yielding -1, so a schema that drops a column fails here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfQuestionUid = CursorUtil.getColumnIndexOrThrow(_cursor, "questionUid");
      final int _cursorIndexOfIsObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "isObjective");
      final int _cursorIndexOfPaperName = CursorUtil.getColumnIndexOrThrow(_cursor, "paperName");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfPaperTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "paperTypeName");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
      final int _cursorIndexOfUsedDoQuestionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "usedDoQuestionTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfPaperData = CursorUtil.getColumnIndexOrThrow(_cursor, "paperData");
      final int _cursorIndexOfChapterID = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterID");
      final int _cursorIndexOfPaperViewID = CursorUtil.getColumnIndexOrThrow(_cursor, "paperViewID");
      final int _cursorIndexOfQuestionID = CursorUtil.getColumnIndexOrThrow(_cursor, "questionID");
      final int _cursorIndexOfIsPaper = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaper");
      final QuestionLocalCacheBean _result;
      // Only the first row is read; an empty result leaves _result null, which callers must
      // handle.
      if(_cursor.moveToFirst()) {
        // The bean is built empty and filled by setters, so QuestionLocalCacheBean needs a
        // no-argument constructor and a setter for every column read here.
        _result = new QuestionLocalCacheBean();
        // Each setter receives the column of the same name; text columns come back through
        // getString and numeric ones through getInt.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        _result.setQuestionUid(_cursor.getString(_cursorIndexOfQuestionUid));
        _result.setIsObjective(_cursor.getInt(_cursorIndexOfIsObjective));
        _result.setPaperName(_cursor.getString(_cursorIndexOfPaperName));
        _result.setSourceType(_cursor.getInt(_cursorIndexOfSourceType));
        _result.setPaperTypeName(_cursor.getString(_cursorIndexOfPaperTypeName));
        _result.setTotalCount(_cursor.getInt(_cursorIndexOfTotalCount));
        _result.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
        _result.setDifficulty(_cursor.getString(_cursorIndexOfDifficulty));
        _result.setTotalScore(_cursor.getString(_cursorIndexOfTotalScore));
        _result.setUsedDoQuestionTime(_cursor.getInt(_cursorIndexOfUsedDoQuestionTime));
        _result.setModifyTime(_cursor.getString(_cursorIndexOfModifyTime));
        _result.setPaperData(_cursor.getString(_cursorIndexOfPaperData));
        _result.setChapterID(_cursor.getString(_cursorIndexOfChapterID));
        _result.setPaperViewID(_cursor.getString(_cursorIndexOfPaperViewID));
        _result.setQuestionID(_cursor.getString(_cursorIndexOfQuestionID));
        _result.setIsPaper(_cursor.getInt(_cursorIndexOfIsPaper));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both cleanups run in finally even when mapping throws, so neither the cursor nor the
      // pooled query object is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QuestionLocalCacheBean> getQuestionLocalCacheList(String questionUid, int isObjective,
      int isPaper) {
    // Filters on questionUid, isObjective and isPaper and sorts newest first by createTime;
    // createTime is bound as a string, so if it is stored as text the sort compares characters,
    // and "9" would rank above "10".
    final String _sql = "SELECT * FROM question_bank_local_cache WHERE questionUid = ? AND isObjective = ? AND isPaper = ? ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (questionUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionUid);
    }
    _argIndex = 2;
    // isObjective and isPaper are ints bound with bindLong, so only questionUid can be NULL here,
    // and a null questionUid yields an empty list.
    _statement.bindLong(_argIndex, isObjective);
    _argIndex = 3;
    _statement.bindLong(_argIndex, isPaper);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Index lookup happens once per call, not once per row, so the loop below reads every column
      // by position.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfQuestionUid = CursorUtil.getColumnIndexOrThrow(_cursor, "questionUid");
      final int _cursorIndexOfIsObjective = CursorUtil.getColumnIndexOrThrow(_cursor, "isObjective");
      final int _cursorIndexOfPaperName = CursorUtil.getColumnIndexOrThrow(_cursor, "paperName");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfPaperTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "paperTypeName");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
      final int _cursorIndexOfUsedDoQuestionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "usedDoQuestionTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfPaperData = CursorUtil.getColumnIndexOrThrow(_cursor, "paperData");
      final int _cursorIndexOfChapterID = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterID");
      final int _cursorIndexOfPaperViewID = CursorUtil.getColumnIndexOrThrow(_cursor, "paperViewID");
      final int _cursorIndexOfQuestionID = CursorUtil.getColumnIndexOrThrow(_cursor, "questionID");
      final int _cursorIndexOfIsPaper = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaper");
      // The list is presized to the cursor's row count and filled in cursor order, which is the
      // ORDER BY order; no match gives an empty list, never null.
      final List<QuestionLocalCacheBean> _result = new ArrayList<QuestionLocalCacheBean>(_cursor.getCount());
      // The cursor starts before its first row, so moveToNext visits each row exactly once and the
      // loop ends after the last one.
      while(_cursor.moveToNext()) {
        final QuestionLocalCacheBean _item;
        _item = new QuestionLocalCacheBean();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        _item.setQuestionUid(_cursor.getString(_cursorIndexOfQuestionUid));
        _item.setIsObjective(_cursor.getInt(_cursorIndexOfIsObjective));
        _item.setPaperName(_cursor.getString(_cursorIndexOfPaperName));
        _item.setSourceType(_cursor.getInt(_cursorIndexOfSourceType));
        _item.setPaperTypeName(_cursor.getString(_cursorIndexOfPaperTypeName));
        _item.setTotalCount(_cursor.getInt(_cursorIndexOfTotalCount));
        _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
        _item.setDifficulty(_cursor.getString(_cursorIndexOfDifficulty));
        _item.setTotalScore(_cursor.getString(_cursorIndexOfTotalScore));
        _item.setUsedDoQuestionTime(_cursor.getInt(_cursorIndexOfUsedDoQuestionTime));
        _item.setModifyTime(_cursor.getString(_cursorIndexOfModifyTime));
        _item.setPaperData(_cursor.getString(_cursorIndexOfPaperData));
        _item.setChapterID(_cursor.getString(_cursorIndexOfChapterID));
        _item.setPaperViewID(_cursor.getString(_cursorIndexOfPaperViewID));
        _item.setQuestionID(_cursor.getString(_cursorIndexOfQuestionID));
        _item.setIsPaper(_cursor.getInt(_cursorIndexOfIsPaper));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QuestionLocalCacheBean> getQuestionLocalCacheListByPaperType(String questionUid,
      int isObjective, int isPaper, String paperTypeName) {
    // Same filters as the three-argument list query plus an exact match on paperTypeName; a null
    // paperTypeName binds NULL and so returns no rows.
    final String _sql = "SELECT * FROM question_bank_local_cache WHERE questionUid = ? AND isObjective = ? AND isPaper = ? AND paperTypeName = ? ORDER BY createTime DESC";
    // Four slots, bound in SQL placeholder order: questionUid, isObjective, isPaper,
    // paperTypeName.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (questionUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionUid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, isObjective);
    _argIndex = 3;
    _statement.bindLong(_argIndex, isPaper);
    _argIndex = 4;
    if (paperTypeName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paperTypeName);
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
      final int _cursorIndexOfPaperTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "paperTypeName");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
      final int _cursorIndexOfUsedDoQuestionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "usedDoQuestionTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfPaperData = CursorUtil.getColumnIndexOrThrow(_cursor, "paperData");
      final int _cursorIndexOfChapterID = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterID");
      final int _cursorIndexOfPaperViewID = CursorUtil.getColumnIndexOrThrow(_cursor, "paperViewID");
      final int _cursorIndexOfQuestionID = CursorUtil.getColumnIndexOrThrow(_cursor, "questionID");
      final int _cursorIndexOfIsPaper = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaper");
      // Mapping is the same column-by-column copy used by every other query here; when a column is
      // added to the table, all of them must change together.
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
        _item.setPaperTypeName(_cursor.getString(_cursorIndexOfPaperTypeName));
        _item.setTotalCount(_cursor.getInt(_cursorIndexOfTotalCount));
        _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
        _item.setDifficulty(_cursor.getString(_cursorIndexOfDifficulty));
        _item.setTotalScore(_cursor.getString(_cursorIndexOfTotalScore));
        _item.setUsedDoQuestionTime(_cursor.getInt(_cursorIndexOfUsedDoQuestionTime));
        _item.setModifyTime(_cursor.getString(_cursorIndexOfModifyTime));
        _item.setPaperData(_cursor.getString(_cursorIndexOfPaperData));
        _item.setChapterID(_cursor.getString(_cursorIndexOfChapterID));
        _item.setPaperViewID(_cursor.getString(_cursorIndexOfPaperViewID));
        _item.setQuestionID(_cursor.getString(_cursorIndexOfQuestionID));
        _item.setIsPaper(_cursor.getInt(_cursorIndexOfIsPaper));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QuestionLocalCacheBean> getQuestionLocalCacheListByChapterID(String questionUid,
      String chapterID, String isObjective) {
    // The SQL places its placeholders as questionUid, isObjective, chapterID, which differs from
    // this method's parameter order; the binds below follow the SQL, so isObjective goes to 2 and
    // chapterID to 3.
    final String _sql = "SELECT * FROM question_bank_local_cache WHERE questionUid = ? AND isObjective = ? AND chapterID = ? ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (questionUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionUid);
    }
    _argIndex = 2;
    // isObjective arrives as a String and is bound as text, or as NULL when null, in which case no
    // row matches.
    if (isObjective == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isObjective);
    }
    _argIndex = 3;
    // A null chapterID also binds NULL and leaves the result empty.
    if (chapterID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterID);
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
      final int _cursorIndexOfPaperTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "paperTypeName");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
      final int _cursorIndexOfUsedDoQuestionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "usedDoQuestionTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfPaperData = CursorUtil.getColumnIndexOrThrow(_cursor, "paperData");
      final int _cursorIndexOfChapterID = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterID");
      final int _cursorIndexOfPaperViewID = CursorUtil.getColumnIndexOrThrow(_cursor, "paperViewID");
      final int _cursorIndexOfQuestionID = CursorUtil.getColumnIndexOrThrow(_cursor, "questionID");
      final int _cursorIndexOfIsPaper = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaper");
      // Presized list filled in descending createTime order; it is empty, not null, when nothing
      // matches.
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
        _item.setPaperTypeName(_cursor.getString(_cursorIndexOfPaperTypeName));
        _item.setTotalCount(_cursor.getInt(_cursorIndexOfTotalCount));
        _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
        _item.setDifficulty(_cursor.getString(_cursorIndexOfDifficulty));
        _item.setTotalScore(_cursor.getString(_cursorIndexOfTotalScore));
        _item.setUsedDoQuestionTime(_cursor.getInt(_cursorIndexOfUsedDoQuestionTime));
        _item.setModifyTime(_cursor.getString(_cursorIndexOfModifyTime));
        _item.setPaperData(_cursor.getString(_cursorIndexOfPaperData));
        _item.setChapterID(_cursor.getString(_cursorIndexOfChapterID));
        _item.setPaperViewID(_cursor.getString(_cursorIndexOfPaperViewID));
        _item.setQuestionID(_cursor.getString(_cursorIndexOfQuestionID));
        _item.setIsPaper(_cursor.getInt(_cursorIndexOfIsPaper));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QuestionLocalCacheBean> getQuestionLocalCacheList(String questionUid,
      int isObjective) {
    // Two-filter form with no isPaper condition, so rows with either isPaper value but the same
    // questionUid and isObjective come back together, newest createTime first.
    final String _sql = "SELECT * FROM question_bank_local_cache WHERE questionUid = ? AND isObjective = ? ORDER BY createTime DESC";
    // Two argument slots: questionUid at position 1 and isObjective at position 2.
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
      final int _cursorIndexOfPaperTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "paperTypeName");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
      final int _cursorIndexOfUsedDoQuestionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "usedDoQuestionTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfPaperData = CursorUtil.getColumnIndexOrThrow(_cursor, "paperData");
      final int _cursorIndexOfChapterID = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterID");
      final int _cursorIndexOfPaperViewID = CursorUtil.getColumnIndexOrThrow(_cursor, "paperViewID");
      final int _cursorIndexOfQuestionID = CursorUtil.getColumnIndexOrThrow(_cursor, "questionID");
      final int _cursorIndexOfIsPaper = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaper");
      // Each row becomes a new bean, and the list is new per call, so the caller may change it
      // without touching the table.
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
        _item.setPaperTypeName(_cursor.getString(_cursorIndexOfPaperTypeName));
        _item.setTotalCount(_cursor.getInt(_cursorIndexOfTotalCount));
        _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
        _item.setDifficulty(_cursor.getString(_cursorIndexOfDifficulty));
        _item.setTotalScore(_cursor.getString(_cursorIndexOfTotalScore));
        _item.setUsedDoQuestionTime(_cursor.getInt(_cursorIndexOfUsedDoQuestionTime));
        _item.setModifyTime(_cursor.getString(_cursorIndexOfModifyTime));
        _item.setPaperData(_cursor.getString(_cursorIndexOfPaperData));
        _item.setChapterID(_cursor.getString(_cursorIndexOfChapterID));
        _item.setPaperViewID(_cursor.getString(_cursorIndexOfPaperViewID));
        _item.setQuestionID(_cursor.getString(_cursorIndexOfQuestionID));
        _item.setIsPaper(_cursor.getInt(_cursorIndexOfIsPaper));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QuestionLocalCacheBean> getQuestionLocalPaperCacheList(String questionUid,
      String paperTypeName, int isObjective) {
    // isPaper is fixed to 1 in the SQL text instead of being bound, so only rows stored with
    // isPaper 1 are returned; the placeholders are questionUid, paperTypeName, isObjective, which
    // here matches the parameter order.
    final String _sql = "SELECT * FROM question_bank_local_cache WHERE questionUid = ? AND paperTypeName = ? AND isPaper = 1 AND isObjective = ? ORDER BY createTime DESC";
    // Three slots for the three placeholders; the literal 1 needs none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (questionUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionUid);
    }
    _argIndex = 2;
    // A null paperTypeName binds NULL, which equals nothing, so the list comes back empty.
    if (paperTypeName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paperTypeName);
    }
    _argIndex = 3;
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
      final int _cursorIndexOfPaperTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "paperTypeName");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
      final int _cursorIndexOfUsedDoQuestionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "usedDoQuestionTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfPaperData = CursorUtil.getColumnIndexOrThrow(_cursor, "paperData");
      final int _cursorIndexOfChapterID = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterID");
      final int _cursorIndexOfPaperViewID = CursorUtil.getColumnIndexOrThrow(_cursor, "paperViewID");
      final int _cursorIndexOfQuestionID = CursorUtil.getColumnIndexOrThrow(_cursor, "questionID");
      final int _cursorIndexOfIsPaper = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaper");
      // Rows are copied in the order the cursor gives, newest createTime first; the list is empty,
      // not null, when nothing matches.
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
        _item.setPaperTypeName(_cursor.getString(_cursorIndexOfPaperTypeName));
        _item.setTotalCount(_cursor.getInt(_cursorIndexOfTotalCount));
        _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
        _item.setDifficulty(_cursor.getString(_cursorIndexOfDifficulty));
        _item.setTotalScore(_cursor.getString(_cursorIndexOfTotalScore));
        _item.setUsedDoQuestionTime(_cursor.getInt(_cursorIndexOfUsedDoQuestionTime));
        _item.setModifyTime(_cursor.getString(_cursorIndexOfModifyTime));
        _item.setPaperData(_cursor.getString(_cursorIndexOfPaperData));
        _item.setChapterID(_cursor.getString(_cursorIndexOfChapterID));
        _item.setPaperViewID(_cursor.getString(_cursorIndexOfPaperViewID));
        _item.setQuestionID(_cursor.getString(_cursorIndexOfQuestionID));
        _item.setIsPaper(_cursor.getInt(_cursorIndexOfIsPaper));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed in finally, so an exception while mapping still releases
      // both.
      _cursor.close();
      _statement.release();
    }
  }
}

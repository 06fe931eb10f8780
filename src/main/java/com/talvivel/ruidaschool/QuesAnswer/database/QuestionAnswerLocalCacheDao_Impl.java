/*
 * Implements the question-answer local cache DAO on a Room database with two tables,
 * question_answer_history and question_answer_drafts. The constructor builds each insert adapter,
 * delete adapter and shared statement once. Every write method then runs one adapter call or
 * statement execution inside its own transaction, and every read runs one query and maps the
 * cursor rows into beans. All methods block the calling thread and first assert that they are not
 * inside a suspending transaction.
 */
package com.talvivel.ruidaschool.QuesAnswer.database;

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
public final class QuestionAnswerLocalCacheDao_Impl implements QuestionAnswerLocalCacheDao {
  // The database used by every adapter and statement below; each method begins and ends its
  // transaction on it.
  private final RoomDatabase __db;

  // Writes history rows with INSERT OR REPLACE, so a bean whose key clashes with an existing row
  // overwrites that row instead of failing.
  private final EntityInsertionAdapter<QuestionAnswerHistoryBean> __insertionAdapterOfQuestionAnswerHistoryBean;

  private final EntityInsertionAdapter<QuestionAnswerDraftsBean> __insertionAdapterOfQuestionAnswerDraftsBean;

  private final EntityDeletionOrUpdateAdapter<QuestionAnswerHistoryBean> __deletionAdapterOfQuestionAnswerHistoryBean;

  private final EntityDeletionOrUpdateAdapter<QuestionAnswerDraftsBean> __deletionAdapterOfQuestionAnswerDraftsBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllHistoryBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLastHistoryBean;

  private final SharedSQLiteStatement __preparedStmtOfUpdateQuestionAnswerDraftBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDraftById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLastDraftsBean;

  public QuestionAnswerLocalCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestionAnswerHistoryBean = new EntityInsertionAdapter<QuestionAnswerHistoryBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL instead of an id of 0, which leaves the id to the table's key
        // handling. Any other id, such as 7, is written as given, and OR REPLACE then overwrites
        // an existing row 7 on conflict.
        return "INSERT OR REPLACE INTO `question_answer_history` (`id`,`createTime`,`questionAnswerUid`,`searchContent`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionAnswerHistoryBean value) {
        // Bind indexes follow the column order in the query above. Each string field is bound as
        // SQL NULL when the bean holds null, because bindString is never called with a null value.
        stmt.bindLong(1, value.getId());
        if (value.getCreateTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreateTime());
        }
        if (value.getQuestionAnswerUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionAnswerUid());
        }
        if (value.getSearchContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSearchContent());
        }
      }
    };
    // Works the same way as the history adapter but covers five columns, including queAnswerId and
    // draftsContent.
    this.__insertionAdapterOfQuestionAnswerDraftsBean = new EntityInsertionAdapter<QuestionAnswerDraftsBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `question_answer_drafts` (`id`,`createTime`,`questionAnswerUid`,`queAnswerId`,`draftsContent`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionAnswerDraftsBean value) {
        // Index 1 is the id that nullif treats specially; indexes 2 to 5 follow the column list in
        // the query.
        stmt.bindLong(1, value.getId());
        if (value.getCreateTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreateTime());
        }
        if (value.getQuestionAnswerUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionAnswerUid());
        }
        if (value.getQueAnswerId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQueAnswerId());
        }
        if (value.getDraftsContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDraftsContent());
        }
      }
    };
    // Deletes by id alone. The bean's other fields are ignored, so a bean with outdated content
    // but the right id still removes the row.
    this.__deletionAdapterOfQuestionAnswerHistoryBean = new EntityDeletionOrUpdateAdapter<QuestionAnswerHistoryBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `question_answer_history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionAnswerHistoryBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Deletes a draft by id in the same way as the history delete adapter.
    this.__deletionAdapterOfQuestionAnswerDraftsBean = new EntityDeletionOrUpdateAdapter<QuestionAnswerDraftsBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `question_answer_drafts` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionAnswerDraftsBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // A reusable statement that empties the history table with no WHERE clause.
    this.__preparedStmtOfDeleteAllHistoryBean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM question_answer_history";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLastHistoryBean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every history row whose createTime equals the table's smallest createTime. If
        // two rows share the oldest value, both go. On an empty table the subquery yields NULL,
        // nothing matches, and nothing is deleted.
        final String _query = "DELETE FROM question_answer_history where createTime =(select min(createTime) from question_answer_history)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateQuestionAnswerDraftBean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter order is content, then createTime, then id. updateQuestionAnswerDraftBean must
        // bind in exactly this order.
        final String _query = "UPDATE question_answer_drafts SET draftsContent= ?,createTime= ?  WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDraftById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM question_answer_drafts where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLastDraftsBean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses the same oldest-createTime rule as the history version, and ties are removed
        // together. It applies across all drafts, not per questionAnswerUid.
        final String _query = "DELETE FROM question_answer_drafts where createTime =(select min(createTime) from question_answer_drafts)";
        return _query;
      }
    };
  }

  @Override
  public void insertQuestionAnswerHistoryBean(QuestionAnswerHistoryBean userBean) {
    // If insert throws, setTransactionSuccessful is skipped, and endTransaction in finally rolls
    // the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionAnswerHistoryBean.insert(userBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertQuestionAnswerDraftBean(QuestionAnswerDraftsBean questionAnswerDraftsBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionAnswerDraftsBean.insert(questionAnswerDraftsBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHistoryBean(QuestionAnswerHistoryBean userBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the bean's id and runs the delete. An id that matches no row deletes nothing
      // and raises no error.
      __deletionAdapterOfQuestionAnswerHistoryBean.handle(userBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDraftBean(QuestionAnswerDraftsBean userBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfQuestionAnswerDraftsBean.handle(userBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllHistoryBean() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released only after
    // endTransaction. It therefore stays reserved for this call until the write has finished,
    // including when the write throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllHistoryBean.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllHistoryBean.release(_stmt);
    }
  }

  @Override
  public void deleteLastHistoryBean() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLastHistoryBean.acquire();
    __db.beginTransaction();
    try {
      // The number of affected rows is discarded, so callers cannot tell how many history rows
      // were removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLastHistoryBean.release(_stmt);
    }
  }

  @Override
  public void updateQuestionAnswerDraftBean(String content, int id, String createTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuestionAnswerDraftBean.acquire();
    // The method takes id before createTime, but the query expects createTime second and id third,
    // so indexes are assigned explicitly here.
    int _argIndex = 1;
    if (content == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, content);
    }
    _argIndex = 2;
    if (createTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, createTime);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // If no draft has this id, no rows change and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateQuestionAnswerDraftBean.release(_stmt);
    }
  }

  @Override
  public void deleteDraftById(int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftById.acquire();
    int _argIndex = 1;
    // The id is the only argument and fills the single placeholder in the delete.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDraftById.release(_stmt);
    }
  }

  @Override
  public void deleteLastDraftsBean() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLastDraftsBean.acquire();
    __db.beginTransaction();
    try {
      // Runs the oldest-draft delete in its own transaction; several rows may go if they share the
      // minimum createTime.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLastDraftsBean.release(_stmt);
    }
  }

  @Override
  public List<QuestionAnswerHistoryBean> getHistoryList() {
    // Returns all history rows, newest createTime first.
    final String _sql = "SELECT * FROM question_answer_history order by createTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Executes the query directly on the database. The cursor and the pooled query object are both
    // released in finally, even if mapping a row throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop, so the column order of SELECT *
      // does not matter. A missing column throws instead of returning a wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfQuestionAnswerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "questionAnswerUid");
      final int _cursorIndexOfSearchContent = CursorUtil.getColumnIndexOrThrow(_cursor, "searchContent");
      // The list is sized to the row count. An empty table yields an empty list, never null.
      final List<QuestionAnswerHistoryBean> _result = new ArrayList<QuestionAnswerHistoryBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionAnswerHistoryBean _item;
        _item = new QuestionAnswerHistoryBean();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCreateTime;
        // getString returns null for a NULL column, so string fields in the returned beans may be
        // null.
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpQuestionAnswerUid;
        _tmpQuestionAnswerUid = _cursor.getString(_cursorIndexOfQuestionAnswerUid);
        _item.setQuestionAnswerUid(_tmpQuestionAnswerUid);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _item.setSearchContent(_tmpSearchContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getHistoryCount() {
    final String _sql = "select count (*) from question_answer_history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always returns exactly one row. The else branch only guards the case where the
      // cursor cannot move to it.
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
  public List<QuestionAnswerDraftsBean> getDraftList(String questionAnswerUid) {
    // Filters drafts by one questionAnswerUid, newest first. A null uid is bound as NULL, and
    // since NULL = NULL is not true in SQL, it returns an empty list.
    final String _sql = "SELECT * FROM question_answer_drafts where questionAnswerUid= ? order by createTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (questionAnswerUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionAnswerUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolves the five draft columns by name once, as in getHistoryList.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfQuestionAnswerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "questionAnswerUid");
      final int _cursorIndexOfQueAnswerId = CursorUtil.getColumnIndexOrThrow(_cursor, "queAnswerId");
      final int _cursorIndexOfDraftsContent = CursorUtil.getColumnIndexOrThrow(_cursor, "draftsContent");
      // Each row becomes a fresh bean with all five fields copied from the cursor, so changing a
      // returned bean does not touch the table.
      final List<QuestionAnswerDraftsBean> _result = new ArrayList<QuestionAnswerDraftsBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionAnswerDraftsBean _item;
        _item = new QuestionAnswerDraftsBean();
        final int _tmpId;
        // The id is read as an int, the same type that the delete and update methods take as their
        // id argument.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpQuestionAnswerUid;
        _tmpQuestionAnswerUid = _cursor.getString(_cursorIndexOfQuestionAnswerUid);
        _item.setQuestionAnswerUid(_tmpQuestionAnswerUid);
        final String _tmpQueAnswerId;
        _tmpQueAnswerId = _cursor.getString(_cursorIndexOfQueAnswerId);
        _item.setQueAnswerId(_tmpQueAnswerId);
        final String _tmpDraftsContent;
        _tmpDraftsContent = _cursor.getString(_cursorIndexOfDraftsContent);
        _item.setDraftsContent(_tmpDraftsContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getDraftsCount() {
    // Counts every draft regardless of questionAnswerUid, the same scope that deleteLastDraftsBean
    // uses.
    final String _sql = "select count (*) from question_answer_drafts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The single count row is read from column 0. The result is 0 only on an empty table or if
      // no row is returned.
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
}

/*
 * Stores and reads per-uid string entries in the Room table qx_cache_data. Both inserts and the
 * delete run inside a transaction that commits only if the statement finishes without throwing.
 * The insert and delete statements are shared compiled statements, acquired before binding and
 * released in a finally block. The read and the delete both pick rows for one uid in ascending id
 * order, capped at 100, so a caller can read a batch and then drop the same batch.
 */
package com.talvivel.ruidaschool.study.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class QxCacheDaoImpl implements QxCacheDao {
  /**
   * The database every method checks with assertNotSuspendingTransaction and wraps in a
   * transaction.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter<QxCache> insertionAdapter;

  private final SharedSQLiteStatement insertStatement;

  private final SharedSQLiteStatement deleteStatement;

  public QxCacheDaoImpl(RoomDatabase database) {
    this.db = database;
    this.insertionAdapter = new EntityInsertionAdapter<QxCache>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a new row id. Any other id
        // replaces the row that has it: id 0 adds a row, id 7 overwrites row 7.
        return "INSERT OR REPLACE INTO `qx_cache_data` (`id`,`qxCacheUid`,`qxCacheData`,`exparam`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QxCache value) {
        stmt.bindLong(1, value.getId());
        // bindString does not accept null, so each nullable text field is bound as SQL NULL
        // instead.
        if (value.getQxCacheUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQxCacheUid());
        }
        if (value.getQxCacheData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQxCacheData());
        }
        if (value.getExparam() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExparam());
        }
      }
    };
    this.insertStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Only uid and data are set here. id and exparam are left to the table's defaults.
        final String _query = "INSERT INTO qx_cache_data (qxCacheUid, qxCacheData) VALUES (?, ?)";
        return _query;
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // "limit 0,100" means offset 0 and count 100, so the subselect takes the 100 lowest ids of
        // the uid. With 250 rows, 150 remain. With fewer than 100 rows, all are removed.
        final String _query = "DELETE FROM qx_cache_data WHERE id in (SELECT id FROM qx_cache_data WHERE qxCacheUid = ? order by id asc limit 0,100)";
        return _query;
      }
    };
  }

  @Override
  public void insertCache(QxCache qxCache) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapter.insert(qxCache);
      // The transaction commits only if it is marked successful before endTransaction. If the
      // insert throws, endTransaction rolls it back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertCacheData(String uid, String data) {
    db.assertNotSuspendingTransaction();
    // The shared statement must be bound after acquire and released in the finally block, so the
    // next caller can reuse it.
    final SupportSQLiteStatement _stmt = insertStatement.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (data == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, data);
    }
    db.beginTransaction();
    try {
      _stmt.executeInsert();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      insertStatement.release(_stmt);
    }
  }

  @Override
  public void deleteCacheByUid(String uid) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    db.beginTransaction();
    try {
      // The count of deleted rows is discarded. A uid with no rows deletes nothing and does not
      // fail.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public List<String> queryCacheDataByUid(String uid) {
    // This uses the same order and limit as the delete. If the uid's rows do not change between
    // the calls, a later deleteCacheByUid removes exactly the rows returned here.
    final String _sql = "SELECT qxCacheData FROM qx_cache_data WHERE qxCacheUid = ? order by id asc limit 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // The cursor's row count sizes the list up front.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A NULL qxCacheData becomes a null element, so the returned list can hold nulls.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

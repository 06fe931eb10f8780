/*
 * Stores and reads search-history rows in the search_history table through a RoomDatabase. The
 * constructor builds three statement adapters, one each for insert, delete and update. Each write
 * method wraps its adapter call in its own transaction and marks it successful only after the call
 * returns, so a thrown exception rolls the write back. findByType runs a one-argument SELECT and
 * maps each cursor row into a new SearchHistoryBean. Bean fields map to the columns id,
 * createTime, history and searchType, bound in that order.
 */
package com.talvivel.ruidaschool.search.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  /**
   * Shared by every adapter and by findByType; each write method opens and ends its own
   * transaction on it.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<SearchHistoryBean> __insertionAdapterOfSearchHistoryBean;

  private final EntityDeletionOrUpdateAdapter<SearchHistoryBean> __deletionAdapterOfSearchHistoryBean;

  private final EntityDeletionOrUpdateAdapter<SearchHistoryBean> __updateAdapterOfSearchHistoryBean;

  public SearchHistoryDaoImpl(RoomDatabase database) {
    this.database = database;
    this.__insertionAdapterOfSearchHistoryBean = new EntityInsertionAdapter<SearchHistoryBean>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a bean whose id already exists overwrite that row. nullif(?, 0)
        // sends an id of 0 as NULL, so a fresh bean with id 0 does not overwrite a row keyed 0.
        return "INSERT OR REPLACE INTO `search_history` (`id`,`createTime`,`history`,`searchType`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryBean value) {
        stmt.bindLong(1, value.getId());
        // Null fields go through bindNull because Android's bindString rejects a null value;
        // columns 3 and 4 repeat the same pattern.
        if (value.getCreateTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreateTime());
        }
        if (value.getHistory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHistory());
        }
        if (value.getSearchType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSearchType());
        }
      }
    };
    this.__deletionAdapterOfSearchHistoryBean = new EntityDeletionOrUpdateAdapter<SearchHistoryBean>(database) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the bean's other fields have no effect on which row is
        // removed.
        return "DELETE FROM `search_history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSearchHistoryBean = new EntityDeletionOrUpdateAdapter<SearchHistoryBean>(database) {
      @Override
      public String createQuery() {
        // The id is bound twice: position 1 sets it to itself and position 5 picks the row, so a
        // bean whose id matches no row changes nothing.
        return "UPDATE OR ABORT `search_history` SET `id` = ?,`createTime` = ?,`history` = ?,`searchType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getCreateTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreateTime());
        }
        if (value.getHistory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHistory());
        }
        if (value.getSearchType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSearchType());
        }
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void insert(final SearchHistoryBean insertEntity) {
    // Fails fast when called inside a suspending transaction. If insert throws,
    // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the write
    // back.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.__insertionAdapterOfSearchHistoryBean.insert(insertEntity);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<SearchHistoryBean> insertList) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The whole list goes into one transaction, so a failure partway through leaves none of it
      // stored.
      this.__insertionAdapterOfSearchHistoryBean.insert(insertList);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void delete(final SearchHistoryBean deleteEntity) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.__deletionAdapterOfSearchHistoryBean.handle(deleteEntity);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void delete(final List<SearchHistoryBean> deleteList) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Each bean is deleted by its id within the single transaction; an empty list commits with
      // no change.
      this.__deletionAdapterOfSearchHistoryBean.handleMultiple(deleteList);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void update(final SearchHistoryBean updateEntity) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.__updateAdapterOfSearchHistoryBean.handle(updateEntity);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<SearchHistoryBean> findByType(final String type) {
    // Rows come back newest first by createTime, which is written as a string, so the order is
    // that string's sort order.
    final String _sql = "SELECT * FROM search_history WHERE searchType = ? ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, and searchType = NULL is never true in SQL, so a null type always
    // yields an empty list.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // rather than during mapping.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
      final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(_cursor, "searchType");
      // Sized to the row count so the list does not grow while it fills.
      final List<SearchHistoryBean> _result = new ArrayList<SearchHistoryBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchHistoryBean _item;
        _item = new SearchHistoryBean();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpHistory;
        _tmpHistory = _cursor.getString(_cursorIndexOfHistory);
        _item.setHistory(_tmpHistory);
        final String _tmpSearchType;
        _tmpSearchType = _cursor.getString(_cursorIndexOfSearchType);
        _item.setSearchType(_tmpSearchType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both return and exception: the cursor is closed and the pooled statement is
      // released for reuse.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Abstract base around one SQLiteDatabase handle that subclasses open through openDatabase. Each
 * public operation first calls getDatabase, which reuses the cached handle only while it is open
 * and writable and otherwise asks the subclass to reopen it. The write helpers skip a null or
 * read-only handle. Any exception from the underlying call is logged and swallowed, so callers get
 * a default value (0, an empty cursor, or true/false) instead of an exception.
 */
package com.obdera.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.obdera.dlconfig.util.log.Logger;

public abstract class BaseDatabase {

  private static String logTag = "DatabaseUtil";
  /**
   * Column names for the zero-row MatrixCursor that query returns when the read cannot run, so
   * callers receive a cursor rather than null on failure.
   */
  public String[] emptyColumns = new String[] {"default"};
  /**
   * getDatabase returns whatever openDatabase leaves in this field, and reuses it only while it is
   * open and writable.
   */
  protected SQLiteDatabase database = null;

  /**
   * A read-only or closed handle triggers openDatabase just like a null one. A failed open is only
   * logged, so the return may still be null or closed, which is why the callers below test for
   * null.
   */
  public SQLiteDatabase getDatabase() {
    try {
      if (database != null && database.isOpen() && !database.isReadOnly()) {
        return database;
      }
      openDatabase();
    } catch (SQLiteException e) {
      Logger.debug(logTag, e.toString());
      e.printStackTrace();
    } catch (IllegalStateException e) {
      Logger.debug(logTag, e.toString());
      e.printStackTrace();
    } catch (Exception e) {
      Logger.debug(logTag, e.toString());
      e.printStackTrace();
    }
    if (database == null || !database.isOpen()) {
      Logger.debug(logTag, "数据库实例为空或未打开");
    }
    return database;
  }

  // 打开数据库
  public abstract void openDatabase();

  /**
   * Returns the number of affected rows. It returns 0 when the handle is null or read-only or when
   * the delete throws, so 0 cannot tell a failure from a where clause that matched nothing.
   */
  public int delete(String table, String whereClause, String[] whereArgs) {
    int count = 0;
    SQLiteDatabase db = getDatabase();
    if (db != null && !db.isReadOnly()) {
      try {
        count = db.delete(table, whereClause, whereArgs);
      } catch (SQLiteException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (IllegalStateException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (Exception e) {
        logError(e.toString());
        e.printStackTrace();
      }
    }
    return count;
  }

  private void logError(String errinfo) {
    Logger.debug(logTag, errinfo);
  }

  /**
   * SQLiteDatabase.insert returns the new row id, or -1 when it fails without throwing. A skipped
   * or throwing insert yields the initial 0 here instead.
   */
  public long insert(String table, String nullColumnHack, ContentValues values) {
    long id = 0;
    SQLiteDatabase db = getDatabase();
    if (db != null && !db.isReadOnly()) {
      try {
        id = db.insert(table, nullColumnHack, values);
      } catch (SQLiteException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (IllegalStateException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (Exception e) {
        logError(e.toString());
        e.printStackTrace();
      }
    }
    return id;
  }

  /**
   * Same result rule as delete: 0 covers a skipped write, a thrown error and a where clause
   * matching no rows.
   */
  public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
    int count = 0;
    SQLiteDatabase db = getDatabase();
    if (db != null && !db.isReadOnly()) {
      try {
        count = db.update(table, values, whereClause, whereArgs);
      } catch (SQLiteException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (IllegalStateException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (Exception e) {
        logError(e.toString());
        e.printStackTrace();
      }
    }
    return count;
  }

  /**
   * Unlike the write helpers, this does not skip a read-only handle, since rawQuery only reads.
   * The caller owns whichever cursor comes back, including the empty fallback, and must close it.
   */
  public Cursor query(String queryString, String[] args) {
    SQLiteDatabase db = getDatabase();
    if (db != null) {
      try {
        return db.rawQuery(queryString, args);
      } catch (SQLiteException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (IllegalStateException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (Exception e) {
        logError(e.toString());
        e.printStackTrace();
      }
    }
    return new MatrixCursor(emptyColumns);
  }

  /**
   * Failures are only logged. A caller that needs to know whether the statement ran should use
   * tryExecSqlWithArgs.
   */
  public void execSqlWithArgs(String sql, Object[] bindArgs) {
    SQLiteDatabase db = getDatabase();
    if (db != null && !db.isReadOnly()) {
      try {
        db.execSQL(sql, bindArgs);
      } catch (SQLiteException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (IllegalStateException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (Exception e) {
        logError(e.toString());
        e.printStackTrace();
      }
    }
  }

  public void execSql(String sql) {
    SQLiteDatabase db = getDatabase();
    if (db != null && !db.isReadOnly()) {
      try {
        db.execSQL(sql);
      } catch (SQLiteException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (IllegalStateException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (Exception e) {
        logError(e.toString());
        e.printStackTrace();
      }
    }
  }

  /**
   * Callers follow the SQLiteDatabase protocol: beginTransaction, then setTransactionSuccessful
   * after the work, then endTransaction, which commits only if the transaction was marked
   * successful and otherwise rolls back. None of the three transaction methods skips a read-only
   * handle.
   */
  public void beginTransaction() {
    SQLiteDatabase db = getDatabase();
    if (db != null) {
      try {
        db.beginTransaction();
      } catch (IllegalStateException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (SQLiteException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (Exception e) {
        logError(e.toString());
        e.printStackTrace();
      }
    }
  }

  public void endTransaction() {
    SQLiteDatabase db = getDatabase();
    if (db != null) {
      try {
        db.endTransaction();
      } catch (IllegalStateException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (SQLiteException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (Exception e) {
        logError(e.toString());
        e.printStackTrace();
      }
    }
  }

  /**
   * SQLiteDatabase throws IllegalStateException when no transaction is in progress on the thread;
   * here that is caught and only logged.
   */
  public void setTransactionSuccessful() {
    SQLiteDatabase db = getDatabase();
    if (db != null) {
      try {
        db.setTransactionSuccessful();
      } catch (IllegalStateException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (SQLiteException e) {
        logError(e.toString());
        e.printStackTrace();
      } catch (Exception e) {
        logError(e.toString());
        e.printStackTrace();
      }
    }
  }

  /**
   * Empty by default; subclasses may override it.
   */
  public void onDatabaseOpened() {

  }

  // 数据库不可写时不执行并返回true，只有执行出错时返回false
  public boolean tryExecSqlWithArgs(String sql, Object[] bindArgs) {
    // A skipped statement also returns true, so true only means nothing failed, not that the
    // statement ran.
    SQLiteDatabase db = getDatabase();
    if ((db != null) && (!db.isReadOnly())) {
      try {
        db.execSQL(sql, bindArgs);
      } catch (SQLiteException e) {
        logError(e.toString());
        e.printStackTrace();
        return false;
      } catch (IllegalArgumentException e) {
        logError(e.toString());
        e.printStackTrace();
        return false;
      } catch (IllegalStateException e) {
        logError(e.toString());
        e.printStackTrace();
        return false;
      } catch (Exception e) {
        logError(e.toString());
        e.printStackTrace();
        return false;
      }
    }
    return true;
  }

  // 数据库不可写时不执行并返回true，只有执行出错时返回false
  public boolean tryExecSql(String sql) {
    // Same result rule as tryExecSqlWithArgs, for statements without bind arguments.
    SQLiteDatabase db = getDatabase();
    if ((db != null) && (!db.isReadOnly())) {
      try {
        db.execSQL(sql);
      } catch (SQLiteException e) {
        logError(e.toString());
        e.printStackTrace();
        return false;
      } catch (IllegalStateException e) {
        logError(e.toString());
        e.printStackTrace();
        return false;
      } catch (Exception e) {
        logError(e.toString());
        e.printStackTrace();
        return false;
      }
    }
    return true;
  }
}

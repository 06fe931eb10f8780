/*
 * Wraps a SQLiteDatabase handle, reopening it through the subclass's openDatabase whenever it is
 * missing, closed or read-only, and turns each SQLite failure into a log line and a neutral return
 * value. Each helper first calls getDatabase; the write helpers then give up when the handle is
 * null or read-only, while query and the transaction calls need only a non-null handle. Failures
 * come back as 0, false, nothing, or an empty cursor instead of as exceptions, so callers must
 * check return values to notice them.
 */
package com.obdera.dlconfig.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/**
 * 类描述：DatabaseAccessor是封装数据库所有操作方法的类。DatabaseAccessor是抽象类，<br/>
 * 1、当需要使用某默认数据库执行数据库操作时，请继承该类进行使用<br/>
 * 2、需要用到默认数据库中的表时，请继承该类<br/>
 * 如需要在其它数据库中使用相同操作时，可继承该类<br/>
 */
public abstract class DatabaseAccessor {
    private static String TAG = "DatabaseUtil";

    /**
     * This class never assigns it; the subclass's openDatabase has to, otherwise getDatabase
     * returns null and every helper takes its empty path.
     */
    protected SQLiteDatabase database = null;

    /**
     * Column names for the empty fallback cursor that query returns on failure; the field is
     * public, so replacing it changes that cursor's columns.
     */
    public String[] defaultColumns = new String[]{"default"};


    /**
     * 获得当前使用的数据库，如果没有，则打开
     *
     * @return 数据库的实例
     */
    public SQLiteDatabase getDatabase() {
        // Exceptions from openDatabase are printed and dropped, so the handle may still be null or
        // closed afterwards.
        try {
            /**
             *数据库的实例为空、未打开或只读则初始化
             */
            if (database == null || !database.isOpen() || database.isReadOnly()) {
                openDatabase();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This check only logs; the null or closed handle is still returned, and each caller
        // handles it.
        if (database == null || !database.isOpen()) {
            Log.e(TAG, "数据库实例为空或未打开");
        }
        return database;
    }

    public void release() {
    }



    /**
     * getDatabase calls this whenever the current handle is null, closed or read-only.
     */
    public abstract void openDatabase();

    public int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        // A read-only handle is treated like a missing one. Nothing is deleted and 0 is returned,
        // the same value as a delete that matched no rows, so the two cases look alike.
        if (db == null || db.isReadOnly()) {
            return 0;
        }
        try {
            return db.delete(table, whereClause, whereArgs);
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
        return 0;
    }

    private void logError(String _error) {
        Log.e(TAG, _error);
    }

    /**
     * On success the new row id is returned. SQLiteDatabase.insert itself returns -1 when it fails
     * without throwing, while the skip and catch paths here return 0, so both values mean no row
     * was added.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            return 0;
        }
        try {
            return db.insert(table, nullColumnHack, values);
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
        return 0;
    }

    /**
     * Returns the number of rows changed, or 0 when skipped or failed, which looks the same as
     * matching no rows.
     */
    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            return 0;
        }
        try {
            return db.update(table, values, whereClause, whereArgs);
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

        return 0;
    }

    /**
     * Unlike the write helpers, this also runs on a read-only handle. The caller owns the returned
     * cursor and must close it. On a null handle or any exception it returns an empty
     * MatrixCursor, so the result is never null; for example, malformed SQL gives a cursor with
     * getCount 0 and one column named default.
     */
    public Cursor query(String sql, String[] selectArgs) {
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            try {
                cursor = db.rawQuery(sql, selectArgs);
                return cursor;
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
        cursor = new MatrixCursor(defaultColumns);
        return cursor;
    }

    /**
     * Binds selectArgs to the ? placeholders of a statement that returns no rows. Failures are
     * only logged; executeSqlWithArgs is the variant that reports them.
     */
    public void execSqlWithArgs(String sql, Object[] selectArgs) {
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            return;
        }
        try {
            db.execSQL(sql, selectArgs);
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

    /**
     * Works like execSqlWithArgs without bound arguments; the final Exception catch also covers
     * IllegalArgumentException.
     */
    public void execSql(String sql) {
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            return;
        }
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

    /**
     * 开始数据库事务
     */
    public void beginTransaction() {
        // Transactions follow the SQLiteDatabase pattern: beginTransaction, the work,
        // setTransactionSuccessful, then endTransaction, usually in a finally block. Without
        // setTransactionSuccessful, endTransaction rolls the changes back. Each of the three calls
        // getDatabase again and skips only a null handle, not a read-only one.
        SQLiteDatabase db = getDatabase();
        if(db == null){
            return;
        }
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

    /**
     * 结束数据库事务
     */
    public void endTransaction() {
        SQLiteDatabase db = getDatabase();
        if(db == null){
            return;
        }
        try {
            // Commits if setTransactionSuccessful was called since beginTransaction, otherwise
            // rolls back; the IllegalStateException thrown when no transaction is open is only
            // logged.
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

    /**
     * 将数据库事务标识为成功
     */
    public void setTransactionSuccessful() {
        SQLiteDatabase db = getDatabase();
        if(db == null){
            return;
        }
        try {
            // Valid only inside an open transaction; without one SQLiteDatabase throws
            // IllegalStateException, which is logged and dropped here.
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

    /**
     * Returns true only when execSQL completed, and false for a null or read-only handle or any
     * caught exception. Example: an INSERT that breaks a UNIQUE constraint throws
     * SQLiteConstraintException, a kind of SQLiteException, so the result is false.
     */
    public boolean executeSqlWithArgs(String sql, Object[] selectArgs) {
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            return false;
        }
        try {
            db.execSQL(sql, selectArgs);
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
        return true;
    }

    /**
     * Reports success the same way as executeSqlWithArgs, for SQL without bound arguments.
     */
    public boolean executeSql(String sql) {
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            return false;
        }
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
        return true;
    }
}

/*
 * Implements the homework cache database on Room's SQLite layer. createOpenHelper passes the
 * open-helper factory a delegate that creates, drops, opens and validates the single
 * homework_local_cache table. createInvalidationTracker registers that same table so observers
 * hear about writes to it. clearAllTables empties the table inside a transaction and then compacts
 * the file. homeworkDao builds one DAO per database object on first use and returns it on every
 * later call.
 */
package com.talvivel.ruidaschool.study.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class HomeworkCacheDataBase_Impl extends HomeworkCacheDataBase {
  /**
   * Volatile so that a DAO published inside the synchronized block in homeworkDao is seen fully
   * built by threads that read it without taking the lock.
   */
  private volatile HomeworkCacheDao homeworkDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given schema version 1. Room compares that number with the version stored in
    // the file to decide whether a migration or a destructive rebuild is needed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns declared NOT NULL here (type, analysisTime, questionNum, usedDoQuestionTime,
        // homeworkID, isPaper) must match the notNull flags in onValidateSchema, or opening the
        // database fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `homework_local_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` TEXT, `paperScoreID` TEXT, `homeworkContent` TEXT, `answerType` TEXT, `homeworkDate` TEXT, `homeworkUid` TEXT, `type` INTEGER NOT NULL, `homeworkName` TEXT, `analysisTime` INTEGER NOT NULL, `paperTypeName` TEXT, `questionNum` INTEGER NOT NULL, `difficulty` TEXT, `questionScore` TEXT, `userScore` TEXT, `usedDoQuestionTime` INTEGER NOT NULL, `modifyTime` TEXT, `subjectName` TEXT, `homeworkData` TEXT, `homeworkID` INTEGER NOT NULL, `isPaper` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in Room's bookkeeping table; Room checks it on later
        // opens to detect a schema that no longer matches this code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '662bbfca8f69092efd9770ef91057388')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `homework_local_cache`");
        // Registered callbacks hear about the destructive rebuild only after the table is dropped.
        // A null list means no callbacks were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Must be assigned before the tracker starts and before user callbacks run, because both
        // reach the database through this field.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops full-text-search sync triggers before a migration. This table declares no FTS
        // shadow tables, so only triggers already in the file are affected.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Sized for the 21 columns put below. The map must list exactly the columns in the CREATE
        // statement, with the same names, types and flags.
        final HashMap<String, TableInfo.Column> _columnsHomeworkLocalCache = new HashMap<String, TableInfo.Column>(21);
        // The fourth argument is the primary-key position: 1 marks id as the sole key column, and
        // 0 on every other column means it is not part of the key.
        _columnsHomeworkLocalCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("paperScoreID", new TableInfo.Column("paperScoreID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("homeworkContent", new TableInfo.Column("homeworkContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("answerType", new TableInfo.Column("answerType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("homeworkDate", new TableInfo.Column("homeworkDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("homeworkUid", new TableInfo.Column("homeworkUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("homeworkName", new TableInfo.Column("homeworkName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("analysisTime", new TableInfo.Column("analysisTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("paperTypeName", new TableInfo.Column("paperTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("questionNum", new TableInfo.Column("questionNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("difficulty", new TableInfo.Column("difficulty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("questionScore", new TableInfo.Column("questionScore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("userScore", new TableInfo.Column("userScore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("usedDoQuestionTime", new TableInfo.Column("usedDoQuestionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("modifyTime", new TableInfo.Column("modifyTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("subjectName", new TableInfo.Column("subjectName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("homeworkData", new TableInfo.Column("homeworkData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("homeworkID", new TableInfo.Column("homeworkID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkLocalCache.put("isPaper", new TableInfo.Column("isPaper", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeworkLocalCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeworkLocalCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeworkLocalCache = new TableInfo("homework_local_cache", _columnsHomeworkLocalCache, _foreignKeysHomeworkLocalCache, _indicesHomeworkLocalCache);
        // Reads the schema actually present in the file. Comparing it with the expected TableInfo
        // checks columns, foreign keys and indices, and both expected sets are empty here.
        final TableInfo _existingHomeworkLocalCache = TableInfo.read(_db, "homework_local_cache");
        if (! _infoHomeworkLocalCache.equals(_existingHomeworkLocalCache)) {
          // A false result makes Room refuse to open the database. The message shows the expected
          // and found schemas to help locate the mismatch.
          return new RoomOpenHelper.ValidationResult(false, "homework_local_cache(com.talvivel.ruidaschool.study.database.HomeworkLocalCacheBean).\n"
                  + " Expected:\n" + _infoHomeworkLocalCache + "\n"
                  + " Found:\n" + _existingHomeworkLocalCache);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "", "");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the actual open helper, so the callback above runs whenever
    // that helper opens or creates the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views. Only
    // homework_local_cache is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "homework_local_cache");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM below block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes every row inside a Room transaction. If it throws, endTransaction still runs in
      // the finally block and rolls the delete back.
      _db.execSQL("DELETE FROM `homework_local_cache`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves logged pages back into the main file before compacting, so
      // VACUUM can reclaim the space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no transaction, such as
      // an enclosing caller's, is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HomeworkCacheDao homeworkDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two racing threads from each building one.
    if (homeworkDao != null) {
      return homeworkDao;
    } else {
      synchronized(this) {
        if(homeworkDao == null) {
          homeworkDao = new HomeworkCacheDaoImpl(this);
        }
        return homeworkDao;
      }
    }
  }
}

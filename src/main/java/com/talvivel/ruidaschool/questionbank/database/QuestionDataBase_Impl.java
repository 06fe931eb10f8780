/*
 * Supplies what Room needs at runtime for QuestionDataBase: an open helper that creates, validates
 * and opens the question_local_cache table, an invalidation tracker watching that table, a bulk
 * clear, and a lazily created DAO. createOpenHelper wires a RoomOpenHelper delegate whose
 * callbacks run on create, open and migration. Its onOpen stores the database and starts
 * invalidation tracking before user callbacks run. The identity hash written on create is compared
 * with the one passed to RoomOpenHelper, so the schema and the hashes must change together.
 */
package com.talvivel.ruidaschool.questionbank.database;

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

/**
 * Concrete subclass Room instantiates for QuestionDataBase, in the form of the generated
 * QuestionBankDataBase_Impl, for the single table question_local_cache of QuestionLocalCacheBean.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QuestionDataBase_Impl extends QuestionDataBase {
  // Marked volatile so that a DAO published by one thread is seen fully built by others in the
  // double-checked getter below.
  private volatile QuestionLocalCacheDao _questionLocalCacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument is the schema version and has to equal the version in the @Database annotation
    // of QuestionDataBase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types mirror the entity's fields: int fields become INTEGER NOT NULL, String
        // fields become nullable TEXT, and id is an autoincrement primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `question_local_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` TEXT, `questionUid` TEXT, `isObjective` INTEGER NOT NULL, `paperName` TEXT, `sourceType` INTEGER NOT NULL, `dataSource` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `totalScore` TEXT, `usedDoQuestionTime` INTEGER NOT NULL, `modifyTime` TEXT, `paperData` TEXT, `paperType` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash is what RoomOpenHelper compares on later opens; a mismatch
        // means the file was built from another schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dc2ecfba1d5f70fe3120d1b167014c65')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration: the table and all its rows are dropped, and the
        // registered callbacks are told afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `question_local_cache`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs the user callbacks once, when the file is first created, after the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the tracker is initialised, because later Room calls read
        // the open database from this field.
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
        // Removes full-text sync triggers before a migration; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected layout column by column: name, type, not-null flag, primary key
        // position (1 only for id) and default value.
        final HashMap<String, TableInfo.Column> _columnsQuestionLocalCache = new HashMap<String, TableInfo.Column>(13);
        _columnsQuestionLocalCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionLocalCache.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionLocalCache.put("questionUid", new TableInfo.Column("questionUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionLocalCache.put("isObjective", new TableInfo.Column("isObjective", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionLocalCache.put("paperName", new TableInfo.Column("paperName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionLocalCache.put("sourceType", new TableInfo.Column("sourceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionLocalCache.put("dataSource", new TableInfo.Column("dataSource", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionLocalCache.put("totalCount", new TableInfo.Column("totalCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionLocalCache.put("totalScore", new TableInfo.Column("totalScore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionLocalCache.put("usedDoQuestionTime", new TableInfo.Column("usedDoQuestionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionLocalCache.put("modifyTime", new TableInfo.Column("modifyTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionLocalCache.put("paperData", new TableInfo.Column("paperData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionLocalCache.put("paperType", new TableInfo.Column("paperType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionLocalCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionLocalCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestionLocalCache = new TableInfo("question_local_cache", _columnsQuestionLocalCache, _foreignKeysQuestionLocalCache, _indicesQuestionLocalCache);
        // Reads the real table from the file. The equals check compares columns, foreign keys and
        // indices, so a column added, removed or retyped outside Room makes validation fail, with
        // both layouts in the message.
        final TableInfo _existingQuestionLocalCache = TableInfo.read(_db, "question_local_cache");
        if (! _infoQuestionLocalCache.equals(_existingQuestionLocalCache)) {
          return new RoomOpenHelper.ValidationResult(false, "question_local_cache(com.talvivel.ruidaschool.questionbank.database.QuestionLocalCacheBean).\n"
                  + " Expected:\n" + _infoQuestionLocalCache + "\n"
                  + " Found:\n" + _existingQuestionLocalCache);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "dc2ecfba1d5f70fe3120d1b167014c65", "8eb2797482bad7abcbc6ca46e93781c6");
    // The helper is created through the configured factory with the database name and the callback
    // above, so opening the file runs create, validate and open in turn.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only question_local_cache is tracked, with no shadow or view tables, so observers are
    // notified of writes to this one table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "question_local_cache");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, so clearing has to run on a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deleting inside a transaction makes the clear all-or-nothing.
      _db.execSQL("DELETE FROM `question_local_cache`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs, and VACUUM shrinks the file when
      // no outer transaction is open, since VACUUM cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public QuestionLocalCacheDao getQuestionLocalCacheDao() {
    // Double-checked creation: the fast path skips locking once the DAO exists, and the
    // synchronized recheck keeps two threads from building two instances.
    if (_questionLocalCacheDao != null) {
      return _questionLocalCacheDao;
    } else {
      synchronized(this) {
        if(_questionLocalCacheDao == null) {
          _questionLocalCacheDao = new QuestionLocalCacheDao_Impl(this);
        }
        return _questionLocalCacheDao;
      }
    }
  }
}

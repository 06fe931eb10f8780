/*
 * Implements the database class for Room. It builds the SQLite open helper whose delegate creates
 * the schema, stores the identity hash, checks an existing table against the expected columns and
 * passes lifecycle events on to registered callbacks. RoomOpenHelper picks the path:
 * createAllTables then onCreate for a new file, or onPreMigrate, the migrations and onPostMigrate
 * on a version change; onValidateSchema and onOpen follow. The class also sets up change tracking
 * for the single table, empties it with clean-up steps, and creates the DAO lazily.
 */
package com.talvivel.ruidaschool.quesbank.database;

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
public final class QuestionBankDataBase_Impl extends QuestionBankDataBase {
  /**
   * Volatile so the unlocked first check in getQuestionLocalCacheDao sees a fully built DAO once
   * another thread has published it.
   */
  private volatile QuestionLocalCacheDao _questionLocalCacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 must equal the @Database version and the migration's end version. The first hash
    // string after the delegate must equal the value written into room_master_table; the second is
    // the legacy form Room also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns mirror the entity fields. int fields become INTEGER NOT NULL and String fields
        // nullable TEXT. With AUTOINCREMENT, an inserted row whose id is 0 gets a fresh id that is
        // never reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `question_bank_local_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` TEXT, `questionUid` TEXT, `isObjective` INTEGER NOT NULL, `paperName` TEXT, `sourceType` INTEGER NOT NULL, `paperTypeName` TEXT, `totalCount` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `difficulty` TEXT, `totalScore` TEXT, `usedDoQuestionTime` INTEGER NOT NULL, `modifyTime` TEXT, `paperData` TEXT, `chapterID` TEXT, `paperViewID` TEXT, `questionID` TEXT, `isPaper` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash. On later opens Room compares it with the expected hash,
        // so a schema change without a version bump is caught there.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1336fc9d201213e67e5033a352f85df9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only when Room recreates the schema destructively, so every cached row is lost
        // before the callbacks hear of it.
        _db.execSQL("DROP TABLE IF EXISTS `question_bank_local_cache`");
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
        // Stores the open handle in the base class and prepares the invalidation tracker on it
        // before user callbacks run.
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
        // Clears full-text-search sync triggers before any migration runs, as Room requires.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 18 equals the column count. Each Column takes name, type, not-null flag,
        // primary-key position (1 only for id), default and origin.
        final HashMap<String, TableInfo.Column> _columnsQuestionBankLocalCache = new HashMap<String, TableInfo.Column>(18);
        _columnsQuestionBankLocalCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("questionUid", new TableInfo.Column("questionUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("isObjective", new TableInfo.Column("isObjective", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("paperName", new TableInfo.Column("paperName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("sourceType", new TableInfo.Column("sourceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("paperTypeName", new TableInfo.Column("paperTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("totalCount", new TableInfo.Column("totalCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("isVip", new TableInfo.Column("isVip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("difficulty", new TableInfo.Column("difficulty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("totalScore", new TableInfo.Column("totalScore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("usedDoQuestionTime", new TableInfo.Column("usedDoQuestionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("modifyTime", new TableInfo.Column("modifyTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("paperData", new TableInfo.Column("paperData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("chapterID", new TableInfo.Column("chapterID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("paperViewID", new TableInfo.Column("paperViewID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("questionID", new TableInfo.Column("questionID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBankLocalCache.put("isPaper", new TableInfo.Column("isPaper", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionBankLocalCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionBankLocalCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestionBankLocalCache = new TableInfo("question_bank_local_cache", _columnsQuestionBankLocalCache, _foreignKeysQuestionBankLocalCache, _indicesQuestionBankLocalCache);
        final TableInfo _existingQuestionBankLocalCache = TableInfo.read(_db, "question_bank_local_cache");
        if (! _infoQuestionBankLocalCache.equals(_existingQuestionBankLocalCache)) {
          // Failure carries both descriptions so the mismatch shows in the exception Room raises.
          return new RoomOpenHelper.ValidationResult(false, "question_bank_local_cache(com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean).\n"
                  + " Expected:\n" + _infoQuestionBankLocalCache + "\n"
                  + " Found:\n" + _existingQuestionBankLocalCache);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1336fc9d201213e67e5033a352f85df9", "9a5a17caf65604e12648abb74d851365");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so a custom SQLite implementation can be
    // plugged in without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so observers are notified only about changes to
    // question_bank_local_cache.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "question_bank_local_cache");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread because the delete and VACUUM block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `question_bank_local_cache`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so WAL contents reach the main file first. VACUUM cannot run
      // inside a transaction, so it is skipped when a caller's outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public QuestionLocalCacheDao getQuestionLocalCacheDao() {
    // Double-checked locking: the fast path avoids the lock once the DAO exists, and the second
    // check inside the lock stops two threads creating two instances.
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

/*
 * Concrete Room database behind the question-answer cache, with two tables: search history and
 * answer drafts. createOpenHelper wires a RoomOpenHelper delegate, which creates, drops, validates
 * and opens the schema, into the configured SQLite helper factory. createInvalidationTracker
 * registers both tables so observers are notified of writes to them. clearAllTables empties both
 * tables in one transaction, then checkpoints and vacuums. The DAO is created once per database
 * object and then reused.
 */
package com.talvivel.ruidaschool.QuesAnswer.database;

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

public final class QuestionAnswerDataBase_Impl extends QuestionAnswerDataBase {

  /**
   * Volatile so that the unlocked first read in the DAO getter sees a fully built instance
   * published by another thread.
   */
  private volatile QuestionAnswerLocalCacheDao _questionAnswerLocalCacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version. The two hash strings after the delegate are what
    // RoomOpenHelper checks against the hash recorded in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These columns must match onValidateSchema exactly, or opening fails validation. id
        // autoincrements, so each inserted row gets a fresh key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `question_answer_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` TEXT, `questionAnswerUid` TEXT, `searchContent` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `question_answer_drafts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` TEXT, `questionAnswerUid` TEXT, `queAnswerId` TEXT, `draftsContent` TEXT)");
        // The master table stores the schema identity hash. INSERT OR REPLACE keeps a single row
        // for it, holding the same hash that is passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '78eeaa4e3bd1c07a7796b21e541d1daa')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration. After both tables are dropped, each registered callback
        // is told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `question_answer_history`");
        _db.execSQL("DROP TABLE IF EXISTS `question_answer_drafts`");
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
        // The handle is stored before the invalidation tracker is initialised on it. Registered
        // callbacks run last and see a ready database.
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
        // FTS sync triggers are dropped before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected history layout and compares it with what TableInfo.read finds on
        // disk. Only id is non-null and primary key position 1; the rest are nullable TEXT. A
        // mismatch returns a failed result that quotes both the expected and the found layout.
        final HashMap<String, TableInfo.Column> _columnsQuestionAnswerHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsQuestionAnswerHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnswerHistory.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnswerHistory.put("questionAnswerUid", new TableInfo.Column("questionAnswerUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnswerHistory.put("searchContent", new TableInfo.Column("searchContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionAnswerHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionAnswerHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestionAnswerHistory = new TableInfo("question_answer_history", _columnsQuestionAnswerHistory, _foreignKeysQuestionAnswerHistory, _indicesQuestionAnswerHistory);
        final TableInfo _existingQuestionAnswerHistory = TableInfo.read(_db, "question_answer_history");
        if (! _infoQuestionAnswerHistory.equals(_existingQuestionAnswerHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "question_answer_history(com.talvivel.ruidaschool.QuesAnswer.database.QuestionAnswerHistoryBean).\n"
                  + " Expected:\n" + _infoQuestionAnswerHistory + "\n"
                  + " Found:\n" + _existingQuestionAnswerHistory);
        }
        // Same check for drafts, which has the extra queAnswerId column. Both tables must match
        // before the final success result is reached.
        final HashMap<String, TableInfo.Column> _columnsQuestionAnswerDrafts = new HashMap<String, TableInfo.Column>(5);
        _columnsQuestionAnswerDrafts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnswerDrafts.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnswerDrafts.put("questionAnswerUid", new TableInfo.Column("questionAnswerUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnswerDrafts.put("queAnswerId", new TableInfo.Column("queAnswerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionAnswerDrafts.put("draftsContent", new TableInfo.Column("draftsContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionAnswerDrafts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionAnswerDrafts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestionAnswerDrafts = new TableInfo("question_answer_drafts", _columnsQuestionAnswerDrafts, _foreignKeysQuestionAnswerDrafts, _indicesQuestionAnswerDrafts);
        final TableInfo _existingQuestionAnswerDrafts = TableInfo.read(_db, "question_answer_drafts");
        if (! _infoQuestionAnswerDrafts.equals(_existingQuestionAnswerDrafts)) {
          return new RoomOpenHelper.ValidationResult(false, "question_answer_drafts(com.talvivel.ruidaschool.QuesAnswer.database.QuestionAnswerDraftsBean).\n"
                  + " Expected:\n" + _infoQuestionAnswerDrafts + "\n"
                  + " Found:\n" + _existingQuestionAnswerDrafts);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "78eeaa4e3bd1c07a7796b21e541d1daa", "916e05614e82b17490ee20fd946899d6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow or view tables, so the tracker watches just the two real tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "question_answer_history","question_answer_drafts");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes, checkpoint and VACUUM are blocking
    // disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure leaves neither table emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `question_answer_history`");
      _db.execSQL("DELETE FROM `question_answer_drafts`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Because this runs in finally, the checkpoint follows even a failed delete. VACUUM is
      // skipped while an outer transaction is still open, because SQLite refuses it inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public QuestionAnswerLocalCacheDao getQuestionAnswerLocalCacheDao() {
    // The fast path reads the volatile field without locking. The synchronized recheck stops two
    // racing threads from each creating a DAO.
    if (_questionAnswerLocalCacheDao != null) {
      return _questionAnswerLocalCacheDao;
    } else {
      synchronized(this) {
        if(_questionAnswerLocalCacheDao == null) {
          _questionAnswerLocalCacheDao = new QuestionAnswerLocalCacheDao_Impl(this);
        }
        return _questionAnswerLocalCacheDao;
      }
    }
  }
}

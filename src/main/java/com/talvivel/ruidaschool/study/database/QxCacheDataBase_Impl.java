/*
 * Implements the Room database behind the single qx_cache_data table. createOpenHelper builds the
 * SQLite helper with a delegate that creates, drops, validates and opens the schema, relaying each
 * event to any registered callbacks. The invalidation tracker watches that one table,
 * clearAllTables empties it and compacts the file, and qxCacheDao hands every caller one lazily
 * built DAO.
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
public final class QxCacheDataBase_Impl extends QxCacheDataBase {
  /**
   * Volatile so that a DAO assigned under the lock is visible to threads reading it on the
   * unlocked fast path.
   */
  private volatile QxCacheDao qxCacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes this harmless on a file that already has the table; only id is NOT
        // NULL, and the other three columns accept null, matching the check in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `qx_cache_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `qxCacheUid` TEXT, `qxCacheData` TEXT, `exparam` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4f0c3a7d6e2b1c9a8d5e7f3b2a1c0d9e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping discards every cached row, and each callback then receives
        // onDestructiveMigration with the same handle.
        _db.execSQL("DROP TABLE IF EXISTS `qx_cache_data`");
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
        // Stored before the tracker is set up and before the callbacks run, so both see an open
        // database.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected schema is built by hand: id is INTEGER, not null and primary-key position
        // 1, while the other columns are nullable with position 0, meaning outside the key.
        final HashMap<String, TableInfo.Column> _columnsQxCacheData = new HashMap<String, TableInfo.Column>(4);
        _columnsQxCacheData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQxCacheData.put("qxCacheUid", new TableInfo.Column("qxCacheUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQxCacheData.put("qxCacheData", new TableInfo.Column("qxCacheData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQxCacheData.put("exparam", new TableInfo.Column("exparam", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoQxCacheData = new TableInfo("qx_cache_data", _columnsQxCacheData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingQxCacheData = TableInfo.read(_db, "qx_cache_data");
        // Any difference in columns, types, nullability, key positions, foreign keys or indices
        // fails validation, and the message shows the expected table beside the one found.
        if (! _infoQxCacheData.equals(_existingQxCacheData)) {
          return new RoomOpenHelper.ValidationResult(false, "qx_cache_data(com.talvivel.ruidaschool.study.database.QxCache).\n"
                  + " Expected:\n" + _infoQxCacheData + "\n"
                  + " Found:\n" + _existingQxCacheData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "", "");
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
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "qx_cache_data");
  }

  @Override
  public void clearAllTables() {
    // Fails fast on the main thread, since the delete, checkpoint and vacuum below all block on
    // disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `qx_cache_data`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is always ended here and commits only if setTransactionSuccessful ran; the
      // steps after it run even when the delete threw.
      super.endTransaction();
      // The cursor is closed at once because the query runs only for its checkpoint effect, which
      // copies write-ahead log content into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public QxCacheDao qxCacheDao() {
    if (qxCacheDao != null) {
      return qxCacheDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both saw null on the fast path build
        // only one instance.
        if(qxCacheDao == null) {
          qxCacheDao = new QxCacheDaoImpl(this);
        }
        return qxCacheDao;
      }
    }
  }
}

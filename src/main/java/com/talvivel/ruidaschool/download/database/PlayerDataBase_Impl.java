/*
 * Implements the abstract database: supplies the open helper that creates, drops and checks the
 * five tables, registers those tables for change tracking, empties them on request and lazily
 * creates one DAO of each kind per database object. On a fresh file the library calls
 * createAllTables and then onCreate. After a migration it calls onValidateSchema, and onOpen runs
 * on every open. The table definitions here, the column sets in onValidateSchema and the version
 * number must all agree, or opening fails.
 */
package com.talvivel.ruidaschool.download.database;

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

public final class PlayerDataBase_Impl extends PlayerDataBase {
  /**
   * The four DAO fields are volatile because their getters read them outside the lock; a thread
   * that sees a non-null value also sees a fully built DAO.
   */
  private volatile PlayerDao _playerDao;

  private volatile DownloadDao _downloadDao;

  private volatile PlayerRecordDao _playerRecordDao;

  private volatile PlayerLearningActionDao _playerLearningActionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed to the delegate must equal the version in the @Database annotation; the
    // open helper compares it with the file's stored version to decide between create, migrate or
    // plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each INTEGER column marked NOT NULL here has notNull true in onValidateSchema, and each
        // TEXT column is nullable; changing one side without the other makes validation fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course_chapter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chapterUid` TEXT, `cwareId` TEXT, `chapterId` INTEGER NOT NULL, `chapterName` TEXT)");
        // A new install gets audioUrl directly in this statement, so only files created at version
        // 1 go through MIGRATION_1_2 to obtain the same column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course_video_list` (`videoKeyId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoUid` TEXT, `chapter_Id` INTEGER NOT NULL, `chapter_name` TEXT, `video_cwareId` TEXT, `videoId` INTEGER NOT NULL, `videoName` TEXT, `videoLen` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `videoUrl` TEXT, `videoHDUrl` TEXT, `isDownload` INTEGER NOT NULL, `downloadPath` TEXT, `isExistInDownloadQueue` INTEGER NOT NULL, `audioUrl` TEXT, `liveTime` TEXT, `liveStatus` INTEGER NOT NULL, `roomId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video_download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `cware_name` TEXT, `cware_id` TEXT, `chapter_name` TEXT, `video_name` TEXT, `video_id` INTEGER NOT NULL, `video_download_url` TEXT, `download_path` TEXT, `download_state` INTEGER NOT NULL, `icon_path` TEXT, `download_index` INTEGER NOT NULL, `task_id` INTEGER NOT NULL, `live_task_id` TEXT, `download_file_size` TEXT, `download_speed` TEXT, `convert_current_size` TEXT, `video_type` INTEGER NOT NULL, `roomId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `next_begin_time` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `cware_id` TEXT, `video_id` INTEGER NOT NULL, `nextBeginTime` INTEGER NOT NULL, `updateTime` TEXT, `isUpload` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `player_learning_action` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `cwareID` TEXT, `videoID` TEXT, `systimeStart` TEXT, `sysTimeEnd` TEXT, `videoTimeStart` TEXT, `videoTimeEnd` TEXT, `speed` TEXT, `updateTime` TEXT, `videolenth` TEXT, `synstatus` INTEGER NOT NULL, `recordRandom` TEXT, `zbType` TEXT)");
        // The master table holds a single row with id 42 storing the schema identity string. On
        // later opens the open helper compares that stored value with the first string passed
        // after the delegate and refuses to open the file if neither expected value matches.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e895858996a633b27c8677a2ae5b66d3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only when the library falls back to destructive migration; the tables are dropped
        // first and the callbacks are told afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `course_chapter`");
        _db.execSQL("DROP TABLE IF EXISTS `course_video_list`");
        _db.execSQL("DROP TABLE IF EXISTS `video_download`");
        _db.execSQL("DROP TABLE IF EXISTS `next_begin_time`");
        _db.execSQL("DROP TABLE IF EXISTS `player_learning_action`");
        // mCallbacks stays null when no callbacks were added to the builder, as in
        // PlayerDataBase.getInstance, so these loops are skipped there.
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
        // mDatabase must be set before the invalidation tracker is initialised, because the
        // tracker works through this connection to record which tables later writes touch.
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
        // Runs before MIGRATION_1_2 executes. There are no full-text tables in this schema, so
        // this has nothing of its own to remove.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table's expected description with what TableInfo.read finds in the file and
      // stops at the first difference. For example, if a migration had added audioUrl as INTEGER,
      // the course_video_list check would fail, and the result would carry both the expected and
      // the found description.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map's initial capacity matches the table's column count, here five.
        final HashMap<String, TableInfo.Column> _columnsCourseChapter = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, type affinity, whether NOT NULL applies, position in the
        // primary key (1 for the only key column, 0 for columns outside the key), default value
        // and where the definition came from.
        _columnsCourseChapter.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseChapter.put("chapterUid", new TableInfo.Column("chapterUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseChapter.put("cwareId", new TableInfo.Column("cwareId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseChapter.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseChapter.put("chapterName", new TableInfo.Column("chapterName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourseChapter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourseChapter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourseChapter = new TableInfo("course_chapter", _columnsCourseChapter, _foreignKeysCourseChapter, _indicesCourseChapter);
        final TableInfo _existingCourseChapter = TableInfo.read(_db, "course_chapter");
        // TableInfo equality covers the table name, columns, foreign keys and indices, so an extra
        // or missing column also fails here.
        if (! _infoCourseChapter.equals(_existingCourseChapter)) {
          // The message names both the table and its entity class, so a failure log shows which
          // class and which table disagree.
          return new RoomOpenHelper.ValidationResult(false, "course_chapter(com.talvivel.ruidaschool.download.database.CourseCwareChapterBean).\n"
                  + " Expected:\n" + _infoCourseChapter + "\n"
                  + " Found:\n" + _existingCourseChapter);
        }
        // Eighteen columns, including audioUrl, which is added by MIGRATION_1_2 on upgraded files.
        final HashMap<String, TableInfo.Column> _columnsCourseVideoList = new HashMap<String, TableInfo.Column>(18);
        _columnsCourseVideoList.put("videoKeyId", new TableInfo.Column("videoKeyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("videoUid", new TableInfo.Column("videoUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("chapter_Id", new TableInfo.Column("chapter_Id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("chapter_name", new TableInfo.Column("chapter_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("video_cwareId", new TableInfo.Column("video_cwareId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("videoName", new TableInfo.Column("videoName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("videoLen", new TableInfo.Column("videoLen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("videoHDUrl", new TableInfo.Column("videoHDUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("isDownload", new TableInfo.Column("isDownload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("isExistInDownloadQueue", new TableInfo.Column("isExistInDownloadQueue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable TEXT with no default, which is exactly the column that the ALTER TABLE in
        // MIGRATION_1_2 adds.
        _columnsCourseVideoList.put("audioUrl", new TableInfo.Column("audioUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("liveTime", new TableInfo.Column("liveTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("liveStatus", new TableInfo.Column("liveStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoList.put("roomId", new TableInfo.Column("roomId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourseVideoList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourseVideoList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourseVideoList = new TableInfo("course_video_list", _columnsCourseVideoList, _foreignKeysCourseVideoList, _indicesCourseVideoList);
        final TableInfo _existingCourseVideoList = TableInfo.read(_db, "course_video_list");
        if (! _infoCourseVideoList.equals(_existingCourseVideoList)) {
          return new RoomOpenHelper.ValidationResult(false, "course_video_list(com.talvivel.ruidaschool.download.database.CourseWareVideoListBean).\n"
                  + " Expected:\n" + _infoCourseVideoList + "\n"
                  + " Found:\n" + _existingCourseVideoList);
        }
        // Nineteen columns. task_id is a NOT NULL INTEGER while live_task_id is nullable TEXT, and
        // each must stay so to pass.
        final HashMap<String, TableInfo.Column> _columnsVideoDownload = new HashMap<String, TableInfo.Column>(19);
        _columnsVideoDownload.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("cware_name", new TableInfo.Column("cware_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("cware_id", new TableInfo.Column("cware_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("chapter_name", new TableInfo.Column("chapter_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("video_name", new TableInfo.Column("video_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("video_id", new TableInfo.Column("video_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("video_download_url", new TableInfo.Column("video_download_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("download_path", new TableInfo.Column("download_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("download_state", new TableInfo.Column("download_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("icon_path", new TableInfo.Column("icon_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("download_index", new TableInfo.Column("download_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("task_id", new TableInfo.Column("task_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("live_task_id", new TableInfo.Column("live_task_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("download_file_size", new TableInfo.Column("download_file_size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("download_speed", new TableInfo.Column("download_speed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("convert_current_size", new TableInfo.Column("convert_current_size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("video_type", new TableInfo.Column("video_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDownload.put("roomId", new TableInfo.Column("roomId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoDownload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoDownload = new TableInfo("video_download", _columnsVideoDownload, _foreignKeysVideoDownload, _indicesVideoDownload);
        final TableInfo _existingVideoDownload = TableInfo.read(_db, "video_download");
        if (! _infoVideoDownload.equals(_existingVideoDownload)) {
          return new RoomOpenHelper.ValidationResult(false, "video_download(com.talvivel.ruidaschool.download.database.VideoDownloadInfo).\n"
                  + " Expected:\n" + _infoVideoDownload + "\n"
                  + " Found:\n" + _existingVideoDownload);
        }
        // Seven columns. nextBeginTime and isUpload are NOT NULL integers, so rows can't hold null
        // for them.
        final HashMap<String, TableInfo.Column> _columnsNextBeginTime = new HashMap<String, TableInfo.Column>(7);
        _columnsNextBeginTime.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNextBeginTime.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNextBeginTime.put("cware_id", new TableInfo.Column("cware_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNextBeginTime.put("video_id", new TableInfo.Column("video_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNextBeginTime.put("nextBeginTime", new TableInfo.Column("nextBeginTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNextBeginTime.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNextBeginTime.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNextBeginTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNextBeginTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNextBeginTime = new TableInfo("next_begin_time", _columnsNextBeginTime, _foreignKeysNextBeginTime, _indicesNextBeginTime);
        final TableInfo _existingNextBeginTime = TableInfo.read(_db, "next_begin_time");
        if (! _infoNextBeginTime.equals(_existingNextBeginTime)) {
          return new RoomOpenHelper.ValidationResult(false, "next_begin_time(com.talvivel.ruidaschool.download.database.NextBeginTime).\n"
                  + " Expected:\n" + _infoNextBeginTime + "\n"
                  + " Found:\n" + _existingNextBeginTime);
        }
        // Fourteen columns matching PlayerLearningAction. Only id and synstatus are NOT NULL
        // integers; every other field is nullable TEXT, including the time and speed values.
        final HashMap<String, TableInfo.Column> _columnsPlayerLearningAction = new HashMap<String, TableInfo.Column>(14);
        _columnsPlayerLearningAction.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerLearningAction.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerLearningAction.put("cwareID", new TableInfo.Column("cwareID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerLearningAction.put("videoID", new TableInfo.Column("videoID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerLearningAction.put("systimeStart", new TableInfo.Column("systimeStart", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerLearningAction.put("sysTimeEnd", new TableInfo.Column("sysTimeEnd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerLearningAction.put("videoTimeStart", new TableInfo.Column("videoTimeStart", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerLearningAction.put("videoTimeEnd", new TableInfo.Column("videoTimeEnd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerLearningAction.put("speed", new TableInfo.Column("speed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerLearningAction.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerLearningAction.put("videolenth", new TableInfo.Column("videolenth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerLearningAction.put("synstatus", new TableInfo.Column("synstatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerLearningAction.put("recordRandom", new TableInfo.Column("recordRandom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerLearningAction.put("zbType", new TableInfo.Column("zbType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayerLearningAction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayerLearningAction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayerLearningAction = new TableInfo("player_learning_action", _columnsPlayerLearningAction, _foreignKeysPlayerLearningAction, _indicesPlayerLearningAction);
        final TableInfo _existingPlayerLearningAction = TableInfo.read(_db, "player_learning_action");
        if (! _infoPlayerLearningAction.equals(_existingPlayerLearningAction)) {
          return new RoomOpenHelper.ValidationResult(false, "player_learning_action(com.talvivel.ruidaschool.download.database.PlayerLearningAction).\n"
                  + " Expected:\n" + _infoPlayerLearningAction + "\n"
                  + " Found:\n" + _existingPlayerLearningAction);
        }
        // Reached only when all five tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e895858996a633b27c8677a2ae5b66d3", "b7f3c750f3339efb4c30198024796685");
    // The file name comes from the builder configuration, so the helper opens player_db.db as set
    // in PlayerDataBase.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory is whatever the builder configured; with none set, the library's default
    // framework-backed helper is used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no full-text shadow tables and no views; the tracker
    // watches only the five named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "course_chapter","course_video_list","video_download","next_begin_time","player_learning_action");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread unless the builder allowed main-thread queries,
    // since the deletes and VACUUM below can take a while.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `course_chapter`");
      _db.execSQL("DELETE FROM `course_video_list`");
      _db.execSQL("DELETE FROM `video_download`");
      _db.execSQL("DELETE FROM `next_begin_time`");
      _db.execSQL("DELETE FROM `player_learning_action`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends, even on failure. VACUUM is
      // skipped when an outer transaction is still open, for example when the caller wrapped this
      // call in its own, because SQLite refuses to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Uses double-checked locking on this database object, so at most one PlayerDao_Impl is made per
   * instance and later calls skip the lock. The three getters below follow the same pattern for
   * their own field.
   */
  @Override
  public PlayerDao getPlayerDao() {
    if (_playerDao != null) {
      return _playerDao;
    } else {
      synchronized(this) {
        if(_playerDao == null) {
          _playerDao = new PlayerDao_Impl(this);
        }
        return _playerDao;
      }
    }
  }

  @Override
  public DownloadDao getDownloadDao() {
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDao_Impl(this);
        }
        return _downloadDao;
      }
    }
  }

  @Override
  public PlayerRecordDao getPlayerRecordDao() {
    if (_playerRecordDao != null) {
      return _playerRecordDao;
    } else {
      synchronized(this) {
        if(_playerRecordDao == null) {
          _playerRecordDao = new PlayerRecordDao_Impl(this);
        }
        return _playerRecordDao;
      }
    }
  }

  @Override
  public PlayerLearningActionDao getPlayerLearningActionDao() {
    if (_playerLearningActionDao != null) {
      return _playerLearningActionDao;
    } else {
      synchronized(this) {
        if(_playerLearningActionDao == null) {
          _playerLearningActionDao = new PlayerLearningActionDao_Impl(this);
        }
        return _playerLearningActionDao;
      }
    }
  }
}

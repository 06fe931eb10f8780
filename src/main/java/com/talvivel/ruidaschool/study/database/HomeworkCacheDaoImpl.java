/*
 * Reads and writes rows of the homework_local_cache table as HomeworkLocalCache objects through a
 * RoomDatabase. The constructor builds four reusable statement helpers: an insert-or-replace, a
 * delete by id, an update-or-replace by id, and a four-column insert. The write methods each run
 * one of these helpers inside their own transaction. The two query methods fill a pooled
 * two-argument query, run it, and copy every one of the 21 columns back into new entity objects by
 * column name. Each method calls Room's suspending-transaction check before it touches the
 * database, and each statement or cursor it borrows is released in a finally block so the pooled
 * objects can be reused.
 */
package com.talvivel.ruidaschool.study.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one database reference and the statement helpers built from it. All fields are final and
 * set in the constructor, so one instance can serve any number of calls.
 */
public final class HomeworkCacheDaoImpl implements HomeworkCacheDao {
    /**
     * The database that every statement and query here is compiled against and run on. It also
     * supplies the begin, mark-successful and end transaction calls.
     */
    private final RoomDatabase __db;

    /**
     * Writes a whole entity and replaces any row whose key it conflicts with.
     */
    private final EntityInsertionAdapter<HomeworkLocalCache> __insertionAdapterOfHomeworkLocalCache;

    /**
     * Deletes a row located by primary key only.
     */
    private final EntityDeletionOrUpdateAdapter<HomeworkLocalCache> __deletionAdapterOfHomeworkLocalCache;

    /**
     * Rewrites every column of the row located by primary key.
     */
    private final EntityDeletionOrUpdateAdapter<HomeworkLocalCache> __updateAdapterOfHomeworkLocalCache;

    /**
     * Shared compiled form of the four-column insert used by insertRecord. It must be acquired
     * before each use and released after it.
     */
    private final SharedSQLiteStatement __preparedStmtOfInsertRecord;

    /**
     * Only builds the helpers, and no SQL runs here. Each helper gets its SQL from createQuery and
     * compiles it when it is first acquired.
     */
    public HomeworkCacheDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHomeworkLocalCache = new EntityInsertionAdapter<HomeworkLocalCache>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid. An
                // entity with id 0 is added as a new row. One with id 7 is written as row 7, and
                // because of OR REPLACE it replaces any row already stored with that id.
                return "INSERT OR REPLACE INTO `homework_local_cache` (`id`,`createTime`,`paperScoreID`,`homeworkContent`,`answerType`,`homeworkDate`,`homeworkUid`,`type`,`homeworkName`,`analysisTime`,`paperTypeName`,`questionNum`,`difficulty`,`questionScore`,`userScore`,`usedDoQuestionTime`,`modifyTime`,`subjectName`,`homeworkData`,`homeworkID`,`isPaper`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeworkLocalCache value) {
                // Position 1 feeds nullif(?, 0), so an unset id of 0 lets the database choose the
                // key.
                stmt.bindLong(1, value.getId());
                if (value.getCreateTime() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCreateTime());
                }
                if (value.getPaperScoreID() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPaperScoreID());
                }
                if (value.getHomeworkContent() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getHomeworkContent());
                }
                if (value.getAnswerType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAnswerType());
                }
                if (value.getHomeworkDate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getHomeworkDate());
                }
                if (value.getHomeworkUid() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getHomeworkUid());
                }
                // type, analysisTime, questionNum, usedDoQuestionTime, homeworkID and isPaper are
                // ints, so they have no null branch. A field never set is stored as 0.
                stmt.bindLong(8, value.getType());
                if (value.getHomeworkName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getHomeworkName());
                }
                stmt.bindLong(10, value.getAnalysisTime());
                if (value.getPaperTypeName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPaperTypeName());
                }
                stmt.bindLong(12, value.getQuestionNum());
                if (value.getDifficulty() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDifficulty());
                }
                if (value.getQuestionScore() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getQuestionScore());
                }
                if (value.getUserScore() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getUserScore());
                }
                stmt.bindLong(16, value.getUsedDoQuestionTime());
                if (value.getModifyTime() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getModifyTime());
                }
                if (value.getSubjectName() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getSubjectName());
                }
                if (value.getHomeworkData() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getHomeworkData());
                }
                stmt.bindLong(20, value.getHomeworkID());
                stmt.bindLong(21, value.getIsPaper());
            }
        };
        this.__deletionAdapterOfHomeworkLocalCache = new EntityDeletionOrUpdateAdapter<HomeworkLocalCache>(__db) {
            @Override
            public String createQuery() {
                // Matches only on id, so no other field of the object is consulted.
                return "DELETE FROM `homework_local_cache` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeworkLocalCache value) {
                // An entity whose id matches no row deletes nothing and raises no error.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfHomeworkLocalCache = new EntityDeletionOrUpdateAdapter<HomeworkLocalCache>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR REPLACE rewrites all 21 columns of the row whose id equals the 22nd
                // placeholder. If the new values collide with a unique constraint held by another
                // row, SQLite deletes that other row instead of failing the update.
                return "UPDATE OR REPLACE `homework_local_cache` SET `id` = ?,`createTime` = ?,`paperScoreID` = ?,`homeworkContent` = ?,`answerType` = ?,`homeworkDate` = ?,`homeworkUid` = ?,`type` = ?,`homeworkName` = ?,`analysisTime` = ?,`paperTypeName` = ?,`questionNum` = ?,`difficulty` = ?,`questionScore` = ?,`userScore` = ?,`usedDoQuestionTime` = ?,`modifyTime` = ?,`subjectName` = ?,`homeworkData` = ?,`homeworkID` = ?,`isPaper` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeworkLocalCache value) {
                stmt.bindLong(1, value.getId());
                if (value.getCreateTime() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCreateTime());
                }
                if (value.getPaperScoreID() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPaperScoreID());
                }
                if (value.getHomeworkContent() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getHomeworkContent());
                }
                if (value.getAnswerType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAnswerType());
                }
                if (value.getHomeworkDate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getHomeworkDate());
                }
                if (value.getHomeworkUid() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getHomeworkUid());
                }
                stmt.bindLong(8, value.getType());
                if (value.getHomeworkName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getHomeworkName());
                }
                stmt.bindLong(10, value.getAnalysisTime());
                if (value.getPaperTypeName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPaperTypeName());
                }
                stmt.bindLong(12, value.getQuestionNum());
                if (value.getDifficulty() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDifficulty());
                }
                if (value.getQuestionScore() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getQuestionScore());
                }
                if (value.getUserScore() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getUserScore());
                }
                stmt.bindLong(16, value.getUsedDoQuestionTime());
                if (value.getModifyTime() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getModifyTime());
                }
                if (value.getSubjectName() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getSubjectName());
                }
                if (value.getHomeworkData() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getHomeworkData());
                }
                stmt.bindLong(20, value.getHomeworkID());
                stmt.bindLong(21, value.getIsPaper());
                // An unbound parameter is NULL in SQLite, and id = NULL is never true. Without
                // this bind the statement would update no row.
                stmt.bindLong(22, value.getId());
            }
        };
        this.__preparedStmtOfInsertRecord = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Names only four columns, so id is assigned by SQLite and every other column is
                // left to the table's defaults. Plain INSERT has no OR REPLACE, so a constraint
                // clash makes the call throw instead of overwriting.
                final String _query = "INSERT INTO homework_local_cache (homeworkUid, homeworkID, createTime, homeworkData) VALUES (?, ?, ?, ?)";
                return _query;
            }
        };
    }

    /**
     * Runs the insert in its own transaction. If the insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the write back. When an outer transaction is already open,
     * this one nests inside it and commits only when the outer one does.
     */
    @Override
    public void insert(HomeworkLocalCache homeworkCache) {
        // Room's guard against running this blocking call inside a suspending transaction from
        // another context. In that case it throws IllegalStateException before any SQL runs.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
              // Uses the insert form that returns nothing, so the assigned id is not written back.
              // An object inserted with id 0 still holds 0 afterwards, and passing it to delete or
              // update would match no row.
              __insertionAdapterOfHomeworkLocalCache.insert(homeworkCache);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as insert. The count of deleted rows that handle returns is
     * dropped, so the caller cannot tell a real delete from an id that matched nothing.
     */
    @Override
    public void delete(HomeworkLocalCache homeworkCache) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
              __deletionAdapterOfHomeworkLocalCache.handle(homeworkCache);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The object must carry the id of a stored row, for example one read back through a query
     * method. An entity still holding id 0 updates nothing, and the zero row count is not
     * reported.
     */
    @Override
    public void update(HomeworkLocalCache homeworkCache) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
              __updateAdapterOfHomeworkLocalCache.handle(homeworkCache);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Binds all four arguments before opening the transaction, and a null argument becomes SQL
     * NULL. The new row's id is not returned to the caller.
     */
    @Override
    public void insertRecord(String homeworkUid, String homeworkId, String createTime, String homeworkData) {
        // Same suspending-transaction guard as the entity methods, here placed before the shared
        // statement is acquired.
        __db.assertNotSuspendingTransaction();
        // acquire hands out the single shared compiled statement when it is free, or compiles a
        // new one if another call holds it. The release in the finally block returns it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfInsertRecord.acquire();
        // Placeholder positions follow the column order in the SQL: homeworkUid, homeworkID,
        // createTime, homeworkData.
        int _argIndex = 1;
        if (homeworkUid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, homeworkUid);
        }
        _argIndex = 2;
        if (homeworkId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, homeworkId);
        }
        _argIndex = 3;
        if (createTime == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, createTime);
        }
        _argIndex = 4;
        if (homeworkData == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, homeworkData);
        }
        __db.beginTransaction();
        try {
            // executeInsert returns the new rowid, which is discarded here.
            _stmt.executeInsert();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release runs after endTransaction, even when the insert throws. Otherwise the shared
            // statement would stay marked in use and every later call would compile a fresh one.
            __preparedStmtOfInsertRecord.release(_stmt);
        }
    }

    /**
     * Returns every row whose homeworkUid and createTime both equal the arguments, each as a new
     * entity, or an empty list when none match. SQL equality is never true against NULL, so
     * passing null for either argument always gives an empty list.
     */
    @Override
    public List<HomeworkLocalCache> queryListByUidAndCreateTime(String homeworkUid, String createTime) {
        final String _sql = "SELECT * FROM homework_local_cache WHERE homeworkUid = ? AND createTime = ? ORDER BY createTime DESC";
        // Borrows a pooled query object sized for two arguments. The release in the finally block
        // returns it to the pool, and it must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (homeworkUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, homeworkUid);
        }
        _argIndex = 2;
        if (createTime == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, createTime);
        }
        // The guard runs after binding because binding only fills the pooled query object and does
        // not touch the database.
        __db.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and without a cancellation signal. The cursor
        // stays open until the finally block closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, not position, so the column order of SELECT * does not
            // matter. A column missing from the result makes the call throw
            // IllegalArgumentException before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfPaperScoreID = CursorUtil.getColumnIndexOrThrow(_cursor, "paperScoreID");
            final int _cursorIndexOfHomeworkContent = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkContent");
            final int _cursorIndexOfAnswerType = CursorUtil.getColumnIndexOrThrow(_cursor, "answerType");
            final int _cursorIndexOfHomeworkDate = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkDate");
            final int _cursorIndexOfHomeworkUid = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkUid");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfHomeworkName = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkName");
            final int _cursorIndexOfAnalysisTime = CursorUtil.getColumnIndexOrThrow(_cursor, "analysisTime");
            final int _cursorIndexOfPaperTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "paperTypeName");
            final int _cursorIndexOfQuestionNum = CursorUtil.getColumnIndexOrThrow(_cursor, "questionNum");
            final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final int _cursorIndexOfQuestionScore = CursorUtil.getColumnIndexOrThrow(_cursor, "questionScore");
            final int _cursorIndexOfUserScore = CursorUtil.getColumnIndexOrThrow(_cursor, "userScore");
            final int _cursorIndexOfUsedDoQuestionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "usedDoQuestionTime");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
            final int _cursorIndexOfSubjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectName");
            final int _cursorIndexOfHomeworkData = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkData");
            final int _cursorIndexOfHomeworkID = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkID");
            final int _cursorIndexOfIsPaper = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaper");
            // getCount is the number of matching rows and is used only to size the list in
            // advance.
            final List<HomeworkLocalCache> _result = new ArrayList<HomeworkLocalCache>(_cursor.getCount());
            // Each row becomes a fresh entity filled through its setters, one per column. Int
            // columns are read with getInt and text columns with getString.
            while(_cursor.moveToNext()) {
                final HomeworkLocalCache _item;
                _item = new HomeworkLocalCache();
                final int _tmpId;
                // The stored id is copied, so returned objects can be passed straight to update or
                // delete.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpCreateTime;
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final String _tmpPaperScoreID;
                _tmpPaperScoreID = _cursor.getString(_cursorIndexOfPaperScoreID);
                _item.setPaperScoreID(_tmpPaperScoreID);
                final String _tmpHomeworkContent;
                _tmpHomeworkContent = _cursor.getString(_cursorIndexOfHomeworkContent);
                _item.setHomeworkContent(_tmpHomeworkContent);
                final String _tmpAnswerType;
                _tmpAnswerType = _cursor.getString(_cursorIndexOfAnswerType);
                _item.setAnswerType(_tmpAnswerType);
                final String _tmpHomeworkDate;
                _tmpHomeworkDate = _cursor.getString(_cursorIndexOfHomeworkDate);
                _item.setHomeworkDate(_tmpHomeworkDate);
                final String _tmpHomeworkUid;
                _tmpHomeworkUid = _cursor.getString(_cursorIndexOfHomeworkUid);
                _item.setHomeworkUid(_tmpHomeworkUid);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpHomeworkName;
                _tmpHomeworkName = _cursor.getString(_cursorIndexOfHomeworkName);
                _item.setHomeworkName(_tmpHomeworkName);
                final int _tmpAnalysisTime;
                _tmpAnalysisTime = _cursor.getInt(_cursorIndexOfAnalysisTime);
                _item.setAnalysisTime(_tmpAnalysisTime);
                final String _tmpPaperTypeName;
                _tmpPaperTypeName = _cursor.getString(_cursorIndexOfPaperTypeName);
                _item.setPaperTypeName(_tmpPaperTypeName);
                final int _tmpQuestionNum;
                _tmpQuestionNum = _cursor.getInt(_cursorIndexOfQuestionNum);
                _item.setQuestionNum(_tmpQuestionNum);
                final String _tmpDifficulty;
                _tmpDifficulty = _cursor.getString(_cursorIndexOfDifficulty);
                _item.setDifficulty(_tmpDifficulty);
                final String _tmpQuestionScore;
                _tmpQuestionScore = _cursor.getString(_cursorIndexOfQuestionScore);
                _item.setQuestionScore(_tmpQuestionScore);
                final String _tmpUserScore;
                _tmpUserScore = _cursor.getString(_cursorIndexOfUserScore);
                _item.setUserScore(_tmpUserScore);
                final int _tmpUsedDoQuestionTime;
                _tmpUsedDoQuestionTime = _cursor.getInt(_cursorIndexOfUsedDoQuestionTime);
                _item.setUsedDoQuestionTime(_tmpUsedDoQuestionTime);
                final String _tmpModifyTime;
                _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
                _item.setModifyTime(_tmpModifyTime);
                final String _tmpSubjectName;
                _tmpSubjectName = _cursor.getString(_cursorIndexOfSubjectName);
                _item.setSubjectName(_tmpSubjectName);
                final String _tmpHomeworkData;
                _tmpHomeworkData = _cursor.getString(_cursorIndexOfHomeworkData);
                _item.setHomeworkData(_tmpHomeworkData);
                final int _tmpHomeworkID;
                _tmpHomeworkID = _cursor.getInt(_cursorIndexOfHomeworkID);
                _item.setHomeworkID(_tmpHomeworkID);
                final int _tmpIsPaper;
                _tmpIsPaper = _cursor.getInt(_cursorIndexOfIsPaper);
                _item.setIsPaper(_tmpIsPaper);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query also happen when a column lookup or read
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the first row whose homeworkUid and homeworkID match, or null when there is none.
     * The SQL has no ORDER BY, so if several rows match, which one comes first is not fixed and
     * the rest are ignored.
     */
    @Override
    public HomeworkLocalCache queryByUidAndHomeworkId(String homeworkUid, String homeworkId) {
        final String _sql = "SELECT * FROM homework_local_cache WHERE homeworkUid = ? AND homeworkID = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null argument is bound as NULL, and = NULL matches nothing, so the method then returns
        // null.
        if (homeworkUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, homeworkUid);
        }
        _argIndex = 2;
        if (homeworkId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, homeworkId);
        }
        __db.assertNotSuspendingTransaction();
        // Same uncopied cursor query as the list method; the finally block below closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfPaperScoreID = CursorUtil.getColumnIndexOrThrow(_cursor, "paperScoreID");
            final int _cursorIndexOfHomeworkContent = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkContent");
            final int _cursorIndexOfAnswerType = CursorUtil.getColumnIndexOrThrow(_cursor, "answerType");
            final int _cursorIndexOfHomeworkDate = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkDate");
            final int _cursorIndexOfHomeworkUid = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkUid");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfHomeworkName = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkName");
            final int _cursorIndexOfAnalysisTime = CursorUtil.getColumnIndexOrThrow(_cursor, "analysisTime");
            final int _cursorIndexOfPaperTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "paperTypeName");
            final int _cursorIndexOfQuestionNum = CursorUtil.getColumnIndexOrThrow(_cursor, "questionNum");
            final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final int _cursorIndexOfQuestionScore = CursorUtil.getColumnIndexOrThrow(_cursor, "questionScore");
            final int _cursorIndexOfUserScore = CursorUtil.getColumnIndexOrThrow(_cursor, "userScore");
            final int _cursorIndexOfUsedDoQuestionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "usedDoQuestionTime");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
            final int _cursorIndexOfSubjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectName");
            final int _cursorIndexOfHomeworkData = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkData");
            final int _cursorIndexOfHomeworkID = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkID");
            final int _cursorIndexOfIsPaper = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaper");
            final HomeworkLocalCache _result;
            // moveToFirst is false for an empty result, which leads to the null return rather than
            // an empty object.
            if(_cursor.moveToFirst()) {
                _result = new HomeworkLocalCache();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpCreateTime;
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
                final String _tmpPaperScoreID;
                _tmpPaperScoreID = _cursor.getString(_cursorIndexOfPaperScoreID);
                _result.setPaperScoreID(_tmpPaperScoreID);
                final String _tmpHomeworkContent;
                _tmpHomeworkContent = _cursor.getString(_cursorIndexOfHomeworkContent);
                _result.setHomeworkContent(_tmpHomeworkContent);
                final String _tmpAnswerType;
                _tmpAnswerType = _cursor.getString(_cursorIndexOfAnswerType);
                _result.setAnswerType(_tmpAnswerType);
                final String _tmpHomeworkDate;
                _tmpHomeworkDate = _cursor.getString(_cursorIndexOfHomeworkDate);
                _result.setHomeworkDate(_tmpHomeworkDate);
                final String _tmpHomeworkUid;
                _tmpHomeworkUid = _cursor.getString(_cursorIndexOfHomeworkUid);
                _result.setHomeworkUid(_tmpHomeworkUid);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                final String _tmpHomeworkName;
                _tmpHomeworkName = _cursor.getString(_cursorIndexOfHomeworkName);
                _result.setHomeworkName(_tmpHomeworkName);
                final int _tmpAnalysisTime;
                _tmpAnalysisTime = _cursor.getInt(_cursorIndexOfAnalysisTime);
                _result.setAnalysisTime(_tmpAnalysisTime);
                final String _tmpPaperTypeName;
                _tmpPaperTypeName = _cursor.getString(_cursorIndexOfPaperTypeName);
                _result.setPaperTypeName(_tmpPaperTypeName);
                final int _tmpQuestionNum;
                _tmpQuestionNum = _cursor.getInt(_cursorIndexOfQuestionNum);
                _result.setQuestionNum(_tmpQuestionNum);
                final String _tmpDifficulty;
                _tmpDifficulty = _cursor.getString(_cursorIndexOfDifficulty);
                _result.setDifficulty(_tmpDifficulty);
                final String _tmpQuestionScore;
                _tmpQuestionScore = _cursor.getString(_cursorIndexOfQuestionScore);
                _result.setQuestionScore(_tmpQuestionScore);
                final String _tmpUserScore;
                _tmpUserScore = _cursor.getString(_cursorIndexOfUserScore);
                _result.setUserScore(_tmpUserScore);
                final int _tmpUsedDoQuestionTime;
                _tmpUsedDoQuestionTime = _cursor.getInt(_cursorIndexOfUsedDoQuestionTime);
                _result.setUsedDoQuestionTime(_tmpUsedDoQuestionTime);
                final String _tmpModifyTime;
                _tmpModifyTime = _cursor.getString(_cursorIndexOfModifyTime);
                _result.setModifyTime(_tmpModifyTime);
                final String _tmpSubjectName;
                _tmpSubjectName = _cursor.getString(_cursorIndexOfSubjectName);
                _result.setSubjectName(_tmpSubjectName);
                final String _tmpHomeworkData;
                _tmpHomeworkData = _cursor.getString(_cursorIndexOfHomeworkData);
                _result.setHomeworkData(_tmpHomeworkData);
                final int _tmpHomeworkID;
                _tmpHomeworkID = _cursor.getInt(_cursorIndexOfHomeworkID);
                _result.setHomeworkID(_tmpHomeworkID);
                final int _tmpIsPaper;
                _tmpIsPaper = _cursor.getInt(_cursorIndexOfIsPaper);
                _result.setIsPaper(_tmpIsPaper);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    }

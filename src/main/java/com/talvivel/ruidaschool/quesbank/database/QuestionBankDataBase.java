/*
 * Provides one process-wide Room database holding the question_bank_local_cache table, built
 * lazily against the application context. A registered migration upgrades version-1 files to
 * version 2 by adding three nullable text columns.
 */
package com.talvivel.ruidaschool.quesbank.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.talvivel.ruidaschool.common.mvp.ModelApplication;

@Database(entities = {QuestionLocalCacheBean.class}, version = 2)
public abstract class QuestionBankDataBase extends RoomDatabase {

    public abstract QuestionLocalCacheDao getQuestionLocalCacheDao();
    private static final String DATABASE_NAME = "question_bank_db.db";
    private  static QuestionBankDataBase databaseInstance;
    // Synchronized so two threads making the first call cannot build two instances. Every later
    // call returns the cached one, so the whole app shares one database object and one DAO.
    public static synchronized QuestionBankDataBase getInstance() {
        if (databaseInstance == null) {
            databaseInstance = Room.databaseBuilder(ModelApplication.getModelInstance(),
                    QuestionBankDataBase.class,
                    DATABASE_NAME)
                    .addMigrations(MIGRATION_1_2)
                    .build();
        }
        return databaseInstance;
    }

    // Adds the three ID columns as nullable TEXT, matching the entity's String fields. Existing
    // rows get NULL in each, and SQL "=" never matches NULL, so DAO queries on questionID,
    // chapterID or paperViewID skip those rows.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE question_bank_local_cache  ADD COLUMN chapterID TEXT");
            database.execSQL("ALTER TABLE question_bank_local_cache  ADD COLUMN paperViewID TEXT");
            database.execSQL("ALTER TABLE question_bank_local_cache  ADD COLUMN questionID TEXT");
        }
    };


}

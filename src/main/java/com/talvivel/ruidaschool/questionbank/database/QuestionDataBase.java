/*
 * Declares the Room database for the single entity QuestionLocalCacheBean. One process-wide
 * instance is opened lazily on the application context, and getQuestionLocalCacheDao hands out the
 * DAO.
 */
package com.talvivel.ruidaschool.questionbank.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.talvivel.ruidaschool.common.mvp.ModelApplication;

/**
 * Local store of the older question bank (question_db.db, table question_local_cache).
 */
@Database(entities = {QuestionLocalCacheBean.class}, version = 1)
public abstract class QuestionDataBase extends RoomDatabase {

    private static final String DATABASE_NAME = "question_db.db";

    private static QuestionDataBase databaseInstance;

    public abstract QuestionLocalCacheDao getQuestionLocalCacheDao();

    // The synchronized keyword makes concurrent first calls share one built instance instead of
    // opening two. The builder registers no migrations, so raising the version needs a migration
    // added here.
    public static synchronized QuestionDataBase getInstance() {
        if (databaseInstance == null) {
            databaseInstance = Room.databaseBuilder(ModelApplication.getModelInstance(),
                    QuestionDataBase.class, DATABASE_NAME)
                    .build();
        }
        return databaseInstance;
    }
}

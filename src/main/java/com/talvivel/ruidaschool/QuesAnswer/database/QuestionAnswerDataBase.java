/*
 * Keeps one process-wide Room database for the question-and-answer cache and exposes its single
 * DAO. The database is built on the first getInstance call from the application context and stored
 * under a fixed file name.
 */
package com.talvivel.ruidaschool.QuesAnswer.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.talvivel.ruidaschool.common.mvp.ModelApplication;

public abstract class QuestionAnswerDataBase extends RoomDatabase {

    private static final String DATABASE_NAME = "question_answer_db.db";

    private static QuestionAnswerDataBase databaseInstance;

    public abstract QuestionAnswerLocalCacheDao getQuestionAnswerLocalCacheDao();

    /**
     * Synchronized so that concurrent first callers build only one instance. Later calls return
     * the stored one.
     */
    public static synchronized QuestionAnswerDataBase getInstance() {
        if (databaseInstance == null) {
            databaseInstance = Room.databaseBuilder(
                    ModelApplication.getModelInstance(), QuestionAnswerDataBase.class, DATABASE_NAME)
                    .build();
        }

        return databaseInstance;
    }

}

/*
 * Declares the Room operations on question_bank_local_cache: insert, plus update and delete by
 * primary key, a delete by key triple, and selects scoped by questionUid and narrowed by source,
 * objectivity, paper type, chapter or paper view. Every call runs synchronously on the calling
 * thread.
 */
package com.talvivel.ruidaschool.quesbank.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface QuestionLocalCacheDao {
    /**
     * Uses the default ABORT strategy. Only id is unique, so inserting the same questionUid,
     * questionID and sourceType twice stores two rows.
     */
    @Insert
    void insertQuestionLocalCacheBean(
            QuestionLocalCacheBean questionLocalCacheBean
    );

    /**
     * Finds the row by id. A bean with id 0 matches nothing and changes no row, without any error.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateQuestionLocalCacheBean(
            QuestionLocalCacheBean questionLocalCacheBean
    );


    @Delete
    void deleteQuestionLocalCacheBean(
            QuestionLocalCacheBean questionLocalCacheBean
    );


    /**
     * Removes every row matching the triple, duplicates included. A null questionID matches
     * nothing because "=" with NULL is never true.
     */
    @Query("DELETE FROM question_bank_local_cache  WHERE questionUid = :questionUid AND questionID = :questionID AND sourceType = :sourceType")
    void deleteQuestionLocalCacheBean(
            String questionUid, String questionID, int sourceType
    );


    /**
     * Returns null when nothing matches. If duplicates exist, Room builds the result from the
     * first row the cursor returns.
     */
    @Query("SELECT * FROM question_bank_local_cache WHERE questionUid = :questionUid AND questionID = :questionID AND  sourceType = :sourceType")
    QuestionLocalCacheBean getQuestionLocalCacheBean(
            String questionUid, String questionID, int sourceType
    );

    /**
     * Single-question rows only (isPaper 0); returns an empty list rather than null when nothing
     * matches.
     */
    @Query("SELECT * FROM question_bank_local_cache WHERE questionUid = :questionUid AND sourceType = :sourceType AND  isObjective = :isObjective  AND isPaper = 0")
    List<QuestionLocalCacheBean> getQuestionLocalCacheList(
            String questionUid, int sourceType, int isObjective
    );

    @Query("SELECT * FROM question_bank_local_cache WHERE questionUid = :questionUid AND sourceType = :sourceType AND  isPaper = 0")
    List<QuestionLocalCacheBean> getQuestionLocalCacheList(
            String questionUid, int sourceType
    );


    /**
     * Paper rows only (isPaper 1) with an exact paper-type match.
     */
    @Query("SELECT * FROM question_bank_local_cache WHERE questionUid = :questionUid AND paperTypeName = :paperTypeName AND  sourceType = :sourceType AND isObjective = :isObjective  AND isPaper = 1")
    List<QuestionLocalCacheBean> getQuestionLocalCacheListByPaperType(
            String questionUid, int sourceType, int isObjective, String paperTypeName
    );

    /**
     * No sourceType condition, so rows from every source in that chapter and view are returned.
     */
    @Query("SELECT * FROM question_bank_local_cache WHERE questionUid = :questionUid AND chapterID = :chapterID AND  paperViewID = :paperViewID AND  isPaper = 0")
    List<QuestionLocalCacheBean> getQuestionLocalCacheListByChapterID(
            String questionUid, String chapterID, String paperViewID
    );


    @Query("SELECT * FROM question_bank_local_cache WHERE questionUid = :questionUid AND paperViewID = :paperViewID AND sourceType = :sourceType AND  isPaper = 1")
    List<QuestionLocalCacheBean> getQuestionLocalPaperCacheList(
            String questionUid, String paperViewID, int sourceType
    );
}

/*
 * Declares the local cache operations over the history and drafts tables: inserting, listing,
 * counting and deleting history rows, and inserting, updating, listing by questionAnswerUid and
 * deleting draft rows, either by entity or by id.
 */
package com.talvivel.ruidaschool.QuesAnswer.database;

import java.util.List;

public interface QuestionAnswerLocalCacheDao {

    /*****Question and answer history*****/
    void insertQuestionAnswerHistoryBean(QuestionAnswerHistoryBean questionAnswerHistoryBean);

    void deleteHistoryBean(QuestionAnswerHistoryBean historyBean);

    void deleteLastHistoryBean();

    List<QuestionAnswerHistoryBean> getHistoryList();

    void deleteAllHistoryBean();

    int getHistoryCount();

    /*****drafts*****/
    void insertQuestionAnswerDraftBean(QuestionAnswerDraftsBean questionAnswerDraftsBean);

    void updateQuestionAnswerDraftBean(String draftsContent, int questionAnswerUid, String queAnswerId);

    List<QuestionAnswerDraftsBean> getDraftList(String questionAnswerUid);

    void deleteDraftById(int id);

    void deleteDraftBean(QuestionAnswerDraftsBean draftsBean);

    void deleteLastDraftsBean();

    int getDraftsCount();

}

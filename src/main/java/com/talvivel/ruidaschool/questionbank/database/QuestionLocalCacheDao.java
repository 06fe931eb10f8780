package com.talvivel.ruidaschool.questionbank.database;

import java.util.List;

/**
 * Unfinished papers of the older question bank, kept in table question_local_cache; the queries
 * are those of QuestionLocalCacheDao_Impl.
 */
public interface QuestionLocalCacheDao {

    void insertQuestionLocalCacheBean(QuestionLocalCacheBean questionLocalCacheBean);

    void deleteQuestionLocalCacheBean(QuestionLocalCacheBean questionLocalCacheBean);

    void updateQuestionLocalCacheBean(QuestionLocalCacheBean questionLocalCacheBean);

    void deleteQuestionLocalCacheBean(String questionUid, String createTime, int isObjective);

    QuestionLocalCacheBean getQuestionLocalCacheBean(String questionUid, String createTime, int isObjective);

    List<QuestionLocalCacheBean> getQuestionLocalCacheList(String questionUid, int isObjective);

    List<QuestionLocalCacheBean> getQuestionLocalCacheList(String questionUid);
}

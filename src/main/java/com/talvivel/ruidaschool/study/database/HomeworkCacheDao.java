/*
 * Declares storage operations for HomeworkLocalCache rows: whole-object insert, delete and update,
 * an insertRecord taking four values separately, and lookups keyed on homeworkUid with createTime
 * or homeworkId.
 */
package com.talvivel.ruidaschool.study.database;

import java.util.List;

public interface HomeworkCacheDao {

    void insert(HomeworkLocalCache homeworkCache);

    void delete(HomeworkLocalCache homeworkCache);

    void update(HomeworkLocalCache homeworkCache);

    void insertRecord(String homeworkUid, String homeworkId, String createTime, String homeworkData);

    List<HomeworkLocalCache> queryListByUidAndCreateTime(String homeworkUid, String createTime);

    HomeworkLocalCache queryByUidAndHomeworkId(String homeworkUid, String homeworkId);
}

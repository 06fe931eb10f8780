/*
 * Declares the reads and writes on the next_begin_time resume-position table that
 * PlayerRecordDao_Impl carries out.
 */
package com.talvivel.ruidaschool.download.database;

import java.util.List;

/**
 * 续播时间（next_begin_time表）
 */
public interface PlayerRecordDao {

    void insertNextBeginTime(NextBeginTime nextBeginTime);

    void updateNextBeginTime(NextBeginTime nextBeginTime);

    /**
     * Returns null when no row matches.
     */
    NextBeginTime getNextBeginTime(String userId, String cwareId, int videoId);

    /**
     * 续播位置，没有记录时为0
     */
    int getNextBeginTimeProgress(String userId, String cwareId, int videoId);

    /**
     * 课件下的续播记录，最近更新的在前
     */
    List<NextBeginTime> getNextBeginTimeList(String userId, String cwareId);

    /**
     * Returns the courseware's rows whose isUpload equals the value passed in.
     */
    List<NextBeginTime> getNextBeginTimeListForUpload(String userId, String cwareId, int isUpload);
}

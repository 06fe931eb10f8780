package com.talvivel.ruidaschool.study.database;

import java.util.List;

public interface  QxCacheDao {
    /** Returns the cached data of the given uid, oldest first, at most 100 entries. */
    List<String> queryCacheDataByUid(String uid);

    void insertCache(QxCache qxCache);

    /**
     * Adds a row holding only uid and data; id and exparam are not set here.
     */
    void insertCacheData(String uid, String data);

    /** Deletes the 100 oldest cache entries of the given uid. */
    void deleteCacheByUid(String uid);
}

/*
 * A plain Serializable holder for an id, a uid string, a data string and an extra parameter
 * string, each reached through a getter and setter pair.
 */
package com.talvivel.ruidaschool.study.database;

import java.io.Serializable;

/**
 * Carries no Room annotations, so nothing here maps it to a table. The int field starts at 0 and
 * the strings start as null until set.
 */
public class QxCache implements Serializable {
    private int id;
    private String qxCacheUid;
    private String qxCacheData;
    private String exparam;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQxCacheUid() {
        return qxCacheUid;
    }

    public void setQxCacheUid(String qxCacheUid) {
        this.qxCacheUid = qxCacheUid;
    }

    public String getQxCacheData() {
        return qxCacheData;
    }

    public void setQxCacheData(String qxCacheData) {
        this.qxCacheData = qxCacheData;
    }

    public String getExparam() {
        return exparam;
    }

    public void setExparam(String exparam) {
        this.exparam = exparam;
    }
}

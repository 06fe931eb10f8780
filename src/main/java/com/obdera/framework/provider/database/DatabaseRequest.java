/*
 * Base for database queries. It holds the BuildParams and a callback, and BaseProvider sets that
 * callback before calling query, which subclasses implement to report rows through it.
 */
package com.obdera.framework.provider.database;

import com.obdera.framework.builder.BuildTask;
import com.obdera.framework.config.BuildParams;

/**
 * 查询数据库请求基类
 *
 */
public abstract class DatabaseRequest<S> {

    protected BuildParams baseType = null;
    protected DatabaseCallback<S> callback;

    public DatabaseRequest(BuildParams baseType) {
        this.baseType = baseType;
    }

    public void setCallback(DatabaseCallback<S> callback) {
        this.callback = callback;
    }

    public abstract void query(BuildTask<S> result);

}

/*
 * Gives the database helper the application context rather than the one passed in, so an activity
 * passed here isn't retained by it.
 */
package com.obdera.dlconfig.util.common;

import android.content.Context;

import com.obdera.dlconfig.database.DbHelper;

/**
 * dl-config 的初始化：为数据库帮助类设置 context
 */
public final class ConfigInitializer {

    private ConfigInitializer() {
    }

    public static void init(Context context) {
        DbHelper.getInstance().setContext(context.getApplicationContext());
    }
}

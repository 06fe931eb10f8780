/*
 * Static facade over the ConfigBuilder singleton. setApplicationContext stores the Application
 * under APPLICATION_CONTEXT, and getContext reads it back through the unchecked generic getValue,
 * so it returns null until setApplicationContext has run.
 */
package com.obdera.dlconfig.config;

import android.app.Application;
import android.content.Context;

public final class AppConfig {


    public static void setApplicationContext(Application appApplicationContext){
        ConfigBuilder.getInstance()
                .getConfigMap().put(ConfigKeys.APPLICATION_CONTEXT, appApplicationContext);
    }

    public static ConfigBuilder getInstance(){
        return ConfigBuilder.getInstance();
    }

    public static <T> T getValue(Object key){
        return getInstance().getValue(key);
    }

    public static Context getContext() {
        return getValue(ConfigKeys.APPLICATION_CONTEXT);
    }

}

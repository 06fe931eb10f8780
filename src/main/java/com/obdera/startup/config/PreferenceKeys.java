/*
 * Five String keys on an interface, each implicitly public static final; every value is
 * "preference_" plus a suffix.
 */
package com.obdera.startup.config;

public interface PreferenceKeys {

    String prefUid                 = "preference_uid";
    String prefAppRun              = "preference_app_run";
    String prefAppVerCode          = "preference_app_ver_code";
    String prefAppStartTime        = "preference_app_start_time";
    String prefUpdateLevel         = "preference_updateLevel";
}

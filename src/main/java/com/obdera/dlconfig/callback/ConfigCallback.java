/*
 * Listener with two hooks: a loaded ConfigInfo, and a changed name with its version.
 */
package com.obdera.dlconfig.callback;

import android.content.Context;

import com.obdera.dlconfig.model.ConfigInfo;

public interface ConfigCallback{
    void onConfigLoaded(Context context, ConfigInfo config);

    void onConfigChanged(Context context, String name, String version);


}

// Stand-in for the SensorsFocus SDK's entry (com.sensorsdata.sf.core.SensorsFocusAPI); the SDK is
// not served and its campaign server can't be had. Starting it keeps the options; with no server
// no campaign ever arrives, so the listener is never called.
package com.sensorsdata.sf.core;

import android.content.Context;

public class SensorsFocusAPI {

    private static SFConfigOptions options;

    public static void startWithConfigOptions(Context context, SFConfigOptions configOptions) {
        options = configOptions;
    }
}

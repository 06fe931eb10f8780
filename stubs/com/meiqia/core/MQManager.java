// Stand-in for the Meiqia customer-service SDK's MQManager (getInstance(Context) gets it,
// closeMeiqiaService() closes the service); the SDK is not served and its chat service can't be
// had, so there is no service to close.
package com.meiqia.core;

import android.content.Context;

public class MQManager {

    private static final MQManager INSTANCE = new MQManager();

    public static MQManager getInstance(Context context) {
        return INSTANCE;
    }

    public void closeMeiqiaService() {
    }
}

// Stand-in for the JPush/JCore SDK's common service that the app subclasses; the SDK is not
// served and its push server can't be had, so the service has no connection to keep and binds
// to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

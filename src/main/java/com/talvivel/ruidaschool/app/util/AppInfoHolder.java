/*
 * Holds device information, read once when the lazily created singleton is first requested and
 * then returned unchanged by getAppInfo for the life of the process.
 */
package com.talvivel.ruidaschool.app.util;

import com.obdera.dlconfig.dlutil.DeviceInfo;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;

public class AppInfoHolder {
    private static AppInfoHolder _instance;
    private String appInfo;

    //单例模式
    private AppInfoHolder(){
        appInfo = DeviceInfo.getDeviceInfo(ModelApplication.getAppContext());
    }

    /**
     * Synchronized so concurrent first callers cannot each build an instance.
     */
    public static synchronized AppInfoHolder getInstance(){
        if(_instance==null){
            _instance = new AppInfoHolder();
        }
        return _instance;
    }

    //获取appinfo
    public String getAppInfo(){
        return appInfo;
    }


}

package com.obdera.baseui.activity;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.log.config.LogConfig;
import com.obdera.framework.BaseVolleyApplication;

/**
 * 应用基类
 */

public abstract class BaseApplication extends BaseVolleyApplication {

    @Override
    public void onCreate() {
        // Logger is initialised before super.onCreate runs. Printing and saving are switched on
        // only after that.
        Logger.init(this);

        super.onCreate();
        LogConfig.getInstance().setPrintEnabled(true);
        LogConfig.getInstance().setSaveEnabled(true);
    }
}

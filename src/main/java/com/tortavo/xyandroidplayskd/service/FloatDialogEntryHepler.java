/*
 * Opens the small playback window by starting QXCMiniStuLiveService with play parameters, and
 * watches for a broadcast carrying that service's action string. showFloatStuBigClassDialog first
 * unregisters any old receiver on the previous context. It then stores the new context and
 * parameters, registers a fresh receiver, and starts the service. When the broadcast arrives, the
 * receiver unregisters itself through destory.
 */
package com.tortavo.xyandroidplayskd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.tortavo.classcommonlib.log.KLog;
import com.tortavo.xyandroidplayskd.QXCPlayParams;

/**
 * 小窗入口辅助类
 */

public class FloatDialogEntryHepler {
    private Context context;

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static FloatDialogEntryHepler instance = new FloatDialogEntryHepler();

    private FloatDialogReceiver receiver;

    private QXCPlayParams qxcClassParams;
    private FloatDialogEntryHepler(){
    }

    public static FloatDialogEntryHepler getInstance(){
        return instance;
    }

    public Context getContext() {
        return context;
    }


    /**
     * Needs a context that has already been set; registering again first unregisters the previous
     * receiver so it is not registered twice.
     */
    public void initReceiver(){
        if(receiver != null) {
            destory();
        }
        receiver = new FloatDialogReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(QXCMiniStuLiveService.RESUM_ACTIVITY_NAME);
        context.registerReceiver(receiver,intentFilter); // 注册

    }

    public void destory(){
        if(receiver != null) {
            // The receiver must be unregistered on the same context that registered it. This is
            // why destory runs before the context is replaced.
            context.unregisterReceiver(receiver); // 注销
            receiver = null;
        }
    }
    class FloatDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.onBroadcastReceiver(this, context,
                    intent);
            KLog.d("FloatDialog onReceive run activity");
            // The receiver is used once: the first matching broadcast removes it.
            FloatDialogEntryHepler.this.destory();
        }
    };
    /**
     * 显示小窗
     */
    public void showFloatStuBigClassDialog(Context context, QXCPlayParams qxcClassParams){

        destory();
        this.context = context;
        this.qxcClassParams = qxcClassParams;
        initReceiver();
        Intent intent = new Intent(context, QXCMiniStuLiveService.class);
        Bundle bundle = new Bundle();
        // The key "params" must match the key QXCMiniStuLiveService reads in onStartCommand.
        bundle.putSerializable("params", qxcClassParams);
        intent.putExtras(bundle);
        context.startService(intent);
    }


}

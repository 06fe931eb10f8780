/*
 * Keeps one playback foreground service alive and switches its notification on and off through
 * EventBus events. startForeground launches PlayForegroundService once, then showBackgroundIcon
 * posts a runnable to the main looper that publishes StartPlayEvent 500 ms later.
 * hidenBackgroundIcon cancels a pending post and publishes StopPlayEvent. init must be called
 * first with an Activity, because that context starts the service.
 */
package com.tortavo.xyandroidplayskd.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

public class PlayForegroundMgr {

    private Activity context;

    public static PlayForegroundMgr instance;
    private Handler handler = new Handler(Looper.getMainLooper());

    private MyRunnable myRunnable = new MyRunnable();
    private Intent playServiceIntent;
    public void init(Context context) {
        // Any Context that is not an Activity fails here with a ClassCastException.
        this.context = (Activity) context;

    }

    public static PlayForegroundMgr getInstance() {
        if (instance == null)
            instance = new PlayForegroundMgr();
        return instance;
    }


    /**
     * The service is started on the first call only, as a foreground service on Android O and
     * later. The intent field then stays set, so later calls just schedule the foreground refresh.
     */
    public void startForeground() {

        //播放服务
        if (playServiceIntent == null) {
            playServiceIntent = new Intent(context, PlayForegroundService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(playServiceIntent);
            } else {
                context.startService(playServiceIntent);
            }
        }
        showBackgroundIcon();
    }

    public void showBackgroundIcon(){
        // Each call queues another delayed run of the same runnable instance, so one
        // removeCallbacks call drops every pending copy.
        handler.postDelayed(myRunnable,500);
    }

    public void hidenBackgroundIcon(){
        handler.removeCallbacks(myRunnable);
        EventBus.getDefault().post(new StopPlayEvent());
    }

    class MyRunnable implements Runnable{

        @Override
        public void run() {
            //播放服务
            if (playServiceIntent == null) {
                startForeground();
            }else{
                EventBus.getDefault().post(new StartPlayEvent());

            }
        }
    }


}

/*
 * A started service that shows a PipPlayBackView as an overlay window on top of other apps. Each
 * start command reads QXCPlayParams from the "params" extra into a static field.
 * showFloatingWindow then runs createView, which removes any current overlay and builds the window
 * layout. If overlay permission is granted, a new view is added with touch handling and a close
 * callback. The view is held in a static field so the static exit() can reach the current window
 * from outside the service.
 */
package com.tortavo.xyandroidplayskd.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import com.tortavo.classcommonlib.utils.DensityUtil;
import com.tortavo.xyandroidplayskd.QXCPlayParams;
import com.tortavo.xyandroidplayskd.view.PipPlayBackView;

public class QXCMiniStuLiveService extends Service {

    /**
     * Action string that FloatDialogEntryHepler's receiver filters on.
     */
    public static String RESUM_ACTIVITY_NAME = "com.tortavo.xyandroidplayskd.service.QXCMiniStuLiveService.resumactivityname";
    public static QXCPlayParams qxcClassParams;

    /**
     * Multiplier on the computed window width; 1.0 leaves the width unchanged.
     */
    public final static float wscale = 1.0f;
    /**
     * Cap on the window width in dp, applied in getPopWindowWidth.
     */
    public final static int defaultW=360;
    public final static int maxW=375;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Static, so it holds at most one overlay across the process; closeFloatingWindow clears it.
     */
    public static PipPlayBackView qxcMinStudentLiveView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    private void createView() {
        // Removes the previous overlay so repeated start commands do not stack windows.
        closeFloatingWindow();
        // 获取WindowManager服务
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }


        layoutParams = new WindowManager.LayoutParams();
        // Overlays need TYPE_APPLICATION_OVERLAY on Android O and later; TYPE_PHONE is used before
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // A format with alpha lets transparent parts of the view show what is behind it.
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Not focusable, so key input stays with the app underneath; not touch-modal, so touches
        // outside the window pass through.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        int screenW = getScreenW(getApplicationContext());
        // Example with a 1080x2340 px screen and dp2px multiplying by 3: the width is min(1080,
        // 1080−78) = 1002 and the height is 1002×0.5625 = 563. That gives 16:9. Then x =
        // (1080−1002)/2 = 39, centred on the shorter side, and y = 60.
        layoutParams.width = (int) (getPopWindowWidth(getApplicationContext() ) * wscale);
        layoutParams.height = (int)(layoutParams.width * 0.5625f);
        layoutParams.x =(int) ((double)(screenW - layoutParams.width) / 2);
        layoutParams.y = DensityUtil.dp2px(getApplicationContext(),20);
    }

    public static int getScreenW(Context context){
        // Using the shorter side gives the same result in portrait and landscape.
        int w = Math.min(DensityUtil.getScreenWidth(context), DensityUtil.getScreenHeight(context));
        return w;
    }

    public static int getPopWindowWidth(Context context){
        int w = Math.min(DensityUtil.getScreenWidth(context), DensityUtil.getScreenHeight(context));
        int max = DensityUtil.dp2px(context,defaultW);
        // Leaves a 26 dp margin, then caps the result at defaultW dp.
        w -= DensityUtil.dp2px(context,26);
        if(w > max){
            return max;
        }
        return w;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.onServiceStart(this, intent, startId);
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.onServiceStartCommand(this, intent, flags,
                startId);
        try {
            if (intent == null) {
                // The default return value makes the service sticky, so the system may restart it
                // with a null intent; no window is shown then.
                return super.onStartCommand(intent, flags, startId);
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return super.onStartCommand(intent, flags, startId);
            }
            // A wrong type here throws ClassCastException, which the catch below logs and ignores,
            // as it does any failure from showing the window.
            qxcClassParams = (QXCPlayParams) bundle.getSerializable("params");
            showFloatingWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 关闭悬浮窗
     */
    public void closeFloatingWindow() {
        // Both must be set to remove the view. The field is still cleared when windowManager is
        // null.
        if (windowManager != null && qxcMinStudentLiveView != null) {
            windowManager.removeView(qxcMinStudentLiveView);
        }
        qxcMinStudentLiveView = null;
    }

    public static void exit(){
        if(qxcMinStudentLiveView != null){
            qxcMinStudentLiveView.exit();
        }
    }

    private void showFloatingWindow() {

        // 设置LayoutParams(全局变量）相关参数
        createView();
        // Before Android M, and without overlay permission, no view is added, and the static view
        // stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                Button button = new Button(getApplicationContext());
                button.setText("Floating Window");
                button.setBackgroundColor(Color.BLUE);
                qxcMinStudentLiveView = new PipPlayBackView(getApplicationContext());
                // The view is added to the window before its touch and close listeners are
                // attached.
                windowManager.addView(qxcMinStudentLiveView, layoutParams);
                // Touch handling gets the same window manager and the same LayoutParams object
                // that was used to add the view.
                qxcMinStudentLiveView.setOnTouchListener(new FloatingOnTouchListener(qxcMinStudentLiveView,windowManager,layoutParams));
                qxcMinStudentLiveView.setOnPipPlayBackViewListener(new PipPlayBackView.OnPipPlayBackViewListener() {

                    @Override
                    public void onClose() {
                        // This removes only the overlay; the service itself is not stopped here.
                        QXCMiniStuLiveService.this.closeFloatingWindow();
                    }
                    @Override
                    public void onSize(int w,int h) {
                    }


                });
            }
        }

    }
}

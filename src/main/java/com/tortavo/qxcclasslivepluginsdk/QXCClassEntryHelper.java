/*
 * Launches the different live-classroom screens of the plugin, each from a static entry point that
 * packs the caller's QXCClassParams into a Bundle under the key "qxcclass" and starts the matching
 * activity. Most entry points cast the context to Activity and call startActivityForResult with
 * the shared requestCode, so the caller receives the result in its own onActivityResult. The
 * service variant instead goes through a PendingIntent in a new task, and the multi-screen entry
 * delegates to MutiScreenConfirmActivity.show. Every method returns 0, except
 * startStuBigLiveClass, which returns -1 when a live session is already marked as entered.
 */
package com.tortavo.qxcclasslivepluginsdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tortavo.classcommonlib.GloadData.CommonGlobalData;
import com.tortavo.qxcclasslivepluginsdk.mutiscreen.CameraLiveActivity;
import com.tortavo.qxcclasslivepluginsdk.mutiscreen.MutiScreenConfirmActivity;
import com.tortavo.qxcclasslivepluginsdk.mutiscreen.WhiteBorderLiveActivity;
import com.tortavo.qxcclasslivepluginsdk.mutiscreen.chat.ChatLiveActivity;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 启动线上课堂界面
 */

public class QXCClassEntryHelper {
    public static final String TAG = "qxc-log EntryHelper";
    /**
     * Shared by every startActivityForResult call in this class, so the caller's onActivityResult
     * should match on 10001. Because the field is public and non-final, a reassignment changes the
     * code for all later launches.
     */
    public static int requestCode =10001;

    //启动学生课堂界面 接口
    public static int startStuLiveClass(Context context, QXCClassParams qxcClassParams){
        // A null context makes the call a silent no-op that still reports 0. A non-null context
        // must be an Activity, or the later cast throws ClassCastException.
        if(context == null){
            return 0;
        }
        Log.d(TAG, "startStuLiveClass");
        Intent intent = new Intent(context, StuClassMainActivity.class);
        Bundle bundle = new Bundle();
        // userType 0 marks the student role; the teacher entries put 1 under the same key.
        bundle.putInt("userType", 0);
        bundle.putSerializable("qxcclass", qxcClassParams);
        intent.putExtras(bundle);
        ((Activity)context).startActivityForResult(intent, requestCode);
        return 0;
    }

    //启动学生课堂界面 接口
    public static int startMergeStuLiveClass(Context context, QXCClassParams qxcClassParams){
        if(context == null){
            return 0;
        }
        Log.d(TAG, "startStuLiveClass");
        // Both merge entries open SmallMergeClassActivity, and only the userType value (0 here, 1
        // in the teacher variant) tells the screen which role to show.
        Intent intent = new Intent(context, SmallMergeClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("userType", 0);
        bundle.putSerializable("qxcclass", qxcClassParams);
        intent.putExtras(bundle);
        ((Activity)context).startActivityForResult(intent, requestCode);
        return 0;
    }

    //启动老师课堂界面 接口
    public static int startTeaLiveClass(Context context, QXCClassParams qxcClassParams){
        if(context == null){
            return 0;
        }
        Log.d(TAG, "startTeaLiveClass");
        Intent intent = new Intent(context, TeaClassMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("userType", 1);
        bundle.putSerializable("qxcclass", qxcClassParams);
        intent.putExtras(bundle);
        ((Activity)context).startActivityForResult(intent, requestCode);
        return 0;
    }

    //启动老师课堂界面 接口
    public static int startMergeTeaLiveClass(Context context, QXCClassParams qxcClassParams){
        if(context == null){
            return 0;
        }
        Log.d(TAG, "startMergeTeaLiveClass");
        Intent intent = new Intent(context, SmallMergeClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("userType", 1);
        bundle.putSerializable("qxcclass", qxcClassParams);
        intent.putExtras(bundle);
        ((Activity)context).startActivityForResult(intent, requestCode);
        return 0;
    }

    //启动老师大班课课堂界面 接口
    public static int startTeaBigLiveClass(Context context, QXCClassParams qxcClassParams){
        if(context == null){
            return 0;
        }
        Log.d(TAG, "startTeaBigLiveClass");
        // The big-class entries put no userType, because each role has its own activity.
        Intent intent = new Intent(context, TeaBigLiveMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("qxcclass", qxcClassParams);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
        return 0;
    }

    //启动学生大班课课堂界面 接口
    public static int startStuBigLiveClass(Context context, QXCClassParams qxcClassParams){
        if(context == null){
            return 0;
        }

        // This is the only entry that checks the global isEnterLive flag, returning -1 without
        // launching anything so a second big-class screen is not stacked on a live one.
        if(CommonGlobalData.isEnterLive){
            return -1;
        }
        Log.d(TAG, "startStuBigLiveClass");
        Intent intent = new Intent(context, StuBigLiveMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("qxcclass", qxcClassParams);
        // Unlike the other launchers, this dereferences qxcClassParams, so a null argument throws
        // NullPointerException here.
        bundle.putInt("screentype", qxcClassParams.getScreenOrientType());
        intent.putExtras(bundle);

        ((Activity) context).startActivityForResult(intent, requestCode);
        return 0;
    }
    //启动后台学生大班课课堂界面 接口
    public static int startStuBigLiveClassForService(Context context, QXCClassParams qxcClassParams) {
        if (context == null) {
            return 0;
        }

        Log.d(TAG, "startStuBigLiveClass");
        Intent intent = new Intent(context, StuBigLiveMainActivity.class);
        // The context may be a Service or another non-Activity, so the launch needs its own task.
        // No result is delivered back to the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("qxcclass", qxcClassParams);
        bundle.putInt("screentype", qxcClassParams.getScreenOrientType());
        intent.putExtras(bundle);

        // Both tracking hooks take the same context, request code 0, intent and flags as the
        // getActivity call, so change all three together.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, flags);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, flags);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pi, context, 0, intent, flags);
        try {
            // send() performs the actual launch. If the PendingIntent was cancelled, the exception
            // is only printed and the method still returns 0.
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //启动学生大班课课堂界面 接口，屏幕类型固定为0
    public static int startQianXueStuBigLiveClass(Context context, QXCClassParams qxcClassParams){
        if(context == null){
            return 0;
        }
        Log.d(TAG, "startStuBigLiveClass");
        Intent intent = new Intent(context, StuBigLiveMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("qxcclass", qxcClassParams);
        // The screen type is fixed at 0 instead of being read from getScreenOrientType, so this
        // path also accepts a null qxcClassParams without failing here.
        bundle.putInt("screentype", 0);
        intent.putExtras(bundle);

        ((Activity) context).startActivityForResult(intent, requestCode);

        return 0;
    }

    //启动纯白板课堂界面
    public static int startWBClass(Context context, QXCClassParams qxcClassParams){
        if(context == null){
            return 0;
        }
        Log.d(TAG, "startWBClass");
        Intent intent = new Intent(context, WhiteBorderLiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("qxcclass", qxcClassParams);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
        return 0;
    }

    //启动文字聊天课堂界面
    public static int startChatClass(Context context, QXCClassParams qxcClassParams){
        if(context == null){
            return 0;
        }
        Log.d(TAG, "startChatClass");
        Intent intent = new Intent(context, ChatLiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("qxcclass", qxcClassParams);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
        return 0;
    }

    //启动摄像头课堂界面
    public static int startCameraClass(Context context, QXCClassParams qxcClassParams, boolean isFront){
        if(context == null){
            return 0;
        }
        Log.d(TAG, "startCameraClass");
        Intent intent = new Intent(context, CameraLiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("qxcclass", qxcClassParams);
        // The boolean is autoboxed to a Boolean and stored under "isFrontCamera", next to the
        // class parameters.
        bundle.putSerializable("isFrontCamera", isFront);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
        return 0;
    }

    //进入多屏互动界面
    public static int startMutiScreen(Context context, QXCClassParams qxcClassParams){
        // This entry has no null check on context, and it reads the token and name directly, so a
        // null qxcClassParams throws NullPointerException. The full params object is not
        // forwarded, only those two values.
        MutiScreenConfirmActivity.show(context, qxcClassParams.getToken(), qxcClassParams.getName());
        return 0;
    }
}

/*
 * Static helpers for the course players: time and percent formatting, free space on the data
 * partition, and intents that open the video or audio player activity. Those intents carry
 * fromType with optional videoId, videoName and videoPlayer extras. It also holds one custom toast
 * shared by two show methods, builds the user's display name, and runs the teardown when the
 * player is left.
 */
package com.talvivel.ruidaschool.player.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavo.classcommonlib.broadcast.QXCBoradCastReceiver;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.widget.FloatPlayerView;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.activity.CourseAudioPlayerActivity;
import com.talvivel.ruidaschool.player.activity.CourseVideoPlayerActivity;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.pipmanager.FloatPlayerManager;

import java.io.File;
import java.util.Locale;

public class PlayerUtils2 {

    /**
     * Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05".
     */
    public static String formatTime(int time) {
        int sec = time % 60;
        int min = time / 60;
        return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
    }

    /**
     * 获取百分比
     */
    public static int getPercent(long part, long total) {
        if (total == 0) {
            return 0;
        }
        return (int) (part * 100 / total);
    }

    /**
     * 获取剩余存储空间
     */
    public static long getAvailableStorage() {
        File rootDir = Environment.getDataDirectory();
        StatFs stat = new StatFs(rootDir.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return blockSize * availableBlocks;
    }

    /**
     * No new-task flag is added, so callers pass an Activity context to start the activity.
     */
    public static void startVideoPlayer(Context context, int videoId, int sourceType) {
        Intent intent = new Intent(context, CourseVideoPlayerActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("fromType", sourceType);
        context.startActivity(intent);
    }

    public static void startAudioPlayer(Context context, int videoId, int sourceType) {
        Intent intent = new Intent(context, CourseAudioPlayerActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("fromType", sourceType);
        context.startActivity(intent);
    }

    /**
     * Only fromType is sent, with no videoId.
     */
    public static void startVideoPlayerByType(Context context, int type) {
        Intent intent = new Intent(context, CourseVideoPlayerActivity.class);
        intent.putExtra("fromType", type);
        context.startActivity(intent);
    }

    public static void startVideoPlayerWithName(Context context, int videoId, int type, String videoName) {
        Intent intent = new Intent(context, CourseVideoPlayerActivity.class);
        intent.putExtra("fromType", type);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoName", videoName);
        context.startActivity(intent);
    }

    /**
     * The same extras as startVideoPlayerWithName plus videoPlayer.
     */
    public static void startVideoPlayerWithPlayer(Context context, int videoId, int type, String videoName, String player) {
        Intent intent = new Intent(context, CourseVideoPlayerActivity.class);
        intent.putExtra("fromType", type);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoName", videoName);
        intent.putExtra("videoPlayer", player);
        context.startActivity(intent);
    }

    public static void startAudioPlayerWithName(Context context, int videoId, int type, String videoName) {
        Intent intent = new Intent(context, CourseAudioPlayerActivity.class);
        intent.putExtra("fromType", type);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoName", videoName);
        context.startActivity(intent);
    }

    /**
     * This sends the same extras as startAudioPlayerWithName.
     */
    public static void startAudioPlayerForName(Context context, int videoId, int from, String name) {
        Intent intent = new Intent(context, CourseAudioPlayerActivity.class);
        intent.putExtra("fromType", from);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoName", name);
        context.startActivity(intent);
    }

    public static void startAudioPlayerByType(Context context, int type) {
        Intent intent = new Intent(context, CourseAudioPlayerActivity.class);
        intent.putExtra("fromType", type);
        context.startActivity(intent);
    }

    /**
     * Shared by showToast and showToastAt. It is reused while non-null, so each call replaces the
     * view of the last toast.
     */
    private static Toast toast;

    /**
     * 自定义样式的toast
     */
    public static void showToast(Context context, String content, boolean isMiddle, int top) {
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = new Toast(context);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.toast_text_layout, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.custom_toast_msg_tv);
        tv_msg.setText(content);
        toast.setView(view);
        if (isMiddle) {
            toast.setGravity(Gravity.TOP | Gravity.LEFT, CommonUtil.dp2px(context, 15), top);
        } else {
            toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, CommonUtil.dp2px(context, 60), CommonUtil.dp2px(context, 101));
        }
        toast.setDuration(Toast.LENGTH_LONG);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null && !activity.isFinishing() && activity.hasWindowFocus()) {
                toast.show();
            } else {
                toast.cancel();
                toast = null;
            }
        }
    }

    /**
     * Always bottom-left, 24dp in, with top as the pixel offset from the bottom; it follows the
     * same show-or-drop rule as showToast.
     */
    public static void showToastAt(Context context, String content, int top) {
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = new Toast(context);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.toast_text_layout, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.custom_toast_msg_tv);
        tv_msg.setText(content);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, CommonUtil.dp2px(context, 24), top);
        toast.setDuration(Toast.LENGTH_LONG);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null && !activity.isFinishing() && activity.hasWindowFocus()) {
                toast.show();
            } else {
                toast.cancel();
                toast = null;
            }
        }
    }

    /**
     * The reference is kept after cancel, so the next show call reuses the same Toast.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Falls back to the phone number passed through CommonUtil.replaceRange with 3, 7 and "****"
     * when it has at least seven characters, and otherwise to a fixed label.
     */
    public static String getUserDisplayName() {
        String nickName = PageExtra.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            if (!TextUtils.isEmpty(PageExtra.getMobilePhone()) && PageExtra.getMobilePhone().length() >= 7) {
                nickName = CommonUtil.replaceRange(PageExtra.getMobilePhone(), 3, 7, "****");
            } else {
                nickName = "未知用户";
            }
        }
        return nickName;
    }

    /**
     * Tells FloatPlayerManager the cwareId and sends the exit broadcast. It closes the floating
     * player view only while the global state reports playing.
     */
    public static void exitPlayer(Context context, String cwareId) {
        FloatPlayerManager.getInstance().onCwareChanged(cwareId);
        QXCBoradCastReceiver.exitBoardCast(context);
        if (PlayerGlobalParames.getInstance().isPlaying()) {
            FloatPlayerView.getInstance(context).closeFloatPlayerView();
        }
    }

}

/*
 * Receives JPush callbacks; most of them do nothing or only pass on to the base class, and two of
 * them act. Opening a notification whose msgId is "10086" launches QuestionAnswerNoteActivity. An
 * alias result with error code 6002 or 6022 asks the server, through MessageCenterModel, to delete
 * aliases. A reply with code 1 then sets the alias again to the current uid.
 */
package com.talvivel.ruidaschool.jpush.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.jpush.mode.MessageCenterModel;
import com.talvivel.ruidaschool.jpush.mode.entity.DeleteAliasInfo;
import com.talvivel.ruidaschool.jpush.mode.request.NoticeRequests;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.util.FileLogger;
import com.talvivel.ruidaschool.questionbank.activity.QuestionAnswerNoteActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 极光推送回调接收器
 */

public class RuiPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "RuiPushMessageReceiver";

    @Override
    public void onRegister(Context context, String s) {

    }

    @Override
    public void onConnected(Context context, boolean b) {
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        // notificationMessage is used without a null check, so it must be non-null here.
        Log.e("RuiPushMessageReceiver", "onNotifyMessageOpened: msg = " + notificationMessage.toString());
        // The int is turned into a string to compare with msgId. TextUtils.equals returns false
        // rather than throwing when msgId is null.
        if (TextUtils.equals(String.valueOf(10086), notificationMessage.msgId)) {
            try {
                Intent questionAnswerIntent = new Intent(context, QuestionAnswerNoteActivity.class);
                // NEW_TASK is required to start an activity from a non-Activity context such as a
                // receiver's. CLEAR_TOP brings an existing instance forward and drops anything
                // above it.
                questionAnswerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(questionAnswerIntent);
                FileLogger.logInfo(TAG, "本地通知,打开了答题记录界面");
            } catch (Throwable e) {
                FileLogger.logInfo(TAG, "打开QuestionAnswerNoteActivity发生catch");
            }
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e("RuiPushMessageReceiver", "onNotifyMessageArrived: ");
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e("RuiPushMessageReceiver", "onNotifyMessageDismiss: ");
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        if (jPushMessage.getErrorCode() == 6002 || jPushMessage.getErrorCode() == 6022) {
            //删除服务器别名后重新设置
            FileLogger.logInfo(TAG, "目标alias下已经有10个设备时,将调用删除服务器别名接口");
            // The request's Disposable is not kept, so it cannot be cancelled from here. No
            // scheduler is set on this chain.
            MessageCenterModel.getInstance().request(NoticeRequests.deleteAliases()).subscribe(createDeleteAliasObserver());
        }
        // The base class is called whether or not the delete request was made.
        super.onAliasOperatorResult(context, jPushMessage);
    }

    //删除别名观察者
    private Observer<DeleteAliasInfo> createDeleteAliasObserver() {
        return new Observer<DeleteAliasInfo>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DeleteAliasInfo deleteAliasInfo) {
                handleResult(deleteAliasInfo);
            }

            //处理删除别名结果
            private void handleResult(DeleteAliasInfo deleteAliasInfo) {
                // A null reply, or any code other than 1, ends here without setting the alias, and
                // nothing is retried.
                if (deleteAliasInfo == null) {
                    return;
                }
                if (deleteAliasInfo.getCode() != 1) {
                    return;
                }
                FileLogger.logInfo(TAG, "删除服务器别名成功,将重新设置别名");
                // Uses the application context, not the callback's, since this runs later inside
                // the observer. Sequence 1 and PageExtra.getUid() are passed as the alias request.
                JPushInterface.setAlias(ModelApplication.getContext(), 1, PageExtra.getUid());
            }

            @Override
            public void onError(Throwable e) {
                // Only logged; the alias is not set again after an error.
                FileLogger.logInfo(TAG, e == null ? "设置别名失败" : "设置别名失败,e=" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean b, int i) {
        super.onNotificationSettingsCheck(context, b, i);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}

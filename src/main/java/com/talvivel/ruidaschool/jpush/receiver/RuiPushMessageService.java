/*
 * Handles the JPush SDK callbacks. When a notification is opened, msgId decides the target: the
 * subjective and objective local notice ids open AnswerRecordActivity with isObjective 0 or 1, and
 * any other id opens MainActivity with the push extras. On either alias error code it asks the
 * server to delete aliases, and after a reply with code 1 it sets the alias to the user id again.
 * Notification permission checks are stored as a Sensors user profile property.
 */
package com.talvivel.ruidaschool.jpush.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.jpush.mode.MessageCenterModel;
import com.talvivel.ruidaschool.jpush.mode.constants.PushConstants;
import com.talvivel.ruidaschool.jpush.mode.entity.DeleteAliasInfo;
import com.talvivel.ruidaschool.jpush.mode.request.NoticeRequests;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.util.FileLogger;
import com.talvivel.ruidaschool.quesbank.activity.AnswerRecordActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class RuiPushMessageService extends JPushMessageService {
    private static final String TAG = "RuiPushMessageService";

    /**
     * Only logs the message after the SDK's default handling; no screen is opened on arrival.
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        //通知到达
        Log.e(TAG,"onNotifyMessageArrived: "+message.toString());
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        //通知点击
        Log.e(TAG,"onNotifyMessageOpened: msg = "+message.toString());
        Log.e(TAG,"onNotifyMessageOpened: msgTitle = "+message.notificationTitle);
        Log.e(TAG,"onNotifyMessageOpened: msgContent = "+message.notificationContent);
        Log.e(TAG,"onNotifyMessageOpened: msgExtras = "+message.notificationExtras);
        // The local notice ids are compared as decimal strings, so a msgId of "10086" matches
        // here. TextUtils.equals treats null safely, so a null msgId falls through to the
        // MainActivity branch.
        if(TextUtils.equals(String.valueOf(PushConstants.LOCAL_NOTICE_SUBJECTIVE_ID),message.msgId)){//检查是否为本地通知的点击
            try {
                Intent mIntent = new Intent(context, AnswerRecordActivity.class);
                mIntent.putExtra("isObjective", 0);
                // NEW_TASK is required because the context is a service, not an activity.
                // CLEAR_TOP removes any activities above an existing instance of the target.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
                FileLogger.logError(TAG,"本地通知,打开了答题记录界面");
            } catch (Exception e) {
                FileLogger.logError(TAG,"打开AnswerRecordActivity发生catch");
            }
        }else if (TextUtils.equals(String.valueOf(PushConstants.LOCAL_NOTICE_OBJECTIVE_ID),message.msgId)){
            //检查是否为本地通知的点击
            try {
                Intent mIntent = new Intent(context, AnswerRecordActivity.class);
                mIntent.putExtra("isObjective", 1);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
                FileLogger.logError(TAG,"本地通知,打开了答题记录界面");
            } catch (Exception e) {
                FileLogger.logError(TAG,"打开AnswerRecordActivity发生catch");
            }
        }else {   //极光推送的跳转
            try {
                // The extras string is wrapped without being parsed. For example, {"a":"1"}
                // becomes {n_extras:{"a":"1"}}, and null extras become {n_extras:null}.
                String mJMessageExtra = "{n_extras:"+message.notificationExtras+"}";
                Intent mIntent = new Intent(context, MainActivity.class);
                mIntent.putExtra("JMessageExtra", mJMessageExtra);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            } catch (Exception e) {
                FileLogger.logError(TAG,"打开MainActivity发生catch");
            }
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        //jpush sdk注册
        super.onRegister(context, registrationId);
    }

    /**
     * The error code is checked before the superclass call. Any code other than the two listed
     * goes only to super.
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        if (jPushMessage.getErrorCode() == PushConstants.ALIAS_ERROR_CODE_1 ||
                jPushMessage.getErrorCode() == PushConstants.ALIAS_ERROR_CODE_2){      //目标alias下已经有10个设备时,将调用删除服务器别名接口
            FileLogger.logError(TAG,"目标alias下已经有10个设备时,将调用删除服务器别名接口");
            // A new deleteAliases request, with its own signature, is built each time this branch
            // runs.
            MessageCenterModel.getInstance().request(NoticeRequests.deleteAliases())
                    .subscribe(createDeleteAliasObserver());
        }
        super.onAliasOperatorResult(context, jPushMessage);
    }

    private Observer<DeleteAliasInfo> createDeleteAliasObserver() {
        return new Observer<DeleteAliasInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DeleteAliasInfo deleteAliasInfo) {
                handleDeleteAliasResult(deleteAliasInfo);
            }

            // The alias is set again only when the reply is non-null and has code 1; any other
            // reply is dropped without logging.
            void handleDeleteAliasResult(DeleteAliasInfo deleteAliasInfo) {
                if (deleteAliasInfo == null) {
                    return;
                }
                if (deleteAliasInfo.getCode() != 1) {
                    return;
                }
                FileLogger.logError(TAG,"删除服务器别名成功,将重新设置别名");
                // Sequence number 1 is passed. The result of this call comes back through
                // onAliasOperatorResult, so if the same error codes appear again, another
                // delete-and-reset round starts.
                JPushInterface.setAlias(ModelApplication.getAppContext(),1,PageExtra.getUid());
            }

            @Override
            public void onError(Throwable e) {
                // Null is checked first so the log call never dereferences a missing throwable.
                FileLogger.logError(TAG,e==null ? "设置别名失败" : "设置别名失败,e="+e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * The source value is only logged; just isOn is stored, under the profile key
     * is_allow_send_notice, each time the SDK reports the setting.
     */
    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG,"onNotificationSettingsCheck: 是否允许 = "+isOn+"时机是 "+source);
        SensorsDataAPI.sharedInstance().profileSet("is_allow_send_notice", isOn);   //神策用户属性,是否允许系统通知
    }
}

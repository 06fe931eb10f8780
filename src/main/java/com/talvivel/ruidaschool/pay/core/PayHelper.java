/*
 * Starts a WeChat or Alipay payment from a payment string and turns the Alipay outcome into
 * success, cancel or failure calls on PayListenerManager. getInstance must be called first,
 * because it stores the context and activity in static fields that both payment paths and the
 * handler read. The WeChat request is only built and sent here. Alipay runs on a new thread and
 * passes its result map to the static handler.
 */
package com.talvivel.ruidaschool.pay.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obdera.dlconfig.common.util.CallbackHandler;
import com.obdera.dlconfig.dlutil.JsonHelper;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.pay.entity.PayResult;
import com.talvivel.ruidaschool.player.util.FileLogger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper {
    private static PayHelper instance;
    private static Context context;
    private static Activity activity;

    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_ALIPAY = 2;
    static final int MSG_ALIPAY_RESULT = 1001;

    private PayHelper() {
    }

    public static PayHelper getInstance(Context pContext) {
        if (instance == null) {
            instance = new PayHelper();
        }
        context = pContext;
        // The context must be an Activity or this cast throws ClassCastException; each call
        // replaces the stored pair, so the latest caller's activity is the one used.
        activity = (Activity) context;
        return instance;
    }

    private static final CallbackHandler handler = new CallbackHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALIPAY_RESULT: {
                    PayResult result = new PayResult();
                    try {
                        // The result map goes through JSON to fill PayResult; if that throws, the
                        // default PayResult created above is read instead, so no exception leaves
                        // the handler.
                        String json = JsonHelper.getInstance().toJson(msg.obj);
                        result = JsonHelper.getInstance().fromJson(PayResult.class, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String resultInfo = result.getResult();
                    String resultStatus = result.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        PayListenerManager.getInstance(context).notifySuccess();
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            //用户中途取消
                            PayListenerManager.getInstance(context).notifyCancel();
                        } else {
                            PayListenerManager.getInstance(context).notifyFailure();
                        }
                    }
                    FileLogger.logError("alipay :------>", "resultInfo=" + resultInfo + ",resultStatus=" + resultStatus);
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    public void pay(int type, String payInfo) {
        // Any type other than TYPE_WECHAT or TYPE_ALIPAY is ignored, and no listener is notified.
        switch (type) {
            case TYPE_WECHAT: {
                payWeChat(payInfo);
                break;
            }
            case TYPE_ALIPAY: {
                payAlipay(payInfo);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 微信
     */
    private void payWeChat(String payInfo) {
        // An empty or null string returns silently, so no listener hears about it.
        if (TextUtils.isEmpty(payInfo)) return;
        // Removes every backslash, so a payload whose quotes arrive escaped parses as plain JSON.
        payInfo = payInfo.replaceAll("\\\\", "");
        try {
            JSONObject param = new JSONObject(payInfo);
            PayReq request = new PayReq();
            // optString yields an empty string for a missing key, so a partial payload still
            // builds and sends a request.
            request.appId = param.optString("appid");
            request.partnerId = param.optString("partnerid");
            request.prepayId = param.optString("prepayid");
            request.packageValue = param.optString("package");
            request.nonceStr = param.optString("noncestr");
            request.timeStamp = param.optString("timestamp");
            request.sign = param.optString("sign");
            WXAPIFactory.createWXAPI(context, request.appId).sendReq(request);

        } catch (JSONException e) {
            // A malformed payload is only logged, and listeners are not notified.
            e.printStackTrace();
            FileLogger.logError("toWXPay :------>", "调用微信支付异常,e.getMessage=" + e.getMessage());
        }

    }

    /**
     * 支付宝
     */
    private void payAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 returns only when the Alipay flow ends, which is why it runs on the new
                // thread started below and not on the caller's.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = MSG_ALIPAY_RESULT;
                msg.obj = result;
                handler.dispatch(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    private static void showToast(String content) {
        ToastUtil.show(context,content);
    }
}

/*
 * Receives WeChat pay results: onCreate and onNewIntent pass the incoming intent to an IWXAPI
 * built from the wxappid property. The SDK then calls onResp, which maps the error code onto the
 * shared PayListenerManager and closes the activity.
 */
package com.talvivel.ruidaschool.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obdera.framework.config.AppConfig;
import com.talvivel.ruidaschool.pay.core.PayListenerManager;
import com.talvivel.ruidaschool.player.util.FileLogger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付接收页面
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private String tag = WXPayEntryActivity.class.getSimpleName();

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is read from AppConfig properties; wxApi is set only here, and onNewIntent
        // relies on it.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getInstance().getProperties().getProperty("wxappid"));
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest result intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Codes other than 0, -2 and -1 notify no listener, but the activity is still finished and
        // the code logged.
        switch (resp.errCode) {
            case 0: // 支付成功
                PayListenerManager.getInstance(this).notifySuccess();
                break;
            case -2: // 支付取消
                PayListenerManager.getInstance(this).notifyCancel();
                break;
            case -1: // 支付失败
                PayListenerManager.getInstance(this).notifyFailure();
                break;
        }
        finish();
        // Runs after finish, which only schedules the close, so the code is still logged.
        FileLogger.logError("WX code:------>", "errCode=" + resp.errCode);
    }
}

/*
 * Runs a QR code scanner screen on top of the library's CaptureActivity, with its own layout,
 * title and back button. onCreate sets up the library's CaptureHelper to decode QR formats only,
 * to beep and vibrate on a hit and to keep scanning after a result, and keeps it in captureHelper.
 * The pause, resume and destroy callbacks forward to that helper after the base class has run, and
 * scan results go unchanged to the base handler.
 */
package com.talvivel.ruidaschool.study.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.king.zxing.CaptureActivity;
import com.king.zxing.CaptureHelper;
import com.king.zxing.DecodeFormatManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.study.helper.StatusBarUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @Description : 扫描二维码页面
 */
public class ScanQRCodeActivity extends CaptureActivity {

    private CaptureHelper captureHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies 0.2 status bar transparency to the toolbar after super.onCreate, once the layout
        // exists.
        StatusBarUtils.setStatusBarAlpha(this, (Toolbar) findViewById(R.id.qr_scan_toolbar), 0.2f);
        captureHelper = getCaptureHelper().decodeFormats(DecodeFormatManager.QR_CODE_FORMATS).playBeep(true).vibrate(true).i(true).continuousScan(true);
    }

    @Override
    public void initUI() {
        super.initUI();
        ((TextView) findViewById(R.id.qr_scan_title_tv)).setText(getResources().getString(R.string.qr_scan_code_title_name));
        ((ImageView) findViewById(R.id.qr_scan_left_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns 0 instead of a view id from the layout.
     */
    @Override
    public int getIvTorchId() {
        return 0;
    }

    @Override
    public boolean onResultCallback(String result) {
        return super.onResultCallback(result);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_qr_code_layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        captureHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        captureHelper.onResume();
    }

    /**
     * Destroys the helper after the base class and then drops the reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        captureHelper.onDestroy();
        if (captureHelper != null) {
            captureHelper = null;
        }
    }
}

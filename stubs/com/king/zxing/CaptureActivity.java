/*
 * Stand-in for ZXingLite 1.x (com.king.zxing; the served 2.x/3.x have another API): the scan
 * screen. There is no camera host here, so it shows the subclass's layout without a preview.
 * onResultCallback(String) hands the scanned text back as the "SCAN_RESULT" extra.
 */
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CaptureActivity extends AppCompatActivity {

    private CaptureHelper captureHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initUI();
        captureHelper = new CaptureHelper();
    }

    public int getLayoutId() {
        return 0;
    }

    public void initUI() {
    }

    /**
     * Id of the torch switch in the layout; 0 for none.
     */
    public int getIvTorchId() {
        return 0;
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    /**
     * Finishes the screen with the scanned text as its result; true means it was handled.
     */
    public boolean onResultCallback(String result) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", result));
        finish();
        return true;
    }
}

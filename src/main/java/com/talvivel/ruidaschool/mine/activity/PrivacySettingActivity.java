/*
 * Shows whether the camera, storage and microphone permissions are granted. The user can open the
 * system app settings or read each permission's rule page in a web view. initData checks one
 * permission at a time through PermissionHelper and sets the matching label to either the
 * already_open or the go_to_setting text. The three rows all open the app settings, and the three
 * rule texts open CommonWebViewActivity. PermissionHelper.getInstance is bound to this activity in
 * initData and released in onDestroy.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.widget.CommonTitleView;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.mine.presenter.MineSimplePresenter;
import com.talvivel.ruidaschool.mine.view.MineHomeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * ClassName: PrivacySettingActivity
 * Description: 隐私设置
 */
public class PrivacySettingActivity extends BaseMvpActivity implements View.OnClickListener, PermissionCallback, MineHomeView {

    /**
     * Status labels that initData fills in. initViews must run first so these fields are assigned.
     */
    private TextView cameraStatusText;
    private TextView storageStatusText;
    private TextView micStatusText;
    /**
     * Assigned in createTitleView and used by initViews for the title and the back listener.
     */
    private CommonTitleView titleView;

    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Presenter createPresenter() {
        return createPrivacySettingPresenter();
    }

    /**
     * Returns MineSimplePresenter. This screen never calls the presenter directly.
     */
    protected MineSimplePresenter createPrivacySettingPresenter() {
        return new MineSimplePresenter();
    }

    @Override
    public StatusView createTitleView() {
        titleView = new CommonTitleView(this);
        return titleView;
    }

    @Override
    protected void initViews() {
        titleView.setTitle(getString(R.string.privacy_setting));
        titleView.getLeftImageView().setOnClickListener(this);
        RelativeLayout cameraLayout = findViewById(R.id.setting_visit_camera_function_layout);
        RelativeLayout storageLayout = findViewById(R.id.setting_use_storage_function_layout);
        RelativeLayout micLayout = findViewById(R.id.setting_use_mic_function_layout);
        cameraStatusText = findViewById(R.id.setting_visit_camera_function_tv);
        storageStatusText = findViewById(R.id.setting_use_storage_function_tv);
        micStatusText = findViewById(R.id.setting_use_mic_function_tv);
        TextView cameraRuleText = findViewById(R.id.setting_visit_camera_rule_tv);
        TextView storageRuleText = findViewById(R.id.setting_use_storage_rule_tv);
        TextView micRuleText = findViewById(R.id.setting_use_mic_rule_tv);
        cameraLayout.setOnClickListener(this);
        storageLayout.setOnClickListener(this);
        micLayout.setOnClickListener(this);
        cameraRuleText.setOnClickListener(this);
        storageRuleText.setOnClickListener(this);
        micRuleText.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // Before each check, the helper is fetched again and bound to this activity, and then
        // isPermissionGranted is asked about a single permission.
        PermissionHelper cameraHelper = PermissionHelper.getInstance().bindActivity(this);
        boolean cameraIsGranted = cameraHelper.isPermissionGranted(Manifest.permission.CAMERA);
        if (cameraIsGranted) {
            // A granted permission shows already_open. Otherwise go_to_setting is shown, which
            // matches what tapping the row does.
            cameraStatusText.setText(getString(R.string.already_open));
        } else {
            cameraStatusText.setText(getString(R.string.go_to_setting));
        }
        PermissionHelper storageHelper = PermissionHelper.getInstance().bindActivity(this);
        // WRITE_EXTERNAL_STORAGE is the permission that decides the storage row.
        boolean storageIsGranted = storageHelper.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storageIsGranted) {
            storageStatusText.setText(getString(R.string.already_open));
        } else {
            storageStatusText.setText(getString(R.string.go_to_setting));
        }
        PermissionHelper micHelper = PermissionHelper.getInstance().bindActivity(this);
        // RECORD_AUDIO is the permission that decides the microphone row.
        boolean micIsGranted = micHelper.isPermissionGranted(Manifest.permission.RECORD_AUDIO);
        if (micIsGranted) {
            micStatusText.setText(getString(R.string.already_open));
        } else {
            micStatusText.setText(getString(R.string.go_to_setting));
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_setting_layout;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv: {
                finish();
                break;
            }
            // All three rows open the same app settings page, and the user picks the permission
            // there.
            case R.id.setting_visit_camera_function_layout:
            case R.id.setting_use_storage_function_layout:
            case R.id.setting_use_mic_function_layout: {
                PermissionHelper.openAppSettings(this);
                break;
            }
            case R.id.setting_visit_camera_rule_tv: {
                // Each rule text opens its own fixed page in CommonWebViewActivity.
                CommonWebViewActivity.start(this, "http://www.school.example/acthtml/privacy/viewCamera.html", "", true);
                break;
            }
            case R.id.setting_use_storage_rule_tv: {
                CommonWebViewActivity.start(this, "http://www.school.example/acthtml/privacy/viewFile.html", "", true);
                break;
            }
            case R.id.setting_use_mic_rule_tv: {
                CommonWebViewActivity.start(this, "http://www.school.example/acthtml/privacy/viewMicrophone.html", "", true);
                break;
            }
            default:
                break;
        }
        // Runs after every branch, so each tap is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * These callbacks are empty because this screen never asks for permissions itself. It only
     * sends the user to the system settings.
     */
    @Override
    public void onGranted() {

    }

    @Override
    public void onDenied() {

    }

    @Override
    public void onAlreadyGranted() {

    }

    /**
     * Messages passed to this view are not shown.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindActivity calls made in initData.
        PermissionHelper.getInstance().release();
    }

}

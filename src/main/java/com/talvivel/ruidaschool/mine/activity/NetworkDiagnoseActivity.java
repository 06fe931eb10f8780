/*
 * Network diagnosis page: the restore row asks SettingPresenter for its clear-cache dialog, the
 * upload row asks it to export the crash log, and a switch sets whether logs are saved to a file
 * through PageExtra. The listener is attached before the presenter's initLogSwitch receives the
 * switch. Loading and message callbacks from the view interface are left empty.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.presenter.SettingPresenter;
import com.talvivel.ruidaschool.mine.view.MineSettingView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @description: 网络诊断
 **/
public class NetworkDiagnoseActivity extends BaseMvpActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MineSettingView {
    private RelativeLayout restoreLayout, uploadLogLayout;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Typed to take SettingActivity, so this screen can only be opened from the settings page.
     */
    public static void start(SettingActivity activity) {
        Intent intent = new Intent(activity, NetworkDiagnoseActivity.class);
        activity.startActivity(intent);
    }

    protected SettingPresenter newPresenter() {
        return new SettingPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.network_diagnose_activity;
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.setting_network_diagnose));
        commonTitleView.getLeftImageView().setOnClickListener(this);
        restoreLayout = (RelativeLayout) findViewById(R.id.tv_mine_net_work_restore_layout);
        restoreLayout.setOnClickListener(this);
        uploadLogLayout = (RelativeLayout) findViewById(R.id.tv_mine_upload_log_layout);
        uploadLogLayout.setOnClickListener(this);
        // Not kept in a field; after setup it is reached only through the onCheckedChanged
        // callback.
        SwitchCompat logSwitch = (SwitchCompat) findViewById(R.id.network_save_log_to_file_SwitchCompat);
        logSwitch.setOnCheckedChangeListener(this);
        ((SettingPresenter) presenter).initLogSwitch(logSwitch);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * Each row forwards to the presenter, and every click is reported to analytics whichever
     * branch ran.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bar_left_iv) {
            finish();
        } else if (id == R.id.tv_mine_net_work_restore_layout) {
            ((SettingPresenter) presenter).showClearCacheDialog();
        } else if (id == R.id.tv_mine_upload_log_layout) {
            ((SettingPresenter) presenter).exportCrashLog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only this switch uses the listener, but the id check keeps other buttons from changing
        // the flag.
        if (buttonView.getId() == R.id.network_save_log_to_file_SwitchCompat) {
            if (isChecked) {
                // The saved flag always mirrors the switch's new checked state.
                PageExtra.setSaveLogToFile(true);
            } else {
                PageExtra.setSaveLogToFile(false);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}

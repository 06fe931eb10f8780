/*
 * Settings screen that turns rows into navigation and six switches into stored playback and
 * download preferences. initViews looks up every row and switch, registers the activity as their
 * single click or checked-change listener, then hands the switches to the presenter so their
 * initial states can be applied. onClick dispatches on the view id to other activities, in-app web
 * pages, login or the system app settings, while onCheckedChanged writes the new value into
 * PageExtra. Both handlers end by reporting the view to the analytics auto-track helper, whatever
 * branch ran.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.widget.CommonTitleView;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.presenter.SettingsPresenter;
import com.talvivel.ruidaschool.mine.view.MineOrderView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * 设置
 */
public class SettingActivity extends BaseMvpActivity<SettingsPresenter> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MineOrderView {
    /**
     * Assigned in createTitleView; initViews dereferences it, so it relies on the base class
     * creating the title view before initViews runs.
     */
    private CommonTitleView titleView;

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter();
    }

    @Override
    public StatusView createTitleView() {
        // Keeps a reference to the title view while also returning it to the base class, which
        // places it on screen.
        return titleView = new CommonTitleView(this);
    }

    @Override
    protected void initViews() {
        titleView.setTitle(getString(R.string.mine_fragment_setting));
        RelativeLayout networkDiagnoseLayout = findViewById(R.id.setting_network_diagnose_layout);
        RelativeLayout aboutUsLayout = findViewById(R.id.setting_about_us_layout);
        RelativeLayout userAgreementLayout = findViewById(R.id.setting_user_agreement_layout);
        RelativeLayout privacyPolicyLayout = findViewById(R.id.setting_user_privacy_policy_layout);
        RelativeLayout privacySettingLayout = findViewById(R.id.setting_privacy_setting_layout);
        RelativeLayout userInfoDownloadLayout = findViewById(R.id.setting_user_info_download_layout);
        RelativeLayout userInfoCollectLayout = findViewById(R.id.setting_user_info_collect_layout);
        RelativeLayout userInfoShareLayout = findViewById(R.id.setting_user_info_share_layout);
        RelativeLayout pushMessageLayout = findViewById(R.id.setting_push_message_layout);
        SwitchCompat mobileDownloadSwitch = findViewById(R.id.setting_mobile_network_download_SwitchCompat);
        SwitchCompat mobileWatchVideoSwitch = findViewById(R.id.setting_mobile_network_watch_video_SwitchCompat);
        SwitchCompat allowAutoPlaySwitch = findViewById(R.id.setting_allow_auto_play_SwitchCompat);
        SwitchCompat continuousPlaybackSwitch = findViewById(R.id.setting_continuous_playback_SwitchCompat);
        SwitchCompat backgroundPlaybackSwitch = findViewById(R.id.setting_allow_background_playback_SwitchCompat);
        SwitchCompat quitPagePlaybackSwitch = findViewById(R.id.setting_allow_quit_page_playback_SwitchCompat);

        //事件监听
        titleView.getLeftImageView().setOnClickListener(this);
        networkDiagnoseLayout.setOnClickListener(this);
        userInfoCollectLayout.setOnClickListener(this);
        userInfoShareLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        privacySettingLayout.setOnClickListener(this);
        userInfoDownloadLayout.setOnClickListener(this);
        pushMessageLayout.setOnClickListener(this);
        mobileDownloadSwitch.setOnCheckedChangeListener(this);
        mobileWatchVideoSwitch.setOnCheckedChangeListener(this);
        quitPagePlaybackSwitch.setOnCheckedChangeListener(this);
        allowAutoPlaySwitch.setOnCheckedChangeListener(this);
        continuousPlaybackSwitch.setOnCheckedChangeListener(this);
        backgroundPlaybackSwitch.setOnCheckedChangeListener(this);

        /*设置开关是否开启*/
        presenter.applySwitchStates(mobileDownloadSwitch, mobileWatchVideoSwitch, allowAutoPlaySwitch,
                continuousPlaybackSwitch, backgroundPlaybackSwitch, quitPagePlaybackSwitch);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // All rows and the title back image share this one listener, so the view id is the only
        // way to tell them apart; an id that matches no branch still falls through to tracking.
        int id = v.getId();
        if (id == R.id.bar_left_iv) {
            finish();
        } else if (id == R.id.setting_user_info_collect_layout) {
            // The collected-info list requires a logged-in user; otherwise the one-key login flow
            // starts instead and the list is not opened.
            if (PageExtra.isLogin()) UserInfoCollectListActivity.start(this.getContext());
            else LoginManager.getInstance().startOneKeyLogin(this.getContext());
        } else if (id == R.id.setting_user_info_share_layout) {
            //清单
            CommonWebViewActivity.start(this.getContext(), "https://www.school-portal.example/acthtml/infoList.html", "个人信息共享清单", false);
        } else if (id == R.id.setting_user_agreement_layout) {
            //用户服务协议
            CommonWebViewActivity.start(this, "https://www.school-portal.example/acthtml/rktUser.html", getString(R.string.setting_user_agreement), true);
        } else if (id == R.id.setting_network_diagnose_layout) {
            NetworkDiagnoseActivity.start(this);
        } else if (id == R.id.setting_user_privacy_policy_layout) {
            // 隐私政策
            CommonWebViewActivity.start(this, "https://www.school-portal.example/acthtml/rktUsage.html", getString(R.string.setting_user_privacy_policy), true);
        } else if (id == R.id.setting_privacy_setting_layout) {
            //隐私设置
            PrivacySettingActivity.start(this);
        } else if (id == R.id.setting_push_message_layout) {
            // 推送通知
            presenter.openAppSettings();
        } else if (id == R.id.setting_user_info_download_layout) {
            // 个人信息下载
            UserInfoDownloadActivity.start(this);
        } else if (id == R.id.setting_about_us_layout) {
            // 关于我们
            AboutUsActivity.start(this);
        }
        // Runs after every branch, including after finish(), so each tap on a registered view is
        // reported once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch registered in initViews has a branch here, and in every case the stored
        // value equals isChecked.
        int i = buttonView.getId();
        if (i == R.id.setting_mobile_network_download_SwitchCompat) {
            if (isChecked) PageExtra.setDownloadMode(true);
            else PageExtra.setDownloadMode(false);
        } else if (i == R.id.setting_mobile_network_watch_video_SwitchCompat) {
            // Besides the stored preference, the video player manager is updated right away so its
            // mobile-network play permission matches the switch without waiting for it to be read
            // back from PageExtra.
            if (isChecked) {
                PageExtra.setPlayMode(true);
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
            } else {
                PageExtra.setPlayMode(false);
                VideoViewManager.instance().setPlayOnMobileNetwork(false);
            }
        } else if (i == R.id.setting_allow_auto_play_SwitchCompat) {
            // Same effect as the other branches' if/else pairs, written as a direct assignment.
            PageExtra.setAutoPlay(isChecked);
        } else if (i == R.id.setting_continuous_playback_SwitchCompat) {
            if (isChecked) PageExtra.setContinuousPlay(true);
            else PageExtra.setContinuousPlay(false);
        } else if (i == R.id.setting_allow_background_playback_SwitchCompat) {
            if (isChecked) PageExtra.setBackgroundPlay(true);
            else PageExtra.setBackgroundPlay(false);
        } else if (i == R.id.setting_allow_quit_page_playback_SwitchCompat) {
            if (isChecked) PageExtra.setPlayWhenExitPage(true);
            else PageExtra.setPlayWhenExitPage(false);
        }
        // Reported through the click tracker even though this is a checked change, so changes made
        // in code that fire this listener are tracked too.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    public Context getContext() {
        // Returns the activity itself; onClick uses it as the context for starting screens and for
        // the login flow.
        return this;
    }
}

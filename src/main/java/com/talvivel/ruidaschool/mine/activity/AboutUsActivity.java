/*
 * Shows the about screen: the installed version name, plus rows that start an update check, offer
 * to dial the hotline and open the official site in a browser. Every tap goes through onClick,
 * which dispatches on the view id and then reports the click to the analytics helper. Tapping the
 * icon rapidly flips the shared HttpsSwitch setting. The activity also serves as the update
 * callback, so a version found by the check arrives in showVersion and opens the update page.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.customerservice.AppUpdateUtil;
import com.talvivel.ruidaschool.mine.model.entity.AppUpDate;
import com.talvivel.ruidaschool.mine.presenter.MinePresenter;
import com.talvivel.ruidaschool.mine.view.AppUpdateView;
import com.talvivel.ruidaschool.mine.view.MineView;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AboutUsActivity extends BaseMvpActivity implements View.OnClickListener, MineView, AppUpdateView {

    private ImageView backIv;
    private TextView versionTv;
    private LinearLayout rootView;
    private RelativeLayout hotLineLayout, officialSiteLayout, currentEditionLayout;


    /**
     * Counts quick consecutive taps on the icon. It is reset to 0 by a tap that comes after the
     * interval and again after each toggle, so it stays between 0 and 4 between clicks.
     */
    private int secretClickCount = 0;




    /**
     * Accepts only a SettingActivity and puts no extras on the intent, which matches the empty
     * handleIntent.
     */
    public static void start(SettingActivity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Ignores the requested colour and dark flag, always passing 0 and false, and keeps only
     * backIsDark from the caller.
     */
    @Override
    protected void setStatusBar(int color, boolean isDark, boolean backIsDark) {
        super.setStatusBar(0, false, backIsDark);
    }

    @Override
    public int getLayoutId() {
        return R.layout.about_us_activity;
    }



    @Override
    protected void handleIntent(Intent intent) {

    }


    /**
     * Protected factory so a subclass can supply its own MinePresenter; createPresenter only
     * delegates here.
     */
    protected MinePresenter createAboutUsPresenter() {
        return new MinePresenter();
    }

    @Override
    protected Presenter createPresenter() {
        return createAboutUsPresenter();
    }



    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // The shared title bar is hidden because this layout has its own back icon, wired below.
        commonTitleView.hideView();
        rootView = findViewById(R.id.about_us_rootView);
        backIv = findViewById(R.id.iv_white_back);
        versionTv = findViewById(R.id.tv_edition_code);
        ImageView icon = findViewById(R.id.about_us_icon_iv);
        hotLineLayout = findViewById(R.id.rl_hot_line);
        hotLineLayout.setOnClickListener(this);
        currentEditionLayout = findViewById(R.id.rl_current_edition);
        currentEditionLayout.setOnClickListener(this);
        officialSiteLayout = findViewById(R.id.rl_official_website_address);
        officialSiteLayout.setOnClickListener(this);
        // The version text comes from DeviceInfoUtils.getVersionName for this context, not from a
        // server response.
        versionTv.setText(DeviceInfoUtils.getVersionName(this));
        backIv.setOnClickListener(this);
        icon.setOnClickListener(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_white_back:
                finish();
                break;
            case R.id.rl_current_edition://当前版本
                // Passes "setting" as a tag and this activity as the callback; its showVersion
                // opens the update page with the returned version.
                AppUpdateUtil.checkUpdate(this, "setting", this);
                break;
            case R.id.rl_hot_line://客服热线
                // Asks for confirmation in a two-button popup anchored to the root layout. Only
                // confirm dials the number from the string resource; cancel does nothing.
                TipsPopHelper.getInstance().showTwoButtonTips(rootView, this, "提示", "即将打开系统电话应用", "取消", "确定", new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        CommonUtil.callPhone(getContext(), getString(R.string.phone_talvivel));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.rl_official_website_address://官网地址

                String url = StringBuilderUtil.getBuilder()
                        .appendStr("http://")
                        .appendStr(getString(R.string.official_website_address))
                        .build();
                CommonUtil.openInBrowser(this, url);
                break;
            case R.id.about_us_icon_iv:
                // 连续快速点击 5 次切换 Https 开关
                if (ClickThrottle.isIntervalElapsed(500)) {
                    secretClickCount = 0;
                    break;
                }
                secretClickCount++;
                if (secretClickCount >= 5) {
                    secretClickCount = 0;
                    // Sets the switch to the opposite of isHttp(). The toast then reads the value
                    // back and reports Https as off when isHttp() is now true.
                    HttpsSwitch.getInstance().setHttpsSwitch(!HttpsSwitch.getInstance().isHttp());
                    ToastUtil.showToast(this, HttpsSwitch.getInstance().isHttp() ? "关闭Https" : "开启https");
                }
                break;
            default:
                break;
        }
        // Reached by every case, including default, so each click on a registered view is reported
        // once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void showVersion(AppUpDate.Result.Version version) {
        AppUpdateUtil.openUpdatePage(this, version);
    }
}

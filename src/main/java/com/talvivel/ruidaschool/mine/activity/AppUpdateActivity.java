/*
 * Shows an available app version, downloads its APK and installs it. The intent supplies the
 * version and a force flag; a flag of 1 hides the close icon and, on resume, shows the start
 * button again once a file exists. Tapping start asks ApkDownloadPresenter to download and swaps
 * the button for a progress bar fed by showStatus. showAvatar installs the newest file in the
 * download cache and remembers it, so later taps install without downloading again. showProgress
 * restores the button after a failure.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.util.DownloadUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.customerservice.ApkInstaller;
import com.talvivel.ruidaschool.mine.model.entity.AppUpDate;
import com.talvivel.ruidaschool.mine.presenter.ApkDownloadPresenter;
import com.talvivel.ruidaschool.mine.view.AvatarView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;

/**
 * 功能：应用更新界面
 */

public class AppUpdateActivity extends BaseMvpActivity implements View.OnClickListener, AvatarView {

    private RelativeLayout progressLayout;
    private ProgressBar progressBar;
    private TextView startDownloadTv;

    private AppUpDate.Result.Version version;
    /**
     * 1 means a forced update; any other value, including the default 0 when the extra is missing,
     * lets the page be closed.
     */
    private int forceFlag;
    /**
     * Set once a download completes; while it is null, the start button downloads instead of
     * installing.
     */
    private File apkFile;

    @Override
    public int getLayoutId() {
        WindowAlphaUtil.setStatusBar(this, true, true);
        return R.layout.activity_app_update_layout;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            version = (AppUpDate.Result.Version) intent.getSerializableExtra("version");
            forceFlag = intent.getIntExtra("isForce", 0);
        }
    }

    protected ApkDownloadPresenter createUpdatePresenter() {
        return new ApkDownloadPresenter();
    }

    @Override
    protected Presenter createPresenter() {
        return createUpdatePresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        commonTitleView.hideView();//隐藏导航栏
        final ImageView picIv = findViewById(R.id.app_update_pic_iv);
        // Posted so it runs after layout, when getWidth is known. The height becomes half the
        // width, so a 1080 px wide image gets 540 px.
        picIv.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = picIv.getLayoutParams();
                layoutParams.height = picIv.getWidth() / 2;
                picIv.setLayoutParams(layoutParams);
            }
        });
        ImageView closeIv = findViewById(R.id.app_update_close_iv);
        // 强制更新时不允许关闭
        if (forceFlag == 1) {
            closeIv.setVisibility(View.GONE);
        }
        progressLayout = findViewById(R.id.app_update_progressBar_layout);
        progressBar = findViewById(R.id.app_update_start_download_progressBar);
        startDownloadTv = findViewById(R.id.app_update_start_download_tv);
        TextView newAppVersionTv = findViewById(R.id.app_update_new_app_version_tv);
        TextView contentTv = findViewById(R.id.app_update_content_tv);
        if (version != null) {
            newAppVersionTv.setText(StringBuilderUtil.getBuilder().appendStr("V").appendStr(version.getVersion()).build());
            contentTv.setText(version.getDescription());//新版本描述
        }
        closeIv.setOnClickListener(this);
        startDownloadTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_update_close_iv:
                exitPage();
                break;
            case R.id.app_update_start_download_tv:
                // Each early return reports the click itself, because it skips the tracking call
                // at the end.
                if (version == null) {
                    ToastUtil.showToast(this, "下载地址异常");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (TextUtils.isEmpty(version.getDownUrl())) {
                    ToastUtil.showToast(this, "下载地址为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A file from an earlier download is installed directly rather than fetched again.
                if (apkFile != null) {
                    ApkInstaller.install(this, apkFile);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ((ApkDownloadPresenter) presenter).downloadApk(version.getDownUrl());
                startDownloadTv.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
    public void showStatus(int status) {
        progressBar.setProgress(status);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 强制更新且已下载时重新显示安装按钮
        if (forceFlag == 1 && apkFile != null) {
            startDownloadTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAvatar(Uri apkUri) {
        /**安装apk*/
        File[] files = new File(DownloadUtil.getCachePath(this)).listFiles();
        if (files != null && files.length > 0) {
            apkFile = files[0];
            for (File file : files) {
                if (file.lastModified() > apkFile.lastModified()) {
                    apkFile = file;
                }
            }
            ApkInstaller.install(this, apkFile);
        }
    }

    @Override
    public void showProgress() {
        ToastUtil.showToast(this, "下载失败,请稍后重试!");
        progressLayout.setVisibility(View.GONE);
        startDownloadTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing 0 for both animations makes the activity switch happen without a transition.
        overridePendingTransition(0, 0);//设置activity切换动画
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so no key, including back, gets the default
        // Activity handling on this page.
        return false;
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void exitPage() {
        finish();
        overridePendingTransition(0, 0);//设置activity切换动画
    }
}

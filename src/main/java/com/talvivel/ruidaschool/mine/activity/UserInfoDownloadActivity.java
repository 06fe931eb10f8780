/*
 * Entry page for downloading the user's personal data. The activity is its own click listener for
 * the back arrow and the download button, and onClick() tells them apart by view id. The download
 * button checks the login state first. A logged-out user is sent to one-key login instead, and a
 * logged-in user goes on to InputEmailActivity. The presenter is created through an overridable
 * factory, but the view callbacks have empty bodies, so presenter messages and loading states
 * leave the screen as it is.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.presenter.MinePresenter3;
import com.talvivel.ruidaschool.mine.view.MineAddressListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 个人信息下载
 */
public class UserInfoDownloadActivity extends BaseMvpActivity implements View.OnClickListener, MineAddressListView {

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserInfoDownloadActivity.class));
    }

    @Override
    protected void handleIntent(Intent intent){}

    @Override
    protected void initViews() {
        commonTitleView.setTitle("个人信息下载");
        // The back arrow and the download text share this activity as listener, and onClick()
        // dispatches on the view id.
        commonTitleView.getLeftImageView().setOnClickListener(this);
        TextView downloadTv = findViewById(R.id.user_info_download_tv);
        downloadTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Overridable factory used by createPresenter().
     */
    protected MinePresenter3 newPresenter() {
        return new MinePresenter3();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info_download_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This case matches only if the title view's left image carries the bar_left_iv id.
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.user_info_download_tv:
                // A logged-out user is sent to one-key login. This branch tracks the click itself
                // and returns early, so the tracking call at the end of the method does not run a
                // second time.
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                InputEmailActivity.start(this);
                break;
        }
        // Tracks the click for the back arrow, the logged-in download path and any id not matched
        // above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showMessage(String errorInfo) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}

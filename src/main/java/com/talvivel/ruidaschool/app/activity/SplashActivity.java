/*
 * Decides the first screen on launch. Until the welcome pages are marked as seen, it shows five
 * SplashFragment pages in a ViewPager2; otherwise it asks SplashPresenter for the open-screen
 * advertisement. Finishing the guide arrives as an event-bus message that hides the pages, stores
 * the flag and then requests the advertisement. The presenter draws the ad into rootView, and
 * hideAd, reached directly or one second after showLoading(true), opens MainActivity and finishes
 * this activity.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.SplashPaperAdapter;
import com.talvivel.ruidaschool.app.fragment.SplashFragment;
import com.talvivel.ruidaschool.app.model.entity.GetOpenScreenInfo;
import com.talvivel.ruidaschool.app.presenter.SplashPresenter;
import com.talvivel.ruidaschool.app.view.OpenScreenView;
import com.talvivel.ruidaschool.common.config.AppPreferences;
import com.talvivel.ruidaschool.common.mvp.BaseSplashActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network2.NetworkMonitor;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class SplashActivity extends BaseSplashActivity implements OpenScreenView {

    private RelativeLayout rootView;
    private ViewPager2 viewPager;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected SplashPresenter newPresenter() {
        return new SplashPresenter();
    }


    @Override
    public int getLayoutId() {
        // The fullscreen window flag is applied as a side effect of supplying the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Network monitoring is started here; the intent itself is not read.
        NetworkMonitor.getInstance().init();
    }

    @Override
    protected void initViews() {
        titleView.hideView();
        rootView = (RelativeLayout) findViewById(R.id.splash_rootView);
        // Welcome pages are shown until PageExtra records them as seen; otherwise the open-screen
        // request goes out at once.
        if (!PageExtra.readWelcomePageShow()) {
            initWelcomePages();
        } else {
            ((SplashPresenter) mPresenter).requestOpenScreen();
        }
    }

    private void initWelcomePages() {
        viewPager = findViewById(R.id.splash_viewpager);
        viewPager.setVisibility(View.VISIBLE);
        SplashPaperAdapter adapter = new SplashPaperAdapter(this);
        List<Fragment> fragments = new ArrayList<>();
        // The adapter is attached before its fragments are set, and the loop creates one
        // SplashFragment for each index from 0 to 4.
        viewPager.setAdapter(adapter);
        for (int i = 0; i < 5; i++) {
            fragments.add(SplashFragment.newInstance(i));
        }
        adapter.setFragments(fragments);
    }

    @Override
    protected void initData() {
        initLogin();
    }

    public void fetchPhoneInfo() {
        // Requests phone info from the one-key login SDK; it is reached through initLogin.
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int i, String s) {

            }
        });
    }

    @Override
    public void hideAd() {
        MainActivity.start(this);
        finish();
    }

    @Override
    public void showOpenScreen(GetOpenScreenInfo.ResultBean openScreen) {
        ((SplashPresenter) mPresenter).showAdvertise(rootView, openScreen);
    }

    @Override
    public void showLoading(boolean dismiss) {
        // Only a true flag acts: it fetches phone info again, stores the permission flag and moves
        // on to MainActivity after 1000 ms.
        if (dismiss) {
            initLogin();
            AppPreferences.getInstance().setPermissionFlag(true);
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideAd();
                }
            }, 1000);
        }
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the Activity's default key handling is skipped
        // while the splash is shown.
        return false;
    }

    @Override
    protected void onDestroy() {
        // rootView is null only if initViews never ran; the advertisement view is removed before
        // the superclass tears down.
        if (rootView != null) {
            ((SplashPresenter) mPresenter).removeAdvertise(rootView);
        }
        super.onDestroy();
    }

    @Override
    public RelativeLayout getAdLayout() {
        return rootView;
    }

    public void initLogin() {
        fetchPhoneInfo();
    }

    /**
     * Called by the event bus for this tag; the flag argument is not read.
     */
    @Subscriber(tag = "tag_jump_welcome_page")
    public void onGuideShow(boolean flag) {
        if (viewPager != null) {
            viewPager.setVisibility(View.GONE);
        }
        PageExtra.setWelcomePageShow(true);
        ((SplashPresenter) mPresenter).requestOpenScreen();
    }

    @Override
    protected void applyImmersionBar(int color, boolean dark, boolean withActionBar) {
        // Ignores the requested colour and darkness and always applies a transparent bar with dark
        // set to false.
        super.applyImmersionBar(Color.TRANSPARENT, false, withActionBar);
    }

    public void setSystemBarColor(int color) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for the window to paint the navigation and
        // status bar colours set next.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(color);
        getWindow().setStatusBarColor(color);
    }
}

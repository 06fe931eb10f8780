/*
 * Serves as the first screen at launch and asks for consent to the privacy policy before the rest
 * of the app starts. onCreate waits 500 ms, then checks the stored permission flag and either
 * shows the consent popup or goes straight to SplashActivity. Agreeing in the first popup stores
 * the flag, initializes the application model and goes to the splash screen. Refusing opens a
 * second popup: its agree button sets up networking and opens MainActivity with LawNewsActivity on
 * top, and its refuse button exits the app. While a popup is open the window is dimmed, and its
 * dismiss listener restores full brightness.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.api.utils.JCollectionAuth;

import com.bumptech.glide.request.target.ViewTarget;
import com.obdera.dlconfig.imagecache.AppUtil;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.config.AppPreferences;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.login.helper.AgreementSpanHelper;
import com.talvivel.ruidaschool.network2.NetworkMonitor;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 首次进入APP时的隐私政策授权页
 */

public class PrivacyPermissionActivity extends AppCompatActivity {
    private RelativeLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only phones are locked to portrait; tablets keep rotating freely.
        if(!CommonUtil.isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //判断是否从后台跳转
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setFullScreen(true, true);

        setContentView(R.layout.activity_privacy_permission_layout);
        rootView = (RelativeLayout) findViewById(R.id.privacy_splash_rootView);

        // The flag check is posted on rootView, so the popup is anchored only after the layout is
        // attached, and a 500 ms delay comes first.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AppPreferences.getInstance().getPermissionFlag()) {
                    // JCollectionAuth's collection is switched off until the user agrees.
                    JCollectionAuth.setAuth(getApplicationContext(), false);
                    showPrivacyDialog(rootView);
                } else {
                    goToSplash();
                }
            }
        }, 500);
    }

    public void showPrivacyDialog(RelativeLayout rootView) {
        View lacationView = LayoutInflater.from(this)
                .inflate(R.layout.privacy_of_user_pop_layout, rootView, false);
        TextView agreeTv = lacationView.findViewById(R.id.privacy_of_user_agree_tv);
        TextView disagreeTv = lacationView.findViewById(R.id.privacy_of_user_disagree_tv);
        TextView permissionUserPrivacyPolicyTv = lacationView.findViewById(R.id.permission_user_privacy_policy_tv);
        permissionUserPrivacyPolicyTv.setText(AgreementSpanHelper.buildUserAgreementSpan(this,getString(R.string.please_read_the_agreement)), TextView.BufferType.SPANNABLE);
        permissionUserPrivacyPolicyTv.setMovementMethod(LinkMovementMethod.getInstance());

        // The popup is non-focusable and ignores outside touches, so it can only be closed with
        // its own buttons. The 310 and 400 are passed to DLPopWindow as its size.
        DLPopWindow pw = new DLPopWindow(lacationView, 310, 400);
        pw.setFocusable(false);
        pw.setOutsideTouchable(false);
        pw.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        WindowAlphaUtil.setWindowAlpha(this, 0.5f);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(PrivacyPermissionActivity.this, 1f);
            }
        });
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ModelApplication.getModelInstance() != null) {
                    // The model is initialized before acceptPrivacy stores the flag; goToSplash
                    // then runs 1000 ms later.
                    ModelApplication.getModelInstance().init(false);
                }
                pw.dismiss();
                acceptPrivacy(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        disagreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                showAgainPrivacyDialog(rootView);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }



    public void showAgainPrivacyDialog(RelativeLayout rootView) {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.again_privacy_of_user_pop_layout, rootView, false);
        TextView agreeTv = view.findViewById(R.id.again_privacy_of_user_agree_tv);
        TextView disagreeTv = view.findViewById(R.id.again_privacy_of_user_disagree_tv);
        TextView agressmentTv = view.findViewById(R.id.again_privacy_user_privacy_policy_tv);
        agressmentTv.setText(AgreementSpanHelper.buildUserAgreementSpan(this,getString(R.string.please_read_the_agreement)), TextView.BufferType.SPANNABLE);
        agressmentTv.setMovementMethod(LinkMovementMethod.getInstance());
        DLPopWindow pw = new DLPopWindow(view, 310, 400);
        pw.setFocusable(false);
        pw.setOutsideTouchable(false);
        pw.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        WindowAlphaUtil.setWindowAlpha(this, 0.5f);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(PrivacyPermissionActivity.this, 1f);
            }
        });
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path does not store the permission flag, so the next cold start shows the
                // first popup again.
                PrivacyPermissionActivity.this.navigateToMain();
                pw.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        disagreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                // Refusing a second time closes the app outright.
                AppUtil.exitApp(PrivacyPermissionActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 后续Activity
     */
    private void navigateToMain() {
        // Networking, HTTP configuration, the token and Glide's view tag id are all set up here,
        // because the launch went past SplashActivity.
        NetworkMonitor.getInstance().init();
        if (ModelApplication.getModelInstance() != null) {
            ModelApplication.getModelInstance().initHttpConfig();
            ModelApplication.getModelInstance().loadToken();
            ViewTarget.setTagId(R.id.glide_tag);
        }
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent main = new Intent(PrivacyPermissionActivity.this, MainActivity.class);
                Intent law = new Intent(PrivacyPermissionActivity.this, LawNewsActivity.class);
                law.putExtra("from",1);
                // startActivities puts the last Intent on top: LawNewsActivity (from=1) is shown,
                // and MainActivity stays beneath it for the back button.
                startActivities(new Intent[]{main, law});
                finish();
            }
        }, 800);
    }

    /**
     * A false argument does nothing, so the flag can only be switched to true here.
     */
    public void acceptPrivacy(boolean accept) {
        if (accept) {
            AppPreferences.getInstance().setPermissionFlag(true);
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToSplash();
                }
            }, 1000);
        }
    }

    public void setFullScreen(boolean fullScreen, boolean hideNavigation) {
        int baseOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The call in onCreate is (true, true), so neither extra flag is added. Only the four base
        // flags apply: content is laid out behind the status and navigation bars, which stay
        // visible.
        int uiOptions = !fullScreen ? baseOptions | View.SYSTEM_UI_FLAG_FULLSCREEN : baseOptions;
        if (!hideNavigation) {
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        this.getSupportActionBar().hide();
        // A color of 0 is fully transparent, so both system bars show the layout behind them.
        setSystemBarColor(0);
    }

    public void setSystemBarColor(int color) {
        // The window needs this flag to draw the bar backgrounds, or the colors set below have no
        // effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(color);
        getWindow().setStatusBarColor(color);
    }

    public void goToSplash() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
        // Called after startActivity and finish so the switch to the splash screen plays no
        // animation.
        this.overridePendingTransition(0, 0);
    }
}

/*
 * Menu page listing the two kinds of collected personal data. Each of its two rows opens
 * UserInfoCollectDetailActivity with a fixed page type: 0 for basic information and 1 for
 * usage-process information. It loads no data, so it has no presenter and its data hook is empty,
 * and the back arrow simply finishes the page. Every click is also passed to the analytics tracker
 * after the navigation call.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 个人信息收集清单
 */
public class UserInfoCollectListActivity extends BaseMvpActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserInfoCollectListActivity.class));
    }

    @Override
    protected void handleIntent(Intent intent){}

    @Override
    protected void initViews() {
        commonTitleView.setTitle("个人信息收集清单");
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Type 0 selects the basic-information list on the detail page.
        findViewById(R.id.user_info_collect_list_normal_info_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoCollectDetailActivity.start(getContext(), 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Type 1 selects the usage-process list on the detail page.
        findViewById(R.id.user_info_collect_list_process_info_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoCollectDetailActivity.start(getContext(), 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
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
        // There is no presenter because this page loads nothing.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info_collect_list_layout;
    }

}

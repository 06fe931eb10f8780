/*
 * Hosts a tabbed download-selection screen: a ViewPager filled from the presenter's placeholder
 * list and linked to an XTabLayout. The "from" extra picks the starting tab and, for values 0 to
 * 2, turns off the floating player. The screen has no common title bar, and its own back icon
 * finishes it.
 */
package com.talvivel.ruidaschool.player.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.player.adpter.SelectDownloadCourseAdapter;
import com.talvivel.ruidaschool.player.listener.PlayerBaseView;
import com.talvivel.ruidaschool.player.presenter.SelectDownloadCoursePresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SelectDownloadCourseActivity extends BaseMvpActivity implements View.OnClickListener, PlayerBaseView {


    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private int from;


    @Override
    protected SelectDownloadCoursePresenter createPresenter() {
        return new SelectDownloadCoursePresenter();
    }

    /**
     * For from values 0, 1 and 2, the floating player is off; any other value uses the base class
     * setting.
     */
    @Override
    protected boolean isFloatPlayerEnabled() {
        if(from == 0 || from == 1 || from == 2){
            return false;
        }
        return super.isFloatPlayerEnabled();
    }

    @Override
    protected void handleIntent(@Nullable Intent intent) {
        if(intent!= null){
            // A missing extra gives 1, so the first tab opens. A null intent leaves from at 0, so
            // the second tab opens.
            from = intent.getIntExtra("from",1);
        }
    }


    @Override
    protected void initViews() {
        ((ImageView) findViewById(R.id.select_download_course_back_iv)).setOnClickListener(this);
        tabLayout = findViewById(R.id.select_download_course_tab);
        viewPager = findViewById(R.id.select_download_course_view_page);
        SelectDownloadCourseAdapter adapter =  new SelectDownloadCourseAdapter(getSupportFragmentManager());
        // Reads the presenter here, so it relies on the presenter already being created when
        // initViews runs.
        adapter.setData(((SelectDownloadCoursePresenter) presenter).buildPlaceholderList(),from);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // from 0 opens the second tab and from 1 the first; other values keep the pager's default
        // page.
        if(from == 0) {
            viewPager.setCurrentItem(1);
        }else if(from == 1){
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public StatusView createTitleView() {
        // Returning null gives this screen no common title view, which is why it wires its own
        // back icon.
        return null;
    }

    @Override
    public void showLoading() {
        CommonUtil.showLoadingDialog(this);
    }

    @Override
    public void hideLoading() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void showMessage(String content) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_download_course;
    }

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, SelectDownloadCourseActivity.class);
        intent.putExtra("from",from);
        context.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_download_course_back_iv:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Hosts two MyDownloadFragment pages, created with type arguments 1 and 2, in a ViewPager linked
 * to an XTabLayout whose titles come from the presenter. The header's select icon and cancel text
 * enter and leave edit mode, which is passed only to the fragment on the current page. Each
 * fragment has syncActivityState called when first shown and on every page change. Only the
 * loading callbacks of MyDownloadsView act; the list, refresh and folder-size callbacks are empty.
 */
package com.talvivel.ruidaschool.download.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.adapter.MyDownloadsAdapter;
import com.talvivel.ruidaschool.download.callback.MyDownloadsView;
import com.talvivel.ruidaschool.download.fragment.MyDownloadFragment;
import com.talvivel.ruidaschool.download.model.entity.DownloadListBean;
import com.talvivel.ruidaschool.download.presenter.DownloadListPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :缓存列表
 */
public class MyDownloadsActivity extends BaseMvpActivity<DownloadListPresenter> implements View.OnClickListener, MyDownloadsView {

    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<MyDownloadFragment> fragments; //通过1和2.指定两种不同课程类型
    private ImageView selectAllIv;  //全选
    private TextView selectAllTv;   //取消
    private boolean isSelectMode = false;  //是否是选择模式

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_downloads;
    }

    @Override
    protected DownloadListPresenter createPresenter() {
        return new DownloadListPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        findViewById(R.id.my_downloads_back_iv).setOnClickListener(this);
        selectAllIv = findViewById(R.id.my_downloads_select_all_iv);
        selectAllIv.setOnClickListener(this);
        selectAllTv = findViewById(R.id.my_downloads_select_all_tv);
        selectAllTv.setOnClickListener(this);
        tabLayout = findViewById(R.id.my_downloads_tab);
        viewPager = findViewById(R.id.my_downloads_view_page);
        fragments = new ArrayList<>();
        fragments.add(MyDownloadFragment.newInstance(1));
        fragments.add(MyDownloadFragment.newInstance(2));
        MyDownloadsAdapter downloadsAdapter = new MyDownloadsAdapter(getSupportFragmentManager(), fragments);
        // Tab titles from presenter.getTypeNames pair with the fragments by index.
        downloadsAdapter.setTitles(presenter.getTypeNames());
        viewPager.setAdapter(downloadsAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // ViewPager does not call onPageSelected for the first page, so page 0 is synced
        // explicitly here.
        fragments.get(0).syncActivityState();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs the same sync for whichever fragment becomes visible, matching the explicit
                // call for page 0.
                fragments.get(position).syncActivityState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public StatusView createTitleView() {
        // No status title view is created; the header comes from the layout, found in initViews.
        return null;
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showLoading() {
        // Loading is shown through CommonUtil's shared dialog, which hideLoading dismisses.
        CommonUtil.showLoadingDialog(this);
    }

    @Override
    public void hideLoading() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void showDownloadList(List<DownloadListBean> dataList) {

    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void showFolderSize(String size) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyDownloadsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The select icon enters edit mode, the cancel text leaves it and back closes the screen;
        // every click is tracked.
        switch (v.getId()) {
            case R.id.my_downloads_select_all_iv:   //全选
                setSelectMode(true);
                break;
            case R.id.my_downloads_select_all_tv:   //取消全选
                setSelectMode(false);
                break;
            case R.id.my_downloads_back_iv: //退出
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Swaps which header control is visible and applies the mode only to the fragment on the
     * current page, so the other page keeps its own mode.
     */
    public void setSelectMode(boolean isSelectMode) {
        if (isSelectMode) {
            selectAllIv.setVisibility(View.INVISIBLE);
            selectAllTv.setVisibility(View.VISIBLE);
        } else {
            selectAllIv.setVisibility(View.VISIBLE);
            selectAllTv.setVisibility(View.INVISIBLE);
        }
        int currentItem = viewPager.getCurrentItem();
        fragments.get(currentItem).setEditMode(isSelectMode);//选中
    }

    /**
     * 设置全选按钮是否显示
     */
    public void setSelectAllVisible(boolean isAllVisible) {
        if (isAllVisible) {
            selectAllIv.setVisibility(View.VISIBLE);
        } else {
            selectAllIv.setVisibility(View.INVISIBLE);
        }
        selectAllTv.setVisibility(View.INVISIBLE);
    }

    public void hideSelectAll() {
        selectAllIv.setVisibility(View.INVISIBLE);
        selectAllTv.setVisibility(View.INVISIBLE);
    }
}

/*
 * Lists live activities in three stacked sections inside a layout with pull-to-refresh and
 * load-more: live now, upcoming notices and replays. Each load asks the presenter for one page.
 * loadType records whether a load is the first one, a pull-down refresh or a load-more, and
 * showMore and showError branch on it when the answer arrives. The first load and refreshes
 * replace the live and notice sections and restart the replay list, while load-more appends only
 * replays. pageIndex tracks the page last asked for and is stepped back when a load-more fails.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.presenter.LiveActivityMoresPresenter;
import com.talvivel.ruidaschool.app.view.LiveActivityMoreView;
import com.talvivel.ruidaschool.app.widget.ActivitesAdvanceNoticeView;
import com.talvivel.ruidaschool.app.widget.ActivitesLivingView;
import com.talvivel.ruidaschool.app.widget.ActivitesReplayView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.shopping.model.entity.LiveActivityMoresBean;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LivingActivitesActivity extends BaseMvpActivity implements LiveActivityMoreView {

    private ActivitesLivingView livingView;
    private ActivitesAdvanceNoticeView advanceNoticeView;
    private ActivitesReplayView replayView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page last requested; starts at 1 and goes back to 1 on the first load and on refresh.
     */
    private int pageIndex = 1;
    /**
     * Number of items per page, sent with every request.
     */
    private int pageSize = 30;
    private int loadType = 0;//0：初始进来，1：下拉刷新，2：上拉
    /**
     * Replays gathered across pages: cleared on the first load or refresh, appended on load-more,
     * then handed to replayView as a whole.
     */
    private List<LiveActivityMoresBean.ResultBean.PlaybacksBean> playbacks = new ArrayList<>();

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected LiveActivityMoresPresenter newPresenter() {
        return new LiveActivityMoresPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("直播活动");
        refreshLayout = findViewById(R.id.living_activites_mode_view_smartRefreshLayout);
        MaterialHeader header = new MaterialHeader(this);
        // The header spinner uses the same blue for all three of its scheme colors.
        header.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_2F6AFF),
                ContextCompat.getColor(this, R.color.color_2F6AFF),
                ContextCompat.getColor(this, R.color.color_2F6AFF));
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        LinearLayout layout = findViewById(R.id.living_activites_mode_view_layout);
        livingView = new ActivitesLivingView(this);
        advanceNoticeView = new ActivitesAdvanceNoticeView(this);
        replayView = new ActivitesReplayView(this);
        // The order in which the sections are added sets their order on screen: live, notices,
        // replays.
        layout.addView(livingView);
        layout.addView(advanceNoticeView);
        layout.addView(replayView);
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // loadType is set before the request, so showLoading skips the full-screen loader
                // and showMore replaces the data instead of appending.
                loadType = 1;
                pageIndex = 1;
                ((LiveActivityMoresPresenter) presenter).loadLiveActivityMores(String.valueOf(pageIndex), String.valueOf(pageSize));
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadType = 2;
                // Raised before the request, and showError lowers it again on failure. For
                // example, a failed load of page 3 brings pageIndex back to 2, so the next pull
                // asks for page 3 again.
                pageIndex++;
                ((LiveActivityMoresPresenter) presenter).loadLiveActivityMores(String.valueOf(pageIndex), String.valueOf(pageSize));
            }
        });
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivingActivitesActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initData() {
        loadType = 0;
        pageIndex = 1;
        ((LiveActivityMoresPresenter) presenter).loadLiveActivityMores(String.valueOf(pageIndex), String.valueOf(pageSize));
    }


    @Override
    public void showLoading() {
        // The full-screen loader is shown only for the first load; refresh and load-more use the
        // refresh layout's own indicators.
        if (loadType == 0) {
            loadingView.showView();
        }
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        // Messages are handled like errors, which only end the refresh or load-more state.
        showError(msg);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LivingActivitesActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showMore(LiveActivityMoresBean.ResultBean result) {
        errorView.hideView();
        switch (loadType) {
            case 0:
            case 1:
                List<LiveActivityMoresBean.ResultBean.LivesBean> lives = result.getLives();
                List<LiveActivityMoresBean.ResultBean.NoticesBean> notices = result.getNotices();
                playbacks.clear();
                playbacks.addAll(result.getPlaybacks());
                // A null or empty list hides its section.
                if (lives == null || lives.size() == 0) {
                    livingView.setVisibility(View.GONE);
                } else {
                    livingView.setLivingAdapterData(lives);
                }
                if (notices == null || notices.size() == 0) {
                    advanceNoticeView.setVisibility(View.GONE);
                } else {
                    advanceNoticeView.setNoticesAdapterData(notices);
                }
                refreshLayout.finishRefresh();
                break;
            case 2:
                // Load-more adds only replays; the live and notice sections keep their earlier
                // data.
                playbacks.addAll(result.getPlaybacks());
                refreshLayout.finishLoadMore();
                break;
        }
        // Runs for every load type, so the replay section always shows the whole gathered list.
        if (playbacks == null || playbacks.size() == 0) {
            replayView.setVisibility(View.GONE);
        } else {
            replayView.setReplayAdapterData(playbacks);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // finishRefresh runs for every failure. A failed load-more also undoes the page increment,
        // and finishLoadMore(false) marks that load as failed.
        refreshLayout.finishRefresh();
        if (loadType == 2) {
            pageIndex--;
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_living_activites_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }
}

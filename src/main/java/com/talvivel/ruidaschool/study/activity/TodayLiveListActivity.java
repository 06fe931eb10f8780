/*
 * Lists today's live sessions. initViews sets the title to the current date, attaches the adapter
 * and asks LivePresenter to load. The presenter answers through showTodayLives, which gives the
 * list to the adapter and wires item taps to presenter.openLive with the room id, courseware id
 * and live status. Loading uses a blocking dialog and messages use toasts. handleIntent and
 * initData are empty, so the load starts from initViews.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.TodayLive;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.adapter.TodayLiveListRecyclerAdapter;
import com.talvivel.ruidaschool.study.presenter.LivePresenter;
import com.talvivel.ruidaschool.study.views.TodayLiveView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TodayLiveListActivity extends BaseMvpActivity implements TodayLiveView {

    private TodayLiveListRecyclerAdapter liveAdapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected LivePresenter newPresenter() {
        return new LivePresenter();
    }

    @Override
    protected void initViews() {
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The title is today's date, for example "2024年03月05日" under this pattern.
        commonTitleView.setTitle(CommonUtil.formatCurrentTime("yyyy年MM月dd日"));
        RecyclerView recyclerView = findViewById(R.id.today_live_list_recyclerView);
        DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        liveAdapter = new TodayLiveListRecyclerAdapter();
        recyclerView.setAdapter(liveAdapter);
        ((LivePresenter) presenter).loadTodayLive();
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
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * Needs no extras; the list always shows the sessions the presenter loads.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TodayLiveListActivity.class));
    }

    @Override
    public void showTodayLives(List<TodayLive.ResultBean> todayLives) {
        liveAdapter.setDataNotify(todayLives);
        // The listener is replaced on each delivery and captures that delivery's list, so
        // positions resolve against the data the adapter was just given.
        liveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                if (todayLives == null || todayLives.size() == 0) {
                    return;
                }
                // A position outside the captured list is ignored, so a stale tap cannot throw.
                if (todayLives.size() <= pos) {
                    return;
                }
                ((LivePresenter) presenter).openLive(todayLives.get(pos).getRoomId(), String.valueOf(todayLives.get(pos).getCwareId()), todayLives.get(pos).getLiveStatus());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_today_live_list_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public Context getContext() {
        return this;
    }

}

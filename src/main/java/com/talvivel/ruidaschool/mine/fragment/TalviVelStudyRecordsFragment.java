/*
 * Lists the user's video study records of one type in a paged list with pull-to-refresh and
 * load-more. newInstance stores the type, initData reads it, initView builds the LRecyclerView,
 * and loadData hands the type to StudyRecordPresenter and requests the first page. Each reply
 * arrives in showVideoRecords, which uses refreshType to replace or extend the shared records list
 * before passing it to the adapter. Tapping a type-1 record starts the audio or video player, and
 * showPlaybackToken starts live or playback classes. An empty list or an error fills the error
 * view, whose retry reloads the first page.
 */
package com.talvivel.ruidaschool.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.adapter.TalviVelStudyRecordAdapter;
import com.talvivel.ruidaschool.mine.model.entity.StudyLiveRecordBean;
import com.talvivel.ruidaschool.mine.model.entity.StudyVideoRecordBean;
import com.talvivel.ruidaschool.mine.presenter.StudyRecordPresenter;
import com.talvivel.ruidaschool.mine.view.StudyRecordView;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.study.helper.PlaybackLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明  我的学习
 */
public class TalviVelStudyRecordsFragment extends BasePresenterFragment implements StudyRecordView {


    /**
     * Record type from the "type" argument (0 if missing); it is passed to the presenter only
     * once, in loadData.
     */
    private int type;
    private LRecyclerView recyclerView;
    private TalviVelStudyRecordAdapter adapter;
    private View lineView;
    /**
     * pageNum and pageSize go to the presenter as strings on every request; refresh and retry
     * reset them to 1 and 10.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int refreshType = 0; //0:第一次刷新；1：下拉刷新；2：加载更多
    /**
     * This is the same list the adapter receives in showVideoRecords; item clicks index into it by
     * adapter position, so it must match what is on screen.
     */
    private List<StudyVideoRecordBean.Result> records = new ArrayList<>();


    @Override
    protected BasePresenter createPresenter() {
        // Delegates to a protected factory so a subclass can supply the presenter; every call site
        // casts presenter to StudyRecordPresenter, so the factory must return one.
        return createRecordPresenter();
    }

    public static TalviVelStudyRecordsFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        TalviVelStudyRecordsFragment fragment = new TalviVelStudyRecordsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
        }
    }

    protected StudyRecordPresenter createRecordPresenter() {
        return new StudyRecordPresenter();
    }


    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_study_records_layout);
        initView();
        // The first load runs with refreshType still 0, so its result replaces the list; initView
        // has already attached the listeners and adapter it relies on.
        loadData();
    }

    private void initView() {
        lineView = findViewById(R.id.line_view);
        // The divider stays hidden until showVideoRecords has at least one record.
        lineView.setVisibility(View.INVISIBLE);
        recyclerView = (LRecyclerView) findViewById(R.id.fragment_study_records_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(getContext()));
        adapter = new TalviVelStudyRecordAdapter();
        // LRecyclerView needs its own wrapper adapter around the record adapter.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        setListeners();
    }

    /**
     * The record type is set before loadRecords, because each later call passes only the page
     * values.
     */
    private void loadData() {
        ((StudyRecordPresenter) presenter).setRecordType(type);
        ((StudyRecordPresenter) presenter).loadRecords(String.valueOf(pageNum), String.valueOf(pageSize));
    }


    private void setListeners() {

        recyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Mode 1 makes showVideoRecords clear the list before adding the fresh page.
                refreshType = 1;
                pageNum = 1;
                pageSize = 10;
                ((StudyRecordPresenter) presenter).loadRecords(String.valueOf(pageNum), String.valueOf(pageSize));
            }
        });


        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshType = 2;
                // Both values grow by 10 on each load-more: starting from 1 and 10, the first call
                // sends 11 and 20 and the next sends 21 and 30. Mode 2 makes the reply append.
                pageNum = pageNum + 10;
                pageSize = pageSize + 10;
                ((StudyRecordPresenter) presenter).loadRecords(String.valueOf(pageNum), String.valueOf(pageSize));
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a position past the end of records or a null entry.
                if (null != records && records.size() > position && records.get(position) != null) {
                    StudyVideoRecordBean.Result result = records.get(position);
                    PlayerUtils2.exitPlayer(getContext(), String.valueOf(result.getCwareId()));
                    // Only courseware type 1 opens a player here; a tap on any other type does
                    // nothing.
                    if (result.getCwareType().intValue() == 1) {
                        // Registers the courseware ID, name, type and both images globally before
                        // a player starts, using empty strings for missing images.
                        PlayerGlobalParames.getInstance().setPlayerMustData(String.valueOf(result.getCwareId()), result.getCwName(),
                                result.getCwareType(), !TextUtils.isEmpty(result.getCwareImg()) ? result.getCwareImg() : "",!TextUtils.isEmpty(result.getAppSquareImg())? result.getAppSquareImg():"");
                        // PageExtra.isAudioPlay chooses audio or video. In both branches, a player
                        // that is already playing is reopened with the global entity's video ID,
                        // mode 5 and the stored courseware name; otherwise the record's own video
                        // starts with mode 3 and its video name.
                        if (PageExtra.isAudioPlay()){  //音频
                            if (PlayerGlobalParames.getInstance().isPlaying()) {
                                PlayerUtils2.startAudioPlayerWithName(getContext(), PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId(), 5, PlayerGlobalParames.getInstance().getCwareName());
                            } else {
                                PlayerUtils2.startAudioPlayerForName(getContext(), result.getVideoId(), 3, result.getVideoName());
                            }
                        }else {  //视频
                            if (PlayerGlobalParames.getInstance().isPlaying()) {
                                PlayerUtils2.startVideoPlayerWithName(getContext(), PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId(), 5, PlayerGlobalParames.getInstance().getCwareName());
                            } else {
                                PlayerUtils2.startVideoPlayerWithName(getContext(), result.getVideoId(), 3, result.getVideoName());
                            }
                        }

                    }
                }
            }
        });
    }


    @Override
    public void showLiveRecords(StudyLiveRecordBean live) {

    }

    @Override
    public void showVideoRecords(StudyVideoRecordBean video) {
        List<StudyVideoRecordBean.Result> result = video.getResult();
        // Modes 0 and 1 replace the list, and a null result leaves it empty. Mode 2 appends only a
        // non-empty result, so an empty or null page leaves the list as it was.
        if (refreshType == 0 || refreshType == 1) {
            records.clear();
            if (null != result) {
                records.addAll(result);
            }
        } else if (refreshType == 2 && null != result && result.size() > 0) {
            records.addAll(result);
        }
        adapter.setRecords(records);
        // Passing the current size ends the refresh or load-more indicator.
        recyclerView.refreshComplete(records.size());
        // An empty list shows "暂无内容" without a retry button and hides the divider; otherwise any
        // error view is hidden.
        if (records.size() <= 0) {
            lineView.setVisibility(View.INVISIBLE);
            showError("暂无内容", false);
        } else {
            errorView.hideView();
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String msg) {
        // Errors reported by the presenter are shown without a retry button.
        showError(msg, false);
    }

    @Override
    public void showPlaybackToken(GetTokenBean.Result result, int cwareType) {
        // Only type 2 (live class with token and image) and type 4 (playback with report) start
        // anything; other types are ignored.
        switch (cwareType) {
            case 2:
                PlaybackLauncher.startLiveClass(getContext(), result.getToken(), result.getCwareImg());
                break;
            case 4:
                PlaybackLauncher.startPlaybackWithReport(getContext(), result.getToken());
                break;
        }
    }

    public void showError(String msg, boolean isShowRetry) {
        errorView.setErrText(msg);
        errorView.showRetryBtn(isShowRetry);
        errorView.showView();
        // The retry listener is set again on every call. It reloads page 1 with size 10 and
        // reports the click to Sensors Data tracking.
        errorView.onRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNum = 1;
                pageSize = 10;
                ((StudyRecordPresenter) presenter).loadRecords(String.valueOf(pageNum), String.valueOf(pageSize));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


}

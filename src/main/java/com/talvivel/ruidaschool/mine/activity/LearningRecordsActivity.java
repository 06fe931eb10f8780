/*
 * Shows the user's study records in a refreshable, load-more list and opens the chosen one.
 * initViews sets up the list and asks the presenter for the first page. Refresh, load-more and
 * error retry each set loadMode and the paging values before asking again. onRecordListResult
 * reads loadMode to replace or append to records, then hands the list to the adapter. A tapped
 * record either opens the recorded-video player directly or asks the presenter for a live token;
 * onTokenResult then opens the live class or playback based on the liveStatus passed back.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.mine.adapter.LearnRecordAdapter;
import com.talvivel.ruidaschool.mine.model.entity.StudyVideoRecordBean;
import com.talvivel.ruidaschool.mine.presenter.LearningRecordsPresenter;
import com.talvivel.ruidaschool.mine.view.LearningRecordsView;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.pipmanager.FloatPlayerManager;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.study.helper.PlaybackLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习记录
 */

public class LearningRecordsActivity extends BaseMvpActivity implements LearningRecordsView {

    private LRecyclerView recyclerView;
    private LearnRecordAdapter adapter;
    /**
     * Sent to the presenter as strings. Refresh and retry set it back to 1, with pageSize back to
     * 10.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Not reset after a result arrives, so it holds the mode of the last request made.
     */
    private int loadMode = 0;//0:首次加载,1:刷新,2:加载更多
    /**
     * The one list handed to the adapter each time; item clicks index into it.
     */
    private List<StudyVideoRecordBean.Result> records = new ArrayList<>();


    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, LearningRecordsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.learn_record_activity;
    }

    protected BasePresenter initPresenter() {
        return createPresenter();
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
    public void showToast(String str) {
        ToastUtil.show(this, str);
    }

    protected LearningRecordsPresenter createPresenter() {
        return new LearningRecordsPresenter();
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.mine_fragment_study_record));
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LearningRecordsActivity.this.finish();
            }
        });
        recyclerView = findViewById(R.id.rv_learn_record);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new LearnRecordAdapter();
        LRecyclerViewAdapter lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerAdapter);
        setListeners();
        ((LearningRecordsPresenter) presenter).loadRecords(String.valueOf(pageNum), String.valueOf(pageSize));
    }

    private void setListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mode 1 makes the next result replace the list instead of appending to it.
                loadMode = 1;
                pageNum = 1;
                pageSize = 10;
                ((LearningRecordsPresenter) presenter).loadRecords(String.valueOf(pageNum), String.valueOf(pageSize));
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Mode 2 makes the next result append. Both values grow by 10 per load-more, so
                // the first sends "11" and "20" and the second "21" and "30".
                loadMode = 2;
                pageNum += 10;
                pageSize += 10;
                ((LearningRecordsPresenter) presenter).loadRecords(String.valueOf(pageNum), String.valueOf(pageSize));
            }
        });

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initData() {
        // adapter is created in initViews, so this must run after it.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is checked against records, so a click past the end or on a null
                // entry does nothing.
                if (records != null && records.size() > position && records.get(position) != null) {
                    StudyVideoRecordBean.Result resultBean = records.get(position);
                    //播放的时候修改本地保存的id值
                    FloatPlayerManager.getInstance().onCwareChanged(String.valueOf(resultBean.getCwareId()));
                    if (resultBean.getCwareType() == 1) {//1 录播 2 直播
                        PlayerGlobalParames.getInstance().setPlayerMustData(String.valueOf(resultBean.getCwareId()), resultBean.getCwName(), resultBean.getCwareType(), resultBean.getCwImg());
                        PlayerUtils2.startVideoPlayerWithName(LearningRecordsActivity.this, resultBean.getVideoId(),3, resultBean.getVideoName());
                    } else {//直播
                        // Statuses outside 1 to 4 do nothing. Only 2 and 4 ask for a token, and
                        // the status is passed along so onTokenResult can pick the launcher.
                        switch (resultBean.getLiveStatus()) {
                            case 1://直播待排课
                                ToastUtil.show(LearningRecordsActivity.this, getString(R.string.live_is_no_open_course));
                                break;
                            case 2://已结束
                            case 4://生成回放
                                // Player data is stored now, before the token arrives.
                                PlayerGlobalParames.getInstance().setPlayerMustData(String.valueOf(resultBean.getCwareId()), resultBean.getCwName(), resultBean.getCwareType(), resultBean.getCwImg());
                                ((LearningRecordsPresenter) presenter).getLiveToken(resultBean.getRoomId(), String.valueOf(resultBean.getCwareId()), resultBean.getLiveStatus());
                                break;
                            case 3:
                                ToastUtil.show(LearningRecordsActivity.this, getString(R.string.live_replay_is_making));
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showErrorView(String msg, boolean isLogin) {
        // Each call sets a new retry listener, replacing the last one.
        errorView.setMessage(msg);
        errorView.showButton(isLogin);
        errorView.showView();
        errorView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry restarts from 1/10, and the next result replaces the list.
                loadMode = 1;
                pageNum = 1;
                pageSize = 10;
                ((LearningRecordsPresenter) presenter).loadRecords(String.valueOf(pageNum), String.valueOf(pageSize));
            }
        });
    }

    @Override
    public void onRecordListResult(List<StudyVideoRecordBean.Result> resultBeanList) {

        // Modes 0 and 1 replace the list; a null result leaves it empty.
        if (loadMode == 0 || loadMode == 1) {
            records.clear();
            if (resultBeanList != null) {
                records.addAll(resultBeanList);
            }
        } else if (loadMode == 2) {
            // A null or empty page leaves the existing records as they are.
            if (resultBeanList != null && resultBeanList.size() > 0) {
                records.addAll(resultBeanList);
            }
        }
        adapter.setRecords(records);
        // The total count of records is passed, not the size of the last page.
        recyclerView.refreshComplete(records.size());
        // An empty list shows the error view with the fixed text and showButton(false). That call
        // also sets the retry listener.
        if (records.size() <= 0) {
            showErrorView("暂无内容", false);
        } else {
            errorView.hideView();
        }
    }

    @Override
    public void onTokenResult(GetTokenBean.Result result, int liveStatus) {
        // Values other than 2 and 4 do nothing.
        switch (liveStatus) {
            case 2://已结束的
                PlaybackLauncher.startLiveClass(this, result.getToken(), result.getCwareImg());
                break;
            case 4://生成回放
                PlaybackLauncher.startPlaybackWithReport(this, result.getToken());
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}

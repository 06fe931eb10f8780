/*
 * Shows the mock exam leaderboard for one paper. start passes the exam title and paper id as
 * extras, handleIntent reads them, initViews wires the views, and initData asks the presenter to
 * load ranking data for that id. The presenter answers through showRank or showError: showRank
 * fills the participant count, the user's own row through showMyRank, the podium through showTop3,
 * and the remaining entries through the adapter. The hasError flag and the cached rank, time and
 * score are shared with onClick, which opens the share dialog, asking for the storage permission
 * first when it is not yet granted.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.quesbank.view.MockExamRankView;
import com.talvivel.ruidaschool.quesbank.adapter.MockExamRankAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.MockExamRankPresenter;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockExamRankData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Description : 模考排行榜
 */
public class MockExamRankActivity extends BaseMvpActivity implements View.OnClickListener, MockExamRankView {

    private RelativeLayout meLayout;
    private ImageView mePortraitIv;
    private TextView myRankTv;
    private TextView myTimeTv;
    private TextView myScoreTv;
    private MockExamRankAdapter rankAdapter;
    private TextView top50Tv;
    /**
     * paperViewId is sent to the presenter; examTitle is shown as the page header and passed to
     * the share dialog.
     */
    private String paperViewId, examTitle;
    private ImageView barRightIv;
    private LocalErrorView localErrorView;
    /**
     * Set by showRank and showError; while true, taps on the share button do nothing.
     */
    private boolean hasError;

    /**
     * Cached by showMyRank for the share dialog; they stay 0 if the user row is never filled.
     */
    private int myRank, mySpendTime, myScore;

    /* 前三名 */
    private MockExamRankData.Result.Top100Rank rank1, rank2, rank3;
    private TextView rank2ScoreTv, rank2NameTv, rank2TimeTv, rank1ScoreTv, rank1NameTv, rank1TimeTv, rank3NameTv,
            rank3TimeTv, rank3ScoreTv;
    private ImageView rank3Portrait, rank1Portrait, rank2Portrait;
    private TextView peopleCountTv;

    private static final String TAG = "MockExamRankActivity";
    @Override
    protected MockExamRankPresenter createPresenter() {
        return new MockExamRankPresenter();
    }

    /**
     * The extra keys must match the ones read in handleIntent.
     */
    public static void start(Context context, String title, String id) {
        Intent intent = new Intent(context, MockExamRankActivity.class);
        intent.putExtra("examTitle", title);
        intent.putExtra("paperViewId", id);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            examTitle = intent.getStringExtra("examTitle");
            paperViewId = intent.getStringExtra("paperViewId");
        }
    }

    @Override
    protected void initViews() {
        localErrorView = findViewById(R.id.local_errorView);
        RelativeLayout titleLayout = findViewById(R.id.mock_exam_rank_title_rl);
        meLayout = findViewById(R.id.activity_mock_exam_rank_me_rl);
        TextView title = findViewById(R.id.mock_exam_rank_title);
        top50Tv = findViewById(R.id.mock_exam_rank_top50_tv);
        title.setText(examTitle);
        mePortraitIv = findViewById(R.id.activity_mock_exam_rank_me_portrait_iv);
        myRankTv = findViewById(R.id.activity_mock_exam_rank_my_rank_tv);
        myTimeTv = findViewById(R.id.activity_mock_exam_rank_my_time_tv);
        myScoreTv = findViewById(R.id.activity_mock_exam_rank_my_score_tv);

        rank2ScoreTv = findViewById(R.id.paihangbang2_score_tv);
        rank2NameTv = findViewById(R.id.paihangbang2_name_tv);
        rank2TimeTv = findViewById(R.id.paihangbang2_time_tv);

        rank1ScoreTv = findViewById(R.id.paihangbang1_score_tv);
        rank1NameTv = findViewById(R.id.paihangbang1_name_tv);
        rank1TimeTv = findViewById(R.id.paihangbang1_time_tv);

        rank3NameTv = findViewById(R.id.paihangbang3_name_tv);
        rank3TimeTv = findViewById(R.id.paihangbang3_time_tv);
        rank3ScoreTv = findViewById(R.id.paihangbang3_score_tv);

        rank3Portrait = findViewById(R.id.paihangbang3_portrait);
        rank1Portrait = findViewById(R.id.paihangbang1_portrait);
        rank2Portrait = findViewById(R.id.paihangbang2_portrait);

        peopleCountTv = findViewById(R.id.mock_exam_rank_people_count);
        ImageView barLeftIv = findViewById(R.id.bar_left_iv);
        barLeftIv.setOnClickListener(this);
        barRightIv = findViewById(R.id.bar_right_iv);
        barRightIv.setOnClickListener(this);
        TextView barTitle = findViewById(R.id.bar_title);
        // The bar title starts fully transparent and is faded in by the scroll listener below.
        barTitle.setAlpha(0);
        barTitle.setText("模考排行榜");
        // Moves the title layout down by the status bar height so it sits below the status bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        params.topMargin = WindowAlphaUtil.getStatusBarHeight(getContext());

        NestedScrollView scrollView = findViewById(R.id.mock_exam_rank_scrollview);
        RecyclerView rankListView = findViewById(R.id.activity_mock_exam_rank_list_rv);
        rankListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list gets a fixed height of half the screen, e.g. 960 px on a 1920 px tall screen.
        ViewGroup.LayoutParams layoutParams = rankListView.getLayoutParams();
        layoutParams.height = WindowAlphaUtil.getScreenHeight(getContext()) / 2;
        rankListView.setLayoutParams(layoutParams);
        rankListView.setAdapter(rankAdapter = new MockExamRankAdapter());
        setStatusBarDarkFont(false);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Opacity grows with scroll distance relative to the list's top edge: with the
                // list at 600 px, scrolling 300 px gives 0.5, and the title is fully opaque once
                // the list reaches the top.
                float alpha = (float) scrollY / rankListView.getTop();
                barTitle.setAlpha(alpha);
            }
        });
    }

    @Override
    protected void initData() {
        ((MockExamRankPresenter) presenter).loadRankData(paperViewId);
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
    public void showMessage(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    @Override
    public void showRank(MockExamRankData data) {
        // A null result counts as a failure and shows the message carried in the response.
        MockExamRankData.Result result = data.getResult();
        if (result != null) {
            hasError = false;
            localErrorView.setVisibility(View.GONE);
            peopleCountTv.setText(StringBuilderUtil.getBuilder().appendStr("参与人数：").appendInt(result.getTotalPeople()).build());
            showMyRank(result);
            List<MockExamRankData.Result.Top100Rank> rankList = result.getTop100Rank();
            // A null or empty list shows the "no mock data" view and hides sharing, but hasError
            // stays false.
            if (rankList != null && rankList.size() > 0) {
                if (top50Tv!=null){
                    // The header counts the whole list before the podium entries are removed, e.g.
                    // "TOP 50" for 50 entries.
                    top50Tv.setText("TOP "+rankList.size());
                }
                // Copies the first three entries into the podium fields and stops after the third.
                // With fewer than three entries, the fields not reached keep their earlier values,
                // which are null on the first call.
                for (int i = 0; i < rankList.size(); i++) {
                    MockExamRankData.Result.Top100Rank rank = rankList.get(i);
                    if (i == 0) {
                        rank1 = rank;
                    } else if (i == 1) {
                        rank2 = rank;
                    } else if (i == 2) {
                        rank3 = rank;
                        break;
                    }
                }
                // Removes the podium entries from the response list itself, so the adapter starts
                // at fourth place; 50 entries leave 47 rows.
                if (rank1 != null) {
                    rankList.remove(rank1);
                }
                if (rank2 != null) {
                    rankList.remove(rank2);
                }
                if (rank3 != null) {
                    rankList.remove(rank3);
                }
                rankAdapter.setData(rankList);
                showTop3();
            } else {
                localErrorView.showError("暂无模考数据", false, "", null);
                localErrorView.setVisibility(View.VISIBLE);
                barRightIv.setVisibility(View.GONE);
            }
        } else {
            hasError = true;
            localErrorView.showError(data.getMsg(), false, "", null);
            localErrorView.setVisibility(View.VISIBLE);
            barRightIv.setVisibility(View.GONE);
        }
    }

    /**
     * For each podium slot, fills in the name, the score with a "分" suffix, the time formatted as
     * minutes and seconds, and a round avatar with a default image. An empty slot has its texts
     * blanked and its avatar hidden. Any exception is swallowed, so slots filled before it stay
     * filled.
     */
    private void showTop3() {
        try {
            if (rank1 != null) {
                rank1NameTv.setText(rank1.getUserName());
                rank1ScoreTv.setText(rank1.getLastScore() + "分");
                rank1TimeTv.setText(CommonUtil.formatMinutesSeconds(rank1.getSpendTime()));
                GlideUtil.loadCircleImage(getContext(), rank1Portrait, rank1.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
            } else {
                rank1NameTv.setText("");
                rank1ScoreTv.setText("");
                rank1TimeTv.setText("");
                rank1Portrait.setVisibility(View.INVISIBLE);
            }

            if (rank2 != null) {
                rank2NameTv.setText(rank2.getUserName());
                rank2ScoreTv.setText(rank2.getLastScore() + "分");
                rank2TimeTv.setText(CommonUtil.formatMinutesSeconds(rank2.getSpendTime()));
                GlideUtil.loadCircleImage(getContext(), rank2Portrait, rank2.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
            } else {
                rank2NameTv.setText("");
                rank2ScoreTv.setText("");
                rank2TimeTv.setText("");
                rank2Portrait.setVisibility(View.INVISIBLE);
            }

            if (rank3 != null) {
                rank3NameTv.setText(rank3.getUserName());
                rank3ScoreTv.setText(rank3.getLastScore() + "分");
                rank3TimeTv.setText(CommonUtil.formatMinutesSeconds(rank3.getSpendTime()));
                GlideUtil.loadCircleImage(getContext(), rank3Portrait, rank3.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
            } else {
                rank3NameTv.setText("");
                rank3ScoreTv.setText("");
                rank3TimeTv.setText("");
                rank3Portrait.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }


    }

    private void showMyRank(MockExamRankData.Result result) {
        // Any failure here hides the user row and the share button instead of surfacing an error.
        try {
            if (result == null) {
                meLayout.setVisibility(View.GONE);
                barRightIv.setVisibility(View.GONE);
                return;
            }
            // A user id of 0 means there is no personal result, so the row and sharing are hidden.
            if (result.getUserID() == 0) {
                meLayout.setVisibility(View.GONE);
                barRightIv.setVisibility(View.GONE);
            } else {
                myRank = result.getRank();
                mySpendTime = result.getSpendTime();
                myScore = result.getUserScore();
                // Builds the rank label, e.g. rank 12 becomes "第12名".
                myRankTv.setText(StringBuilderUtil.getBuilder().appendStr("第").appendInt(myRank).appendStr("名").build());
                myTimeTv.setText(CommonUtil.formatMinutesSeconds(mySpendTime));
                myScoreTv.setText(myScore + "分");
                GlideUtil.loadCircleImage(getContext(), mePortraitIv, result.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
            }
        } catch (Exception e) {
            meLayout.setVisibility(View.GONE);
            barRightIv.setVisibility(View.GONE);
        }

    }

    @Override
    public void showError(String error) {
        hasError = true;
        localErrorView.showError(error, false, "", null);
        localErrorView.setVisibility(View.VISIBLE);
        barRightIv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bar_left_iv) {
            finish();
        } else if (id == R.id.bar_right_iv) {
            try {
                if (!hasError) {
                    // Shares directly when the storage permission is already granted; otherwise
                    // shows a request popup first.
                    if (PermissionHelper.getInstance().bindActivity(this).isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // This path formats the time as minutes and seconds.
                        ShareHelper.getInstance().showMockRankDialog(MockExamRankActivity.this
                                , myRank, CommonUtil.formatMinutesSeconds(mySpendTime), myScore + "分", examTitle);
                    } else { // 未获取权限
                        // The popup is anchored to the user row. Both success callbacks pass whole
                        // minutes from integer division, so a value of 125 becomes "2分钟".
                        PermissionHelper.getInstance().setup(getString(R.string.talvivel_edu_want_get_the_store),
                                getString(R.string.talvivel_edu_want_to_share_tips),
                                new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        ShareHelper.getInstance().showMockRankDialog(MockExamRankActivity.this
                                                , myRank, mySpendTime / 60 + "分钟", myScore + "分", examTitle);
                                    }

                                    @Override
                                    public void onDenied() {
                                        ToastUtil.showToast(MockExamRankActivity.this, getString(R.string.talvivel_edu_want_to_share_error_tips));
                                    }

                                    @Override
                                    public void onAlreadyGranted() {
                                        ShareHelper.getInstance().showMockRankDialog(MockExamRankActivity.this
                                                , myRank, mySpendTime / 60 + "分钟", myScore + "分", examTitle);
                                    }
                                },
                                Manifest.permission.WRITE_EXTERNAL_STORAGE).showRequestPopup(meLayout);
                    }
                }
            } catch (Exception e) {
                // Failures while sharing are only logged.
                Log.e(TAG, "onClick: "+e.toString() );
            }

        }
        // Every click is reported to analytics, whichever button was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mock_exam_rank;
    }

    @Override
    public StatusView createTitleView() {
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }
}

/*
 * Shows a course's study ranking, either by study time (rankType 2) or by completion degree
 * (rankType 1). The course id, title and type come from the launching intent, and
 * StudyRankPresenter loads the ranking. The result comes back through showStudyRank. The first
 * three entries fill three podium slots, the rest go to the RecyclerView adapter, and the user's
 * own entry fills a separate row that also controls the share icon. rankType is shared by the tab
 * clicks, each load request, value formatting and the choice of share dialog, so it is set before
 * every load. initViews writes courseTitle into the title views, so the title appears only if
 * handleIntent has already run.
 */
package com.talvivel.ruidaschool.study.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.study.adapter.StudyRankListAdapter;
import com.talvivel.ruidaschool.study.model.entity.StudyRankListData;
import com.talvivel.ruidaschool.study.presenter.StudyRankPresenter;
import com.talvivel.ruidaschool.study.views.StudyRankView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Acts both as the click handler for the bar icons and rank tabs and as the view that
 * StudyRankPresenter reports results to.
 */
public class StudyRankListActivity extends BaseMvpActivity implements View.OnClickListener, StudyRankView {
    private RelativeLayout rootView;// 根布局
    private ImageView rightIcon;// 标题右侧分享icon
    private TextView emptyView;

    /**
     * Intent extra keys shared by start and handleIntent; the "courseType" key is written as a
     * literal in both places and must stay identical.
     */
    private static final String COURSE_TITLE = "courseTitle";
    private static final String COURSE_ID = "courseId";

    private LinearLayout floatLayout;
    private TextView commonCourseRankTitle;
    private View timeRankView;
    private View completeRankView;
    private RelativeLayout rank1Bg;
    private ImageView rank1Portrait;
    private TextView rank1Name;
    private TextView rank1Value;
    private RelativeLayout rank2Bg;
    private ImageView rank2Portrait;
    private TextView rank2Name;
    private TextView rank2Value;
    private RelativeLayout rank3Bg;
    private ImageView rank3Portrait;
    private TextView rank3Name;
    private TextView rank3Value;
    private RelativeLayout myRankBg;
    private ImageView myPortrait;
    private TextView myRankText;
    private TextView myScoreText;
    private RecyclerView recyclerView;

    private String courseId;
    private String courseTitle;

    // （1完成度排行2时间排行）默认学习时间排行
    private int rankType = 2;
    // 课程类型
    private int courseType;

    /**
     * Holds the ranking entries after the first three; it is filled only by fillTop100List.
     */
    private StudyRankListAdapter adapter;

    /**
     * Set by bindMyRank from the last response; onClick opens the share dialog only when both
     * myRank and myEffectSumTime are non-null.
     */
    private Integer myRank;
    /**
     * Podium entries taken from positions 0, 1 and 2 of the latest list; each load that returns a
     * list, empty or not, resets all three before binding.
     */
    private StudyRankListData.Result.Top100Rank first;
    private StudyRankListData.Result.Top100Rank second;
    private StudyRankListData.Result.Top100Rank third;
    private Integer myEffectSumTime;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public StatusView createTitleView() {
        // No common title view is created; the layout draws its own bar with back and share icons.
        return null;
    }

    protected StudyRankPresenter newPresenter() {
        return new StudyRankPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_rank_list;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (null != intent) {
            // A missing extra defaults to 1, which makes initData hide the rank-type switcher.
            courseType = intent.getIntExtra("courseType", 1);
            courseId = intent.getStringExtra(COURSE_ID);
            courseTitle = intent.getStringExtra(COURSE_TITLE);
        }
    }

    @Override
    protected void initViews() {
        // Content is laid out under the status bar, which is why the title area later gets a top
        // margin equal to the status bar height.
        setStatusBarFitsSystem(false);

        rootView = findViewById(R.id.activity_study_rank_list_root_view);
        ImageView titleLeftIv = findViewById(R.id.activity_study_rank_list_bar_left_iv);
        titleLeftIv.setOnClickListener(this);
        // 右侧分享入口
        rightIcon = findViewById(R.id.activity_study_rank_list_bar_right_iv);
        rightIcon.setOnClickListener(this);
        // The share icon stays hidden until bindMyRank finds a score to show.
        rightIcon.setVisibility(View.GONE);
        // 空数据
        emptyView = findViewById(R.id.activity_study_rank_list_empty_tv);
        // 顶部标题区域
        TextView topTitleTv = findViewById(R.id.activity_study_rank_list_top100_tv);
        TextView classNameTv = findViewById(R.id.activity_study_rank_list_class_name_tv);
        TextView barTitleTv = findViewById(R.id.activity_study_rank_list_bar_title_tv);
        RelativeLayout topTitleRl = findViewById(R.id.activity_study_rank_list_title_rl);

        classNameTv.setText(courseTitle);
        barTitleTv.setText(courseTitle);
        // The bar title starts fully transparent and fades in as the page scrolls.
        barTitleTv.setAlpha(0);

        ((RelativeLayout.LayoutParams) topTitleRl.getLayoutParams()).topMargin = WindowAlphaUtil.getStatusBarHeight(getContext());

        // 根据滚动距离修改标题透明度
        NestedScrollView scrollView = findViewById(R.id.activity_study_rank_list_scrollview);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha rises linearly until the list's top edge reaches the bar. For example,
                // with the list at top 600px, scrollY 300 gives alpha 0.5, and scrollY 600 gives
                // 1.
                float percent = (float) scrollY / recyclerView.getTop();
                barTitleTv.setAlpha(percent);
            }
        });
        // 浮动布局(时间排行、完成度排行)
        floatLayout = findViewById(R.id.activity_study_rank_list_float_ll);
        // 时间排行
        RelativeLayout timeRankRl = findViewById(R.id.activity_study_rank_list_time_rank_rl);
        RelativeLayout completeRankRl = findViewById(R.id.activity_study_rank_list_complete_rank_rl);
        timeRankView = findViewById(R.id.activity_study_rank_list_time_rank_view);
        completeRankView = findViewById(R.id.activity_study_rank_list_complete_rank_view);

        // Time ranking is the default, so only the time tab's underline starts visible, matching
        // rankType 2.
        completeRankView.setVisibility(View.INVISIBLE);
        timeRankRl.setOnClickListener(this);
        completeRankRl.setOnClickListener(this);

        // 公共基础课标题
        commonCourseRankTitle = findViewById(R.id.activity_study_rank_list_common_course_rank_title_tv);

        // 排行1
        rank1Bg = findViewById(R.id.activity_study_rank_list_rank1_bg_rl);
        rank1Portrait = findViewById(R.id.activity_study_rank_list_rank1_portrait_iv);
        rank1Name = findViewById(R.id.activity_study_rank_list_rank1_name_tv);
        rank1Value = findViewById(R.id.activity_study_rank_list_rank1_value_tv);
        // 排行2
        rank2Bg = findViewById(R.id.activity_study_rank_list_rank2_bg_rl);
        rank2Portrait = findViewById(R.id.activity_study_rank_list_rank2_portrait_iv);
        rank2Name = findViewById(R.id.activity_study_rank_list_rank2_name_tv);
        rank2Value = findViewById(R.id.activity_study_rank_list_rank2_value_tv);
        // 排行3
        rank3Bg = findViewById(R.id.activity_study_rank_list_rank3_bg_rl);
        rank3Portrait = findViewById(R.id.activity_study_rank_list_rank3_portrait_iv);
        rank3Name = findViewById(R.id.activity_study_rank_list_rank3_name_tv);
        rank3Value = findViewById(R.id.activity_study_rank_list_rank3_value_tv);

        // 我的排名
        myRankBg = findViewById(R.id.activity_study_rank_list_rank_me_rl);
        myPortrait = findViewById(R.id.activity_study_rank_list_rank_me_portrait_iv);
        myRankText = findViewById(R.id.activity_study_rank_list_rank_my_rank_tv);
        myScoreText = findViewById(R.id.activity_study_rank_list_rank_my_score_tv);

        // 前三名之后的排行列表
        recyclerView = findViewById(R.id.activity_study_rank_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StudyRankListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // 课程类型为1时隐藏排行切换，显示公共基础课标题
        if (courseType == 1) {
            floatLayout.setVisibility(View.GONE);
            commonCourseRankTitle.setVisibility(View.VISIBLE);
        } else {
            // Other course types show the time/completion switcher and hide the common-course
            // title.
            floatLayout.setVisibility(View.VISIBLE);
            commonCourseRankTitle.setVisibility(View.GONE);
        }
        // （1完成度排行2时间排行）默认学习时间排行
        rankType = 2;
        ((StudyRankPresenter) presenter).loadRankList(courseId, String.valueOf(rankType), String.valueOf(courseType));
    }

    /**
     * Packs the extras that handleIntent reads back; courseType controls whether the tab switcher
     * is shown.
     */
    public static void start(Context context, String courseTitle, String courseId, int courseType) {
        Intent intent = new Intent(context, StudyRankListActivity.class);
        intent.putExtra(COURSE_TITLE, courseTitle);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra("courseType", courseType);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_study_rank_list_bar_left_iv: // 左侧返回
                finish();
                break;
            case R.id.activity_study_rank_list_bar_right_iv: // 右侧分享
                // Sharing needs both the user's time and rank. Each early return reports the click
                // itself, because returning skips the tracking call at the end of the method.
                if (myEffectSumTime == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (myRank == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The study time is always formatted and passed, even in completion mode; the rank
                // is passed as plain digits.
                share(StudyRankListActivity.this, rootView, courseTitle, CommonUtil.formatHoursMinutesSeconds(myEffectSumTime), String.valueOf(myRank));
                break;
            case R.id.activity_study_rank_list_time_rank_rl: // 切换 (2时间排行)
                // rankType is updated before the request so that the response is formatted for the
                // new tab; the old podium stays on screen until that response arrives.
                rankType = 2;
                completeRankView.setVisibility(View.INVISIBLE);
                timeRankView.setVisibility(View.VISIBLE);
                ((StudyRankPresenter) presenter).loadRankList(courseId, String.valueOf(rankType), String.valueOf(courseType));
                break;
            case R.id.activity_study_rank_list_complete_rank_rl: // 切换（1完成度排行）
                rankType = 1;
                completeRankView.setVisibility(View.VISIBLE);
                timeRankView.setVisibility(View.INVISIBLE);
                ((StudyRankPresenter) presenter).loadRankList(courseId, String.valueOf(rankType), String.valueOf(courseType));
                break;
            default:
                break;
        }
        // Reports the click to analytics for every branch that reaches the end of the method.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        // loadingView is inherited from BaseMvpActivity.
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void showStudyRank(StudyRankListData.Result rank) {
        // A null result only shows the empty view; the podium and the user's row keep whatever
        // they showed before.
        if (rank != null) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // 我的排名
            StudyRankListData.Result.MyRank myRank = rank.getMyRank();
            // Without a MyRank, the user's row and the share fields keep their values from the
            // previous load.
            if (myRank != null) {
                bindMyRank(myRank);
            }
            // top100排名
            List<StudyRankListData.Result.Top100Rank> top100s = rank.getTop100Rank();
            if (null != top100s && top100s.size() > 0) {
                fillTop100List(top100s);
            } else {
                // An empty list clears the podium so entries from the previous tab are not left
                // visible.
                first = null;
                second = null;
                third = null;
                bindTopThree();
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRankError(String s) {
        // Errors show the empty state but leave the podium and the user's row unchanged.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Moves the first three entries into first, second and third and removes them from the list,
     * which changes the list held by the response. The remainder goes to the adapter. For example,
     * 5 entries give a full podium and 2 adapter rows. 2 entries leave third null, so slot 3
     * becomes invisible and the adapter gets an empty list.
     */
    private void fillTop100List(List<StudyRankListData.Result.Top100Rank> top100s) {
        if (null != top100s && top100s.size() > 0) {
            first = null;
            second = null;
            third = null;
            for (int i = 0; i < top100s.size(); i++) {
                StudyRankListData.Result.Top100Rank top100Rank = top100s.get(i);
                if (i == 0) {
                    first = top100Rank;
                } else if (i == 1) {
                    second = top100Rank;
                } else if (i == 2) {
                    third = top100Rank;
                    // Stops after the third entry because the remaining positions are not needed
                    // here.
                    break;
                }
            }
            if (null != first) {
                top100s.remove(first);
            }
            if (null != second) {
                top100s.remove(second);
            }
            if (null != third) {
                top100s.remove(third);
            }
            // The adapter gets rankType so its rows use the same value format as the podium.
            adapter.setDataAndType(top100s, rankType);
        } else {
            // showStudyRank calls this only with a non-empty list, so this branch returns without
            // binding anything.
            return;
        }

        bindTopThree();
    }

    /**
     * Binds each podium slot from its field: name, a value chosen by rankType, and a circular
     * portrait with a default image. Time is formatted as hours, minutes and seconds, completion
     * gets "%" appended, and a missing value shows "--". A null slot is made INVISIBLE, not GONE,
     * so the podium keeps its layout. Any exception is caught, which can leave slots partly bound.
     */
    private void bindTopThree() {
        try {
            if (null != first) {
                rank1Bg.setVisibility(View.VISIBLE);
                rank1Name.setText(TextUtils.isEmpty(first.getNickName()) ? "" : first.getNickName());
                rank1Bg.setVisibility(View.VISIBLE);
                if (rankType == 2) {
                    rank1Value.setText(first.getEffectSumTime() != null ? CommonUtil.formatHoursMinutesSeconds(first.getEffectSumTime()) : "--");
                } else if (rankType == 1) {
                    rank1Value.setText(first.getCourseCompletionDegree() != null ? first.getCourseCompletionDegree() + "%" : "--");
                }
                GlideUtil.loadCircleImage(getContext(), rank1Portrait, first.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
            } else {
                rank1Bg.setVisibility(View.INVISIBLE);
            }

            if (null != second) {
                rank2Bg.setVisibility(View.VISIBLE);
                rank2Name.setText(TextUtils.isEmpty(second.getNickName()) ? "" : second.getNickName());
                if (rankType == 2) {
                    rank2Value.setText(second.getEffectSumTime() != null ? CommonUtil.formatHoursMinutesSeconds(second.getEffectSumTime()) : "--");
                } else if (rankType == 1) {
                    rank2Value.setText(second.getCourseCompletionDegree() != null ? second.getCourseCompletionDegree() + "%" : "--");
                }
                GlideUtil.loadCircleImage(getContext(), rank2Portrait, TextUtils.isEmpty(second.getIconUrl()) ? "" : second.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
            } else {
                rank2Bg.setVisibility(View.INVISIBLE);
            }

            if (null != third) {
                rank3Bg.setVisibility(View.VISIBLE);
                rank3Name.setText(TextUtils.isEmpty(third.getNickName()) ? "" : third.getNickName());
                if (rankType == 2) {
                    rank3Value.setText(third.getEffectSumTime() != null ? CommonUtil.formatHoursMinutesSeconds(third.getEffectSumTime()) : "--");
                } else if (rankType == 1) {
                    rank3Value.setText(third.getCourseCompletionDegree() != null ? third.getCourseCompletionDegree() + "%" : "--");
                }
                GlideUtil.loadCircleImage(getContext(), rank3Portrait, TextUtils.isEmpty(third.getIconUrl()) ? "" : third.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
            } else {
                rank3Bg.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the user's rank and time for sharing, then sets the row and the share icon. The rank
     * check shows or hides the row first, and the score check then overrides that. For example,
     * rank 5 with time 0 in time mode ends with the row GONE. In completion mode the share icon
     * also requires a non-null time, matching the guard in onClick.
     */
    private void bindMyRank(StudyRankListData.Result.MyRank myRank) {
        // 头像
        String portraitUrl = myRank.getIconUrl();
        // With an empty URL no image is loaded, so the portrait keeps whatever it showed before.
        if (!TextUtils.isEmpty(portraitUrl))
            GlideUtil.loadCircleImage(getContext(), myPortrait, portraitUrl, R.mipmap.mine_wd_morentouxiang);
        // 排名
        this.myRank = myRank.getRank();
        if (null != this.myRank && this.myRank > 0) {
            // Shows the rank as "第N名", for example "第5名" for rank 5.
            myRankText.setText("第" + this.myRank + "名");
            myRankBg.setVisibility(View.VISIBLE);
        } else {
            myRankBg.setVisibility(View.GONE);
        }
        // 学习时间
        myEffectSumTime = myRank.getEffectSumTime();
        // Time mode treats a time of zero or less as no score.
        if (rankType == 2) {
            if (myEffectSumTime != null && myEffectSumTime > 0) {
                myScoreText.setText(CommonUtil.formatHoursMinutesSeconds(myEffectSumTime));
                myRankBg.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
            } else {
                myRankBg.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
            }
        } else {
            String courseCompletionDegree = myRank.getCourseCompletionDegree();
            if (!TextUtils.isEmpty(courseCompletionDegree)) {
                myScoreText.setText(courseCompletionDegree + "%");
                myRankBg.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
            } else {
                myRankBg.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
            }
            // Completion mode can show a score without a time, but sharing needs the time, so the
            // icon is hidden again.
            if (null == myEffectSumTime) {
                rightIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the share dialog for the current rankType at once if storage permission is already
     * granted. Otherwise it shows a permission popup anchored to viewGroup, and the dialog opens
     * from onGranted or onAlreadyGranted. A denial only shows a toast. rankType is read when the
     * callback runs, so a tab switch made before the grant changes which dialog opens.
     */
    public void share(FragmentActivity context, ViewGroup viewGroup, String courseName, String viewTime, String rank) {

        PermissionHelper mPermissionHelper = PermissionHelper.getInstance().bindActivity(context);
        if (mPermissionHelper.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (rankType == 2) {
                ShareHelper.getInstance().showStudyTimeRankDialog(context, courseName, viewTime, rank);
            } else {
                ShareHelper.getInstance().showCompleteRateRankDialog(context, courseName, viewTime, rank);
            }
        } else {
            PermissionHelper.getInstance().setup(context.getString(R.string.talvivel_edu_want_get_the_store), context.getString(R.string.talvivel_edu_want_to_share_tips), new PermissionCallback() {
                @Override
                public void onGranted() {
                    if (rankType == 2) {
                        ShareHelper.getInstance().showStudyTimeRankDialog(context, courseName, viewTime, rank);
                    } else {
                        ShareHelper.getInstance().showCompleteRateRankDialog(context, courseName, viewTime, rank);
                    }
                }

                @Override
                public void onDenied() {
                    ToastUtil.showToast(context, context.getString(R.string.talvivel_edu_want_to_share_error_tips));
                }

                @Override
                public void onAlreadyGranted() {
                    if (rankType == 2) {
                        ShareHelper.getInstance().showStudyTimeRankDialog(context, courseName, viewTime, rank);
                    } else {
                        ShareHelper.getInstance().showCompleteRateRankDialog(context, courseName, viewTime, rank);
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE).showRequestPopup(viewGroup);
        }
    }

}

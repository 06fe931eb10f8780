/*
 * Shows the score ranking for one homework assignment: a header with the current user's name,
 * rank, score, time and portrait, above the ranked list. The assignment id comes in through the
 * "zuoyeID" extra set by start. initData binds an empty list and asks the presenter to load the
 * rank for that id, and the presenter replies through showHomeworkRank or showHomeworkRankError.
 * The title bar sits below the status bar, and its title fades in as the page scrolls.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.study.adapter.HomeworkRankListAdapter;
import com.talvivel.ruidaschool.study.model.entity.HomeworkRankInfo;
import com.talvivel.ruidaschool.study.presenter.HomeworkRankPresenter;
import com.talvivel.ruidaschool.study.views.HomeworkRankView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeworkRankListActivity extends BaseMvpActivity implements HomeworkRankView {

    /**
     * Null if the extra was absent; it is passed as is to loadRank.
     */
    private String zuoyeId;
    private LocalErrorView errorView;
    /**
     * Replaced, not appended, by each successful result.
     */
    private List<HomeworkRankInfo.Result.RankingList> rankingList = new ArrayList<>();
    private HomeworkRankListAdapter adapter;
    private TextView rankNumberView;
    private TextView nameView;
    private ImageView portraitView;
    private TextView mineNameView;
    private TextView mineRankView;
    private TextView scoreView;
    private TextView timeView;

    @Override
    protected HomeworkRankPresenter createPresenter() {
        return new HomeworkRankPresenter();
    }

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, HomeworkRankListActivity.class);
        intent.putExtra("zuoyeID", id);
        context.startActivity(intent);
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
        ToastUtil.show(getContext(), message);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            zuoyeId = intent.getStringExtra("zuoyeID");
        }
    }

    @Override
    protected void initViews() {
        RelativeLayout titleLayout = findViewById(R.id.homework_rank_title_rl);
        errorView = findViewById(R.id.homework_rank_error_view);
        // The empty-content message is set once and the view hidden. It is shown again only when a
        // null result arrives.
        errorView.showError("暂无内容", false, "", null);
        errorView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        // Pushes the title bar down by the status bar height so the two do not overlap.
        layoutParams.topMargin = WindowAlphaUtil.getStatusBarHeight(getContext());
        TextView titleView = findViewById(R.id.bar_title);
        // The title starts fully transparent and is revealed by the scroll listener below.
        titleView.setAlpha(0);
        titleView.setText("作业成绩榜单");
        findViewById(R.id.bar_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rankNumberView = findViewById(R.id.homework_rank_top_number_tv);
        nameView = findViewById(R.id.homework_rank_name_tv);
        portraitView = findViewById(R.id.homework_rank_mine_portrait_iv);
        mineNameView = findViewById(R.id.homework_rank_mine_name_tv);
        mineRankView = findViewById(R.id.homework_rank_mine_rank_tv);
        scoreView = findViewById(R.id.homework_user_score_tv);
        timeView = findViewById(R.id.homework_user_time_tv);
        NestedScrollView scrollView = findViewById(R.id.homework_rank_scrollview);
        RecyclerView recyclerView = findViewById(R.id.activity_homework_rank_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeworkRankListAdapter(R.layout.adapter_homework_rank_list_item_layout);
        recyclerView.setAdapter(adapter);
        setStatusBarFitsSystem(false);
        // the title fades in as the list scrolls up towards it
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha is scroll distance divided by the list's top offset. With the list at
                // 600px, scrolling 300px gives 0.5, and scrolling 600px gives 1.
                float alphaInt = ((float) scrollY / recyclerView.getTop());
                titleView.setAlpha(alphaInt);
            }
        });

    }

    @Override
    protected void initData() {
        // Binds the empty list first, so the adapter has data before the request returns.
        adapter.setNewData(rankingList);
        ((HomeworkRankPresenter) presenter).loadRank(zuoyeId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_homework_rank_list_layout;
    }

    @Override
    public StatusView createTitleView() {
        return null;
    }

    @Override
    public void showHomeworkRank(HomeworkRankInfo.Result resultList) {
        if (resultList != null) {
            bindHeader(resultList);
            // Replaces the list reference with the server's list, then rebinds it.
            rankingList = resultList.getRankingList();
            adapter.setNewData(rankingList);
            errorView.setVisibility(View.GONE);
        } else {
            // On a null result only the error view changes; the header and the previous list stay
            // as they were.
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showHomeworkRankError(String message) {
        // Errors only toast; the error view stays hidden.
        showToast(message);
    }

    private void bindHeader(HomeworkRankInfo.Result rankInfo) {
        // Prefers the nickname. Otherwise the phone number is passed to replaceRange with range 3
        // to 7 and "****". Numbers that are empty or shorter than 7 characters are shown unmasked.
        if (PageExtra.getNickName() != null && !TextUtils.isEmpty(PageExtra.getNickName())) {
            mineNameView.setText(PageExtra.getNickName());
        } else {
            if (TextUtils.isEmpty(PageExtra.getMobilePhone()) || PageExtra.getMobilePhone().length() < 7) {
                mineNameView.setText(PageExtra.getMobilePhone());
            } else {
                mineNameView.setText(CommonUtil.replaceRange(PageExtra.getMobilePhone(), 3, 7, "****"));
            }
        }

        if (rankInfo.getName() != null && !TextUtils.isEmpty(rankInfo.getName())) {
            nameView.setText(rankInfo.getName());
        } else {
            nameView.setText("");
        }

        // Missing values show placeholders: "-" for score and time, and an unranked label when the
        // rank is null.
        if (rankInfo.getUserScore() != null) {
            scoreView.setText(rankInfo.getUserScore() + "分");
        } else {
            scoreView.setText("-");
        }

        if (rankInfo.getRank() != null) {
            mineRankView.setText("第" + rankInfo.getRank() + "名");
        } else {
            mineRankView.setText("未上榜");
        }

        if (rankInfo.getSpendTime() != null) {
            // The time is shown in minutes-and-seconds form via formatMinutesSeconds.
            timeView.setText(CommonUtil.formatMinutesSeconds(rankInfo.getSpendTime()));
        } else {
            timeView.setText("-");
        }

        // Loads the portrait only when a URL is present, with the default avatar resource passed
        // to the loader. Otherwise the view keeps whatever the layout set.
        if (rankInfo.getIconUrl() != null && !TextUtils.isEmpty(rankInfo.getIconUrl())) {
            GlideUtil.loadImage(getContext(), portraitView, rankInfo.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
        }
        // Shown as plain text; left unchanged when null.
        if (rankInfo.getListNumber() != null) {
            rankNumberView.setText(rankInfo.getListNumber() + "");
        }

    }

    @Override
    public Context getContext() {
        return this;
    }
}

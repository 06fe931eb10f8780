/*
 * Shows a sales leaderboard. initData asks SaleRankPresenter to load the ranking, and the result
 * comes back through the SaleRankView callbacks, chiefly showSaleRank. That callback puts up to
 * the first three entries onto fixed podium views and hands the rest of the list to
 * SaleRankListAdapter in the RecyclerView. It then fills in the viewer's own rank, total and
 * portrait. initView must run before any data arrives, because showSaleRank writes to the view
 * fields that initView looks up. A NestedScrollView listener fades the overlaid title bar in as
 * the page scrolls down toward the list.
 */
package com.talvivel.ruidaschool.pcenter.activity;

import android.content.Context;
import android.content.Intent;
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
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.pcenter.adapter.SaleRankListAdapter;
import com.talvivel.ruidaschool.pcenter.model.entity.SaleRankListData;
import com.talvivel.ruidaschool.pcenter.presenter.SaleRankPresenter;
import com.talvivel.ruidaschool.pcenter.view.SaleRankView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 销量排行榜
 */
public class SaleVolumeRankActivity extends BaseMvpActivity implements View.OnClickListener, SaleRankView {

     private ImageView mePortraitView; //我的头像
     private TextView myRankText; //我的排名
     private TextView myScoreText; //我的成绩
     private TextView secondMoneyText; //排行榜第二名多少钱
     private TextView firstMoneyText; //排行榜第一名多少钱
     private TextView thirdMoneyText; //排行榜第三名多少钱
     private TextView secondNameText; //排行榜第二名名字
     private TextView firstNameText; //排行榜第一名名字
     private TextView thirdNameText; //排行榜第三名名字
     private ImageView thirdPortraitView; //排行榜第三名头像
     private ImageView firstPortraitView; //排行榜第一名头像
     private ImageView secondPortraitView; //排行榜第二名头像
     private RecyclerView rankListView;
     private SaleRankListAdapter rankAdapter;

    @Override
    protected Presenter createPresenter() {
        // Delegates to createRankPresenter, so the presenter that initData later casts comes from
        // the overridable factory below.
        return createRankPresenter();
    }

    /**
     * 创建数据Presenter数据管理层
     */
    protected SaleRankPresenter createRankPresenter() {
        // An override must still return a SaleRankPresenter, because initData casts the base
        // presenter field to that type.
        return new SaleRankPresenter();
    }

    private void initView()
    {
        RelativeLayout rl_title = findViewById(R.id.pcenter_rank_title_rl);
        // The title bar starts fully transparent, which matches the alpha the scroll listener
        // computes at scrollY 0.
        rl_title.setAlpha(0.0f);
        ImageView leftIv = findViewById(R.id.pcenter_rank_bar_left_iv);
        NestedScrollView scrollView = findViewById(R.id.pcenter_sale_rank_list_scrollview);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Opacity is scroll distance divided by the list's top offset: with the list 600px
                // down, scrolling 300px gives 0.5. rankListView is read here although initView
                // assigns it further below; this works because the listener only runs on a scroll
                // after initView has finished.
                float alpha = (float) (scrollY) / (rankListView.getTop());
                rl_title.setAlpha(alpha);
            }
        });
        // Both the back icon and the title bar get a top margin equal to the status-bar height, so
        // they sit below the status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftIv.getLayoutParams();
        layoutParams.topMargin = WindowAlphaUtil.getStatusBarHeight(getContext());
        leftIv.setLayoutParams(layoutParams);
        // The activity itself is the click listener, and onClick finishes it when this icon is
        // tapped.
        leftIv.setOnClickListener(this);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) rl_title.getLayoutParams();
        titleParams.topMargin = WindowAlphaUtil.getStatusBarHeight(getContext());
        setStatusBarFitsSystem(false);
        myRankText = findViewById(R.id.activity_penter_rank_my_rank_tv);
        myScoreText = findViewById(R.id.activity_penter_rank_my_score_tv);
        mePortraitView = findViewById(R.id.activity_penter_rank_me_portrait_iv);
        secondMoneyText = findViewById(R.id.paihangbang2_money_tv);
        secondNameText = findViewById(R.id.paihangbang2_name_tv);
        firstMoneyText = findViewById(R.id.paihangbang1_money_tv);
        firstNameText = findViewById(R.id.paihangbang1_name_tv);
        thirdNameText = findViewById(R.id.paihangbang3_name_tv);
        thirdMoneyText = findViewById(R.id.paihangbang3_money_tv);
        thirdPortraitView = findViewById(R.id.paihangbang3_portrait);
        firstPortraitView = findViewById(R.id.paihangbang1_portrait);
        secondPortraitView = findViewById(R.id.paihangbang2_portrait);
        rankListView = findViewById(R.id.activity_sale_rank_list_rv);
        rankListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty; showSaleRank fills it through setRankingList.
        rankAdapter = new SaleRankListAdapter();
        rankListView.setAdapter(rankAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sale_volume_rank;
    }

    @Override
    public StatusView createTitleView() {
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void initViews() {
        initView();
    }

    /**
     * The cast to SaleRankPresenter holds because createPresenter returns createRankPresenter's
     * result. The loaded ranking comes back through showSaleRank.
     */
    @Override
    protected void initData() {
        ((SaleRankPresenter) presenter).loadSaleRank();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoading() {
        // loadingView belongs to the base activity; showLoading and hideLoading are the
        // SaleRankView hooks that show and hide it.
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onClick(View v) {
        // Only the back icon closes the screen, but every click on any view is still reported to
        // SensorsDataAutoTrackHelper.
        if (v.getId() == R.id.pcenter_rank_bar_left_iv)
        {
           finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showSaleRank(SaleRankListData.Result data) {
        // A null result leaves every view as it was.
        if (data != null)
        {
            List<SaleRankListData.Result.SaleRankingList> saleRankingList = data.getSaleRankingList();
            if (saleRankingList != null && saleRankingList.size() > 0)
            {
                SaleRankListData.Result.SaleRankingList rankItem1 = null;
                SaleRankListData.Result.SaleRankingList rankItem2 = null;
                SaleRankListData.Result.SaleRankingList rankItem3 = null;
                // The top entries are taken off the front of the list according to its size. One
                // entry fills first place only, two fill first and second, and three or more fill
                // all three podium slots. For example, five entries put items 0 to 2 on the podium
                // and leave two rows for the adapter. Removing them means the list handed to the
                // adapter starts at fourth place.
                if (saleRankingList.size() == 1)
                {
                    rankItem1 = saleRankingList.get(0);
                    saleRankingList.remove(rankItem1);
                }
                else if (saleRankingList.size() == 2)
                {
                    rankItem1 = saleRankingList.get(0);
                    rankItem2 = saleRankingList.get(1);
                    saleRankingList.remove(rankItem1);
                    saleRankingList.remove(rankItem2);
                }
                else
                {
                    rankItem1 = saleRankingList.get(0);
                    rankItem2 = saleRankingList.get(1);
                    rankItem3 = saleRankingList.get(2);
                    saleRankingList.remove(rankItem1);
                    saleRankingList.remove(rankItem2);
                    saleRankingList.remove(rankItem3);
                }


                //渲染 钱 和 头像 和 名字
                if (rankItem1 != null)
                {
                    // A podium slot whose item stayed null keeps the text and image it already
                    // had. Money shows as "¥" followed by the raw getAllPrice string.
                    firstMoneyText.setText(StringBuilderUtil.getBuilder()
                                                 .appendStr("¥")
                                                 .appendStr(rankItem1.getAllPrice())
                                                 .build());
                    firstNameText.setText(rankItem1.getName());
                    GlideUtil.loadCircleImage(getContext(),
                                              firstPortraitView,
                                              rankItem1.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
                }
                if (rankItem2 != null)
                {
                    secondMoneyText.setText(StringBuilderUtil.getBuilder()
                                                    .appendStr("¥")
                                                    .appendStr(rankItem2.getAllPrice())
                                                    .build());
                    secondNameText.setText(rankItem2.getName());
                    GlideUtil.loadCircleImage(getContext(),
                                              secondPortraitView,
                                              rankItem2.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
                }
                if (rankItem3 != null)
                {
                    thirdMoneyText.setText(StringBuilderUtil.getBuilder()
                                                   .appendStr("¥")
                                                   .appendStr(rankItem3.getAllPrice())
                                                   .build());
                    thirdNameText.setText(rankItem3.getName());
                    GlideUtil.loadCircleImage(getContext(),
                                              thirdPortraitView,
                                              rankItem3.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
                }

                // The list is made visible again here because an earlier empty result may have
                // hidden it. With exactly three entries, the adapter receives an empty list.
                rankListView.setVisibility(View.VISIBLE);
                rankAdapter.setRankingList(saleRankingList);
            }
            else
            {
                // An empty or null ranking hides the list but leaves the podium views untouched.
                rankListView.setVisibility(View.GONE);
            }
            //渲染我当前排名
            String myRank = data.getRank();
            // With no rank from the server the text reads "未上榜"; otherwise the rank is wrapped as
            // "第N名", so "3" becomes "第3名".
            if (myRank != null)
            {
                myRankText.setText("第" + myRank + "名");
            }
            else
            {
                myRankText.setText("未上榜");
            }
            // The total can override the rank text. A null total, or one that parses to zero such
            // as "0" or "0.00", shows "¥0.00" and forces "未上榜" even when a rank was given. A
            // non-zero total is shown as "¥" plus the original string, so "12.5" appears as
            // "¥12.5" without reformatting.
            String allPrice = data.getAllPrice();
            if (allPrice != null)
            {
               float amount =  Float.parseFloat(allPrice);
                if (amount == 0.0f)
                {
                    myScoreText.setText("¥0.00");
                    myRankText.setText("未上榜");
                }
               else
                {
                    myScoreText.setText("¥" + allPrice);
                }
            }
            else
            {
                myScoreText.setText("¥0.00");
                myRankText.setText("未上榜");
            }
            String iconUrl = data.getIconUrl();
            // With no icon URL, the viewer's portrait stays as the layout set it.
            if (iconUrl != null)
            {
                GlideUtil.loadCircleImage(getContext(),
                                          mePortraitView,
                                          iconUrl,R.mipmap.mine_wd_morentouxiang);
            }
        }
    }
    /**
     * Launches the screen with a bare Intent. handleIntent reads nothing from the intent, so there
     * is nothing to pass.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context,SaleVolumeRankActivity.class);
        context.startActivity(intent);
    }
}

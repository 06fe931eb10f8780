/*
 * Shows a commission payout summary with the released and unreleased totals, the bound account
 * name and a list of payout batches. initViews wires the views and the list, and initData asks
 * WeChatBindPresenter to load commissions. showCommissionsDetail then fills the screen and stores
 * the binding state in the state field. onClick reads that field to choose between the bind dialog
 * and the bind popup. onBindSuccess reloads everything, while onUnbindSuccess changes only state
 * and the name label. Tapping a batch opens CommissionsDetailDetailActivity with that batch's
 * closed dates and title.
 */
package com.talvivel.ruidaschool.pcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.widget.SmallLocalErrorView;
import com.talvivel.ruidaschool.pcenter.adapter.CommissionsDetailAdapter;
import com.talvivel.ruidaschool.pcenter.model.entity.CommissionsDetailData;
import com.talvivel.ruidaschool.pcenter.model.entity.CommissionsDetailDetailData;
import com.talvivel.ruidaschool.pcenter.presenter.WeChatBindPresenter;
import com.talvivel.ruidaschool.pcenter.view.CommissionsDetailView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 佣金明细
 */
public class CommissionsDetailActivity extends BaseMvpActivity implements View.OnClickListener, CommissionsDetailView {

    private TextView releasedMoneyTv;
    private TextView unreleasedMoneyTv;
    private TextView wechatNameTv;
    /**
     * Binding state copied from the last loaded result, where "1" means bound. It stays null until
     * the first load, so a click on the bind row before then takes the popup branch.
     */
    private String state;
    private TextView titleTv;
    private SmallLocalErrorView errorView;
    private LinearLayout rootView;
    private LRecyclerView recyclerView;
    private CommissionsDetailAdapter adapter;

    /**
     * Adds no extras, which matches the empty handleIntent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CommissionsDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Every call site casts presenter to WeChatBindPresenter, so an override must return that type
     * or a subclass of it.
     */
    protected WeChatBindPresenter newPresenter() {
        return new WeChatBindPresenter();
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("佣金发放");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        releasedMoneyTv = findViewById(R.id.commissions_released_money_number_tv);
        unreleasedMoneyTv = findViewById(R.id.commissions_unreleased_money_number_tv);
        wechatNameTv = findViewById(R.id.commissions_detail_wechat_name);
        titleTv = findViewById(R.id.tv_commissions_detail_text_title);
        errorView = findViewById(R.id.error_view);
        rootView = findViewById(R.id.root_view);

        // Kept only as a local, because its click is handled in onClick by view id.
        RelativeLayout bindRl = findViewById(R.id.rl_commissions_detail_wechat_bind);

        recyclerView = findViewById(R.id.commissions_detail_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommissionsDetailAdapter();
        // LRecyclerView takes its own wrapper adapter, which adds the footer around the item
        // adapter. Item data still goes through the inner adapter field.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setFooterViewColor(R.color.color_00000000, R.color.color_DCDCDC, R.color.color_00000000);
        recyclerView.setFooterViewHint("拼命加载中", "··· 法考梦之队 教育头等舱 ···\n          示例集团旗下品牌", "网络不给力啊，点击再试一次吧");
        // Adds a 16dp gap below each item and no offset on the other sides.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, CommonUtil.dp2px(getContext(), 16.0F));
            }
        });
        // Pull-to-refresh is off, so data reloads only through initData or onBindSuccess.
        recyclerView.setPullRefreshEnabled(false);
        bindRl.setOnClickListener(this);
        ShareHelper.getInstance();

        // The adapter supplies the batch's closed start and end dates and its title, which the
        // detail screen needs to query its records.
        adapter.setOnItemClickListener(new CommissionsDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String closedStartDate, String closedEndDate, String title) {
                CommissionsDetailDetailActivity.start(getContext(), closedStartDate, closedEndDate, title);
            }
        });
    }

    @Override
    protected void initData() {
        ((WeChatBindPresenter) presenter).loadCommissions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_commission_detail;
    }

    @Override
    public void onClick(View v) {
        // bar_left_iv is the back image of the common title bar wired in initViews.
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;

            case R.id.rl_commissions_detail_wechat_bind:
                // Calling equals on the literal keeps this null-safe. A null or any non-"1" state
                // opens the popup instead of the dialog.
                if ("1".equals(state)) {
                    ((WeChatBindPresenter) presenter).showBindDialog(this, rootView);
                } else {
                    ((WeChatBindPresenter) presenter).showBindPopup(rootView);
                }

                break;
            default:
                break;
        }
        // Click tracking runs after the switch for every click, unmatched ids included.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showCommissionsDetail(CommissionsDetailData entity) {
        // entity must be non-null. A null result leaves every view unchanged.
        CommissionsDetailData.Result result = entity.getResult();
        if (result != null) {
            String isBrokerageSum = result.getIsBrokerageSum();
            // An empty sum keeps whatever text the view already shows.
            if (!TextUtils.isEmpty(isBrokerageSum)) {
                releasedMoneyTv.setText(isBrokerageSum);
            }
            String waitBrokerageSum = result.getWaitBrokerageSum();
            if (!TextUtils.isEmpty(waitBrokerageSum)) {
                unreleasedMoneyTv.setText(waitBrokerageSum);
            }

            // The field is assigned even when empty, so onClick always sees the latest server
            // value.
            state = result.getState();
            if (!TextUtils.isEmpty(state)) {
                if (state.equals("1")) {
                    //已绑定
                    String name = result.getName();
                    // An empty name keeps the previous label and its color.
                    if (!TextUtils.isEmpty(name)) {
                        wechatNameTv.setText(name);
                        wechatNameTv.setTextColor(getContext().getResources().getColor(R.color.color_282828));
                    }
                } else {
                    // Any non-empty state other than "1" shows the hint title and opens the bind
                    // popup 500 ms later. Posting on rootView defers it until after this call
                    // returns, and presenter is checked again because the runnable runs later.
                    titleTv.setVisibility(View.VISIBLE);
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (presenter != null) {
                                ((WeChatBindPresenter) presenter).showBindPopup(rootView);
                            }
                        }
                    }, 500L);
                }
            }

            List<CommissionsDetailData.Result.BatchList> batchList = result.getBatchList();
            // The name is passed with the batches so the adapter can use it for every row.
            String name = result.getName();
            // A non-empty list replaces the empty state. setNoMore(true) marks it complete,
            // because all batches arrive in one response.
            if (batchList != null && batchList.size() > 0) {
                adapter.setData(batchList, name);
                errorView.setVisibility(View.GONE);
                recyclerView.setNoMore(true);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                // Both a null and an empty batch list lead here and show the same "no data" state
                // as showError.
                errorView.showError("暂无数据", false, "", null);
                errorView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * This screen never shows record data; that belongs to CommissionsDetailDetailActivity.
     */
    @Override
    public void showCommissionsDetailDetail(CommissionsDetailDetailData entity) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Reloading after binding refreshes the state field, the name and the totals in one pass.
     */
    @Override
    public void onBindSuccess() {
        ((WeChatBindPresenter) presenter).loadCommissions();
    }

    @Override
    public void onUnbindSuccess() {
        // Setting "2" means the next bind-row click opens the popup, since any value other than
        // "1" does.
        state = "2";
        wechatNameTv.setText("未绑定");
        wechatNameTv.setTextColor(getContext().getResources().getColor(R.color.color_a0a0a0));
    }

    /**
     * errorMsg is not shown. Every error looks the same as an empty batch list.
     */
    @Override
    public void showError(String errorMsg) {
        errorView.showError("暂无数据", false, "", null);
        errorView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    /**
     * The activity itself serves as the context for the presenter and the toasts.
     */
    @Override
    public Context getContext() {
        return this;
    }
}

/*
 * Lists the commission records of one payout batch. start packs the batch's closed start and end
 * dates and its title into the intent, and handleIntent reads them back into fields. These fields
 * must be set before initViews uses the title and initData passes the dates to
 * loadCommissionDetail. showCommissionsDetailDetail fills the record adapter and the record count,
 * or hides the list when nothing came back. Callbacks for summary data, binding and errors exist
 * only to satisfy the shared view interface and do nothing here.
 */
package com.talvivel.ruidaschool.pcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.pcenter.adapter.CommissionsDetailRecordAdapter;
import com.talvivel.ruidaschool.pcenter.model.entity.CommissionsDetailData;
import com.talvivel.ruidaschool.pcenter.model.entity.CommissionsDetailDetailData;
import com.talvivel.ruidaschool.pcenter.presenter.WeChatBindPresenter;
import com.talvivel.ruidaschool.pcenter.view.CommissionsDetailView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 佣金明细
 */
public class CommissionsDetailDetailActivity extends BaseMvpActivity implements View.OnClickListener, CommissionsDetailView {

    private LinearLayout rootView;
    private TextView totalTv;
    private LRecyclerView recyclerView;
    private CommissionsDetailRecordAdapter recordAdapter;
    /**
     * The batch window dates are only passed through to the presenter and are never shown.
     */
    private String closedStartDate;
    private String closedEndDate;
    private String title;

    /**
     * These extra keys must match the ones read in handleIntent.
     */
    public static void start(Context context, String closedStartDate, String closedEndDate, String title) {
        Intent intent = new Intent(context, CommissionsDetailDetailActivity.class);
        intent.putExtra("closedStartDate", closedStartDate);
        intent.putExtra("closedEndDate", closedEndDate);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    protected WeChatBindPresenter newPresenter() {
        return new WeChatBindPresenter();
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent the fields stay null, so the title is null and the load is sent with
        // null dates.
        if (intent != null) {
            closedStartDate = intent.getStringExtra("closedStartDate");
            closedEndDate = intent.getStringExtra("closedEndDate");
            title = intent.getStringExtra("title");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(title);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        rootView = findViewById(R.id.root_view);
        // Shows the total record count once the data arrives.
        totalTv = findViewById(R.id.tv_commissions_detail_record_text_title);


        recyclerView = findViewById(R.id.commissions_detail_record_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recordAdapter = new CommissionsDetailRecordAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(recordAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // Unlike the summary screen, footer colors are not set here, so the list uses
        // LRecyclerView's defaults.
        recyclerView.setFooterViewHint("拼命加载中", "··· 法考梦之队 教育头等舱 ···\n          示例集团旗下品牌", "网络不给力啊，点击再试一次吧");
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 16dp gap below each record.
                outRect.set(0, 0, 0, CommonUtil.dp2px(getContext(), 16.0F));
            }
        });
        // Pull-to-refresh is off, so records load only once, in initData.
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void initData() {
        ((WeChatBindPresenter) presenter).loadCommissionDetail(closedStartDate, closedEndDate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_commission_detail_record;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Summary data is not used on this screen.
     */
    @Override
    public void showCommissionsDetail(CommissionsDetailData entity) {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Binding callbacks have no effect on the records screen.
     */
    @Override
    public void onBindSuccess() {

    }

    @Override
    public void onUnbindSuccess() {

    }

    /**
     * errorMsg is ignored, so a failed load leaves the list as it was.
     */
    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showCommissionsDetailDetail(CommissionsDetailDetailData entity) {
        // A null entity changes nothing on screen.
        if (entity != null) {
            CommissionsDetailDetailData.Result result = entity.getResult();
            if (result != null) {
                // The list is made visible and any error state cleared before the data is bound,
                // so a retry after an empty result can show rows again.
                recyclerView.setVisibility(View.VISIBLE);
                hideErrorState();
                List<CommissionsDetailDetailData.Result.OrderList> orderList = result.getOrderList();
                // The list goes to the adapter as is, even when null, before the null check below.
                recordAdapter.setData(orderList);
                // The count line appears only when total is non-null. For example, a total of 5
                // gives "共5笔记录".
                if (result.getTotal() != null) {
                    totalTv.setText("共" + result.getTotal() + "笔记录");
                }

                // Only a null list hides the list view; an empty but non-null list stays visible
                // with no rows.
                if (orderList == null) {
                    showToast("暂无内容");
                    recyclerView.setVisibility(View.GONE);
                }

            } else {
                // A null result gives the same toast and hidden list as a null order list.
                showToast("暂无内容");
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

}

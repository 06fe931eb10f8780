/*
 * Shows sales performance for one date range: totals in a summary block and a paged list of
 * orders, where tapping a phone number offers to call it. newInstance stores dateType and initData
 * reads it. initView builds the list, shows the loading view and asks
 * PerformanceStatisticsPresenter for page 1, ten rows per page. The presenter replies through
 * showPerformanceStatistics or showError, which use loadMode and pageIndex to replace or extend
 * orderList and to step the page back after a failure. Pulling down reloads page 1, and reaching
 * the end fetches the next page.
 */
package com.talvivel.ruidaschool.pcenter.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.pcenter.adapter.PerformanceStatisticsFragmentAdapter;
import com.talvivel.ruidaschool.pcenter.model.entity.PerformanceStatisticsData;
import com.talvivel.ruidaschool.pcenter.presenter.PerformanceStatisticsPresenter;
import com.talvivel.ruidaschool.pcenter.view.MessageCallback;
import com.talvivel.ruidaschool.pcenter.view.PerformanceStatisticsView;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;

import java.util.ArrayList;
import java.util.List;

public class PerformanceStatisticsFragment extends BasePresenterFragment implements PerformanceStatisticsView {

    private TextView dealNumberTv;
    private TextView saleMoneyTv;
    private TextView earnedMoneyTv;
    private LRecyclerView recyclerView;
    private PerformanceStatisticsFragmentAdapter adapter;
    /**
     * The summary block stays hidden until a non-null result arrives. It also anchors the
     * call-confirmation popup.
     */
    private LinearLayout performanceLl;
    /**
     * 1-based page to request next. It is reset by refresh, incremented by load-more, and
     * decremented by showError after a failed load-more.
     */
    private int pageIndex = 1;
    /**
     * Only values 0 to 4 lead to a request. It stays 0 when no arguments are set, because getInt
     * returns 0 for a missing key.
     */
    private int dateType = 0;
    //1 下拉 2 上拉
    private int loadMode = 1;
    /**
     * Orders gathered across pages. It is cleared only when a non-empty page arrives in replace
     * mode, and this same list is given to the adapter.
     */
    private List<PerformanceStatisticsData.Result.OrderList> orderList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return newStatisticsPresenter();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            dateType = arguments.getInt("dateType");
        }
    }

    protected PerformanceStatisticsPresenter newStatisticsPresenter() {
        return new PerformanceStatisticsPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_performance_statistics);
        initRecyclerView();
        // The loading view is shown before the first request and hidden in both
        // showPerformanceStatistics and showError.
        showLoading();
        loadData();
    }


    /**
     * 初始化Rv列表
     */
    private void initRecyclerView() {
        performanceLl = (LinearLayout) findViewById(R.id.performance_statistics_ll);
        // Hidden so the empty totals are not shown before any data arrives.
        performanceLl.setVisibility(View.GONE);
        recyclerView = (LRecyclerView) findViewById(R.id.performance_statistics_rv);
        // Gives pull-to-refresh the shared header; the refresh listener below reloads page 1 in
        // replace mode.
        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(getContext()));
        earnedMoneyTv = (TextView) findViewById(R.id.performance_statistics_earned_money_number_tv);
        saleMoneyTv = (TextView) findViewById(R.id.performance_statistics_sale_money_number_tv);
        dealNumberTv = (TextView) findViewById(R.id.performance_statistics_deal_number_tv);

        adapter = new PerformanceStatisticsFragmentAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setFooterViewColor(R.color.color_00000000, R.color.color_DCDCDC, R.color.color_00000000);
        recyclerView.setFooterViewHint("拼命加载中", "··· 法考梦之队 教育头等舱 ···\n          示例集团旗下品牌", "网络不给力啊，点击再试一次吧");

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, CommonUtil.dp2px(getContext(), 16.0F));
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadMode = 1;
                loadData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                loadMode = 2;
                loadData();
            }
        });
        // The adapter reports a row's phone number. A two-button prompt asks to confirm the call,
        // showing a null number as empty text; cancel does nothing.
        adapter.setUserNameListener(new MessageCallback() {
            @Override
            public void onMessage(String phone) {
                TipsPopHelper.getInstance().showTwoButtonTips(performanceLl, getContext(), "提示",
                        StringBuilderUtil.getBuilder().appendStr("确定呼叫")
                                .appendStr(phone == null ? "" : phone).appendStr("吗？").build(), "取消",
                        "确定", new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                // Dials only when the number is non-null and non-empty, so
                                // confirming a blank prompt places no call.
                                if (phone != null && !TextUtils.isEmpty(phone)) {
                                    CommonUtil.callPhone(getContext(), phone);
                                }
                            }

                            @Override
                            public void onCancel() {}
                        });
            }
        });
    }

    private void loadData() {
        // Each case from 0 to 4 sends the same digit as text, the current page and a fixed size of
        // 10. Any other dateType sends no request.
        switch (dateType) {
            case 0:
                ((PerformanceStatisticsPresenter) presenter).loadPerformance("0", pageIndex, 10);
                break;
            case 1:
                ((PerformanceStatisticsPresenter) presenter).loadPerformance("1", pageIndex, 10);
                break;
            case 2:
                ((PerformanceStatisticsPresenter) presenter).loadPerformance("2", pageIndex, 10);
                break;
            case 3:
                ((PerformanceStatisticsPresenter) presenter).loadPerformance("3", pageIndex, 10);
                break;
            case 4:
                ((PerformanceStatisticsPresenter) presenter).loadPerformance("4", pageIndex, 10);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void showPerformanceStatistics(PerformanceStatisticsData performanceStatisticsData) {
        hideLoading();
        PerformanceStatisticsData.Result result = performanceStatisticsData.getResult();
        if (result != null) {
            performanceLl.setVisibility(View.VISIBLE);
            // Each total is applied only when non-null, so a missing field keeps its previous
            // text. For example, a total of 23 is shown as "共23笔记录".
            if (result.getTotal() != null) {
                dealNumberTv.setText(StringBuilderUtil.getBuilder().appendStr("共").appendInt(result.getTotal().intValue())
                        .appendStr("笔记录").build());
            }
            if (result.getBrokerageSum() != null) {
                earnedMoneyTv.setText(result.getBrokerageSum());
            }
            if (result.getSaleSum() != null) {
                saleMoneyTv.setText(result.getSaleSum());
            }
            List<PerformanceStatisticsData.Result.OrderList> orderLists = result.getOrderList();
            if (orderLists != null && orderLists.size() > 0) {
                if (loadMode == 1) {
                    orderList.clear();
                }
                orderList.addAll(orderLists);
                // 10 matches the page size requested in loadData. A full page leaves load-more on,
                // while 4 rows, for example, ends paging.
                if (orderLists.size() == 10) {
                    recyclerView.setNoMore(false);
                } else {
                    recyclerView.setNoMore(true);
                }
            } else {
                // An empty page ends paging. The toast appears only when no orders are shown, so
                // earlier pages stay visible.
                recyclerView.setNoMore(true);
                if (orderList.size() == 0) {
                    showToast("暂无内容");
                }
            }
            // The list goes to the adapter before refreshComplete, so the footer sees the updated
            // row count.
            adapter.setOrderList(orderList);
            recyclerView.refreshComplete(orderList.size());
        } else {
            // When the result is null, the list, totals and summary visibility stay as they were;
            // only an empty screen gets the toast.
            if (orderList.size() == 0) {
                showToast("暂无内容");
            }
        }
    }

    @Override
    public void showError(String message) {
        hideLoading();
        // Any failed load-more is stepped back: for example, page 3 fails, pageIndex returns to 2,
        // and the next scroll requests page 3 again.
        if (loadMode == 2) {
            pageIndex--;
        }
        recyclerView.refreshComplete(orderList.size());
        showToast(message);
    }

    /**
     * Stores dateType under the key that initData reads back.
     */
    public static PerformanceStatisticsFragment newInstance(int dateType) {
        PerformanceStatisticsFragment performanceStatisticsFragment = new PerformanceStatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dateType", dateType);
        performanceStatisticsFragment.setArguments(bundle);
        return performanceStatisticsFragment;
    }
}

/*
 * Shows one sales team member's deal records for a date filter, with pull-to-refresh and load-more
 * paging over the orders list. initView requests page 1 through SaleMemberDetailPresenter. Refresh
 * and load-more set loadMode and page before each request. showSaleMemberDetail then replaces or
 * extends orders, shows the server total, and turns load-more off when a page is short, while
 * showError steps back a failed load-more page. showOrders is a separate entry point: it shows a
 * given list and counts that list's own size.
 */
package com.talvivel.ruidaschool.pcenter.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.talvivel.ruidaschool.pcenter.adapter.MyTeamMemberDetailFragmentAdapter;
import com.talvivel.ruidaschool.pcenter.model.entity.SaleMemberDetailData;
import com.talvivel.ruidaschool.pcenter.presenter.SaleMemberDetailPresenter;
import com.talvivel.ruidaschool.pcenter.view.SaleMemberDetailView;

import java.util.ArrayList;
import java.util.List;

public class MyTeamMemberDetailFragment extends BasePresenterFragment implements SaleMemberDetailView {


    private LRecyclerView recyclerView;
    private MyTeamMemberDetailFragmentAdapter adapter;
    private TextView dealNumberText;

    /**
     * Page number, sent as a string. It is 1 on start and on refresh, rises with each load-more
     * and falls after a failed one.
     */
    private int page = 1;//默认第一页
    /**
     * Date filter read from the arguments and sent as a string. It is 0 when no value was stored,
     * since Bundle.getInt defaults to 0.
     */
    private int dateType = 0;//筛选时间
    private String uid;

    /**
     * 1 replaces orders on the next response; 2 appends to it.
     */
    private int loadMode = 1;//表示刷新

    /**
     * All deal rows loaded so far, handed to the adapter after each non-empty page.
     */
    private List<SaleMemberDetailData.Result.OrderList> orders = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return new SaleMemberDetailPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_my_team_member_detail);
        initViews();
        // Requests page 1 at once, using whatever uid and dateType the fields hold at this point.
        loadOrders();
    }

    private void initViews(){
        recyclerView = (LRecyclerView) findViewById(R.id.my_team_member_detail_rv);
        // requireContext throws if the fragment is not attached. Later calls use getContext
        // instead.
        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(requireContext()));

        dealNumberText = (TextView) findViewById(R.id.my_team_member_detail_deal_number_tv);

        adapter = new MyTeamMemberDetailFragmentAdapter();
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recyclerViewAdapter);

        recyclerView.setPullRefreshEnabled(true);

        //自定义加载更多loading和失败
        recyclerView.setFooterViewHint("拼命加载中","··· 法考梦之队 教育头等舱 ···\n          示例网校旗下品牌","网络不给力啊，点击再试一次吧");

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0,0,0,CommonUtil.dp2px(getContext(),16.0F));
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMode = 1;
                page = 1;
                loadOrders();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMode = 2;
                page++;
                loadOrders();
            }
        });
    }

    /**
     * The page size is fixed at "10", the same number showSaleMemberDetail uses to decide whether
     * more pages exist.
     */
    private void loadOrders(){
        ((SaleMemberDetailPresenter) presenter).loadSaleMemberDetail(uid,String.valueOf(dateType),String.valueOf(page),"10");
    }

    @Override
    protected void initData() {
        //接收传递过来的参数
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives 0 for dateType and null for uid.
            dateType = arguments.getInt("dateType");
            uid = arguments.getString("uid");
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
        ToastUtil.showToast(getContext(),message);
    }

    public void showOrders(List<SaleMemberDetailData.Result.OrderList> orders){
        // This list is shown as given and not merged into orders, so the next paging response
        // replaces it with the loaded rows. The count uses this list's size: for example, 3 items
        // show a total of 3 records.
        if (orders!=null&&orders.size()>0){
            adapter.setOrders(orders);
            dealNumberText.setText(StringBuilderUtil.getBuilder().appendStr("共").appendInt(orders.size()).appendStr("笔记录").build());
            dealNumberText.setVisibility(View.VISIBLE);
        }else {
            dealNumberText.setVisibility(View.GONE);
            showToast("暂无内容");
        }
    }

    @Override
    public void showSaleMemberDetail(SaleMemberDetailData.Result result) {
        hideLoading();
        // refreshComplete gets the row count from before this page is merged.
        recyclerView.refreshComplete(orders.size());
        if (result!=null){
            // The total line appears only when the server sends a total. Otherwise it keeps its
            // earlier text and visibility.
            if (result.getTotal()!=null){
                dealNumberText.setVisibility(View.VISIBLE);
                dealNumberText.setText(StringBuilderUtil.getBuilder().appendStr("共").appendInt(result.getTotal()).appendStr("笔记录").build());
            }
            List<SaleMemberDetailData.Result.OrderList> orderList = result.getOrderList();
            if (orderList!=null&&orderList.size()>0){
                if (loadMode == 1){
                    //刷新情况,需要清空集合中的数据
                    orders.clear();
                }
                orders.addAll(orderList);
                // A full page of 10 keeps load-more on. A shorter page, for example 4 rows, marks
                // the end of the list.
                if (orderList.size() == 10){
                    recyclerView.setNoMore(false);
                }else {
                    recyclerView.setNoMore(true);
                }
                adapter.setOrders(orders);
            }else {
                // An empty page ends paging and keeps the rows already loaded, even on refresh.
                // The count is hidden and the toast shown only when nothing has been loaded.
                recyclerView.setNoMore(true);//设置上拉刷新后停止
                if (orders.size() == 0){
                    dealNumberText.setVisibility(View.GONE);
                    showToast("暂无内容");
                }
            }
        }else {
            // A null result changes neither the rows nor the paging state.
            if (orders.size() == 0){
                dealNumberText.setVisibility(View.GONE);
                showToast("暂无内容");

            }
        }
    }

    @Override
    public void showError(String message) {
        hideLoading();
        recyclerView.refreshComplete(orders.size());
        if (loadMode == 2 && page > 1){
            page--;
        }
        // Hides the count but keeps any rows already shown and the load mode; a failed load-more
        // page is given back so it is requested again.
        dealNumberText.setVisibility(View.GONE);
        showToast(message);
    }

    /**
     * uid and dateType go into the arguments under the keys initData reads.
     */
    public static MyTeamMemberDetailFragment newInstance(String uid,int dateType) {
        MyTeamMemberDetailFragment fragment = new MyTeamMemberDetailFragment();
        //使用bundle传递跳转参数
        Bundle extras = new Bundle();
        extras.putInt("dateType",dateType);
        extras.putString("uid",uid);
        fragment.setArguments(extras);
        return fragment;
    }

}

/*
 * Shows the order list of one closed-deal customer in an LRecyclerView with pull refresh turned
 * off. The host calls loadDeals with a sales member id and a customer id, and the
 * CustomerDealPresenter from createPresenter does the fetch. The presenter then reports back
 * through showDealDetail, showError or the loading and message hooks. showDealDetail gives the
 * order list to the adapter and shows either the list or an empty-state view, depending on whether
 * a result and its list arrived.
 */
package com.talvivel.ruidaschool.pcenter.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.pcenter.adapter.MyCustomerDealDetailFragmentAdapter;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomerDealDetailData;
import com.talvivel.ruidaschool.pcenter.presenter.CustomerDealPresenter;
import com.talvivel.ruidaschool.pcenter.view.MyCustomerDealDetailView;

import java.util.List;

//已成交的客户详情页面
public class MyCustomerDealDetailFragment extends BasePresenterFragment implements MyCustomerDealDetailView {

    private LRecyclerView recyclerView;
    private MyCustomerDealDetailFragmentAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return new CustomerDealPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_my_customer_deal_detail);
        initViews();
        initEvents();
    }

    private void initViews(){
        recyclerView = (LRecyclerView) findViewById(R.id.my_customer_deal_rv);
        // The refresh header is set even though pull refresh is turned off below, so this screen
        // shows no pull-refresh gesture.
        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(getContext()));
        adapter = new MyCustomerDealDetailFragmentAdapter();
        // LRecyclerView is given the wrapping LRecyclerViewAdapter rather than the item adapter.
        // Row data still goes through adapter.
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(false);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets only a bottom gap of 16 dp, converted to pixels for the device
                // density. Rows are spaced apart with no top or side inset.
                outRect.set(0,0,0, CommonUtil.dp2px(getContext(),16.0F));
            }
        });
    }

    private void initEvents(){

    }

    //调用接口获取数据
    public void loadDeals(String saleMemId,String uid){
        if (presenter!=null){
            ((CustomerDealPresenter) presenter).loadCustomerDeal(saleMemId,uid);
        }
    }

    @Override
    protected void initData() {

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

    public static MyCustomerDealDetailFragment newInstance() {
        return new MyCustomerDealDetailFragment();
    }

    @Override
    public void showDealDetail(MyCustomerDealDetailData.Result result) {
        // For a non-null result, the adapter gets the list even when it is null, and the list is
        // made visible first. A null list then switches back to the empty-state view. An empty but
        // non-null list keeps the RecyclerView visible with no rows.
        if (result!=null){
            List<MyCustomerDealDetailData.Result.OrderList> orderList = result.getOrderList();
            adapter.setOrderList(orderList);

            hideErrorState();
            recyclerView.setVisibility(View.VISIBLE);
            if (orderList==null){
                showErrorView("暂无数据", "", false, null);
                recyclerView.setVisibility(View.GONE);

            }
        }else {
            // A null result hides the list and shows the empty-state view.
            recyclerView.setVisibility(View.GONE);
            showErrorView("暂无数据", "", false, null);
        }

    }

    @Override
    public void showError(String message) {
        // The message text is not shown. A failure hides the list and shows the same empty-state
        // view as a missing result.
        recyclerView.setVisibility(View.GONE);
        showErrorView("暂无数据", "", false, null);
    }
}

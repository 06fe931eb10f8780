/*
 * Shows a customer's follow-up order list in a plain RecyclerView. The host feeds the list through
 * showOrders; this fragment makes no request of its own. Orders passed before the views exist are
 * kept in the orders field and given to the adapter when initViews runs. Later calls update the
 * adapter and switch between the list and the empty-state view. The PcenterPresenter from
 * createPresenter is not called anywhere in this class.
 */
package com.talvivel.ruidaschool.pcenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.pcenter.adapter.MyCustomerDynamicDetailFragmentAdapter;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomerDetailData;
import com.talvivel.ruidaschool.pcenter.presenter.PcenterPresenter;
import com.talvivel.ruidaschool.pcenter.view.PCenterMarkerView;

import java.util.List;

//跟进动态的客户详情页面
public class MyCustomerDynamicDetailFragment extends BasePresenterFragment implements PCenterMarkerView {

    private RecyclerView recyclerView;
    private MyCustomerDynamicDetailFragmentAdapter adapter;

    /**
     * Holds the last list given to showOrders, so the adapter can be filled once it is created.
     */
    private List<MyCustomerDetailData.Result.OrderList> orders;

    @Override
    protected BasePresenter createPresenter() {
        return new PcenterPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_my_customer_dynamic_detail);
        initViews();
    }

    private void initViews(){
        recyclerView = (RecyclerView) findViewById(R.id.my_customer_dynamic_rv);
        adapter = new MyCustomerDynamicDetailFragmentAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Replays orders that arrived before the view was built.
        if (orders!=null){
            adapter.setOrderList(orders);
        }

    }

    public void showOrders(List<MyCustomerDetailData.Result.OrderList> orders){
        // The list is stored first so a call made before initViews is not lost. The early return
        // then skips all view changes, because the adapter and RecyclerView do not exist yet.
        this.orders = orders;
        if (adapter == null) {
            return;
        }
        if (orders!=null){
            if (adapter!=null){
                adapter.setOrderList(orders);
            }
            hideErrorState();
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            showErrorView("暂无数据", "", false, null);
            recyclerView.setVisibility(View.GONE);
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

    /**
     * Returns a fragment with no arguments; its data arrives later through showOrders.
     */
    public static MyCustomerDynamicDetailFragment newInstance() {
        new MyCustomerDynamicDetailFragment();
        return new MyCustomerDynamicDetailFragment();
    }
}

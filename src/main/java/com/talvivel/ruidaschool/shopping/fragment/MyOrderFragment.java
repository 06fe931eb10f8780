/*
 * Shows the user's orders in a paged LRecyclerView with pull-to-refresh, fetching pages through
 * OrderListPresenter and getting them back through the MyOrderListView callbacks. initView
 * inflates the layout, initViews builds the list and adapter, and initListeners wires refresh,
 * load-more and row actions, then starts the first load through reload(0). pageNum and loadType
 * are shared state: every request sets them before calling loadOrders, and showLoading and
 * showOrders read loadType to choose what to show and whether to replace or append. Row and button
 * taps are routed by the order's pay status to presenter dialogs or other activities.
 */
package com.talvivel.ruidaschool.shopping.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.shopping.view.MyOrderListView;
import com.talvivel.ruidaschool.shopping.view.QuantityListener;
import com.talvivel.ruidaschool.shopping.activity.ApplyAfterSalesListActivity;
import com.talvivel.ruidaschool.shopping.activity.CashierDeskActivity;
import com.talvivel.ruidaschool.shopping.activity.LogisticsDetailsActivity;
import com.talvivel.ruidaschool.shopping.activity.SpellGroupDetailsActivity;
import com.talvivel.ruidaschool.shopping.adapter.MyOrderRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderListBean;
import com.talvivel.ruidaschool.shopping.presenter.OrderListPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends BasePresenterFragment implements View.OnClickListener, MyOrderListView {
   private RelativeLayout rootView;
   private LRecyclerView recyclerView;
   private MyOrderRecyclerAdapter adapter;
   /**
    * Page sent to the presenter: reset to 1 by reload and refresh, incremented by load-more.
    */
   private int pageNum = 1;
   /**
    * Also the end-of-list threshold in showOrders, where a page shorter than this turns load-more
    * off.
    */
   private int pageSize = 50;
   /**
    * showLoading reads this to show the full loading view only for type 0. showOrders reads it to
    * replace the list on types 0 and 1 and append on type 2.
    */
   private int loadType = 0;//加载类型 0第一次加载 1下拉刷新 2上滑加载
   /**
    * Positions passed to the order action listener index directly into this list.
    */
   private ArrayList<MyOrderListBean.ResultBean> orders = new ArrayList<>();//订单数据

   /**
    * The argument bundle is empty, and no shown code reads arguments.
    */
   public static MyOrderFragment newInstance(){
       MyOrderFragment myOrderFragment = new MyOrderFragment();
       Bundle bundle = new Bundle();
       myOrderFragment.setArguments(bundle);
       return myOrderFragment;
   }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be inflated before initViews looks up its views.
        initBaseLayout(R.layout.fragment_my_order_layout);
        initViews();
        // Runs after initViews because it uses adapter and recyclerView and fires the first
        // request.
        initListeners();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Every presenter call here casts to OrderListPresenter, so an override must return that type
     * or a subclass.
     */
    protected OrderListPresenter newPresenter() {
        return new OrderListPresenter();
    }

    protected void initViews() {
        rootView = findViewById(R.id.my_order_rootView);
        recyclerView = findViewById(R.id.my_order_recyclerView);
        //初始化 RecyclerView
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        RecyclerCommonRefreshHeader header = new RecyclerCommonRefreshHeader(getContext());//自定义的下拉刷新View
        recyclerView.setRefreshHeader(header);
        //用 LRecyclerViewAdapter 包装适配器
        adapter = new MyOrderRecyclerAdapter();
        // The wrapper lets LRecyclerView put its refresh header and load-more footer around the
        // order rows.
        LRecyclerViewAdapter mLAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void initListeners() {
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request. After the first page, pageNum becomes 2,
                // which asks for orders 51–100 at the size of 50.
                pageNum++;
                loadType=2;
                ((OrderListPresenter) presenter).loadOrders(String.valueOf(pageNum), String.valueOf(pageSize));
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 with type 1 makes showOrders replace the list. showLoading
                // skips the full loading view because the refresh header is already showing.
                pageNum=1;
                loadType=1;
                ((OrderListPresenter) presenter).loadOrders(String.valueOf(pageNum), String.valueOf(pageSize));
            }
        });

        adapter.setOrderActionListener(new QuantityListener() {
            @Override
            public void onItemClick(int position) {
                // Indexes orders directly, so the adapter must hold the same rows in the same
                // order.
                MyOrderListBean.ResultBean bean = orders.get(position);
                // Row taps: status 500 opens a cancel dialog with "870" and "1"; 730/740 open
                // logistics; 820 opens group details; 850 opens after-sales. Any other status does
                // nothing.
                switch (bean.getPayStatus()){
                    case 500://未付款取消订单
                        ((OrderListPresenter) presenter).showCancelDialog(rootView, String.valueOf(bean.getOrderId()),"870","1","确认取消订单");
                        break;
                    case 730:
                    case 740:
                        LogisticsDetailsActivity.start(getContext(),String.valueOf(bean.getOrderId()),"");
                        break;
                    case 820:
                        SpellGroupDetailsActivity.start(getContext(),String.valueOf(bean.getOrderId()));
                        break;
                    case 850:
                        ApplyAfterSalesListActivity.start(getContext(),String.valueOf(bean.getOrderId()),"");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onButtonClick(int position) {
                MyOrderListBean.ResultBean bean = orders.get(position);
                // The button can route differently from a row tap for the same status. For
                // example, a 730 row tap opens logistics, while its button opens after-sales.
                // Statuses 810–870 share one delete dialog with an empty code and "0".
                switch (bean.getPayStatus()){
                    case 500://未付款去付款
                         CashierDeskActivity.start(getContext(),String.valueOf(bean.getOrderId()));
                        break;
                    case 610://组团中去组团中
                        SpellGroupDetailsActivity.start(getContext(),String.valueOf(bean.getOrderId()));
                        break;
                    case 620://支付尾款
                        showMessage("支付尾款");
                        break;
                    case 710:
                    case 720:
                        LogisticsDetailsActivity.start(getContext(),String.valueOf(bean.getOrderId()),"");
                        break;
                    case 730:
                    case 740:
                        ApplyAfterSalesListActivity.start(getContext(),String.valueOf(bean.getOrderId()),"");
                        break;
                    case 810://删除订单
                    case 820:
                    case 840:
                    case 850:
                    case 860:
                    case 870:
                        ((OrderListPresenter) presenter).showCancelDialog(rootView, String.valueOf(bean.getOrderId()),"","0","确认删除订单");
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        //首次加载数据
        reload(0);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        // Refresh and load-more show their own header or footer progress instead.
        if(loadType==0){
            loadingView.showView();
        }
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
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showOrders(List<MyOrderListBean.ResultBean> orderbeans) {
        // Clears any earlier error or empty state before the new page is shown.
        errorView.hideView();
        // On load-more, a null page leaves the accumulated list unchanged.
        if(loadType==0||loadType==1){//加载或下拉刷新
            orders.clear();
            if(orderbeans!=null) orders.addAll(orderbeans);
        }else if(loadType==2&&orderbeans!=null){//加载更多
            orders.addAll(orderbeans);
        }
        // The adapter gets the whole accumulated list each time, not just the new page.
        adapter.setOrders(orders);
        // Stops the header or footer animation and reports the total row count.
        recyclerView.refreshComplete(orders.size());
        //设置底部加载视图颜色
        recyclerView.setFooterViewColor( R.color.color_00000000, R.color.color_DCDCDC, R.color.color_00000000 );
        //设置底部加载提示文案
        recyclerView.setFooterViewHint("拼命加载中","··· 法考梦之队 教育头等舱 ···\n          示例网校旗下品牌","网络不给力啊，点击再试一次吧");
        //显示加载完成以下文案
        if (orderbeans == null || orderbeans.size() < pageSize) {
            recyclerView.setNoMore(true);
        } else{
            recyclerView.setNoMore(false);
        }
        // Only reached with no rows after a replace, or when paging yields nothing, so the
        // empty-state view takes over.
        if(orders.size()==0){
            showErrorView("暂无订单","",false,null);
        }


    }

    @Override
    public void showError(String msg) {
        showErrorView(msg,"",false,null);
    }

    @Override
    public void showDialog() {
        CommonUtil.showLoadingDialog(getContext());
    }

    @Override
    public void dismissDialog() {
        CommonUtil.dismissLoadingDialog();
    }

    /**
     * Restarts from page 1 with the caller's load type: 0 brings up the full loading view, and 1
     * does not.
     */
    @Override
    public void reload(int loadType) {
        pageNum=1;
        this.loadType=loadType;
        ((OrderListPresenter) presenter).loadOrders(String.valueOf(pageNum), String.valueOf(pageSize));
    }
}

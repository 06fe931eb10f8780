/*
 * Lists the user's customers with pull-to-refresh and page-by-page load-more. The list is filtered
 * by a status, an order flag and a star-mark flag given as newInstance arguments. initView shows
 * the loader and requests page 1. The refresh and load-more listeners set loadMode and pageNumber
 * before each request, and showCustomers or showError read them back to decide whether to replace
 * or append rows and whether to step the page back. A star-mark event reloads page 1 when this
 * instance lists starred customers.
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
import com.talvivel.ruidaschool.pcenter.adapter.MyCustomersFragmentAdapter;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomersData;
import com.talvivel.ruidaschool.pcenter.model.entity.StarMarkEvent;
import com.talvivel.ruidaschool.pcenter.presenter.MyCustomersPresenter;
import com.talvivel.ruidaschool.pcenter.view.MyCustomersView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class MyCustomersFragment extends BasePresenterFragment implements MyCustomersView {

    /**
     * Bundle keys shared by newInstance and initData; both must use the same keys for the filters
     * to arrive.
     */
    private static final String INTENT_TYPE_KEY = "status";
    private static final String INTENT_ORDER_KEY = "isOrder";
    private static final String INTENT_STAR_MARK_KEY = "isStarMark";
    /**
     * Filter values passed unchanged to the presenter. They stay null when the fragment has no
     * arguments.
     */
    private String customerStatus;
    private String orderFlag;
    private String starMarkFlag;
    private LRecyclerView recyclerView;
    private MyCustomersFragmentAdapter adapter;
    private TextView numberText;

    /**
     * Page index starting at 1. Load-more raises it, refresh and star-mark events reset it, and a
     * failed load-more lowers it again.
     */
    private int pageNumber = 1;
    /**
     * Page size sent to the presenter. showCustomers compares each page against the literal 10, so
     * both must change together.
     */
    private int pageSize = 10;


    /**
     * All rows loaded so far across pages. The adapter is given this same list after each
     * response.
     */
    List<MyCustomersData.Result.CustomerList> customers = new ArrayList<>();

    /**
     * 1 means refresh, which replaces the rows; 2 means load-more, which appends rows. A listener
     * sets it just before each request.
     */
    private int loadMode = 1;//表示刷新

    @Override
    protected BasePresenter createPresenter() {
        return new MyCustomersPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_my_customers);
        initViews();
        //默认调用加载我的客户
        showLoading();
        // The first request sends whatever filter values the fields hold at this point.
        loadCustomers();
    }

    private void initViews(){
        recyclerView = (LRecyclerView) findViewById(R.id.my_customers_rv);
        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(getContext()));
        numberText = (TextView) findViewById(R.id.my_customers_number_tv);
        // The total line stays hidden until a response carries a result.
        numberText.setVisibility(View.GONE);
        adapter = new MyCustomersFragmentAdapter();
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recyclerViewAdapter);

        //设置下拉刷新样式
        recyclerView.setFooterViewColor(R.color.color_00000000,R.color.color_DCDCDC,R.color.color_00000000);
        //自定义加载更多loading和失败
        recyclerView.setFooterViewHint("拼命加载中","··· 法考梦之队 教育头等舱 ···\n          示例网校旗下品牌","网络不给力啊，点击再试一次吧");

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0,0,0, CommonUtil.dp2px(getContext(),16.0F));
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMode = 1;
                pageNumber = 1;
                loadCustomers();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMode = 2;
                // The page is advanced before the request, so loadCustomers asks for the next
                // page. showError steps it back if that request fails.
                pageNumber++;
                loadCustomers();
            }
        });
    }

    /**
     * Casts to MyCustomersPresenter, which createPresenter supplies. All five filter and paging
     * values are read at call time.
     */
    private void loadCustomers(){
        ((MyCustomersPresenter)presenter).loadCustomers(customerStatus,pageNumber,pageSize,orderFlag,starMarkFlag);
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            customerStatus = args.getString(INTENT_TYPE_KEY);
            orderFlag = args.getString(INTENT_ORDER_KEY);
            starMarkFlag = args.getString(INTENT_STAR_MARK_KEY);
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

    @Subscriber(tag = "tag_star_mark_customer")
    public void onStarMarkChange(StarMarkEvent starMarkEvent){
        // Only the list created with starMarkFlag "1" reloads from page 1. Other lists ignore the
        // event.
        if (starMarkFlag.equals("1")){
            //星标客户列表需要刷新
            loadMode = 1;
            pageNumber = 1;
            loadCustomers();
        }
    }

    /**
     * Stores the three filters as string arguments, which initData reads back under the same keys.
     */
    public static MyCustomersFragment newInstance(String customerStatus,String orderFlag,String starMarkFlag) {
        MyCustomersFragment fragment = new MyCustomersFragment();
        Bundle args = new Bundle();
        args.putString(INTENT_TYPE_KEY,customerStatus);
        args.putString(INTENT_ORDER_KEY,orderFlag);
        args.putString(INTENT_STAR_MARK_KEY,starMarkFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showCustomers(MyCustomersData data) {
        hideLoading();
        hideErrorState();
        MyCustomersData.Result result = data.getResult();
        //设置上拉刷新后停止
        recyclerView.refreshComplete(customers.size());
        if (result!=null){
            numberText.setVisibility(View.VISIBLE);
            if (result.getTotal()!=null){
                numberText.setText(StringBuilderUtil.getBuilder().appendStr("共").appendInt(result.getTotal()).appendStr("个客户").build());
            }
            List<MyCustomersData.Result.CustomerList> customerList = result.getCustomerList();
            if (customerList!=null&&customerList.size()>0){

                if (loadMode == 1){
                    //刷新情况,需要清空集合中的数据
                    customers.clear();
                }
                // A full page of 10 rows keeps load-more on. A short page, for example 7 rows,
                // marks the end so no further page is requested.
                if (customerList.size() == 10){
                    recyclerView.setNoMore(false);
                }else {
                    recyclerView.setNoMore(true);
                }
                customers.addAll(customerList);
            }else {
                // An empty page ends paging. On refresh the old rows are cleared first, so a
                // filter with no customers shows nothing. The toast fires only when no rows
                // remain.
                recyclerView.setNoMore(true);//设置上拉刷新后停止
                if (loadMode==1){
                    //刷新情况,需要清空集合中的数据
                    customers.clear();
                }
                if (customers.size() == 0){
                    showToast("暂无内容");
                }
            }
            adapter.setCustomers(customers);
        }else {
            // A null result leaves the rows, the count line and the paging state as they are. It
            // only shows a toast when nothing is listed.
            if (customers.size() == 0){
                showToast("暂无内容");
            }
        }
    }

    @Override
    public void showError(String message) {
        // Errors leave the rows and load mode unchanged.
        hideLoading();
        recyclerView.refreshComplete(customers.size());
        // Example: a load-more for page 3 fails and pageNumber returns to 2, so the next load-more
        // asks for 3 again. A failed refresh keeps page 1.
        if (loadMode == 2 && pageNumber > 1){
            pageNumber--;
        }
        showToast(message);
    }

}

/*
 * Lists the products a coupon or activity applies to, pages through them with pull-to-refresh and
 * load-more, lets the user add an item to the cart or open its detail, and keeps a cart subtotal
 * at the bottom. The AvailableProductUseParam from the launching intent drives everything:
 * handleIntent stores it, initViews picks the title from it, initData asks for the first page, and
 * onResume reloads the subtotal. The presenter answers through showProductList or showLoadError,
 * which read the shared pageNum and loadType to decide whether to replace the list, append to it
 * or roll the page back. Cart actions report back through the add and remove callbacks, and each
 * of them reloads the subtotal.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.shopping.adapter.AvailableProductsRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.AvailableProductUseParam;
import com.talvivel.ruidaschool.shopping.model.entity.CartSubtotalBean;
import com.talvivel.ruidaschool.shopping.model.entity.CouponUseProductBean;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;
import com.talvivel.ruidaschool.shopping.presenter.CouponCartPresenter;
import com.talvivel.ruidaschool.shopping.view.CartSubtotalView;
import com.talvivel.ruidaschool.study.views.CourseItemListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 可使用商品
 */
public class AvailableProductsActivity extends BaseMvpActivity<CouponCartPresenter> implements View.OnClickListener, CartSubtotalView {

    /**
     * 请求参数
     */
    private AvailableProductUseParam useParam;
    /**
     * 适配器
     */
    private AvailableProductsRecyclerAdapter adapter;
    /**
     * LRecyclerView
     */
    private LRecyclerView recyclerView;
    /**
     * 优惠条件
     */
    private TextView tipsTv;
    /**
     * 小计
     */
    private TextView subtotalPriceTv;
    /**
     * 底部提示
     */
    private TextView bottomTipsTv;

    /**
     * 页码
     */
    private int pageNum = 1;
    /**
     * A page shorter than this size is taken as the last one. For example, 37 items switch the
     * footer to its end state, while exactly 50 leave load-more on.
     */
    private int pageSize = 50;
    /**
     * 加载方式，0--初始加载 1--下拉刷新 2--加载更多
     */
    private int loadType = 0;

    /**
     * 商品列表
     */
    private List<CouponUseProductBean.ResultBean.ListBean> productList = new ArrayList<>();

    /**
     * Protected factory behind createPresenter, so a subclass can hand in a different presenter.
     */
    protected CouponCartPresenter createCouponCartPresenter() {
        return new CouponCartPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

        if (intent == null) {
            return;
        }
        // The key must match the one start writes. With a null intent or no extra, useParam stays
        // null and initData loads nothing.
        useParam = (AvailableProductUseParam) intent.getSerializableExtra("AvailableProductUseParam");
    }

    @Override
    protected void initViews() {

        // fromType 1 takes the title from the activity name. Any other value, or a missing
        // useParam, uses the default string.
        if (useParam != null && useParam.getFromType() == 1) {
            commonTitleView.setTitle(useParam.getActivityName());
        } else {
            commonTitleView.setTitle(R.string.shopping_mall_available_products);
        }
        commonTitleView.getLeftImageView().setOnClickListener(this);

        tipsTv = findViewById(R.id.available_products_tips_tv);

        subtotalPriceTv = findViewById(R.id.available_products_bottom_xiao_ji_price_tv);
        bottomTipsTv = findViewById(R.id.available_products_bottom_tips_tv);
        recyclerView = findViewById(R.id.available_products_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));

        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(this));

        adapter = new AvailableProductsRecyclerAdapter();
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);

        findViewById(R.id.available_products_bottom_go_to_shopping_cart_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShoppingCartActivity.start(AvailableProductsActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the subtotal is loaded again after returning from the cart or a
        // product page.
        presenter.loadSubtotal(useParam);
    }

    @Override
    protected void initData() {

        // Without parameters, no rule text, first page or listeners are set up, so the list stays
        // empty and neither refresh nor load-more is wired.
        if (useParam == null) {
            return;
        }

        presenter.showRuleText(useParam, tipsTv);

        presenter.loadUseProducts(useParam, String.valueOf(pageNum), String.valueOf(pageSize));

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number goes up before the request. showLoadError lowers it again if
                // this page fails, so the next pull asks for the same page.
                pageNum++;
                loadType = 2;
                presenter.loadUseProducts(useParam, String.valueOf(pageNum), String.valueOf(pageSize));
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from page 1 and, through loadType 1, replaces the list
                // instead of appending to it.
                pageNum = 1;
                loadType = 1;
                presenter.loadUseProducts(useParam, String.valueOf(pageNum), String.valueOf(pageSize));
            }
        });

        adapter.setListener(new CourseItemListener() {
            @Override
            public void onLogOutCourse(int index) {

                // Ignores an index past the list, e.g. index 3 with only 3 items, which would
                // otherwise throw.
                if (productList.size() <= index) {
                    return;
                }
                // onLogOutCourse is the adapter's add-to-cart action here. The outcome comes back
                // in onAddCartSuccess or onAddFailed.
                presenter.addToCart(String.valueOf(productList.get(index).getProductID()));
            }

            @Override
            public void onItemClick(View view, int index) {

                if (productList.size() <= index) {
                    return;
                }
                ProductDetailNavigator.openProductDetail(AvailableProductsActivity.this, String.valueOf(productList.get(index).getProductID()));
            }
        });

    }

    @Override
    protected CouponCartPresenter createPresenter() {
        return createCouponCartPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_available_products_layout;
    }

    @Override
    public void showLoading() {
        // loadType is 0 only until the first refresh or load-more and is never set back, so the
        // full-screen loading view shows just for the first request.
        if (loadType == 0) {
            loadingView.showView();
        }
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showMessage(String str) {
        ToastUtil.showToast(this, str);
    }

    /**
     * 打开界面
     * @param context
     * @param bean
     */
    public static void start(Context context,AvailableProductUseParam bean){
        Intent intent = new Intent(context,AvailableProductsActivity.class);
        intent.putExtra("AvailableProductUseParam",bean);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the title's back arrow closes the page. Tracking runs for every click.
        if (view.getId() == R.id.bar_left_iv) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    public void showProductList(CouponUseProductBean.ResultBean resultBean) {

        // An error view left from an earlier failure is hidden first. A null result then returns
        // with the list unchanged.
        errorView.hideView();
        if (resultBean == null) {
            return;
        }
        List<CouponUseProductBean.ResultBean.ListBean> result = resultBean.getList();
        // The initial load and a refresh replace the list, while load-more appends. A replace with
        // a null page still clears the old items.
        if (loadType == 0 || loadType == 1) {
            productList.clear();
            if (result != null) {
                productList.addAll(result);
            }
        } else if (loadType == 2 && result != null) {
            productList.addAll(result);
        }
        // The adapter is handed productList itself, the same list the item listener indexes into.
        adapter.setItems(productList);
        // 结束刷新
        recyclerView.refreshComplete(productList.size());

        recyclerView.setFooterViewColor(R.color.color_00000000, R.color.color_DCDCDC, R.color.color_00000000);

        recyclerView.setFooterViewHint("拼命加载中", "··· 法考梦之队 教育头等舱 ···\n          示例在线学院旗下品牌", "网络不给力啊，点击再试一次吧");

        if (result == null || result.size() < pageSize) {
            // 显示加载到底的提示
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }

        // An empty list after any load, including a refresh that returns nothing, brings up the
        // empty-list error view.
        if (productList.size() == 0){
            showErrorView("列表为空","",false,null);
        }
    }

    @Override
    public void showLoadError(String result) {
        recyclerView.refreshComplete(productList.size());
        // Only a failed first load replaces the screen with the error view. A failed refresh or
        // load-more keeps the items shown and just toasts.
        if (loadType == 0) {
            showErrorView(result, "", false, null);
        } else {
            // Rolls back the increment made in onLoadMore, e.g. page 3 fails and pageNum returns
            // to 2. Page 1 is never lowered.
            if (loadType == 2 && pageNum > 1) {
                pageNum--;
            }
            showMessage(result);
        }
    }

    @Override
    public void onRemoveFailed(String msg) {
        showMessage(msg);
        // Failures also reload the subtotal, so the bottom bar is redrawn from fresh data either
        // way.
        presenter.loadSubtotal(useParam);
    }

    /**
     * A product went into the cart, so the subtotal is loaded again.
     */
    @Override
    public void onAddCartSuccess(String message) {
        showMessage(message);
        presenter.loadSubtotal(useParam);
    }

    @Override
    public void onAddFailed(String msg) {
        showMessage(msg);
        presenter.loadSubtotal(useParam);
    }

    @Override
    public void showSubtotal(CartSubtotalBean.Result result) {
        // The presenter fills both the price and the tips text from the result and the current
        // parameters.
        presenter.showSubtotal(useParam,result, subtotalPriceTv, bottomTipsTv);
    }
}

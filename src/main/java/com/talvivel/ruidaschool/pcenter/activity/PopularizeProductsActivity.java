/*
 * Lists promotable products grouped into tabs, one tab per product type. The launch extras (list
 * mode, member id, team id) are read in handleIntent and passed to PopularizeProductsAdapter when
 * initViews builds the pager. initData asks ProductTabsPresenter for the tabs, and showProductTabs
 * hands the types to the adapter. The screen also closes when an event tagged
 * "p_center_module_detail_get_data" delivers a product.
 */
package com.talvivel.ruidaschool.pcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.pcenter.adapter.PopularizeProductsAdapter;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductListData;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductTabsData;
import com.talvivel.ruidaschool.pcenter.presenter.ProductTabsPresenter;
import com.talvivel.ruidaschool.pcenter.view.ProductTabsView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 推广商品
 */
public class PopularizeProductsActivity extends BaseMvpActivity<ProductTabsPresenter> implements View.OnClickListener, ProductTabsView {

    private XTabLayout tabLayout;
    private ViewPager viewPager;

    private PopularizeProductsAdapter productAdapter;
    private int productListMode;
    private String saleMemId;
    private String teamId;

    /**
     * PCenterActivity opens this screen with mode 0 and its stored member and team ids.
     */
    public static void launch(Context context, int productListMode, String saleMemId, String teamId) {
        Intent intent = new Intent(context, PopularizeProductsActivity.class);
        intent.putExtra("productListMode", productListMode);
        intent.putExtra("saleMemId", saleMemId);
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // Reuses the performance statistics layout, so the same tab and pager view ids are looked
        // up below.
        return R.layout.activity_performance_statistics;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra gives mode 0, and missing strings give null.
            productListMode = intent.getIntExtra("productListMode", 0);
            saleMemId = intent.getStringExtra("saleMemId");
            teamId = intent.getStringExtra("teamId");
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected ProductTabsPresenter createPresenter() {
        return new ProductTabsPresenter();
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("推广商品");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        tabLayout = findViewById(R.id.performance_statistics_tab);
        viewPager = findViewById(R.id.performance_statistics_view_page);
        // The adapter takes mode and ids when it is constructed, so handleIntent must have filled
        // these fields before initViews runs.
        productAdapter = new PopularizeProductsAdapter(getSupportFragmentManager(), productListMode, saleMemId, teamId);
        viewPager.setAdapter(productAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
        presenter.loadProductTabs();
    }

    /**
     * When an event with this tag is posted, the screen finishes; the product itself is not used
     * here.
     */
    @Subscriber(tag = "p_center_module_detail_get_data")
    public void onGetProductData(ProductListData.Result.ProductList product) {
        finish();
    }

    @Override
    public void showProductTabs(ProductTabsData.Result tybs) {
        // A null result or an empty type list shows the "暂无内容" toast; a null list is still passed
        // to the adapter but gives no toast.
        if (tybs != null) {
            List<ProductTabsData.Result.ProductTypeList> productTypeLists = tybs.getProductTypeList();
            productAdapter.setProductTypes(productTypeLists);
            if (productTypeLists != null) {
                // Keeps every type's page alive once created, like the statistics screen.
                viewPager.setOffscreenPageLimit(productTypeLists.size());
            }
            if (productTypeLists != null && productTypeLists.size()==0){
                showError("暂无内容");
            }
        }else {
            showError("暂无内容");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bar_left_iv) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }
}

/*
 * Shows a list of coupons and lets a tapped coupon open the products it can be used on. Startup
 * binds the title bar, error view and list with its adapter, then initData asks the shopping
 * coupon presenter to load coupons. The view callbacks showCouponActivities and showError then
 * update the screen. The list given to the adapter is also kept in coupons, so a click position
 * from the adapter indexes the same data. Two footer links open the coupon history screen and a
 * rules web page.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.mine.adapter.CouponListAdapter;
import com.talvivel.ruidaschool.mine.presenter.ShoppingCouponListPresenter;
import com.talvivel.ruidaschool.mine.view.CouponActivityListView;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.activity.AvailableProductsActivity;
import com.talvivel.ruidaschool.shopping.model.entity.AvailableProductUseParam;
import com.talvivel.ruidaschool.shopping.model.entity.CouponActivityListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 优惠卷列表界面
 */

public class CouponListActivity extends BaseMvpActivity implements View.OnClickListener, CouponActivityListView {

    private LocalErrorView localErrorView;

    private RecyclerView recyclerView;
    private CouponListAdapter couponAdapter;
    /**
     * Same list the adapter displays, set by showCouponActivities. It is null until a load
     * succeeds, and item clicks do nothing while it is null.
     */
    private List<CouponActivityListBean.ResultBean> coupons;


    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * Overridable factory that createPresenter calls. initData casts the stored presenter to
     * ShoppingCouponListPresenter, so an override must return that type or a subclass.
     */
    protected ShoppingCouponListPresenter newPresenter() {
        return new ShoppingCouponListPresenter();
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("我的优惠券");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        localErrorView = findViewById(R.id.coupon_list_local_errorView);
        TextView tv_history_coupon = findViewById(R.id.coupon_list_bottom_history_coupon_tv);
        TextView tv_coupon_explain = findViewById(R.id.coupon_list_bottom_coupon_explain_tv);
        recyclerView = (RecyclerView) findViewById(R.id.rv_coupon_list);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        couponAdapter = new CouponListAdapter();
        recyclerView.setAdapter(couponAdapter);

        tv_history_coupon.setOnClickListener(this);
        tv_coupon_explain.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((ShoppingCouponListPresenter) presenter).loadCouponActivities("0");
        // Clicks are resolved against coupons, not the adapter. The size check drops a position
        // that the current list does not cover, including every click before the first load.
        couponAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (coupons != null && coupons.size() > position) {
                    CouponActivityListBean.ResultBean bean = coupons.get(position);
                    if (bean == null) return;
                    // Copies the coupon's threshold, discount, product type, coupon id and fit
                    // flags into the parameter object. Numeric fields are turned into strings with
                    // String.valueOf, so a value of 1 becomes "1". The from-type is fixed at 3 for
                    // launches from this screen.
                    AvailableProductUseParam availableProductUseParam = new AvailableProductUseParam();
                    availableProductUseParam.setFromType(3);
                    availableProductUseParam.setFullMoney(bean.getFullMoney());
                    availableProductUseParam.setSubtractMoney(bean.getSubtractMoney());
                    availableProductUseParam.setFitProductType(String.valueOf(bean.getFitProductType()));
                    availableProductUseParam.setCouponID(String.valueOf(bean.getCouponID()));
                    availableProductUseParam.setIsFitMs(String.valueOf(bean.getIsFitMs()));
                    availableProductUseParam.setIsFitTs(String.valueOf(bean.getIsFitTs()));
                    availableProductUseParam.setIsFitWs(String.valueOf(bean.getIsFitWs()));
                    AvailableProductsActivity.start(CouponListActivity.this, availableProductUseParam);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.coupon_list_bottom_history_coupon_tv:
                CouponHistoryActivity.start(this);
                break;
            case R.id.coupon_list_bottom_coupon_explain_tv:
                CommonWebViewActivity.start(this, "https://www.edu-portal.example/acthtml/couponRuleV2.html", "", true);
                break;
        }
        // Runs after the switch for every click, including the back arrow, so the tap is recorded
        // even after finish has been requested.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CouponListActivity.class));
    }

    @Override
    public void showCouponActivities(List<CouponActivityListBean.ResultBean> couponList) {
        this.coupons = couponList;
        // Hides the error view first so a successful reload replaces an earlier error state.
        localErrorView.setViewVisibility(View.GONE);
        // The same list reference goes to the adapter and to coupons, keeping click positions and
        // rows aligned.
        couponAdapter.setCoupons(couponList);
    }

    @Override
    public void showError(String msg) {
        // Made visible before the message is set so the error shows even after an earlier success
        // hid the view.
        localErrorView.setViewVisibility(View.VISIBLE);
        localErrorView.showError(msg, false, "", null);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }
}

/*
 * Shows the coupons that can be claimed, requested once through CouponPresenter with the argument
 * "2", and lets the user act on each row. The presenter reports back through showCoupons,
 * onCouponReceived, showReceiveFailed, showError and the loading callbacks. couponList, stored by
 * showCoupons, is the shared state: the item click listener reads it to choose between opening
 * AvailableProductsActivity for a claimed coupon and asking the presenter to claim one.
 * onCouponReceived updates the bean at the same position. The position travels through
 * receiveCoupon so that the callback can find the row again.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.adapter.CollectionCenterRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.AvailableProductUseParam;
import com.talvivel.ruidaschool.shopping.model.entity.CouponActivityListBean;
import com.talvivel.ruidaschool.shopping.presenter.CouponPresenter;
import com.talvivel.ruidaschool.shopping.view.CouponActivityListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CollectionCenterActivity extends BaseMvpActivity implements View.OnClickListener, CouponActivityListView {
    /**
     * Created in initViews, so initData and the presenter callbacks depend on initViews having run
     * first.
     */
    private CollectionCenterRecyclerAdapter adapter;
    /*列表*/
    private List<CouponActivityListBean.ResultBean> couponList;

    /**
     * Factory used by createPresenter. The base class's presenter field is later cast back to
     * CouponPresenter, so any override must return that type or a subclass of it.
     */
    protected CouponPresenter createCollectionPresenter() {
        return new CouponPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_center_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(R.string.shopping_mall_collection_center);

        // The title's back icon is routed to onClick, where its id bar_left_iv finishes the page.
        commonTitleView.getLeftImageView().setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.collection_center_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new CollectionCenterRecyclerAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts the coupon request before attaching the click listener. Rows only appear after
     * showCoupons runs, so no click can happen before the listener exists.
     */
    @Override
    protected void initData() {
        ((CouponPresenter) presenter).loadCouponActivities("2");

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The size check keeps a stale position from indexing past the list. It also
                // covers a tap made before any data has arrived.
                if (couponList != null && couponList.size() > position) {
                    CouponActivityListBean.ResultBean bean = couponList.get(position);
                    if (bean == null) return;

                    // A claimed coupon opens the list of products it applies to. Any other value
                    // of isCoupon sends a claim request with an empty second argument, and the
                    // row's position is carried along for onCouponReceived.
                    if (bean.getIsCoupon() == 1) { //已领取
                        AvailableProductUseParam param = new AvailableProductUseParam();
                        param.setFromType(2);

                        param.setFullMoney(bean.getFullMoney());
                        param.setSubtractMoney(bean.getSubtractMoney());
                        // The numeric fields of the bean are turned into strings with
                        // String.valueOf, because the parameter object takes them as text.
                        param.setFitProductType(String.valueOf(bean.getFitProductType()));
                        param.setCouponID(String.valueOf(bean.getCouponID()));
                        param.setIsFitMs(String.valueOf(bean.getIsFitMs()));
                        param.setIsFitTs(String.valueOf(bean.getIsFitTs()));
                        param.setIsFitWs(String.valueOf(bean.getIsFitWs()));
                        AvailableProductsActivity.start(CollectionCenterActivity.this, param); //查看可用商品
                    } else {
                        ((CouponPresenter) presenter).receiveCoupon(String.valueOf(bean.getCouponID()), "", position);
                    }

                }
            }
        });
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
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * 开启页面
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CollectionCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Presenter createPresenter() {
        return createCollectionPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
        }
        // Runs for every click, including the back icon that has just called finish.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showCoupons(List<CouponActivityListBean.ResultBean> coupons) {
        // The list is stored even when it is null or empty, so later taps and claim callbacks see
        // the latest result.
        couponList = coupons;
        errorView.hideView();
        adapter.setCoupons(coupons);
        // A null or empty result replaces the list with a "no coupons to claim" error view.
        // Otherwise any earlier error view stays hidden.
        if (coupons == null || coupons.size() == 0) {
            showErrorView("还没有优惠券可领取", "", false, null);
        } else {
            errorView.hideView();
        }
    }

    @Override
    public void showError(String error) {
        showErrorView(error, "", false, null);
    }

    @Override
    public void onCouponReceived(int position, String timeLabel, String message) {
        // Drops the update if the list was replaced by a shorter one while the claim was in
        // flight.
        if (couponList == null || couponList.size() <= position) return;
        CouponActivityListBean.ResultBean bean = couponList.get(position);
        // Marking the bean as claimed makes the next tap on this row open the available-products
        // page instead of claiming again.
        bean.setIsCoupon(1);
        bean.setTimeLabel(timeLabel);
        adapter.notifyItemChanged(position);
        showMessage(message);
    }

    @Override
    public void showReceiveFailed(String message) {
        showMessage(message);
    }
}

/*
 * Shows a list of past coupons. initViews sets up the list and its adapter. initData asks the
 * presenter for coupon activities with the argument "1", and the presenter answers through
 * showCouponActivities or showError. The message and loading callbacks do nothing.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.mine.adapter.CouponHistoryAdapter;
import com.talvivel.ruidaschool.mine.presenter.MineCouponListPresenter;
import com.talvivel.ruidaschool.mine.view.CouponActivityView;
import com.talvivel.ruidaschool.shopping.model.entity.CouponActivityListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 优惠券历史列表
 */
public class CouponHistoryActivity extends BaseMvpActivity<MineCouponListPresenter> implements CouponActivityView {

    private RecyclerView couponList;
    private CouponHistoryAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_history;
    }

    @Override
    protected MineCouponListPresenter createPresenter() {
        return newPresenter();
    }

    protected MineCouponListPresenter newPresenter() {
        return new MineCouponListPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {

        commonTitleView.setTitle("历史优惠券");
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponHistoryActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        couponList = findViewById(R.id.rv_coupon_history);
        couponList.setLayoutManager(new DLLinearLayoutManager(this));

        adapter = new CouponHistoryAdapter();
        couponList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The argument "1" is passed to the presenter as a string, unchanged.
        presenter.loadCouponActivities("1");
    }

    @Override
    public void showMessage(String message) {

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

    /**
     * Accepts any Context rather than only an Activity.
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, CouponHistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void showCouponActivities(List<CouponActivityListBean.ResultBean> coupons) {
        // The error view is hidden first, so data arriving after an earlier failure replaces the
        // error state.
        errorView.hideView();
        adapter.setCoupons(coupons);
    }

    @Override
    public void showError(String errorMsg) {
        // Shows the message in the error view with no retry action.
        showErrorView(errorMsg, "", false, null);
    }
}

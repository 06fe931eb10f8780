/*
 * Lets the user pick at most two coupons for an order and returns them to the caller. start
 * launches this screen for a result with the coupon IDs already in use. The presenter delivers
 * valid coupons to showCoupons, which first lets filterChosenCoupons reconcile them with those IDs
 * and with selectedCoupons, then shows either the list or an empty state. Taps go through
 * selectCoupon, which keeps selectedCoupons and each coupon's choose flag in step. Confirm sends
 * the joined IDs to loadOrderAddress, and showAddressUpdated returns the repriced order with
 * result code 200.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.model.entity.ValidUserCouponBean;
import com.talvivel.ruidaschool.mine.presenter.CouponSelectPresenter;
import com.talvivel.ruidaschool.mine.view.CouponView;
import com.talvivel.ruidaschool.shopping.adapter.SelectCouponAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderAddress;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券
 */
public class ChooseCouponActivity extends BaseMvpActivity<CouponSelectPresenter> implements View.OnClickListener, CouponView {

    private RecyclerView couponList;
    private SelectCouponAdapter couponAdapter;
    /**
     * The latest list from the presenter; it is null until showCoupons runs, and selectCoupon
     * ignores taps until then.
     */
    private List<ValidUserCouponBean.Result> coupons;

    private LinearLayout confirmLayout;
    private String selectCouponText = "";
    private String selectCouponId = "";
    /**
     * Comma-joined IDs from the launching intent; null when the caller sent no such extra.
     */
    private String userCouponIds;  //传入的优惠券Id

    /**
     * Chosen coupons in tap order, never more than two. Every entry also has its choose flag set
     * to true, and deselecting clears the flag and removes the entry.
     */
    private List<ValidUserCouponBean.Result> selectedCoupons = new ArrayList<>();//选中的优惠券


    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_coupon;
    }

    @Override
    protected CouponSelectPresenter createPresenter() {
        return newPresenter();
    }

    protected CouponSelectPresenter newPresenter() {
        return new CouponSelectPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            userCouponIds = intent.getStringExtra("userCouponIds");
        }
    }

    @Override
    protected void initViews() {

        commonTitleView.setTitle(getString(R.string.mine_choose_coupon));
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseCouponActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        couponList = findViewById(R.id.rv_coupon);
        confirmLayout = (LinearLayout) findViewById(R.id.choose_coupon_sure_layout);
        confirmLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        couponList.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new SelectCouponAdapter();
        couponList.setAdapter(couponAdapter);

        presenter.loadValidCoupons();

        couponAdapter.setOnCouponSelectListener(new SelectCouponAdapter.CouponSelectListener() {
            @Override
            public void onSelect(int position) {
                selectCoupon(position);
            }
        });

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(getContext(), message);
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
     * Request code 0; this screen replies with result code 200 and the extras "orderPriceInfo" and
     * "userCouponIds".
     */
    public static void start(FragmentActivity activity, String userCouponIds) {
        Intent intent = new Intent(activity, ChooseCouponActivity.class);
        intent.putExtra("userCouponIds", userCouponIds);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 选择优惠券，单次只能选择一张或者两张优惠券
     *
     * @param position 选择的第几张
     */
    private void selectCoupon(int position) {
        // Taps past the end of the list, or before the list has loaded, are ignored.
        if (coupons != null && coupons.size() > position) {
            ValidUserCouponBean.Result coupon = coupons.get(position);
            // With nothing chosen, any coupon is accepted, mutually exclusive or not.
            if (selectedCoupons.size() == 0) {//首次选择直接添加
                coupon.setChoose(true);
                selectedCoupons.add(coupon);
                couponAdapter.notifyDataSetChanged();
            } else if (selectedCoupons.size() == 1) {//选择的个数为1
                ValidUserCouponBean.Result prevCoupon = selectedCoupons.get(0);
                // Tapping a coupon that is already chosen always deselects it.
                if (coupon.isChoose()) {//已经选择，取消选择
                    coupon.setChoose(false);
                    selectedCoupons.remove(coupon);
                    couponAdapter.notifyDataSetChanged();
                } else {//未选择
                    // Only two mutually exclusive (isMutex == 1) coupons together are refused. For
                    // example, if exclusive coupon A is chosen, tapping exclusive coupon B shows a
                    // toast, while tapping non-exclusive coupon C adds it. If the first choice is
                    // non-exclusive, either kind may follow.
                    if (coupon.getIsMutex() == 1) {//互斥券
                        if (prevCoupon.getIsMutex() == 1) {//两张都是互斥券，无法叠加
                            ToastUtil.showToast(getContext(), "该优惠券不支持叠加使用");
                        } else {//互斥券叠加非互斥券的情况
                            coupon.setChoose(true);
                            selectedCoupons.add(coupon);
                            couponAdapter.notifyDataSetChanged();
                        }
                    } else {//非互斥券的情况，可以叠加
                        coupon.setChoose(true);
                        selectedCoupons.add(coupon);
                        couponAdapter.notifyDataSetChanged();
                    }
                }
            } else if (selectedCoupons.size() == 2) {//选择的个数为2，已经最多，不能再选择
                if (coupon.isChoose()) {//已经选择，取消选择
                    coupon.setChoose(false);
                    selectedCoupons.remove(coupon);
                    couponAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getContext(), "最多只能使用2张优惠券");
                }

            }
        }
    }



    /**
     * 拼装优惠券使用集合
     */
    private String buildCouponIds() {
        // Each ID is followed by a comma, so IDs 12 and 34 give "12,34,". With no selection,
        // nothing is appended.
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        for (int i = 0; i < selectedCoupons.size(); i++) {
            builder.appendStr(selectedCoupons.get(i).getUserCouponID()).appendStr(",");
        }
        return builder.build();
    }

    @Override
    public void showCoupons(List<ValidUserCouponBean.Result> coupons) {
        this.coupons = coupons;
        // Runs before the list reaches the adapter, letting the presenter match the caller's IDs
        // against the fresh list and selectedCoupons.
        presenter.filterChosenCoupons(userCouponIds, selectedCoupons, this.coupons);
        // An empty list hides the confirm bar and shows the "no coupons" error view; a non-empty
        // list clears any earlier error.
        if (this.coupons.size() == 0) {//没有优惠券，显示没有
            confirmLayout.setVisibility(View.GONE);
            showErrorView("暂无可用优惠券", "", false, null);
        } else {//有优惠券显示
            hideErrorState();
            confirmLayout.setVisibility(View.VISIBLE);
        }
        couponAdapter.setCoupons(coupons);
    }

    @Override
    public void showError(String errorMsg) {
        // On failure the confirm bar is hidden as well, so no request can be sent without a list.
        showErrorView(errorMsg, "", false, null);
        confirmLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAddressUpdated(UpdateOrderAddress.Result addressUpdated) {
        // Reuses the launching intent as the result data, adding the repriced order and the same
        // ID string sent to loadOrderAddress.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderPriceInfo", addressUpdated);
        bundle.putString("userCouponIds", buildCouponIds());
        intent.putExtras(bundle);
        setResult(200, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_coupon_sure_layout:
                // Confirm does not close the screen by itself; the screen closes only once the
                // presenter answers through showAddressUpdated.
                presenter.loadOrderAddress(buildCouponIds());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

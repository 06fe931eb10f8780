package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.CouponActivityListBean;

import java.util.List;

/**
 * Screen contract for the coupon activity list and the result of taking a coupon.
 */
public interface CouponActivityListView extends LoadView
{
    void showCoupons(List<CouponActivityListBean.ResultBean> coupons);

    void showError(String msg);

    /**
     * position is the list position, so the screen can update that row in place.
     */
    void onCouponReceived(int position, String timeLabel, String message);

    void showReceiveFailed(String message);
}

package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.CouponActivityListBean;

import java.util.List;

/**
 * Screen contract for the coupon activity list and the result of taking a coupon.
 */
public interface CouponActivityListView extends LoadView
{
    void showCouponList(List<CouponActivityListBean.ResultBean> list);

    /**
     * index is the list position, so the screen can update that row in place.
     */
    void showCouponResult(int index, String activityId, String couponId);

    void showError(String msg);

    void showWarning(String msg);
}

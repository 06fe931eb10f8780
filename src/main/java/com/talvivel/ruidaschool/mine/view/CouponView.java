/*
 * Coupon screen callbacks: the user's valid coupons, the result of an order address update from
 * the shopping module, and error text.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.ValidUserCouponBean;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderAddress;

import java.util.List;

public interface CouponView extends LoadView {
    void showCoupons(List<ValidUserCouponBean.Result> coupons);
    void showAddressUpdated(UpdateOrderAddress.Result result);
    void showError(String error);
}

/*
 * Receives a list of coupon activity results, typed by the shopping module's entity, or an error
 * message.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.CouponActivityListBean;

import java.util.List;

public interface CouponActivityListView extends LoadView {
    void showCouponActivities(List<CouponActivityListBean.ResultBean> couponActivities);
    void showError(String error);
}

package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.CartSubtotalBean;
import com.talvivel.ruidaschool.shopping.model.entity.CouponUseProductBean;

/**
 * Screen contract for the cart subtotal. It receives coupon products, the subtotal, and messages
 * at three levels.
 */
public interface CartSubtotalView extends LoadView
{

    void showCouponProduct(CouponUseProductBean.ResultBean data);

    void showSubtotal(CartSubtotalBean.Result data);

    void showWarning(String msg);

    void showError(String msg);

    void showInfo(String msg);
}

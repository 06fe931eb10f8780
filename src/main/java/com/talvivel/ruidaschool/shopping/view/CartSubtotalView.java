package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.CartSubtotalBean;
import com.talvivel.ruidaschool.shopping.model.entity.CouponUseProductBean;

/**
 * Screen contract for the products a coupon or activity applies to, with the cart subtotal and
 * the results of adding them to the cart.
 */
public interface CartSubtotalView extends LoadView
{

    void showProductList(CouponUseProductBean.ResultBean data);

    void showSubtotal(CartSubtotalBean.Result data);

    void showLoadError(String msg);

    void onAddCartSuccess(String message);

    void onAddFailed(String msg);

    void onRemoveFailed(String msg);
}

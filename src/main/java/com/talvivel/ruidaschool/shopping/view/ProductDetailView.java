package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;

/**
 * Screen contract for product details. Cart, buy and favorite results each have their own message
 * callback.
 */
public interface ProductDetailView extends LoadView
{
    void showProductDetail(ProductDetailBean.ResultBean detail);

    void showWarning(String msg);

    void showCartResult(String msg);

    void showBuyResult(String msg);

    void onDetailLoaded();

    void showPlayer(PlayerEntity playerEntity);

    void showError(String msg);

    void showFavoriteResult(String msg);
}

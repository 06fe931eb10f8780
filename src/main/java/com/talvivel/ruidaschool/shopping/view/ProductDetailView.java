package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;

/**
 * Screen contract for product details: the product, adding it to the cart, its trial video.
 */
public interface ProductDetailView extends LoadView
{
    void showProductDetail(ProductDetailBean.ResultBean detail);

    void showError(String msg);

    /**
     * Asked by the bottom bar: puts the product into the cart.
     */
    void addToCart(String productId);

    void checkNetwork(String url);

    void onAddCourseSuccess();

    void onAddToCartSuccess(String message);

    void playVideo(PlayerEntity playerEntity);

    void onReserveError(String message);
}

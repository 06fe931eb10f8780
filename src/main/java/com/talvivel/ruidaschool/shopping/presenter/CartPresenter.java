/*
 * Drives a shopping-cart screen through CartListView: it loads the cart from ShoppingRepository,
 * and sends check-state, quantity and delete requests whose success triggers a fresh cart load.
 * Each request method first checks NetworkSettings.isConnected() and shows a prompt instead of
 * sending when offline. Three helpers read an already loaded ResultBean without any request. They
 * work out the select-all button state, fill the amount and checkout labels, and build
 * comma-separated product id strings. Those id strings feed updateChecked and deleteCart. Groups
 * named "已下架商品" are left out of every count and id string.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.GetCartListBean;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateCartCheckedBean;
import com.talvivel.ruidaschool.shopping.view.CartListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 购物车列表
 */
public class CartPresenter extends BasePresenter {

    /**
     * Returns the object from getModel; the casts of model to ShoppingRepository in the request
     * methods rely on the base class holding what this returns.
     */
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public ShoppingRepository getModel() {
        return ShoppingRepository.getInstance();
    }

    /**
     * Called by the view and again by checkedObserver after each successful change, so the list on
     * screen always comes from a fresh server response; offline it shows a prompt and sends
     * nothing.
     */
    public void loadCartList() {
        if (!NetworkSettings.isConnected()) {
            ((CartListView) view).showMessage("请连接网络");
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.getCartList()).subscribe(cartListObserver());
    }

    /**
     * Shows loading on subscribe and hides it on every outcome; a code other than 1 or a null
     * result goes to showError, and only a code of 1 with a result reaches showCartList, so
     * onComplete has nothing left to do.
     */
    private Observer<GetCartListBean> cartListObserver() {
        return new Observer<GetCartListBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((CartListView) view).showLoading();
            }

            @Override
            public void onNext(GetCartListBean cartListBean) {
                ((CartListView) view).hideLoading();
                if (cartListBean.getCode() != 1) {
                    ((CartListView) view).showError(cartListBean.getMsg());
                    return;
                }
                GetCartListBean.ResultBean resultBean = cartListBean.getResult();
                if (resultBean == null) {
                    ((CartListView) view).showError("列表为空");
                    return;
                }
                ((CartListView) view).showCartList(resultBean);
            }

            @Override
            public void onError(Throwable throwable) {
                ((CartListView) view).hideLoading();
                ((CartListView) view).showError(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * productIds is a comma-separated id string such as "3,7,9" from updateCheckedProducts, and
     * isChecked is the flag as text; an empty id string returns quietly, unlike deleteCart, which
     * prompts.
     */
    public void updateChecked(String productIds, String isChecked) {
        if (!NetworkSettings.isConnected()) {
            ((CartListView) view).showMessage("请连接网络");
            return;
        }
        if (TextUtils.isEmpty(productIds)) {
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.updateCartChecked(productIds, isChecked)).subscribe(checkedObserver());
    }

    /**
     * Shared by updateChecked, updateCartNum and deleteCart; failures use showMessage rather than
     * showError, and success reloads the whole cart so checks, quantities and amounts are redrawn
     * from the server.
     */
    private Observer<UpdateCartCheckedBean> checkedObserver() {
        return new Observer<UpdateCartCheckedBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((CartListView) view).showLoading();
            }

            @Override
            public void onNext(UpdateCartCheckedBean updateCartCheckedBean) {
                ((CartListView) view).hideLoading();
                if (updateCartCheckedBean.getCode() != 1) {
                    ((CartListView) view).showMessage(updateCartCheckedBean.getMsg());
                    return;
                }
                // The new request's onSubscribe shows the loading indicator again right after it
                // was hidden above.
                loadCartList();
            }

            @Override
            public void onError(Throwable throwable) {
                ((CartListView) view).hideLoading();
                ((CartListView) view).showMessage(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Unlike updateChecked and deleteCart, there is no empty-id check here; productIds and num go
     * to the request as given.
     */
    public void updateCartNum(String productIds, String num) {
        if (!NetworkSettings.isConnected()) {
            ((CartListView) view).showMessage("请连接网络");
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.updateCartNum(productIds, num)).subscribe(checkedObserver());
    }

    public void deleteCart(String productIds) {
        if (!NetworkSettings.isConnected()) {
            ((CartListView) view).showMessage("请连接网络");
            return;
        }
        // An empty string is what getCheckedProductIds returns when no item is checked, so this is
        // the "nothing selected" case.
        if (TextUtils.isEmpty(productIds)) {
            ((CartListView) view).showMessage("您还没有选择商品");
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.deleteCart(productIds)).subscribe(checkedObserver());
    }

    /**
     * 更新全选按钮的状态
     */
    public void updateSelectAllState(GetCartListBean.ResultBean resultBean, ImageView imageView) {
        // Counts every item in every group except null groups and the "已下架商品" group, and selects
        // the image only when at least one item was counted and all counted items have isChecked
        // == 1.
        List<GetCartListBean.ResultBean.CartListBean> cartList = resultBean.getCartList();
        // An empty or null cart returns before touching the image, so its previous selected state
        // stays.
        if (cartList == null || cartList.size() == 0) {
            return;
        }
        int listSize = 0;
        int checkedTime = 0;
        for (int i = 0; i < cartList.size(); i++) {
            GetCartListBean.ResultBean.CartListBean cartListBean = cartList.get(i);
            if (cartListBean == null || TextUtils.equals("已下架商品", cartListBean.getName())) {
                continue;
            }
            List<GetCartListBean.ResultBean.CartListBean.ListBean> listBeanList = cartListBean.getList();
            if (listBeanList == null || listBeanList.size() == 0) {
                continue;
            }
            // The size includes null entries, which never raise checkedTime, so one null entry
            // keeps the button unselected.
            listSize += listBeanList.size();
            for (int j = 0; j < listBeanList.size(); j++) {
                GetCartListBean.ResultBean.CartListBean.ListBean listBean = listBeanList.get(j);
                if (listBean == null) {
                    continue;
                }
                int isChecked = listBean.getIsChecked();
                if (isChecked == 1) {
                    checkedTime++;
                }
            }
        }
        // For example, four items with isChecked 1, 1, 1, 1 give 4 == 4 and the button is
        // selected; 1, 0, 1, 1 gives 3 != 4 and it is cleared.
        if (listSize != 0 && listSize == checkedTime) {
            imageView.setSelected(true);
        } else {
            imageView.setSelected(false);
        }
    }

    /**
     * 刷新金额信息
     */
    public void showAmount(GetCartListBean.ResultBean resultBeanList, TextView resul, TextView discountsAmountTv, TextView countTv, ImageView couponNameIv) {
        // A null amount leaves all four views exactly as they were.
        GetCartListBean.ResultBean.AmountBean amountBean = resultBeanList.getAmount();
        if (amountBean == null) {
            return;
        }
        // For example, an after-amount of "99.00" displays as "￥99.00".
        resul.setText(StringBuilderUtil.getBuilder()
                .appendStr("￥")
                .appendStr(amountBean.getAfterAmount())
                .build());
        String discountsAmount = amountBean.getDiscountsAmount();
        // This is an exact text compare, so only "0.00" hides the discount row and its icon;
        // "5.00" shows "优惠减：¥5.00", and text such as "0" would also show.
        if (!TextUtils.equals("0.00", discountsAmount)) {
//            优惠减
            discountsAmountTv.setVisibility(View.VISIBLE);
            couponNameIv.setVisibility(View.VISIBLE);
            discountsAmountTv.setText(StringBuilderUtil.getBuilder()
                    .appendStr("优惠减：¥")
                    .appendStr(amountBean.getDiscountsAmount())
                    .build());
        } else {
            discountsAmountTv.setVisibility(View.GONE);
            couponNameIv.setVisibility(View.GONE);
        }
        // A checked count of 2 gives "去结算(2)".
        countTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("去结算(")
                .appendInt(amountBean.getCheckedNum())
                .appendStr(")")
                .build());
    }

    /**
     * 设置商品是否选中，全选和反选
     */
    public void updateCheckedProducts(GetCartListBean.ResultBean resultBean, int isChecked) {
        // Sends one request for every item in the non-delisted groups, whatever each item's
        // current state, so all of them take the same flag; items 3, 7 and 9 with isChecked 1
        // become updateChecked("3,7,9", "1").
        if (resultBean == null) {
            return;
        }
        List<GetCartListBean.ResultBean.CartListBean.ListBean> checkedList = new ArrayList<>();
        List<GetCartListBean.ResultBean.CartListBean> cartList = resultBean.getCartList();
        if (cartList == null || cartList.size() == 0) {
            return;
        }
        for (int i = 0; i < cartList.size(); i++) {
            GetCartListBean.ResultBean.CartListBean cartListBean = cartList.get(i);
            if (cartListBean == null || TextUtils.equals("已下架商品", cartListBean.getName())) {
                continue;
            }
            // A group with a null list adds nothing but does not stop the loop.
            if (cartListBean.getList() != null) {
                checkedList.addAll(cartListBean.getList());
            }
        }

        StringBuilderUtil.Builder stringBuilder = StringBuilderUtil.getBuilder();
        for (int i = 0; i < checkedList.size(); i++) {
            GetCartListBean.ResultBean.CartListBean.ListBean listBean = checkedList.get(i);
            if (listBean == null) {
                continue;
            }
            // A comma follows every entry except the one at the last index, which is how 3, 7, 9
            // join into "3,7,9".
            if (i != checkedList.size() - 1) {
                stringBuilder.appendInt(listBean.getProductID())
                        .appendStr(",");
            } else {
                stringBuilder.appendInt(listBean.getProductID());
            }
        }
        updateChecked(stringBuilder.build(), String.valueOf(isChecked));
    }

    /**
     * 获取已选中商品的id串
     */
    public String getCheckedProductIds(GetCartListBean.ResultBean resultBean) {
        if (resultBean == null) {
            // An empty string means nothing is selected, and deleteCart answers that with a prompt
            // instead of a request.
            return "";
        }
        // Applies the same skip rules as updateSelectAllState but keeps only items whose isChecked
        // is 1, so items 3, 7 and 9 with only 7 and 9 checked give "7,9".
        List<GetCartListBean.ResultBean.CartListBean.ListBean> checkedList = new ArrayList<>();
        List<GetCartListBean.ResultBean.CartListBean> cartList = resultBean.getCartList();
        if (cartList == null || cartList.size() == 0) {
            return "";
        }
        for (int i = 0; i < cartList.size(); i++) {
            GetCartListBean.ResultBean.CartListBean cartListBean = cartList.get(i);
            if (cartListBean == null || TextUtils.equals("已下架商品", cartListBean.getName())) {
                continue;
            }
            List<GetCartListBean.ResultBean.CartListBean.ListBean> listBeanList = cartListBean.getList();
            if (listBeanList == null || listBeanList.size() == 0) {
                continue;
            }
            for (int j = 0; j < listBeanList.size(); j++) {
                GetCartListBean.ResultBean.CartListBean.ListBean listBean = listBeanList.get(j);
                if (listBean == null) {
                    continue;
                }
                if (listBeanList.get(j).getIsChecked() == 1) {
                    checkedList.add(listBean);
                }
            }
        }

        StringBuilderUtil.Builder stringBuilder = StringBuilderUtil.getBuilder();
        for (int i = 0; i < checkedList.size(); i++) {
            GetCartListBean.ResultBean.CartListBean.ListBean listBean = checkedList.get(i);
            if (listBean == null) {
                continue;
            }
            if (i != checkedList.size() - 1) {
                stringBuilder.appendInt(listBean.getProductID())
                        .appendStr(",");
            } else {
                stringBuilder.appendInt(listBean.getProductID());
            }
        }
        return stringBuilder.build();
    }
}

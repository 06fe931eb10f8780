/*
 * Drives the order confirmation screen. It loads order details for one product or for the cart,
 * reprices the order when a coupon is chosen, updates the shipping province, submits the order and
 * reports each purchased item to analytics. Each network method first checks connectivity. It then
 * sends a ShoppingApi request through the ShoppingRepository from getInstance and subscribes a new
 * observer, whose onSubscribe registers the disposable and shows a progress indicator. A protected
 * handle method takes each response, hides that indicator and treats any code other than 1 as
 * failure; otherwise it passes the result to the OrderAddressEditView. Two helpers that make no
 * network call show an already-bought popup and toggle a status label.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.activity.ConfirmOrderActivity;
import com.talvivel.ruidaschool.shopping.activity.OrderDetailsActivity;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.CreateOrderInfo;
import com.talvivel.ruidaschool.shopping.model.entity.DetailsToOrderBean;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateConfirmOrderPrice;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderAddress;
import com.talvivel.ruidaschool.shopping.view.OrderAddressEditView;

import java.util.List;

/**
 * Every callback casts the inherited view field to OrderAddressEditView, so this presenter only
 * works when attached to a view of that type.
 */
public class ConfirmOrderPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        // Each request casts the inherited model field to ShoppingRepository, so the model
        // returned here must be that repository.
        return getShoppingModel();
    }

    public ShoppingRepository getShoppingModel() {
        return ShoppingRepository.getInstance();
    }

    /**
     * Wraps the single product id in a one-element array because createOrder takes an array of
     * ids. When offline it shows a message and returns before subscribing, so no progress dialog
     * appears.
     */
    public void commitOrder(String productId) {
        if (!NetworkSettings.isConnected()) {
            ((OrderAddressEditView) view).showMessage("请连接网络");
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.createOrder(new String[]{productId}))
                .subscribe(createOrderObserver());
    }

    /**
     * onSubscribe shows the progress dialog, and both onError and handleCreateOrder hide it, so
     * the dialog closes on every path that ends the request. onComplete does nothing because
     * onNext has already handled the response.
     */
    private Observer<CreateOrderInfo> createOrderObserver() {
        return new Observer<CreateOrderInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                ((OrderAddressEditView) view).showProgressDialog();
            }

            @Override
            public void onNext(CreateOrderInfo value) {
                handleCreateOrder(value);
            }

            @Override
            public void onError(Throwable e) {
                ((OrderAddressEditView) view).hideProgressDialog();
                ((OrderAddressEditView) view).showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Hides the dialog before checking the code so it closes on both outcomes. A code of 1 passes
     * the result to onOrderCommitted, and any other code shows the server's msg instead.
     */
    protected void handleCreateOrder(CreateOrderInfo value) {
        ((OrderAddressEditView) view).hideProgressDialog();
        if (value.getCode() != 1) {
            ((OrderAddressEditView) view).showMessage(value.getMsg());
            return;
        }
        ((OrderAddressEditView) view).onOrderCommitted(value.getResult());
    }

    /**
     * Loads order details for the cart rather than for one product. It shares
     * detailsToOrderObserver with getOrderDetails, so both paths end in handleDetailsToOrder and
     * the same showOrderDetails call.
     */
    public void getBatchOrderDetails() {
        if (!NetworkSettings.isConnected()) {
            ((OrderAddressEditView) view).showMessage("请连接网络");
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.getCartOrder())
                .subscribe(detailsToOrderObserver());
    }

    /**
     * Loads order details for a single product, forwarding activityId and groupId unchanged to
     * productOrder.
     */
    public void getOrderDetails(String productId, String activityId, String groupId) {
        if (!NetworkSettings.isConnected()) {
            ((OrderAddressEditView) view).showMessage("请连接网络");
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.productOrder(productId, activityId, groupId))
                .subscribe(detailsToOrderObserver());
    }

    /**
     * The price and order observers use the progress dialog, but this one uses showLoading and
     * hideLoading. It also reports transport errors through showError rather than showMessage.
     */
    private Observer<DetailsToOrderBean> detailsToOrderObserver() {
        return new Observer<DetailsToOrderBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                ((OrderAddressEditView) view).showLoading();
            }

            @Override
            public void onNext(DetailsToOrderBean value) {
                handleDetailsToOrder(value);
            }

            @Override
            public void onError(Throwable e) {
                ((OrderAddressEditView) view).hideLoading();
                ((OrderAddressEditView) view).showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    protected void handleDetailsToOrder(DetailsToOrderBean value) {
        ((OrderAddressEditView) view).hideLoading();
        // Failures here go to showError rather than showMessage. This applies both to a
        // non-1 code and to a missing result.
        if (value.getCode() != 1) {
            ((OrderAddressEditView) view).showError(value.getMsg());
            return;
        }
        DetailsToOrderBean.ResultBean result = value.getResult();
        // This check means showOrderDetails is only ever called with a non-null result, even when
        // the code is 1.
        if (result == null) {
            ((OrderAddressEditView) view).showError("暂无内容");
            return;
        }
        ((OrderAddressEditView) view).showOrderDetails(result);
    }

    /**
     * Asks the server for the price of productId with couponId applied. Like commitOrder, it shows
     * the progress dialog while the request is pending, and the new price reaches the view through
     * handleUpdatePrice.
     */
    public void updateOrderPrice(String productId, String couponId) {
        if (!NetworkSettings.isConnected()) {
            ((OrderAddressEditView) view).showMessage("请连接网络");
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.updateConfirmOrderPrice(productId, couponId))
                .subscribe(updatePriceObserver());
    }

    private Observer<UpdateConfirmOrderPrice> updatePriceObserver() {
        return new Observer<UpdateConfirmOrderPrice>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                ((OrderAddressEditView) view).showProgressDialog();
            }

            @Override
            public void onNext(UpdateConfirmOrderPrice value) {
                handleUpdatePrice(value);
            }

            @Override
            public void onError(Throwable e) {
                ((OrderAddressEditView) view).hideProgressDialog();
                ((OrderAddressEditView) view).showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Follows the same code rule as handleCreateOrder. A code of 1 sends the result to
     * showActualPrice, and anything else shows the server's msg.
     */
    protected void handleUpdatePrice(UpdateConfirmOrderPrice value) {
        ((OrderAddressEditView) view).hideProgressDialog();
        if (value.getCode() != 1) {
            ((OrderAddressEditView) view).showMessage(value.getMsg());
            return;
        }
        ((OrderAddressEditView) view).showActualPrice(value.getResult());
    }

    /**
     * Picks a popup title from the status string. Statuses "0" to "3" get the unpaid-order title
     * and "4" to "9" the already-bought title; any other string, such as "10" or an empty string,
     * matches no case and shows nothing. For example, status "2" opens the popup titled as an
     * unpaid order.
     */
    public void showOrderStatusPopup(ViewGroup parent, String status, String orderId) {
        switch (status) {
            case "0":
            case "1":
            case "2":
            case "3":
                showAlreadyBuyPopup(parent, orderId, "您有订单尚未支付");
                break;
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
                showAlreadyBuyPopup(parent, orderId, "您已购买该商品");
                break;
        }
    }

    /**
     * Shows a popup centred over parent and dims the activity window to alpha 0.5 until the popup
     * is dismissed. The popup is not focusable and not outside-touchable, so a tap outside it does
     * not close it. The two buttons wired below are the dismissal paths set up here.
     */
    public void showAlreadyBuyPopup(ViewGroup parent, final String orderId, String title) {
        // attachToRoot is false, so parent only supplies layout parameters and the inflated view
        // goes into the popup rather than into parent.
        View popView = LayoutInflater.from(context).inflate(R.layout.shopping_confirm_order_already_buy_pop_window_layout, parent, false);
        TextView titleTv = popView.findViewById(R.id.shopping_mall_already_buy_pop_title_tv);
        TextView cancel = popView.findViewById(R.id.shopping_mall_already_buy_pop_cancel);
        TextView confirm = popView.findViewById(R.id.shopping_mall_already_buy_pop_confirm);
        titleTv.setText(title);
        final DLPopWindow popWindow = new DLPopWindow(popView);
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.setTouchable(true);
        // The dismiss listener set just below restores alpha to 1.0, so the dimming is undone
        // however the popup closes.
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        //窗口透明度
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        //窗口消失的时候恢复透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1.0f);
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, so its listener restores the window alpha before
                // the order details screen is opened for orderId.
                popWindow.dismiss();
                OrderDetailsActivity.start(context, orderId);
                // The current screen is finished only when context is a ConfirmOrderActivity; any
                // other context stays open under the details screen.
                if (context instanceof ConfirmOrderActivity) {
                    ((ConfirmOrderActivity) context).finish();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses the popup and, like confirm, finishes a ConfirmOrderActivity
                // context, but it opens no other screen.
                popWindow.dismiss();
                if (context instanceof ConfirmOrderActivity) {
                    ((ConfirmOrderActivity) context).finish();
                }
            }
        });
    }

    /**
     * Shows orderStatusTv only when productType is "171", "172" or "173" and statusInt is 5. Every
     * other combination hides it with GONE so it takes no layout space. For example, ("172", 5)
     * shows it, while ("172", 4) and ("100", 5) hide it.
     */
    public void setStatusVisibility(String productType, TextView orderStatusTv, int statusInt) {
        switch (productType) {
            case "171":
            case "172":
            case "173":
                if (statusInt == 5) {
                    orderStatusTv.setVisibility(View.VISIBLE);
                } else {
                    orderStatusTv.setVisibility(View.GONE);
                }
                break;
            default:
                orderStatusTv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends only the province id. The response reaches showAddressUpdated through
     * handleUpdateAddress, and a loading indicator is shown while it is pending.
     */
    public void updateOrderAddress(String provinceId) {
        if (!NetworkSettings.isConnected()) {
            ((OrderAddressEditView) view).showMessage("请连接网络");
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.updateOrderAddress(provinceId))
                .subscribe(updateAddressObserver());
    }

    private Observer<UpdateOrderAddress> updateAddressObserver() {
        return new Observer<UpdateOrderAddress>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                ((OrderAddressEditView) view).showLoading();
            }

            @Override
            public void onNext(UpdateOrderAddress value) {
                handleUpdateAddress(value);
            }

            @Override
            public void onError(Throwable e) {
                ((OrderAddressEditView) view).hideLoading();
                ((OrderAddressEditView) view).showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Unlike handleDetailsToOrder, this method reports both a non-1 code and a null result with
     * showMessage rather than showError. The null-result case uses a fixed text.
     */
    protected void handleUpdateAddress(UpdateOrderAddress value) {
        ((OrderAddressEditView) view).hideLoading();
        if (value.getCode() != 1) {
            ((OrderAddressEditView) view).showMessage(value.getMsg());
            return;
        }
        UpdateOrderAddress.Result result = value.getResult();
        if (result == null) {
            ((OrderAddressEditView) view).showMessage("请求错误");
            return;
        }
        ((OrderAddressEditView) view).showAddressUpdated(result);
    }

    /**
     * Walks a two-level list, groups and then the items in each group, and sends one tracking
     * event for each non-null item, using the group's name as product_type. Null or empty lists at
     * either level and null entries are skipped. For example, groups [A with 2 items, null, B with
     * 0 items] produce 2 events, both typed with A's name.
     */
    public void reportProductsPurchase(DetailsToOrderBean.ResultBean value) {
        List<DetailsToOrderBean.ResultBean.ProductListBean> productList = value.getProductList();
        if (productList == null || productList.size() == 0) {
            return;
        }
        for (int i = 0; i < productList.size(); i++) {
            DetailsToOrderBean.ResultBean.ProductListBean productListBean = productList.get(i);
            if (productListBean == null) {
                continue;
            }
            List<DetailsToOrderBean.ResultBean.ProductListBean.ListBean> list = productListBean.getList();
            if (list == null || list.size() == 0) {
                continue;
            }
            for (int j = 0; j < list.size(); j++) {
                DetailsToOrderBean.ResultBean.ProductListBean.ListBean entity = list.get(j);
                if (entity == null) {
                    continue;
                }
                trackPurchase(entity, productListBean.getName());
            }
        }
    }

    /**
     * Builds and tracks one RDFK_BUY_PRODUCT event. goods_number is added with putInt while the
     * other fields go in through put, and purchase_channel is the fixed value "Android".
     */
    public void trackPurchase(DetailsToOrderBean.ResultBean.ProductListBean.ListBean entity, String productType) {
        TrackerUtil.newEvent()
                .put("product_type", productType)
                .put("product_id", entity.getProductID())
                .put("product_name", entity.getProductName())
                .put("current_price", entity.getPrice())
                .putInt("goods_number", entity.getNum())
                .put("purchase_channel", "Android")
                .setEventName("RDFK_BUY_PRODUCT").track();
    }
}

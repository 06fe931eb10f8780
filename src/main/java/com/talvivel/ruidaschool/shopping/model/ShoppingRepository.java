/*
 * Turns a shopping RequestParams into an RxJava Observable for the ShoppingRepository singleton,
 * which extends CachePolicyModel and supplies its three hooks. The network hook reads the request
 * id and hands the params to the shared ShoppingModel, choosing both the fetch method and the
 * entity class passed with them. The cache hook and the cache-mode hook both return null for every
 * params value. The repository and the model are each created once through a holder class, and the
 * repository's constructor takes the model from ShoppingModel.getInstance.
 */
package com.talvivel.ruidaschool.shopping.model;

import io.reactivex.Observable;

import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.mine.model.entity.ValidUserCouponBean;
import com.talvivel.ruidaschool.shopping.model.entity.ActivityReserve;
import com.talvivel.ruidaschool.shopping.model.entity.AddCartBean;
import com.talvivel.ruidaschool.shopping.model.entity.AfterSaleListBean;
import com.talvivel.ruidaschool.shopping.model.entity.CartSubtotalBean;
import com.talvivel.ruidaschool.shopping.model.entity.CashRegisterBean;
import com.talvivel.ruidaschool.shopping.model.entity.CouponActivityListBean;
import com.talvivel.ruidaschool.shopping.model.entity.CouponUseProductBean;
import com.talvivel.ruidaschool.shopping.model.entity.CreateOrderInfo;
import com.talvivel.ruidaschool.shopping.model.entity.CreatePayOrderInfo;
import com.talvivel.ruidaschool.shopping.model.entity.DetailsToOrderBean;
import com.talvivel.ruidaschool.shopping.model.entity.GetCartListBean;
import com.talvivel.ruidaschool.shopping.model.entity.LiveActivityMoresBean;
import com.talvivel.ruidaschool.shopping.model.entity.LogisticsInfo;
import com.talvivel.ruidaschool.shopping.model.entity.LogisticsListBean;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderDetailsInfo;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderListBean;
import com.talvivel.ruidaschool.shopping.model.entity.NewActivityBean;
import com.talvivel.ruidaschool.shopping.model.entity.OrderDetailsLogisticsInfo;
import com.talvivel.ruidaschool.shopping.model.entity.OrderRegisterListBean;
import com.talvivel.ruidaschool.shopping.model.entity.OrderRegisterSuccess;
import com.talvivel.ruidaschool.shopping.model.entity.PaySuccessInfo;
import com.talvivel.ruidaschool.shopping.model.entity.ProductCollectBean;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;
import com.talvivel.ruidaschool.shopping.model.entity.ReceiveCouponBean;
import com.talvivel.ruidaschool.shopping.model.entity.RefundApplyInfo;
import com.talvivel.ruidaschool.shopping.model.entity.StartGroupCheck;
import com.talvivel.ruidaschool.shopping.model.entity.SubtractActivitysBean;
import com.talvivel.ruidaschool.shopping.model.entity.TogetherGroupInfoBean;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateAfterSaleApply;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateCartCheckedBean;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateConfirmOrderPrice;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderAddress;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderBean;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderStatusBean;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateProductCollect;

/**
 * Callers get the single instance from getInstance; the constructor is private, so no second
 * repository can be built outside this class.
 */
public class ShoppingRepository extends CachePolicyModel {

    /**
     * Assigned once in the constructor and read only by fetchFromNetwork; it is the same object
     * that ShoppingModel.getInstance returns to any other caller.
     */
    private ShoppingModel model;

    /**
     * Runs once, when SingletonHolder is initialised, so the ShoppingModel singleton exists no
     * later than the repository does.
     */
    private ShoppingRepository() {
        model = ShoppingModel.getInstance();
    }

    public static ShoppingRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null whatever params holds, so this repository supplies no cached Observable of its
     * own.
     */
    @Override
    protected Observable fetchFromCache(RequestParams params) {
        return null;
    }

    /**
     * Picks the ShoppingModel call from params.getRequestId() and returns that call's Observable
     * as it comes, without subscribing to it here.
     */
    @Override
    protected Observable fetchFromNetwork(RequestParams params) {
        // Stays null when the id matches no case, for example 45 or -1, and that null is then what
        // the method returns.
        Observable observable = null;
        // maps the request id to the entity type of its response
        switch (params.getRequestId()) {
            /*购物*/
            case 0:
                // Only ids 1, 2, 27, 5, 31, 8, 33, 9 and 20 go through fetchObject; id 0 and every
                // other listed id use fetchObjectDirect, so moving an id from one group to the
                // other changes which ShoppingModel method handles it.
                observable = model.fetchObjectDirect(params, OrderDetailsLogisticsInfo.class);
                break;
            case 1:
                observable = model.fetchObject(params, CreateOrderInfo.class);
                break;
            // Stacked labels share one branch: id 27 has no statement of its own and falls through
            // to the id 2 call, so both ids give fetchObject with DetailsToOrderBean.
            case 2:
            case 27:
                observable = model.fetchObject(params, DetailsToOrderBean.class);
                break;
            case 3:
                observable = model.fetchObjectDirect(params, CashRegisterBean.class);
                break;
            case 4:
                observable = model.fetchObjectDirect(params, MyOrderListBean.class);
                break;
            // Ids 5 and 31 share this branch, both giving fetchObject with UpdateOrderBean.
            case 5:
            case 31:
                observable = model.fetchObject(params, UpdateOrderBean.class);
                break;
            case 6:
                observable = model.fetchObjectDirect(params, MyOrderDetailsInfo.class);
                break;
            case 7:
                observable = model.fetchObjectDirect(params, RefundApplyInfo.class);
                break;
            // Ids 8 and 33 share this branch, both giving fetchObject with UpdateAfterSaleApply.
            case 8:
            case 33:
                observable = model.fetchObject(params, UpdateAfterSaleApply.class);
                break;
            case 9:
                observable = model.fetchObject(params, CreatePayOrderInfo.class);
                break;
            case 10:
                observable = model.fetchObjectDirect(params, UpdateConfirmOrderPrice.class);
                break;
            case 11:
                observable = model.fetchObjectDirect(params, LiveActivityMoresBean.class);
                break;
            case 12:
                observable = model.fetchObjectDirect(params, NewActivityBean.class);
                break;
            case 13:
                observable = model.fetchObjectDirect(params, SubtractActivitysBean.class);
                break;
            case 14:
                observable = model.fetchObjectDirect(params, CouponActivityListBean.class);
                break;
            case 15:
                observable = model.fetchObjectDirect(params, ProductCollectBean.class);
                break;
            // Ids 16 and 17 fall into the same call, so both yield CouponUseProductBean.
            case 16:
            case 17:
                observable = model.fetchObjectDirect(params, CouponUseProductBean.class);
                break;
            case 18:
                observable = model.fetchObjectDirect(params, ReceiveCouponBean.class);
                break;
            case 19:
                observable = model.fetchObjectDirect(params, ProductDetailBean.class);
                break;
            case 20:
                observable = model.fetchObject(params, UpdateProductCollect.class);
                break;
            case 21:
                observable = model.fetchObjectDirect(params, GetCartListBean.class);
                break;
            case 22:
                observable = model.fetchObjectDirect(params, AddCartBean.class);
                break;
            // Ids 23, 24 and 25 all yield fetchObjectDirect with UpdateCartCheckedBean; among
            // these three the id does not change the entity type, only what the params carry.
            case 23:
            case 24:
            case 25:
                observable = model.fetchObjectDirect(params, UpdateCartCheckedBean.class);
                break;
            case 26:
                observable = model.fetchObjectDirect(params, CartSubtotalBean.class);
                break;
            // Id 42 sits out of order next to 28; both map to UpdateOrderAddress through
            // fetchObjectDirect.
            case 28:
            case 42:
                observable = model.fetchObjectDirect(params, UpdateOrderAddress.class);
                break;
            case 29:
                observable = model.fetchObjectDirect(params, LogisticsListBean.class);
                break;
            case 30:
                observable = model.fetchObjectDirect(params, LogisticsInfo.class);
                break;
            case 32:
                observable = model.fetchObjectDirect(params, AfterSaleListBean.class);
                break;
            case 34:
                observable = model.fetchObjectDirect(params, PaySuccessInfo.class);
                break;
            case 35:
                observable = model.fetchObjectDirect(params, OrderRegisterListBean.class);
                break;
            case 36:
                observable = model.fetchObjectDirect(params, OrderRegisterSuccess.class);
                break;
            // Id 37 repeats the id 6 mapping, MyOrderDetailsInfo through fetchObjectDirect, in a
            // case of its own.
            case 37:
                observable = model.fetchObjectDirect(params, MyOrderDetailsInfo.class);
                break;
            // Ids 38 and 39 have separate but identical branches, both giving ActivityReserve.
            case 38:
                observable = model.fetchObjectDirect(params, ActivityReserve.class);
                break;
            case 39:
                observable = model.fetchObjectDirect(params, ActivityReserve.class);
                break;
            case 40:
                observable = model.fetchObjectDirect(params, TogetherGroupInfoBean.class);
                break;
            // The only entity in this switch that comes from the mine package instead of the
            // shopping package.
            case 41:
                observable = model.fetchObjectDirect(params, ValidUserCouponBean.class);
                break;
            case 43:
                observable = model.fetchObjectDirect(params, StartGroupCheck.class);
                break;
            case 44:
                observable = model.fetchObjectDirect(params, UpdateOrderStatusBean.class);
                break;

        }
        // There is no default case, so an unlisted id returns the null set when observable was
        // declared.
        return observable;
    }

    /**
     * Returns null for every params value, so no CacheMode is chosen here.
     */
    @Override
    protected CacheMode getCacheStatus(RequestParams params) {
        return null;
    }

    /**
     * The JVM initialises this holder, and with it the repository, only when getInstance first
     * reads INSTANCE; class initialisation also makes that single creation thread-safe.
     */
    private static class SingletonHolder {
        private static final ShoppingRepository INSTANCE = new ShoppingRepository();
    }

}

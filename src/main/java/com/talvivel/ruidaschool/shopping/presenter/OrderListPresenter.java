/*
 * Backs the order list screen. loadOrders fetches one page of orders, and showCancelDialog asks
 * for confirmation before updateOrder sends a cancel or a delete. While the update runs, its
 * observer shows a blocking dialog. When the server confirms the change, it reloads the list from
 * page 1 and picks the success message from editType.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import android.text.TextUtils;
import android.view.ViewGroup;

import io.reactivex.Observer;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderListBean;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderBean;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.talvivel.ruidaschool.shopping.view.MyOrderListView;
import com.talvivel.ruidaschool.shopping.widget.ConfirmPopWindowHelper;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListPresenter extends BasePresenter<ShoppingRepository, MyOrderListView> {

    /**
     * Supplies the model as the ShoppingRepository singleton, the same object that getRepository
     * returns.
     */
    @Override
    public BaseModel createModel() {
        return getRepository();
    }

    public ShoppingRepository getRepository() {
        return ShoppingRepository.getInstance();
    }

    //加载订单列表
    public void loadOrders(String pageNum, String pageSize) {
        // Offline, the list goes straight to showError and no request is made.
        if (!NetworkSettings.isConnected()) {
            view.showError("请连接网络");
            return;
        }

        // pageNum and pageSize go to the API as strings. The presenter neither validates nor
        // stores them, so the paging position lives with the caller.
        model.request(ShoppingApi.getAppV2OrderList(pageNum, pageSize)).subscribe(createOrderListObserver());
    }

    private Observer<MyOrderListBean> createOrderListObserver() {
        return new Observer<MyOrderListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(MyOrderListBean myOrderListBean) {
                handleOrderList(myOrderListBean);
            }

            private void handleOrderList(MyOrderListBean result) {
                view.hideLoading();
                if (result.getCode() != 1) {
                    view.showError(result.getMsg());
                    return;
                }

                // The result list goes to showOrders as it is, even when null or empty, so the
                // view decides how an empty page looks.
                List<MyOrderListBean.ResultBean> orderList = result.getResult();
                view.showOrders(orderList);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    //弹出确认操作框
    public void showCancelDialog(ViewGroup parent, final String orderID, final String payStatus, final String orderStatus, String msg) {
        // Only the confirm button calls updateOrder, and cancel does nothing. The orderStatus
        // argument becomes updateOrder's editType, which picks the success message later.
        ConfirmPopWindowHelper.getInstance().showCashierDeskPop(parent, context, "提示", msg, "取消", "确定", new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                updateOrder(orderID, payStatus, orderStatus);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //取消订单  删除订单
    public void updateOrder(String orderID, String payStatus, final String editType) {
        // editType is captured by the observer, so the same value that went to the server also
        // picks the message shown afterwards.
        model.request(ShoppingApi.updateAppV2Order(orderID, payStatus, editType))
                .subscribe(createUpdateOrderObserver(editType));
    }

    private Observer<UpdateOrderBean> createUpdateOrderObserver(String editType) {
        return new Observer<UpdateOrderBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                // showDialog is paired with dismissDialog in both handleUpdateOrder and onError.
                view.showDialog();
            }

            @Override
            public void onNext(UpdateOrderBean updateOrderBean) {
                handleUpdateOrder(updateOrderBean);
            }

            private void handleUpdateOrder(UpdateOrderBean result) {
                view.dismissDialog();
                // A code other than 1 shows the server's message and leaves the list as it is.
                if (result.getCode() != 1) {
                    view.showMessage(result.getMsg());
                    return;
                }

                // A code of 1 with a false result still counts as a failed change, and the list is
                // not reloaded.
                if (result.isResult()) {
                    // Reloads from page 1 rather than from the page the user was on.
                    view.reload(1);

                    // TextUtils.equals accepts null, so any other editType, null included, is
                    // reported as a deletion.
                    if (TextUtils.equals("1", editType)) {//判断是不是取消
                        view.showMessage("取消成功");
                    } else {
                        view.showMessage("删除成功");
                    }
                } else {
                    view.showMessage("订单修改失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dismissDialog();
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }
}

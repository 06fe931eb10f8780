/*
 * Drives the cashier screen: loadCashier fetches the order's register data for CashRegisterView,
 * createPaymentTypes builds the local payment choices, showHuaBeiPopup lets the user pick an
 * installment row, and createPayOrder submits the chosen payId for the order. Requests go through
 * the ShoppingRepository singleton. Each request observer passes its Disposable to addDisposable
 * and shows a progress indicator on subscribe, then hides it on a reply or an error. A server
 * reply counts as success only when its code is 1, and the view learns of each outcome through its
 * callbacks.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.CashRegisterBean;
import com.talvivel.ruidaschool.shopping.model.entity.CreatePayOrderInfo;
import com.talvivel.ruidaschool.shopping.model.entity.PaymentTypeInfo;
import com.talvivel.ruidaschool.shopping.view.CashRegisterView;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.talvivel.ruidaschool.shopping.adapter.CashierDeskPopViewAdapter;
import com.talvivel.ruidaschool.shopping.widget.ConfirmPopWindowHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class CashierPresenter extends BasePresenter<ShoppingRepository, CashRegisterView> {

    /**
     * The model used by every request method below is the ShoppingRepository singleton returned
     * here.
     */
    @Override
    public BaseModel createModel() {
        return getShoppingModel();
    }

    public ShoppingRepository getShoppingModel() {
        return ShoppingRepository.getInstance();
    }

    /**
     * Builds a new list on each call with three entries whose ids alipay, wxpay and hbfqpay_0 are
     * the values later passed to createPayOrder; only the first entry starts selected, so it is
     * the default choice.
     */
    public ArrayList<PaymentTypeInfo> createPaymentTypes() {
        ArrayList<PaymentTypeInfo> arrayList = new ArrayList<>();
        PaymentTypeInfo alipayType = new PaymentTypeInfo();
        alipayType.setPayId("alipay");
        alipayType.setPayName("支付宝");
        alipayType.setSelect(true);
        arrayList.add(alipayType);

        PaymentTypeInfo wechatPayType = new PaymentTypeInfo();
        wechatPayType.setPayId("wxpay");
        wechatPayType.setPayName("微信支付");
        wechatPayType.setSelect(false);
        arrayList.add(wechatPayType);


        PaymentTypeInfo huabeiType = new PaymentTypeInfo();
        huabeiType.setPayId("hbfqpay_0");
        huabeiType.setPayName("花呗");
        huabeiType.setSelect(false);
        arrayList.add(huabeiType);

        return arrayList;
    }

    /**
     * Shows the installment picker as a bottom popup over parent and reports the chosen row to the
     * view through onHbfqSelected. The caller's list is changed in place: a zero-installment row
     * may be inserted at its head and the select flags of its items are rewritten. arrayList must
     * hold at least one item, because get(0) is read first.
     */
    public void showHuaBeiPopup(ViewGroup parent, final ArrayList<CashRegisterBean.ResultBean.HbfqBean> arrayList,
                                String formatPrice,final CashRegisterBean.ResultBean.HbfqBean current) {
        //创建花呗分期的第一期--不分期
        if(arrayList.get(0).getFq()!=0) {
            // The inserted row has fq 0 and carries the full formatted price. Once it sits at
            // index 0, a second call with the same list finds fq 0 there and does not insert it
            // again.
            CashRegisterBean.ResultBean.HbfqBean hbfq = new CashRegisterBean.ResultBean.HbfqBean();
            hbfq.setDayMoney("不分期");
            hbfq.setFqMoney(formatPrice);
            hbfq.setFq(0);
            arrayList.add(0, hbfq);
        }

        View root = LayoutInflater.from(context).inflate(R.layout.cashier_desk_hua_bei_pop_layout, parent, false);
        ImageView close = root.findViewById(R.id.cashier_desk_pop_close_iv);
        RecyclerView recyclerView = root.findViewById(R.id.cashier_desk_pop_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(parent.getContext()));
        final CashierDeskPopViewAdapter adapter = new CashierDeskPopViewAdapter();
        recyclerView.setAdapter(adapter);

        final DLPopWindow popWindow = new DLPopWindow(root, 0);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // The screen is dimmed to alpha 0.5 when the popup opens, and the dismiss listener sets it
        // back to 1.0, so both closing paths (item tap and close button) undo the dimming.
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);
            }
        });

        // With no current choice, the last row is selected and reported; for rows with fq 0, 3, 6,
        // 12 that is the 12 row. Otherwise each row whose fq equals current.getFq() is selected
        // and reported, and the rest are cleared. If no row matches, nothing is selected and the
        // view is not notified.
        if(current==null){
            arrayList.get(arrayList.size()-1).setSelect(true);
            view.onHbfqSelected(arrayList.get(arrayList.size()-1));
        }else {
            for (int i=0;i<arrayList.size();i++){
                if(arrayList.get(i).getFq()==current.getFq()){
                    arrayList.get(i).setSelect(true);
                    view.onHbfqSelected(arrayList.get(i));
                }else {
                    arrayList.get(i).setSelect(false);
                }
            }
        }

        // The items reach the adapter after their flags are set, so the first drawing already
        // marks the chosen row.
        adapter.setItems(arrayList);
        // On a tap the view is notified first, then all flags are cleared so that only the tapped
        // row ends up selected, and then the popup closes.
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                view.onHbfqSelected(arrayList.get(position));
                for (int i=0;i<arrayList.size();i++){
                    arrayList.get(i).setSelect(false);
                }
                arrayList.get(position).setSelect(true);
                popWindow.dismiss();
            }
        });


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    /**
     * payId is captured by the observer so that onPayOrderCreated can tell the view which payment
     * choice the returned result belongs to.
     */
    public void createPayOrder(String orderCode,final String payId) {
        model.request(ShoppingApi.toPay(orderCode,payId))
                .subscribe(createPayOrderObserver(payId));

    }

    private Observer<CreatePayOrderInfo> createPayOrderObserver(final String payId) {
        return new Observer<CreatePayOrderInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showPayProgress();
            }

            @Override
            public void onNext(CreatePayOrderInfo createPayOrderInfo) {
                handlePayOrder(createPayOrderInfo, payId);
            }

            @Override
            public void onError(Throwable e) {
                view.hidePayProgress();
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Progress is hidden before any check, so each branch leaves it hidden. A code other than 1
     * shows the server message. Code 1 with a null result shows the generic failure text and does
     * not call onPayOrderCreated.
     */
    private void handlePayOrder(CreatePayOrderInfo createPayOrderInfo, String payId) {
        view.hidePayProgress();
        if(createPayOrderInfo.getCode()!=1){
            view.showMessage(createPayOrderInfo.getMsg());
            return;
        }

        if(createPayOrderInfo.getResult()!=null){
            view.onPayOrderCreated(createPayOrderInfo.getResult(),payId);
        }else {
            view.showMessage("请求失败");
        }
    }

    /**
     * The loading indicator shown on subscribe is cleared either in handleCashier or in onError.
     */
    public void loadCashier(String orderId) {
        model.request(ShoppingApi.getCashRegister(orderId))
                .subscribe(createCashierObserver());
    }

    private Observer<CashRegisterBean> createCashierObserver() {
        return new Observer<CashRegisterBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();

            }

            @Override
            public void onNext(CashRegisterBean cashRegisterBean) {
                handleCashier(cashRegisterBean);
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

    /**
     * Code 1 with a result shows the register. Code 1 without a result shows the no-content error.
     * Any other code passes the server message to showError.
     */
    private void handleCashier(CashRegisterBean cashRegisterBean) {
        view.hideLoading();
        if(cashRegisterBean.getCode()==1){
            CashRegisterBean.ResultBean resultBean = cashRegisterBean.getResult();
            if(resultBean==null){
                view.showError("暂无内容");
                return;
            }
            view.showCashRegister(resultBean);
        }else {
            view.showError(cashRegisterBean.getMsg());
        }
    }

    /**
     * Confirming the exit sends the view to the order details; cancelling does nothing further in
     * this presenter.
     */
    public void showExitConfirm(ViewGroup parent){
        ConfirmPopWindowHelper.getInstance().showCashierDeskPop(parent, context, "提示", "确定退出支付吗？", "取消", "确定", new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                view.navigateToOrderDetails();
            }
            @Override
            public void onCancel() {

            }
        });
    }


}

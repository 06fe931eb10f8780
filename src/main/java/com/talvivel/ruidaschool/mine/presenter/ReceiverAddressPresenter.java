/*
 * Handles the receiver-address screen: it loads the address list, asks for confirmation before a
 * delete, and sends the delete request. Both requests return silently when offline. The
 * confirmation popup dims the host window while it is shown. Its confirm button calls
 * deleteAddress and then dismisses, and the delete result arrives later through
 * createDeleteObserver and handleDelete. A failed address load leaves the view untouched, while
 * delete failures are shown as messages.
 */
package com.talvivel.ruidaschool.mine.presenter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.reactivex.Observer;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.mine.model.entity.ReceiverAddressBean;
import com.talvivel.ruidaschool.mine.view.ReceiverAddressView;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.disposables.Disposable;

/**
 * 收货地址 p层
 */

public class ReceiverAddressPresenter extends BasePresenter<MineDataLoader, ReceiverAddressView> {
    @Override
    public BaseModel createModel() {
        // Delegates to getModel, so model is the loader from MineDataLoader.getInstance().
        return getModel();
    }

    public MineDataLoader getModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * 接口 ： 获取收货地址列表
     */
    public void loadAddresses() {
        // Offline returns with no request and no view call.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        model.request(MineApi.getUserAddress())
                .subscribe(createAddressObserver());
    }

    private Observer<ReceiverAddressBean> createAddressObserver() {
        return new Observer<ReceiverAddressBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(ReceiverAddressBean receiverAddressBean) {
                handleAddress(receiverAddressBean);
            }

            // A failed address load makes no view call.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private void handleAddress(ReceiverAddressBean receiverAddressBean) {
        // A null response is ignored, a non-1 code shows its msg as a toast, and only code 1
        // reaches showReceiverAddress.
        if (receiverAddressBean == null) {
            return;
        }else if (receiverAddressBean.getCode() != 1) {
            view.showToastMessage(receiverAddressBean.getMsg());
        } else {
            view.showReceiverAddress(receiverAddressBean);
        }
    }

    // 删除地址弹窗提示
    public void showDeleteAddressPopup(ViewGroup parent, String id) {
        // Inflated against parent for layout params but not attached, because the view is handed
        // to the popup window below.
        View deletePop = LayoutInflater.from(context).inflate(R.layout.delete_address_pop_layout, parent, false);
        TextView title = deletePop.findViewById(R.id.tv_address_commit_success);
        TextView tv_address_success_explain = deletePop.findViewById(R.id.tv_address_success_explain);
        TextView cancel = deletePop.findViewById(R.id.tv_delete_cancel);
        TextView confirm = deletePop.findViewById(R.id.tv_delete_confirm);
        // All visible texts are set from string resources here, overriding whatever the layout
        // holds.
        title.setText(getString(R.string.delete_address));
        tv_address_success_explain.setText(getString(R.string.confirm_delete_address));
        confirm.setText(getString(R.string.delete_confirm));
        final DLPopWindow mDlPopWindow = new DLPopWindow(deletePop, true, 310);
        mDlPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Dims the host window to half alpha while the popup is up. The dismiss listener below
        // restores full alpha, so any dismissal, by a button or otherwise, brightens it again.
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        mDlPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1f);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses, which in turn restores window alpha through the dismiss
                // listener.
                mDlPopWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request starts before the popup closes. Its result arrives
                // asynchronously through createDeleteObserver, independent of the popup.
                deleteAddress(id);
                mDlPopWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 接口： 删除地址
     * @param id
     */

    public void deleteAddress(String id) {
        // Offline returns without sending the delete and without telling the view.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        model.request(MineApi.deleteUserAddress(id))
                .subscribe(createDeleteObserver());
    }

    private Observer<BaseBean> createDeleteObserver(){
        return new Observer<BaseBean>(){

            @Override
            public void onSubscribe(Disposable d) {
                // Registers the delete subscription with the base presenter.
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleDelete(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable falls back to a fixed delete-failure text.
                view.showMessage(e == null ? "删除地址失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private void handleDelete(BaseBean baseBean) {
        // A null response is ignored, a non-1 code shows its msg, and only code 1 reaches
        // showResult.
        if (baseBean == null){
            return;
        }else if (baseBean.getCode()!=1){
            view.showMessage(baseBean.getMsg());
        }else {
            view.showResult(baseBean);
        }
    }
}

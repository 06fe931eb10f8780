/*
 * Drives the delivery-address screens: it requests the address list, sends add, update and delete
 * requests through MineDataLoader, and builds the delete-confirmation popup. Each public request
 * method first checks NetworkSettings.isConnected() and returns silently when offline, so the view
 * gets no callback in that case. Replies come back through RxJava observers that pass their
 * Disposable to addDisposable and then decide what reaches the LocationView from the response
 * code, where 1 means success. The add, update and delete requests share one observer, so the view
 * gets the same showResult or showMessage calls for all three and cannot tell them apart from the
 * callback alone.
 */
package com.talvivel.ruidaschool.mine.presenter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.mine.model.entity.GetLocationInfo;
import com.talvivel.ruidaschool.mine.view.LocationView;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * des:我的收货地址相关接口管理类
 */
public class AddressPresenter extends BasePresenter<MineDataLoader, LocationView> {
    /**
     * Returns the shared MineDataLoader instance, so every presenter in this package talks to the
     * same loader; the requests below use model as a MineDataLoader and depend on this.
     */
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public MineDataLoader getModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * 获取收货地址列表数据
     */
    public void loadLocationInfo() {
        // An offline call ends here with no message to the view, so the screen keeps whatever list
        // it already shows.
        if(!NetworkSettings.isConnected()){
            return;

        }
        // subscribe is what starts the request, and a new observer is built for each call, so
        // overlapping loads each deliver their own reply.
        model.request(MineApi.getProvinceList()).subscribe(locationObserver());

    }

    /**
     * des:获取收货地址回调
     */
    private Observer<GetLocationInfo> locationObserver() {
        return new Observer<GetLocationInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription goes to addDisposable so it is tracked with the presenter's
                // other requests.
                addDisposable(d);
            }

            @Override
            public void onNext(GetLocationInfo locationInfo) {
                // A null body, a code other than 1, a null list or an empty list all end without
                // any view call, so showLocations is only reached with at least one entry.
                if (locationInfo == null) {
                    return;
                }
                if (locationInfo.getCode() != 1) {
                    return;
                }
                List<GetLocationInfo.ResultBean> result = locationInfo.getResult();
                if (result == null) {
                    return;
                }
                if (result != null && result.size() != 0) {
                    view.showLocations(result);
                }
            }

            // Errors produce no view call, so a failed load looks the same to the user as an empty
            // address book.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 新增收货地址数据请求
     */
    public void addAddress(String name, String phone, String province, String city, String area, String detailAddress, String postCode) {
        if(!NetworkSettings.isConnected()){
            return;

        }
        // All seven fields are passed as given; no empty or format check happens here, so any
        // validation is left to the caller or the server.
        model.request(MineApi.addUserAddress(name,phone,province,city,area,detailAddress,postCode)).subscribe(addressObserver());
    }

    /**
     * des:新增收货地址请求观察者
     */
    private Observer<BaseBean> addressObserver() {
        // Shared by addAddress, deleteAddress and updateAddress; each request builds its own
        // instance, so their subscriptions stay separate.
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean == null) {
                    return;
                }
                // Any code other than 1 shows the server's msg text; for example a reply with code
                // 0 goes to showMessage and never reaches showResult.
                if (baseBean.getCode() != 1) {
                    view.showMessage(baseBean.getMsg());
                    return;
                }
                view.showResult(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures surface as the exception's message, which can be null for
                // exceptions created without one.
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * des:删除收货地址dialog
     */
    public void showDeleteAddressDialog(RelativeLayout rlAddAddress, String id) {
        // Inflating against rlAddAddress without attaching lets the root's layout parameters
        // resolve against that parent, while the popup rather than the layout hosts the view.
        View deleteAddressView = LayoutInflater.from(context).inflate(R.layout.delete_address_pop_layout, rlAddAddress, false);
        TextView tvAddressCommitSuccess = deleteAddressView.findViewById(R.id.tv_address_commit_success);
        TextView tvAddressSuccessExplain = deleteAddressView.findViewById(R.id.tv_address_success_explain);
        TextView tvDeleteCancel = deleteAddressView.findViewById(R.id.tv_delete_cancel);
        TextView tvDeleteConfirm= deleteAddressView.findViewById(R.id.tv_delete_confirm);

        // Title, explanation and confirm label come from string resources; the cancel label keeps
        // whatever text the layout defines.
        tvAddressCommitSuccess.setText(getString(R.string.delete_address));
        tvAddressSuccessExplain.setText(getString(R.string.confirm_delete_address));
        tvDeleteConfirm.setText(getString(R.string.delete_confirm));

        DLPopWindow deleteAddressPop = new DLPopWindow(deleteAddressView,true,310);
        deleteAddressPop.showAtLocation(rlAddAddress, Gravity.CENTER, 0, 0);
        // The window behind is dimmed to half opacity; the dismiss listener below sets it back to
        // 1, so any dismissal of the popup, including the cancel button, undoes the dimming.
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        deleteAddressPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1f);
            }
        });

        tvDeleteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAddressPop.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvDeleteConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes to deleteAddress, whose reply reaches the view through
                // addressObserver exactly like an add or update.
                deleteAddress(id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * des:删除收货地址请求
     */
    public void deleteAddress(String id) {
        if(!NetworkSettings.isConnected()){
            return;

        }
        model.request(MineApi.deleteUserAddress(id)).subscribe(addressObserver());
    }

    /*
     * des:编辑地址请求
     */
    public void updateAddress(String id,String name, String phone, String province, String city, String area, String detailAddress, String postCode) {
        if(!NetworkSettings.isConnected()){
            return;
        }
        model.request(MineApi.updateUserAddress(id,name,phone,province,city,area,detailAddress,postCode)).subscribe(addressObserver());
    }
}

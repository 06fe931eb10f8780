/*
 * Shows a bottom sheet with a parcel's carrier, tracking number, receiver details and trace list,
 * loaded from the server as soon as the dialog is built. setArgs must supply the tracking code and
 * shop type before creation, because onCreateDialog calls initViews, which ends by calling
 * loadLogistics. Both values are saved and restored across recreation. The reply reaches
 * handleLogistics. It either shows the error view, or passes the result to showLogistics, which
 * fills the header views and hands the traces to traceAdapter. The loading and error views are
 * toggled around this flow.
 */
package com.talvivel.ruidaschool.shopping.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.adapter.LogisticsDetailsDialogRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.LogisticsInfo;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * <pre>
 *     desc  : 物流信息底部对话框
 * </pre>
 */

public class LogisticsDetailsBottomDialog extends BottomSheetDialogFragment {
    /**
     * Captured in onCreate and used for inflation, toasts, image loading and the clipboard.
     */
    private Context context;

    /**
     * These header fields are found in initViews and written only in showLogistics, so
     * showLogistics depends on initViews having run.
     */
    private ImageView expressLogoIv;
    private TextView copyExpressNumberTv;
    private TextView expressTypeTv;
    private TextView expressNumberTv;
    private TextView receivingAddressTv;
    private TextView receivingNameAndPhoneTv;
    private RelativeLayout expressLayout;
    /**
     * Receives the traces. It is wrapped in an LRecyclerViewAdapter so a header and footer can sit
     * around its rows.
     */
    private LogisticsDetailsDialogRecyclerAdapter traceAdapter;

    /**
     * Shown when a request is subscribed. Hidden on error, on a bad code, on a null result and
     * after a good result.
     */
    private RelativeLayout loadingView;
    /**
     * Shown with a message when the server code is not 1 or the result is null, and hidden after a
     * good result.
     */
    private LocalErrorView localErrorView;

    /**
     * Both are set through setArgs. They must be present before the dialog is created, because
     * initViews starts loading at once.
     */
    private String logisticCode;
    private String shopType;

    /**
     * Restores the two request arguments under the keys "orID" and "sOID". The keys must match
     * onSaveInstanceState, or a recreated dialog loads with null arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);
        context = getContext();
        if (savedInstanceState != null) {
            logisticCode = savedInstanceState.getString("orID");
            shopType = savedInstanceState.getString("sOID");
        }
    }

    /**
     * Writes the tracking code and shop type so onCreate can read them back when the fragment is
     * recreated.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orID", logisticCode);
        outState.putString("sOID", shopType);
    }

    /**
     * The inflated layout becomes the dialog content. initViews runs here, which also starts the
     * network load.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.logistics_details_bottom_dialog_layout, null);
        dialog.setContentView(dialogView);
        initViews(dialogView);
        return dialog;
    }


    @SuppressLint("InflateParams")
    private void initViews(View view) {
        RelativeLayout mRootView = view.findViewById(R.id.logistics_details_bottom_dialog_rootView);
        ImageView mCloseIv = view.findViewById(R.id.logistics_details_bottom_dialog_close_iv);
        LRecyclerView mRecyclerView = view.findViewById(R.id.logistics_details_bottom_dialog_recyclerView);
        //recyclerView
        mRecyclerView.setLayoutManager(new DLLinearLayoutManager(context));
        traceAdapter = new LogisticsDetailsDialogRecyclerAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(traceAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        // Refresh and load-more are both off, so the list shows only what a single loadLogistics
        // call returns.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        // mRootView is passed as parent with attachToRoot false, so the header gets layout
        // parameters without being added to the root; the adapter adds it instead.
        View headView = LayoutInflater.from(context).inflate(R.layout.layout_logistics_details_recycler_header_view, mRootView, false);
        expressLayout = headView.findViewById(R.id.logistics_details_adapter_express_layout);
        expressLogoIv = headView.findViewById(R.id.logistics_details_adapter_express_log_iv);
        copyExpressNumberTv = headView.findViewById(R.id.logistics_details_adapter_copy_express_number_tv);
        expressTypeTv = headView.findViewById(R.id.logistics_details_adapter_express_type_tv);
        expressNumberTv = headView.findViewById(R.id.logistics_details_adapter_express_number_tv);
        receivingAddressTv = headView.findViewById(R.id.logistics_details_adapter_receiving_address_tv);
        receivingNameAndPhoneTv = headView.findViewById(R.id.logistics_details_adapter_receiving_name_and_phone_tv);
        // The header holds the carrier, tracking number and receiver fields. Trace rows come from
        // traceAdapter.
        lRecyclerViewAdapter.addHeaderView(headView);
        // An empty footer layout is added after the trace rows.
        @SuppressLint("InflateParams") View footView = LayoutInflater.from(context).inflate(R.layout.home_page_empty_footview_layout, mRootView, false);
        lRecyclerViewAdapter.addFooterView(footView);
        // The loading and error views come from the dialog layout, not from the header.
        loadingView = view.findViewById(R.id.logistics_details_bottom_dialog_loadingView);
        localErrorView = view.findViewById(R.id.logistics_details_bottom_dialog_localErrorView);
        //close
        mCloseIv.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //load
        loadLogistics();
    }

    /**
     * Stores the arguments only. Calling it after the dialog is built does not reload, since
     * initViews calls loadLogistics once.
     */
    public void setArgs(String logisticCode, String shopType) {
        this.logisticCode = logisticCode;
        this.shopType = shopType;
    }

    /**
     * 加载物流
     */
    public void loadLogistics() {
        // With no connection, a toast is shown and nothing else changes: the loading view never
        // appears and the error view stays as it was.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }
        ShoppingRepository.getInstance().request(ShoppingApi.getLogisticsInfoV2(logisticCode, shopType))
                .subscribe(createLogisticsObserver());
    }

    /**
     * Observer for one logistics request. Subscribing shows the loading view, a reply goes to
     * handleLogistics, and onComplete does nothing.
     */
    private Observer<LogisticsInfo> createLogisticsObserver() {
        return new Observer<LogisticsInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(LogisticsInfo logisticsInfo) {
                handleLogistics(logisticsInfo);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only hides the loading view. The error view is not shown.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
            }

            private void handleLogistics(LogisticsInfo logisticsInfo) {
                // A code other than 1 shows the server message in the error view, and a code of 1
                // with no result shows the no-data message. Both hide the loading view first.
                if (logisticsInfo.getCode() != 1) {
                    loadingView.setVisibility(View.GONE);
                    localErrorView.showError(logisticsInfo.getMsg(), false, "", null);
                    localErrorView.setViewVisibility(View.VISIBLE);
                    return;
                }
                LogisticsInfo.ResultBean result = logisticsInfo.getResult();
                if (result == null) {
                    loadingView.setVisibility(View.GONE);
                    localErrorView.showError("暂无数据", false, "", null);
                    localErrorView.setViewVisibility(View.VISIBLE);
                    return;
                }
                // The header and list are filled before the error and loading views are hidden.
                showLogistics(result);
                localErrorView.setViewVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            }
        };
    }

    /**
     * 显示数据
     *
     * @param logisticsInfoResultBean 数据
     */
    public void showLogistics(LogisticsInfo.ResultBean logisticsInfoResultBean) {
        // An empty tracking code hides the carrier block. Nothing here makes it visible again, and
        // the text fields below are still set.
        if (TextUtils.isEmpty(logisticsInfoResultBean.getLogisticCode())) {
            expressLayout.setVisibility(View.GONE);
        }
        expressTypeTv.setText(logisticsInfoResultBean.getShipperName());
        expressNumberTv.setText(logisticsInfoResultBean.getLogisticCode());
        GlideUtil.loadCircleImage(context, expressLogoIv, logisticsInfoResultBean.getShipperIcon(), R.drawable.study_a0a0a0_circle_shape);
        // An empty receiver address shows a fixed notice. Otherwise the address is prefixed with a
        // label through StringBuilderUtil.
        if (TextUtils.isEmpty(logisticsInfoResultBean.getReceiverAddress())) {
            receivingAddressTv.setText("当前使用您在网店下单提交的地址进行发货，可到下单的网店APP中查询");
        } else {
            String address = StringBuilderUtil.getBuilder()
                    .appendStr("[收货地址] ")
                    .appendStr(logisticsInfoResultBean.getReceiverAddress())
                    .build();
            receivingAddressTv.setText(address);
        }
        String maskedPhone;
        // A delivery phone that is empty or shorter than 6 characters gives an empty masked part.
        // Longer numbers go to replaceRange with indexes 3 and 7 and four asterisks. Example: an
        // 11-digit number is passed on, while a 5-digit one becomes an empty string.
        if (TextUtils.isEmpty(logisticsInfoResultBean.getDeliveryManTel()) || logisticsInfoResultBean.getDeliveryManTel().length() < 6)
            maskedPhone = "";
        else
            maskedPhone = CommonUtil.replaceRange(logisticsInfoResultBean.getDeliveryManTel(), 3, 7, "****");
        String phoneAndName;
        // A name that is empty or one character long is appended unchanged after the masked phone
        // and a space. A longer name goes to replaceRange with indexes 1 and 2 and one asterisk.
        // Example: an empty phone and a one-character name give a space followed by that name.
        if (TextUtils.isEmpty(logisticsInfoResultBean.getDeliveryMan()) || logisticsInfoResultBean.getDeliveryMan().length() < 2)
            phoneAndName = StringBuilderUtil.getBuilder().appendStr(maskedPhone).appendStr(" ").appendStr(logisticsInfoResultBean.getDeliveryMan()).build();
        else
            phoneAndName = StringBuilderUtil.getBuilder().appendStr(maskedPhone).appendStr(" ").appendStr(CommonUtil.replaceRange(logisticsInfoResultBean.getDeliveryMan(), 1, 2, "*")).build();
        receivingNameAndPhoneTv.setText(phoneAndName);
        // The traces go to traceAdapter and are shown between the header and the footer.
        traceAdapter.setItems(logisticsInfoResultBean.getTraces());

        // The listener is set again on each call and copies the code from this result, so the
        // latest result's tracking code is the one copied.
        copyExpressNumberTv.setOnClickListener(v -> {
            CommonUtil.copyToClipboard(logisticsInfoResultBean.getLogisticCode(), context);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Each lifecycle override below calls super first and then reports the event to
     * FragmentTrackHelper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}

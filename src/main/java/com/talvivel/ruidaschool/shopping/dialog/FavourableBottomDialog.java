/*
 * Shows a bottom sheet listing an activity's discounts and coupons. A logged-in user can receive a
 * coupon, or open the products that fit a coupon already held. The caller must pass the activity
 * and product id through setActivityData before the dialog is created, because onCreateDialog
 * calls initViews, which reads activityBean at once. A tap on an unheld coupon goes through
 * receiveCoupon to a network request. On success, that request's observer marks the row as held
 * and refreshes it. The click handler and the result handler both index couponList by adapter
 * position.
 */
package com.talvivel.ruidaschool.shopping.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.activity.AvailableProductsActivity;
import com.talvivel.ruidaschool.shopping.adapter.FavourableDialogAdapter;
import com.talvivel.ruidaschool.shopping.adapter.FavourableDialogCouponRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.AvailableProductUseParam;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;
import com.talvivel.ruidaschool.shopping.model.entity.ReceiveCouponBean;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * <pre>
 *     desc  : 优惠底部对话框
 * </pre>
 */

public class FavourableBottomDialog extends BottomSheetDialogFragment {
    /**
     * Captured in onCreate and used for login, toasts, the loading dialog and starting activities.
     * It is null if read before onCreate.
     */
    private Context context;

    private ImageView closeIv;
    /**
     * Filled once with activityBean's subtract list. It has no click handling.
     */
    private FavourableDialogAdapter favourableAdapter;
    /**
     * Shows the coupon rows and takes notifyItemChanged after a coupon is received. The result
     * handler checks it for null before refreshing.
     */
    private FavourableDialogCouponRecyclerAdapter couponAdapter;

    /**
     * Supplied by setActivityData and read only in initViews. Its subtract list and coupon list
     * are all the data this dialog shows.
     */
    private ProductDetailBean.ResultBean.ActivityBean activityBean;//活动
    /**
     * Sent as the product id with every receive request.
     */
    private String productId;//产品ID
    /**
     * Taken from activityBean when the dialog is built. Clicks and receive results index into it by adapter
     * position, so it must stay aligned with the rows couponAdapter shows.
     */
    private List<ProductDetailBean.ResultBean.ActivityBean.CouponListBean> couponList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);
        context = getContext();
    }

    /**
     * Builds the base sheet dialog and sets the inflated layout as its content. Views are wired
     * here, inside onCreateDialog, so setActivityData has to have run by this point.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.favourable_bottom_dialog_layout, null);
        dialog.setContentView(dialogView);
        initViews(dialogView);
        return dialog;
    }

    private void initViews(View view) {
        closeIv = view.findViewById(R.id.favourable_bottom_dialog_close_iv);
        RecyclerView mFavRecyclerView = view.findViewById(R.id.favourable_bottom_dialog_fav_recyclerView);
        RecyclerView mReceiveRecyclerView = view.findViewById(R.id.favourable_bottom_dialog_receive_coupon_recyclerView);
        TextView mReceiveTypeTv = view.findViewById(R.id.favourable_bottom_dialog_receive_coupon_type_tv);
        TextView mFavTypeTv = view.findViewById(R.id.favourable_bottom_dialog_fav_type_tv);
        //优惠
        mFavRecyclerView.setLayoutManager(new DLLinearLayoutManager(context));
        favourableAdapter = new FavourableDialogAdapter();
        mFavRecyclerView.setAdapter(favourableAdapter);
        //可领取券
        mReceiveRecyclerView.setLayoutManager(new DLLinearLayoutManager(context));
        couponAdapter = new FavourableDialogCouponRecyclerAdapter();
        mReceiveRecyclerView.setAdapter(couponAdapter);

        /*优惠*/
        favourableAdapter.setSubtractItems(activityBean.getSubtractList());
        /*领取券*/
        couponList = activityBean.getCouponList();
        // couponList keeps the list given to the adapter. handleReceive edits entries of
        // couponList and then notifies that row so the adapter redraws it.
        couponAdapter.setCoupons(couponList);

        /*优惠*/
        if (activityBean.getSubtractList() != null && activityBean.getSubtractList().size() != 0)
            mFavTypeTv.setVisibility(View.VISIBLE);
        else
            mFavTypeTv.setVisibility(View.GONE);
        /*领取券*/
        if (couponList != null && couponList.size() != 0)
            mReceiveTypeTv.setVisibility(View.VISIBLE);
        else
            mReceiveTypeTv.setVisibility(View.GONE);

        // The sheet is dismissed before the click is reported to the tracking helper.
        closeIv.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //领取递券
        couponAdapter.setItemClickListener(new OnItemClickListener() {
            // A logged-out user is sent to one-key login and the tap is dropped, so after logging
            // in the coupon must be tapped again.
            @Override
            public void onItemClick(View v, int position) {
                //判断登录
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                // Guards against a position that no longer exists in couponList. A null entry is ignored.
                if (couponList != null && couponList.size() > position) {
                    ProductDetailBean.ResultBean.ActivityBean.CouponListBean couponListBean = couponList.get(position);
                    if (couponListBean == null)
                        return;
                    int isCoupon = couponListBean.getIsCoupon();
                    // isCoupon 1 marks a coupon the user already has, so the tap opens the
                    // products it fits; any other value requests the coupon. Example: a row with
                    // isCoupon 0 calls receiveCoupon. After a successful reply, handleReceive sets
                    // it to 1, so the next tap on that row opens AvailableProductsActivity instead
                    // of requesting again.
                    if (isCoupon == 1) {
                        //前往使用
                        AvailableProductUseParam useParam = new AvailableProductUseParam();
                        // The coupon's threshold, discount, product type, id and fit flags are
                        // copied into the parameter object. The id, type and flags are turned into
                        // text with String.valueOf before being set.
                        useParam.setFromType(4);
                        useParam.setFullMoney(couponListBean.getFullMoney());
                        useParam.setSubtractMoney(couponListBean.getSubtractMoney());
                        useParam.setFitProductType(String.valueOf(couponListBean.getFitProductType()));
                        useParam.setCouponID(String.valueOf(couponListBean.getCouponID()));
                        useParam.setIsFitMs(String.valueOf(couponListBean.getIsFitMs()));
                        useParam.setIsFitTs(String.valueOf(couponListBean.getIsFitTs()));
                        useParam.setIsFitWs(String.valueOf(couponListBean.getIsFitWs()));
                        AvailableProductsActivity.start(context, useParam);
                    } else {
                        //领取
                        receiveCoupon(String.valueOf(couponListBean.getCouponID()), productId, position);
                    }
                }
            }
        });
    }

    /**
     * @param activityBean 活动
     * @param productID    产品ID
     */
    public void setActivityData(ProductDetailBean.ResultBean.ActivityBean activityBean, String productID) {
        // Only stores the values. It does not change a dialog whose views are already built, so it
        // must be called before the dialog is shown.
        this.activityBean = activityBean;
        this.productId = productID;
    }

    /**
     * 领取优惠券
     *
     * @param couponID 券ID
     * @param gID      产品ID
     * @param position position
     */
    public void receiveCoupon(String couponID, String gID, int position) {
        // Without a connection, the user gets a toast, and no request or loading dialog is
        // started.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }
        // The tapped position is carried into the observer so the reply updates the same row.
        ShoppingRepository.getInstance().request(ShoppingApi.receiveCoupon(couponID, gID))
                .subscribe(createReceiveObserver(position));
    }

    /**
     * Builds the observer for one receive request. The loading dialog opened on subscribe is
     * closed on error, or at the start of handling a reply; onComplete does nothing.
     */
    private Observer<ReceiveCouponBean> createReceiveObserver(int position) {
        return new Observer<ReceiveCouponBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                CommonUtil.showLoadingDialog(context);
            }

            @Override
            public void onNext(ReceiveCouponBean receiveCouponBean) {
                handleReceive(receiveCouponBean);
            }

            @Override
            public void onError(Throwable e) {
                CommonUtil.dismissLoadingDialog();
            }

            @Override
            public void onComplete() {
            }

            // Every reply closes the loading dialog first, so no early return below leaves it
            // open. A code other than 1 shows the server message. A code of 1 with no result shows
            // a retry toast. Only a code of 1 with a result changes the row.
            private void handleReceive(ReceiveCouponBean receiveCouponBean) {
                CommonUtil.dismissLoadingDialog();
                if (receiveCouponBean.getCode() != 1) {
                    ToastUtil.showToast(context, receiveCouponBean.getMsg());
                    return;
                }
                ReceiveCouponBean.Result result = receiveCouponBean.getResult();
                if (result == null) {
                    ToastUtil.showToast(context, "领取优惠券失败,请重试");
                    return;
                }
                // The bounds are checked again because couponList may have changed while the request was
                // running.
                if (couponList != null && couponList.size() > position) {
                    ProductDetailBean.ResultBean.ActivityBean.CouponListBean couponListBean = couponList.get(position);
                    if (couponListBean == null)
                        return;
                    // Marking the entry held and copying the reply's time label is what makes the
                    // next tap on this row open the product list. The success toast appears only
                    // when the row was found.
                    couponListBean.setIsCoupon(1);
                    couponListBean.setTimeLabel(result.getTimeLabel());
                    if (couponAdapter != null)
                        couponAdapter.notifyItemChanged(position);
                    ToastUtil.showToast(context, result.getToast());
                }
            }
        };
    }

    /**
     * Each lifecycle override here calls super first and then reports the same event to
     * FragmentTrackHelper for analytics.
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

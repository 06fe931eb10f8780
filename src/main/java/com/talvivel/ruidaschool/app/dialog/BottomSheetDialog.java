/*
 * Shows a course activity's name and its coupons in a bottom sheet, and lets the user claim a
 * coupon. The caller sets the activity with setActivity before the dialog is created.
 * onCreateDialog inflates the layout, and initViews wires the views and requests the activity's
 * coupons. The response is kept in resultBeans and handed to the adapter; an item click looks up
 * the coupon ID by position in that same list, and after a claim response with code 1 the list is
 * requested again. Load problems appear in the local error view, while claim results appear as
 * toasts.
 */
package com.talvivel.ruidaschool.app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.BottomSheetDialogAdapter;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.ActivityCouponListBean;
import com.talvivel.ruidaschool.app.model.entity.CourseDetailBean;
import com.talvivel.ruidaschool.app.model.entity.ReceiveCouponInfo;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 课程活动对话框
 */
public class BottomSheetDialog extends BottomSheetDialogFragment {
    /**
     * Created with the fragment, so it is the same adapter that initViews binds to the
     * RecyclerView and that showCoupons fills; it exists before any view does.
     */
    private BottomSheetDialogAdapter adapter = new BottomSheetDialogAdapter();
    /**
     * Assigned in initViews; until then showError returns without doing anything.
     */
    private LocalErrorView localErrorView;
    private TextView tvActivityName;//活动名称
    /**
     * Read only when views are built or clicked, so setActivity must be called before the dialog
     * is created; if it is null, no coupons are requested and an error is shown instead.
     */
    private CourseDetailBean.ResultBean.ActivityBean activity;
    /**
     * Holds the latest coupon list from the server; item clicks index into it by adapter position,
     * so it must describe the same rows the adapter shows.
     */
    private List<ActivityCouponListBean.ResultBean> resultBeans;//优惠券列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before onCreateDialog builds
        // the dialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Inflated without a parent, because setContentView on the next line attaches it to the
        // dialog.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_sheet_activity_detail, null);
        dialog.setContentView(contentView);

        // Runs on every dialog creation, so each time the sheet is recreated the coupon request is
        // sent again.
        initViews(contentView);

        return dialog;
    }

    /**
     * 将优惠券数据装载到列表
     */
    public void showCoupons(List<ActivityCouponListBean.ResultBean> resultBeans) {
        if (adapter != null) {
            // The adapter gets the same list object stored in resultBeans, which keeps click
            // positions and rows in step.
            adapter.setCoupons(resultBeans);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示本地错误信息
     */
    public void showError(String msg) {
        if (localErrorView == null)
            return;

        // The error view is made visible before its message is set; the remaining arguments are
        // passed as false, an empty string and null.
        localErrorView.setViewVisibility(View.VISIBLE);
        localErrorView.showError(msg, false, "", null);
    }

    private void initViews(View contentView) {
        ImageView ivClose = contentView.findViewById(R.id.iv_activity_detail_close);//关闭
        tvActivityName = contentView.findViewById(R.id.tv_activity_detail_name);
        if (activity != null) {
            tvActivityName.setText(activity.getActivityName());
        }

        localErrorView = contentView.findViewById(R.id.sheet_activity_detail_local_error);

        RecyclerView rvActivityList = contentView.findViewById(R.id.activity_list);
        rvActivityList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvActivityList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 16dp of space on the left, top and right and none at the bottom,
                // so consecutive cards are 16dp apart; dp values are converted to pixels for the
                // current context.
                outRect.set(CommonUtil.dp2px(getContext(), 16.0F), CommonUtil.dp2px(getContext(), 16.0F), CommonUtil.dp2px(getContext(), 16.0F), 0);
            }
        });
        rvActivityList.setAdapter(adapter);

        // The coupon request uses the activity ID; with no activity, a fixed error message is
        // shown instead.
        if (activity != null) {
            loadCoupons(activity.getActivityID());
        } else {
            showError("当前活动数据有误");
        }

        // When there is no activity or no link, the activity_detail_right drawable is attached to
        // the name view.
        if (activity == null || TextUtils.isEmpty(activity.getUrl())) {
            CommonUtil.setDrawableByRes(getContext(), R.mipmap.activity_detail_right, 5, tvActivityName, 0);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvActivityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name opens the activity page only when a URL exists; the analytics click is
                // recorded either way.
                if (activity != null && !TextUtils.isEmpty(activity.getUrl())) {
                    CommonWebViewActivity.start(getContext(), activity.getUrl(), activity.getActivityName(), true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (adapter != null) {
            adapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Guards against clicks that come before the list loads or that refer to a
                    // position past the stored list, e.g. position 3 with 3 coupons shows a toast
                    // instead of claiming.
                    if (activity == null || resultBeans == null || resultBeans.size() <= position) {
                        ToastUtil.showToast(getContext(), "当前条目数据有误");
                        return;
                    }

                    //判断是否登录
                    boolean isLogin = PageExtra.isLogin();
                    // A logged-out user is sent to one-key login and the claim is not retried, so
                    // the user must tap again after logging in.
                    if (!isLogin) {
                        LoginManager.getInstance().startOneKeyLogin(getContext());
                        return;
                    }

                    receiveCoupon(activity.getActivityID(), resultBeans.get(position).getCouponID());
                }
            });
        }
    }

    public void setActivity(CourseDetailBean.ResultBean.ActivityBean activity) {
        this.activity = activity;
    }

    /**
     * 获取活动优惠券列表
     */
    public void loadCoupons(String activityId) {
        // Without a connection the error view is shown and no request is sent.
        if (!NetworkSettings.isConnected()) {
            showError("请连接网络");
            return;
        }

        DataRouter.getInstance()
                .request(ApiRequests.getActivityCoupon(activityId))
                .subscribe(couponsObserver());
    }

    private Observer<ActivityCouponListBean> couponsObserver() {
        return (new Observer<ActivityCouponListBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ActivityCouponListBean value) {
                handleCoupons(value);
            }

            private void handleCoupons(ActivityCouponListBean model) {
                // Code 1 means success; any other code shows the server's message in the error
                // view.
                if (model.getCode() != 1) {
                    showError(model.getMsg());
                    return;
                }

                // Stored before the emptiness check, so an empty reply also replaces the list that
                // item clicks read.
                resultBeans = model.getResult();
                if (resultBeans == null || resultBeans.size() == 0) {
                    showError("无可用优惠券");
                    return;
                }
                showCoupons(resultBeans);
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable falls back to a fixed failure text.
                showError(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 领取该优惠券
     */
    public void receiveCoupon(String activityId, String couponId) {
        // Offline claims report through a toast rather than the error view, leaving the coupon
        // list visible.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(getContext(), "请连接网络");
            return;
        }

        DataRouter.getInstance()
                .request(ApiRequests.receiveCoupon(activityId, couponId))
                .subscribe(receiveObserver());
    }

    private Observer<ReceiveCouponInfo> receiveObserver() {
        return (new Observer<ReceiveCouponInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ReceiveCouponInfo value) {
                handleReceive(value);
            }

            private void handleReceive(ReceiveCouponInfo model) {
                // Any code other than 1 shows the server message and skips the reload.
                int code = model.getCode();
                if (code != 1) {
                    ToastUtil.showToast(getContext(), model.getMsg());
                    return;
                }

                // Only the three known result values produce a toast; any other value shows
                // nothing, but the list is still reloaded.
                switch (model.getResult()) {
                    case "isReceive":
                        ToastUtil.showToast(getContext(), "恭喜!抢到了");
                        break;
                    case "alreadyReceive":
                        ToastUtil.showToast(getContext(), "您已领取");
                        break;
                    case "over":
                        ToastUtil.showToast(getContext(), "已抢光");
                        break;
                }

                //刷新该活动的优惠券列表
                loadCoupons(activity.getActivityID());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * This and the lifecycle overrides below first call the superclass and then report the event
     * to FragmentTrackHelper for page analytics.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}

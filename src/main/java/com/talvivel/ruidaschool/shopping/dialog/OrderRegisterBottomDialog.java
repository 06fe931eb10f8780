/*
 * Bottom sheet where the user picks one of seven sales channels, types an order number and
 * registers it with the server. initViews tags each channel TextView with a channel key, collects
 * them in channelTextViewList and preselects "tm". onClick keeps exactly one of them selected,
 * with only its check icon visible. The complete button runs submitIfValid, which reads the
 * selected tag and the typed code and hands them to submitRegister; that method checks
 * connectivity, sends the request through ShoppingRepository and lets the observer show a loading
 * dialog, report the result, and on success dismiss the sheet and post an OrderRegisterEventBean
 * on the EventBus under "order_register_success".
 */
package com.talvivel.ruidaschool.shopping.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.OrderRegisterEventBean;
import com.talvivel.ruidaschool.shopping.model.entity.OrderRegisterSuccess;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class OrderRegisterBottomDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Captured in onCreate and used by every toast and by the loading dialog shown during a
     * request.
     */
    private Context context;

    private EditText orderIdEditText;
    private TextView tmChannelTv;
    private TextView jdChannelTv;
    private TextView dyChannelTv;
    private TextView wbChannelTv;
    private TextView channelsTv;
    private TextView redBookTv;
    private TextView pddTv;
    private ImageView tmIcon;
    private ImageView jdIcon;
    private ImageView dyIcon;
    private ImageView wbIcon;
    private ImageView channelsIcon;
    private ImageView redBookIcon;
    private ImageView pddIcon;

    /**
     * Holds the seven channel TextViews in the order tm, jd, dy, wb, channels, red, pdd. onClick
     * clears selection through it, and submitIfValid reads the selected tag from it. A channel's
     * position here equals the open type handleSuccess assigns to it; for example, "wb" sits at
     * index 3 and maps to 3.
     */
    private ArrayList<TextView> channelTextViewList = new ArrayList<>();
    private ImageView[] channelImageViews;
    private TextView[] channelTextViews;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, so it belongs in onCreate rather than
        // onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_register_pop_window_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        ImageView closeIv = rootView.findViewById(R.id.order_register_pop_window_close_iv);
        tmChannelTv = rootView.findViewById(R.id.order_register_channel_tm_tv);
        tmIcon = rootView.findViewById(R.id.order_register_channel_tm_iv);
        // "tm" starts selected with its icon shown, so pressing complete without touching a
        // channel still submits "tm" instead of failing the channel check.
        tmIcon.setVisibility(View.VISIBLE);
        tmChannelTv.setSelected(true);
        // Each tag is the key sent to the server as orderChannel and matched by the switch in
        // handleSuccess; changing a tag means changing the matching case there too.
        tmChannelTv.setTag("tm");

        jdChannelTv = rootView.findViewById(R.id.order_register_channel_jd_tv);
        jdIcon = rootView.findViewById(R.id.order_register_channel_jd_iv);
        jdChannelTv.setTag("jd");

        dyChannelTv = rootView.findViewById(R.id.order_register_channel_dy_tv);
        dyIcon = rootView.findViewById(R.id.order_register_channel_dy_iv);
        dyChannelTv.setTag("dy");

        wbChannelTv = rootView.findViewById(R.id.order_register_channel_wb_tv);
        wbIcon = rootView.findViewById(R.id.order_register_channel_wb_iv);
        wbChannelTv.setTag("wb");

        channelsTv = rootView.findViewById(R.id.order_register_channel_channels_tv);
        channelsIcon = rootView.findViewById(R.id.order_register_channel_channels_iv);
        channelsTv.setTag("channels");

        redBookTv = rootView.findViewById(R.id.order_register_channel_red_book_tv);
        redBookIcon = rootView.findViewById(R.id.order_register_channel_red_book_iv);
        // The tag here is the short form "red", not the view's name, and that short form is what
        // the switch matches.
        redBookTv.setTag("red");

        pddTv = rootView.findViewById(R.id.order_register_channel_pdd_tv);
        pddIcon = rootView.findViewById(R.id.order_register_channel_pdd_iv);
        pddTv.setTag("pdd");

        // Added in this fixed order, which the open-type numbering in handleSuccess follows.
        channelTextViewList.add(tmChannelTv);
        channelTextViewList.add(jdChannelTv);
        channelTextViewList.add(dyChannelTv);
        channelTextViewList.add(wbChannelTv);
        channelTextViewList.add(channelsTv);
        channelTextViewList.add(redBookTv);
        channelTextViewList.add(pddTv);

        TextView completeTv = rootView.findViewById(R.id.order_register_pop_window_complete_tv);
        orderIdEditText = rootView.findViewById(R.id.order_register_pop_window_et);

        // All nine clickable views share this fragment as listener, and onClick tells them apart
        // by view id.
        closeIv.setOnClickListener(this);
        completeTv.setOnClickListener(this);
        tmChannelTv.setOnClickListener(this);
        jdChannelTv.setOnClickListener(this);
        dyChannelTv.setOnClickListener(this);
        wbChannelTv.setOnClickListener(this);
        channelsTv.setOnClickListener(this);
        redBookTv.setOnClickListener(this);
        pddTv.setOnClickListener(this);
    }

    /**
     * With no connection it returns at once with a toast, so no request is made and no loading
     * dialog appears. Otherwise the outcome reaches this dialog only through the observer built
     * below.
     */
    public void submitRegister(String orderChannel, String orderCode) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }
        ShoppingRepository.getInstance()
                .request(ShoppingApi.registerThirdOrder(orderChannel, orderCode))
                .subscribe(createRegisterObserver(orderChannel, orderCode));
    }

    /**
     * The anonymous Observer is raw, so onNext receives Object and casts it to
     * OrderRegisterSuccess. The channel and code are captured as finals for use in handleSuccess.
     */
    private Observer<OrderRegisterSuccess> createRegisterObserver(final String orderChannel, final String orderCode) {
        return new Observer() {

            @Override
            public void onSubscribe(Disposable disposable) {
                // Shown when the subscription starts; handleSuccess and onError are the two places
                // that dismiss it.
                CommonUtil.showLoadingDialog(context);
            }

            @Override
            public void onNext(Object orderRegisterSuccess) {
                handleSuccess((OrderRegisterSuccess)orderRegisterSuccess);
            }

            // A code of 1 is the only success path: toast, close the sheet, then build and post
            // the event. Any other code leaves the sheet open and shows the server's message, so
            // the user can change the input and press complete again.
            public void handleSuccess(OrderRegisterSuccess orderRegisterSuccess) {
                CommonUtil.dismissLoadingDialog();
                int code = orderRegisterSuccess.getCode();
                if (code == 1) {
                    ToastUtil.showToast(context, "登记成功");
                    dismiss();
                    OrderRegisterEventBean bean = new OrderRegisterEventBean();
                    // The bean carries the response's result as its open value and the order code
                    // the user typed, not a code from the response.
                    bean.setOpen(orderRegisterSuccess.getResult());
                    bean.setOrderIdCode(orderCode);
                    // 渠道标识转换为开通类型，未知渠道按天猫处理
                    switch (orderChannel) {
                        case "tm":
                        default:
                            bean.setOpenType(0);
                            break;
                        case "jd":
                            bean.setOpenType(1);
                            break;
                        case "dy":
                            bean.setOpenType(2);
                            break;
                        case "wb":
                            bean.setOpenType(3);
                            break;
                        case "channels":
                            bean.setOpenType(4);
                            break;
                        // Example: a user who picked the sixth channel sends "red", and the bean
                        // leaves here with open type 5.
                        case "red":
                            bean.setOpenType(5);
                            break;
                        case "pdd":
                            bean.setOpenType(6);
                            break;
                    }
                    // Subscribers only receive this bean if they listen with the same
                    // "order_register_success" tag.
                    EventBus.getDefault().post(bean, "order_register_success");
                } else {
                    ToastUtil.showToast(context, orderRegisterSuccess.getMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // The loading dialog is closed on failure too, and the exception's message is
                // shown while the sheet stays open for another try.
                CommonUtil.dismissLoadingDialog();
                ToastUtil.showToast(context, e.getMessage());
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Each channel case repeats the same three steps: deselect all seven TextViews, select the
        // tapped one, then show its icon and hide the other six. This keeps exactly one channel
        // selected, which submitIfValid relies on to pick a single tag.
        switch (v.getId()) {
            case R.id.order_register_pop_window_close_iv:
                dismiss();
                break;
            case R.id.order_register_channel_tm_tv:
                // Clearing every entry first drops the previous choice no matter which channel
                // held it.
                for (int i = 0; i < channelTextViewList.size(); i++) {
                    channelTextViewList.get(i).setSelected(false);
                }
                tmChannelTv.setSelected(true);
                tmIcon.setVisibility(View.VISIBLE);
                jdIcon.setVisibility(View.GONE);
                dyIcon.setVisibility(View.GONE);
                wbIcon.setVisibility(View.GONE);
                channelsIcon.setVisibility(View.GONE);
                redBookIcon.setVisibility(View.GONE);
                pddIcon.setVisibility(View.GONE);
                break;
            case R.id.order_register_channel_jd_tv:
                for (int i = 0; i < channelTextViewList.size(); i++) {
                    channelTextViewList.get(i).setSelected(false);
                }
                jdChannelTv.setSelected(true);
                tmIcon.setVisibility(View.GONE);
                jdIcon.setVisibility(View.VISIBLE);
                dyIcon.setVisibility(View.GONE);
                wbIcon.setVisibility(View.GONE);
                channelsIcon.setVisibility(View.GONE);
                redBookIcon.setVisibility(View.GONE);
                pddIcon.setVisibility(View.GONE);
                break;
            case R.id.order_register_channel_dy_tv:
                for (int i = 0; i < channelTextViewList.size(); i++) {
                    channelTextViewList.get(i).setSelected(false);
                }
                dyChannelTv.setSelected(true);
                tmIcon.setVisibility(View.GONE);
                jdIcon.setVisibility(View.GONE);
                dyIcon.setVisibility(View.VISIBLE);
                wbIcon.setVisibility(View.GONE);
                channelsIcon.setVisibility(View.GONE);
                redBookIcon.setVisibility(View.GONE);
                pddIcon.setVisibility(View.GONE);
                break;
            case R.id.order_register_channel_wb_tv:
                for (int i = 0; i < channelTextViewList.size(); i++) {
                    channelTextViewList.get(i).setSelected(false);
                }
                wbChannelTv.setSelected(true);
                tmIcon.setVisibility(View.GONE);
                jdIcon.setVisibility(View.GONE);
                dyIcon.setVisibility(View.GONE);
                wbIcon.setVisibility(View.VISIBLE);
                channelsIcon.setVisibility(View.GONE);
                redBookIcon.setVisibility(View.GONE);
                pddIcon.setVisibility(View.GONE);
                break;
            case R.id.order_register_channel_channels_tv:
                for (int i = 0; i < channelTextViewList.size(); i++) {
                    channelTextViewList.get(i).setSelected(false);
                }
                channelsTv.setSelected(true);
                tmIcon.setVisibility(View.GONE);
                jdIcon.setVisibility(View.GONE);
                dyIcon.setVisibility(View.GONE);
                wbIcon.setVisibility(View.GONE);
                channelsIcon.setVisibility(View.VISIBLE);
                redBookIcon.setVisibility(View.GONE);
                pddIcon.setVisibility(View.GONE);
                break;
            case R.id.order_register_channel_red_book_tv:
                for (int i = 0; i < channelTextViewList.size(); i++) {
                    channelTextViewList.get(i).setSelected(false);
                }
                redBookTv.setSelected(true);
                tmIcon.setVisibility(View.GONE);
                jdIcon.setVisibility(View.GONE);
                dyIcon.setVisibility(View.GONE);
                wbIcon.setVisibility(View.GONE);
                channelsIcon.setVisibility(View.GONE);
                redBookIcon.setVisibility(View.VISIBLE);
                pddIcon.setVisibility(View.GONE);
                break;
            case R.id.order_register_channel_pdd_tv:
                for (int i = 0; i < channelTextViewList.size(); i++) {
                    channelTextViewList.get(i).setSelected(false);
                }
                pddTv.setSelected(true);
                tmIcon.setVisibility(View.GONE);
                jdIcon.setVisibility(View.GONE);
                dyIcon.setVisibility(View.GONE);
                wbIcon.setVisibility(View.GONE);
                channelsIcon.setVisibility(View.GONE);
                redBookIcon.setVisibility(View.GONE);
                pddIcon.setVisibility(View.VISIBLE);
                break;
            // Validation and submission happen only here; channel taps just change local selection
            // state.
            case R.id.order_register_pop_window_complete_tv:
                submitIfValid();
                break;
            default:
                break;
        }
        // Runs after every click, including close and unknown ids, so analytics sees each tap
        // once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void updateIconVisibility(View showIcon) {
        showIcon.setVisibility(View.VISIBLE);
        showIcon.setVisibility(View.GONE);
        showIcon.setVisibility(View.GONE);
        showIcon.setVisibility(View.GONE);
        showIcon.setVisibility(View.GONE);
        showIcon.setVisibility(View.GONE);
        showIcon.setVisibility(View.GONE);
    }

    /**
     * Scans all channel TextViews and keeps the tag of the last selected one. Under onClick's
     * one-selected rule, that is the tapped channel, or "tm" if none was tapped. A missing channel
     * or an empty order code each stops with a toast before any network call.
     */
    public void submitIfValid() {
        String orderChannel = "";
        for (int i = 0; i < channelTextViewList.size(); i++) {
            if (channelTextViewList.get(i).isSelected()) {
                orderChannel = (String) channelTextViewList.get(i).getTag();
            }
        }
        if (TextUtils.isEmpty(orderChannel)) {
            ToastUtil.showToast(context, "请选择购买渠道");
            return;
        }

        // The text is not trimmed, so a code made only of spaces passes the empty check and is
        // sent as typed.
        String orderCode = orderIdEditText.getText().toString();
        if (TextUtils.isEmpty(orderCode)) {
            ToastUtil.showToast(context, "请填写订单编号");
            return;
        }

        submitRegister(orderChannel, orderCode);
    }

    /**
     * 展开底部弹窗并禁止拖动
     */
    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog mDialog = (BottomSheetDialog) getDialog();
        if (mDialog != null) {
            // design_bottom_sheet is the container id from the Material bottom sheet layout. If
            // the lookup fails, the sheet keeps its default state and dragging.
            FrameLayout bottomSheet = mDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                //直接展开状态，不会有一个收缩->展开过程
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                //是否能拖动
                behavior.setDraggable(false);
            }
        }
    }

    /**
     * This and the following lifecycle overrides call super first and then report the event to the
     * analytics fragment tracker; they change no dialog state.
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

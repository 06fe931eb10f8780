/*
 * Shows the order-information block of an order detail screen: order number, order time, payment
 * method, payment time, payment voucher and, for channel orders, the purchase channel. Every
 * constructor calls initViews, which inflates the layout and binds the rows. A caller then uses
 * setOrderInfo for an ordinary order or setBuyChannelInfo for a channel order. Both fill the
 * shared text views, set row visibility and attach the copy-to-clipboard listeners. Each call
 * overwrites whatever an earlier call left in those views.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 功能:订单信息控件(订单详情)
 */
public class OrderInfoView extends FrameLayout {

    private RelativeLayout ruiDouLayout;

    //支付方式
    private LinearLayout payTypeLayout;
    private LinearLayout payTimeLayout;
    private TextView orderNumber;
    private TextView orderNumberCopy;
    private TextView placeOrderTime;
    private TextView payType;
    private TextView payTime;
    private RelativeLayout payVoucherLayout;
    private TextView payVoucher;
    private TextView payVoucherCopy;


    //购买渠道
    private RelativeLayout buyChannelLayout;
    private TextView buyChannel;

    public OrderInfoView(Context context) {
        super(context);
        initViews();
    }

    public OrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true makes the layout a child of this FrameLayout. Because
        // of that, the findViewById calls below can only succeed after this line runs.
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_details_order_info_layout, this, true);
        //  锐豆支付
        ruiDouLayout = findViewById(R.id.order_info_rui_dou_layout);

        //支付方式、支付时间部分
        payTypeLayout = findViewById(R.id.order_info_pay_type_layout);
        payTimeLayout = findViewById(R.id.order_info_pay_time_layout);

        //订单信息
        orderNumber = findViewById(R.id.order_info_order_number_tv);
        orderNumberCopy = findViewById(R.id.order_info_order_number_copy_tv);
        placeOrderTime = findViewById(R.id.order_info_place_an_order_time_tv);

        payType = findViewById(R.id.order_info_pay_type_tv);
        payTime = findViewById(R.id.order_info_pay_time_tv);

        //支付凭证
        payVoucherLayout = findViewById(R.id.order_info_pay_voucher_layout);
        payVoucher = findViewById(R.id.order_info_pay_voucher_tv);
        payVoucherCopy = findViewById(R.id.order_info_pay_voucher_copy_tv);

        //购买渠道
        buyChannelLayout = findViewById(R.id.order_info_buy_channel_layout);
        buyChannel = findViewById(R.id.order_info_buy_channel_tv);
    }

    /**
     * 设置订单信息
     */
    public void setOrderInfo(int status, final String orderNumber, String placeOrderTime, String payType, String payTime, final String payVoucher) {
        //根据订单状态;隐藏/显示支付方式、支付凭证布局
        if (status == 500) {
            // Statuses 500, 810 and 870 hide the payment method, payment time and voucher rows.
            // Statuses 610, 820 and 850 show method and time but hide the voucher. Statuses 710 to
            // 740 show all three. Any other status changes no visibility, so the rows keep
            // whatever a previous call or the layout set.
            payTypeLayout.setVisibility(GONE);
            payTimeLayout.setVisibility(GONE);
            payVoucherLayout.setVisibility(GONE);

        } else if (status == 610) {
            payTypeLayout.setVisibility(VISIBLE);
            payTimeLayout.setVisibility(VISIBLE);
            //隐藏支付凭证
            payVoucherLayout.setVisibility(GONE);

        } else if (status == 710) {
            payTypeLayout.setVisibility(VISIBLE);
            payTimeLayout.setVisibility(VISIBLE);
            payVoucherLayout.setVisibility(VISIBLE);

        } else if (status == 720) {
            payTypeLayout.setVisibility(VISIBLE);
            payTimeLayout.setVisibility(VISIBLE);
            payVoucherLayout.setVisibility(VISIBLE);

        } else if (status == 730) {
            payTypeLayout.setVisibility(VISIBLE);
            payTimeLayout.setVisibility(VISIBLE);
            payVoucherLayout.setVisibility(VISIBLE);

        } else if (status == 740) {
            payTypeLayout.setVisibility(VISIBLE);
            payTimeLayout.setVisibility(VISIBLE);
            payVoucherLayout.setVisibility(VISIBLE);

        } else if (status == 810) {
            payTypeLayout.setVisibility(GONE);
            payTimeLayout.setVisibility(GONE);
            payVoucherLayout.setVisibility(GONE);

        } else if (status == 820) {
            payTypeLayout.setVisibility(VISIBLE);
            payTimeLayout.setVisibility(VISIBLE);
            payVoucherLayout.setVisibility(GONE);

        } else if (status == 850) {
            payTypeLayout.setVisibility(VISIBLE);
            payTimeLayout.setVisibility(VISIBLE);
            payVoucherLayout.setVisibility(GONE);

        } else if (status == 870) {
            payTypeLayout.setVisibility(GONE);
            payTimeLayout.setVisibility(GONE);
            payVoucherLayout.setVisibility(GONE);
        }

        // The texts are written whatever the status, so a hidden row still holds the value passed
        // in.
        this.orderNumber.setText(orderNumber);
        this.placeOrderTime.setText(placeOrderTime);
        this.payTime.setText(payTime);
        this.payVoucher.setText(payVoucher);

        // A switch on a String throws NullPointerException when payType is null, so callers must
        // pass a non-null code. Codes other than "1" to "4", for example "5" or "", show "-".
        switch (payType) {
            case "1"://支付方式：微信
                this.payType.setText("微信支付");
                break;
            case "2": //支付方式：支付宝
                this.payType.setText("支付宝");
                break;
            case "3"://支付方式：花呗
                this.payType.setText("花呗");
                break;
            case "4"://支付方式：通关币
                this.payType.setText("通关币");
                break;
            default:
                this.payType.setText("-");
                break;
        }


        //订单号复制控件点击事件
        orderNumberCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener copies the final orderNumber parameter, not the TextView's text.
                // Each call to setOrderInfo or setBuyChannelInfo replaces the listener, so the
                // latest call's value is what gets copied. The click is then reported to the
                // analytics auto-track helper.
                CommonUtil.copyToClipboard(orderNumber, getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //支付凭证复制控件点击事件
        payVoucherCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This copies the payVoucher argument from this call, even when the voucher row is
                // hidden.
                CommonUtil.copyToClipboard(payVoucher, getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * 设置购买渠道数据
     */
    public void setBuyChannelInfo(final String orderNumber, String placeOrderTime, String payTime, int saleChannel) {
        // Channel orders reuse the order number, order time and payment time views. The
        // buy-channel row is shown and the payment method and voucher rows are hidden.
        // payTimeLayout's visibility is not touched here, so it keeps its prior state.
        this.orderNumber.setText(orderNumber);
        this.placeOrderTime.setText(placeOrderTime);
        this.payTime.setText(payTime);
        buyChannelLayout.setVisibility(VISIBLE);
        payTypeLayout.setVisibility(GONE);
        payVoucherLayout.setVisibility(GONE);
        String channel;
        // Codes 4 and 5 share one label. Code 6, negative values and anything above 9 fall to the
        // default unknown label.
        switch (saleChannel) {
            case 0:
                channel = "天猫";
                break;
            case 1:
                channel = "京东";
                break;
            case 2:
                channel = "抖音";
                break;
            case 3:
                channel = "微博";
                break;
            case 4:
            case 5:
                channel = "视频号";
                break;
            case 7:
                channel = "经销商";
                break;
            case 8:
                channel = "小红书";
                break;
            case 9:
                channel = "拼多多";
                break;
            default:
                channel = "未知";
        }
        buyChannel.setText(channel);
        //订单号复制控件点击事件
        orderNumberCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This replaces any copy listener that setOrderInfo attached, so the copied text
                // is this call's orderNumber.
                CommonUtil.copyToClipboard(orderNumber, getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


}

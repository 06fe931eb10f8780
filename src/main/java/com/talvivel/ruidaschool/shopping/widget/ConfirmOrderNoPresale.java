/*
 * Price breakdown for order confirmation without presale, covering subtotal, freight, activity
 * reduction, group-leader discount, coupon and final amount. The constructors inflate the layout
 * and cache its views. setProductPriceInfoData fills every row from the initial order data and
 * stores the coupon count. The two refresh methods later rewrite part of the breakdown from an
 * updated-address result, and refreshAmountsWithCoupon reads the stored couponNum, so
 * setProductPriceInfoData should run first. Amounts arrive as strings and are shown as given, with
 * a ¥ or -¥ prefix.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.DetailsToOrderBean;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderAddress;

public class ConfirmOrderNoPresale extends FrameLayout {
    private TextView totalPriceView;
    private TextView freightView;
    private TextView afterAmountView;
    private RelativeLayout activityReductionLayout;
    private TextView activityReductionView;
    private RelativeLayout leaderCouponLayout;
    private TextView grouponView;
    private TextView couponView;
    private RelativeLayout couponLayout;
    /**
     * Number of usable coupons, stored by setProductPriceInfoData. refreshAmountsWithCoupon reuses
     * it because it reads no count from its own result.
     */
    private int couponNum;


    public ConfirmOrderNoPresale(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.confirm_order_no_presale_view_layout, this, true);
        leaderCouponLayout=findViewById(R.id.confirm_order_product_price_info_leader_coupon_layout);
        activityReductionLayout=findViewById(R.id.confirm_order_product_price_info_activity_reduction_layout);
        couponLayout=findViewById(R.id.confirm_order_product_price_info_coupon_layout);
        totalPriceView = findViewById(R.id.confirm_order_goods_all_price_tv);
        freightView = findViewById(R.id.confirm_order_freight_tv);
        activityReductionView = findViewById(R.id.confirm_order_huo_dong_li_jian_tv);
        grouponView = findViewById(R.id.confirm_order_tuan_zhang_you_hui_tv);
        couponView = findViewById(R.id.confirm_order_coupon_layout_preferential_amount_tv);
        afterAmountView = findViewById(R.id.confirm_order_after_amount_tv);
    }

    public ConfirmOrderNoPresale(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.confirm_order_no_presale_view_layout, this, true);
        leaderCouponLayout=findViewById(R.id.confirm_order_product_price_info_leader_coupon_layout);
        activityReductionLayout=findViewById(R.id.confirm_order_product_price_info_activity_reduction_layout);
        couponLayout=findViewById(R.id.confirm_order_product_price_info_coupon_layout);
        totalPriceView = findViewById(R.id.confirm_order_goods_all_price_tv);
        freightView = findViewById(R.id.confirm_order_freight_tv);
        activityReductionView = findViewById(R.id.confirm_order_huo_dong_li_jian_tv);
        grouponView = findViewById(R.id.confirm_order_tuan_zhang_you_hui_tv);
        couponView = findViewById(R.id.confirm_order_coupon_layout_preferential_amount_tv);
        afterAmountView = findViewById(R.id.confirm_order_after_amount_tv);
    }

    public ConfirmOrderNoPresale(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.confirm_order_no_presale_view_layout, this, true);
        leaderCouponLayout=findViewById(R.id.confirm_order_product_price_info_leader_coupon_layout);
        activityReductionLayout=findViewById(R.id.confirm_order_product_price_info_activity_reduction_layout);
        this.couponLayout=findViewById(R.id.confirm_order_product_price_info_coupon_layout);
        totalPriceView = findViewById(R.id.confirm_order_goods_all_price_tv);
        freightView = findViewById(R.id.confirm_order_freight_tv);
        activityReductionView = findViewById(R.id.confirm_order_huo_dong_li_jian_tv);
        grouponView = findViewById(R.id.confirm_order_tuan_zhang_you_hui_tv);
        couponView = findViewById(R.id.confirm_order_coupon_layout_preferential_amount_tv);
        afterAmountView = findViewById(R.id.confirm_order_after_amount_tv);
    }

    /**
     * The result is dereferenced with no null check, so it must be non-null.
     */
    public void setProductPriceInfoData(DetailsToOrderBean.ResultBean result) {
        totalPriceView.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(result.getTotalAmount()).build());
        freightView.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(result.getFreightAmount()).build());

        // The activity row is hidden when the amount is empty, "0" or "0.00", and only those exact
        // strings count as zero; "12.50" shows "-¥12.50". This method only ever hides rows and
        // never sets them visible.
        if(TextUtils.isEmpty(result.getSubtractAmount())||TextUtils.equals("0",result.getSubtractAmount())||TextUtils.equals("0.00",result.getSubtractAmount())){
            activityReductionLayout.setVisibility(View.GONE);
        }else{
            activityReductionView.setText(StringBuilderUtil.getBuilder().appendStr("-¥").appendStr(result.getSubtractAmount()).build());
        }
        // The group-leader discount uses the same three zero strings and the same -¥ format.
        if(TextUtils.isEmpty(result.getGrouponHeadAmount())||TextUtils.equals("0",result.getGrouponHeadAmount())||TextUtils.equals("0.00",result.getGrouponHeadAmount())){
            leaderCouponLayout.setVisibility(View.GONE);
        }else{
            grouponView.setText(StringBuilderUtil.getBuilder().appendStr("-¥").appendStr(result.getGrouponHeadAmount()).build());
        }
        couponNum = result.getCouponNum();
        // For coupons "0.0" also counts as zero. When the coupon amount is zero the text shows the
        // coupon count instead: couponNum 3 gives "3张可用" (3 available), and 0 gives the no-coupon
        // message. A nonzero amount such as "5.00" shows "-¥5.00".
        if (TextUtils.isEmpty(result.getCouponAmount())||TextUtils.equals("0",result.getCouponAmount())||TextUtils.equals("0.0",result.getCouponAmount())||TextUtils.equals("0.00",result.getCouponAmount())) {
            if (couponNum == 0) {
                couponView.setText("暂无可用优惠券");
            } else {
                couponView.setText(StringBuilderUtil.getBuilder().appendInt(couponNum).appendStr("张可用").build());
            }
        } else {
            couponView.setText(StringBuilderUtil.getBuilder().appendStr("-¥").appendStr(result.getCouponAmount()).build());
        }
        afterAmountView.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(result.getAfterAmount()).build());
    }

    /**
     * Rewrites only subtotal, freight, activity reduction and final amount. The group-leader and
     * coupon rows keep whatever they showed before.
     */
    public void refreshAmounts(UpdateOrderAddress.Result result) {
        totalPriceView.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(result.getTotalAmount()).build());
        freightView.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(result.getFreightAmount()).build());
        if(TextUtils.isEmpty(result.getSubtractAmount())||TextUtils.equals("0",result.getSubtractAmount())||TextUtils.equals("0.00",result.getSubtractAmount())){
            activityReductionLayout.setVisibility(View.GONE);
        }else{
            // This branch sets the row VISIBLE, unlike setProductPriceInfoData, so a row hidden by
            // an earlier zero amount reappears when a reduction arrives.
            activityReductionLayout.setVisibility(View.VISIBLE);
            activityReductionView.setText(StringBuilderUtil.getBuilder().appendStr("-¥").appendStr(result.getSubtractAmount()).build());
        }

        afterAmountView.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(result.getAfterAmount()).build());
    }

    /**
     * Works like refreshAmounts and also rewrites the coupon text. The coupon rules match
     * setProductPriceInfoData but use the count stored by that earlier call; if it never ran,
     * couponNum is 0 and a zero amount shows the no-coupon message.
     */
    public void refreshAmountsWithCoupon(UpdateOrderAddress.Result result) {
        totalPriceView.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(result.getTotalAmount()).build());
        freightView.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(result.getFreightAmount()).build());
        if(TextUtils.isEmpty(result.getSubtractAmount())||TextUtils.equals("0",result.getSubtractAmount())||TextUtils.equals("0.00",result.getSubtractAmount())){
            activityReductionLayout.setVisibility(View.GONE);
        }else{
            activityReductionLayout.setVisibility(View.VISIBLE);
            activityReductionView.setText(StringBuilderUtil.getBuilder().appendStr("-¥").appendStr(result.getSubtractAmount()).build());
        }
        if (TextUtils.isEmpty(result.getCouponAmount())||TextUtils.equals("0",result.getCouponAmount())||TextUtils.equals("0.0",result.getCouponAmount())||TextUtils.equals("0.00",result.getCouponAmount())) {
            if (couponNum == 0) {
                couponView.setText("暂无可用优惠券");
            } else {
                couponView.setText(StringBuilderUtil.getBuilder().appendInt(couponNum).appendStr("张可用").build());
            }
        } else {
            couponView.setText(StringBuilderUtil.getBuilder().appendStr("-¥").appendStr(result.getCouponAmount()).build());
        }
        afterAmountView.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(result.getAfterAmount()).build());
    }

    /**
     * Gives callers the coupon row itself so they can act on it; this class sets no listener on
     * it.
     */
    public RelativeLayout getCouponLayout(){
        return couponLayout;
    }


}

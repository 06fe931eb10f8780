/*
 * Shows the cart's price breakdown panel: product total, an optional coupon deduction, the
 * manJianTv deduction, total deduction and final price. Each value is read as a ready-made string
 * from the cart result's AmountBean. setCouponDetailInfo fills the text rows. The panel hides
 * itself by going GONE when its outer layout or close icon is tapped, and it stays attached so it
 * can be filled and made visible again.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.GetCartListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @des 底部栏优惠券明细弹窗
 */
public class ShoppingCartBottomCouponDetailView extends FrameLayout implements View.OnClickListener {
    private ImageView closeIv;
    private TextView productTotalPriceTv;
    private TextView couponTv;
    private TextView manJianTv;
    private TextView totalSubtractTv;
    private TextView finalPriceTv;
    /**
     * Row that holds couponTv; it is hidden as a whole when there is no coupon amount, so no empty
     * line is left.
     */
    private RelativeLayout couponLayout;

    /**
     * All three constructors run the same setup. The close icon and the layout with id
     * shopping_cart_bottom_coupon_detail_layout both route to onClick, which hides this view.
     */
    public ShoppingCartBottomCouponDetailView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.shopping_cart_bottom_dialog_layout, this, true);
        closeIv = (ImageView) findViewById(R.id.shopping_cart_bottom_dialog_close_iv);
        // clickLayout is only needed to attach its listener, so it stays a local rather than a
        // field.
        RelativeLayout clickLayout = (RelativeLayout) findViewById(R.id.shopping_cart_bottom_coupon_detail_layout);
        productTotalPriceTv = (TextView) findViewById(R.id.shopping_cart_bottom_dialog_product_total_price_tv);
        couponTv = (TextView) findViewById(R.id.shopping_cart_bottom_dialog_product_coupon_tv);
        manJianTv = (TextView) findViewById(R.id.shopping_cart_bottom_dialog_man_jian_tv);
        totalSubtractTv = (TextView) findViewById(R.id.shopping_cart_bottom_dialog_total_subtract_tv);
        finalPriceTv = (TextView) findViewById(R.id.shopping_cart_bottom_dialog_total_price_tv);
        couponLayout = (RelativeLayout) findViewById(R.id.shopping_cart_bottom_dialog_product_coupon_layout);
        closeIv.setOnClickListener(this);
        clickLayout.setOnClickListener(this);
    }

    /**
     * Same setup as the context-only constructor; keep the three bodies in step.
     */
    public ShoppingCartBottomCouponDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.shopping_cart_bottom_dialog_layout, this, true);
        closeIv = (ImageView) findViewById(R.id.shopping_cart_bottom_dialog_close_iv);
        RelativeLayout clickLayout = (RelativeLayout) findViewById(R.id.shopping_cart_bottom_coupon_detail_layout);
        productTotalPriceTv = (TextView) findViewById(R.id.shopping_cart_bottom_dialog_product_total_price_tv);
        couponTv = (TextView) findViewById(R.id.shopping_cart_bottom_dialog_product_coupon_tv);
        manJianTv = (TextView) findViewById(R.id.shopping_cart_bottom_dialog_man_jian_tv);
        totalSubtractTv = (TextView) findViewById(R.id.shopping_cart_bottom_dialog_total_subtract_tv);
        finalPriceTv = (TextView) findViewById(R.id.shopping_cart_bottom_dialog_total_price_tv);
        couponLayout = (RelativeLayout) findViewById(R.id.shopping_cart_bottom_dialog_product_coupon_layout);
        closeIv.setOnClickListener(this);
        clickLayout.setOnClickListener(this);
    }

    public ShoppingCartBottomCouponDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.shopping_cart_bottom_dialog_layout, this, true);
        closeIv = (ImageView) findViewById(R.id.shopping_cart_bottom_dialog_close_iv);
        RelativeLayout clickLayout = (RelativeLayout) findViewById(R.id.shopping_cart_bottom_coupon_detail_layout);
        productTotalPriceTv = (TextView) findViewById(R.id.shopping_cart_bottom_dialog_product_total_price_tv);
        couponTv = (TextView) findViewById(R.id.shopping_cart_bottom_dialog_product_coupon_tv);
        manJianTv = (TextView) findViewById(R.id.shopping_cart_bottom_dialog_man_jian_tv);
        totalSubtractTv = (TextView) findViewById(R.id.shopping_cart_bottom_dialog_total_subtract_tv);
        finalPriceTv = (TextView) findViewById(R.id.shopping_cart_bottom_dialog_total_price_tv);
        couponLayout = (RelativeLayout) findViewById(R.id.shopping_cart_bottom_dialog_product_coupon_layout);
        closeIv.setOnClickListener(this);
        clickLayout.setOnClickListener(this);
    }

    /**
     * 设置购物车优惠券信息
     */
    public void setCouponDetailInfo(GetCartListBean.ResultBean resultBean) {
        // A null result or null amount returns early, leaving the text from the previous call on
        // screen.
        if (resultBean == null) {
            return;
        }
        GetCartListBean.ResultBean.AmountBean amount = resultBean.getAmount();
        if (amount == null) {
            return;
        }
        productTotalPriceTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("\uffe5")
                .appendStr(amount.getTotalAmount()).build());

        //如果优惠券为空，则隐藏优惠券
        if (TextUtils.isEmpty(amount.getCouponAmount()) || TextUtils.equals("0", amount.getCouponAmount()) || TextUtils.equals("0.0", amount.getCouponAmount()) || TextUtils.equals("0.00", amount.getCouponAmount())) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            couponTv.setText(StringBuilderUtil.getBuilder()
                    .appendStr("-\uffe5")
                    .appendStr(amount.getCouponAmount()).build());
        }

        manJianTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("-\uffe5")
                .appendStr(amount.getSubtractAmount()).build());
        totalSubtractTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("-\uffe5")
                .appendStr(amount.getDiscountsAmount()).build());
        finalPriceTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("\uffe5")
                .appendStr(amount.getAfterAmount()).build());

    }

    @Override
    public void onClick(View view) {
        // A tap on either registered view hides the whole panel, and setVisibility(VISIBLE) shows
        // it again. Every click, matched or not, is passed to trackViewOnClick.
        int id = view.getId();
        if (id == R.id.shopping_cart_bottom_coupon_detail_layout) {
            setVisibility(GONE);
        } else if (id == R.id.shopping_cart_bottom_dialog_close_iv) {
            setVisibility(GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

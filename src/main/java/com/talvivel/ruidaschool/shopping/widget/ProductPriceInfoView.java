/*
 * Renders an order's price summary from MyOrderDetailsInfo.ResultBean. The constructors inflate
 * the layout and findView caches its rows, then either bindPrices or bindPricesWithoutCoupons
 * fills them. Both write the total, fare and final amount with a currency prefix, and show
 * deductions with a minus sign. They differ in which deduction rows they show. Rows hidden or
 * retitled by one method are not restored by the other, so calling both on the same view leaves
 * the later call working on what the earlier one set.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderDetailsInfo;

public class ProductPriceInfoView extends FrameLayout {

    private TextView totalPriceTv;
    private TextView fareTv;
    private RelativeLayout activityJianLayout;
    private RelativeLayout leaderCouponLayout;
    private RelativeLayout bossCouponLayout;
    private RelativeLayout couponMoneyLayout;

    private TextView favourableTitleTv;
    private TextView favourableMoneyTv;
    private TextView grouponHeadMoneyTv;
    private TextView couponMoneyTv;
    private TextView changePriceTv;

    private TextView actualPaymentTitleTv;
    private TextView actualPaymentTv;


    /**
     * Each constructor calls this after inflating, and every bind method relies on these fields
     * being non-null.
     */
    private void findView(){
        totalPriceTv = findViewById( R.id.product_price_info_total_rice_tv);//合计
        fareTv = findViewById( R.id.product_price_info_fare_rice_tv);
        activityJianLayout = findViewById( R.id.product_price_info_activity_jian_layout );
        leaderCouponLayout = findViewById( R.id.product_price_info_leader_coupon_layout );
        bossCouponLayout = findViewById(R.id.product_price_info_boss_coupon_layout);
        couponMoneyLayout = findViewById( R.id.product_price_info_coupon_money_layout );

        favourableTitleTv = findViewById( R.id.product_price_info_favourable_title_tv );
        favourableMoneyTv = findViewById( R.id.product_price_info_favourable_money_tv);
        grouponHeadMoneyTv = findViewById( R.id.product_price_info_groupon_head_money_tv);
        couponMoneyTv = findViewById( R.id.product_price_info_coupon_money_tv);
        changePriceTv = findViewById( R.id.product_price_info_change_price_tv);

        actualPaymentTitleTv = findViewById( R.id.product_price_info_view_actual_payment_title_tv );
        actualPaymentTv = findViewById( R.id.product_price_info_view_actual_payment_tv );
    }

    public ProductPriceInfoView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate( R.layout.product_price_info_view_layout, this, true);
        findView();
    }

    public ProductPriceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate( R.layout.product_price_info_view_layout, this, true);
        findView();
    }

    public ProductPriceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate( R.layout.product_price_info_view_layout, this, true);
        findView();
    }

    /**
     * @param resultBean 合计内值
     * @param payStatus 判断是实付还是应付款
     */
    public void bindPrices(MyOrderDetailsInfo.ResultBean resultBean , String payStatus){
        // Amounts are server strings shown as given, so a total of 99.00 reads ¥99.00. No
        // arithmetic is done here.
        totalPriceTv.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(  resultBean.getTotalAmount()).build() );
        fareTv.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(  resultBean.getFare()).build() );

        //活动减
        if(!TextUtils.isEmpty( resultBean.getFavourableMoney() ) && !TextUtils.equals("0",resultBean.getFavourableMoney()) && !TextUtils.equals("0.00",resultBean.getFavourableMoney())) {
            // Hidden for an empty amount, "0" or "0.00". Any other text, such as 5.50, shows as
            // -¥5.50. The same three-way test guards the group-leader and boss rows below.
            activityJianLayout.setVisibility( VISIBLE );
            favourableMoneyTv.setText(  StringBuilderUtil.getBuilder().appendStr("-¥").appendStr(  resultBean.getFavourableMoney()).build() );
        }else {
            activityJianLayout.setVisibility( GONE );
        }



        if(!TextUtils.isEmpty( resultBean.getGrouponHeadMoney() ) && !TextUtils.equals("0",resultBean.getGrouponHeadMoney()) && !TextUtils.equals("0.00",resultBean.getGrouponHeadMoney())) {
            //团长优惠券
            leaderCouponLayout.setVisibility( VISIBLE );
            grouponHeadMoneyTv.setText(  StringBuilderUtil.getBuilder().appendStr("-¥").appendStr(  resultBean.getGrouponHeadMoney()).build() );
        }else {
            leaderCouponLayout.setVisibility( GONE );
        }

        //优惠券
        couponMoneyTv.setText(StringBuilderUtil.getBuilder().appendStr("-¥").appendStr(  resultBean.getCouponMoney()).build() );
        //老板优惠券
        if(!TextUtils.isEmpty( resultBean.getChangePrice() ) && !TextUtils.equals("0",resultBean.getChangePrice())&& !TextUtils.equals("0.00",resultBean.getChangePrice())) {
            // Unlike the coupon amount just above, which is written with no zero check and no
            // visibility change, this row is hidden for an empty, "0" or "0.00" value.
            bossCouponLayout.setVisibility( VISIBLE );
            changePriceTv.setText( StringBuilderUtil.getBuilder().appendStr( "-¥" ).appendStr( resultBean.getChangePrice() ).build() );
        }else {
            bossCouponLayout.setVisibility( GONE );
        }

        // payStatus picks the amount: exactly "实付" shows getGetMoney, and any other value, null
        // included, shows getPayMoney.
        if("实付".equals( payStatus )){
            actualPaymentTv.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(  resultBean.getGetMoney()).build() );
        }else {
            actualPaymentTv.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(  resultBean.getPayMoney()).build() );
        }

        // The title is payStatus followed by 款：, so "实付" reads 实付款：.
        actualPaymentTitleTv.setText(StringBuilderUtil.getBuilder().appendStr( payStatus).appendStr( "款：" ).build());
    }

    /**
     * 只显示优惠金额，不显示各类优惠券
     */
    public void bindPricesWithoutCoupons(MyOrderDetailsInfo.ResultBean resultBean , String payStatus) {
        // Total and fare are written the same way as in bindPrices; the coupon rows are then
        // forced hidden.
        totalPriceTv.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(resultBean.getTotalAmount()).build());
        fareTv.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(  resultBean.getFare()).build() );

        if (!TextUtils.isEmpty( resultBean.getFavourableMoney() ) && !TextUtils.equals("0",resultBean.getFavourableMoney())&& !TextUtils.equals("0.00",resultBean.getFavourableMoney())) {
                //优惠金额
                activityJianLayout.setVisibility( VISIBLE );
                // Only this method sets this title; bindPrices leaves whatever title is already in
                // place.
                favourableTitleTv.setText( "优惠金额" );
                favourableMoneyTv.setText(  StringBuilderUtil.getBuilder().appendStr("-¥").appendStr(  resultBean.getFavourableMoney()).build() );
            }
            else {
                activityJianLayout.setVisibility( GONE );
            }

            // These rows are hidden whatever amounts the order carries. That includes
            // couponMoneyLayout, which bindPrices never makes visible again.
            leaderCouponLayout.setVisibility(GONE);
            couponMoneyLayout.setVisibility(GONE);
            bossCouponLayout.setVisibility(GONE);


        // Same payStatus rule as bindPrices: only exactly "实付" selects getGetMoney.
        if("实付".equals( payStatus )){
            actualPaymentTv.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(  resultBean.getGetMoney()).build() );
        }else {
            actualPaymentTv.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(  resultBean.getPayMoney()).build() );
        }

        actualPaymentTitleTv.setText(StringBuilderUtil.getBuilder().appendStr( payStatus).appendStr( "款：" ).build());
    }
}

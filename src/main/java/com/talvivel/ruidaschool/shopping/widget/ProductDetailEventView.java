/*
 * Renders a product's promotion block and runs its countdown. setEventData reads a
 * ProductDetailBean.ResultBean. It first chooses between the discount-price row and the
 * struck-through original price, then fills labels and prices according to actType: 0 none, 1
 * flash sale, 2 limited time, 3 group buy. Types 1 to 3 call startCountDown, which keeps a single
 * CountTimer in countDownHelper and writes the remaining time into surplusTime on each tick.
 * Finish events, and for actType 3 also tick events, are posted on the default EventBus with
 * string tags, so other components can react. startCountDown first stops the previous timer, so
 * calling setEventData again does not leave two timers writing the same view.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.keyboard.CountTimer;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;
import com.view.text.view.TagTextView;

import org.simple.eventbus.EventBus;

/**
 * 功能:商品详情 活动样式
 */
public class ProductDetailEventView extends FrameLayout {

    /**
     * This holds the only running timer. It is reset solely by stopCountDown, which startCountDown
     * also calls, and it is null until the first countdown starts.
     */
    private CountTimer countDownHelper;

    //活动名称标签
    private TextView activityLabel;
    //商品原价
    private TagTextView initPrice;
    //剩余时长
    private TextView surplusTime;
    //剩余时长 类型
    private TextView surplusTimeType;
    //活动价
    private TextView eventPrice;
    //购买人数
    private TextView buyCount;
    //剩余数量   注:只有活动类型为秒杀的时候 才显示
    private TextView surplusCount;

    //优惠价
    private LinearLayout discountPriceLayout;
    private TextView discountPrice;

    /**
     * All three constructors repeat the same inflate-and-bind steps, so a view added to the layout
     * must be bound in each of them.
     */
    public ProductDetailEventView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.product_detail_event_view_layout, this, true);
        activityLabel = findViewById(R.id.product_detail_event_label_tv);
        initPrice = findViewById(R.id.product_detail_event_init_price_tv);
        surplusTime = findViewById(R.id.product_detail_surplus_time_tv);
        surplusTimeType = findViewById(R.id.product_detail_surplus_time_type_tv);
        eventPrice = findViewById(R.id.product_detail_event_price_tv);
        buyCount = findViewById(R.id.product_detail_buy_count_tv);

        surplusCount = findViewById(R.id.product_detail_surplus_count_tv);
        discountPriceLayout = findViewById(R.id.product_detail_info_dis_price_layout);
        discountPrice = findViewById(R.id.product_detail_info_dis_price_tv);
    }

    public ProductDetailEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.product_detail_event_view_layout, this, true);
        activityLabel = findViewById(R.id.product_detail_event_label_tv);
        initPrice = findViewById(R.id.product_detail_event_init_price_tv);
        surplusTime = findViewById(R.id.product_detail_surplus_time_tv);
        surplusTimeType = findViewById(R.id.product_detail_surplus_time_type_tv);
        eventPrice = findViewById(R.id.product_detail_event_price_tv);
        buyCount = findViewById(R.id.product_detail_buy_count_tv);

        surplusCount = findViewById(R.id.product_detail_surplus_count_tv);
        discountPriceLayout = findViewById(R.id.product_detail_info_dis_price_layout);
        discountPrice = findViewById(R.id.product_detail_info_dis_price_tv);
    }

    public ProductDetailEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.product_detail_event_view_layout, this, true);
        activityLabel = findViewById(R.id.product_detail_event_label_tv);
        initPrice = findViewById(R.id.product_detail_event_init_price_tv);
        surplusTime = findViewById(R.id.product_detail_surplus_time_tv);
        surplusTimeType = findViewById(R.id.product_detail_surplus_time_type_tv);
        eventPrice = findViewById(R.id.product_detail_event_price_tv);
        buyCount = findViewById(R.id.product_detail_buy_count_tv);

        surplusCount = findViewById(R.id.product_detail_surplus_count_tv);
        discountPriceLayout = findViewById(R.id.product_detail_info_dis_price_layout);
        discountPrice = findViewById(R.id.product_detail_info_dis_price_tv);
    }

    public void setEventData(ProductDetailBean.ResultBean resultBean) {
        // Returning early on a null bean or null product info leaves the view's visibility and
        // texts exactly as the previous call left them.
        if (null == resultBean) {
            return;
        }
        ProductDetailBean.ResultBean.ProductInfoBean productInfo = resultBean.getProductInfo();
        if (productInfo == null) {
            return;
        }

        // A discount counts as present only when it is non-empty and not exactly "0", "0.0" or
        // "0.00". In that case it replaces the original price, and initPrice stays hidden even
        // though the cases below still set its text. The comparison is textual, so "0.000" or "00"
        // would count as a discount.
        if (!TextUtils.isEmpty(productInfo.getDiscountPrice())
                && !TextUtils.equals("0", productInfo.getDiscountPrice())
                && !TextUtils.equals("0.0", productInfo.getDiscountPrice())
                && !TextUtils.equals("0.00", productInfo.getDiscountPrice())) {
            discountPriceLayout.setVisibility(VISIBLE);
            discountPrice.setText(productInfo.getDiscountPrice());
            initPrice.setVisibility(GONE);
        } else {
            discountPriceLayout.setVisibility(GONE);
            initPrice.setVisibility(VISIBLE);
        }
        int actType = resultBean.getActType();

        switch (actType) {
            case 0: {//无商品活动
                // Only actType 0 hides the whole view. A value outside 0 to 3 matches no case and
                // leaves visibility and texts unchanged.
                setVisibility(GONE);

            }
            break;
            case 1: {//秒杀活动
                ProductDetailBean.ResultBean.SeckillActivity seckillActivity = resultBean.getSeckillActivity();
                ProductDetailBean.ResultBean.ProductInfoBean productInfoBean = resultBean.getProductInfo();

                if (seckillActivity == null || productInfoBean == null) {
                    // productInfoBean here is the same object already null-checked above, so in
                    // practice only a missing seckill activity returns here. A return after the
                    // discount check leaves the view in a mixed state: the price rows are updated
                    // but the activity texts are not.
                    return;
                }
                setVisibility(VISIBLE);
                activityLabel.setText("秒杀价");
                // The struck-through price uses getPrice with a leading size of 8. The event price
                // uses the activity's final price with 14. In the limited-time case the roles
                // shift: the struck-through price is getInitPrice and the event price is getPrice.
                initPrice.setText(SpannableTextUtil.getInstance()
                        .createLeadingSizedText(8, StringBuilderUtil.getBuilder()
                                .appendStr("¥")
                                .appendStr(productInfoBean.getPrice())
                                .build()));
                initPrice.setDeleteLine();

                eventPrice.setText(SpannableTextUtil.getInstance()
                        .createLeadingSizedText(14, StringBuilderUtil.getBuilder()
                                .appendStr("¥")
                                .appendStr(seckillActivity.getFinalPrice())
                                .build()));

                buyCount.setText(StringBuilderUtil.getBuilder()
                        .appendInt(productInfoBean.getSales())
                        .appendStr("人购买")
                        .build());
                // An actIsStart of 1 means the countdown runs to the end; any other value means it
                // runs to the start. The same flag is passed on so that tick and finish events
                // carry it.
                surplusTimeType.setText(seckillActivity.getActIsStart() == 1 ? "距结束还剩" : "距开始还剩");
                startCountDown(seckillActivity.getActIsStart(), seckillActivity.getDiffTime(), resultBean.getActType());

                surplusCount.setText(StringBuilderUtil.getBuilder()
                        .appendStr("还剩")
                        .appendInt(seckillActivity.getSurplusCount())
                        .appendStr("件")
                        .build());
                // Only this flash-sale case sets or shows surplusCount. The other cases leave it
                // as the layout or an earlier call left it.
                surplusCount.setVisibility(VISIBLE);

            }
            break;
            case 2: {//限时活动
                ProductDetailBean.ResultBean.LimitTimeActivity limitTimeActivity = resultBean.getLimitTimeActivity();
                ProductDetailBean.ResultBean.ProductInfoBean productInfoBean = resultBean.getProductInfo();

                if (limitTimeActivity == null || productInfoBean == null) {
                    return;
                }
                setVisibility(VISIBLE);
                activityLabel.setText("限时价");
                initPrice.setText(SpannableTextUtil.getInstance()
                        .createLeadingSizedText(8, StringBuilderUtil.getBuilder()
                                .appendStr("¥")
                                .appendStr(productInfoBean.getInitPrice())
                                .build()));
                initPrice.setDeleteLine();
                eventPrice.setText(SpannableTextUtil.getInstance()
                        .createLeadingSizedText(14, StringBuilderUtil.getBuilder()
                                .appendStr("¥")
                                .appendStr(productInfoBean.getPrice())
                                .build()));

                buyCount.setText(StringBuilderUtil.getBuilder()
                        .appendInt(productInfoBean.getSales())
                        .appendStr("人购买")
                        .build());
                surplusTimeType.setText("距结束还剩");
                // actIsStart is always 0 here, so the finish event for a limited-time activity
                // always carries 0, even though the label reads as time to the end.
                startCountDown(0, limitTimeActivity.getDiffTime(), resultBean.getActType());
            }
            break;
            case 3: {//拼团活动
                ProductDetailBean.ResultBean.GroupActivity groupActivity = resultBean.getGroupActivity();

                if (groupActivity == null) {
                    return;
                }
                setVisibility(VISIBLE);
                activityLabel.setText(StringBuilderUtil.getBuilder()
                        .appendInt(groupActivity.getGroupPeopleNum())
                        .appendStr("人拼团价")
                        .build());
                // This uses the outer productInfo, which was null-checked at the top, so only
                // groupActivity needs checking in this case.
                initPrice.setText(SpannableTextUtil.getInstance()
                        .createLeadingSizedText(8, StringBuilderUtil.getBuilder()
                                .appendStr("¥")
                                .appendStr(productInfo.getPrice())
                                .build()));
                initPrice.setDeleteLine();
                eventPrice.setText(SpannableTextUtil.getInstance()
                        .createLeadingSizedText(14, StringBuilderUtil.getBuilder()
                                .appendStr("¥")
                                .appendStr(groupActivity.getFinalPrice())
                                .build()));

                buyCount.setText(StringBuilderUtil.getBuilder()
                        .appendInt(productInfo.getSales())
                        .appendStr("人购买")
                        .build());
                surplusTimeType.setText(groupActivity.getActIsStart() == 1 ? "距结束还剩" : "距开始还剩");
                startCountDown(groupActivity.getActIsStart(), groupActivity.getDiffTime(), resultBean.getActType());
            }
            break;
        }
    }

    public void startCountDown(final int actIsStart, int surplusTime, final int actType) {
        // Resetting the old timer first keeps a single countdown writing to surplusTime when the
        // data is set again.
        stopCountDown();
        countDownHelper = new CountTimer(surplusTime) {
            @Override
            public void onTick(int millisUntilFinished, int percent) {
                // Only group-buy countdowns (actType 3) broadcast every tick. All types broadcast
                // on finish.
                if (actType == 3) {
                    EventBus.getDefault().post(actIsStart, "product_activity_surplus_time_on_tick");
                }
                // The tick value is treated as seconds, since it is divided into days and reduced
                // modulo 86400 seconds per day. For example, 90061 leaves 90061 % 86400 = 3661
                // seconds for the hours-minutes-seconds part, shown after the day count whenever
                // secondsToDays returns more than zero.
                int days = CommonUtil.secondsToDays(millisUntilFinished);
                if (days > 0) {
                    ProductDetailEventView.this.surplusTime.setText(StringBuilderUtil.getBuilder()
                            .appendInt(days)
                            .appendStr("天 ")
                            .appendStr(CommonUtil.formatHoursMinutesSeconds(millisUntilFinished % 86400))
                            .build());
                } else {
                    ProductDetailEventView.this.surplusTime.setText(CommonUtil.formatHoursMinutesSeconds(millisUntilFinished % 86400));
                }
            }

            @Override
            public void onFinish() {
                // The finish event carries actIsStart so a subscriber can tell whether the
                // activity has just started (0) or just ended (1).
                EventBus.getDefault().post(actIsStart, "product_activity_surplus_time_finish");
            }
        };
        countDownHelper.startCountdown();
    }

    public void stopCountDown() {
        // Before any countdown starts, countDownHelper is null, so this is a no-op.
        if (null != countDownHelper) {
            countDownHelper.reset();
        }
    }

}

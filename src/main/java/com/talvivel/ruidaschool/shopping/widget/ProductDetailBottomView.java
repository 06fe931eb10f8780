/*
 * A bottom action bar for a product detail screen. It has a collect toggle, a cart shortcut with a
 * count badge, a customer-service entry and two action buttons whose labels, colours and click
 * targets depend on the product's activity type and reserve flag. setProductInfo caches the
 * product data and calls updateButtons to draw the bar. onClick reads the same cached data to
 * choose an order screen, an add-to-cart callback, a course screen, an external link or a reserve
 * request. Collect and reserve requests go through ShoppingRepository, and their observers update
 * the collect label or post an EventBus event. Most click paths also send an analytics event
 * through trackProductEvent.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.customerservice.CustomerServiceManager;
import com.talvivel.ruidaschool.mine.model.entity.CustomServicePreMessageBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.view.ProductDetailView;
import com.talvivel.ruidaschool.shopping.activity.ConfirmOrderActivity;
import com.talvivel.ruidaschool.shopping.activity.ShoppingCartActivity;
import com.talvivel.ruidaschool.shopping.model.entity.ActivityReserve;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateProductCollect;
import com.talvivel.ruidaschool.study.helper.CourseNavigator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ProductDetailBottomView extends FrameLayout implements View.OnClickListener {

    /**
     * Its selected state is the local record of whether the product is collected. The collect
     * click and the collect response both branch on it, so it must stay in step with productInfo's
     * isCollect value.
     */
    private TextView collectTv;
    private TextView shoppingCartTv;
    private TextView customerServiceTv;
    /**
     * Badge over the cart entry, hidden for zero and capped at the text "99".
     */
    private TextView shoppingCartCountTv;
    /**
     * The two action buttons: their label pairs (name and sub-name) are rewritten by
     * updateButtons, and onClick routes each by activity type.
     */
    private RelativeLayout leftButtonLayout;
    private RelativeLayout rightButtonLayout;
    private TextView leftNameTv;
    private TextView rightNameTv;
    private TextView leftSubNameTv;
    private TextView rightSubNameTv;

    /**
     * Optional callback. The add-to-cart paths silently do nothing while it is unset.
     */
    private ProductDetailView productInterface;

    /**
     * Both stay null until setProductInfo runs. Every click branch except the cart entry stops
     * early on a null productInfo, and updateButtons reads both without checks.
     */
    private ProductDetailBean.ResultBean.ProductInfoBean productInfo;
    private ProductDetailBean.ResultBean productDetail;

    /**
     * Passed unchanged to the cart screen and the course screen when they are opened.
     */
    private boolean changeScreen;

    /**
     * The three constructors run the same inflate, lookup and listener steps, so a change to the
     * layout ids or listeners has to be made in all three.
     */
    public ProductDetailBottomView(Context context) {
        super(context);

        // Inflating with attachToRoot true makes this view the parent, so the findViewById calls
        // below resolve against the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.product_detail_bottom_view_layout, this, true);

        collectTv = findViewById(R.id.product_detail_bottom_collect_tv);
        shoppingCartTv = findViewById(R.id.product_detail_bottom_shopping_cart_tv);
        shoppingCartCountTv = findViewById(R.id.product_detail_bottom_shopping_cart_count_tv);
        customerServiceTv = findViewById(R.id.product_detail_bottom_ke_fu_tv);
        leftButtonLayout = findViewById(R.id.product_detail_bottom_left_button_layout);
        rightButtonLayout = findViewById(R.id.product_detail_bottom_right_button_layout);
        leftNameTv = findViewById(R.id.product_detail_bottom_left_name_tv);
        leftSubNameTv = findViewById(R.id.product_detail_bottom_left_sub_name_tv);
        rightNameTv = findViewById(R.id.product_detail_bottom_right_name_tv);
        rightSubNameTv = findViewById(R.id.product_detail_bottom_right_sub_name_tv);

        // All five clickable views share this instance as listener, and onClick tells them apart
        // by view id.
        collectTv.setOnClickListener(this);
        shoppingCartTv.setOnClickListener(this);
        customerServiceTv.setOnClickListener(this);
        leftButtonLayout.setOnClickListener(this);
        rightButtonLayout.setOnClickListener(this);
    }

    public ProductDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.product_detail_bottom_view_layout, this, true);

        collectTv = findViewById(R.id.product_detail_bottom_collect_tv);
        shoppingCartTv = findViewById(R.id.product_detail_bottom_shopping_cart_tv);
        shoppingCartCountTv = findViewById(R.id.product_detail_bottom_shopping_cart_count_tv);
        customerServiceTv = findViewById(R.id.product_detail_bottom_ke_fu_tv);
        leftButtonLayout = findViewById(R.id.product_detail_bottom_left_button_layout);
        rightButtonLayout = findViewById(R.id.product_detail_bottom_right_button_layout);
        leftNameTv = findViewById(R.id.product_detail_bottom_left_name_tv);
        leftSubNameTv = findViewById(R.id.product_detail_bottom_left_sub_name_tv);
        rightNameTv = findViewById(R.id.product_detail_bottom_right_name_tv);
        rightSubNameTv = findViewById(R.id.product_detail_bottom_right_sub_name_tv);

        collectTv.setOnClickListener(this);
        shoppingCartTv.setOnClickListener(this);
        customerServiceTv.setOnClickListener(this);
        leftButtonLayout.setOnClickListener(this);
        rightButtonLayout.setOnClickListener(this);
    }

    public ProductDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.product_detail_bottom_view_layout, this, true);

        collectTv = findViewById(R.id.product_detail_bottom_collect_tv);
        shoppingCartTv = findViewById(R.id.product_detail_bottom_shopping_cart_tv);
        shoppingCartCountTv = findViewById(R.id.product_detail_bottom_shopping_cart_count_tv);
        customerServiceTv = findViewById(R.id.product_detail_bottom_ke_fu_tv);
        leftButtonLayout = findViewById(R.id.product_detail_bottom_left_button_layout);
        rightButtonLayout = findViewById(R.id.product_detail_bottom_right_button_layout);
        leftNameTv = findViewById(R.id.product_detail_bottom_left_name_tv);
        leftSubNameTv = findViewById(R.id.product_detail_bottom_left_sub_name_tv);
        rightNameTv = findViewById(R.id.product_detail_bottom_right_name_tv);
        rightSubNameTv = findViewById(R.id.product_detail_bottom_right_sub_name_tv);

        collectTv.setOnClickListener(this);
        shoppingCartTv.setOnClickListener(this);
        customerServiceTv.setOnClickListener(this);
        leftButtonLayout.setOnClickListener(this);
        rightButtonLayout.setOnClickListener(this);
    }

    /**
     * Only stored here; it takes effect on the next click that opens the cart or course screen.
     */
    public void setChangeScreen(boolean changeScreen) {
        this.changeScreen = changeScreen;
    }

    @Override
    public void onClick(View v) {
        // Every early return in this switch calls trackViewOnClick first, and the paths that break
        // reach the call at the end. As a result, each click reaches the auto-track helper exactly
        // once, whatever branch it takes.
        switch (v.getId()) {
            case R.id.product_detail_bottom_collect_tv:
                if (productInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // ClickThrottle is checked after the null guard, so a click with no product data
                // does not consume the throttle interval.
                if (!ClickThrottle.isIntervalElapsed()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The current selected state decides the request: selected sends status "0" to
                // cancel, unselected sends "1" to collect. The label itself only changes when the
                // server response arrives.
                if (collectTv.isSelected()) {
                    collectProduct(productInfo.getProductID(), String.valueOf(productInfo.getTag()), "0");
                    trackProductEvent(productDetail, "取消收藏", "RDFK_COLLECT_PRODUCT");
                } else {
                    collectProduct(productInfo.getProductID(), String.valueOf(productInfo.getTag()), "1");
                    trackProductEvent(productDetail, "收藏", "RDFK_COLLECT_PRODUCT");
                }
                break;
            case R.id.product_detail_bottom_shopping_cart_tv:
                if (!ClickThrottle.isIntervalElapsed()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The cart shortcut needs no product data, which is why it has no productInfo null
                // check.
                ShoppingCartActivity.startWithScreen(getContext(), changeScreen);
                trackProductEvent(productDetail, "查看购物车", "RDFK_OPERATION_PRODUCT_DETAIL");
                break;
            case R.id.product_detail_bottom_ke_fu_tv:
                if (productInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!ClickThrottle.isIntervalElapsed()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The pre-message carries the product's name, image, id and price, with an empty
                // second field. It is handed to the customer service chat for the product's
                // customer id.
                CustomServicePreMessageBean customServicePreMessageBean = new CustomServicePreMessageBean(productInfo.getProductName(), "",
                        productInfo.getProductImg(), productInfo.getProductID(), productInfo.getPrice());
                //直接跳转聊天        参数由商品提供
                CustomerServiceManager.getInstance().startProductChatInGroup(getContext(), productInfo.getCustomerID(), customServicePreMessageBean);
                trackProductEvent(productDetail, "联系客服", "RDFK_OPERATION_PRODUCT_DETAIL");
                break;
            case R.id.product_detail_bottom_left_button_layout:
                if (productInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!ClickThrottle.isIntervalElapsed()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Left button. Types 0 and 2 add to cart through the callback, types 1 and 3 open
                // the order screen directly, and any other type does nothing. updateButtons
                // relabels this button to match: "加入购物车" for 0 and 2, "原价购买" for 1 and 3.
                if (productDetail.getActType() == 0) {
                    if (productInterface != null) {
                        productInterface.addToCart(productInfo.getProductID());
                    }
                    //加入购物车
                } else {
                    switch (productDetail.getActType()) {
                        case 1:   //秒杀活动
                            ConfirmOrderActivity.start(getContext(), productInfo.getProductID(), 1);
                            break;
                        case 2: // 限时抢购
                            if (productInterface != null) {
                                productInterface.addToCart(productInfo.getProductID());
                            }
                            break;
                        case 3:   //拼团
                            ConfirmOrderActivity.start(getContext(), productInfo.getProductID(), 1);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.product_detail_bottom_right_button_layout:
                if (productInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!ClickThrottle.isIntervalElapsed()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Right button for a product with no activity. Tag 1 opens the course screen, tags
                // 2 to 5 buy, and other tags do nothing.
                if (productDetail.getActType() == 0) {   //非活动
                    switch (productInfo.getTag()) {
                        case 1:
                            //课程，去学习
                            CourseNavigator.startCourseInfo(getContext(), productInfo.getCourseID(), 1, productInfo.getProductName(), changeScreen);
                            trackProductEvent(productDetail, "去学习", "RDFK_OPERATION_PRODUCT_DETAIL");
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            //站内销售的商品直接下单
                            if (productInfo.getIsSaleInner() == 1) {
                                ConfirmOrderActivity.start(getContext(), productInfo.getProductID(), 1);
                            } else {
                                //跳转淘宝外链
                                JumpUtils.openLink(getContext(), (ViewGroup) rightButtonLayout.getParent(), productInfo.getTaobaoUrl());
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (productDetail.getActType()) {
                        case 1:   //秒杀活动
                            // Seckill with reserveFlag 0 passes three gates before ordering: the
                            // activity has started, the remaining stock is not zero, and the
                            // user's join count is below the limit. For example, with limit 2 and
                            // joinCount 2 it shows "仅限购买2件" and stops.
                            if (productDetail.getReserveFlag() == 0) {
                                if (productDetail.getSeckillActivity().getActIsStart() == 0) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                if (productDetail.getSeckillActivity().getSurplusCount() == 0) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                if (productDetail.getSeckillActivity().getJoinCount() >= productDetail.getSeckillActivity().getLimitCount()) {
                                    ToastUtil.showToast(getContext(), StringBuilderUtil.getBuilder().appendStr("仅限购买").appendInt(productDetail.getSeckillActivity().getLimitCount()).appendStr("件").build());
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                ConfirmOrderActivity.startWithGroup(getContext(), productInfo.getProductID(), productDetail.getSeckillActivity().getActivityID(), "", 1);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;

                            } else if (productDetail.getReserveFlag() == 2) {

                                if (productDetail.getSeckillActivity().getSurplusCount() == 0) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                if (productDetail.getSeckillActivity().getJoinCount() >= productDetail.getSeckillActivity().getLimitCount()) {
                                    ToastUtil.showToast(getContext(), StringBuilderUtil.getBuilder().appendStr("仅限购买").appendInt(productDetail.getSeckillActivity().getLimitCount()).appendStr("件").build());
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                ConfirmOrderActivity.startWithGroup(getContext(), productInfo.getProductID(), productDetail.getSeckillActivity().getActivityID(), "", 1);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            } else if (productDetail.getReserveFlag() == 1) {   //预约
                                if (productDetail.getIsReserve() == 1) {  //已预约
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                reserveActivity(productDetail.getSeckillActivity().getActivityID(), productInfo.getProductID());
                            }
                            break;
                        case 2: // 限时抢购
                            // Limit-time sales go straight to the grouped order screen with the
                            // limit-time activity id. No stock or purchase-limit checks run on
                            // this path.
                            ConfirmOrderActivity.startWithGroup(getContext(), productInfo.getProductID(), productDetail.getLimitTimeActivity().getActivityID(), "", 1);
                            break;
                        case 3:   //拼团
                            // Group buying mirrors the seckill gates but has no stock check, and
                            // it compares alreadyJoinCount with the group activity's limit.
                            if (productDetail.getReserveFlag() == 0) {
                                if (productDetail.getGroupActivity().getActIsStart() == 0) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                if (productDetail.getGroupActivity().getAlreadyJoinCount() >= productDetail.getGroupActivity().getLimitCount()) {
                                    ToastUtil.showToast(getContext(), StringBuilderUtil.getBuilder().appendStr("仅限购买").appendInt(productDetail.getGroupActivity().getLimitCount()).appendStr("件").build());
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                ConfirmOrderActivity.startWithGroup(getContext(), productInfo.getProductID(), productDetail.getGroupActivity().getActivityID(), "", 1);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            } else if (productDetail.getReserveFlag() == 2) {
                                // Flag 2 skips the started check here too, and still enforces the
                                // purchase limit.
                                if (productDetail.getGroupActivity().getAlreadyJoinCount() >= productDetail.getGroupActivity().getLimitCount()) {
                                    ToastUtil.showToast(getContext(), StringBuilderUtil.getBuilder().appendStr("仅限购买").appendInt(productDetail.getGroupActivity().getLimitCount()).appendStr("件").build());
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                ConfirmOrderActivity.startWithGroup(getContext(), productInfo.getProductID(), productDetail.getGroupActivity().getActivityID(), "", 1);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            } else if (productDetail.getReserveFlag() == 1) {   //预约
                                if (productDetail.getIsReserve() == 1) {   //已预约
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                reserveActivity(productDetail.getGroupActivity().getActivityID(), productInfo.getProductID());
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setProductInterface(ProductDetailView productInterface) {
        this.productInterface = productInterface;
    }

    /**
     * Requires a non-null result with non-null product info, because productInfo is dereferenced
     * right away. This is the call that makes the cached data and the button labels valid for
     * later clicks.
     */
    public void setProductInfo(ProductDetailBean.ResultBean productDetail) {
        this.productInfo = productDetail.getProductInfo();
        this.productDetail = productDetail;
        collectTv.setSelected(productInfo.getIsCollect() == 1);
        collectTv.setText(productInfo.getIsCollect() == 1 ? "已收藏" : "收藏");
        // Same badge rule as setCartNumCount: 0 hides it, above 99 shows "99", otherwise it shows
        // the count. For example, a cartNum of 150 displays "99".
        if (productInfo.getCartNum() == 0) {
            shoppingCartCountTv.setVisibility(GONE);
        } else {
            if (productInfo.getCartNum() > 99) {
                shoppingCartCountTv.setVisibility(VISIBLE);
                shoppingCartCountTv.setText("99");
            } else {
                shoppingCartCountTv.setVisibility(VISIBLE);
                shoppingCartCountTv.setText(String.valueOf(productInfo.getCartNum()));
            }
        }
        // Runs last so it sees the freshly cached productDetail and productInfo.
        updateButtons();
    }


    /**
     * Draws both buttons from the cached state. First it sets defaults for the branch
     * (non-activity or activity), then the type-specific switch overrides them. Text colours are
     * reset to white at the top of each branch, so a grey "not started" state does not carry over
     * when this runs again with new data.
     */
    public void updateButtons() {
        if (productDetail.getActType() == 0) {   //非活动商品
            leftButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.product_detail_left_button_tag_bg));
            rightButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_20dp_ff443f_shape));
            leftNameTv.setText("加入购物车");
            rightNameTv.setText("立即购买");
            rightNameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
            rightSubNameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
            // Tag 1 hides the left button and keeps the right one as "去学习". Tags 2 to 5 show both
            // buttons as add-to-cart and buy.
            switch (productInfo.getTag()) {
                case 1:   //课程
                    rightNameTv.setText("去学习");
                    leftButtonLayout.setVisibility(GONE);
                    rightButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_course_detail_bottom_button));
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    leftButtonLayout.setVisibility(VISIBLE);
                    // A discount price that is empty or the literal "0", "0.0" or "0.00" counts as
                    // no discount and hides the sub-label. Any other string is shown as it is, so
                    // "12.5" becomes "折后￥12.5".
                    if (TextUtils.isEmpty(productInfo.getDiscountPrice())
                            || TextUtils.equals("0", productInfo.getDiscountPrice())
                            || TextUtils.equals("0.0", productInfo.getDiscountPrice())
                            || TextUtils.equals("0.00", productInfo.getDiscountPrice())) {
                        rightSubNameTv.setVisibility(GONE);
                    } else {
                        rightSubNameTv.setVisibility(VISIBLE);
                        rightSubNameTv.setText(StringBuilderUtil.getBuilder().appendStr("折后").appendStr("￥").appendStr(productInfo.getDiscountPrice()).build());
                    }

                    break;
                default:
                    break;
            }
        } else {   //活动商品
            // Activity defaults: the left button offers purchase at the original price, with the
            // product price as its sub-label. Case 2 below overrides this back to add-to-cart.
            leftButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.product_button_yuanjiabuy));
            leftButtonLayout.setVisibility(VISIBLE);
            leftNameTv.setText("原价购买");
            leftSubNameTv.setText(StringBuilderUtil.getBuilder().appendStr("￥").appendStr(productInfo.getPrice()).build());
            leftSubNameTv.setVisibility(VISIBLE);
            rightNameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
            rightSubNameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
            switch (productDetail.getActType()) {
                case 1:   //秒杀活动
                    if (productDetail.getReserveFlag() == 0) {
                        // Before the seckill starts, the right button is greyed and shows the
                        // start date ("MM月dd日") with "HH:mm开始" beneath. Long.valueOf parses the
                        // start time string, so a non-numeric value throws NumberFormatException.
                        if (productDetail.getSeckillActivity().getActIsStart() == 0) {  //活动未开始
                            rightButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_20dp_dcdcdc_shape));
                            rightNameTv.setText(CommonUtil.formatTime(Long.valueOf(productDetail.getSeckillActivity().getStartTime()), "MM月dd日"));
                            rightSubNameTv.setText(StringBuilderUtil.getBuilder().appendStr(CommonUtil.formatTime(Long.valueOf(productDetail.getSeckillActivity().getStartTime()), "HH:mm")).appendStr("开始").build());
                            rightSubNameTv.setVisibility(VISIBLE);
                            rightNameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_787878));
                            rightSubNameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_787878));
                        } else {   //活动已开始
                            // Stock above 0 shows "立即抢购", otherwise "已抢光". The click handler stops
                            // on a stock of exactly zero.
                            if (productDetail.getSeckillActivity().getSurplusCount() > 0) { //剩余库存大于0

                                rightButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_20dp_ff443f_shape));
                                rightNameTv.setText("立即抢购");
                                rightSubNameTv.setVisibility(GONE);
                            } else {   //剩余库存等于0

                                rightButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_20dp_35ff443f_shape));
                                rightNameTv.setText("已抢光");
                                rightSubNameTv.setVisibility(GONE);
                            }
                        }
                    } else if (productDetail.getReserveFlag() == 2) {
                        if (productDetail.getSeckillActivity().getSurplusCount() > 0) { //剩余库存大于0

                            rightButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_20dp_ff443f_shape));
                            rightNameTv.setText("立即抢购");
                            rightSubNameTv.setVisibility(GONE);
                        } else {   //剩余库存等于0

                            rightButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_20dp_35ff443f_shape));
                            rightNameTv.setText("已抢光");
                            rightSubNameTv.setVisibility(GONE);
                        }
                    } else if (productDetail.getReserveFlag() == 1) {   //预约
                        // The reserve state only changes how this button looks. Refreshing it
                        // after a successful reserve needs another call to updateButtons or
                        // setProductInfo with new data.
                        if (productDetail.getIsReserve() == 1) {   //已预约

                            rightButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_20dp_35ff443f_shape));
                            rightNameTv.setText("已预约");
                            rightSubNameTv.setVisibility(GONE);
                        } else {   //未预约

                            rightButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_20dp_ff443f_shape));
                            rightNameTv.setText("立即预约");
                            rightSubNameTv.setVisibility(GONE);
                        }
                    }
                    break;
                case 2: // 限时抢购
                    leftButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.product_detail_left_button_tag_bg));
                    leftNameTv.setText("加入购物车");
                    leftSubNameTv.setVisibility(GONE);
                    rightButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_20dp_ff443f_shape));
                    rightNameTv.setText("立即购买");
                    rightNameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
                    rightSubNameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
                    rightSubNameTv.setVisibility(VISIBLE);
                    // The sub-label is always visible for a limit-time sale. With no real discount
                    // (same empty and zero strings as above) it shows the regular price after
                    // "限时￥", otherwise the discount price after "折后￥".
                    if (TextUtils.isEmpty(productInfo.getDiscountPrice())
                            || TextUtils.equals("0", productInfo.getDiscountPrice())
                            || TextUtils.equals("0.0", productInfo.getDiscountPrice())
                            || TextUtils.equals("0.00", productInfo.getDiscountPrice())) {
                        rightSubNameTv.setText(StringBuilderUtil.getBuilder().appendStr("限时￥").appendStr(productInfo.getPrice()).build());
                    } else {
                        rightSubNameTv.setText(StringBuilderUtil.getBuilder().appendStr("折后￥").appendStr(productInfo.getDiscountPrice()).build());
                    }
                    break;
                case 3:   //拼团活动
                    if (productDetail.getReserveFlag() == 0) {
                        // Same not-started display as seckill, built from the group activity's
                        // start time.
                        if (productDetail.getGroupActivity().getActIsStart() == 0) {  //活动未开始
                            rightButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_20dp_dcdcdc_shape));
                            rightNameTv.setText(CommonUtil.formatTime(Long.valueOf(productDetail.getGroupActivity().getStartTime()), "MM月dd日"));
                            rightSubNameTv.setText(StringBuilderUtil.getBuilder().appendStr(CommonUtil.formatTime(Long.valueOf(productDetail.getGroupActivity().getStartTime()), "HH:mm")).appendStr("开始").build());
                            rightSubNameTv.setVisibility(VISIBLE);
                            rightNameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_787878));
                            rightSubNameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_787878));
                        } else {   //活动已开始

                            // Once the group activity has started, or with reserveFlag 2, the
                            // button shows "立即开团". No stock-based "sold out" state exists for
                            // groups.
                            rightButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_22dp_ff933d_shape));
                            rightNameTv.setText("立即开团");
                            rightSubNameTv.setVisibility(GONE);
                        }
                    } else if (productDetail.getReserveFlag() == 2) {

                        rightButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_22dp_ff933d_shape));
                        rightNameTv.setText("立即开团");
                        rightSubNameTv.setVisibility(GONE);
                    } else if (productDetail.getReserveFlag() == 1) {   //预约
                        if (productDetail.getIsReserve() == 1) {  //已预约

                            rightButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_20dp_35ff443f_shape));
                            rightNameTv.setText("已预约");
                            rightSubNameTv.setVisibility(GONE);
                        } else {  //未预约

                            rightButtonLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_radius_20dp_ff443f_shape));
                            rightNameTv.setText("立即预约");
                            rightSubNameTv.setVisibility(GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Updates only the badge, leaving productInfo's cart number as it was. 0 hides the badge and
     * counts above 99 show "99".
     */
    public void setCartNumCount(int count) {
        if (count == 0) {
            shoppingCartCountTv.setVisibility(GONE);
        } else {
            if (count > 99) {
                shoppingCartCountTv.setVisibility(VISIBLE);
                shoppingCartCountTv.setText("99");
            } else {
                shoppingCartCountTv.setVisibility(VISIBLE);
                shoppingCartCountTv.setText(String.valueOf(count));
            }
        }
    }

    /**
     * The status string comes from onClick, "1" to collect and "0" to cancel. Without a network
     * connection it toasts and sends nothing, so the label stays as it was.
     */
    public void collectProduct(String productID, String tag, String status) {
        if (NetworkSettings.isConnected() == false) {
            ToastUtil.showToast(getContext(), "请连接网络");
            return;
        }
        ShoppingRepository.getInstance().request(ShoppingApi.updateV2ProductCollect(productID, tag, status)).subscribe(collectObserver());
    }

    /**
     * A new observer per request. The subscription handle is not kept, so an in-flight request is
     * not cancelled if this view goes away.
     */
    private Observer<UpdateProductCollect> collectObserver() {
        return new Observer<UpdateProductCollect>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UpdateProductCollect result) {
                handleCollectResult(result);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows the throwable's message, and the collect state is
                // left untouched.
                ToastUtil.showToast(getContext(), e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void handleCollectResult(UpdateProductCollect result) {
                // Only code 1 counts as success; any other code shows the server message.
                if (result.getCode() != 1) {
                    ToastUtil.showToast(getContext(), result.getMsg());
                    return;
                }
                // On success the state flips based on the current selected flag rather than the
                // status that was sent. If the flag changed while the request was in flight, the
                // flip follows the newer state.
                if (result.isResult()) {
                    if (collectTv.isSelected()) {
                        productInfo.setIsCollect(0);
                        collectTv.setSelected(false);
                        collectTv.setText("收藏");
                        ToastUtil.showToast(getContext(), "取消收藏成功");
                    } else {
                        productInfo.setIsCollect(1);
                        collectTv.setSelected(true);
                        ToastUtil.showToast(getContext(), "收藏成功");
                        collectTv.setText("已收藏");
                    }

                }
            }
        };
    }

    /**
     * Called only from the right button when reserveFlag is 1 and the user has not yet reserved.
     */
    public void reserveActivity(String activityID, String productID) {
        if (NetworkSettings.isConnected() == false) {
            ToastUtil.showToast(getContext(), "请连接网络");
            return;
        }
        ShoppingRepository.getInstance().request(ShoppingApi.activityReserve(activityID, productID)).subscribe(reserveObserver());
    }

    private Observer<ActivityReserve> reserveObserver() {
        return new Observer<ActivityReserve>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ActivityReserve result) {
                handleReserveResult(result);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(getContext(), e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void handleReserveResult(ActivityReserve result) {
                // Success is code 1, as for the collect response.
                if (result.getCode() != 1) {
                    ToastUtil.showToast(getContext(), result.getMsg());
                    return;
                }
                // Success does not touch this view. It posts the value 1 under the tag
                // "child_show_dialog_in_activity", and subscribers registered for that tag receive
                // it.
                EventBus.getDefault().post(1, "child_show_dialog_in_activity");
            }
        };
    }

    /**
     * Returns without tracking when the detail or its product info is null, so it is safe to call
     * before setProductInfo has run.
     */
    public void trackProductEvent(ProductDetailBean.ResultBean productDetailBean, String operationType, String eventName) {
        if (productDetailBean == null) return;
        ProductDetailBean.ResultBean.ProductInfoBean productInfoBean = productDetailBean.getProductInfo();
        if (productInfoBean == null) return;

        String concessionalPrice = productInfoBean.getPrice();
        // The concessional price starts as the regular price. For type 0 it is the discount price
        // if one is non-empty, otherwise the regular price; for type 3 it is the group activity's
        // final price. Types 1 and 2 keep the regular price.
        switch (productDetailBean.getActType()) {
            case 0:
                concessionalPrice = TextUtils.isEmpty(productInfoBean.getDiscountPrice()) ? productInfoBean.getPrice() : productInfoBean.getDiscountPrice();
                break;
            case 3:
                ProductDetailBean.ResultBean.GroupActivity groupActivity = productDetailBean.getGroupActivity();
                // A group-buy product with no group activity object sends no event at all, not one
                // with the regular price.
                if (groupActivity == null) {
                    concessionalPrice = productInfoBean.getPrice();
                    return;
                }
                concessionalPrice = groupActivity.getFinalPrice();
                break;
            default:
                break;
        }
        List<ProductDetailBean.ResultBean.TeacherListBean> teacherList = productDetailBean.getTeacherList();
        // current_price is always the regular price, and concessional_price is the value chosen
        // above. The teacher list is converted by buildTeacherInfo, so a null list becomes an
        // empty one.
        TrackerUtil.newEvent()
                .put("product_type", TrackerUtil.getCourseTypeName(productInfoBean.getTag()))
                .put("product_id", productInfoBean.getProductID())
                .put("product_name", productInfoBean.getProductName())
                .putList("teacher_information", buildTeacherInfo(teacherList))
                .put("current_price", productInfoBean.getPrice())
                .put("concessional_price", concessionalPrice)
                .put("operation_type", operationType)
                .setEventName(eventName)
                .track();
    }

    /**
     * Never returns null: a null or empty input gives an empty list, and null entries are skipped.
     * Each remaining teacher becomes "name&role", where the role is TrackerUtil's name for the
     * isStar value.
     */
    public List<String> buildTeacherInfo(List<ProductDetailBean.ResultBean.TeacherListBean> teacherList) {
        List<String> list = new ArrayList<>();
        if (teacherList == null || teacherList.size() == 0) return list;
        for (int i = 0; i < teacherList.size(); i++) {
            ProductDetailBean.ResultBean.TeacherListBean teacherListBean = teacherList.get(i);
            if (teacherListBean == null) continue;
            list.add(StringBuilderUtil.getBuilder().appendStr(teacherListBean.gettName()).appendStr("&").appendStr(TrackerUtil.getTeacherRoleName(teacherListBean.getIsStar())).build());
        }
        return list;
    }

}

/*
 * Displays one ordered product. The fixed layout is inflated and its views bound in every
 * constructor. setGoodsDetailsInfo fills the name, subtitle, price, image, category and quantity
 * from a product info bean. setStatus separately controls a status label, so either setter can be
 * called in any order after construction.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.DetailsToOrderBean;

import java.math.BigDecimal;

/**
 * 商品详情视图
 */
public class GoodsDetailsView extends FrameLayout {
    private TextView typeText;
    private TextView numText;
    private TextView titleText;
    private TextView subTitleText;
    private TextView priceText;
    private ImageView icon;
    private TextView statusText;

    public GoodsDetailsView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public GoodsDetailsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GoodsDetailsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.shopping_mall_goods_info_layout, this, true);

        typeText = findViewById(R.id.order_details_goods_info_type_tv);
        numText = findViewById(R.id.order_details_goods_info_num_tv);
        titleText = findViewById(R.id.order_details_goods_info_title_tv);
        subTitleText = findViewById(R.id.order_details_goods_info_sub_title_tv);
        priceText = findViewById(R.id.order_details_goods_info_price_tv);
        icon = findViewById(R.id.order_details_goods_info_icon_iv);
        statusText = findViewById(R.id.order_details_goods_info_status_tv);
    }

    public void setGoodsDetailsInfo(DetailsToOrderBean.ResultBean.ProductInfoBean infoBean) {
        // A null bean leaves whatever was shown before unchanged.
        if (infoBean == null) {
            return;
        }
        titleText.setText(infoBean.getProductName());
        subTitleText.setText(infoBean.getSecondTitle());
        BigDecimal price = CommonUtil.roundDecimal(infoBean.getPrice(), 2, 0);
        // Shows the price returned by CommonUtil.roundDecimal, prefixed with the fullwidth yen
        // sign U+FFE5.
        priceText.setText(StringBuilderUtil.getBuilder().appendStr("\uffe5").appendObject(price).build());
        // Shows the rounded shape drawable as a placeholder until the product picture loads.
        GlideUtil.loadRoundedImage(icon, infoBean.getProductPic(), R.drawable.common_radius_4dp_f8f8f8_shape, 8);
        typeText.setText(infoBean.getCategory());
        // Quantity is shown as "x" plus the count, so 3 becomes "x3".
        numText.setText(StringBuilderUtil.getBuilder().appendStr("x").appendInt(infoBean.getNum()).build());
    }

    public void setStatus(boolean isVisible, String status, int color) {
        // isVisible only toggles visibility, so the text and color below are applied even when the
        // label is hidden.
        statusText.setVisibility(isVisible ? VISIBLE : GONE);
        statusText.setText(status);
        // color is resolved through ContextCompat.getColor, so it must be a color resource id, not
        // an ARGB value.
        statusText.setTextColor(ContextCompat.getColor(getContext(), color));
    }
}

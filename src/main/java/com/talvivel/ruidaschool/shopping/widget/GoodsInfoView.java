/*
 * Product row for a refund screen, showing a status badge, title, subtitle, price, original price,
 * quantity and image. The constructors all route through initViews, which inflates the layout and
 * caches the views. bindRefundData then fills them from a refund-apply result and a status code
 * string.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.RefundApplyInfo;

public class GoodsInfoView extends FrameLayout {
    private TextView statusView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView priceView;
    private TextView originalPriceView;
    private TextView numView;
    private ImageView iconView;

    public GoodsInfoView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public GoodsInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GoodsInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with attachToRoot true adds the layout under this frame, so findViewById can find
     * its children right after.
     */
    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.shopping_mall_goods_info_layout, this, true);
        statusView=findViewById(R.id.order_details_goods_info_status_tv);
        titleView=findViewById(R.id.order_details_goods_info_title_tv);
        subTitleView=findViewById(R.id.order_details_goods_info_sub_title_tv);
        priceView=findViewById(R.id.order_details_goods_info_price_tv);
        originalPriceView=findViewById(R.id.order_details_goods_info_original_price_tv);
        numView=findViewById(R.id.order_details_goods_info_num_tv);
        iconView=findViewById(R.id.order_details_goods_info_icon_iv);
    }

    /**
     * status must be non-null, because a Java switch on a null String throws NullPointerException.
     * bean is also used without a check.
     */
    public void bindRefundData(String status,RefundApplyInfo.ResultBean bean){
        // Codes 4 and 5 hide the badge. Codes 8 and 9 show the under-review text in color_FF933D,
        // and 6 and 7 show refund failed in color_a0a0a0. Code 11 shows refund succeeded in
        // color_2F6AFF, and 21 shows refund cancelled in color_a0a0a0. Any other code leaves the
        // badge's visibility, text and colour as an earlier call left them.
        switch (status){
            case "4":
            case "5":
                statusView.setVisibility(View.GONE);
                break;
            case "8":
            case "9":
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("审核中");
                statusView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_FF933D));
                break;
            case "6":
            case "7":
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("退款失败");
                statusView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_a0a0a0));
                break;
            case "11":
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("退款成功");
                statusView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_2F6AFF));
                break;
            case "21":
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("取消退款");
                statusView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_a0a0a0));
                break;
        }
        titleView.setText(bean.getProductName());
        subTitleView.setText(bean.getSecondTitle());
        // The real price is set as given, with no ¥ prefix. The original price below gets "¥", and
        // the quantity reads "× " plus the count, so 2 becomes "× 2".
        priceView.setText(bean.getRealPrice());
        // 显示原价
        originalPriceView.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(bean.getPrice()).build());
        // 显示购买数量
        numView.setText(StringBuilderUtil.getBuilder().appendStr("× ").appendInt(bean.getNum()).build());
        // Loads the product image URL into the icon through GlideUtil's rounded-image helper,
        // passing the shape drawable and 8 as its last two arguments.
        GlideUtil.loadRoundedImage(iconView,bean.getProductImg(),R.drawable.common_radius_8dp_f8f8f8_shape,8);
    }
}

/*
 * Fills a product detail header from a ProductDetailBean.ResultBean. Each constructor inflates the
 * same layout into this frame and caches its child views, and setProductDetailInfo then writes
 * text and toggles visibility on them. The product tag picks the type label, the title padding,
 * the price form and the sales suffix. The discount, actType and reserveFlag each switch one
 * section on or off. The view keeps no data between calls, but visibility and selected state set
 * by one call stay until a later call changes them, so a branch that skips a view leaves it as it
 * was.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;

public class ProductDetailInfoView extends FrameLayout {
    private TextView typeTv;//类型，例如：视频课
    private TextView titleTv;//类型前面有一坨空格
    private TextView subTitleTv;
    private TextView priceTv;
    private TextView priceSymbolTv;
    private TextView salesCountTv;//已经卖出的数目
    private LinearLayout disPriceLayout;
    private TextView disPriceTv;

    private RelativeLayout priceLayout;
    private RelativeLayout subscribeLayout;//预约订阅的布局
    private TextView subscribeTv;
    private TextView subscribeCountTv;//已有多少人预约
    private TextView snapUpTv;//抢购状态
    private TextView snapUpTimeTv;//抢购的开始、结束时间
    /**
     * Its selected state follows the reserve flag: false for flag 1 and true for flag 2, matching
     * snapUpTv and snapUpTimeTv.
     */
    private View centerBackView;

    /**
     * Every constructor inflates product_detail_info_view_layout with attachToRoot true, so the
     * inflated views become children of this frame and findViewById can reach them. The lookups
     * must follow the inflate, or every field would be null.
     */
    public ProductDetailInfoView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate( R.layout.product_detail_info_view_layout, this, true);
        typeTv = findViewById(R.id.product_detail_info_type_tv);
        titleTv = findViewById(R.id.product_detail_info_title_tv);
        subTitleTv = findViewById(R.id.product_detail_info_sub_title_tv);
        priceTv = findViewById(R.id.product_detail_info_price_tv);
        priceSymbolTv = findViewById(R.id.product_detail_info_price_symbol_tv);
        salesCountTv = findViewById(R.id.product_detail_info_bug_product_count_tv);
        disPriceLayout = findViewById(R.id.product_detail_info_dis_price_layout);
        disPriceTv = findViewById(R.id.product_detail_info_dis_price_tv);
        priceLayout = findViewById(R.id.product_detail_info_price_layout );
        subscribeLayout = findViewById(R.id.product_detail_info_subscribe_layout );
        subscribeTv = findViewById(R.id.product_detail_info_subscribe_tv);
        subscribeCountTv = findViewById(R.id.product_detail_info_subscribe_count_tv);
        snapUpTv = findViewById(R.id.product_detail_info_snap_up_tv);
        snapUpTimeTv = findViewById(R.id.product_detail_info_snap_up_time_tv);
        centerBackView = findViewById( R.id.product_detail_info_center_back_view);
    }

    /**
     * Same inflate-then-lookup sequence as the one-argument constructor. A new child view must be
     * looked up in all three constructors, because setProductDetailInfo uses the fields no matter
     * which constructor ran.
     */
    public ProductDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate( R.layout.product_detail_info_view_layout, this, true);
        typeTv = findViewById(R.id.product_detail_info_type_tv);
        titleTv =  findViewById(R.id.product_detail_info_title_tv);
        subTitleTv = findViewById(R.id.product_detail_info_sub_title_tv);
        priceTv = findViewById(R.id.product_detail_info_price_tv);
        priceSymbolTv = findViewById(R.id.product_detail_info_price_symbol_tv);
        salesCountTv = findViewById(R.id.product_detail_info_bug_product_count_tv);
        disPriceLayout = findViewById(R.id.product_detail_info_dis_price_layout);
        disPriceTv = findViewById(R.id.product_detail_info_dis_price_tv);
        priceLayout = findViewById(R.id.product_detail_info_price_layout );
        subscribeLayout = findViewById(R.id.product_detail_info_subscribe_layout );
        subscribeTv = findViewById(R.id.product_detail_info_subscribe_tv);
        subscribeCountTv = findViewById(R.id.product_detail_info_subscribe_count_tv);
        snapUpTv = findViewById(R.id.product_detail_info_snap_up_tv);
        snapUpTimeTv = findViewById(R.id.product_detail_info_snap_up_time_tv);
        centerBackView = findViewById( R.id.product_detail_info_center_back_view);
    }

    /**
     * Same inflate-then-lookup sequence; keep it in step with the other two constructors.
     */
    public ProductDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate( R.layout.product_detail_info_view_layout, this, true);
        typeTv = findViewById(R.id.product_detail_info_type_tv);
        titleTv =  findViewById(R.id.product_detail_info_title_tv);
        subTitleTv = findViewById(R.id.product_detail_info_sub_title_tv);
        priceTv = findViewById(R.id.product_detail_info_price_tv);
        priceSymbolTv = findViewById(R.id.product_detail_info_price_symbol_tv);
        salesCountTv = findViewById(R.id.product_detail_info_bug_product_count_tv);
        disPriceLayout = findViewById(R.id.product_detail_info_dis_price_layout);
        disPriceTv = findViewById(R.id.product_detail_info_dis_price_tv);
        priceLayout = findViewById(R.id.product_detail_info_price_layout );
        subscribeLayout = findViewById(R.id.product_detail_info_subscribe_layout );
        subscribeTv = findViewById(R.id.product_detail_info_subscribe_tv);
        subscribeCountTv = findViewById(R.id.product_detail_info_subscribe_count_tv);
        snapUpTv = findViewById(R.id.product_detail_info_snap_up_tv);
        snapUpTimeTv = findViewById(R.id.product_detail_info_snap_up_time_tv);
        centerBackView = findViewById( R.id.product_detail_info_center_back_view);
    }

    /**
     * 设置商品
     * @param resultBean
     */
    public void setProductDetailInfo(ProductDetailBean.ResultBean resultBean){
        // resultBean must not be null. A null product info returns before any view is touched, so
        // the previous product's text stays on screen.
        ProductDetailBean.ResultBean.ProductInfoBean productInfoBean = resultBean.getProductInfo();
        if(productInfoBean == null){
            return;
        }

        titleTv.setText( productInfoBean.getProductName() );
        subTitleTv.setText( productInfoBean.getSecondTitle());
        String priceStr = productInfoBean.getPrice();
        int tag = productInfoBean.getTag();
        // These defaults are used when the tag matches no case: an empty label and no padding. The
        // default branch also clears the sales suffix.
        String typeStr = "";
        // The suffix is appended to the sales count, so 120 sales with tag 1 reads 120人学习. For an
        // unmatched tag only the number shows.
        String actionStr = "人购买";
        String spaces = "";

        // Tag 1 shows the free label instead of the price and hides the currency symbol. Tags 2 to
        // 7 show the symbol and keep the server price. The padding grows with the label: the
        // two-character label gets 8 spaces, three-character labels get 10 and four-character
        // labels get 12. Any other tag leaves the symbol's visibility as a previous call set it.
        switch (tag){
            case 1:
                priceSymbolTv.setVisibility( GONE );
                typeStr = "公开课";
                priceStr = "免费";
                actionStr = "人学习";
                spaces = "          ";
                break;
            case 2:
                priceSymbolTv.setVisibility( VISIBLE );
                typeStr = "直播课";
                spaces = "          ";
                break;
            case 3:
                priceSymbolTv.setVisibility( VISIBLE );
                typeStr = "视频课";
                spaces = "          ";
                break;
            case 4:
                priceSymbolTv.setVisibility( VISIBLE );
                typeStr = "面授课";
                actionStr = "人报名";
                spaces = "          ";
                break;
            case 5:
                priceSymbolTv.setVisibility( VISIBLE );
                typeStr = "图书";
                spaces = "        ";
                break;
            case 6:
                priceSymbolTv.setVisibility( VISIBLE );
                typeStr = "辅导资料";
                spaces = "            ";
                break;
            case 7:
                priceSymbolTv.setVisibility( VISIBLE );
                typeStr = "刷题批改";
                spaces = "            ";
                break;
            default:
                actionStr = "";
                break;
        }

        // This rewrites the title with the padding prepended and replaces the plain name set
        // above. For tag 5 the text is 8 spaces followed by the product name.
        titleTv.setText( spaces + productInfoBean.getProductName() );
        typeTv.setText( typeStr );

        // For tag 1 this is the free label rather than the price string.
        priceTv.setText( priceStr );
        //购买人数
        salesCountTv.setText(StringBuilderUtil.getBuilder().appendInt(productInfoBean.getSales()).appendStr( actionStr ).build());

        //优惠价为空或为0时不显示
        if (!TextUtils.isEmpty( productInfoBean.getDiscountPrice() ) && !TextUtils.equals( "0",productInfoBean.getDiscountPrice()) && !TextUtils.equals( "0.0",productInfoBean.getDiscountPrice())&& !TextUtils.equals( "0.00",productInfoBean.getDiscountPrice())){
            // Shown only for a non-empty discount other than "0", "0.0" and "0.00". Any other
            // text, such as 0.5, is shown as given.
            disPriceLayout.setVisibility( VISIBLE );
            disPriceTv.setText(productInfoBean.getDiscountPrice());
        }else {
            disPriceLayout.setVisibility( GONE );
        }

        //actType为0时显示价格
        if(resultBean.getActType() != 0){
            priceLayout.setVisibility( GONE );
        }else {
            priceLayout.setVisibility( VISIBLE );
        }
        // info is read only in flags 1 and 2, so it must be non-null whenever the flag is 1 or 2.
        ProductDetailBean.ResultBean.ReserveInfo info =    resultBean.getReserveInfo();
        // Flag 0 hides the reservation block. Flags 1 and 2 both show it with the count and time
        // span, and differ only in the selected state given to centerBackView, snapUpTv and
        // snapUpTimeTv (false for 1, true for 2). Any other value matches no case, so the block
        // keeps its earlier visibility and text.
        switch (resultBean.getReserveFlag()){
            case 0:
                subscribeLayout.setVisibility( GONE );
                break;
            case 1:
                subscribeLayout.setVisibility( VISIBLE );
                // A people count of 35 gives 已有35人预约.
                subscribeCountTv.setText(StringBuilderUtil.getBuilder().appendStr("已有").appendInt(info.getPeopleNum()).appendStr("人预约").build());
                centerBackView.setSelected( false );

                snapUpTv.setSelected( false );
                //设置时间
                String startTimeStr = CommonUtil.formatTime(Long.valueOf( info.getStartTime()), "MM月dd日HH:mm");
                String endTimeStr = CommonUtil.formatTime(Long.valueOf( info.getEndTime()), "MM月dd日HH:mm");
                // Shows the start and end times, each in month, day, hour and minute form, joined
                // by a dash.
                snapUpTimeTv.setText(StringBuilderUtil.getBuilder().appendStr( startTimeStr ).appendStr( "—" ).appendStr( endTimeStr ).build());
                snapUpTimeTv.setSelected(false);
                break;
            case 2:
                subscribeLayout.setVisibility( VISIBLE );
                subscribeCountTv.setText(StringBuilderUtil.getBuilder().appendStr("已有").appendInt(info.getPeopleNum()).appendStr("人预约").build());
                centerBackView.setSelected( true );

                snapUpTv.setSelected( true );
                //设置时间
                String startTime = CommonUtil.formatTime(Long.valueOf( info.getStartTime()), "MM月dd日HH:mm");
                String endTime = CommonUtil.formatTime(Long.valueOf( info.getEndTime()), "MM月dd日HH:mm");
                snapUpTimeTv.setText(StringBuilderUtil.getBuilder().appendStr( startTime ).appendStr( "—" ).appendStr( endTime ).build());
                snapUpTimeTv.setSelected(true);
                break;
        }
    }
}

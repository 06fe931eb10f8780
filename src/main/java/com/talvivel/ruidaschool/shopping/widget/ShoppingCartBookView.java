/*
 * Renders one cart group of book items: a header with either a select-all icon or a
 * clear-off-shelf label, the group name, and a non-scrolling list of items shown through
 * ShoppingCartBookViewAdapter. bindCart feeds in the data. It sets the header mode, works out the
 * select-all state from each item's isChecked flag, and attaches click listeners bound to that
 * list. Clicks change no item locally. Instead they post a NotifyCartData event under the
 * "shopping_cart_refresh_data" tag through postCartRefresh or postClearOffShelf, and both build
 * the product ID string with joinProductIds.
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
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.adapter.ShoppingCartBookViewAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.GetCartListBean;
import com.talvivel.ruidaschool.shopping.model.entity.NotifyCartData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * @des 书类商品购物车view
 */
public class ShoppingCartBookView extends FrameLayout {
    private ImageView selectIv;
    private TextView goodsTypeTv;
    private TextView clearOffTheShelfTv;
    private ShoppingCartBookViewAdapter adapter;

    private boolean clearMode; //是否为清除商品模式

    /**
     * Each of the three constructors runs the same setup: inflate the layout into this view, cache
     * the header views, and give the list the adapter that bindCart later fills.
     */
    public ShoppingCartBookView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.shopping_cart_book_view_layout, this, true);
        selectIv = (ImageView) findViewById(R.id.shopping_cart_book_view_select_iv);
        goodsTypeTv = (TextView) findViewById(R.id.shopping_cart_book_view_goods_type_tv);
        clearOffTheShelfTv = (TextView) findViewById(R.id.shopping_cart_book_view_clear_off_the_shelf_tv);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.shopping_cart_book_view_recyclerView);
        // Returning false from canScrollVertically stops the list from scrolling on its own, so
        // its rows move with whatever scrolls this view.
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new ShoppingCartBookViewAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Same setup as the context-only constructor; the three bodies must be kept in step when the
     * layout or ids change.
     */
    public ShoppingCartBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.shopping_cart_book_view_layout, this, true);
        selectIv = (ImageView) findViewById(R.id.shopping_cart_book_view_select_iv);
        goodsTypeTv = (TextView) findViewById(R.id.shopping_cart_book_view_goods_type_tv);
        clearOffTheShelfTv = (TextView) findViewById(R.id.shopping_cart_book_view_clear_off_the_shelf_tv);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.shopping_cart_book_view_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new ShoppingCartBookViewAdapter();
        recyclerView.setAdapter(adapter);
    }

    public ShoppingCartBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.shopping_cart_book_view_layout, this, true);
        selectIv = (ImageView) findViewById(R.id.shopping_cart_book_view_select_iv);
        goodsTypeTv = (TextView) findViewById(R.id.shopping_cart_book_view_goods_type_tv);
        clearOffTheShelfTv = (TextView) findViewById(R.id.shopping_cart_book_view_clear_off_the_shelf_tv);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.shopping_cart_book_view_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new ShoppingCartBookViewAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置书籍信息
     *
     * @param cartListBean 书籍购物车类型商品列表
     * @param clearMode    是否为清除商品模式
     */
    public void bindCart(GetCartListBean.ResultBean.CartListBean cartListBean, boolean clearMode) {
        this.clearMode = clearMode;

        // Clear mode swaps the select-all icon for the clear-off-shelf label, so exactly one of
        // the two is visible after each bind.
        if (clearMode) {
            selectIv.setVisibility(View.GONE);
            clearOffTheShelfTv.setVisibility(View.VISIBLE);
        } else {
            selectIv.setVisibility(View.VISIBLE);
            clearOffTheShelfTv.setVisibility(View.GONE);
        }

        goodsTypeTv.setText(cartListBean.getName());

        List<GetCartListBean.ResultBean.CartListBean.ListBean> list = cartListBean.getList();
        // The adapter is handed the list before the empty check, so it is updated even for a null
        // or empty list.
        adapter.setItems(list);

        // A null or empty list returns here, before the listeners below are set. Listeners and the
        // selected state from an earlier bind then stay on the header views.
        if (list == null || list.size() == 0) {
            return;
        }

        //设置选中状态
        int selectSum = 0;
        // The header counts as selected only when every item has isChecked == 1. For example,
        // flags 1, 1, 0 give selectSum 2 of 3, so the icon is unselected.
        for (int i = 0; i < list.size(); i++) {
            int isChecked = list.get(i).getIsChecked();
            if (isChecked == 1) {
                selectSum++;
            }
        }
        if (selectSum == list.size()) {
            selectIv.setSelected(true);
        } else {
            selectIv.setSelected(false);
        }

        // The listeners capture this bind's list, so a later bind replaces them with listeners for
        // the new list. A click posts the inverse of the icon's current state for the whole group:
        // with the icon unselected, isChecked 1 goes out for every product ID.
        selectIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //在原来的选中状态取反，并回调数据
                if (selectIv.isSelected()) {
                    postCartRefresh(list, 0);
                } else {
                    postCartRefresh(list, 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        clearOffTheShelfTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除下架商品
                postClearOffShelf(list);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 通知刷新购物车数据
     *
     * @param list      书籍购物车类型商品列表
     * @param isChecked 选中状态
     */
    public void postCartRefresh(List<GetCartListBean.ResultBean.CartListBean.ListBean> list, int isChecked) {
        // Event type 1 carries the new checked state with the IDs. postClearOffShelf uses the same
        // tag with type 2, so subscribers tell the two apart by eventType.
        NotifyCartData data = new NotifyCartData();
        data.setEventType(1); //刷新购物车列表
        data.setIsChecked(isChecked);
        data.setProductIDs(joinProductIds(list));
        EventBus.getDefault().post(data, "shopping_cart_refresh_data");
    }

    /**
     * 获取商品id的拼接
     */
    public String joinProductIds(List<GetCartListBean.ResultBean.CartListBean.ListBean> list) {
        // Each non-null item adds its productID, with a comma after every index except the last.
        // For example, IDs 12, 34, 56 give "12,34,56", and null items are skipped.
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        for (int i = 0; i < list.size(); i++) {
            GetCartListBean.ResultBean.CartListBean.ListBean bean = list.get(i);
            if (bean != null) {
                if (i != list.size() - 1) {
                    builder.appendInt(bean.getProductID()).appendStr(",");
                } else {
                    builder.appendInt(bean.getProductID());
                }
            }
        }
        return builder.build();
    }

    /**
     * 通知清除商品
     */
    public void postClearOffShelf(List<GetCartListBean.ResultBean.CartListBean.ListBean> list) {
        // No isChecked is set here. A clear event carries only the type and the joined IDs of
        // every item in the list passed in.
        NotifyCartData data = new NotifyCartData();
        data.setEventType(2); //清除商品
        data.setProductIDs(joinProductIds(list));
        EventBus.getDefault().post(data, "shopping_cart_refresh_data");
    }
}

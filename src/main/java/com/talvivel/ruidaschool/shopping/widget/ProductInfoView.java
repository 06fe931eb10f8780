/*
 * Shows one group of an order's products. The constructors inflate the layout, and findViews then
 * caches the type label and attaches a list adapter to the RecyclerView. Each bindProductList call
 * sets the group name and hands the group's items, pay status and order id to that adapter, which
 * builds the rows.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.shopping.adapter.ProductInfoRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderDetailsInfo;

public class ProductInfoView extends FrameLayout {

    private ProductInfoRecyclerAdapter productAdapter;

    private TextView typeTv;  //类型

    /**
     * Must run after the layout is inflated, because it looks up children of this view. It also
     * creates the single adapter that both bind methods use.
     */
    private void findViews(){
        typeTv = findViewById(R.id.product_info_view_type_tv);
        //商品列表详情
        RecyclerView recyclerView = findViewById(R.id.product_info_view_recyclerView);

        //让RecyclerView不可滑动
        recyclerView.setLayoutManager( new DLLinearLayoutManager(getContext()){
            // Returning false means the list never scrolls vertically on its own.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        } );

        productAdapter = new ProductInfoRecyclerAdapter();
        recyclerView.setAdapter( productAdapter);
    }

    public ProductInfoView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate( R.layout.product_info_view_layout, this, true);
        findViews();
    }

    public ProductInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate( R.layout.product_info_view_layout, this, true);
        findViews();
    }

    public ProductInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate( R.layout.product_info_view_layout, this, true);
        findViews();
    }

    /**
     * 设置列表数据
     */
    public void bindProductList(MyOrderDetailsInfo.ResultBean.ProductListBean info , String payStatus , String orderId){
        typeTv.setText( info.getName() );
        // Passes the items, pay status and order id to the adapter's setProducts.
        productAdapter.setProducts( info.getList(),payStatus ,orderId );
    }

    /**
     * 设置列表数据
     */
    public void bindProductList(MyOrderDetailsInfo.ResultBean.ProductListBean info , String payStatus , boolean showAllRefundState, String orderId){
        typeTv.setText( info.getName() );
        // Unlike the other overload, this calls setProductsAndReadOnly and passes
        // showAllRefundState through to the adapter.
        productAdapter.setProductsAndReadOnly( info.getList(),payStatus , showAllRefundState,orderId );
    }
}

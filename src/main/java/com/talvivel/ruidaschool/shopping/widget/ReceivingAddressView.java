/*
 * Displays a delivery address block. Each constructor calls initView, which inflates the layout
 * into this frame and caches the name, phone, address and arrow views, and bindAddress fills them.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;

/**
 * @describe :收货地址
 */
public class ReceivingAddressView extends FrameLayout {
    private TextView nameTv;
    private TextView phoneTv;
    private TextView addressTv;
    private ImageView addressArrowIv; //右边箭头

    public ReceivingAddressView(Context context) {
        super(context);
        initView( context );
    }

    public ReceivingAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView( context );
    }

    public ReceivingAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView( context );
    }


    /**
     * Inflates with the passed context. With attachToRoot true the returned view is this frame, so
     * the lookups search this view's children.
     */
    private void initView(Context context){
        View inflate = LayoutInflater.from( context ).inflate(R.layout.receiving_address_view_layout, this, true);
       nameTv = inflate.findViewById(R.id.confirm_order_name_tv);
        phoneTv = inflate.findViewById(R.id.confirm_order_phone_tv);
        addressTv = inflate.findViewById(R.id.confirm_order_address_tv);
        addressArrowIv = inflate.findViewById( R.id.confirm_order_address_right_iv);
    }

    /**
     * 绑定地址
     */
    public void bindAddress(String name,String phone,String address,boolean showArrow){
        nameTv.setText(name);
        phoneTv.setText(phone);
        addressTv.setText(address);
        // The right arrow is shown only when showArrow is true. Otherwise it is set to GONE, so it
        // takes no space in the layout.
        addressArrowIv.setVisibility( showArrow ? VISIBLE : GONE  );
    }
}

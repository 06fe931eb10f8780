/*
 * Shows the recipient's name, phone and address on an order page, with a button to change the
 * address. bindAddressWithStatus makes the button check that the order belongs to the logged-in
 * user. It then uses the cached order status to show that status's toast or open
 * ChangeReceivingAddressActivity. bindAddress makes the button open that activity directly.
 * setAddressStatus caches the status and its end time. The click handlers read these fields at
 * click time, so the status may arrive after binding.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.shopping.activity.ChangeReceivingAddressActivity;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderStatusBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class UserAddressInfoView extends FrameLayout {
    private TextView nameView, phoneView, addressView, changeView;
    /**
     * A copy of orderResult's end time, set only by setAddressStatus, and passed on by
     * bindAddress's click handler.
     */
    private String endTime;
    private UpdateOrderStatusBean.Result orderResult;

    public UserAddressInfoView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public UserAddressInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserAddressInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_details_user_address_info_layout, UserAddressInfoView.this, true);
        nameView = findViewById(R.id.order_details_user_logistics_info_name_tv);
        phoneView = findViewById(R.id.order_details_user_logistics_info_phone_tv);
        addressView = findViewById(R.id.order_details_user_logistics_info_address_tv);
        changeView = findViewById(R.id.order_details_change_order_tv);
    }

    public void bindAddressWithStatus(String userName,String userPhone,String address,int orderType,String orderId,String userId){
        nameView.setText(userName);
        phoneView.setText(userPhone);
        addressView.setText(address);
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty userId skips the owner check; a non-empty one must equal
                // PageExtra.getUid(), or the user only gets a toast.
                if(!TextUtils.isEmpty(userId) && !userId.equals(PageExtra.getUid())) {
                    ToastUtil.showToast(getContext(), "您无法操作用户订单");
                }else{
                    // Until setAddressStatus has run, a click here does nothing beyond the
                    // analytics call.
                    if (orderResult != null) {
                        // Status 1 is the only value that opens the address screen; any other
                        // status shows the toast text that came with it.
                        if (orderResult.getStatus() != 1) {   //不能修改收货地址
                            ToastUtil.showToast(getContext(), orderResult.getToast());
                        } else {    //能修改收货地址
                            // Passes an empty shopType and the end time from the cached status.
                            ChangeReceivingAddressActivity.start(getContext(), userName, userPhone, address, orderId, "", orderResult.getEndTime());
                        }
                        Log.d("地址数据",new Gson().toJson(orderResult));
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //这些状态下隐藏该按钮
        if (orderType == 810 || orderType == 820 || orderType == 830 || orderType == 840 ||
                orderType == 850 || orderType == 860 || orderType == 870) {
            // This only hides the button for the listed order types; the method never sets it back
            // to VISIBLE, so other types keep whatever visibility the view already had.
            changeView.setVisibility(GONE);
        }
    }

    public void setAddressStatus(UpdateOrderStatusBean bean) {
        // bean and its result must be non-null, because getEndTime is called on the result right
        // away.
        orderResult = bean.getResult();
        endTime = orderResult.getEndTime();
    }

    public void bindAddress(String userName, String userPhone, String address, String orderId, String shopType) {
        nameView.setText(userName);
        phoneView.setText(userPhone);
        addressView.setText(address);
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderResult != null) {
                    // When no status has been cached yet, the activity gets a null end time in
                    // place of endTime.
                    ChangeReceivingAddressActivity.start(getContext(), userName, userPhone, address, orderId, shopType, endTime);
                } else {
                    ChangeReceivingAddressActivity.start(getContext(), userName, userPhone, address, orderId, shopType, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

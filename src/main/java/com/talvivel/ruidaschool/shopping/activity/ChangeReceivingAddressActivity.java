/*
 * Lets the user replace the delivery address of an order. The old name, phone and address come in
 * through the intent and are shown as they are. A tap on the second address view opens the address
 * list, and the chosen address returns in onActivityResult. That result sets postHisId, which the
 * submit button needs before it calls updateOrder with the order id and shop type. The optional
 * endTime decides whether a deadline row is shown.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.activity.MyReceiverAddressActivity;
import com.talvivel.ruidaschool.shopping.presenter.UpdateOrderPresenter;
import com.talvivel.ruidaschool.shopping.view.SimpleActionView;
import com.talvivel.ruidaschool.shopping.widget.ReceivingAddressView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 更换地址
 */
public class ChangeReceivingAddressActivity extends BaseMvpActivity<UpdateOrderPresenter> implements View.OnClickListener, SimpleActionView {

    /**
     * 原始的姓名
     */
    private String oldName;

    /**
     * 原始的手机号码
     */
    private String oldPhone;

    /**
     * 原始的收货地址
     */
    private String oldAddress;

    /**
     * 订单 id
     */
    private String orderId;

    /**
     * 商品类型
     */
    private String shopType;

    /**
     * 截止时间
     */
    private String endTime;

    /**
     * 修改之后的地址
     */
    private ReceivingAddressView changeAddressView;

    /**
     * 新地址 id
     */
    private String postHisId;

    private TextView changeTipsTv;
    private LinearLayout addressStatusLayout;


    @Override
    protected UpdateOrderPresenter createPresenter() {
        return createUpdateOrderPresenter();
    }

    protected UpdateOrderPresenter createUpdateOrderPresenter() {
        return new UpdateOrderPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

        // All six values come from start. Any missing extra stays null.
        if (intent != null) {

            oldName = intent.getStringExtra("oldName");
            oldPhone = intent.getStringExtra("oldPhone");
            oldAddress = intent.getStringExtra("oldAddress");
            orderId = intent.getStringExtra("orderId");
            shopType = intent.getStringExtra("shopType");
            endTime = intent.getStringExtra("endTime");
        }
    }

    @Override
    protected void initViews() {

        commonTitleView.setTitle(R.string.shopping_mall_change_address);
        commonTitleView.getLeftImageView().setOnClickListener(this);

        // This local shadows the field: it is the view for the old address, while the field set
        // below holds the view for the new address.
        ReceivingAddressView changeAddressView = findViewById(R.id.change_receiving_address_view);
        changeAddressView.bindAddress(oldName, oldPhone, oldAddress, false);

        changeTipsTv = findViewById(R.id.change_receiving_address_change_tips_tv);
        addressStatusLayout = findViewById(R.id.ll_address_status);

        this.changeAddressView = (ReceivingAddressView) findViewById(R.id.change_receiving_address_change_view);
        this.changeAddressView.setOnClickListener(this);

        TextView submitTv = findViewById(R.id.change_receiving_address_submit_tv);
        submitTv.setOnClickListener(this);

        // With an end time, the tip reads that time followed by "前". Without one, the whole status
        // row is hidden.
        if (endTime != null) {
            changeTipsTv.setText(endTime + "前");
        } else {
            addressStatusLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_receiving_address_layout;
    }

    @Override
    public void showLoading() {
        CommonUtil.showLoadingDialog(this);
    }

    @Override
    public void hideLoading() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Empty because everything shown comes from the intent extras or the address pick.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a reply with request code 0 and result code 101 is taken. Any other result, or one
        // without data, leaves the new address unset.
        if (requestCode == 0 && resultCode == 101) {

            if (data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            // postHisID is the id sent on submit. The other three values only fill the new address
            // view.
            postHisId = bundle.getString("postHisID");
            String name = bundle.getString("name");
            String phone = bundle.getString("phone");
            String address = bundle.getString("address");

            if (changeAddressView != null) {
                changeAddressView.bindAddress(name, phone, address, false);
            }
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.bar_left_iv) {
            // 返回按钮
            finish();

        } else if (id == R.id.change_receiving_address_change_view) {
            // 去更改地址

            if (!PageExtra.isLogin()) {
                // A logged-out user is sent to login instead. Tracking runs here because the
                // return skips the call at the end.
                LoginManager.getInstance().startOneKeyLogin(this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // Opens the address list. The pick comes back through onActivityResult.
            MyReceiverAddressActivity.start(this, 0);

        } else if (id == R.id.change_receiving_address_submit_tv) {
            // 确定

            if (TextUtils.isEmpty(postHisId)) {
                // Submit is blocked until an address has been picked, since only that pick sets
                // postHisId.
                showMessage("请填写新的地址信息");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            presenter.updateOrder(orderId, postHisId, shopType);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    public static void start(Context context, String oldName, String oldPhone, String oldAddress,
                             String orderId, String shopType, String endTime) {

        // endTime may be null, which hides the deadline row. The keys must match those read in
        // handleIntent.
        Intent intent = new Intent(context, ChangeReceivingAddressActivity.class);
        intent.putExtra("oldName", oldName);
        intent.putExtra("oldPhone", oldPhone);
        intent.putExtra("oldAddress", oldAddress);
        intent.putExtra("orderId", orderId);
        intent.putExtra("shopType", shopType);
        intent.putExtra("endTime", endTime);

        context.startActivity(intent);
    }

    @Override
    public void onSubmitSuccess() {
        // Nothing is returned to the caller; the page just closes.
        finish();
    }
}

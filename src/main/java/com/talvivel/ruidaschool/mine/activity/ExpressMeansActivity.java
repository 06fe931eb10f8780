/*
 * Lets the user tie a purchased line and its order number to a mailing address, then submit them.
 * On setup the activity binds its views and asks an ExpressPresenter for saved express info. The
 * presenter answers through the ExpressView callbacks: showExpressInfo fills the form, and
 * showResult sets commitStatus, which decides whether the commit button submits or only opens a
 * failure dialog. The address can instead come from MyReceiverAddressActivity, whose result
 * reaches onActivityResult along with the postHisId that submission sends.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obdera.dlconfig.imagecache.ShortToast;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.mine.model.entity.ExpressInfoBean;
import com.talvivel.ruidaschool.mine.presenter.ExpressPresenter;
import com.talvivel.ruidaschool.mine.view.ExpressView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ExpressMeansActivity extends BaseMvpActivity implements View.OnClickListener, ExpressView {

    private ImageView backIcon;
    private EditText orderCodeEdit;
    private TextView commitText;//提交
    private TextView lineText;//购买给的路线
    private ImageView codeDeleteIcon;//清理订单号
    private TextView addressNameText;//邮寄地址的用户名
    private TextView phoneText;//手机号码
    private TextView addressText;//详细地址
    private LinearLayout fillInLayout;
    private LinearLayout buyLineLayout;
    private RelativeLayout expressLayout;

    /**
     * Id of the chosen address record, taken either from the loaded express info or from the
     * address picker's result and passed to submitExpress; it stays null until one of those
     * arrives.
     */
    private String postHisId;
    /**
     * Only the value 1, set by showResult, lets the commit button validate and submit; the initial
     * 0, before showResult has run, and any refused result both lead to the failure dialog
     * instead.
     */
    private int commitStatus;


    @Override
    protected Presenter createPresenter() {
        // Delegates to createExpressPresenter; initViews and the callbacks cast presenter back to
        // ExpressPresenter, so an override must still return that type.
        return createExpressPresenter();
    }

    public static void start(FragmentActivity fragmentActivity) {
        Intent intent = new Intent(fragmentActivity, ExpressMeansActivity.class);
        fragmentActivity.startActivity(intent);
    }


    protected ExpressPresenter createExpressPresenter(){
        return  new ExpressPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.express_means_activity;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.mine_express_means_title));
        // The back icon is the shared title bar's left image, so onClick has to match whatever id
        // that image carries.
        backIcon = commonTitleView.getLeftImageView();
        backIcon.setOnClickListener(this);

        orderCodeEdit = findViewById(R.id.et_order_code);

        //提交
        commitText = findViewById(R.id.tv_express_commit);
        commitText.setOnClickListener(this);

        //购买的路线
        lineText = findViewById(R.id.tv_express_line_text);

        codeDeleteIcon = findViewById(R.id.iv_express_code_delete);
        codeDeleteIcon.setOnClickListener(this);

        addressNameText = findViewById(R.id.tv_express_address_name);
        phoneText = findViewById(R.id.tv_express_phone);
        addressText = findViewById(R.id.tv_express_address);

        expressLayout = findViewById(R.id.rl_express_layout);

        fillInLayout = findViewById(R.id.ll_fill_in);
        fillInLayout.setOnClickListener(this);

        // The express-info request is sent only after every field here is bound, because the
        // presenter's callbacks write straight into these views.
        buyLineLayout = findViewById(R.id.ll_express_buy_line);
        buyLineLayout.setOnClickListener(this);

        ((ExpressPresenter)presenter).loadExpressInfo();


    }

    @Override
    protected void initData() {
        orderCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the clear icon's space so the row does not shift; this also runs
                // when showExpressInfo or the clear button sets the text from code.
                if (s.length() > 0){
                    codeDeleteIcon.setVisibility(View.VISIBLE);
                }else {
                    codeDeleteIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bar_left_iv:
                finish();
                break;

                //提交
            case R.id.tv_express_commit:
                // Fields are checked in a fixed order: line, then order code, then address, and
                // only the first empty one gets a toast. The address text is only checked for
                // emptiness; submitExpress receives postHisId in its place.
                if (commitStatus == 1){
                    String line = lineText.getText().toString();//购买路线
                    String orderCode = orderCodeEdit.getText().toString();//订单号
                    String address = addressText.getText().toString();//邮寄地址

                    if (TextUtils.isEmpty(line)){
                        ShortToast.show(this, getResources().getString(R.string.mine_express_chose_mine_buy_line));
                    }else if (TextUtils.isEmpty(orderCode)){
                        ShortToast.show(this, getResources().getString(R.string.mine_express_order_code));
                    }else if (TextUtils.isEmpty(address)){
                        ShortToast.show(this, getResources().getString(R.string.mine_express_write_address));
                    }else {
                        ((ExpressPresenter)presenter).submitExpress(line,orderCode,postHisId);
                    }
                }else {
                    //弹框提示
                    ((ExpressPresenter)presenter).showCommitResultDialog(expressLayout,false);
                }
                break;

                //删除订单号
            case R.id.iv_express_code_delete:
                // Setting empty text fires the watcher from initData, which hides this icon again.
                orderCodeEdit.setText("");
                break;

                //加载购买
            case R.id.ll_express_buy_line:
                //弹框
                ((ExpressPresenter)presenter).showExpressDialog(expressLayout);
                ((ExpressPresenter)presenter).hideKeyboard(expressLayout);
                break;

                //没有地址填写/添加
            case R.id.ll_fill_in:
                // Request code 0 is the value onActivityResult checks for, so changing it here
                // breaks the address return; a logged-out user is sent to one-key login instead
                // and must tap again.
                if (PageExtra.isLogin()){
                    MyReceiverAddressActivity.start(this,0);
                }else {
                    LoginManager.getInstance().startOneKeyLogin(this);
                }

                break;

            default:
                break;
        }
        // Runs after the switch, so every click is tracked, including ids that fall to default.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //展示错误信息
    @Override
    public void showError(String errorMsg) {
        // The error text goes into the line field, so the commit check later sees that field as
        // non-empty.
        lineText.setText(errorMsg);

    }

    //得到快递信息
    @Override
    public void showExpressInfo(ExpressInfoBean expressInfoBean) {

        ExpressInfoBean.ResultBean resultBean = expressInfoBean.getResult();

        // Nothing is written when the result is null, leaving the views as they were.
        if (expressInfoBean.getResult() != null){

            lineText.setText(resultBean.getChannel());
            orderCodeEdit.setText(resultBean.getOrderID());

            // The address block is filled only when isNotNull is 1 and an address object exists;
            // otherwise any earlier name, phone, address and postHisId are kept.
            if (expressInfoBean.getResult().getIsNotNull() == 1 && resultBean.getUserAddress() != null){
                postHisId = resultBean.getUserAddress().getPostHisID();

                // A null or empty name shows as blank text, and the mobile number below is handled
                // the same way.
                if (TextUtils.isEmpty(resultBean.getUserAddress().getFullName())){
                    addressNameText.setText("");
                }else {
                    addressNameText.setText(resultBean.getUserAddress().getFullName());
                }

                if (TextUtils.isEmpty(resultBean.getUserAddress().getMobile())){
                    phoneText.setText("");
                }else {
                    phoneText.setText(resultBean.getUserAddress().getMobile());
                }

                // Parts are joined with no separator, e.g. "Guangdong" + "Shenzhen" + "Nanshan" +
                // "Road 1" gives "GuangdongShenzhenNanshanRoad 1".
                StringBuilder builder = new StringBuilder();
                builder.append(resultBean.getUserAddress().getProvinceName());//省
                builder.append(resultBean.getUserAddress().getCityName());//市
                builder.append(resultBean.getUserAddress().getAreaName());//区
                builder.append(resultBean.getUserAddress().getAddress());//详细地址

                if (TextUtils.isEmpty(builder.toString())){
                    addressText.setText("");
                }else {
                    addressText.setText(builder.toString());
                }

            }
        }

    }

    //展示结果
    @Override
    public void showResult(BaseBean baseBean) {
        // TextUtils.equals accepts null, so a missing result counts as refused, just like any
        // value other than "1".
        if (TextUtils.equals(baseBean.getResult(),"1")){
            //可以提交
            commitStatus = 1;
        }else {
            //弹框提示提交不了
            commitStatus = 0;
            // Disabling the line row keeps the user from reopening the line dialog, which is shown
            // once right below.
            buyLineLayout.setEnabled(false);

            //判断是否是已购买，弹框提示
            ((ExpressPresenter)presenter).showExpressDialog(expressLayout);
        }
    }

    //提交成功
    @Override
    public void showSubmitResult(BaseBean baseBean) {
        ((ExpressPresenter)presenter).showCommitResultDialog(expressLayout,true);
    }

    //弹框需要
    @Override
    public void showProgress() {
        // This callback closes the screen rather than showing progress, so any call to it ends the
        // activity.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 comes from the fill-in click, and result code 101 is the picker's success
        // code; only then are extras read, which assumes data is non-null.
        if (requestCode == 0 && resultCode == 101){

            // The keys postHisID, name, phone and address must match those the picker puts in its
            // result intent.
            Bundle bundle = data.getExtras();
            //从Bundle对象中获取传过来的值，括号中的值一定要跟传过去时设置的值相同
            postHisId = bundle.getString("postHisID");

            String name = bundle.getString("name");

            String phone = bundle.getString("phone");

            String address = bundle.getString("address");

            addressNameText.setText(name);

            phoneText.setText(phone);

            addressText.setText(address);

        }

    }

    //加载相关----------------------------------------------------------------------------------------------
    @Override
    public void showLoadingState() {

    }

    @Override
    public void hideLoadingState() {

    }

    @Override
    public void hideErrorState() {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showToast(String success) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToastMessage(String message) {

    }
}

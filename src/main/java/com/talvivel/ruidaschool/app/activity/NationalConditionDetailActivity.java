/*
 * Shows one school's detail screen. start() puts the school id and a flag into the Intent, and
 * handleIntent reads them back. initViews binds the views and asks the presenter to load details
 * for that id. The presenter calls back showDetail, which fills in the name, type, address and
 * contact rows and decides whether the chat entry is shown. Clicks either close the screen or open
 * a customer-service chat using the result kept from the last load, so chat does nothing until a
 * result has arrived.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.NationalDetailBean;
import com.talvivel.ruidaschool.app.presenter.NationalDetailPresenter;
import com.talvivel.ruidaschool.app.view.NationalDetailView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.mine.customerservice.CustomerServiceManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * description：国开详情
 */

public class NationalConditionDetailActivity extends BaseMvpActivity implements View.OnClickListener, NationalDetailView {
    private ImageView ivBack;
    private ImageView ivLogo;
    private TextView tvSchoolAddress;
    private TextView tvSchoolName;
    private TextView tvSchoolType;
    private LinearLayout phoneLayout;
    private String schoolId;
    private boolean showContent;
    private String userType;
    private NationalDetailBean.ResultBean schoolResult;
    private LinearLayout chatNowLayout;

    /**
     * These extra keys must match the ones read in handleIntent, or the screen gets a null
     * schoolId and a false flag.
     */
    public static void start(Context context, String schoolId, boolean showContent) {
        Intent intent = new Intent(context, NationalConditionDetailActivity.class);
        intent.putExtra("schoolID", schoolId);
        intent.putExtra("isShowContent", showContent);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent both fields keep their defaults: schoolId stays null and showContent
        // stays false.
        if (intent != null) {
            schoolId = intent.getStringExtra("schoolID");
            showContent = intent.getBooleanExtra("isShowContent", false);
        }
    }

    @Override
    protected void initStatusBar(int color) {
        // The passed colour is ignored, so the status bar is always set up with white.
        super.initStatusBar(R.color.white);
    }

    @Override
    public int getLayoutId() {
        return R.layout.national_condition_detail;
    }

    @Override
    protected void initViews() {
        // The loading view starts hidden; the presenter later toggles it through showLoading and
        // hideLoading.
        loadingView.hideView();
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        chatNowLayout = findViewById(R.id.chat_now_ll);
        chatNowLayout.setOnClickListener(this);
        tvSchoolAddress = findViewById(R.id.tv_national_detail_address);
        tvSchoolName = findViewById(R.id.tv_national_detail_name);
        tvSchoolType = findViewById(R.id.tv_face_teacher);
        tvSchoolType = findViewById(R.id.tv_face_teacher);
        // The load request comes after every view lookup because showDetail writes into these
        // fields.
        phoneLayout = findViewById(R.id.nation_condition_phone_layout);
        ((NationalDetailPresenter) presenter).loadNationalDetail(schoolId);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Presenter createPresenter() {
        return createNationalPresenter();
    }

    /**
     * createPresenter uses this factory, so the presenter is a NationalDetailPresenter, which the
     * casts elsewhere depend on.
     */
    protected NationalDetailPresenter createNationalPresenter() {
        return new NationalDetailPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.chat_now_ll:
                if (TextUtils.isEmpty(userType)) {
                    userType = "";
                }
                // schoolResult stays null until showDetail receives a non-null result, so an early
                // tap does nothing.
                if (null != schoolResult) {
                    CustomerServiceManager.getInstance().startChat(getContext(), schoolResult.getCustomServiceID());
                }
                break;
        }
        // Tracking runs after every branch, including clicks on ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showDetail(NationalDetailBean bean) {
        // The new result always replaces the stored one, even when it is null, and the click
        // handler then reads it.
        schoolResult = bean.getResult();
        if (null != schoolResult) {
            // The customer-service client is set up only when a service id exists; otherwise the
            // chat entry is hidden.
            if (!TextUtils.isEmpty(schoolResult.getCustomServiceID())) {
                //初始化客服系统
                CustomerServiceManager.getInstance().init(getContext());
                chatNowLayout.setVisibility(View.VISIBLE);
            } else {
                chatNowLayout.setVisibility(View.GONE);
            }
            userType = schoolResult.getUtype();
            tvSchoolName.setText(schoolResult.getSchoolName());
            String schoolTypeName = schoolResult.getSchoolTypeName();
            String teachMethodName = schoolResult.getTeachMethodName();
            // For example, "A" and "B" give "A·B"; a null part shows up as the text "null" through
            // string concatenation.
            String typeName = schoolTypeName + "·" + teachMethodName;
            tvSchoolType.setText(typeName);
            tvSchoolAddress.setText(schoolResult.getSchoolAddress());
            String phone = schoolResult.getPhone();
            // Each non-empty contact value adds a row to phoneLayout through the presenter, in the
            // order phone, mobile, WeChat, QQ, QQ group. Empty or null values are skipped.
            if (!TextUtils.isEmpty(phone)) {
                ((NationalDetailPresenter) presenter).showPhoneNumbers(phoneLayout, phone, "phone", getString(R.string.national_phone));
            }
            String mobilePhone = schoolResult.getMobilePhone();
            if (!TextUtils.isEmpty(mobilePhone)) {
                ((NationalDetailPresenter) presenter).showPhoneNumbers(phoneLayout, mobilePhone, "mobilePhone", getString(R.string.national_mobile_phone));
            }
            String weChat = schoolResult.getWeChat();
            if (!TextUtils.isEmpty(weChat)) {
                ((NationalDetailPresenter) presenter).showPhoneNumbers(phoneLayout, weChat, "weChat", getString(R.string.national_we_chat));
            }
            String qq = schoolResult.getQq();
            if (!TextUtils.isEmpty(qq)) {
                ((NationalDetailPresenter) presenter).showPhoneNumbers(phoneLayout, qq, "qq", getString(R.string.national_qq));
            }
            String qqGroup = schoolResult.getQqGroup();
            if (!TextUtils.isEmpty(qqGroup)) {
                ((NationalDetailPresenter) presenter).showPhoneNumbers(phoneLayout, qqGroup, "qqGroup", getString(R.string.national_qq_group));
            }
        }
    }

    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * Returns the activity itself, which the chat start and the customer-service setup use as
     * their context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}

/*
 * Lets the user redeem a course in one of two modes: an order number plus a phone number for a
 * chosen sales channel, or a single redemption code. updateSelection switches the visible fields
 * and sets isCodeMode, which is sent with the typed inputs to the presenter on submit. Channel
 * choice goes through a presenter dialog that reports back through showProgress. Extras from start
 * can preselect the mode, a channel and an order number through applyIntentExtras. On success the
 * presenter calls showStudyStatus, which posts an event and closes the screen.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.study.presenter.CourseObtainPresenter;
import com.talvivel.ruidaschool.study.views.StudyStatusView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.simple.eventbus.EventBus;

/**
 * 获取课程
 */
public class CourseObtainActivity extends BaseMvpActivity implements View.OnClickListener, StudyStatusView {
    private LinearLayout rootView;
    private ImageView tmallSelectImage;
    private ImageView bookSelectImage;
    private TextView codeLabel;
    private TextView phoneLabel;
    private RelativeLayout tmallLayout;
    private RelativeLayout bookLayout;
    private EditText numberEditText;
    private EditText phoneEditText;
    private TextView inputTypeText;
    private ImageView inputTypeIcon;
    private ImageView inputTypeRightIcon;

    /**
     * false in order-number mode and true in redemption-code mode; it is set only by
     * updateSelection and read when submitting.
     */
    private boolean isCodeMode = false;
    /**
     * May become null if the extra is missing; applyIntentExtras uses TextUtils.isEmpty, which
     * covers both null and empty.
     */
    private String orderId = "";
    private boolean isSelectTmall = true;
    /**
     * Index from 0 to 6 that selects both the channel key and the icon; it defaults to 0 when the
     * extra is missing.
     */
    private int openType;

    /**
     * Opens the screen with only a mode preselected, so applyIntentExtras stops before any channel
     * or order number is filled in.
     */
    public static void start(Context context, boolean isSelectTm) {
        Intent intent = new Intent(context, CourseObtainActivity.class);
        intent.putExtra("isSelectTm", isSelectTm);
        context.startActivity(intent);
    }

    /**
     * toType is stored as "openType" and picks the channel in applyIntentExtras, while orderId is
     * put into the number field.
     */
    public static void start(Context context, boolean isSelectTm, String orderId, int toType) {
        Intent intent = new Intent(context, CourseObtainActivity.class);
        intent.putExtra("isSelectTm", isSelectTm);
        intent.putExtra("orderIdCode", orderId);
        intent.putExtra("openType", toType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_obtain_layout;
    }

    @Override
    protected Presenter createPresenter() {
        return newCourseObtainPresenter();
    }

    protected CourseObtainPresenter newCourseObtainPresenter() {
        return new CourseObtainPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        orderId = intent.getStringExtra("orderIdCode");
        // Order-number mode is the default when the extra is missing.
        isSelectTmall = intent.getBooleanExtra("isSelectTm", true);
        openType = intent.getIntExtra("openType", 0);
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.study_course_obtain));
        // 根布局
        rootView = findViewById(R.id.course_obtain_rootView);
        // 获取课程
        ImageView getCourseIv = findViewById(R.id.course_obtain_get_course_iv);
        // 选择天猫
        tmallLayout = findViewById(R.id.course_obtain_tmall_layout);
        // 选择图书
        bookLayout = findViewById(R.id.course_obtain_book_layout);
        // 选择天猫圆圈
        tmallSelectImage = findViewById(R.id.course_obtain_tmall_select_iv);
        // 选择图书圆圈
        bookSelectImage = findViewById(R.id.course_obtain_book_select_iv);
        // 请选择兑换渠道
        inputTypeText = findViewById(R.id.course_obtain_input_type_tv);
        // 天猫图标
        inputTypeIcon = findViewById(R.id.course_obtain_input_type_iv);
        // 右箭头类型图标
        inputTypeRightIcon = findViewById(R.id.course_obtain_input_type_right_iv);
        // 请输入订单号
        numberEditText = findViewById(R.id.course_obtain_input_number_et);
        // 订单号标题
        codeLabel = findViewById(R.id.course_obtain_input_code_tv);
        // 请输入手机号
        phoneEditText = findViewById(R.id.course_obtain_input_phone_number_et);
        // 手机号标题
        phoneLabel = findViewById(R.id.course_obtain_input_phone_number_tv);

        commonTitleView.getLeftImageView().setOnClickListener(this);
        getCourseIv.setOnClickListener(this);
        tmallLayout.setOnClickListener(this);
        bookLayout.setOnClickListener(this);
        inputTypeText.setOnClickListener(this);
        // 如果已经登录则自动填充手机号
        if (PageExtra.isLogin()) {
            phoneEditText.setText(PageExtra.getMobilePhone());
        }
        // Runs last, after every view above has been found, because updateSelection and
        // showProgress write to those views.
        applyIntentExtras();
    }

    @Override
    protected void initData() {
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
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the back image finishes the screen; the submit and channel actions are delegated to
        // the presenter, and every click is tracked afterwards.
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.course_obtain_tmall_layout:
                updateSelection(true, false);
                break;
            case R.id.course_obtain_book_layout:
                updateSelection(false, true);
                break;
            case R.id.course_obtain_get_course_iv:
                ((CourseObtainPresenter) presenter).submitObtain(rootView, numberEditText, phoneEditText, isCodeMode);
                break;
            case R.id.course_obtain_input_type_tv:
                ((CourseObtainPresenter) presenter).showChannelDialog(rootView);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only isTmall decides the layout; the two flags are always passed as opposites, so exactly
     * one layout is selected. Order mode shows the channel row, the phone field and its label;
     * code mode hides them.
     */
    private void updateSelection(boolean isTmall, boolean isBook) {
        tmallLayout.setSelected(isTmall);
        bookLayout.setSelected(isBook);
        if (isTmall) {
            codeLabel.setText(R.string.study_course_obtain_dd_number);
            inputTypeText.setVisibility(View.VISIBLE);
            inputTypeIcon.setVisibility(View.VISIBLE);
            inputTypeRightIcon.setVisibility(View.VISIBLE);
            numberEditText.setHint(R.string.please_input_tmall_dd_number);
            phoneEditText.setVisibility(View.VISIBLE);

            tmallSelectImage.setVisibility(View.VISIBLE);
            phoneLabel.setVisibility(View.VISIBLE);
            bookSelectImage.setVisibility(View.GONE);

            isCodeMode = false;
        } else {
            codeLabel.setText(R.string.study_course_obtain_get_course_code);
            inputTypeText.setVisibility(View.GONE);
            inputTypeIcon.setVisibility(View.GONE);
            inputTypeRightIcon.setVisibility(View.GONE);
            numberEditText.setHint(R.string.please_input_get_course_code);
            phoneEditText.setVisibility(View.GONE);

            tmallSelectImage.setVisibility(View.GONE);
            phoneLabel.setVisibility(View.GONE);
            bookSelectImage.setVisibility(View.VISIBLE);

            isCodeMode = true;
        }
    }

    /**
     * The "add_course_success" tag with value 1 lets other screens refresh before this one
     * finishes.
     */
    @Override
    public void showStudyStatus() {
        // 发送事件，页面关闭
        EventBus.getDefault().post(1, "add_course_success");
        finish();
    }

    /**
     * Always sets the channel label; item 0 to 6 picks the matching icon, and any other value
     * keeps the current icon.
     */
    @Override
    public void showProgress(String channel, int item) {
        inputTypeText.setText(channel);
        switch (item) {
            case 0:
                inputTypeIcon.setImageResource(R.mipmap.logo_tmall);
                break;
            case 1:
                inputTypeIcon.setImageResource(R.mipmap.logo_jingdong_16);
                break;
            case 2:
                inputTypeIcon.setImageResource(R.mipmap.logo_douyin_16);
                break;
            case 3:
                inputTypeIcon.setImageResource(R.mipmap.logo_weiboxiaodian_16);
                break;
            case 4:
                inputTypeIcon.setImageResource(R.mipmap.share_shipinhao_16);
                break;
            case 5:
                inputTypeIcon.setImageResource(R.mipmap.share_xiaohongshu);
                break;
            case 6:
                inputTypeIcon.setImageResource(R.mipmap.share_pinduoduo);
                break;
            default:
                break;
        }
    }

    /**
     * Selects the mode, then, only when an order number was passed, sets the presenter's channel
     * key for openType, shows that channel through showProgress and fills in the number. An
     * openType outside 0 to 6 sets no channel key but is still passed to showProgress.
     */
    public void applyIntentExtras() {
        if (isSelectTmall) {
            updateSelection(true, false);
        } else {
            updateSelection(false, true);
        }
        if (TextUtils.isEmpty(orderId)) return;
        String channel = "";
        switch (openType) {
            case 0:
                channel = "";
                ((CourseObtainPresenter) presenter).setChannel("tmall");
                break;
            case 1:
                channel = "";
                ((CourseObtainPresenter) presenter).setChannel("");
                break;
            case 2:
                channel = "";
                ((CourseObtainPresenter) presenter).setChannel("tiktok");
                break;
            case 3:
                channel = "";
                ((CourseObtainPresenter) presenter).setChannel("weibo");
                break;
            case 4:
                channel = "";
                ((CourseObtainPresenter) presenter).setChannel("channels");
                break;
            case 5:
                channel = "";
                ((CourseObtainPresenter) presenter).setChannel("red");
                break;
            case 6:
                channel = "";
                ((CourseObtainPresenter) presenter).setChannel("");
                break;
        }
        showProgress(channel, openType);
        numberEditText.setText(orderId);
    }

}

/*
 * Confirms a signed contract, showing the masked phone number the contract was texted to and
 * offering two actions. The phone number and course id arrive as intent extras. The "my contract"
 * button asks DownloadUrlPresenter for a download url by course id, and the presenter can answer
 * through openDocument, which opens the document viewer. The finish button and the title back
 * arrow both open main tab 1 and then close this screen.
 */
package com.talvivel.ruidaschool.eqianbao.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.eqianbao.view.SignContractSuccessView;
import com.talvivel.ruidaschool.eqianbao.presenter.DownloadUrlPresenter;
import com.talvivel.ruidaschool.study.activity.LookTheDocumentActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @description:签署合同成功
 */
public class SignContractSuccessActivity extends BaseMvpActivity implements View.OnClickListener, SignContractSuccessView {

    /**
     * Read in handleIntent; empty or missing leaves the content text at its layout default.
     */
    private String mobilePhone;
    /**
     * Read from the "courseID" extra, with that capitalization, and later passed to
     * loadDownloadUrl.
     */
    private String courseId;


    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_contract_success_layout;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected DownloadUrlPresenter newPresenter() {
        return new DownloadUrlPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        mobilePhone = intent.getStringExtra("mobilePhone");
        // The key spelling must match the one written in start.
        courseId = intent.getStringExtra("courseID");
    }

    @Override
    protected void initViews() {
        TextView contentView = findViewById(R.id.sign_contract_success_content_tv);
        TextView myContractView = findViewById(R.id.sign_contract_success_my_contract_tv);
        TextView finishView = findViewById(R.id.sign_contract_success_finish_tv);
        // Listeners are attached before the early return, so both buttons work even without a
        // phone number.
        myContractView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        if(TextUtils.isEmpty(mobilePhone)){
            return;
        }

        // The middle of the number is replaced through CommonUtil.replaceRange with bounds 3 and 7
        // and four asterisks.
        contentView.setText(StringBuilderUtil.getBuilder().appendStr("已将合同通过短信发送至")
                .appendStr(CommonUtil.replaceRange(mobilePhone, 3,7,"****"))
                .appendStr("手机号中，请注意查收！").build());
    }

    @Override
    protected void initData() {

        // The back arrow is routed to the same main-tab jump as the finish button instead of a
        // plain finish.
        commonTitleView.getLeftImageView().setOnClickListener(v -> {
            JumpUtils.openMainTab(SignContractSuccessActivity.this, 1);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }


    /**
     * Left empty, so no loading indicator is shown while the download url is requested.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * Called by the presenter with the contract url fetched for the course id.
     */
    @Override
    public void openDocument(String url) {
        LookTheDocumentActivity.start(this, url);
    }

    public static void start(Context context, String mobilePhone,String courseID){
        Intent intent = new Intent(context, SignContractSuccessActivity.class);
        intent.putExtra("mobilePhone", mobilePhone);
        intent.putExtra("courseID", courseID);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Requests the contract url for this course; the answer comes back through
            // openDocument.
            case R.id.sign_contract_success_my_contract_tv:
                ((DownloadUrlPresenter) presenter).loadDownloadUrl(courseId);
                break;
            case R.id.sign_contract_success_finish_tv:
                JumpUtils.openMainTab(this, 1);
                this.finish();
                break;
                default:
        }
        // Every click, matched or not, is reported to the analytics click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

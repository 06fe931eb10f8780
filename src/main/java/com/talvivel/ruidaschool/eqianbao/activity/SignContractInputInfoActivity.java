/*
 * Lets the user sign a contract from a template after ticking an agreement box. The template id
 * comes from the launching intent, and initData passes it to ContractSignPresenter.loadTemplate.
 * The presenter answers through showTemplateInfo or showError. The stored template then feeds the
 * preview link and the sign button. Ticking the box hands both the box and the sign button to the
 * presenter, and the sign button acts only while it reports isSelected. The presenter can then
 * call openContractWebView to open the signing web page.
 */
package com.talvivel.ruidaschool.eqianbao.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.study.activity.LookTheDocumentActivity;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.eqianbao.view.SignContractInputView;
import com.talvivel.ruidaschool.eqianbao.presenter.ContractSignPresenter;
import com.talvivel.ruidaschool.eqianbao.model.entity.TemplateUrlInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @description:输入基本信息签署合同
 */
public class SignContractInputInfoActivity extends BaseMvpActivity implements
        View.OnClickListener, SignContractInputView {

    private RelativeLayout rootView;//根布局
    private TextView subheadView;//文档subhead
    private TextView startSignView;//确认按钮
    private TextView userPhoneView;//用户手机号
    private ImageView agreementCheckView;//选择按钮
    /**
     * Read from the "docTemplateId" extra; stays null when the intent or the extra is missing, and
     * is passed to loadTemplate as it is.
     */
    private String docTemplateId ;//文档模板id
    /**
     * Null until showTemplateInfo runs; the sign click checks it before use.
     */
    private TemplateUrlInfo.Result  templateInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_contract_input_info_layout;
    }

    @Override
    protected Presenter createPresenter() {
        // Goes through newPresenter so that the casts to ContractSignPresenter in this class hold
        // for subclasses too.
        return newPresenter();
    }

    /**
     * Protected factory a subclass may override; its result must stay a ContractSignPresenter
     * because onClick and initData cast to it.
     */
    protected ContractSignPresenter newPresenter() {
        return new ContractSignPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        docTemplateId = intent.getStringExtra("docTemplateId");
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.sign_contract_root);
        subheadView = findViewById(R.id.sign_contract_subhead_tv);
        startSignView = findViewById(R.id.start_sign_contract_tv);
        userPhoneView = findViewById(R.id.sign_contract_user_phone_tv);
        agreementCheckView = findViewById(R.id.sign_contract_agreement_check_iv);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        subheadView.setOnClickListener(this);
        startSignView.setOnClickListener(this);
        agreementCheckView.setOnClickListener(this);
    }

    /**
     * Needs handleIntent to have stored docTemplateId first; the reply comes back through
     * showTemplateInfo or showError.
     */
    @Override
    protected void initData() {
        //获取模板信息
        ((ContractSignPresenter) presenter).loadTemplate(docTemplateId );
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
    public Context getContext() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * The extra key written here must match the one read in handleIntent.
     */
    public static void start(Context mContext, String docTemplateId){
        Intent intent= new Intent(mContext, SignContractInputInfoActivity.class);
        intent.putExtra("docTemplateId", docTemplateId);
        mContext.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // The back arrow, preview link, agreement box and sign button all dispatch here by view
        // id.
        switch (v.getId()){
            case R.id.bar_left_iv:
                this.finish();
                break;
            // Opens the template file by its download url in the document viewer.
            case R.id.sign_contract_subhead_tv:
                //预览文档
                LookTheDocumentActivity.start(this, templateInfo.getFileDownloadUrl());
                break;
            // The presenter receives both views, so the sign button's selected state follows the
            // box.
            case R.id.sign_contract_agreement_check_iv:
                //选中操作，控制按钮是否可点击
                ((ContractSignPresenter)presenter).toggleSelection(agreementCheckView,startSignView);
                break;
            // Signing starts only when the template has loaded and the sign button is selected;
            // otherwise the click does nothing but is still tracked.
            case R.id.start_sign_contract_tv:
                //开始进行签署
                if(templateInfo != null && startSignView.isSelected()){
                    ((ContractSignPresenter)presenter).checkIdentityFromResult(templateInfo, docTemplateId);
                }
                break;
                default:
        }
        // Every click, including unmatched ids, is reported to the analytics click tracker after
        // the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showTemplateInfo(TemplateUrlInfo.Result result) {
        //显示文档模板信息
         this.templateInfo = result;
         // Reveals the content and hides the error view in case an earlier failure showed it; a
         // template named X shows 点击查看《X》.
         rootView.setVisibility(View.VISIBLE);
        errorView.hideView();
        subheadView.setText(StringBuilderUtil.getBuilder().appendStr("点击查看《")
                .appendStr(result.getDocTemplateName()).appendStr("》").build());
        userPhoneView.setText(result.getMobilePhone());
    }

    @Override
    public void showError(String errMessage) {
        // Error page whose "返回" button closes this screen.
        showErrorView(errMessage, "返回", true,  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Opens the signing page with an empty title and the close icon shown.
     */
    @Override
    public void openContractWebView(String url) {
        //打开WebView
        SignContractWebViewActivity.start(this,url,"",true);
    }
}

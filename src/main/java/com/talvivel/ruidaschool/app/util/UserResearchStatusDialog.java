/*
 * Runs a multi-step survey dialog as one shared instance: the first page collects any number of
 * toggled status tags, the later pages each ask a two-option question through the same pair of
 * radio buttons, and the answers are posted to the server. The step counter, the collected answers
 * and the dialog itself live in fields shared by the click handler and the two Rx observers. After
 * a successful submit the user's tag is fetched, and the hidden dialog is shown again with a
 * teacher name and QR image. That panel can open a WeChat mini program carrying both values. Any
 * failed or non-1 response dismisses the dialog and drops it, so the next show builds it anew.
 */
package com.talvivel.ruidaschool.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import io.reactivex.Observer;

import com.obdera.framework.config.AppConfig;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.app.model.entity.UserTagBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户调研
 */
public class UserResearchStatusDialog implements View.OnClickListener {
    /**
     * Held by the singleton until a different non-null context is passed to show; used for
     * inflation, image loading, the loading dialog and the WeChat API.
     */
    private Context context;
    private TextView titleView;
    private TextView next;
    private TextView exit;
    private TextView working;
    private TextView hanging;
    private TextView studying;
    private TextView civilServant;
    private TextView court;
    private TextView bank;
    private TextView notLaw;
    private TextView question;
    /**
     * Current page, advanced by each next click; reset to 1 only when a new dialog is built.
     */
    private int step = 1;
    private NestedScrollView workingScrollView;
    /**
     * Comma-joined texts of the selected tags, rebuilt from scratch on each collectSelectedStatus
     * call.
     */
    private StringBuilder selectedStatus;
    /**
     * These two answers start empty and are not cleared when a new dialog is built, so a later
     * submit can carry a value from an earlier run.
     */
    private String jobType = "";
    private String questionType = "";
    private AlertDialog dialog;
    /**
     * The first radio option, reused for every single-choice question by relabelling, so isChecked
     * means "first choice" for whichever page is showing.
     */
    private RadioButton workingType;
    private RadioButton hangingType;
    private RadioGroup examStatusType;
    private LinearLayout teacherInfoLayout;
    private ImageView teacherInfoImage;
    private TextView teacherInfoText;
    private String teacherName;
    private String qrCode;
    /**
     * Set by the exit button; it tells the submit path to show no loading dialog and to skip
     * fetching the teacher info afterwards.
     */
    private boolean exited = false;

    /**
     * Holder idiom: the instance is created when this class is initialized on the first
     * getInstance call, which JVM class-initialization rules make thread-safe.
     */
    private static class InstanceHolder {
        public static UserResearchStatusDialog instance = new UserResearchStatusDialog();
    }

    private UserResearchStatusDialog() {

    }

    public static UserResearchStatusDialog getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A non-null argument replaces the stored context, which Glide, the loading dialog and the
     * WeChat API use later, and the dialog too: one built on another screen is not reused.
     */
    public void show(Context context) {
        if (context != null && context != this.context) {
            this.context = context;
            dialog = null;
        }
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_research_status_layout, null);
            initViews(view);
            dialog = builder.setView(view).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Page state is reset only together with a freshly built dialog; reshowing the same
            // dialog resumes at the page it was left on.
            step = 1;
            exited = false;
        }
        dialog.show();
    }


    /**
     * Runs only after a successful, non-exit submit; its observer fills the teacher panel.
     */
    private void loadUserTag() {
        DataRouter.getInstance().request(ApiRequests.getRegisterTagByUserId())
                .subscribe(userTagObserver());
    }

    private Observer<UserTagBean> userTagObserver() {
        return new Observer<UserTagBean>() {

            // A failure clears the loading dialog and drops the survey dialog; the Disposable from
            // onSubscribe is not kept, so the request is never cancelled from here.
            @Override
            public void onError(Throwable e) {
                CommonUtil.dismissLoadingDialog();
                dismissAndRelease();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(UserTagBean userTagBean) {
                // submitAnswers hid the dialog but kept it, so it is shown again here, now
                // displaying the teacher panel that the next click made visible.
                if (dialog != null) {
                    dialog.show();
                }
                CommonUtil.dismissLoadingDialog();
                // Only code 1 counts as success; a null result leaves the dialog showing with the
                // teacher panel unfilled.
                if (userTagBean.getCode() == 1) {
                    UserTagBean.ResultDTO result = userTagBean.getResult();
                    if (result != null) {
                        fillTeacherInfo(result);
                    }
                } else {
                    CommonUtil.dismissLoadingDialog();
                    dismissAndRelease();
                }
            }
        };
    }

    private void fillTeacherInfo(UserTagBean.ResultDTO result) {
        // Both values are stored because the add-WeChat click later puts them into the mini
        // program path.
        teacherName = result.getContent();
        qrCode = result.getImgURL();
        titleView.setText("专属服务老师");
        titleView.setTextSize(18);
        teacherInfoText.setText(teacherName);
        GlideUtil.loadImage(context, teacherInfoImage, qrCode, R.drawable.common_radius_2dp_10sf6aff_shape);

    }

    private void submitAnswers() {
        // hide keeps the dialog reference, unlike dismissAndRelease, so the tag observer can show
        // the same dialog again.
        hide();
        // After an exit no loading dialog is shown, since nothing is displayed afterwards.
        if (!exited){
            CommonUtil.showLoadingDialog(context);
        }
        // For example, with two tags selected and the first option picked on step 2, the request
        // carries "A,B", "一战" and "主观", where A and B are the tag texts.
        DataRouter.getInstance().request(ApiRequests.updateRegisterTag(selectedStatus.toString(),jobType,questionType))
                .subscribe(answerObserver());
    }

    private Observer<BaseBean> answerObserver() {
        return new Observer<BaseBean>() {

            @Override
            public void onError(Throwable e) {
                CommonUtil.dismissLoadingDialog();
                dismissAndRelease();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(BaseBean baseBean) {
                // On success the exit path only clears the loading dialog; the normal path leaves
                // it up for loadUserTag's observer to dismiss.
                if (baseBean.getCode() == 1) {
                    if (exited){
                        CommonUtil.dismissLoadingDialog();
                    }else {
                        loadUserTag();
                    }
                } else {
                    CommonUtil.dismissLoadingDialog();
                    dismissAndRelease();
                }
            }
        };
    }

    /**
     * Binds the layout views and routes each tag, the exit and the next views to this class's
     * onClick; the add-WeChat row gets its own listener.
     */
    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.dialog_user_research_status_title_tv);
        exit = (TextView) view.findViewById(R.id.dialog_user_research_status_exit_tv);
        next = (TextView) view.findViewById(R.id.dialog_user_research_status_next_tv);
        working = (TextView) view.findViewById(R.id.dialog_user_research_status_working_tv);
        hanging = (TextView) view.findViewById(R.id.dialog_user_research_status_hanging_tv);
        studying = (TextView) view.findViewById(R.id.dialog_user_research_status_studying_tv);
        civilServant = (TextView) view.findViewById(R.id.dialog_user_research_status_civil_servant_tv);
        court = (TextView) view.findViewById(R.id.dialog_user_research_status_court_tv);
        bank = (TextView) view.findViewById(R.id.dialog_user_research_status_bank_tv);
        notLaw = (TextView) view.findViewById(R.id.dialog_user_research_status_not_law_tv);
        question = (TextView) view.findViewById(R.id.dialog_user_research_status_question_tv);

        workingScrollView = (NestedScrollView) view.findViewById(R.id.dialog_user_research_status_working_scrollview);

        workingType = (RadioButton) view.findViewById(R.id.dialog_user_research_status_job_bank_rb);
        // The first option starts checked, so each radio question has an answer even if the user
        // touches nothing.
        workingType.setChecked(true);
        hangingType = (RadioButton) view.findViewById(R.id.dialog_user_research_status_job_not_law_rb);

        examStatusType = (RadioGroup) view.findViewById(R.id.dialog_user_research_status_exam_status_rg);

        teacherInfoLayout = (LinearLayout) view.findViewById(R.id.dialog_user_research_status_teacher_info_ll);
        RelativeLayout addWechatLayout = (RelativeLayout) view.findViewById(R.id.dialog_user_research_status_add_wechat_rl);
        teacherInfoImage = (ImageView) view.findViewById(R.id.dialog_user_research_status_teacher_info_iv);
        teacherInfoText = (TextView) view.findViewById(R.id.dialog_user_research_status_teacher_info_tv);
        addWechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app id and mini program id come from the properties config; teacherName and
                // qrCode are joined into the path as plain string concatenation.
                String wxappid = AppConfig.getInstance().getProperties().getProperty("wxappid");
                IWXAPI api = WXAPIFactory.createWXAPI(context,wxappid);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = AppConfig.getInstance().getProperties().getProperty("miniprogramid");
                req.path = "pages/index/home/home?teacherName=" + teacherName + "&QRCode=" + qrCode;
                // In the WeChat SDK, type 0 selects the release build of the mini program.
                req.miniprogramType = 0;

                api.sendReq(req);
                // The dialog is dropped after launching, so a later show rebuilds it.
                dismissAndRelease();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        exit.setOnClickListener(this);
        next.setOnClickListener(this);
        working.setOnClickListener(this);
        hanging.setOnClickListener(this);
        studying.setOnClickListener(this);
        civilServant.setOnClickListener(this);
        court.setOnClickListener(this);
        bank.setOnClickListener(this);
        notLaw.setOnClickListener(this);
        question.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_user_research_status_exit_tv:
                // Set before submitting so submitAnswers and its observer take the quiet path; the
                // current page's answer is recorded first so exiting still sends what was chosen.
                exited = true;
                switch (step) {
                    case 1:
                        collectSelectedStatus();
                        submitAnswers();
                        break;

                    case 2:
                        // On step 2 or 3 the radio buttons carry that page's labels, so the first
                        // option maps to "一战" or "主观" respectively.
                        jobType = workingType.isChecked() ? "一战" : "二战";
                        submitAnswers();
                        break;

                    case 3:
                        questionType = workingType.isChecked() ? "主观" : "主客";
                        submitAnswers();
                        break;
                }
                // The dialog is released at once; a step beyond 3, reached after the teacher
                // panel, submits nothing and only releases.
                dismissAndRelease();
                break;

            case R.id.dialog_user_research_status_next_tv:
                switch (step) {
                    case 1:
                        // Step 1 to 2: the tag grid gives way to the radio group, relabelled for
                        // the attempt question, and the tag selection is captured now because the
                        // grid is no longer shown.
                        workingScrollView.setVisibility(View.GONE);
                        examStatusType.setVisibility(View.VISIBLE);
                        workingType.setText("一战");
                        hangingType.setText("二战");

                        titleView.setText("Hi，同学你好！为了更好的帮助您备考，请告诉我们您的备考情况~");
                        titleView.setTextSize(14);
                        collectSelectedStatus();
                        break;

                    case 2:
                        jobType = workingType.isChecked() ? "一战" : "二战";
                        // The first option ends the survey here: the teacher panel replaces the
                        // question and the answers are submitted, with questionType "主观" since the
                        // first option is checked; otherwise the same buttons are relabelled for
                        // the stage question.
                        if (workingType.isChecked()) {
                            examStatusType.setVisibility(View.GONE);
                            teacherInfoLayout.setVisibility(View.VISIBLE);
                            exit.setVisibility(View.GONE);
                            next.setVisibility(View.GONE);
                            questionType = workingType.isChecked() ? "主观" : "主客";
                            submitAnswers();
                        } else {
                            titleView.setText("非常棒，您已有自己的备考计划，还请告诉我们您目前备考的是什么阶段呢？");
                            next.setText("提交");
                            workingType.setText("主观");
                            hangingType.setText("主客");
                        }

                        break;

                    case 3:
                        // Step 3 finishes like the first branch of step 2, recording the stage
                        // answer before submitting.
                        examStatusType.setVisibility(View.GONE);
                        teacherInfoLayout.setVisibility(View.VISIBLE);
                        exit.setVisibility(View.GONE);
                        next.setVisibility(View.GONE);
                        questionType = workingType.isChecked() ? "主观" : "主客";
                        submitAnswers();
                        break;
                }
                // Runs after every next click, so after the step-2 early finish step becomes 3
                // while the next button is already hidden.
                step++;
                break;


            case R.id.dialog_user_research_status_working_tv:
                // Tag views only toggle their selected state here; collectSelectedStatus reads it
                // later, so any number of tags may be chosen.
                working.setSelected(!working.isSelected());
                break;

            case R.id.dialog_user_research_status_hanging_tv:
                hanging.setSelected(!hanging.isSelected());
                break;

            case R.id.dialog_user_research_status_studying_tv:
                studying.setSelected(!studying.isSelected());
                break;

            case R.id.dialog_user_research_status_civil_servant_tv:
                civilServant.setSelected(!civilServant.isSelected());
                break;

            case R.id.dialog_user_research_status_court_tv:
                court.setSelected(!court.isSelected());
                break;

            case R.id.dialog_user_research_status_bank_tv:
                bank.setSelected(!bank.isSelected());
                break;

            case R.id.dialog_user_research_status_not_law_tv:
                notLaw.setSelected(!notLaw.isSelected());
                break;

            case R.id.dialog_user_research_status_question_tv:
                question.setSelected(!question.isSelected());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void hide() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The next show then inflates fresh views and resets step and exited; calling this when
     * already released does nothing.
     */
    private void dismissAndRelease() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Joins the texts of the selected tags in this fixed order with commas and no spaces;
     * selecting the first and fifth tags with texts A and E gives "A,E", and selecting none gives
     * an empty string.
     */
    private void collectSelectedStatus() {
        selectedStatus = new StringBuilder();
        List<TextView> allTv = new ArrayList<>();
        allTv.add(working);
        allTv.add(hanging);
        allTv.add(studying);
        allTv.add(civilServant);
        allTv.add(court);
        allTv.add(bank);
        allTv.add(notLaw);
        allTv.add(question);
        for (int i = 0; i < allTv.size(); i++) {
            TextView textView = allTv.get(i);
            if (textView.isSelected()) {
                if (!TextUtils.isEmpty(selectedStatus)) {
                    selectedStatus.append(",").append(textView.getText());
                } else {
                    selectedStatus.append(textView.getText());
                }
            }
        }
    }

}

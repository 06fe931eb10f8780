/*
 * Shows one question-and-answer thread. The activity reads a faq id from its intent and records a
 * browse through the presenter while the views are set up. It requests the detail on every resume.
 * The presenter answers through the DetailView callbacks: showDetail caches the result in
 * detailBean and builds the question, answer and follow-up rows. The click handler then reads that
 * cached bean to collect, share, edit, delete, ask a follow-up or open the related exercise.
 * Collect state lives in collected and collectNum, which showDetail resets and setFavorite
 * updates, and collect or delete results post a refresh event on the event bus.
 */
package com.talvivel.ruidaschool.QuesAnswer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.talvivel.ruidaschool.QuesAnswer.view.DetailView;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerDetailBean;
import com.talvivel.ruidaschool.QuesAnswer.presenter.QuestionAnswerPresenter;
import com.talvivel.ruidaschool.QuesAnswer.widget.QuestAnswerTypeView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.activity.SubDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.mode.entity.RelatedCreatePaperInfo;
import com.talvivel.ruidaschool.questionbank.widget.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.simple.eventbus.EventBus;

public class QuestAnswerDetailActivity extends BaseMvpActivity implements View.OnClickListener, DetailView {

    private ImageView backView;
    private ImageView userHeadView;
    private ImageView titleHeadView;
    private TextView userNameView;
    private TextView timeView;
    private TextView contentView;
    private TextView typeView;
    private TextView titleNameView;
    private QuestAnswerTypeView answerView;
    private QuestAnswerTypeView followUpView;
    private QuestAnswerTypeView followUpAnswerView;
    //底部操作按钮
    private TextView collectView;
    private TextView shareView;
    private TextView deleteView;
    private TextView editView;
    private TextView browseView;
    private LinearLayout operateLayout;
    private LinearLayout editLayout;
    /**
     * Id read from the "faqID" extra. It is used for the browse record, the detail request and the
     * share link, and stays null when the activity gets no intent.
     */
    private String faqId;
    private View divider;
    /**
     * Parsed from the bean's collect count in showDetail. setFavorite raises it by one when an
     * item becomes collected and leaves it as is when the item is uncollected.
     */
    private int collectNum;
    private RelativeLayout questionNameLayout;
    /**
     * Chooses whether a collect tap cancels or adds. It is flipped locally on each logged-in tap
     * and overwritten from the bean on every showDetail.
     */
    private boolean collected;
    private TextView returnView;
    private TextView tipView;
    private RelativeLayout rootView;
    private TextView relevantIssueView;
    private TextView editQuestionView;
    /**
     * Latest result delivered to showDetail. It is null until the first response arrives, which is
     * why the click paths and showDetailWithAnswer check it first.
     */
    private QuestAnswerDetailBean.ResultBean detailBean;
    private LinearLayout userTitleLayout;

    /**
     * Container that receives the QuestAnswerTypeView rows for the answer, the follow-up and the
     * follow-up answer. The rows are added lazily by showDetail.
     */
    private LinearLayout addAnswerLayout;

    private NestedScrollView scrollView;

    private LocalErrorView localErrorView;

    /**
     * The extra key must match the one read in handleIntent, or faqId stays null.
     */
    public static void start(Context context, String faqId) {
        Intent starter = new Intent(context, QuestAnswerDetailActivity.class);
        starter.putExtra("faqID", faqId);
        context.startActivity(starter);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            faqId = intent.getStringExtra("faqID");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_answer_detail;
    }

    @Override
    protected void initViews() {
        // The shared title bar is hidden because the layout carries its own back button and a user
        // title strip that fades in on scroll.
        titleView.hideView();
        rootView = findViewById(R.id.question_answer_rootView);
        //问题内容
        userHeadView = findViewById(R.id.iv_quest_answer_user_hear);
        userNameView = findViewById(R.id.tv_quest_answer_user_name);
        timeView = findViewById(R.id.tv_ask_question_time);
        contentView = findViewById(R.id.tv_question_content);
        typeView = findViewById(R.id.tv_question_type);
        relevantIssueView = findViewById(R.id.tv_relevant_issue);
        relevantIssueView.setOnClickListener(this);
        editQuestionView = findViewById(R.id.tv_edit_question);
        editQuestionView.setOnClickListener(this);

        //返回修改
        returnView = findViewById(R.id.tv_ask_question_return);
        //问题状态
        tipView = findViewById(R.id.tv_question_tip);
        //底部操作按钮
        operateLayout = findViewById(R.id.ll_question_operate);
        editLayout = findViewById(R.id.ll_edit_answer);
        browseView = findViewById(R.id.tv_question_browse);
        // 收藏
        collectView = findViewById(R.id.tv_question_collect);
        collectView.setOnClickListener(this);
        //分享
        shareView = findViewById(R.id.tv_question_share);
        shareView.setOnClickListener(this);
        //删除、编辑
        deleteView = findViewById(R.id.tv_question_delete);
        deleteView.setOnClickListener(this);
        editView = findViewById(R.id.tv_question_edit);
        editView.setOnClickListener(this);
        //分割问题——答案与操作
        divider = findViewById(R.id.main_question_view_line);

        //返回
        backView = findViewById(R.id.iv_question_back);
        backView.setOnClickListener(this);

        addAnswerLayout = findViewById(R.id.ll_add_answer);
        scrollView = findViewById(R.id.scroll_view_quest);
        titleNameView = findViewById(R.id.tv_question_title_name);
        titleHeadView = findViewById(R.id.iv_title_user_hear);

        userTitleLayout = findViewById(R.id.ll_user_title);

        questionNameLayout = findViewById(R.id.rl_question_name);

        localErrorView = findViewById(R.id.error_detail_activity);
        ((QuestionAnswerPresenter) presenter).recordBrowse(faqId);
    }

    @Override
    protected void initData() {
        // The user title strip fades in as the page scrolls. With dp2px giving 44 and 70 and a
        // question name block 100 px tall, offset is 70 + 100 - 44 = 126. A scrollY of 63 then
        // gives alpha 0.5, and 126 gives 1.0; larger scrolls produce values above 1, which are
        // passed to setAlpha unchanged.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int toolBarHeight = CommonUtil.dp2px(getContext(), 44f);
                int offset=CommonUtil.dp2px(QuestAnswerDetailActivity.this, 70f) + questionNameLayout.getHeight() - toolBarHeight;
                float userToolAlpha = Math.abs((scrollY  * 1.0f)) / (offset);
                userTitleLayout.setAlpha(userToolAlpha);
            }
        });
    }

    @Override
    protected void onResume() {
        // Requesting here rather than in initViews reloads the thread each time the activity
        // returns to the foreground, for example after an AskQuestionActivity started from this
        // screen finishes.
        super.onResume();
        ((QuestionAnswerPresenter) presenter).requestDetail(faqId,"");
    }

    @Override
    protected QuestionAnswerPresenter createPresenter() {
        return new QuestionAnswerPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_question_back:
                finish();
                break;
            case R.id.tv_question_collect://收藏

                // A logged-out user is sent to one-key login, and the collected flag is left
                // untouched.
                if (PageExtra.isLogin()) {
                    // Entry 0 of faqList is the original question, so its id is the one collected
                    // or uncollected.
                    if(detailBean!=null&&detailBean.getFaqList()!=null&&detailBean.getFaqList().size()!=0){
                        QuestAnswerDetailBean.ResultBean.FaqListBean faqListBean=detailBean.getFaqList().get(0);
                        if (collected) {
                            //取消收藏
                            ((QuestionAnswerPresenter) presenter).cancelCollect(faqListBean.getFaqID());
                        } else {
                            ((QuestionAnswerPresenter) presenter).collectQuestion(faqListBean.getFaqID());
                        }
                    }
                    // The flag flips as soon as the request is sent. setFavorite later only
                    // redraws the icon and the count.
                    collected = !collected;
                } else {
                    LoginManager.getInstance().startOneKeyLogin(this);
                }
                break;
            case R.id.tv_question_share:
                // Sharing needs at least one entry, because the share text comes from entry 0.
                if(detailBean==null||detailBean.getFaqList()==null||detailBean.getFaqList().size()<=0){
                    break;
                }
                if (detailBean.isCanShare()) {
                    List<QuestAnswerDetailBean.ResultBean.FaqListBean> faqList = detailBean.getFaqList();
                    // The share link carries faqId and the current user's uid, joined by "-".
                    String shareUrl = "http://www.share-host.example/acthtml/answerShare/index.html?f=" + faqId + "-" + PageExtra.getUid();
                    QuestAnswerDetailBean.ResultBean.FaqListBean faqListBean = faqList.get(0);
                    if (faqListBean != null) {
                        // The share title is the question text and the description is its answer
                        // text.
                        ShareHelper.getInstance().requestShareDialog(QuestAnswerDetailActivity.this, rootView, shareUrl, faqListBean.getContent(), faqListBean.getAnswer().getAnswer(), "", "");
                    }
                } else {
                    ToastUtil.showToast(this, "该问答不支持分享");
                }
                break;
            case R.id.tv_question_edit://编辑
                // Type "3" is the edit request. It uses the id of the last entry, which is the
                // follow-up when two entries exist. The power check result comes back through
                // showDetailWithAnswer.
                if (detailBean != null&&detailBean.getFaqList()!=null) {
                    ((QuestionAnswerPresenter) presenter).checkAskPower("3",detailBean.getFaqList().get(detailBean.getFaqList().size()-1).getFaqID());
                }

                break;
            case R.id.tv_question_delete://删除
                ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.tip_question),
                        getString(R.string.delete_question), getString(R.string.delete_confirm));
                // A transparent window background lets the dialog's own layout shape show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (detailBean != null) {
                            List<QuestAnswerDetailBean.ResultBean.FaqListBean> faqList = detailBean.getFaqList();
                            if (faqList != null && faqList.size() > 0) {
                                ((QuestionAnswerPresenter) presenter).deleteQuestion(faqList.get(faqList.size() - 1).getFaqID());
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
                break;
            case R.id.tv_edit_question://追问
                if (detailBean != null&&detailBean.getFaqList()!=null) {
                    ((QuestionAnswerPresenter) presenter).checkAskPower("2",detailBean.getFaqList().get(detailBean.getFaqList().size()-1).getFaqID());
                }
                break;
            case R.id.tv_relevant_issue://相关习题
                if (detailBean == null) {
                    break;
                }
                // The related exercise is a one-question paper built from the thread's questionID.
                String[] ids = new String[]{detailBean.getQuestionID()};
                // "kg" opens the objective screen and "zg" the subjective one. Any other question
                // type does nothing.
                if (TextUtils.equals("kg", detailBean.getQuestionType())) {
                    //客观题
                    ObjectDoQuestionActivity.start(this, new RelatedCreatePaperInfo("", ids));
                } else  if (TextUtils.equals("zg", detailBean.getQuestionType())) {
                    //主观题
                    SubDoQuestionActivity.start(this, new RelatedCreatePaperInfo("", ids));
                }
                break;
            default:
                break;
        }
        // Tracking runs for every click, including the cases that break out early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showDetail(QuestAnswerDetailBean.ResultBean detailBean) {
        this.detailBean = detailBean;
        collected = this.detailBean.isCollect();
        // Integer.parseInt throws NumberFormatException if the count text is null or not numeric.
        collectNum = Integer.parseInt(this.detailBean.getCollectNum());
        divider.setVisibility(View.VISIBLE);
        List<QuestAnswerDetailBean.ResultBean.FaqListBean> faqList = detailBean.getFaqList();

        Drawable drawable;
        if (detailBean.isCollect()) {
            drawable = ContextCompat.getDrawable(this, R.mipmap.wenda_yishoucang);
        } else {
            drawable = ContextCompat.getDrawable(this, R.mipmap.wenda_weishoucang);
        }
        if (drawable != null) {
            // setCompoundDrawables draws only drawables whose bounds are set, so bounds are sized
            // to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        collectView.setCompoundDrawables(null, drawable, null, null);

        collectView.setText(detailBean.getCollectNum());
        browseView.setText(detailBean.getBrowseNum());

        // By default the owner sees the edit/delete layout and others see the collect/share bar.
        // The status branches below may switch this again.
        if (detailBean.isSelf()) {
            editLayout.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.GONE);
        } else {
            editLayout.setVisibility(View.GONE);
            operateLayout.setVisibility(View.VISIBLE);
        }
        // Entry 0 is the original question. When the list holds exactly two entries, entry 1 is
        // the follow-up.
        if (faqList != null && faqList.size() > 0) {
            QuestAnswerDetailBean.ResultBean.FaqListBean firstQues = faqList.get(0);
            GlideUtil.loadImage(this, titleHeadView, firstQues.getPortraitUri(), R.mipmap.mine_wd_morentouxiang);
            titleNameView.setText(firstQues.getUserName());
            GlideUtil.loadImage(this, userHeadView, firstQues.getPortraitUri(), R.mipmap.mine_wd_morentouxiang);
            userNameView.setText(firstQues.getUserName());
            Long timeLong = CommonUtil.parseDateTime(firstQues.getUpdateTime());

            // A time today shows the today prefix plus "HH:mm", for example "09:05", and yesterday
            // uses its own prefix. Older times use the full "yyyy.MM.dd  HH:mm" pattern.
            if (CommonUtil.isToday(timeLong)) {
                timeView.setText(StringBuilderUtil.getBuilder().appendStr("今天 ").appendStr(CommonUtil.formatTime(timeLong, "HH:mm")).build());
            } else if (CommonUtil.isYesterday(timeLong)) {
                timeView.setText(StringBuilderUtil.getBuilder().appendStr("昨天 ").appendStr(CommonUtil.formatTime(timeLong, "HH:mm")).build());
            } else {
                String format = CommonUtil.formatTime(timeLong, "yyyy.MM.dd  HH:mm");
                timeView.setText(format);
            }
            contentView.setText(firstQues.getContent());
            // Status 0 shows the pending tip, and status 2 adds the answer row. Any other status
            // shows the tip plus the return reason and retry labels for the owner.
            if (firstQues.getStatus() == 0) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(getString(R.string.question_tip));
                if (detailBean.isSelf()) {
                    deleteView.setText(getString(R.string.delete_confirm));
                    editView.setText(getString(R.string.edit_question));
                }
            } else if (firstQues.getStatus() == 2) {
                //展示答案部分
                if (answerView == null) {
                    // The row is created only once and rebound on later calls. This keeps repeated
                    // onResume loads from stacking duplicate rows in addAnswerLayout.
                    answerView = new QuestAnswerTypeView(this);
                    addAnswerLayout.addView(answerView);
                }
                answerView.bind(firstQues, 0);
                if (detailBean.isSelf()) {
                    editLayout.setVisibility(View.GONE);
                    operateLayout.setVisibility(View.VISIBLE);
                    // The follow-up button is shown for an answered question owned by the user,
                    // but the isCanAgainFaq check at the end of this method decides its final
                    // visibility.
                    editQuestionView.setVisibility(View.VISIBLE);
                }

            } else {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(getString(R.string.question_tip));
                if (detailBean.isSelf()) {
                    deleteView.setText("删除");
                    editView.setText("编辑后重新提问");
                }

                returnView.setVisibility(View.VISIBLE);
                returnView.setText(
                        StringBuilderUtil.getBuilder()
                        .appendStr(getString(R.string.question_answer_return_reason))
                        .appendStr(firstQues.getAnswer().getReturnReason()).build());
            }
            //追问部分
            if (faqList.size() == 2) {
                QuestAnswerDetailBean.ResultBean.FaqListBean appendFaq = faqList.get(1);
                if (followUpView == null) {
                    //展示追问部分
                    followUpView = new QuestAnswerTypeView(this);
                    addAnswerLayout.addView(followUpView);
                }
                followUpView.bind(faqList.get(1), 1);
                // A pending follow-up replaces the question's tip. For the owner it brings back
                // the edit layout, with labels that refer to the follow-up.
                if (appendFaq.getStatus() == 0) {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(getString(R.string.question_closey_tip));
                    if (detailBean.isSelf()) {
                        editLayout.setVisibility(View.VISIBLE);
                        operateLayout.setVisibility(View.GONE);
                        deleteView.setText("删除追问");
                        editView.setText("编辑追问");
                    }
                } else if (appendFaq.getStatus() == 2) {
                    //追问已回答
                    if (followUpAnswerView == null) {
                        //展示答案部分
                        followUpAnswerView = new QuestAnswerTypeView(this);
                        addAnswerLayout.addView(followUpAnswerView);
                    }
                    // The follow-up's answer gets its own third row, bound from the follow-up
                    // entry.
                    followUpAnswerView.bind(appendFaq, 0);
                    if (detailBean.isSelf()) {
                        editLayout.setVisibility(View.GONE);
                        operateLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (detailBean.isSelf()) {
                        editLayout.setVisibility(View.VISIBLE);
                        operateLayout.setVisibility(View.GONE);
                        deleteView.setText("删除追问");
                        editView.setText("编辑追问后重新追问");
                    }
                }
            }
        }
        String pointName = "";
        if (detailBean.getPointNameArr() != null && detailBean.getPointNameArr().size() > 0) {
            for (int i = 0; i < detailBean.getPointNameArr().size(); i++) {
                // Names ["A", "B"] build " # A # B", so a course "C" shows as "#C # A # B".
                pointName = pointName + " # " + detailBean.getPointNameArr().get(i);
            }
        }
        typeView.setText("#" + detailBean.getCourseName() + pointName);
        // This runs after the status branches, so it overrides the follow-up button visibility set
        // above.
        editQuestionView.setVisibility(detailBean.isCanAgainFaq() ? View.VISIBLE : View.GONE);
        // The related exercise button appears only when the thread is linked to a question id.
        relevantIssueView.setVisibility(TextUtils.isEmpty(detailBean.getQuestionID()) ? View.GONE:View.VISIBLE);

    }

    @Override
    public void setFavorite(boolean isFavorite) {
        // The "1" payload is posted on the question_answer_refresh tag for subscribers elsewhere.
        // onDeleteSuccess posts "0" on the same tag.
        EventBus.getDefault().post("1", "question_answer_refresh");
        Drawable drawable;//变为实心,已收藏
        if (isFavorite) {
            drawable = ContextCompat.getDrawable(QuestAnswerDetailActivity.this, R.mipmap.wenda_yishoucang);
            // Only becoming collected raises the shown count. Uncollecting swaps the icon and
            // keeps the current number.
            collectNum++;
            collectView.setText(String.valueOf(collectNum));
        } else {
            drawable = ContextCompat.getDrawable(QuestAnswerDetailActivity.this, R.mipmap.wenda_weishoucang);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        collectView.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onDeleteSuccess() {
        EventBus.getDefault().post("0", "question_answer_refresh");
        finish();
    }

    @Override
    public void showDetailWithAnswer(AskQuestionPowerBean.ResultBean bean, String type) {

        // Power results can arrive before any detail has loaded, and everything below reads
        // detailBean.
        if (detailBean == null) {
            return;
        }
        List<QuestAnswerDetailBean.ResultBean.FaqListBean> faqList = detailBean.getFaqList();
        List<String> nameList = detailBean.getPointNameArr();
        String treeName = "";
        // Names ["A", "B"] build "#A  #B": the first entry has no leading spaces and later ones
        // get two.
        for (int i = 0; nameList != null && i < nameList.size(); i++) {
            treeName = i == 0 ? treeName + "#" + nameList.get(i) : treeName + "  #" + nameList.get(i);
        }
        // A follow-up ("2") starts with empty content. Other types, such as edit ("3"), pass the
        // last entry's content to AskQuestionActivity.
        if(TextUtils.equals(type, "2")){
            AskQuestionActivity.start(this, type,
                    faqList.get(faqList.size() - 1).getFaqID(), detailBean.getQuestionID(),
                    bean.getDescribe(), treeName,
                    bean.isIsTopic(), "", 0);
        }else {
            AskQuestionActivity.start(this, type,
                    faqList.get(faqList.size() - 1).getFaqID(), detailBean.getQuestionID(),
                    bean.getDescribe(), treeName,
                    bean.isIsTopic(), detailBean.getFaqList().get(detailBean.getFaqList().size() - 1).getContent(),0);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void showError(String message) {
        // Failures show the local error view over the page instead of a toast.
        localErrorView.setViewVisibility(View.VISIBLE);
        localErrorView.showError(message, false, "", null);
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


}

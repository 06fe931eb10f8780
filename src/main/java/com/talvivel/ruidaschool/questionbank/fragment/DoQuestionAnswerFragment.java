/*
 * Shows the answer area of one subjective question: an optional child question in HTML, the user's
 * own answer with a button that opens an editor, and, in analysis mode, the parsed analysis and an
 * AI score. initData reads the arguments written by newInstance before initView builds the views,
 * so initViews and showAnswerState can use questionInfo and analysisType. Editing goes out through
 * startActivityForResult and comes back in onActivityResult, which stores the answer and signals
 * the SubjectiveViewModel shared through the activity. In analysis mode, showAnswerState asks
 * PaperOtherValuePresenter for extra values, which come back through showPaperResult or
 * dismissPaper.
 */
package com.talvivel.ruidaschool.questionbank.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.just.agentweb.AgentWebView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.questionbank.view.PaperResultView;
import com.talvivel.ruidaschool.questionbank.activity.DoQuestionEditAnswerActivity;
import com.talvivel.ruidaschool.questionbank.activity.DoQuestionSubjectiveActivity;
import com.talvivel.ruidaschool.quesbank.presenter.PaperOtherValuePresenter;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperOtherValue;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.SubjectiveViewModel;
import com.talvivel.ruidaschool.quesbank.widget.SubjectiveParseView;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 主观题答案fragment
 *
 */

public class DoQuestionAnswerFragment extends BasePresenterFragment implements View.OnClickListener, PaperResultView {
    private TextView promptlyAnswerTv;
    private AgentWebView webView;
    private QuestionInfo questionInfo;
    /**
     * When true, the child question's content is shown in webView and is also sent to the editor
     * as childContent.
     */
    private boolean isShowChild;
    private String stemContent;
    /**
     * A value of 1 selects analysis mode. It starts from the argument and initViews can raise it
     * to 1.
     */
    private int analysisType;
    private TextView myAnswerTv, myAnswerTitleTv;
    private ImageView noAnswerIv;
    private TextView aiScoreTv;
    private SubjectiveParseView parseView;
    private RelativeLayout rootView;
    /**
     * Stays null unless the host is DoQuestionSubjectiveActivity, hence the null check before each
     * write.
     */
    private MutableLiveData<Boolean> answerLiveData;

    /**
     * Delegates to createPresenter. showAnswerState casts the presenter to
     * PaperOtherValuePresenter, so whatever createPresenter returns must be of that type.
     */
    protected BasePresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void initData() {
        // The keys match those written by newInstance. With no arguments every field keeps its
        // default, so questionInfo stays null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            questionInfo = (QuestionInfo) arguments.getSerializable("questionInfo");
            isShowChild = arguments.getBoolean("isShowChild");
            stemContent = arguments.getString("stemContent");
            analysisType = arguments.getInt("analysisType");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before initViews looks up views. initViewModel runs last, so the
        // font observer finds webView already set.
        initBaseLayout(R.layout.fragment_do_question_sub_answer_layout);
        initViews();
        initViewModel();
    }

    /**
     * 绘制view
     */
    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.question_subjective_answer_fragment_rootView);
        promptlyAnswerTv = (TextView) findViewById(R.id.do_question_subjective_answer_promptly_answer_tv);
        promptlyAnswerTv.setOnClickListener(this);
        webView = (AgentWebView) findViewById(R.id.do_question_subjective_answer_promptly_answer_webView);
        parseView = (SubjectiveParseView) findViewById(R.id.do_question_subjective_answer_parseView);
        // Even when the caller passed analysisType 0, a question whose own analysis type is 1 is
        // switched to analysis mode on a page that shows analysis.
        if (QuestionPageExtra.isShowAnalysis() && questionInfo.getAnalysisType() == 1) {
            analysisType = 1;
        }
        if (isShowChild) {
            webView.setVisibility(View.VISIBLE);
            AgentWebManager.loadHtmlContent(webView, questionInfo == null ? "" : questionInfo.getContent(), R.color.white);
        } else {
            webView.setVisibility(View.GONE);
        }
        myAnswerTv = (TextView) findViewById(R.id.do_question_subjective_answer_promptly_answer_my_answer_tv);
        noAnswerIv = (ImageView) findViewById(R.id.do_question_subjective_parse_no_answer_iv);
        myAnswerTitleTv = (TextView) findViewById(R.id.do_question_subjective_my_answer_title_tv);
        aiScoreTv = (TextView) findViewById(R.id.do_question_subjective_answer_ai_score_tv);

        // The answer button is hidden on any analysis page, whatever analysisType is.
        // showAnswerState hides it again when analysisType is 1.
        if (QuestionPageExtra.isShowAnalysis()) {
            promptlyAnswerTv.setVisibility(View.GONE);
        }
        // Runs after every view above is found, because it writes to myAnswerTv, promptlyAnswerTv,
        // aiScoreTv and noAnswerIv.
        showAnswerState(analysisType);
    }

    private void initViewModel() {
        if (activity instanceof DoQuestionSubjectiveActivity) {
            DoQuestionSubjectiveActivity subjectiveActivity = (DoQuestionSubjectiveActivity) activity;
            // Scoping to the activity gives every fragment of that activity the same
            // SubjectiveViewModel, so one font size change and one answer flag reach all of them.
            ViewModelProvider provider = new ViewModelProvider(subjectiveActivity, new ViewModelProvider.NewInstanceFactory());
            SubjectiveViewModel viewModel = provider.get(SubjectiveViewModel.class);

            // The observer uses this fragment's view as lifecycle owner, so it is removed when
            // this fragment's view is destroyed.
            viewModel.getCurrentIndex().observe(getViewLifecycleOwner(), new Observer() {
                @Override
                public void onChanged(Object o) {
                    updateWebView((Integer) o);
                }

                /**
                 * 按字号设置更新webview 的字体大小
                 */
                public void updateWebView(Integer integer) {
                    // The posted value is a size in sp, converted to pixels for this device before
                    // it is applied to webView.
                    int curSize = integer;
                    AgentWebManager.setFontSize(webView, CommonUtil.sp2px(activity, curSize));
                }
            });

            // Kept so onActivityResult can report whether an answer now exists.
            answerLiveData = viewModel.getShowAnswer();
        }
    }

    /**
     * 外部不需要知道创建presenter的逻辑
     */
    protected PaperOtherValuePresenter createPresenter() {
        return new PaperOtherValuePresenter();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    /**
     * Everything travels through the arguments Bundle, which initData reads back by the same keys.
     */
    public static DoQuestionAnswerFragment newInstance(QuestionInfo questionInfo, String stemContent, boolean isShowChild, int analysisType) {
        DoQuestionAnswerFragment doQuestionAnswerFragment = new DoQuestionAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionInfo", questionInfo);
        bundle.putBoolean("isShowChild", isShowChild);
        bundle.putString("stemContent", stemContent);
        bundle.putInt("analysisType", analysisType);
        doQuestionAnswerFragment.setArguments(bundle);
        return doQuestionAnswerFragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.do_question_subjective_answer_promptly_answer_tv) { //立即答题点击
            Intent intent = new Intent(activity, DoQuestionEditAnswerActivity.class);
            // The editor is prefilled with the shown answer. The stem is always sent, and the
            // child content only when isShowChild, matching what this page displays.
            intent.putExtra("myAnswer", myAnswerTv.getText().toString());
            intent.putExtra("stemContent", stemContent);
            if (isShowChild) {
                intent.putExtra("childContent", questionInfo.getContent());
            }
            // Request code 10010 is matched in onActivityResult. Starting from the fragment
            // delivers the result to this fragment.
            startActivityForResult(intent, 10010);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result other than RESULT_OK returns early, so cancelling the editor leaves the
        // answer unchanged and skips the super call.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 10010: //主观题回调
                        // A missing Intent counts as clearing the answer to an empty string.
                        String myAnswer = "";
                        if (data == null) {
                            myAnswer = "";
                        } else {
                            myAnswer = data.getStringExtra("myAnswer");
                        }
                        questionInfo.setUserAnswer(myAnswer);
                        // The session keeps answers keyed by the question ID as a string, and this
                        // put replaces any earlier entry for the same question. If no userAnsMap
                        // was stored, the answer lives only on questionInfo.
                        Map mapMap = (Map) QuizSession.getInstance().getDataMap().get("userAnsMap");
                        if (mapMap != null) {
                            mapMap.put(String.valueOf(questionInfo.getQuestionID()), questionInfo);
                        }
                        myAnswerTv.setText(myAnswer);
                        if (TextUtils.isEmpty(myAnswerTv.getText().toString())) {
                            promptlyAnswerTv.setText(getString(R.string.do_question_promptly_answer)); //按钮字体改为立即答题
                        } else {
                            promptlyAnswerTv.setText(getString(R.string.do_question_edit_answer)); //按钮字体改为修改答案
                        }
                        if (answerLiveData != null) {
                            // Posts true when the new answer is non-empty. An edit that clears the
                            // text posts false.
                            answerLiveData.setValue(!TextUtils.isEmpty(myAnswer));
                        }
                        break;
                }
                break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置答案状态
     *
     * @param analysisType 是否显示解析过程
     */
    public void showAnswerState(int analysisType) {
        // Without questionInfo the text view keeps its layout text, and the button label below is
        // chosen from that text.
        if (questionInfo != null) {
            myAnswerTv.setText(questionInfo.getUserAnswer());
        }
        if (TextUtils.isEmpty(myAnswerTv.getText().toString())) {
            promptlyAnswerTv.setText(getString(R.string.do_question_promptly_answer)); //按钮字体改为立即答题
        } else {
            promptlyAnswerTv.setText(getString(R.string.do_question_edit_answer)); //按钮字体改为修改答案
        }
        // With analysis shown and no answer, the answer views are replaced by noAnswerIv. The
        // score is requested in both cases, and the result arrives through showPaperResult or dismissPaper.
        if (analysisType == 1) {
            promptlyAnswerTv.setVisibility(View.GONE);
            if (TextUtils.isEmpty(myAnswerTv.getText().toString())) {
                myAnswerTv.setVisibility(View.GONE);
                myAnswerTitleTv.setVisibility(View.GONE);
                aiScoreTv.setVisibility(View.GONE);
                noAnswerIv.setVisibility(View.VISIBLE);
            }
            ((PaperOtherValuePresenter) presenter).loadPaperOtherValue(String.valueOf(questionInfo.getQuestionID()));
        }
    }

    @Override
    public void showPaperResult(PaperOtherValue.Result mResultBean) {
        // The parse view is bound before the AI review check, so the analysis still shows when no
        // AI score exists.
        parseView.bindData(questionInfo, mResultBean);
        // A null list hides the score and stops here, after the analysis has already been bound.
        if (mResultBean.getAiReviewList() == null) {
            aiScoreTv.setVisibility(View.GONE);
            return;
        }
        // Scoring points (type 1) and lost points (type 2) come in one list. When it is empty the
        // score stays hidden.
        List<PaperOtherValue.Result.AiReviewList> getList = mResultBean.getAiReviewList();
        if (getList.size() == 0) {
            aiScoreTv.setVisibility(View.GONE);
        } else {
            //得分
            int getTotalScore = 0;
            // Only type 1 entries are added. For entries of type 1 score 3, type 2 score 1 and
            // type 1 score 2, getTotalScore is 5. The text then reads 得5, the unit, /共, the
            // question's full score and the unit.
            for (int i = 0; i < getList.size(); i++) {
                if (getList.get(i).getType() == 1) {
                    getTotalScore = getTotalScore + getList.get(i).getScore();
                }
            }
            aiScoreTv.setText(StringBuilderUtil.getBuilder().appendStr("得").appendInt(getTotalScore)
                    .appendStr(getString(R.string.question_score))
                    .appendStr("/")
                    .appendStr("共").appendInt(questionInfo.getScore())
                    .appendStr(getString(R.string.question_score))
                    .build());
            // The score becomes visible only when the user has an answer. Otherwise aiScoreTv
            // keeps its current visibility, which showAnswerState has already set to GONE for an
            // empty answer in analysis mode.
            if (!TextUtils.isEmpty(myAnswerTv.getText().toString())) {
                aiScoreTv.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void dismissPaper() {
        // Unlike showPaperResult, this only hides the score and never binds parseView.
        aiScoreTv.setVisibility(View.GONE);
    }

    /**
     * 快速记笔记发送的事件
     */
    @Subscriber(tag = "add_notes_success")
    public void onJumpQuestionPosition(QuestionInfo questionInfo) {
        // rootView is null until initViews runs, so an event that arrives earlier is dropped.
        if (rootView == null) {
            return;
        }
        // Posting on rootView runs the rebind on the main thread after 300 ms. It binds the
        // fragment's own questionInfo field, not the event's argument.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                parseView.bindNote(DoQuestionAnswerFragment.this.questionInfo);
            }
        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        // parseView is null until initViews runs, so a pause before the views are built does
        // nothing here.
        if (parseView != null) {
            parseView.pausePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the parse view's WebView when the fragment is destroyed. The null check covers
        // a fragment that never built its views.
        if (parseView != null) {
            parseView.releaseWebView();
        }
    }
}

/*
 * Shows the answer area for one subjective question: an optional child-question web view, the
 * learner's current answer, buttons to write or edit that answer or submit the paper, and, in
 * analysis mode, a parse view filled by a presenter. bindViews reads questionInfo, isShowChild and
 * analysisType, so it relies on initData having already read them from the newInstance arguments.
 * Editing opens DoQuestionEditAnswerActivity with request code 10010. Its result updates
 * questionInfo, the QuizSession answer map, the labels and a show-answer LiveData shared through
 * the host activity's ViewModel. onDestroy detaches the font-size observer and every night-mode
 * listener.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.activity.DoQuestionEditAnswerActivity;
import com.talvivel.ruidaschool.quesbank.activity.SubDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperOtherValue;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.night.NightAgentWebView;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.quesbank.presenter.PaperOtherValuePresenter;
import com.talvivel.ruidaschool.quesbank.widget.SubjectiveParseView;
import com.talvivel.ruidaschool.questionbank.view.PaperResultView;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.SubjectiveViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements PaperResultView so the presenter can deliver, through showPaperResult, the analysis
 * data that setAnalysisType requests.
 */
public class DoQuestionAnswerFragment extends BasePresenterFragment implements View.OnClickListener, PaperResultView {
    private NightTextView myAnswerTv;
    private NightTextView promptlyAnswerTv;
    private NightTextView submitPaperTv;
    private QuestionInfo questionInfo;
    private boolean isShowChild;
    private NightAgentWebView webView;
    private String stemContent;
    /**
     * Shared LiveData from SubjectiveViewModel. It stays null when the host is not a
     * SubDoQuestionActivity, so each write to it is null-checked.
     */
    private MutableLiveData<Boolean> showAnswerData;
    private SubjectiveParseView parseView;
    /**
     * A value of 1 selects analysis mode: the submit row is hidden and parse data is loaded.
     * bindViews can raise it to 1.
     */
    private int analysisType;
    private ImageView noAnswerIv;
    private NightTextView myAnswerTitleTv;
    private NightRelativeLayout rootView;
    private LinearLayout submitPaperLl;
    /**
     * Kept in a field so onDestroy can remove fontSizeObserver from it.
     */
    private MutableLiveData<Integer> fontSizeIndexData;
    /**
     * Treats each received integer as an sp size, converts it to pixels with CommonUtil.sp2px and
     * applies it to webView.
     */
    private Observer<Integer> fontSizeObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer integer) {
            updateWebFontSize(integer);
        }

        private void updateWebFontSize(Integer integer) {
            AgentWebManager.setFontSize(webView, CommonUtil.sp2px(activity, integer));
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // setAnalysisType casts presenter to PaperOtherValuePresenter, so any override of
        // newPresenter must return that type.
        return newPresenter();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Without arguments the fields keep their defaults: questionInfo is null, isShowChild is
        // false and analysisType is 0.
        if (arguments != null) {
            questionInfo = (QuestionInfo) arguments.getSerializable("questionInfo");
            isShowChild = arguments.getBoolean("isShowChild");
            stemContent = arguments.getString("stemContent");
            analysisType = arguments.getInt("analysisType");
        }
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be inflated before the findViewById lookups in bindViews. initViewModel
        // runs after them so webView is bound before the observer can receive a value.
        initBaseLayout(R.layout.fragment_do_question_sub_answer_layout);
        bindViews();
        initViewModel();
    }

    private void bindViews() {
        rootView = findViewById(R.id.question_subjective_answer_fragment_rootView);
        submitPaperLl = findViewById(R.id.do_question_subjective_answer_submit_paper_ll);
        promptlyAnswerTv = findViewById(R.id.do_question_subjective_answer_promptly_answer_tv);
        submitPaperTv = findViewById(R.id.do_question_subjective_answer_submit_paper_tv);
        submitPaperTv.setOnClickListener(this);
        promptlyAnswerTv.setOnClickListener(this);
        webView = findViewById(R.id.do_question_subjective_answer_promptly_answer_webView);
        parseView = findViewById(R.id.do_question_subjective_answer_parseView);
        // Forces analysis mode when analysis display is on globally and the question's own type is
        // 1. For example, an argument of 0 becomes 1; otherwise the argument value stays.
        if (questionInfo != null) {
            if (QuestionPageExtra.isShowAnalysis()) {
                if (questionInfo.getAnalysisType() == 1) {
                    analysisType = 1;
                }
            }
        }
        if (isShowChild) {
            webView.setVisibility(View.VISIBLE);
            // An empty string is loaded when there is no questionInfo.
            webView.setWebContent(questionInfo == null ? "" : questionInfo.getContent());
        } else {
            webView.setVisibility(View.GONE);
        }
        myAnswerTv = findViewById(R.id.do_question_subjective_answer_promptly_answer_my_answer_tv);
        myAnswerTv.setOnClickListener(this);
        noAnswerIv = findViewById(R.id.do_question_subjective_parse_no_answer_iv);
        myAnswerTitleTv = findViewById(R.id.do_question_subjective_my_answer_title_tv);
        // Must run after myAnswerTv, myAnswerTitleTv and submitPaperLl are bound, because it
        // writes to them.
        setAnalysisType(analysisType);
        // Each view registered here is removed individually in onDestroy.
        NightModeManager.getInstance().addListeners(rootView, promptlyAnswerTv, submitPaperTv, webView, myAnswerTitleTv, myAnswerTv);
    }

    private void initViewModel() {
        // The ViewModel is scoped to the activity, so fragments in the same SubDoQuestionActivity
        // share one instance. The activity is the observer's lifecycle owner, so the observer
        // outlives this fragment until onDestroy removes it.
        if (activity instanceof SubDoQuestionActivity) {
            SubDoQuestionActivity doQuestionActivity = (SubDoQuestionActivity) activity;
            SubjectiveViewModel subjectiveViewModel = new ViewModelProvider(doQuestionActivity, new ViewModelProvider.NewInstanceFactory()).get(SubjectiveViewModel.class);
            fontSizeIndexData = subjectiveViewModel.getCurrentIndex();
            fontSizeIndexData.observe(doQuestionActivity, fontSizeObserver);
            showAnswerData = subjectiveViewModel.getShowAnswer();
        }
    }

    protected PaperOtherValuePresenter newPresenter() {
        return new PaperOtherValuePresenter();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    /**
     * 实例化
     */
    public static DoQuestionAnswerFragment newInstance(QuestionInfo info, String stemContent, boolean isShowChild, int analysisType) {
        DoQuestionAnswerFragment doQuestionSubjectiveFragment = new DoQuestionAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionInfo", info);
        bundle.putBoolean("isShowChild", isShowChild);
        bundle.putString("stemContent", stemContent);
        bundle.putInt("analysisType", analysisType);
        doQuestionSubjectiveFragment.setArguments(bundle);
        return doQuestionSubjectiveFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the answer text and the answer button open the editor, passing the current text
            // under "myAnswer", the same key read back in onActivityResult.
            case R.id.do_question_subjective_answer_promptly_answer_my_answer_tv:
            case R.id.do_question_subjective_answer_promptly_answer_tv: {
                Intent intent = new Intent(activity, DoQuestionEditAnswerActivity.class);
                intent.putExtra("myAnswer", myAnswerTv.getText().toString());
                intent.putExtra("stemContent", stemContent);
                // Child content is passed only when this fragment shows a child question.
                if (isShowChild) {
                    intent.putExtra("childContent", questionInfo.getContent());
                }
                intent.putExtra("", questionInfo);
                startActivityForResult(intent, 10010);
                break;
            }

            case R.id.do_question_subjective_answer_submit_paper_tv:
                // Posts false under the tag "question_save_paper" for an EventBus subscriber to
                // act on.
                EventBus.getDefault().post(false, "question_save_paper");
                break;
        }
        // Runs for every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled edit returns early and leaves the shown answer untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request 10010 is handled here; every result that reaches this point is then passed
        // to super.
        if (requestCode == 10010) {
            // A null result Intent is read as an empty answer.
            String myAnswer = data == null ? "" : data.getStringExtra("myAnswer");
            if (questionInfo == null) {
                return;
            }
            // The answer is stored on questionInfo, which is then put into the session map under
            // its question ID as a string (ID 42 becomes key "42").
            questionInfo.setUserAnswer(myAnswer);
            Map<String, Object> userAnsMap = (Map<String, Object>) QuizSession.getInstance().getDataMap().get("userAnsMap");
            if (userAnsMap != null) {
                userAnsMap.put(String.valueOf(questionInfo.getQuestionID()), questionInfo);
            }
            myAnswerTv.setText(myAnswer);
            // Same label rule as setAnalysisType: an empty answer shows the "answer now" text,
            // otherwise the "edit answer" text.
            if (TextUtils.isEmpty(myAnswerTv.getText().toString())) {
                promptlyAnswerTv.setText(getString(R.string.do_question_promptly_answer));
            } else {
                promptlyAnswerTv.setText(getString(R.string.do_question_edit_answer));
            }
            if (showAnswerData != null) {
                // Publishes whether a non-empty answer now exists.
                showAnswerData.setValue(!TextUtils.isEmpty(myAnswer));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills myAnswerTv from the stored user answer, skipping the literal string "null", then sets
     * the button label. The analysisType parameter, not the field, decides analysis mode.
     */
    public void setAnalysisType(int analysisType) {
        if (questionInfo != null) {
            if (!TextUtils.equals(questionInfo.getUserAnswer(), "null")) {
                myAnswerTv.setText(questionInfo.getUserAnswer());
            }
        }
        if (TextUtils.isEmpty(myAnswerTv.getText().toString())) {
            promptlyAnswerTv.setText(getString(R.string.do_question_promptly_answer));
        } else {
            promptlyAnswerTv.setText(getString(R.string.do_question_edit_answer));
        }

        // In analysis mode the submit row is hidden, and the answer views are hidden when no
        // answer exists. Parse data is then requested by question ID and arrives in
        // showPaperResult.
        if (analysisType == 1) {
            submitPaperLl.setVisibility(View.GONE);
            if (TextUtils.isEmpty(myAnswerTv.getText().toString())) {
                myAnswerTv.setVisibility(View.GONE);
                myAnswerTitleTv.setVisibility(View.GONE);
                myAnswerTitleTv.setVisibility(View.GONE);
            }
            //加载用户做题解析数据
            ((PaperOtherValuePresenter) presenter).loadPaperOtherValue(String.valueOf(questionInfo.getQuestionID()));
        }
    }

    /**
     * The loading and dismiss callbacks of PaperResultView do nothing here.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void dismissPaper() {

    }


    @Override
    public void showPaperResult(PaperOtherValue.Result data) {
        // Combines the question with the loaded analysis result in the parse view.
        parseView.bindData(questionInfo, data);
    }


    /**
     * The posted info is unused; the note is rebound from this fragment's own questionInfo.
     */
    @Subscriber(tag = "add_notes_success")
    public void onJumpQuestionPosition(QuestionInfo info) {
        // Returns when views were never bound.
        if (rootView == null) {
            return;
        }
        // The rebind is delayed by 300 ms through rootView's message queue.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                parseView.bindNote(questionInfo);
            }
        }, 300);


    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the parse view's player when the fragment leaves the foreground.
        if (parseView != null)
            parseView.pausePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each resource is null-checked because onDestroy can run after views that were never
        // bound.
        if (parseView != null)
            parseView.releaseWebView();
        if (webView != null) {
            NightModeManager.getInstance().removeListeners(webView);
            // webView is detached from night mode before it is destroyed, then nulled.
            webView.destroy();
            webView = null;
        }


        if (rootView != null)
            NightModeManager.getInstance().removeListeners(rootView);
        if (promptlyAnswerTv != null)
            NightModeManager.getInstance().removeListeners(promptlyAnswerTv);
        if (submitPaperTv != null)
            NightModeManager.getInstance().removeListeners(submitPaperTv);
        if (myAnswerTitleTv != null)
            NightModeManager.getInstance().removeListeners(myAnswerTitleTv);
        if (myAnswerTv != null)
            NightModeManager.getInstance().removeListeners(myAnswerTv);
        // The observer was attached with the activity as owner, so without this removal it would
        // keep receiving font-size values after this fragment is destroyed.
        if (fontSizeIndexData != null) {
            if (fontSizeObserver != null)
                fontSizeIndexData.removeObserver(fontSizeObserver);
        }

    }
}

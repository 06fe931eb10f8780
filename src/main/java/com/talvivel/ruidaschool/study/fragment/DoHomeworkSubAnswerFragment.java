/*
 * Fragment that shows the answer area for one subjective homework sub-question. It shows the child
 * question content, the user's current answer, and buttons to edit the answer or submit the
 * homework; in analysis mode it also fills a parse view from a presenter query. newInstance packs
 * the arguments, initData unpacks them, and initView builds the views and then attaches to an
 * activity-scoped view model for font size and answer state. Edits go through
 * DoHomeworkEditAnswerActivity, and the result is written back into questionInfo, the shared
 * HomeworkHolder map, the labels and the view model. onDestroy unregisters the night-mode
 * listeners and the font-size observer.
 */
package com.talvivel.ruidaschool.study.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.night.NightAgentWebView;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.SubjectiveViewModel;
import com.talvivel.ruidaschool.study.views.HomeworkOtherView;
import com.talvivel.ruidaschool.study.activity.DoHomeworkEditAnswerActivity;
import com.talvivel.ruidaschool.study.activity.DoHomeworkSubQuestionActivity;
import com.talvivel.ruidaschool.study.helper.HomeworkHolder;
import com.talvivel.ruidaschool.study.presenter.HomeworkOtherPresenter;
import com.talvivel.ruidaschool.study.model.entity.HomeworkOtherInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.talvivel.ruidaschool.study.widget.HomeworkSubjectiveParseView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as its own click listener, and as the HomeworkOtherView that receives the presenter's query
 * results.
 */
public class DoHomeworkSubAnswerFragment extends BasePresenterFragment implements View.OnClickListener, HomeworkOtherView {

    private NightRelativeLayout rootLayout;
    private HomeworkQuestionInfo questionInfo;
    private NightTextView promptlyAnswerText;
    private LinearLayout submitLayout;
    private NightTextView submitText;
    /**
     * When true, the child question content is shown in contentWebView and also sent to the editor
     * as childContent.
     */
    private boolean showChild;

    private NightAgentWebView contentWebView;
    /**
     * Not displayed here; only forwarded to the edit activity.
     */
    private String stemContent;
    private NightTextView myAnswerText;

    private HomeworkSubjectiveParseView parseView;
    private NightRelativeLayout myAnswerLayout;
    /**
     * Sent as a string to queryHomeworkOther in analysis mode.
     */
    private int paperScoreId;
    /**
     * A value of 1 selects analysis mode: the submit button is hidden and other answers are
     * queried.
     */
    private int analysisType;

    private ImageView noAnswerImage;
    private NightTextView myAnswerTitle;

    /**
     * Both LiveData fields stay null unless the host activity is a DoHomeworkSubQuestionActivity,
     * so every use is null-guarded.
     */
    private MutableLiveData<Integer> fontSizeData;
    private MutableLiveData<Boolean> hasAnswer;

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected factory method, so a subclass can supply a different
        // HomeworkOtherPresenter.
        return createHomeworkOtherPresenter();
    }

    @Override
    protected void initData() {
        //获取参数
        Bundle arguments = getArguments();
        if (null != arguments) {
            // A missing key gives the default value, e.g. showChild false and analysisType 0.
            questionInfo = (HomeworkQuestionInfo) arguments.getSerializable("questionInfo");
            showChild = arguments.getBoolean("isShowChild");
            stemContent = arguments.getString("stemContent");
            analysisType = arguments.getInt("analysisType");
            paperScoreId = arguments.getInt("paperScoreID");
            // The bundle is kept so the values survive recreation. Keys must match those written
            // in newInstance.
        }
    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        super.initView(mSavedInstanceState);

        // Inflation must come before initViews, because every findViewById there looks inside this
        // layout.
        initBaseLayout(R.layout.fragment_homework_do_sub_answer_layout);

        // initViews reads questionInfo, showChild and analysisType, so it relies on initData
        // having already filled them.
        initViews();
        initViewModel();
    }

    private void initViews() {

        rootLayout = (NightRelativeLayout) findViewById(R.id.question_subjective_answer_fragment_rootView);
        myAnswerLayout = (NightRelativeLayout) findViewById(R.id.do_question_subjective_my_answer_layout);

        promptlyAnswerText = (NightTextView) findViewById(R.id.do_question_subjective_answer_promptly_answer_tv);
        promptlyAnswerText.setOnClickListener(this);

        submitLayout = (LinearLayout) findViewById(R.id.do_question_subjective_answer_submit_homework_ll);

        submitText = (NightTextView) findViewById(R.id.do_question_subjective_answer_submit_homework_tv);
        submitText.setOnClickListener(this);

        contentWebView = (NightAgentWebView) findViewById(R.id.do_question_subjective_answer_promptly_answer_webView);
        parseView = (HomeworkSubjectiveParseView) findViewById(R.id.do_question_subjective_answer_parseView);

        // The argument value is forced to 1 only when the global analysis flag is on and the
        // question's own type is 1. For example, an argument of 0 with both conditions true
        // becomes 1; otherwise the argument stands.
        if (questionInfo != null && QuestionPageExtra.isShowAnalysis() && questionInfo.getAnalysisType() == 1) {
            analysisType = 1;
        }

        if (showChild) {
            contentWebView.setVisibility(View.VISIBLE);
            // A null question shows empty content rather than failing.
            contentWebView.setWebContent(questionInfo == null ? "" : questionInfo.getContent());
        } else {
            contentWebView.setVisibility(View.GONE);
        }


        myAnswerText = (NightTextView) findViewById(R.id.do_question_subjective_answer_promptly_answer_my_answer_tv);
        myAnswerText.setOnClickListener(this);


        noAnswerImage = (ImageView) findViewById(R.id.do_question_subjective_parse_no_answer_iv);
        myAnswerTitle = (NightTextView) findViewById(R.id.do_question_subjective_my_answer_title_tv);

        // Runs after the answer views are bound, because it reads and changes their text and
        // visibility.
        showAnswerState(analysisType);


        // Registers these views so that they switch themes with night mode; onDestroy removes the
        // registrations.
        NightModeManager.getInstance().addListeners(rootLayout, promptlyAnswerText, submitText, contentWebView, myAnswerTitle, myAnswerText, myAnswerLayout);
    }

    private void initViewModel() {
        if (activity instanceof DoHomeworkSubQuestionActivity) {
            DoHomeworkSubQuestionActivity mActivity = (DoHomeworkSubQuestionActivity) activity;
            // Using the activity as the owner means every fragment in that activity gets the same
            // SubjectiveViewModel, so one font-size change reaches all pages.
            SubjectiveViewModel mViewModel = new ViewModelProvider(mActivity, new ViewModelProvider.NewInstanceFactory()).get(SubjectiveViewModel.class);
            // The LiveData from getCurrentIndex is treated here as a font size in sp.
            fontSizeData = mViewModel.getCurrentIndex();
            hasAnswer = mViewModel.getShowAnswer();

            // Observation is tied to the activity's lifecycle, not the fragment's, so it would
            // outlive this fragment unless removed in onDestroy.
            fontSizeData.observe(mActivity, fontSizeObserver);
        }
    }

    private Observer<Integer> fontSizeObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer integer) {
            onFontSizeChanged(integer);
        }

        public void onFontSizeChanged(Integer fontSize) {
            // The sp value is converted to pixels once and applied in pixels everywhere, so the
            // comment text view uses COMPLEX_UNIT_PX to avoid scaling it twice.
            AgentWebManager.setFontSize(contentWebView, CommonUtil.sp2px(activity, fontSize));
            // The parse view's inner views may be absent, so each is checked before resizing.
            if (parseView != null) {
                if (parseView.getCommentTextView() != null) {
                    parseView.getCommentTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2px(activity, fontSize));
                }
                AgentWebManager.setFontSize(parseView.getNightAgentWebView(), CommonUtil.sp2px(activity, fontSize));
            }
        }
    };

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(activity, message);
    }

    protected HomeworkOtherPresenter createHomeworkOtherPresenter() {
        return new HomeworkOtherPresenter();
    }

    public static DoHomeworkSubAnswerFragment newInstance(HomeworkQuestionInfo model, String stemContent, boolean showChild, int analysisType, int paperScoreId) {
        DoHomeworkSubAnswerFragment fragment = new DoHomeworkSubAnswerFragment();
        Bundle args = new Bundle();
        args.putSerializable("questionInfo", model);
        args.putBoolean("isShowChild", showChild);
        args.putString("stemContent", stemContent);
        args.putInt("analysisType", analysisType);
        args.putInt("paperScoreID", paperScoreId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // Both the answer button and the answer text open the same editor.
        switch (view.getId()) {
            case R.id.do_question_subjective_answer_promptly_answer_tv:
            case R.id.do_question_subjective_answer_promptly_answer_my_answer_tv: {
                Intent intent = new Intent(activity, DoHomeworkEditAnswerActivity.class);
                // Passes the answer currently displayed, so the editor starts from what the user
                // sees.
                intent.putExtra("myAnswer", myAnswerText.getText().toString());
                intent.putExtra("stemContent", stemContent);
                if (showChild) {
                    intent.putExtra("childContent", questionInfo.getContent());
                }
                // The request code 10010 must match the case in onActivityResult, or the edited
                // answer is never applied.
                startActivityForResult(intent, 10010);

            }
            break;
            case R.id.do_question_subjective_answer_submit_homework_tv:
                // Posts false under the "submit_homework" tag; any subscriber registered for that
                // tag handles the actual submission.
                EventBus.getDefault().post(false, "submit_homework");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed edits change nothing, and in that case the super call is skipped
        // too.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 10010: {
                // A null intent is treated as an empty answer. TextUtils.isEmpty below also treats
                // a null extra as empty.
                String answer = data == null ? "" : data.getStringExtra("myAnswer");
                if (questionInfo == null) {
                    return;
                }
                questionInfo.setUserAnswer(answer);

                // The holder's "questionInfo" extra is used as a raw map keyed by question ID.
                // Replacing the entry lets other code that reads the holder see the new answer.
                Map map = (Map) HomeworkHolder.getInstance().getExtras().get("questionInfo");
                if (map != null) {
                    map.put(questionInfo.getQuestionID(), questionInfo);
                }

                myAnswerText.setText(answer);
                // The label depends on the displayed text: empty shows the "answer now" string,
                // anything else shows the "edit answer" string.
                if (TextUtils.isEmpty(myAnswerText.getText().toString())) {
                    promptlyAnswerText.setText(getString(R.string.do_question_promptly_answer));
                } else {
                    promptlyAnswerText.setText(getString(R.string.do_question_edit_answer));
                }

                if (hasAnswer != null) {
                    // Tells observers of the shared view model whether an answer now exists, e.g.
                    // an empty answer sets false.
                    hasAnswer.setValue(!TextUtils.isEmpty(answer));
                }
                break;
            }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showAnswerState(int analysisType) {
        if (questionInfo != null) {
            // Only a non-empty stored answer overwrites the text, so an empty or null answer
            // leaves the view's existing text in place.
            if (!TextUtils.isEmpty(questionInfo.getUserAnswer())) {
                myAnswerText.setText(questionInfo.getUserAnswer());
            }
        }
        if (TextUtils.isEmpty(myAnswerText.getText().toString())) {
            promptlyAnswerText.setText(getString(R.string.do_question_promptly_answer));
        } else {
            promptlyAnswerText.setText(getString(R.string.do_question_edit_answer));
        }

        // 查看解析---主观题
        if (analysisType == 1) {

            //查看解析主观题不显示提交按钮
            submitLayout.setVisibility(View.GONE);

            // 自己未作答....
            if (TextUtils.isEmpty(myAnswerText.getText().toString())) {
                // In analysis mode with no answer, the answer text and its title are hidden
                // instead of showing an empty box.
                myAnswerText.setVisibility(View.GONE);
                myAnswerTitle.setVisibility(View.GONE);
                myAnswerTitle.setVisibility(View.GONE);
            }

            ((HomeworkOtherPresenter) presenter).queryHomeworkOther(questionInfo.getQuestionID(), String.valueOf(paperScoreId));

        }
    }

    @Override
    public void showOtherHomework(HomeworkOtherInfo homeworkOtherInfo) {
        // Binds the question together with the query result; this runs only after the
        // analysis-mode query in showAnswerState.
        parseView.bindData(questionInfo, homeworkOtherInfo.getResult());
    }

    @Override
    public void showOtherEmpty() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (parseView != null) {
            // Stops any playback inside the parse view when the page is no longer in the
            // foreground.
            parseView.pausePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (parseView != null) {
            parseView.release();
        }
        if (contentWebView != null) {
            NightModeManager.getInstance().removeListeners(contentWebView);
            // The field is set to null after destroy so a repeated onDestroy skips this block.
            contentWebView.destroy();
            contentWebView = null;
        }

        if (rootLayout != null) {
            NightModeManager.getInstance().removeListeners(rootLayout);
        }
        if (promptlyAnswerText != null) {
            NightModeManager.getInstance().removeListeners(promptlyAnswerText);
        }
        if (submitText != null) {
            NightModeManager.getInstance().removeListeners(submitText);
        }
        if (myAnswerTitle != null) {
            NightModeManager.getInstance().removeListeners(myAnswerTitle);
        }
        if (myAnswerText != null) {
            NightModeManager.getInstance().removeListeners(myAnswerText);
        }

        //取消对liveData的监听防止内存泄漏
        if (fontSizeData != null && fontSizeObserver != null) {
            fontSizeData.removeObserver(fontSizeObserver);
        }
    }

    /**
     * 添加笔记成功后刷新笔记
     */
    @Subscriber(tag = "add_homework_notes_success")
    public void onJumpQuestionPosition(HomeworkQuestionInfo model) {
        // A null root means the views were never built, so there is no parse view to refresh.
        if (rootLayout == null) {
            return;
        }
        // The update is delayed by 300 ms on the root view's message queue instead of being run
        // immediately.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                parseView.updateNotes(model);
            }
        }, 300);
    }

}

/*
 * Shows one objective question: its HTML stem goes into a web view, its options into a
 * RecyclerView, and each option carries a select state and an answer state that the adapter draws.
 * initData reads the arguments from newInstance, and initView then builds the views. In analysis
 * mode (analysisType 1), the answer states are painted from the stored user answer, and
 * PaperOtherPresenter is asked for the explanation, which comes back through showPaperOther into
 * the parse view. Option taps reach onOptionSelected through the ItemActionCallback, and it
 * rebuilds the user answer string. Font size comes from the host activity's ObjectiveViewModel,
 * and EventBus tags switch the mode or refresh notes.
 */
package com.talvivel.ruidaschool.questionbank.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.just.agentweb.AgentWebView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.questionbank.view.ItemActionCallback;
import com.talvivel.ruidaschool.questionbank.view.PaperOtherView;
import com.talvivel.ruidaschool.questionbank.activity.DoQuestionObjectiveActivity;
import com.talvivel.ruidaschool.questionbank.adapter.ObjectiveOptionRecyclerAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.PaperOtherPresenter;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperOtherValue;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionOption;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.mode.entity.SeeAnalysisBean;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.ObjectiveViewModel;
import com.talvivel.ruidaschool.quesbank.widget.ObjectiveParseView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 客观题
 */
public class DoQuestionObjectiveFragment extends BasePresenterFragment implements PaperOtherView {

    //问题信息
    private QuestionInfo questionInfo;

    //答题的类型 0答题,1解析
    private int analysisType = 0;

    /**
     * Page position passed to newInstance. It is compared with SeeAnalysisBean.getItemPosition so
     * that only the matching page reacts to the shared analysis event.
     */
    private int  itemPosition;

    private AgentWebView stemWebView;

    /**
     * Taken from questionInfo in initViews and null until then, which the font observer checks.
     * The same option objects are changed in place and handed back to the adapter after every
     * change.
     */
    private ArrayList<QuestionOption> questionOptions;

    private ObjectiveOptionRecyclerAdapter optionAdapter;

    /**
     * Explanation and notes view. It is filled by showPaperOther and paused and released with the
     * fragment lifecycle.
     */
    private ObjectiveParseView parseView;

    @Override
    protected BasePresenter createPresenter(){

        // Goes through newPresenter so the presenter is a PaperOtherPresenter, which the later
        // casts in initViews and setAnalysisType rely on.
        return newPresenter();

    }

    @Override
    protected void initData() {

        Bundle arguments = getArguments();

        // Without arguments, questionInfo stays null and initViews returns before binding any
        // content.
        if(arguments != null){

            questionInfo = (QuestionInfo)arguments.getSerializable("questionInfo");

            analysisType = arguments.getInt("analysisType");

            itemPosition = arguments.getInt("itemPosition");

            // The arguments are kept so the fields can be read again when the fragment is recreated.

        }

    }

    protected PaperOtherPresenter newPresenter() {
        return new PaperOtherPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);

        // The layout must be inflated before initViews looks up its views.
        initBaseLayout(R.layout.fragment_do_question_objective_layout);

        initViews();

        observeFontSize();

    }

    private void initViews() {

        TextView sourceTv = (TextView) findViewById(R.id.question_objective_exam_source_tv);
        stemWebView = (AgentWebView) findViewById(R.id.question_objective_exam_stem_webView);
        RecyclerView optionsRcv = (RecyclerView) findViewById(R.id.question_objective_exam_option_recyclerView);
        parseView = (ObjectiveParseView) findViewById(R.id.question_objective_into_parse_view);

        optionsRcv.setLayoutManager(new DLLinearLayoutManager(activity));
        optionAdapter = new ObjectiveOptionRecyclerAdapter();

        // The adapter and view references already exist here, but without a question the
        // RecyclerView gets no adapter and no listener is set.
        if(questionInfo == null){

            return;

        }

        // A global setting in QuestionPageExtra plus the question's own flag can force analysis
        // mode even when the argument asked for answering mode.
        if(QuestionPageExtra.isShowAnalysis() && questionInfo.getAnalysisType() == 1){

            analysisType = 1;

        }

        if(TextUtils.isEmpty(questionInfo.getSource())){

            sourceTv.setVisibility(View.GONE);

        }

        sourceTv.setText(questionInfo.getSource());

        String content = questionInfo == null ? "" : questionInfo.getContent();
        AgentWebManager.loadHtmlContent(stemWebView, content, R.color.color_f8f8f8);

        optionsRcv.setAdapter(optionAdapter);

        questionOptions = questionInfo.getOptionList();
        // The adapter's click behaviour is keyed by the question type, passed as a string.
        optionAdapter.setClickMode(String.valueOf(questionInfo.getQuestionType()));

        //设置答案选择状态
        if(analysisType == 1){

            // Must run before setOptionsWithMode below so the adapter receives options already
            // painted with correct and wrong marks.
            syncAnswerStates();

            //查看解析
            ((PaperOtherPresenter) presenter).loadPaperOther(String.valueOf(questionInfo.getQuestionID()));

        }

        optionAdapter.setOptionsWithMode(analysisType == 1, questionOptions);

        optionAdapter.setListener(new ItemActionCallback() {
            @Override
            public void selectItem(int position) {

                // Positions past the end of the option list are ignored.
                if (questionOptions.size() <= position) {
                    return;
                }

                //单选
                for (int i = 0; i < questionOptions.size(); i++) {

                    // Resets every other option that is not in state 1, which makes this path
                    // single choice. For example, with options A, B and C and B chosen (state 2),
                    // tapping C sets B to 0, and onOptionSelected then moves C from 0 to 2.
                    // Tapping the chosen option again clears it instead.
                    if (i != position && questionOptions.get(i).getSelectType() != 1) {

                        //未选中状态
                        questionOptions.get(i).setSelectType(0);

                    }

                    // A match is a substring test on the correct answer: "AC" contains key "A".
                    // Every option gets 6 (correct, not chosen) or 3 (plain). The tapped one is
                    // then recomputed in onOptionSelected.
                    if (questionInfo.getAnswer().contains(questionOptions.get(i).getOptionKey())) {

                        //正确答案未选状态
                        questionOptions.get(i).setAnswerType(6);

                    } else {

                        //未选状态
                        questionOptions.get(i).setAnswerType(3);

                    }

                }

                QuestionOption option = questionOptions.get(position);

                //自动下翻
                onOptionSelected(position, option, "1");

            }

            @Override
            public void removeItem(int position) {

                if (questionOptions.size() <= position) {

                    return;

                }

                QuestionOption option = questionOptions.get(position);
                //手动选择
                onOptionSelected(position, option, "2");

            }

            @Override
            public void moveItem(int position) {

                if (questionOptions.size() <= position) {

                    return;

                }

                QuestionOption option = questionOptions.get(position);

                //在0和1之间切换
                if (option.getSelectType() == 1) {

                    option.setSelectType(0);//默认状态类型

                } else {

                    option.setSelectType(1);

                }

                //答案重新赋值
                questionOptions.set(position, option);
                optionAdapter.setOptions(questionOptions);

            }

        });

    }

    private void observeFontSize() {
        // Only a DoQuestionObjectiveActivity host supplies font changes; under any other host the
        // text keeps its layout size.
        if (activity instanceof DoQuestionObjectiveActivity) {
            DoQuestionObjectiveActivity objectiveActivity = (DoQuestionObjectiveActivity) activity;
            // Scoped to the activity, so every question page observes the same ViewModel and the
            // same LiveData. Its value is used as a font size in sp.
            ObjectiveViewModel objectiveViewModel = new ViewModelProvider(objectiveActivity, new ViewModelProvider.NewInstanceFactory())
                    .get(ObjectiveViewModel.class);
            objectiveViewModel.getCurrentIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    onFontSizeChanged(integer);
                }

                public void onFontSizeChanged(Integer integer) {
                    // The web view gets pixels converted from sp, while each option stores the raw
                    // sp value for the adapter.
                    AgentWebManager.setFontSize(stemWebView, CommonUtil.sp2px(activity, integer.intValue()));
                    if (questionOptions == null) {
                        return;
                    }
                    for (int i = 0; i < questionOptions.size(); i++) {
                        questionOptions.get(i).setTextSize(integer);
                    }
                    // 选项内容刷新
                    optionAdapter.setOptions(questionOptions);
                }
            });
        }
    }

    private void onOptionSelected(int position, QuestionOption option, String select) {

        // Any state other than 0, including 1, is treated as selected, so the tap clears it.
        if (option.getSelectType() == 0) {//未选状态设置为已选状态

            //选择 已经选择
            option.setSelectType(2);

            if (questionInfo.getAnswer().contains(option.getOptionKey())) {

                //答案类型选择则正确显示
                option.setAnswerType(4);

            } else {

                //答案类型选择则错误显示
                option.setAnswerType(5);

            }

            //选中下移
            if (TextUtils.equals(select, "1")) {

                // Posts the single-choice auto-page setting as a Boolean under this tag. Whether
                // the page actually turns depends on the subscriber.
                EventBus.getDefault().post(Boolean.valueOf(QuestionPageExtra.getSingleAutoPageUp()), "objective_auto_page_down");

            }

        } else {//设置为未选择状态

            //不选中
            option.setSelectType(0);

            //答对标准答案
            if (questionInfo.getAnswer().contains(option.getOptionKey())) {

                //答对正确答案显示
                option.setAnswerType(6);

            } else {

                //默认选项
                option.setAnswerType(3);

            }

        }

        //重新赋值
        questionOptions.set(position, option);

        // Keys of options in state 2 are joined in list order. For example, A and C chosen gives
        // "AC", and none chosen gives an empty string.
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < questionOptions.size(); i++) {

            if (questionOptions.get(i).getSelectType() == 2) {

                builder.append(questionOptions.get(i).getOptionKey());

            }

        }

        //设置答案
        questionInfo.setUserAnswer(builder.toString());

        //更新列表
        optionAdapter.setOptions(questionOptions);

    }

    /**
     * Sets only answerType, comparing the stored user answer with the correct one. For correct
     * "AB" and user "AC": A gives 4, B gives 6, C gives 5, and an unchosen wrong D gives 3. Select
     * states are left as they are.
     */
    private void syncAnswerStates() {

        for (int i = 0; i < questionOptions.size(); i++) {

            QuestionOption option = questionOptions.get(i);

            //假如用户答案包含当前的选项
            if (questionInfo.getUserAnswer().contains(option.getOptionKey())) {

                //答对正确答案显示
                if (questionInfo.getAnswer().contains(option.getOptionKey())) {

                    //用户答案选中
                    option.setAnswerType(4);

                } else {

                    //用户答案错误
                    option.setAnswerType(5);

                }

            } else { //用户没有选择

                //答对正确答案显示
                if (questionInfo.getAnswer().contains(option.getOptionKey())) {

                    option.setAnswerType(6);

                } else {

                    option.setAnswerType(3);

                }
            }
        }

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void showPaperOther(PaperOtherValue.Result resultBeanData) {

        // Pairs the loaded explanation with this page's question for display.
        parseView.setData(questionInfo,resultBeanData);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void dismissOther() {

    }

    /**
     * The bundle keys must match those read in initData.
     */
    public static DoQuestionObjectiveFragment newInstance(QuestionInfo questionInfo, int analysisType,int position) {
        DoQuestionObjectiveFragment toQuestionObjectiveFragment = new DoQuestionObjectiveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionInfo",questionInfo);
        bundle.putInt("analysisType",analysisType);
        bundle.putInt("itemPosition", position);
        toQuestionObjectiveFragment.setArguments(bundle);
        return toQuestionObjectiveFragment;
    }

    /**
     * If the views are not built yet, only the field is stored, and initViews uses it later.
     */
    public void setAnalysisType(int analysisType) {
        this.analysisType = analysisType;

        //需要完成初始化才能设置
        if(optionAdapter != null && parseView != null){

            //同步答案选择状态
            syncAnswerStates();

            //更新答案状态
            optionAdapter.setOptionsWithMode(analysisType == 1, questionOptions);

            // Only switching into analysis loads the explanation. Switching back to 0 just
            // repaints the options.
            if(analysisType == 1){

                //查看解析
                ((PaperOtherPresenter) presenter).loadPaperOther(String.valueOf(questionInfo.getQuestionID()));

            }

        }

    }

    //添加笔记成功
    @Subscriber(tag = "add_notes_success")
    public void onJumpQuestionPosition(QuestionInfo question) {
        // Refreshes notes from this fragment's own questionInfo, not from the posted question.
        parseView.setNoteData(questionInfo);
    }

    @Subscriber(tag = "question_see_analysis")
    public void onJumpQuestionPosition(SeeAnalysisBean seeAnalysisBean) {

        // The analysis event is broadcast to all pages, and this filter limits it to the targeted
        // one.
        if (itemPosition != seeAnalysisBean.getItemPosition()) {
            return;
        }

        setAnalysisType(seeAnalysisBean.getAnalysisType());

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the parse view's playback when the page is no longer in the foreground.
        if (parseView != null) parseView.pausePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (parseView != null) parseView.release();
    }
}

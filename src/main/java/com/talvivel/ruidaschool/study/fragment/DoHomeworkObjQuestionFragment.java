/*
 * Shows one objective homework question: its source line, a stem in a web view, the option list
 * and, when analysis is on, a parse panel filled from a presenter request. newInstance stores the
 * arguments, initData reads them, and initView then builds the views, wires the option callbacks
 * and subscribes to an activity-scoped LiveData that sets the text size. Option callbacks change
 * each option's selectType and answerType and rebuild the user answer on the question object.
 * EventBus handlers switch analysis on, clear choices, refresh notes or redraw for night mode.
 * onDestroyView unhooks the views from the night-mode manager and from the LiveData.
 */
package com.talvivel.ruidaschool.study.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.night.NightAgentWebView;
import com.talvivel.ruidaschool.quesbank.night.NightLinearLayout;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.questionbank.view.ItemActionCallback;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.ObjectiveViewModel;
import com.talvivel.ruidaschool.study.views.HomeworkOtherView;
import com.talvivel.ruidaschool.study.activity.DoHomeworkObjQuestionActivity;
import com.talvivel.ruidaschool.study.adapter.HomeworkObjectiveOptionRecyclerAdapter;
import com.talvivel.ruidaschool.study.presenter.HomeworkOtherPresenter;
import com.talvivel.ruidaschool.study.model.entity.HomeworkOtherInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionOptionInfo;
import com.talvivel.ruidaschool.study.widget.HomeworkObjectiveParseView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能描述：课后作业 客观题
 */

public class DoHomeworkObjQuestionFragment extends BasePresenterFragment implements HomeworkOtherView {
    private NightLinearLayout questionLayout;
    private NightTextView sourceTextView;
    private NightAgentWebView stemWebView;
    private RecyclerView optionRecyclerView;
    private ArrayList<HomeworkQuestionOptionInfo> options;
    private HomeworkObjectiveOptionRecyclerAdapter optionAdapter;
    private HomeworkQuestionInfo questionInfo;
    private HomeworkObjectiveParseView parseView;
    /**
     * A value of 1 turns the analysis display on; any other value leaves it off. It is kept as a
     * field so a showAnalysis call made before the views exist is honoured when initViews runs.
     */
    private int analysisType = 0;
    private int itemPosition;
    private MutableLiveData<Integer> liveData;
    /**
     * Raw Observer, so the value arrives as Object and is cast to Integer; it is a size in sp.
     */
    private Observer<Integer> textSizeObserver = new Observer() {
        @Override
        public void onChanged(Object o) {
            applyTextSize((Integer) o);
        }

        public void applyTextSize(Integer integer) {
            // The web views get the size converted from sp to px, while each option stores the raw
            // sp value.
            AgentWebManager.setFontSize(stemWebView, CommonUtil.sp2px(activity, integer));
            if (parseView != null) {
                AgentWebManager.setFontSize(parseView.getNightAgentWebView(), CommonUtil.sp2px(activity, integer));
            }
            // The web views are resized even when the option list was never set, for example when
            // no question argument was passed.
            if (options == null) {
                return;
            }
            for (int i = 0; i < options.size(); i++) {
                options.get(i).setTextSize(integer);
            }
            optionAdapter.setDataNotify(options);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return newHomeworkPresenter();
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionInfo = (HomeworkQuestionInfo) bundle.getSerializable("questionInfo");
            analysisType = bundle.getInt("analysisType");
            itemPosition = bundle.getInt("itemPosition");
            // The arguments are kept after reading, so a recreated fragment reads them again.
        }
    }

    protected HomeworkOtherPresenter newHomeworkPresenter() {
        return new HomeworkOtherPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_homework_do_objective_question_layout);
        initViews();
        bindViewModel();
    }

    //初始化控件
    private void initViews() {
        questionLayout = (NightLinearLayout) findViewById(R.id.do_question_objective_fragment_layout);
        sourceTextView = (NightTextView) findViewById(R.id.question_objective_exam_source_tv);
        stemWebView = (NightAgentWebView) findViewById(R.id.question_objective_exam_stem_webView);
        optionRecyclerView = (RecyclerView) findViewById(R.id.question_objective_exam_option_recyclerView);
        parseView = (HomeworkObjectiveParseView) findViewById(R.id.question_objective_into_parse_view);

        // Vertical scrolling is switched off for the options list itself.
        optionRecyclerView.setLayoutManager(new DLLinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        optionAdapter = new HomeworkObjectiveOptionRecyclerAdapter();
        if (questionInfo == null) {
            return;
        }

        //来源
        if (!TextUtils.isEmpty(questionInfo.getSource())) {
            sourceTextView.setText(questionInfo.getSource());
        } else {
            sourceTextView.setVisibility(View.GONE);
        }
        //题干
        stemWebView.setWebContent(questionInfo == null ? "" : questionInfo.getContent());
        // Registers three views with the shared night-mode manager; releaseNightResources removes
        // each of them again.
        NightModeManager.getInstance().addListeners(stemWebView, questionLayout, sourceTextView);


        optionRecyclerView.setAdapter(optionAdapter);
        // All later state changes write into this list and then hand the whole list to the
        // adapter.
        options = questionInfo.getOptionList();
        optionAdapter.setQuesViewType(questionInfo.getTypeID());
        // When the fragment opens with analysis on, answer marks come from the stored user answer
        // and the parse content is requested; the reply arrives in showOtherHomework.
        if (analysisType == 1) {//需要展示解析
            refreshAnswerTypes();
            ((HomeworkOtherPresenter) presenter).queryHomeworkOther(questionInfo.getQuestionID(), "");
        }
        optionAdapter.setParseTypeDataNotify(analysisType == 1, options);
        optionAdapter.setOnItemClickListener(new ItemActionCallback() {
            @Override
            public void selectItem(int position) {
                if (position < 0 || options.size() <= position) {
                    return;
                }
                for (int i = 0; i < options.size(); i++) {
                    // Options at selectType 1 keep it, and every other option except the tapped
                    // one is reset to 0, so this path leaves at most one option at 2.
                    if (i != position && options.get(i).getSelectType() != 1) {
                        options.get(i).setSelectType(0);
                    }
                    // Baseline marks for every option: 6 if its key occurs in the answer string, 3
                    // otherwise. selectOption then overwrites the tapped option's mark. For
                    // example, with answer "B", tapping C gives A, C and D the mark 3 and B the
                    // mark 6 before C is changed.
                    if (questionInfo.getAnswer().contains(options.get(i).getOptionKey())) {
                        options.get(i).setAnswerType(6);
                    } else {
                        options.get(i).setAnswerType(3);
                    }
                }
                HomeworkQuestionOptionInfo option = options.get(position);
                selectOption(position, option, "1");
            }

            @Override
            public void removeItem(int position) {
                if (position < 0 || options.size() <= position) {
                    return;
                }
                HomeworkQuestionOptionInfo option = options.get(position);
                selectOption(position, option, "2");
            }

            @Override
            public void moveItem(int position) {
                if (position < 0 || options.size() <= position) {
                    return;
                }
                HomeworkQuestionOptionInfo option = options.get(position);
                if (option.getSelectType() == 1) {
                    option.setSelectType(0);
                } else {
                    option.setSelectType(1);
                }
                options.set(position, option);
                optionAdapter.setDataNotify(options);
                // Vibrates only when the long-vibration setting returns true.
                if (QuestionPageExtra.getLongVibration()) {
                    CommonUtil.vibrate(activity, 150L, 255);
                }
            }
        });
    }

    /**
     * The ViewModel is scoped to the activity, so every fragment in it shares one LiveData.
     * Observing with the activity as owner keeps the observer alive past this fragment's view,
     * which is why releaseNightResources removes it. In any other host activity liveData stays
     * null and the text size never changes.
     */
    private void bindViewModel() {
        if (activity instanceof DoHomeworkObjQuestionActivity) {
            DoHomeworkObjQuestionActivity questionActivity = (DoHomeworkObjQuestionActivity) activity;
            ObjectiveViewModel objectiveViewModel = new ViewModelProvider(questionActivity, new ViewModelProvider.NewInstanceFactory()).get(ObjectiveViewModel.class);
            liveData = objectiveViewModel.getCurrentIndex();
            liveData.observe(questionActivity, textSizeObserver);
        }
    }

    /**
     * From selectType 0 the option goes to 2, with mark 4 if its key is in the answer and 5
     * otherwise; from 1 or 2 it goes to 0, with mark 6 or 3. The user answer is then rebuilt from
     * every option at 2, in list order. Example: with answer "B", tapping C sets C to 2 and mark 5
     * and the user answer to "C"; toggling B through removeItem then gives "BC".
     */
    private void selectOption(int position, HomeworkQuestionOptionInfo option, String clickType) {
        if (option.getSelectType() == 0) {
            option.setSelectType(2);
            if (questionInfo.getAnswer().contains(option.getOptionKey())) {
                option.setAnswerType(4);
            } else {
                option.setAnswerType(5);
            }
            // Only the single-tap path posts the auto-page event, carrying the auto-page setting
            // as its boolean.
            if (TextUtils.equals(clickType, "1")) {
                EventBus.getDefault().post(Boolean.valueOf(QuestionPageExtra.getSingleAutoPageUp()),
                        "homework_objective_auto_page_down");
            }
        } else {
            option.setSelectType(0);
            if (questionInfo.getAnswer().contains(option.getOptionKey())) {
                option.setAnswerType(6);
            } else {
                option.setAnswerType(3);
            }
        }
        options.set(position, option);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getSelectType() == 2) {
                stringBuilder.append(options.get(i).getOptionKey());
            }
        }
        questionInfo.setUserAnswer(stringBuilder.toString());
        optionAdapter.setDataNotify(options);
    }

    /**
     * Marks are taken from the stored user answer, not from selectType. Example: user answer "AC"
     * and answer "AB" give A 4, B 6, C 5 and D 3. When the user answer is null, the earlier marks
     * stay as they are.
     */
    private void refreshAnswerTypes() {
        for (int i = 0; i < options.size(); i++) {
            HomeworkQuestionOptionInfo item = options.get(i);
            if (questionInfo.getUserAnswer() != null) {
                if (questionInfo.getUserAnswer().contains(item.getOptionKey())) {
                    if (questionInfo.getAnswer().contains(item.getOptionKey())) {
                        item.setAnswerType(4);
                    } else {
                        item.setAnswerType(5);
                    }
                } else {
                    if (questionInfo.getAnswer().contains(item.getOptionKey())) {
                        item.setAnswerType(6);
                    } else {
                        item.setAnswerType(3);
                    }
                }
            }

        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Messages from the presenter are shown as a toast.
     */
    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    /**
     * The bundle keys must match the ones initData reads.
     */
    public static DoHomeworkObjQuestionFragment newInstance(HomeworkQuestionInfo questionInfo, int analysisType, int itemPosition) {
        DoHomeworkObjQuestionFragment fragment = new DoHomeworkObjQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionInfo", questionInfo);
        bundle.putInt("analysisType", analysisType);
        bundle.putInt("itemPosition", itemPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The type is stored first, so it still applies when the views are not built yet. With views
     * present, the marks are recomputed and the adapter's parse mode follows the type. A value of
     * 1 requests the parse content; any other value hides the parse view. Nothing here makes the
     * parse view visible.
     */
    public void showAnalysis(int analysisType) {
        this.analysisType = analysisType;
        if (optionAdapter == null || parseView == null) {
            return;
        }
        refreshAnswerTypes();
        optionAdapter.setParseTypeDataNotify(analysisType == 1, options);

        if (analysisType == 1) {
            ((HomeworkOtherPresenter) presenter).queryHomeworkOther(questionInfo.getQuestionID(), "");
        } else {
            if (parseView != null) {
                parseView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The parameter shadows the field; binding uses this fragment's question together with the
     * fetched result.
     */
    @Override
    public void showOtherHomework(HomeworkOtherInfo questionInfo) {
        //解析内容
        parseView.bindData(this.questionInfo,questionInfo.getResult());
    }

    @Override
    public void showOtherEmpty() {

    }

    /**
     * The posted int is used directly as the analysis type.
     */
    @Subscriber(tag = "question_see_analysis")
    public void onJumpQuestionPosition(int currentIndex) {
        showAnalysis(currentIndex);
    }

    @Subscriber(tag = "single_question_see_analysis")
    public void onShowQuestionAnalyse(QuestionInfo questionInfo) {
        // Every live instance receives the event, so the ID check limits it to the matching
        // question. Only type 1 has an effect, so this handler can switch analysis on but never
        // off.
        if (this.questionInfo.getQuestionID().equals(questionInfo.getQuestionID())) {
            if (questionInfo.getAnalysisType() == 1) {
                showAnalysis(questionInfo.getAnalysisType());
                this.questionInfo.setAnalysisType(1);
            }
        }
    }

    /**
     * 显示课后作业解析
     *
     * @param questionInfo
     */
    @Subscriber(tag = "single_question_see_analysis_homework")
    public void onShowQuestion(HomeworkQuestionInfo questionInfo) {
        // Same rule as the handler above, for homework question events; it also records type 1 on
        // this fragment's question.
        if (this.questionInfo.getQuestionID().equals(questionInfo.getQuestionID())) {
            if (questionInfo.getAnalysisType() == 1) {
                showAnalysis(questionInfo.getAnalysisType());
                this.questionInfo.setAnalysisType(1);
            }
        }
    }

    @Subscriber(tag = "clear_question_options")
    public void clearQuestionOptions(int currentIndex) {
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                options.get(i).setSelectType(0);
            }
            if (optionAdapter != null) {
                optionAdapter.setDataNotify(options);
            }
        }
        showAnalysis(currentIndex);
        // This runs after showAnalysis, so the parse view ends up paused and hidden even when the
        // posted value is 1.
        if (parseView != null) {
            parseView.pausePlayer();
            parseView.setVisibility(View.GONE);
        }
    }

    @Subscriber(tag = "add_homework_notes_success")
    public void onJumpQuestionPosition(HomeworkQuestionInfo questionInfo) {
        // Notes are updated only for the matching question, and only when the parse view exists.
        if (questionInfo.getQuestionID().equals(this.questionInfo.getQuestionID())) {
            if (parseView != null) {
                parseView.updateNotes(questionInfo);
            }
        }

    }

    @Subscriber(tag = "day_and_night_mode_switching")
    public void nightModeSwitching(boolean isDayAndNight) {
        if (optionAdapter != null) {
            optionAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the parse view's player while the fragment is paused.
        if (parseView != null) {
            parseView.pausePlayer();
        }
    }

    @Override
    public void onDestroyView() {
        Log.e(logTag, "onDestroyView: 释放fragment");
        // Release runs before super.onDestroyView, while the view references are still set.
        releaseNightResources();
        super.onDestroyView();
    }

    private void releaseNightResources() {
        if (parseView != null) {
            parseView.releaseResources();
        }
        if (stemWebView != null) {
            NightModeManager.getInstance().removeListeners(stemWebView);
            stemWebView.destroy();
            // Cleared so a second release skips destroy.
            stemWebView = null;
        }

        if (questionLayout != null) {
            NightModeManager.getInstance().removeListeners(questionLayout);
        }

        if (sourceTextView != null) {
            NightModeManager.getInstance().removeListeners(sourceTextView);
        }
        // The observer is bound to the activity's lifecycle, so without this removal it would keep
        // resizing views that belong to a destroyed layout.
        if (liveData != null && textSizeObserver != null) {
            liveData.removeObserver(textSizeObserver);
        }
    }
}

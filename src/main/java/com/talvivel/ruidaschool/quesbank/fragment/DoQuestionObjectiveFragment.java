/*
 * Shows one objective (choice) question: its source line, its stem in a web view and its options
 * in a list, and records the user's choices. newInstance packs the question, mode, position and
 * paper into arguments that initData reads back; initView then builds the views, swaps the paper
 * for the copy stored under its paper ID, works out each option's state and wires the option
 * callbacks. Every answer toggle rebuilds the user answer from the selected option keys and writes
 * the whole paper back to storage. EventBus handlers switch analysis mode, clear choices, refresh
 * notes and redraw for night mode, while a LiveData value from the host activity's ViewModel sets
 * the text size; onDestroyView releases all of this.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.dlconfig.dlutil.JsonHelper;
import com.google.gson.Gson;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperOtherValue;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.night.NightAgentWebView;
import com.talvivel.ruidaschool.quesbank.night.NightLinearLayout;
import com.talvivel.ruidaschool.quesbank.night.NightModeListener;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.quesbank.presenter.PaperOtherPresenter;
import com.talvivel.ruidaschool.quesbank.widget.ObjectiveParseView;
import com.talvivel.ruidaschool.questionbank.adapter.ObjectiveOptionRecyclerAdapter;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionOption;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionTypeInfo;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.ObjectiveViewModel;
import com.talvivel.ruidaschool.questionbank.view.ItemActionCallback;
import com.talvivel.ruidaschool.questionbank.view.PaperOtherView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements PaperOtherView so the presenter's analysis result and messages come back through
 * showPaperOther and showMessage.
 */
public class DoQuestionObjectiveFragment extends BasePresenterFragment implements PaperOtherView {

    /**
     * The question on show; selectOption rewrites its user answer on every toggle.
     */
    private QuestionInfo questionInfo;

    /**
     * Taken from questionInfo in initViews and null until then, which is why the observer,
     * restoreUserAnswers, applyAnalysisType and clearQuestionOptions all check it first.
     */
    private ArrayList<QuestionOption> optionList;

    /**
     * 0 means answering and 1 means analysis, as applyAnalysisType's doc states; it starts from
     * the arguments and initViews can raise it to 1.
     */
    private int analysisType = 0;

    private int itemPosition;
    private ObjectiveOptionRecyclerAdapter optionAdapter;

    private NightAgentWebView stemWebView;
    private ObjectiveParseView parseView;
    private NightLinearLayout layoutContainer;

    /**
     * Comes first from the arguments, then initViews replaces it with the stored copy of the same
     * paper; selectOption updates it and saves it again.
     */
    private PaperInfo paperInfo;
    private NightTextView sourceTextView;
    /**
     * Kept so releaseResources can detach analysisObserver, which is registered against the
     * activity and not the fragment's view.
     */
    private MutableLiveData<Integer> analysisLiveData;
    /**
     * Each value is treated as a text size: the stem font is set in pixels converted from sp,
     * every option gets the size, and the adapter is handed the list again; values that arrive
     * before optionList exists are dropped.
     */
    private Observer<Integer> analysisObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer textSize) {
            applyTextSize(textSize);
        }

        public void applyTextSize(Integer textSize) {
            if (optionList == null) {
                return;
            }
            // 设置题干字体大小
            AgentWebManager.setFontSize(stemWebView, CommonUtil.sp2px(activity, textSize));
            for (int i = 0; i < optionList.size(); i++) {
                QuestionOption questionOption = optionList.get(i);
                questionOption.setTextSize(textSize);
            }
            optionAdapter.setOptions(optionList);
        }
    };

    /**
     * Goes through a protected factory method so a subclass can supply a different
     * PaperOtherPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createPaperOtherPresenter();
    }

    @Override
    protected void initData() {
        // Reads the same four keys that newInstance writes; without arguments every field keeps
        // its default and initViews stops at the questionInfo null check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionInfo = (QuestionInfo) bundle.getSerializable("questionInfo");
            analysisType = bundle.getInt("analysisType");
            itemPosition = bundle.getInt("itemPosition");
            paperInfo = (PaperInfo) bundle.getSerializable("paperInfo");
            // Arguments are kept after reading, so a recreated fragment reads them again.
        }
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    protected PaperOtherPresenter createPaperOtherPresenter() {
        return new PaperOtherPresenter();
    }

    /**
     * The layout must be inflated before initViews can find views; observeViewModel runs last, and
     * its observer still guards against a null optionList.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_do_question_objective_layout);
        initViews();
        observeViewModel();
    }

    private void initViews() {
        layoutContainer = (NightLinearLayout)findViewById(R.id.do_question_objective_fragment_layout);
        sourceTextView = (NightTextView)findViewById(R.id.question_objective_exam_source_tv);
        stemWebView = (NightAgentWebView)findViewById(R.id.question_objective_exam_stem_webView);
        RecyclerView optionRecyclerView = (RecyclerView)findViewById(R.id.question_objective_exam_option_recyclerView);
        parseView = (ObjectiveParseView)findViewById(R.id.question_objective_into_parse_view);
        // Vertical scrolling is turned off for the options list.
        optionRecyclerView.setLayoutManager(new DLLinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter is created before the questionInfo null check, so it exists even when
        // initViews returns early.
        optionAdapter = new ObjectiveOptionRecyclerAdapter();

        if (questionInfo == null) {
            return;
        }

        // Forces analysis mode when the global show-analysis setting is on and this question is
        // flagged 1; for example, arguments with analysisType 0 and a question flagged 1 end up as
        // 1.
        if (QuestionPageExtra.isShowAnalysis() && questionInfo.getAnalysisType() == 1) {
            analysisType = 1;
        }
        if (TextUtils.isEmpty(questionInfo.getSource())) {
            sourceTextView.setVisibility(View.GONE);
        }

        Gson gson = new Gson();
        // The stored paper is keyed by the paper ID as a string, e.g. 123 becomes "123". Gson
        // returns null for null JSON, and selectOption then skips saving because paperInfo is
        // null.
        int paperID = paperInfo.getCommonInfo().getPaperID();
        String json = QuestionPageExtra.getObjectiveMock("" + paperID);
        // 存储的考卷数据
        paperInfo = gson.fromJson(json, PaperInfo.class);
        Log.d("存储的考卷数据", new Gson().toJson(paperInfo));

        // Together with the earlier check, an empty source hides the view and any other source is
        // shown as text.
        if (!TextUtils.isEmpty(questionInfo.getSource())) {
            sourceTextView.setVisibility(View.VISIBLE);
            sourceTextView.setText(questionInfo.getSource());
        }
        stemWebView.setWebContent(questionInfo != null ? questionInfo.getContent() : "");
        // These three views follow night-mode changes until releaseResources unregisters them one
        // by one.
        NightModeManager.getInstance().addListeners(stemWebView, layoutContainer, sourceTextView);

        optionRecyclerView.setAdapter(optionAdapter);
        optionList = questionInfo.getOptionList();
        // 设置选项点击模式
        optionAdapter.setClickMode(String.valueOf(questionInfo.getQuestionType()));
        // 是否展示解析
        if (analysisType == 1 || questionInfo.getAnalysisType() == 1) {
            // 刷新选项的正确错误类型
            refreshOptionTypes();
            ((PaperOtherPresenter)presenter).loadPaperOther(String.valueOf(questionInfo.getQuestionID()));
        }
        // Runs after refreshOptionTypes so the options the user chose also get select type 2,
        // which the adapter receives on the next line.
        restoreUserAnswers();
        optionAdapter.setOptionsWithMode(analysisType == 1, optionList);
        // The adapter reports taps through three callbacks; each ignores positions outside the
        // list.
        optionAdapter.setListener(new ItemActionCallback() {
            @Override
            public void selectItem(int position) {
                // Before toggling the tapped option, every other option that isn't held (select
                // type 1) is cleared, and all answer types, the tapped one's too, reset to their
                // unselected values (6 if the key is in the answer, else 3). Example: options A, B
                // and C, answer "B", A chosen; tapping C clears A, gives A 3, B 6 and C 3, then
                // selectOption turns C to 2 with answer type 5. Tapping an option already chosen
                // leaves it at 2, so selectOption deselects it.
                if (position >= 0 && optionList.size() > position) {
                    for (int i = 0; i < optionList.size(); i++) {
                        if (i != position) {
                            if (optionList.get(i).getSelectType() != 1) {
                                optionList.get(i).setSelectType(0);
                            }
                        }

                        if (questionInfo.getAnswer().contains(optionList.get(i).getOptionKey())) {
                            optionList.get(i).setAnswerType(6);
                        } else {
                            optionList.get(i).setAnswerType(3);
                        }

                    }
                    QuestionOption option = optionList.get(position);
                    selectOption(position, option, "1");
                }
            }

            @Override
            public void removeItem(int position) {
                // Toggles one option without clearing the others, and passes "2" so no auto page
                // event is posted.
                if (position >= 0 && optionList.size() > position) {
                    QuestionOption option = optionList.get(position);
                    selectOption(position, option, "2");
                }
            }

            @Override
            public void moveItem(int position) {
                if (position >= 0 && optionList.size() > position) {
                    QuestionOption option = optionList.get(position);
                    // 设置保持选中状态
                    if (option.getSelectType() == 1) {
                        option.setSelectType(0);
                    } else {
                        option.setSelectType(1);
                    }
                    optionList.set(position, option);
                    optionAdapter.setOptions(optionList);

                    // 震动
                    if (QuestionPageExtra.getLongVibration()) {
                        CommonUtil.vibrate(activity, 150L, 255);
                    }

                }
            }
        });
    }

    /**
     * The ViewModel is scoped to the host activity, so every fragment in it sees the same
     * LiveData; other hosts get no text-size updates.
     */
    private void observeViewModel() {
        if (!(activity instanceof ObjectDoQuestionActivity)) {
            return;
        }
        ObjectDoQuestionActivity parentActivity = (ObjectDoQuestionActivity)activity;
        ObjectiveViewModel objectiveViewModel = new ViewModelProvider(parentActivity, new ViewModelProvider.NewInstanceFactory()).get(ObjectiveViewModel.class);
        analysisLiveData = objectiveViewModel.getCurrentIndex();
        analysisLiveData.observe(parentActivity, analysisObserver);
    }

    /**
     * 根据用户作答记录还原UI选择的答案.
     */
    private void restoreUserAnswers() {
        if (optionList == null) {
            return;
        }
        // Skips all work when the saved answer is empty or the literal "null"; otherwise a saved
        // answer "AC" marks A and C as chosen (2) with answer type 4 or 5, and leaves the other
        // options as they were.
        for (int i = 0; i < optionList.size(); i++) {
            QuestionOption option = optionList.get(i);
            if (!TextUtils.isEmpty(questionInfo.getUserAnswer())
                    && !TextUtils.equals(questionInfo.getUserAnswer(), "null")
                    && questionInfo.getUserAnswer().contains(option.getOptionKey())) {
                option.setSelectType(2);
                if (questionInfo.getAnswer().contains(option.getOptionKey())) {
                    option.setAnswerType(4);
                } else {
                    option.setAnswerType(5);
                }
            }
        }
    }

    /**
     * 对选项选中/取消选中进行刷新，并重新规划选中答案
     *
     * @param position
     */
    private void selectOption(int position, QuestionOption option, String clickType) {
        // Select type 0 becomes 2; any other value, including the held 1, goes back to 0, with
        // answer types 4/5 when chosen and 6/3 when not, split by whether the key is in the
        // correct answer.
        if (option.getSelectType() == 0) {
            option.setSelectType(2);
            if (questionInfo.getAnswer().contains(option.getOptionKey())) {
                option.setAnswerType(4);
            } else {
                option.setAnswerType(5);
            }
            if (TextUtils.equals(clickType, "1")) { // 点击的圆点
                // Only a dot tap ("1") that chooses an option posts the auto page flag;
                // deselecting posts nothing.
                EventBus.getDefault().post(QuestionPageExtra.getSingleAutoPageUp(), "objective_auto_page_down");
            }
        } else {
            option.setSelectType(0);
            if (questionInfo.getAnswer().contains(option.getOptionKey())) {
                option.setAnswerType(6);
            } else {
                option.setAnswerType(3);
            }
        }

        optionList.set(position, option);
        StringBuilder userAnswer = new StringBuilder();
        // Joins the keys of options at select type 2 in list order, so A and C give "AC"; held
        // options (1) are left out.
        for (int i = 0; i < optionList.size(); i++) {
            QuestionOption tem = optionList.get(i);
            if (tem.getSelectType() == 2) {
                userAnswer.append(tem.getOptionKey());
            }
        }
        questionInfo.setUserAnswer(userAnswer.toString());

        optionAdapter.setOptions(optionList);
        if (paperInfo != null) {
            for (int j = 0; j < paperInfo.getQuestionTypeInfoList().size(); j++) {
                for (int y = 0; y < paperInfo.getQuestionTypeInfoList().get(j).getQuestionList().size(); y++) {
                    // A stored question is matched by the question ID on its first option; its
                    // options are replaced with this fragment's list and its user answer is
                    // updated.
                    if (questionInfo.getQuestionID() == paperInfo.getQuestionTypeInfoList().get(j).getQuestionList().get(y).getOptionList().get(0).getQuestionID()) {
                        paperInfo.getQuestionTypeInfoList().get(j).getQuestionList().get(y).getOptionList().clear();
                        paperInfo.getQuestionTypeInfoList().get(j).getQuestionList().get(y).setUserAnswer(userAnswer.toString());
                        paperInfo.getQuestionTypeInfoList().get(j).getQuestionList().get(y).getOptionList().addAll(optionList);
                    }
                }
            }
            // The whole paper is written back under its paper ID, the same key initViews reads.
            QuestionPageExtra.setObjectiveMock("" + paperInfo.getCommonInfo().getPaperID(), new JsonHelper().getGson().toJson(paperInfo));
        }
        // 存储型的数据
        Log.d("保存的数据", JSON.toJSONString(optionList) + "\n" + +position);
    }

    /**
     * 刷新选择选项的正确错误类型
     */
    private void refreshOptionTypes() {
        for (int i = 0; i < optionList.size(); i++) {
            QuestionOption option = optionList.get(i);
            // A null user answer becomes "" so the contains calls below work; the user answer is
            // changed in place.
            if (questionInfo.getUserAnswer() == null) {
                questionInfo.setUserAnswer("");
            }
            // Keys are matched by substring, so a key counts if it appears anywhere in the answer
            // string. Chosen options get 4 (correct) or 5 (wrong); the others get 6 (correct) or
            // 3.
            if (questionInfo.getUserAnswer().contains(option.getOptionKey())) { // 选中的选项
                if (questionInfo.getAnswer().contains(option.getOptionKey())) {
                    option.setAnswerType(4); // 正确答案
                } else {
                    option.setAnswerType(5); // 错误答案
                }
            } else {
                if (questionInfo.getAnswer().contains(option.getOptionKey())) {
                    option.setAnswerType(6); // 正确答案
                } else {
                    option.setAnswerType(3);  // 错误答案
                }
            }
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(activity, message);
    }

    /**
     * Writes the keys that initData reads back.
     */
    public static DoQuestionObjectiveFragment newInstance(QuestionInfo question, int analysisType, int itemPosition, PaperInfo PaperInfo) {
        DoQuestionObjectiveFragment fragment = new DoQuestionObjectiveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionInfo", question);
        bundle.putInt("analysisType", analysisType);
        bundle.putInt("itemPosition", itemPosition);
        bundle.putSerializable("paperInfo", PaperInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 应用QuestionList中每个item条目中的统一状态改变.
     * @param appType 0表示做题状态，1表示统一的解析状态.
     */
    public void applyAnalysisType(int appType) {
        // The mode is stored before the view checks, so a call made before the views exist only
        // records it.
        this.analysisType = appType;
        if (optionAdapter == null || parseView == null || optionList == null) {
            return;
        }
        refreshOptionTypes();
        optionAdapter.setOptionsWithMode(appType == 1, optionList);
        // Mode 1 requests the analysis data again, and showPaperOther fills the parse view; any
        // other value hides the parse view.
        if (appType == 1) {
            ((PaperOtherPresenter)presenter).loadPaperOther(String.valueOf(questionInfo.getQuestionID()));
        } else {
            if (parseView != null) {
                parseView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showPaperOther(PaperOtherValue.Result paperOtherInfoBean) {
        // Presenter callback with the analysis result for the question requested in
        // loadPaperOther.
        parseView.setData(questionInfo, paperOtherInfoBean);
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
     * A broadcast mode switch: every live fragment that handles this tag applies the same mode.
     */
    @Subscriber(tag = "question_see_analysis")
    public void onJumpQuestionPosition(int analysisType) {
        applyAnalysisType(analysisType);
    }

    /**
     * 单独解析某个小题
     */
    @Subscriber(tag = "single_question_see_analysis")
    public void onShowQuestionAnalyse(QuestionInfo questionInfo) {
        // Acts only when the event names this fragment's question and asks for analysis; the local
        // copy is then marked so later checks see it.
        if (this.questionInfo.getQuestionID() == questionInfo.getQuestionID() && questionInfo.getAnalysisType() == 1) {
            applyAnalysisType(questionInfo.getAnalysisType());
            this.questionInfo.setAnalysisType(1);
        }
    }

    @Subscriber(tag = "clear_question_options")
    public void clearQuestionOptions(int analysisType) {
        // Only the select types are cleared; answer types and the user answer are left as they
        // were. The parse view is paused and hidden after the mode is applied.
        if (optionList != null) {
            for (int i = 0; i < optionList.size(); i++) {
                QuestionOption option = optionList.get(i);
                option.setSelectType(0);
            }
            if (optionAdapter != null) {
                optionAdapter.setOptions(optionList);
            }
        }
        applyAnalysisType(analysisType);
        if (parseView != null) {
            parseView.pausePlayer();
            parseView.setVisibility(View.GONE);
        }
    }

    @Subscriber(tag = "add_notes_success")
    public void onJumpQuestionPosition(QuestionInfo questionInfo) {
        // Refreshes notes only for the matching question, and only once the parse view exists.
        if (this.questionInfo.getQuestionID() == questionInfo.getQuestionID()) {
            if (parseView != null) {
                parseView.setNoteData(questionInfo);
            }
        }
    }

    // 切换日夜间模式
    @Subscriber(tag = "day_and_night_mode_switching")
    public void nightModeSwitching(boolean isNightMode) {
        // Rebinds every option row so it is drawn again in the new mode.
        if (optionAdapter != null) {
            optionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the parse view's player whenever the fragment pauses.
        if (parseView != null) {
            parseView.pausePlayer();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("TAG", "onSaveInstanceState: Fragment 需要保存东西了！");
    }

    @Override
    public void onDestroyView() {
        Log.e(logTag, "onDestroyView: 释放fragment");
        // Runs before super.onDestroyView, while the view fields still point at the views.
        releaseResources();
        super.onDestroyView();
    }

    /**
     * Releases the parse view, unregisters each night-mode view, and destroys and nulls the web
     * view so a repeat call skips it. The LiveData observer is removed by hand because it was
     * observed with the activity as lifecycle owner and would otherwise keep firing after this
     * view is gone.
     */
    private void releaseResources() {
        if (parseView != null) {
            parseView.release();
        }

        if (stemWebView != null) {
            NightModeManager.getInstance().removeListeners(new NightModeListener[]{stemWebView});
            stemWebView.destroy();
            stemWebView = null;
        }
        if (layoutContainer != null) {
            NightModeManager.getInstance().removeListeners(new NightModeListener[]{layoutContainer});
        }
        if (sourceTextView != null) {
            NightModeManager.getInstance().removeListeners(new NightModeListener[]{sourceTextView});
        }
        if (analysisLiveData != null && analysisObserver != null) {
            analysisLiveData.removeObserver(analysisObserver);
        }
    }
}

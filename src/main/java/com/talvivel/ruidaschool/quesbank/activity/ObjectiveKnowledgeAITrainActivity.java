/*
 * Lets the user choose a preference, a question type and a difficulty for chapter practice, then
 * opens the question page for the chapter passed in the launch intent. initViews checks the radio
 * buttons at the indexes stored in QuestionPageExtra, and initData asks the presenter for
 * settings, which showSettings then applies. The three group listeners keep the checked child's
 * position in preferenceIndex, typeIndex and difficultyIndex. Pressing start saves those indexes
 * and submits the preferences; the onPreferencesSubmitted callback then updates settings for
 * chapterID, and the startTrain callback opens ObjectDoQuestionActivity.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.AITrainCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSettings;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.presenter.QuestionSettingsPresenter;
import com.talvivel.ruidaschool.quesbank.view.QuesSettingsApplyView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 描述：客观题知识点智能训练
 */
public class ObjectiveKnowledgeAITrainActivity extends BaseMvpActivity<QuestionSettingsPresenter> implements View.OnClickListener, QuesSettingsApplyView {

    /**
     * Each group's child order in the layout defines the numbers sent: the checked child's
     * position, starting at 0, becomes the saved value.
     */
    private RadioGroup preferenceGroup;
    private RadioGroup typeGroup;
    private RadioGroup difficultyGroup;

    //章id
    private String chapterID;

    //本章知识点
    private String pointIDs;

    /**
     * Set from the "title" extra and passed as the paper title in startTrain.
     */
    private String title;

    //偏好
    int preferenceIndex;
    //题型
    int typeIndex;
    //难度
    int difficultyIndex;

    @Override
    protected QuestionSettingsPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * @param context         上下文
     * @param chapterID       章id
     * @param knowledgePoints 章知识点id列表
     */
    public static void start(Context context, String chapterID, String knowledgePoints, String title) {
        // The extra keys must match the ones read in handleIntent.
        Intent intent = new Intent(context, ObjectiveKnowledgeAITrainActivity.class);
        intent.putExtra("chapterID", chapterID);
        intent.putExtra("title", title);
        intent.putExtra("pointIDs", knowledgePoints);
        context.startActivity(intent);
    }

    /**
     * Called through createPresenter, so overriding this method changes which presenter the
     * activity uses.
     */
    protected QuestionSettingsPresenter newPresenter() {
        return new QuestionSettingsPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent all three fields stay null, and startTrain would then pass the text
        // "null", because String.valueOf on a null String returns "null".
        if (intent != null) {
            chapterID = intent.getStringExtra("chapterID");
            pointIDs = intent.getStringExtra("pointIDs");
            title = intent.getStringExtra("title");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("智能练习");
        commonTitleView.getLeftImageView().setOnClickListener(this);

        preferenceGroup = findViewById(R.id.objective_knowledge_ai_train_preference_rg);
        typeGroup = findViewById(R.id.objective_knowledge_ai_train_type_rg);
        difficultyGroup = findViewById(R.id.objective_knowledge_ai_train_difficulty_rg);

        TextView startTv = findViewById(R.id.objective_exam_hint_layout_start_exam_tv);
        startTv.setOnClickListener(this);

        int preference = QuestionPageExtra.getQuestionTrainPreference();

        int type = QuestionPageExtra.getQuestionTrainType();

        int difficulty = QuestionPageExtra.getQuestionTrainDifficulty();

        // getChildAt returns null for an index outside the group, so a stored value past the last
        // child checks nothing and that index field keeps its default of 0.
        RadioButton rbPreference = (RadioButton) preferenceGroup.getChildAt(preference);
        RadioButton rbType = (RadioButton) typeGroup.getChildAt(type);
        RadioButton rbDifficulty = (RadioButton) difficultyGroup.getChildAt(difficulty);
        if (rbPreference != null) {
            rbPreference.setChecked(true);
            // The listeners are attached only further down, so this setChecked triggers no
            // callback, and the index has to be copied here by hand.
            preferenceIndex = preference;
        }
        if (rbType != null) {
            rbType.setChecked(true);
            typeIndex = type;
        }
        if (rbDifficulty != null) {
            rbDifficulty.setChecked(true);
            difficultyIndex = difficulty;
        }

        preferenceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Scans the children for the checked one instead of mapping checkedId. Checking
                // the third button sets preferenceIndex to 2. The cast requires that every child
                // is a RadioButton.
                for (int i = 0, count = group.getChildCount(); i < count; i++) {
                    RadioButton eachChild = (RadioButton) group.getChildAt(i);
                    if (eachChild.isChecked()) {
                        preferenceIndex = i;
                    }
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0, count = group.getChildCount(); i < count; i++) {
                    RadioButton eachChild = (RadioButton) group.getChildAt(i);
                    if (eachChild.isChecked()) {
                        typeIndex = i;
                    }
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        difficultyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0, count = group.getChildCount(); i < count; i++) {
                    RadioButton eachChild = (RadioButton) group.getChildAt(i);
                    if (eachChild.isChecked()) {
                        difficultyIndex = i;
                    }
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    /**
     * The loaded settings come back through showSettings. By then the listeners are attached, so
     * they update the index fields.
     */
    @Override
    protected void initData() {
        //获取智能组卷设置数据
        presenter.loadQuesSettings();
    }

    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.objective_exam_hint_layout_start_exam_tv:
                // The chosen indexes are saved before submitting, so the presenter sees the
                // current choice.
                submitSettings();
                presenter.submitTrainPreferences();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
    }

    /**
     * 提交设置
     */
    private void submitSettings() {
        // Indexes are sent as decimal strings, so typeIndex 2 becomes "2"; the other arguments are
        // null.
        presenter.saveIntelligentSet(null, null, typeIndex + "", difficultyIndex + "", preferenceIndex + "", null, null);
    }

    @Override
    public void onPreferencesSubmitted() {
        // Second step of the start flow, run only after the preferences were submitted.
        presenter.updateQuestionSettings(chapterID);
    }

    @Override
    public void startTrain() {
        //跳转做题页
        AITrainCreatePaperInfo createPaperInfo = new AITrainCreatePaperInfo(title, new String[]{String.valueOf(chapterID)});
        // Builds the paper info from the title and a single-element array holding the chapter id.
        ObjectDoQuestionActivity.start(getContext(), createPaperInfo);
    }

    @Override
    public void showSettings(QuesSettings settings) {
        // questionRange maps to the preference group. Because the listeners are already set, each
        // setChecked also updates its index; for example, a questionRange of 1 checks the second
        // preference button and sets preferenceIndex to 1. Unlike initViews, there is no null
        // check on the child here.
        QuesSettings.Result result = settings.getResult();
        int difficulty = result.getQuestionDifficulty();
        int type = result.getQuestionType();
        int preference = result.getQuestionRange();
        RadioButton rbPreference = (RadioButton) preferenceGroup.getChildAt(preference);
        rbPreference.setChecked(true);
        RadioButton rbType = (RadioButton) typeGroup.getChildAt(type);
        rbType.setChecked(true);
        RadioButton rbDifficulty = (RadioButton) difficultyGroup.getChildAt(difficulty);
        rbDifficulty.setChecked(true);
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
    public void showMessage(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_knowledge_ai_train;
    }

    @Override
    public Context getContext() {
        return this;
    }
}

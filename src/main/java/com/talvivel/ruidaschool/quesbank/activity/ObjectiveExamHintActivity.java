/*
 * Pre-exam page shown before a paper starts. start() puts type, title, sourceType, examTitle and
 * paperViewID into the intent, and handleIntent reads them back into fields, which initViews then
 * uses for the header and for whether the mode radio group is shown. For examType 1 or 2, initData
 * asks AIPaperScorePresenter for a predicted score, which comes back through showScoreGuess or
 * showError to show or hide the score row. Tapping start builds create-paper info from sourceType
 * and opens ObjectDoQuestionActivity.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.RecommendCourseListActivity;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.AIPaperCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.BaseCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveAIPaperScoreGuessData;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.presenter.AIPaperScorePresenter;
import com.talvivel.ruidaschool.quesbank.view.ObjectiveScoreGuessView;
import com.talvivel.ruidaschool.quesbank.widget.QuesBankSelectTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ObjectiveExamHintActivity extends BaseMvpActivity implements View.OnClickListener, ObjectiveScoreGuessView {
    private QuesBankSelectTitleBar titleBar;
    private int examType;
    private String titleText;
    private String examTitle;
    private TextView scoreTv;
    /**
     * Index of the checked mode button as a string. "0" matches the first button, which is used
     * when the user never touches the group.
     */
    private String selectedMode = "0";
    private String paperViewId;
    private RelativeLayout scoreLayout;
    /**
     * Set only on a start tap. A value of 3 selects the ObjectDoQuestionActivity.start overload
     * that takes the extra label.
     */
    private int createMode;
    private int sourceType;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The extra keys written here must match those read in handleIntent, including "paperViewID"
     * with its capitals.
     */
    public static void start(int examType, String title, String examTitle, Context context, int sourceType, String paperViewId) {
        Intent intent = new Intent(context, ObjectiveExamHintActivity.class);
        intent.putExtra("type", examType);
        intent.putExtra("title", title);
        intent.putExtra("sourceType", sourceType);
        intent.putExtra("examTitle", examTitle);
        intent.putExtra("paperViewID", paperViewId);
        context.startActivity(intent);
    }


    protected AIPaperScorePresenter newPresenter() {
        return new AIPaperScorePresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            examType = intent.getIntExtra("type", 0);
            titleText = intent.getStringExtra("title");
            examTitle = intent.getStringExtra("examTitle");
            sourceType = intent.getIntExtra("sourceType", 0);
            paperViewId = intent.getStringExtra("paperViewID");
            // sourceType 1 and 2 share a title. Any value outside 1 to 4 leaves the title unset
            // here.
            if (sourceType == 1) {
                setTitle("智能组卷");
            } else if (sourceType == 2) {
                setTitle("智能组卷");
            } else if (sourceType == 3) {
                setTitle("真金题试卷");
            } else if (sourceType == 4) {
                setTitle("模拟试卷");
            }
        }
    }

    @Override
    public StatusView createTitleView() {
        titleBar = new QuesBankSelectTitleBar(this);
        return titleBar;
    }

    @Override
    protected void initViews() {
        titleBar.getSettingIv().setVisibility(View.GONE);
        titleBar.getBackIv().setOnClickListener(this);
        RadioGroup layoutModeRg = findViewById(R.id.objective_exam_hint_layout_mode_rg);
        TextView startTv = findViewById(R.id.objective_exam_hint_layout_start_exam_tv);
        TextView titleTv = findViewById(R.id.objective_exam_hint_layout_top_title_tv);
        scoreTv = findViewById(R.id.objective_exam_hint_layout_top_scoring_tv);
        ImageView scoringIv = findViewById(R.id.objective_exam_hint_layout_top_scoring_iv);
        scoreLayout = findViewById(R.id.objective_exam_hint_layout_top_scoring_rl);
        // The listener scans the children and uses the position of the checked one, not checkedId.
        // If the third button is checked, selectedMode becomes "2". This relies on every child of
        // the group being a RadioButton, because of the cast.
        layoutModeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int j = 0; j < group.getChildCount(); j++) {
                    final RadioButton btn = (RadioButton) group.getChildAt(j);  //循环获取按钮
                    if (btn.isChecked()) {
                        switch (j) {
                            case 0:
                                selectedMode = "0";
                                break;
                            case 1:
                                selectedMode = "1";
                                break;
                            case 2:
                                selectedMode = "2";
                                break;
                            case 3:
                                selectedMode = "3";
                            default:

                                break;
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        scoringIv.setOnClickListener(this);
        startTv.setOnClickListener(this);
        titleTv.setText(examTitle);
        // The mode group appears only when the title equals the AI-paper title exactly. With a
        // null or empty title, the group keeps its layout visibility and the title bar is not set.
        if (titleText != null && !TextUtils.isEmpty(titleText)) {
            titleBar.setTitle(titleText);

            if (TextUtils.equals("智能组卷", titleText)) {
                layoutModeRg.setVisibility(View.VISIBLE);
            } else {
                layoutModeRg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        // Only AI papers of type 1 or 2 fetch a predicted score. Every other type hides the score
        // row at once.
        if (examType == 1 || examType == 2) {
            ((AIPaperScorePresenter) presenter).loadAIPaperScore(examType);
        } else {
            scoreLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_bank_select_title_back_iv:
                finish();
                break;
            case R.id.objective_exam_hint_layout_start_exam_tv:
                // For sourceType 1 or 2 the params are {selectedMode, examType}; for example, mode
                // "2" with type 1 gives {"2","1"}. For 3 or 4 the params are the paper view id
                // alone. Any other sourceType leaves this null when it is passed on.
                BaseCreatePaperInfo createPaperInfo = null;
                if (sourceType == 1) {
                    createMode = 1;
                    String[] params = new String[]{selectedMode, String.valueOf(examType)};
                    createPaperInfo = new AIPaperCreatePaperInfo("智能组卷（客观一）", params);
                } else if (sourceType == 2) {
                    createMode = 2;
                    String[] params = new String[]{selectedMode, String.valueOf(examType)};
                    createPaperInfo = new AIPaperCreatePaperInfo("智能组卷（客观二）", params);
                } else if (sourceType == 3 || sourceType == 4) {
                    createMode = 3;
                    String[] params = new String[]{paperViewId};
                    createPaperInfo = new PaperCreatePaperInfo(examTitle, params);
                }
                if (createMode != 3) {
                    ObjectDoQuestionActivity.start(this, createPaperInfo);
                } else {
                    ObjectDoQuestionActivity.start(this, createPaperInfo, "客观题");
                }


                break;
            case R.id.objective_exam_hint_layout_top_scoring_iv:
                RecommendCourseListActivity.startFromQuestion(getContext());
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void showScoreGuess(ObjectiveAIPaperScoreGuessData data) {
        // The row shows only when the code is 1 and the result is positive. The rate is truncated,
        // so 0.856 becomes 85 and displays as 85%. The 6 passed to createColoredText equals the
        // length of the label before the number, including its trailing space.
        if (data.getCode() == 1) {
            float result = data.getResult();
            if (result > 0) {
                scoreLayout.setVisibility(View.VISIBLE);
                int percent = (int) (result * 100);
                String scoreString = "预测得分率 " + percent + "%";
                SpannableStringBuilder builder = SpannableTextUtil.getInstance().createColoredText(scoreString, getResources().getColor(R.color.color_FF4646), 6);
                scoreTv.setText(builder);
            } else {
                scoreLayout.setVisibility(View.GONE);
            }
        } else {
            scoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * After an error the score row is hidden, so no stale prediction stays on screen.
     */
    @Override
    public void showError(String msg) {
        showMessage(msg);
        scoreLayout.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_exam_hint;
    }

    @Override
    public Context getContext() {
        return this;
    }
}

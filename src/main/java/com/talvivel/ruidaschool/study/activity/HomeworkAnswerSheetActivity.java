/*
 * Shows the answer card for a homework, either during answering or in review, and lets the user
 * hand it in. `start` packs the HomeworkInfo, the paper name and the objective and review flags.
 * `initViews` flattens the question groups into questionList and counts the unanswered questions;
 * `initData` writes the paper name and a total/unanswered summary from those two values. Handing
 * in is confirmed through a StudyPopupHelper popup and then posts true on the "submit_homework"
 * EventBus tag. Every exit plays a bottom-out animation.
 */
package com.talvivel.ruidaschool.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.presenter.ReservedPresenterTwo;
import com.talvivel.ruidaschool.quesbank.view.QuesCollectView;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.talvivel.ruidaschool.study.adapter.HomeworkAnswerSheetOuterRecyclerAdapter;
import com.talvivel.ruidaschool.study.helper.HomeworkUtils;
import com.talvivel.ruidaschool.study.helper.StudyPopupHelper;
import com.talvivel.ruidaschool.study.model.entity.HomeworkInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class HomeworkAnswerSheetActivity extends BaseMvpActivity implements View.OnClickListener, QuesCollectView {


    //做题后的答题卡新数据
    private HomeworkInfo homeworkInfo;

    //收集的题目
    private ArrayList<HomeworkQuestionInfo> questionList;

    private ImageView closeIv;
    private RelativeLayout rootView;
    private TextView handInTv;
    private TextView nameTv, infoTv;
    private String paperName;

    /**
     * isParse marks review mode, which hides the hand-in button; isObjective is passed through to
     * the adapter.
     */
    private boolean isObjective, isParse;
    /**
     * Set once in initViews and 0 without HomeworkInfo; both the summary text and the hand-in
     * branches depend on it.
     */
    private int unansweredCount;

    private HomeworkAnswerSheetOuterRecyclerAdapter answerSheetAdapter;

    @Override
    protected ReservedPresenterTwo createPresenter() {
        return new ReservedPresenterTwo();
    }

    @Override
    public int getLayoutId() {
        // Phones are locked to portrait before the layout id is returned; tablets may rotate,
        // which onConfigurationChanged handles.
        if (!CommonUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return R.layout.activity_new_question_answer_sheet_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) return;
        homeworkInfo = (HomeworkInfo) intent.getSerializableExtra("paperInfo");
        paperName = intent.getStringExtra("paperName");
        isObjective = intent.getBooleanExtra("isObjective", false);
        isParse = intent.getBooleanExtra("isParse", false);
    }

    @Override
    protected void initViews() {
        // The layout supplies its own close icon and hand-in button, so the base title view is
        // hidden.
        titleView.hideView();
        rootView = findViewById(R.id.new_question_answer_sheet_rootView);
        closeIv = findViewById(R.id.question_answer_sheet_left_close_iv);
        handInTv = findViewById(R.id.question_answer_sheet_hand_in_the_paper_tv);
        nameTv = findViewById(R.id.new_question_answer_sheet_question_name_tv);
        infoTv = findViewById(R.id.new_question_answer_sheet_question_info_tv);
        if (isParse) {
            handInTv.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = findViewById(R.id.new_question_answer_sheet_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(HomeworkAnswerSheetActivity.this));
        answerSheetAdapter = new HomeworkAnswerSheetOuterRecyclerAdapter();
        recyclerView.setAdapter(answerSheetAdapter);

        //将传过来的数据集合设置进去适配器
        if (homeworkInfo != null) {
            answerSheetAdapter.setAnswerCardNotifyData(homeworkInfo.getQuestionTypeList(), 0, isObjective);
            //将接口的数据解析为 试题数据集合;
            questionList = HomeworkUtils.flattenQuestions(homeworkInfo.getQuestionTypeList());
            // Counted once here; the summary and the hand-in checks reuse this value without
            // recounting.
            unansweredCount = HomeworkUtils.countUnanswered(questionList);
        }
        if (QuestionPageExtra.getNightMode()) {
            setStatusBarColor(R.color.color_141414, false);
        }
    }

    @Override
    protected void initData() {
        // Uses questionList and unansweredCount from initViews, so this must run after it. With 10
        // questions and 3 unanswered, the summary reads 共10题 有3未答.
        closeIv.setOnClickListener(this);
        handInTv.setOnClickListener(this);
        nameTv.setText(paperName);
        infoTv.setText(
                StringBuilderUtil.getBuilder()
                        .appendStr("共")
                        .appendInt(questionList == null ? 0 : questionList.size())
                        .appendStr("题 ")
                        .appendStr("有")
                        .appendInt(unansweredCount)
                        .appendStr("未答")
                        .build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_answer_sheet_left_close_iv://左侧关闭"<"
                finish();
                break;
            case R.id.question_answer_sheet_hand_in_the_paper_tv://右侧交卷
                // This early return tracks the click itself, because returning skips the tracking
                // call after the switch.
                if (questionList == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Answered count is size minus unansweredCount. If none are answered, including an
                // empty list, only a toast appears. If all are answered, the complete message is
                // shown. Otherwise, for example 10 questions with 3 unanswered gives 7 answered,
                // the incomplete message is used. Both popups submit on any selection, ignoring
                // the reported position.
                if (questionList.size() - unansweredCount == 0) {
                    String message = getString(R.string.do_question_answer_sheet_to_answer_again_submit);
                    ToastUtil.showToast(this, message);
                } else if ((questionList.size() - unansweredCount) == questionList.size()) {
                    String message = getString(R.string.do_question_answer_all_question_is_complete);
                    StudyPopupHelper.showHandOverPaperPop(HomeworkAnswerSheetActivity.this, rootView, message, new PositionCallback() {
                        @Override
                        public void selectPosition(int position) {
                            submitHomework();
                        }
                    });
                } else {
                    String message = getString(R.string.do_question_answer_all_question_is_no_complete);
                    StudyPopupHelper.showHandOverPaperPop(HomeworkAnswerSheetActivity.this, rootView, message, new PositionCallback() {
                        @Override
                        public void selectPosition(int position) {
                            submitHomework();
                        }
                    });
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 跳转到此页面
     *
     * @param paperName ：试卷的标题名称
     */
    public static void start(Activity activity, HomeworkInfo homeworkBean, String paperName, boolean isObjective, boolean isParse) {
        Intent intent = new Intent(activity, HomeworkAnswerSheetActivity.class);
        intent.putExtra("paperInfo", homeworkBean);
        intent.putExtra("paperName", paperName);
        intent.putExtra("isObjective", isObjective);
        intent.putExtra("isParse", isParse);
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        // Every exit, including the one after submitHomework, slides out toward the bottom with no
        // enter animation.
        super.finish();
        overridePendingTransition(R.anim.activity_default_no_anim, R.anim.common_popwindow_bottom_out);
    }


    /**
     * Called only from the two confirmation popups; posts true on "submit_homework" and then
     * closes the card.
     */
    public void submitHomework() {
        EventBus.getDefault().post(true, "submit_homework");
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait passes true and landscape false to changeScreen; any other orientation value
        // leaves the adapter unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                answerSheetAdapter.changeScreen(false);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                answerSheetAdapter.changeScreen(true);
                break;
        }
    }
}

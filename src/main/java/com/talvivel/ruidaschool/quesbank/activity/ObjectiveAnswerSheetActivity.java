/*
 * Shows the answer sheet for a paper passed in the intent, grouping its questions by type in an
 * outer list adapter. Total and unanswered counts are taken once in initViews from the flattened
 * question list and shown in the header. The hand-in button uses those counts to pick between a
 * toast and one of two confirmation popups. Confirming posts a save event on EventBus and closes
 * the page with a slide-out animation. A parse-mode flag hides hand-in, and orientation changes
 * switch the adapter between portrait and landscape layouts.
 */
package com.talvivel.ruidaschool.quesbank.activity;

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
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.adapter.AnswerSheetOuterRecyclerAdapter;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionPopHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.presenter.ReservedPresenterTwo;
import com.talvivel.ruidaschool.quesbank.view.QuesCollectView;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 答题卡页
 */
public class ObjectiveAnswerSheetActivity extends BaseMvpActivity implements View.OnClickListener ,QuesCollectView {

    private boolean isObjective;
    private boolean isParse;
    private TextView nameTv;
    private TextView infoTv;
    private ImageView closeIv;
    private TextView handInTv;
    private PaperInfo paperInfo;
    private AnswerSheetOuterRecyclerAdapter answerSheetAdapter;
    private RelativeLayout rootView;
    private String paperName;
    private ArrayList<QuestionInfo> questionInfos;
    /**
     * Counted once in initViews and never recounted, so it reflects answers as they were when the
     * sheet opened.
     */
    private int unansweredCount;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }
    protected ReservedPresenterTwo newPresenter() {
        return new ReservedPresenterTwo();
    }

    @Override
    public int getLayoutId() {
        // The orientation request runs every time the layout id is asked for; tablets are left to
        // follow the system.
        if (!CommonUtil.isTablet(this)) {//如果是在手机中强制竖屏，否则跟随系统
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return R.layout.activity_new_question_answer_sheet_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent!=null){
            // A missing or absent paper leaves paperInfo null, which in turn leaves questionInfos
            // null and unansweredCount 0.
            paperInfo = (PaperInfo) intent.getSerializableExtra("paperInfo");
            paperName = intent.getStringExtra("paperName");
            isObjective = intent.getBooleanExtra("isObjective",false);
            isParse = intent.getBooleanExtra("isParse",false);
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.hideView();
        rootView = findViewById(R.id.new_question_answer_sheet_rootView);
        closeIv = findViewById(R.id.question_answer_sheet_left_close_iv);
        handInTv = findViewById(R.id.question_answer_sheet_hand_in_the_paper_tv);
        nameTv = findViewById(R.id.new_question_answer_sheet_question_name_tv);
        infoTv = findViewById(R.id.new_question_answer_sheet_question_info_tv);

        // In parse mode the sheet is read-only, so the hand-in button is removed from layout
        // entirely (GONE, not just hidden).
        if (isParse){
            handInTv.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = findViewById(R.id.new_question_answer_sheet_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        answerSheetAdapter = new AnswerSheetOuterRecyclerAdapter();
        recyclerView.setAdapter(answerSheetAdapter);
        // True is passed for any orientation that is not landscape, including undefined, so
        // portrait is the default layout.
        answerSheetAdapter.changeScreen(getResources().getConfiguration().
                orientation!= Configuration.ORIENTATION_LANDSCAPE);
        if (paperInfo!=null){
            answerSheetAdapter.setAnswerCardNotifyData(paperInfo.getQuestionTypeInfoList(),0,isObjective);
            // The grouped list is flattened so the counts cover every question regardless of type
            // group.
            questionInfos = QuestionUtils.flattenQuestions(paperInfo.getQuestionTypeInfoList());
            unansweredCount = QuestionUtils.countUnanswered(questionInfos);
        }
        if(QuestionPageExtra.getNightMode()){
            setStatusBarColor(R.color.color_141414, false);
        }
    }

    @Override
    protected void initData() {
        closeIv.setOnClickListener(this);
        handInTv.setOnClickListener(this);
        nameTv.setText(paperName);
        // With 20 questions and 5 unanswered the text reads 共20题 有5未答; a null list shows 0
        // questions.
        infoTv.setText(StringBuilderUtil.getBuilder().appendStr("共")
                .appendInt(questionInfos==null?0:questionInfos.size())
                .appendStr("题 ")
                .appendStr("有")
                .appendInt(unansweredCount)
                .appendStr("未答").build());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.question_answer_sheet_left_close_iv) {
                finish();
        }else if (v.getId() == R.id.question_answer_sheet_hand_in_the_paper_tv) {
            // Without a question list there is nothing to submit, so the click is only tracked.
            // Each early return tracks the click itself, so every path reports it exactly once.
            if(null==questionInfos){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Answered count is size minus unanswered, e.g. 10 questions with 10 unanswered gives
            // 0 and shows the toast instead of a popup. An empty paper (0 minus 0) also lands
            // here.
            if((questionInfos.size()-unansweredCount)==0){//都没答
                ToastUtil.showToast(this, getString(R.string.do_question_answer_sheet_to_answer_again_submit));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // This holds only when unansweredCount is 0, e.g. 10 of 10 answered, and shows the
            // all-complete message.
            if((questionInfos.size()-unansweredCount)== questionInfos.size()){//题都答完了
                QuestionPopHelper.showHandOverPaperPop(ObjectiveAnswerSheetActivity.this, rootView, getString(R.string.do_question_answer_all_question_is_complete),
                        new PositionCallback() {
                            @Override
                            public void selectPosition(int position) {
                                submitPaper();
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Reached when some but not all are answered, e.g. 7 of 10; only the popup message
            // differs, and both popups submit whatever position is reported.
            QuestionPopHelper.showHandOverPaperPop(ObjectiveAnswerSheetActivity.this, rootView, getString(R.string.do_question_answer_all_question_is_no_complete),
                    new PositionCallback() {
                        @Override
                        public void selectPosition(int position) {
                            submitPaper();
                        }
                    });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {

    }
    /**
     * PaperInfo travels as a Serializable extra and is cast back in handleIntent, so the two sides
     * must use the same key and type.
     */
    public static void start(Activity context, PaperInfo info, String paperName,boolean isObjective,boolean isParse){
        Intent intent = new Intent(context,ObjectiveAnswerSheetActivity.class);
        intent.putExtra("paperInfo",info);
        intent.putExtra("paperName",paperName);
        intent.putExtra("isObjective", isObjective);
        intent.putExtra("isParse", isParse);
        context.startActivity(intent);
    }

    /**
     * Every close, including the one after submitting, uses the bottom slide-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_default_no_anim,R.anim.common_popwindow_bottom_out);
    }

    /**
     * 交卷
     */
    public void submitPaper() {
        // Saving is not done here; Boolean true is posted under the tag "question_save_paper" for
        // whatever subscriber listens on that tag, and the sheet then closes.
        EventBus.getDefault().post(true, "question_save_paper");
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than portrait and landscape leave the adapter's current layout
        // unchanged.
        switch (newConfig.orientation){
            case Configuration.ORIENTATION_PORTRAIT: //竖屏
                answerSheetAdapter.changeScreen(true);
                break;
            case Configuration.ORIENTATION_LANDSCAPE: //横屏
                answerSheetAdapter.changeScreen(false);
                break;
        }
    }
}

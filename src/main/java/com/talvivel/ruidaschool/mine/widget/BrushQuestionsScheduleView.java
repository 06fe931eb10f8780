/*
 * Shows three rows of question progress, objective one, objective two and subjective, each with a
 * done/total label and a progress bar. initData starts a request through MineDataLoader for the
 * given chapterIds and subscribes a fresh Observer to it. When a reply arrives, the view hides
 * itself if the response is null, its code is not 1 or its result is null. Otherwise it shows
 * itself and fills all three rows with the same percentage rule. An error also hides the view. All
 * three constructors inflate the same layout and bind the same six views, so initData works
 * whichever constructor built the view.
 */
package com.talvivel.ruidaschool.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.entity.MyStudyBrushQuestion;

import java.math.BigDecimal;

/**
 * 功能：刷题进度
 *
 */
public class BrushQuestionsScheduleView extends FrameLayout {

    private ProgressBar mObjectiveOneProgressBar;
    private ProgressBar mObjectiveTwoProgressBar;
    private ProgressBar subjectiveProgressBar;
    private TextView tvObjectiveOne;
    private TextView tvObjectiveTwo;
    private TextView tvSubjective;

    public BrushQuestionsScheduleView(Context context) {
        super(context);
        // attachToRoot is true, so the layout's children are added to this FrameLayout, which is
        // why the findViewById calls below can find them right away.
        LayoutInflater.from(getContext()).inflate(R.layout.brush_question_schedule_view_layout, this, true);
        mObjectiveOneProgressBar = (ProgressBar) findViewById(R.id.study_report_question_bank_ke_guan_yi_progress);
        mObjectiveTwoProgressBar = (ProgressBar) findViewById(R.id.study_report_question_bank_ke_guan_er_progress);
        subjectiveProgressBar = (ProgressBar) findViewById(R.id.study_report_question_bank_zhuan_guan_ti_progress);
        tvObjectiveOne = (TextView) findViewById(R.id.study_report_question_bank_objective_one_tv);
        tvObjectiveTwo = (TextView) findViewById(R.id.study_report_question_bank_objective_two_tv);
        tvSubjective = (TextView) findViewById(R.id.study_report_question_bank_subjective_tv);
    }

    public BrushQuestionsScheduleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.brush_question_schedule_view_layout, this, true);
        mObjectiveOneProgressBar = (ProgressBar) findViewById(R.id.study_report_question_bank_ke_guan_yi_progress);
        mObjectiveTwoProgressBar = (ProgressBar) findViewById(R.id.study_report_question_bank_ke_guan_er_progress);
        subjectiveProgressBar = (ProgressBar) findViewById(R.id.study_report_question_bank_zhuan_guan_ti_progress);
        tvObjectiveOne = (TextView) findViewById(R.id.study_report_question_bank_objective_one_tv);
        tvObjectiveTwo = (TextView) findViewById(R.id.study_report_question_bank_objective_two_tv);
        tvSubjective = (TextView) findViewById(R.id.study_report_question_bank_subjective_tv);
    }

    public BrushQuestionsScheduleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.brush_question_schedule_view_layout, this, true);
        mObjectiveOneProgressBar = (ProgressBar) findViewById(R.id.study_report_question_bank_ke_guan_yi_progress);
        mObjectiveTwoProgressBar = (ProgressBar) findViewById(R.id.study_report_question_bank_ke_guan_er_progress);
        subjectiveProgressBar = (ProgressBar) findViewById(R.id.study_report_question_bank_zhuan_guan_ti_progress);
        tvObjectiveOne = (TextView) findViewById(R.id.study_report_question_bank_objective_one_tv);
        tvObjectiveTwo = (TextView) findViewById(R.id.study_report_question_bank_objective_two_tv);
        tvSubjective = (TextView) findViewById(R.id.study_report_question_bank_subjective_tv);
    }


    /**
     * Each call issues a new request and subscribes a new Observer, so calling it again after a
     * change of chapterIds refreshes the rows from the latest reply.
     */
    public void initData(String chapterIds){
        MineDataLoader.getInstance().request(MineApi.getMyStudyBrushQuestion(chapterIds)).subscribe(getMyStudyBrushQuestionObserver());
    }

    /**
     * The Observer does all of its work in onNext and onError; onSubscribe and onComplete do
     * nothing.
     */
    private Observer<MyStudyBrushQuestion> getMyStudyBrushQuestionObserver(){
        return new Observer<MyStudyBrushQuestion>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MyStudyBrushQuestion myStudyBrushQuestion) {
                // The three checks run in order: a null response, a code other than 1, then a null
                // result. Each one hides the whole view and returns before any row is touched, so
                // a bad reply never shows partly filled rows.
                if(myStudyBrushQuestion == null){
                    setVisibility(GONE);
                    return;
                }
                if(myStudyBrushQuestion.getCode() != 1){
                    setVisibility(GONE);
                    return;
                }
                MyStudyBrushQuestion.ResultBean result = myStudyBrushQuestion.getResult();
                if(result == null){
                    setVisibility(GONE);
                    return;
                }
                // Needed because an earlier failed reply may have set the view to GONE; without
                // this, a later good reply would fill rows that stay hidden.
                setVisibility(VISIBLE);
                //客观一
                tvObjectiveOne.setText(StringBuilderUtil.getBuilder()
                        .appendInt(result.getDoQuesTotalObjectiveOne())
                        .appendStr("/")
                        .appendInt(result.getQuesTotalObjectiveOne())
                        .build());
                // Each row gets its own drawable (blue, red and yellow here), set again on every
                // reply.
                mObjectiveOneProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gradual_change_blue_progress_bar));
                // The progress stays 0 unless at least one question is done, so a row with zero
                // done never reaches the division at all.
                int progressOne = 0;
                if (result.getDoQuesTotalObjectiveOne() > 0) {
                    // The ratio done/total is computed with scale 2 and ROUND_HALF_UP, multiplied
                    // by 100, then passed through divideToInt with divisor "1", scale 0 and
                    // ROUND_HALF_UP to give a whole percentage. For example, with 7 done out of 9,
                    // the ratio rounds to 0.78, which becomes 78. The two-place rounding means the
                    // bar can only show whole-percent steps.
                    progressOne = CommonUtil.divideToInt(String.valueOf(CommonUtil.divideToFloat(String.valueOf(result.getDoQuesTotalObjectiveOne()), String.valueOf(result.getQuesTotalObjectiveOne()), 2, BigDecimal.ROUND_HALF_UP) * 100.0f), "1", 0, BigDecimal.ROUND_HALF_UP);
                }
                // The value set here is the whole-number percentage computed just above.
                mObjectiveOneProgressBar.setProgress(progressOne);
                //客观二
                tvObjectiveTwo.setText(StringBuilderUtil.getBuilder()
                        .appendInt(result.getDoQuesTotalObjectiveTwo())
                        .appendStr("/")
                        .appendInt(result.getQuesTotalObjectiveTwo())
                        .build());
                mObjectiveTwoProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(),R.drawable.gradual_change_red_progress_bar));
                int progressTwo = 0;
                if (result.getDoQuesTotalObjectiveTwo() > 0) {
                    // Same two-step rounding as objective one; for example, 1 done out of 3 gives
                    // 0.33 and then 33.
                    progressTwo = CommonUtil.divideToInt(String.valueOf(CommonUtil.divideToFloat(String.valueOf(result.getDoQuesTotalObjectiveTwo()), String.valueOf(result.getQuesTotalObjectiveTwo()), 2, BigDecimal.ROUND_HALF_UP) * 100.0f), "1", 0, BigDecimal.ROUND_HALF_UP);
                }
                mObjectiveTwoProgressBar.setProgress( progressTwo);
                //主观题
                tvSubjective.setText(StringBuilderUtil.getBuilder()
                        .appendInt(result.getDoQuesTotalSubjective())
                        .appendStr("/")
                        .appendInt(result.getQuesTotalSubjective())
                        .build()
                );
                // The subjective row follows the same pattern with its own yellow drawable.
                subjectiveProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(),R.drawable.gradual_change_yellow_progress_bar));
                int progressSubjective = 0;
                if (result.getDoQuesTotalSubjective() > 0) {
                    // Same rule again; for example, 5 done out of 5 gives 1.00 and then 100.
                    progressSubjective = CommonUtil.divideToInt(String.valueOf(CommonUtil.divideToFloat(String.valueOf(result.getDoQuesTotalSubjective()), String.valueOf(result.getQuesTotalSubjective()), 2, BigDecimal.ROUND_HALF_UP) * 100.0f), "1", 0, BigDecimal.ROUND_HALF_UP);
                }
                subjectiveProgressBar.setProgress(progressSubjective);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request hides the whole view, which also removes rows left over from an
                // earlier successful reply.
                setVisibility(GONE);
            }

            @Override
            public void onComplete() {

            }
        };
    }
}

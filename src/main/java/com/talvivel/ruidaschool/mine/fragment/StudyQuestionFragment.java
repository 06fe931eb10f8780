/*
 * Shows a learner's question-practice statistics for one year and one type. newInstance stores the
 * year and type IDs in the fragment's arguments, initData reads them back, and initView binds four
 * value/caption TextView pairs before asking the StudyQuestionBankPresenter for the data. The
 * presenter replies through showQuestionBank, which fills in the question count, score rate,
 * attempt count and day count and colours each value and its caption.
 */
package com.talvivel.ruidaschool.mine.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.model.entity.MyStudyQuestionBank;
import com.talvivel.ruidaschool.mine.presenter.StudyQuestionBankPresenter;
import com.talvivel.ruidaschool.mine.view.MyQuestionBankView;

import java.math.BigDecimal;

/**
 * 包名 com.talvivel.ruidaschool.mine.fragment
 * 说明  做题
 */
public class StudyQuestionFragment extends BasePresenterFragment implements MyQuestionBankView {


    /**
     * Year ID from the "yearID" argument; it stays null when the fragment has no arguments and is
     * passed unchanged to the presenter.
     */
    private String yearId;

    /**
     * Type ID from the "typeID" argument; it defaults to 0 and is sent as text, so a missing
     * argument requests type "0".
     */
    private int typeId;
    private TextView doQuestionCountTv;
    private TextView doQuestionCountSubTv;
    private TextView scoringRateTv;
    private TextView scoringRateSubTv;
    private TextView doQuestionNumberTv;
    private TextView doQuestionNumberSubTv;
    private TextView doQuestionDaysTv;
    private TextView doQuestionDaysSubTv;


    @Override
    protected BasePresenter createPresenter() {
        // Delegates to a protected factory so a subclass can supply the presenter; initView casts
        // presenter to StudyQuestionBankPresenter, so any override must return one.
        return createQuestionBankPresenter();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Without arguments both IDs keep their defaults (null and 0) instead of failing.
        if (arguments == null) {
            return;
        }
        yearId = arguments.getString("yearID");
        typeId = arguments.getInt("typeID");
    }

    protected StudyQuestionBankPresenter createQuestionBankPresenter() {
        return new StudyQuestionBankPresenter();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.study_question_fragment_layout);
        initView();
    }

    /**
     * All eight views are looked up before the request goes out, because showQuestionBank writes
     * to them when the presenter replies.
     */
    private void initView() {
        doQuestionCountTv = (TextView) findViewById(R.id.study_question_bank_do_question_count_tv);
        doQuestionCountSubTv = (TextView) findViewById(R.id.study_question_bank_do_question_count_sub_tv);
        scoringRateTv = (TextView) findViewById(R.id.study_question_bank_scoring_rate_tv);
        scoringRateSubTv = (TextView) findViewById(R.id.study_question_bank_scoring_rate_sub_tv);
        doQuestionNumberTv = (TextView) findViewById(R.id.study_question_bank_do_question_number_tv);
        doQuestionNumberSubTv = (TextView) findViewById(R.id.study_question_bank_do_question_number_sub_tv);
        doQuestionDaysTv = (TextView) findViewById(R.id.study_question_bank_do_question_days_tv);
        doQuestionDaysSubTv = (TextView) findViewById(R.id.study_question_bank_do_question_days_sub_tv);
        ((StudyQuestionBankPresenter) presenter).requestQuestionBank(yearId, String.valueOf(typeId));
    }


    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public static StudyQuestionFragment newInstance(String yearId, int typeId) {
        StudyQuestionFragment fragment = new StudyQuestionFragment();
        Bundle args = new Bundle();
        // These keys must match the ones initData reads.
        args.putString("yearID", yearId);
        args.putInt("typeID", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showQuestionBank(MyStudyQuestionBank.ResultBean bankBean) {
        // Each statistic follows the same pattern: the value text gets one colour resource and its
        // caption TextView gets another.
        doQuestionCountTv.setText(String.valueOf(bankBean.getDoQuesTotal()));
        doQuestionCountTv.setTextColor(ContextCompat.getColor(activity, R.color.color_2F6AFF));
        doQuestionCountSubTv.setTextColor(ContextCompat.getColor(activity, R.color.color_282828));

        //scoreRate

        int scoreRateStr = CommonUtil.isNumeric(bankBean.getScoreRate()) ? CommonUtil.divideToInt(String.valueOf(CommonUtil.divideToFloat(bankBean.getScoreRate(),"1", 2, BigDecimal.ROUND_HALF_UP) * 100), "1", 0, BigDecimal.ROUND_HALF_UP) : 0;
        // scoreRateStr is the rate as a whole percentage. A numeric rate is divided by "1" at two
        // decimal places with half-up rounding, multiplied by 100, then rounded half-up to an int,
        // so "0.856" becomes 0.86 and then 86. A non-numeric rate gives 0. Here the int is turned
        // into text ending in "%".
        String scoringRateStr = StringBuilderUtil.getBuilder().appendInt(scoreRateStr).appendStr("%").build();
        // The span starts after the digits, so only the "%" is scaled: for 86 the text is "86%",
        // length is 2, and the 0.6 proportion covers indexes 2 to 3.
        int length = String.valueOf(scoreRateStr).length();
        SpannableStringBuilder scoreSSB = SpanTextBuilder.from(scoringRateStr, activity).setProportion(0.6f).setStart(length).setEnd(scoringRateStr.length()).build();
        scoringRateTv.setText(scoreSSB);
        scoringRateTv.setTextColor(ContextCompat.getColor(activity, R.color.color_2F6AFF));
        scoringRateSubTv.setTextColor(ContextCompat.getColor(activity, R.color.color_282828));

        doQuestionNumberTv.setText(String.valueOf(bankBean.getDoQuesTimes()));
        doQuestionNumberTv.setTextColor(ContextCompat.getColor(activity, R.color.color_2F6AFF));
        doQuestionNumberSubTv.setTextColor(ContextCompat.getColor(activity, R.color.color_282828));

        doQuestionDaysTv.setText(String.valueOf(bankBean.getDoQuesDay()));
        doQuestionDaysTv.setTextColor(ContextCompat.getColor(activity, R.color.color_2F6AFF));
        doQuestionDaysSubTv.setTextColor(ContextCompat.getColor(activity, R.color.color_282828));
    }
}

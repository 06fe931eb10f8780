/*
 * Shows one paper-test report for a given year id and type id. newInstance stores the ids as
 * arguments and initData reads them back. bindViews finds every view and then asks
 * PaperScoreRatePresenter for the score data. The presenter's reply arrives in showScoreRate,
 * which fills in the submit count, a whole-number score percentage with a smaller "%" sign, and
 * the average score. It also sets the ranking icon, colour and message from the paper rank and the
 * share of students surpassed.
 */
package com.talvivel.ruidaschool.mine.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.model.entity.PaperScoreRate;
import com.talvivel.ruidaschool.mine.presenter.PaperScoreRatePresenter;
import com.talvivel.ruidaschool.mine.view.PaperScoreView;

public class PaperTestFragment extends BasePresenterFragment implements PaperScoreView {

    private ImageView rankingIv;
    private TextView rankingTitleTv;
    private TextView rankingTv;
    private TextView submitCountTv;
    private TextView submitCountSubTv;
    private TextView scoreRateTv;
    private TextView scoreRateSubTv;
    private TextView averageScoreTv;
    private TextView averageScoreSubTv;

    /**
     * Argument values passed to requestScoreRate; typeId is sent as its decimal string.
     */
    private String yearId;
    private int typeId;

    @Override
    protected BasePresenter createPresenter() {
        return createPaperPresenter();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Without arguments yearId stays null and typeId stays 0, and these are what bindViews
        // requests with.
        if (arguments == null) return;
        yearId = arguments.getString("yearID");
        typeId = arguments.getInt("typeID");
    }

    /**
     * bindViews casts presenter to PaperScoreRatePresenter, so an override must return that type
     * or a subclass of it.
     */
    protected PaperScoreRatePresenter createPaperPresenter() {
        return new PaperScoreRatePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.paper_test_fragment_layout);
        bindViews();
    }

    private void bindViews() {
        rankingIv = (ImageView) findViewById(R.id.paper_test_view_ranking_iv);
        rankingTitleTv = (TextView) findViewById(R.id.paper_test_view_ranking_title_tv);
        rankingTv = (TextView) findViewById(R.id.paper_test_view_ranking_tv);
        submitCountTv = (TextView) findViewById(R.id.paper_test_view_paper_submit_count_tv);
        submitCountSubTv = (TextView) findViewById(R.id.paper_test_view_paper_submit_count_sub_tv);
        scoreRateTv = (TextView) findViewById(R.id.paper_test_view_paper_score_rate_tv);
        scoreRateSubTv = (TextView) findViewById(R.id.paper_test_view_paper_score_rate_sub_tv);
        averageScoreTv = (TextView) findViewById(R.id.paper_test_view_paper_average_score_tv);
        averageScoreSubTv = (TextView) findViewById(R.id.paper_test_view_paper_average_score_sub_tv);

        ((PaperScoreRatePresenter) presenter).requestScoreRate(yearId, String.valueOf(typeId));
    }

    public static PaperTestFragment newInstance(String yearId, int typeId) {
        PaperTestFragment fragment = new PaperTestFragment();
        Bundle bundle = new Bundle();
        bundle.putString("yearID", yearId);
        bundle.putInt("typeID", typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loading and message callbacks are deliberately empty, so a failed request shows nothing
     * here.
     */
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
    public void showScoreRate(PaperScoreRate.ResultBean scoreRate) {
        submitCountTv.setTextColor(ContextCompat.getColor(activity,R.color.color_2F6AFF));
        submitCountTv.setText(StringBuilderUtil.getBuilder().appendInt(scoreRate.getSubmitCou()).build());
        submitCountSubTv.setTextColor(ContextCompat.getColor(activity,R.color.color_282828));
        scoreRateTv.setTextColor(ContextCompat.getColor(activity,R.color.color_2F6AFF));

        // A non-numeric rate leaves 0%. A numeric one is multiplied by 100 as a float and
        // converted by CommonUtil.divideToInt, e.g. "0.85" becomes "85.0" and then 85.
        int averageScoreRate = 0;
        if (CommonUtil.isNumeric(scoreRate.getAverageScoreRate()))
            averageScoreRate = CommonUtil.divideToInt(String.valueOf(Float.parseFloat(scoreRate.getAverageScoreRate()) * 100), "1", 0, 4);
        String originStr = StringBuilderUtil.getBuilder().appendInt(averageScoreRate).appendStr("%").build();
        // The span starts right after the digits, so for "85%" the end is 2 and only the "%" at
        // index 2 is drawn at 0.6 size.
        int end = String.valueOf(averageScoreRate).length();
        SpannableStringBuilder builder = SpanTextBuilder.create(originStr, activity).setRelativeSize(0.6f).setStart(end).setEnd(originStr.length()).build();
        scoreRateTv.setText(builder);
        scoreRateSubTv.setTextColor(ContextCompat.getColor(activity,R.color.color_282828));
        averageScoreTv.setTextColor(ContextCompat.getColor(activity,R.color.color_2F6AFF));
        averageScoreTv.setText(StringBuilderUtil.getBuilder().appendStr(scoreRate.getAverageScore()).build());
        averageScoreSubTv.setTextColor(ContextCompat.getColor(activity,R.color.color_282828));

        // Converted the same way as the score rate and used only for the ranking message and the
        // threshold below.
        int surpassNum = 0;
        if (CommonUtil.isNumeric(scoreRate.getSurpassNum()))
            surpassNum = CommonUtil.divideToInt(String.valueOf(Float.parseFloat(scoreRate.getSurpassNum()) * 100), "1", 0, 4);
        String rankingStr = "";
        // A rank of 0 is checked first, so the not-submitted text wins whatever surpassNum is.
        // Above 60 (e.g. 61) gives the blue, higher-praise text and icon, while 60 or less gives
        // the red, plainer text.
        if (scoreRate.getPaperRank() == 0) {
            GlideUtil.loadResourceImage(rankingIv, R.mipmap.xuexibaogao_icon_nuli);
            rankingTv.setTextColor(ContextCompat.getColor(activity,R.color.color_F64E4D));
            rankingStr = "还没有提交试卷...";
        } else if (surpassNum > 60) {
            GlideUtil.loadResourceImage(rankingIv, R.mipmap.xuexibaogao_icon_youxiu);
            rankingTv.setTextColor(ContextCompat.getColor(activity,R.color.color_2F6AFF));
            rankingStr = StringBuilderUtil.getBuilder().appendStr("恭喜你超越了示例网校")
                    .appendInt(surpassNum).appendStr("%的同学，排在第")
                    .appendInt(scoreRate.getPaperRank()).appendStr("")
                    .build();
        } else {
            GlideUtil.loadResourceImage(rankingIv, R.mipmap.xuexibaogao_icon_nuli);
            rankingTv.setTextColor(ContextCompat.getColor(activity,R.color.color_F64E4D));
            rankingStr = StringBuilderUtil.getBuilder().appendStr("你超越了示例网校").appendInt(surpassNum)
                    .appendStr("%的同学，排在第").appendInt(scoreRate.getPaperRank())
                    .appendStr("").build();
        }
        // The title shows only the study month string from the reply.
        rankingTitleTv.setText(StringBuilderUtil.getBuilder().appendStr(scoreRate.getStudyMonth())
                .appendStr("").build());
        rankingTv.setText(rankingStr);
    }
}

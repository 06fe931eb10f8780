/*
 * Renders mock-exam rows whose look depends on where the current time falls relative to the exam's
 * start time and ranking-release time. Before the start, a row shows the start date and a
 * not-started state. Until release, it shows the release date and either the attempt count or a
 * start button. After release, it offers practice and a ranking link, plus either the user's score
 * or a missed-submission notice. Clicks on the state, rank and report views reach the screen as
 * BaseQuickAdapter child clicks. The description line shows duration, question count and total
 * score, with the score tinted.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockListBean;

import java.util.List;

/**
 * 模考列表adapter
 */
public class MockCommonListAdapter extends BaseQuickAdapter<MockListBean.Result.ListBean, BaseViewHolder> {


    public MockCommonListAdapter(int layoutResId, @Nullable List<MockListBean.Result.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MockListBean.Result.ListBean item) {
        helper.setText(R.id.mock_list_item_title_tv, item.getName());
        // The state view is always registered for child clicks, so the click handler has to tell
        // the states apart.
        helper.addOnClickListener(R.id.mock_list_item_state_tv);
        // The rank and report links are hidden first because a recycled row may still show them
        // from an earlier item.
        helper.setGone(R.id.mock_list_item_check_rank_tv, false);
        helper.setGone(R.id.mock_list_item_check_report_tv, false);
        long startTime = item.getStartTime();
        long releaseTime = item.getReleaseTime();
        // Compared with the device clock in milliseconds. The three branches are: before
        // startTime, from startTime through releaseTime inclusive, and after releaseTime.
        long currentTime = System.currentTimeMillis();
        if (currentTime < startTime) {
            helper.setGone(R.id.mock_list_item_answer_time_tv, false);
            helper.setGone(R.id.mock_list_item_check_rank_tv, false);
            helper.setGone(R.id.mock_list_item_check_report_tv, false);
            TextView tvDate = helper.getView(R.id.mock_list_item_date_tv);
            CommonUtil.setDrawableByRes(this.mContext, R.mipmap.mokao_icon_rili, 1, tvDate, CommonUtil.dp2px(this.mContext, 8.0F));
            helper.setText(R.id.mock_list_item_date_tv, CommonUtil.formatTime(startTime, "yyyy.MM.dd HH:mm:ss") + " 开始考试");
            helper.setText(R.id.mock_list_item_tips_tv, "尚未开始，请准时参加");
            helper.setGone(R.id.mock_list_item_tips_tv, true);
            helper.setText(R.id.mock_list_item_state_tv, "未开始");
            helper.getView(R.id.mock_list_item_state_tv).setBackgroundResource(R.drawable.common_radius_4dp_dcdcdc_shape);
        } else if (currentTime <= releaseTime) {
            TextView tvDate = helper.getView(R.id.mock_list_item_date_tv);
            CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_rili, 1, tvDate, CommonUtil.dp2px(mContext, 8.0F));
            helper.setText(R.id.mock_list_item_date_tv, CommonUtil.formatTime(releaseTime, "yyyy.MM.dd HH:mm:ss") + " 公布榜单");
            int answerCount = item.getAnswerCount();
            // A positive count means the user has already submitted, so the state view is greyed
            // and the tip is hidden.
            if (answerCount > 0) {
                helper.setGone(R.id.mock_list_item_tips_tv, false);
                helper.setGone(R.id.mock_list_item_answer_time_tv, true);
                helper.setText(R.id.mock_list_item_answer_time_tv, "已作答" + answerCount + "次");
                helper.setText(R.id.mock_list_item_state_tv, "已交卷");
                helper.getView(R.id.mock_list_item_state_tv).setBackgroundResource(R.drawable.common_radius_4dp_dcdcdc_shape);
            } else {
                // No attempt yet: the state view becomes an enabled orange start button, with a
                // tip to submit 30 minutes before the ranking is published.
                helper.setGone(R.id.mock_list_item_tips_tv, true);
                helper.setText(R.id.mock_list_item_tips_tv, "请于公布榜单时间前30分钟交卷否则无法参与排名！");
                helper.setText(R.id.mock_list_item_state_tv, "开始考试");
                helper.getView(R.id.mock_list_item_state_tv).setEnabled(true);
                helper.getView(R.id.mock_list_item_state_tv).setBackgroundResource(R.drawable.common_radius_4dp_ff933d_shape);
                helper.setGone(R.id.mock_list_item_answer_time_tv, false);
                helper.setGone(R.id.mock_list_item_check_rank_tv, false);
                helper.setGone(R.id.mock_list_item_check_report_tv, false);
            }
        } else {
            // After release, the ranking link is shown and wired for clicks, and the state view
            // switches to practice mode.
            helper.setGone(R.id.mock_list_item_tips_tv, false);
            helper.setGone(R.id.mock_list_item_check_rank_tv, true);
            helper.addOnClickListener(R.id.mock_list_item_check_rank_tv);
            helper.setText(R.id.mock_list_item_state_tv, "开始练习");
            helper.getView(R.id.mock_list_item_state_tv).setEnabled(true);
            helper.getView(R.id.mock_list_item_state_tv).setBackgroundResource(R.drawable.common_radius_4dp_2f6aff_shape);
            int answerCount = item.getAnswerCount();
            if (answerCount > 0) {
                // The report link appears only when status equals 1; any other status hides it.
                if (item.getStatus() == 1) {
                    helper.setGone(R.id.mock_list_item_check_report_tv, true);
                    helper.addOnClickListener(R.id.mock_list_item_check_report_tv);
                } else {
                    helper.setGone(R.id.mock_list_item_check_report_tv, false);
                }
                int userScore = item.getUserScore();
                TextView tvDate = helper.getView(R.id.mock_list_item_date_tv);
                // A negative score is shown as the not-submitted-on-time message rather than a
                // number.
                if (userScore >= 0) {
                    String str = "您的模考成绩：" + item.getUserScore() + "分";
                    String target = String.valueOf(item.getUserScore());
                    // The label before the score is seven characters long, so the span starts at
                    // 7. A score of 85 tints indices 7 to 9.
                    SpannableStringBuilder spannableStringBuilder = SpanTextBuilder.create(str, mContext)
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_ff933d))
                            .setStart(7).setEnd(7 + target.length()).build();
                    CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_paiming, 1, tvDate, CommonUtil.dp2px(mContext, 8.0F));
                    tvDate.setText(spannableStringBuilder);
                } else {
                    CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_paiming, 1, tvDate, CommonUtil.dp2px(mContext, 8.0F));
                    tvDate.setText("您未准时交卷");
                }
                helper.setGone(R.id.mock_list_item_answer_time_tv, true);
                helper.setText(R.id.mock_list_item_answer_time_tv, "已作答" + answerCount + "次");
            } else {
                helper.setGone(R.id.mock_list_item_answer_time_tv, false);
                TextView tvDate = helper.getView(R.id.mock_list_item_date_tv);
                tvDate.setText("您未准时交卷");
                CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_paiming, 1, tvDate, CommonUtil.dp2px(mContext, 8.0F));
            }
        }
        // desc and startStr share a prefix, so startStr.length() marks where the score begins. For
        // example, duration 120, 50 questions and score 100 give a 14-character prefix, which
        // tints indices 14 to 17.
        String desc = item.getDuration() + "分钟 共" + item.getQuestionNumber() + "道题 总分" + item.getScore() + "分";
        String startStr = item.getDuration() + "分钟 共" + item.getQuestionNumber() + "道题 总分";
        helper.setText(R.id.mock_list_item_desc_tv, SpanTextBuilder
                .create(desc, mContext)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_ff933d))
                .setStart(startStr.length())
                .setEnd(startStr.length() + String.valueOf(item.getScore()).length())
                .build());
    }
}

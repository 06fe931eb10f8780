/*
 * Binds one mock-exam row of a BaseQuickAdapter list and picks its labels, icons, colours and
 * action button from the row's time and status fields. convert first compares the device clock
 * with the start time. Rows that have started are then split on release status 0 or 1. Within
 * status 0 they split again on whether the marking mode is "1", and then on the attempt count and
 * the remaining review slots. Clicks on the state button, and on the rank button for released
 * rows, are only registered here as child clicks; the hosting screen handles them. The footer with
 * duration, question count and total score is built for every row after all the branching.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockListBean;

import java.util.List;

public class MockSubListAdapter extends BaseQuickAdapter<MockListBean.Result.ListBean, BaseViewHolder> {

    public MockSubListAdapter(int layoutResId, List<MockListBean.Result.ListBean> list) {
        super(layoutResId, list);
    }

    /**
     * Runs for every bound row, including recycled views, so each branch sets the visibility, text
     * and background it relies on rather than trusting what the view showed before.
     */
    @Override
    protected void convert(BaseViewHolder helper, MockListBean.Result.ListBean item) {
        helper.setText(R.id.mock_list_item_title_tv, item.getName());
        helper.addOnClickListener(R.id.mock_list_item_state_tv);
        //设置时间颜色
        helper.setTextColor(R.id.mock_list_item_date_tv, ContextCompat.getColor(mContext, R.color.color_a0a0a0));
        // Marking mode "1" selects the graded path with review slots and correction status; any
        // other value takes the practice-only path within release status 0.
        boolean isMockTest = item.getMarkingMode().equals("1");
        // The rank button is hidden by default; only the release status 1 branch shows it again.
        helper.setGone(R.id.mock_list_item_check_rank_tv, false);
        // The start time is compared directly with System.currentTimeMillis(), so it is read as
        // epoch milliseconds and the device clock decides whether the exam has begun.
        long startTime = item.getStartTime();
        item.getReleaseTime();
        //判断当前时间与开始时间
        long currentTime = System.currentTimeMillis();
        // Before the start time the row shows the start date and a grey not-started button. After
        // it, only release status 0 and 1 have branches; other values keep just the defaults set
        // above.
        if (currentTime < startTime) {
            //未开始
            helper.setGone(R.id.mock_list_item_answer_time_tv, false);
            helper.setGone(R.id.mock_list_item_check_rank_tv, false);
            TextView dateTv = helper.getView(R.id.mock_list_item_date_tv);
            CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_rili, 1, dateTv, CommonUtil.dp2px(mContext, 8.0F));
            helper.setText(R.id.mock_list_item_date_tv, CommonUtil.formatTime(startTime, "yyyy.MM.dd HH:mm:ss") + " 开始考试");
            helper.setText(R.id.mock_list_item_tips_tv, "尚未开始，请准时参加");
            helper.setGone(R.id.mock_list_item_tips_tv, true);
            helper.setText(R.id.mock_list_item_state_tv, "未开始");
            helper.getView(R.id.mock_list_item_state_tv).setBackgroundResource(R.drawable.common_radius_4dp_dcdcdc_shape);
        } else {
            //已开始
            if (item.getReleaseStatus() == 0) {
                // Release status 0 means the exam is open and results are not out; the tips line
                // is hidden here and shown again only in the case with no attempt and slots left.
                helper.setGone(R.id.mock_list_item_tips_tv, false);
                TextView dateTv = helper.getView(R.id.mock_list_item_date_tv);
                // The calendar icon is a default; cases that show review or practice-only text
                // swap it for the ranking icon.
                CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_rili, 1, dateTv, CommonUtil.dp2px(mContext, 8.0F));
                if (isMockTest) {
                    int answerCount = item.getAnswerCount();
                    // With at least one attempt, the correction status chooses the date line and
                    // button. A status outside -1 to 2 matches no case and sets neither of them.
                    if (answerCount > 0) {
                        helper.setGone(R.id.mock_list_item_answer_time_tv, true);
                        int correctStatus = item.getCorrectStatus();//批阅状态（-1：未参与批阅；0：待批阅；1：批阅中；2：已出分）
                        helper.setText(R.id.mock_list_item_answer_time_tv, "已作答" + answerCount + "次");
                        switch (correctStatus) {
                            // -1: the attempt was not entered for review, so the row only offers
                            // practice, with a blue button.
                            case -1:
                                CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_paiming, 1, dateTv, CommonUtil.dp2px(mContext, 8.0F));
                                helper.setText(R.id.mock_list_item_date_tv, "未参与批阅，仅支持练习");
                                helper.setText(R.id.mock_list_item_state_tv, "开始练习");
                                helper.getView(R.id.mock_list_item_state_tv).setBackgroundResource(R.drawable.common_radius_4dp_2f6aff_shape);
                                break;
                            // 0 and 1 both show an orange status line and a grey submitted button;
                            // they differ only in the label.
                            case 0:
                                CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_rili, 1, dateTv, CommonUtil.dp2px(mContext, 8.0F));
                                helper.setText(R.id.mock_list_item_date_tv, "待批阅");
                                //设置时间颜色
                                dateTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff933d));
                                helper.setText(R.id.mock_list_item_state_tv, "已交卷");
                                helper.getView(R.id.mock_list_item_state_tv).setBackgroundResource(R.drawable.common_radius_4dp_dcdcdc_shape);
                                break;
                            case 1:
                                CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_rili, 1, dateTv, CommonUtil.dp2px(mContext, 8.0F));
                                helper.setText(R.id.mock_list_item_date_tv, "批阅中");
                                dateTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff933d));
                                helper.setText(R.id.mock_list_item_state_tv, "已交卷");
                                helper.getView(R.id.mock_list_item_state_tv).setBackgroundResource(R.drawable.common_radius_4dp_dcdcdc_shape);
                                break;
                            case 2:
                                //先拼接，后面分颜色
                                String content = "您的模考成绩：" + item.getUserScore() + "分";
                                // 2: the score is out. The prefix 您的模考成绩： is 7 characters, so the
                                // orange span starts at index 7 and covers the score digits; for a
                                // score of 85 it spans indices 7 up to 9 of 您的模考成绩：85分.
                                String scores = String.valueOf(item.getUserScore());
                                SpannableStringBuilder time = SpanTextBuilder.of(content, mContext)
                                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_ff933d))
                                        .start(7)
                                        .end(7 + scores.length())
                                        .build();
                                CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_paiming, 1, dateTv, CommonUtil.dp2px(mContext, 8.0F));
                                dateTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_a0a0a0));
                                dateTv.setText(time);
                                helper.setText(R.id.mock_list_item_state_tv, "开始练习");
                                helper.getView(R.id.mock_list_item_state_tv).setBackgroundResource(R.drawable.common_radius_4dp_2f6aff_shape);
                                break;
                        }
                    } else {
                        //未作答
                        helper.setGone(R.id.mock_list_item_answer_time_tv, false);
                        //根据名额数判断状态
                        int remainingNum = item.getRemainingNum();//名额数
                        // With no attempt, any remaining review slot makes this a real exam with
                        // an orange button and the slot count shown; zero or fewer slots leaves
                        // practice only.
                        if (remainingNum > 0) {
                            helper.setText(R.id.mock_list_item_tips_tv, "仅在名额内交卷参与批阅和排名，请尽快作答提交");
                            helper.setGone(R.id.mock_list_item_tips_tv, true);
                            //可批阅（名额内）
                            helper.setText(R.id.mock_list_item_date_tv, "可批阅名额剩余" + remainingNum);
                            CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_rili, 1, dateTv, CommonUtil.dp2px(mContext, 8.0F));

                            helper.setText(R.id.mock_list_item_state_tv, "开始考试");
                            helper.getView(R.id.mock_list_item_state_tv).setBackgroundResource(R.drawable.common_radius_4dp_ff933d_shape);
                        } else {
                            //无批阅名额（名额外）
                            helper.setGone(R.id.mock_list_item_tips_tv, false);
                            helper.setText(R.id.mock_list_item_date_tv, "无批阅名额，仅支持练习");
                            CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_paiming, 1, dateTv, CommonUtil.dp2px(mContext, 8.0F));

                            helper.setText(R.id.mock_list_item_state_tv, "开始练习");
                            helper.getView(R.id.mock_list_item_state_tv).setBackgroundResource(R.drawable.common_radius_4dp_2f6aff_shape);
                        }
                    }
                } else {
                    //设置日期内容
                    helper.setText(R.id.mock_list_item_date_tv, CommonUtil.formatTime(startTime, "yyyy.MM.dd HH:mm:ss") + " 开始考试");
                    // Practice-only exams under release status 0 show the start time and a blue
                    // practice button; the attempt counter appears only after at least one
                    // attempt.
                    CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_rili, 1, dateTv, CommonUtil.dp2px(mContext, 8.0F));

                    helper.setText(R.id.mock_list_item_state_tv, "开始练习");
                    helper.getView(R.id.mock_list_item_state_tv).setBackgroundResource(R.drawable.common_radius_4dp_2f6aff_shape);

                    if (item.getAnswerCount() > 0) {
                        helper.setText(R.id.mock_list_item_answer_time_tv, "已作答" + item.getAnswerCount() + "次");
                        helper.setGone(R.id.mock_list_item_answer_time_tv, true);
                    } else {
                        helper.setGone(R.id.mock_list_item_answer_time_tv, false);
                        helper.setGone(R.id.mock_list_item_tips_tv, false);
                    }
                }

            } else if (item.getReleaseStatus() == 1) {
                //隐藏提示
                helper.setGone(R.id.mock_list_item_tips_tv, false);

                // Release status 1 means results are published, so the rank button is shown and
                // gets its own child-click registration next to the state button.
                helper.setGone(R.id.mock_list_item_check_rank_tv, true);
                helper.addOnClickListener(R.id.mock_list_item_check_rank_tv);
                helper.setText(R.id.mock_list_item_state_tv, "开始练习");
                TextView stateTv = helper.getView(R.id.mock_list_item_state_tv);
                // The state button is enabled explicitly here; no other branch touches its enabled
                // flag.
                stateTv.setEnabled(true);
                stateTv.setBackgroundResource(R.drawable.common_radius_4dp_2f6aff_shape);
                int answerCount = item.getAnswerCount();
                if (answerCount > 0) {
                    int userScore = item.getUserScore();
                    TextView dateTv = helper.getView(R.id.mock_list_item_date_tv);
                    // A non-negative score is shown with the same 7-character prefix span as
                    // above; a negative score is treated as not entered for review.
                    if (userScore >= 0) {
                        //先拼接，后面分颜色
                        String content = "您的模考成绩：" + item.getUserScore() + "分";
                        String scores = String.valueOf(item.getUserScore());
                        SpannableStringBuilder time = SpanTextBuilder.of(content, mContext)
                                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_ff933d))
                                .start(7)
                                .end(7 + scores.length())
                                .build();
                        CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_paiming, 1, dateTv, CommonUtil.dp2px(mContext, 8.0F));
                        dateTv.setText(time);
                    } else {
                        CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_paiming, 1, dateTv, CommonUtil.dp2px(mContext, 8.0F));
                        dateTv.setText("未参与批阅，仅支持练习");
                    }
                    helper.setGone(R.id.mock_list_item_answer_time_tv, true);
                    helper.setText(R.id.mock_list_item_answer_time_tv, "已作答" + answerCount + "次");
                } else {
                    // With no attempt the exam can still be practised, so the row shows only the
                    // practice-only text and the ranking icon.
                    helper.setGone(R.id.mock_list_item_answer_time_tv, false);
                    TextView dateTv = helper.getView(R.id.mock_list_item_date_tv);
                    dateTv.setText("未参与批阅，仅支持练习");
                    CommonUtil.setDrawableByRes(mContext, R.mipmap.mokao_icon_paiming, 1, dateTv, CommonUtil.dp2px(mContext, 8.0F));
                }
            }
        }
        // The footer is built for every row whatever branch ran above, with only the total score
        // coloured orange.
        String content = item.getDuration()+"分钟"+" 共"+item.getQuestionNumber()+"道题"+" 总分"+item.getScore()+"分";
        String mHint = item.getDuration()+"分钟"+" 共"+item.getQuestionNumber()+"道题"+" 总分";
        // mHint is content without the score and the trailing 分, so its length is the index where
        // the score starts. For 120 minutes, 100 questions and a score of 150, content is 120分钟
        // 共100道题 总分150分, mHint has length 15, and indices 15 up to 18 are coloured.
        SpannableStringBuilder sb = SpanTextBuilder.of(content, mContext)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_ff933d))
                .start(mHint.length())
                .end(mHint.length()+ String.valueOf(item.getScore()).length())
                .build();
        helper.setText(R.id.mock_list_item_desc_tv, sb);
    }
}

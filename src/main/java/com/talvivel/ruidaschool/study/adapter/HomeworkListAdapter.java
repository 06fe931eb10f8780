/*
 * Binds each homework entry into a list row: subject, date, question count, full score, title,
 * type label, icon and the action button. The score view shows the user's score, an
 * awaiting-review label, or nothing, depending on the user score and whether a score record
 * exists. The action button text depends on the answer type, an existing score record and a cached
 * answer. Clicks on the check, explain and do views are registered as child clicks for the host to
 * handle.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.study.model.entity.HomeworkListInfo;

public class HomeworkListAdapter extends BaseQuickAdapter<HomeworkListInfo.Homework, BaseViewHolder> {

    public HomeworkListAdapter(int res) {
        super(res);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkListInfo.Homework item) {
        helper.setText(R.id.fragment_homework_content_type_tv,item.getSubjectName());
        helper.setText(R.id.fragment_homework_time_tv, item.getZuoyeDate());
        helper.setText(R.id.fragment_homework_content_number_tv, "共" + item.getQuestionNum() + "道题");
        helper.setText(R.id.fragment_homework_content_full_score_tv,"满分" + item.getQuestionScore() + "分");
        // A userScore of -1 marks a submission awaiting review, and any other non-null value is a
        // real score, so 85 shows 85分. In this adapter library, setGone with true makes the view
        // visible.
        if (item.getUserScore() != null && item.getUserScore().intValue() != -1) {
            helper.setGone(R.id.fragment_homework_content_real_score_tv, true);
            helper.setText(R.id.fragment_homework_content_real_score_tv, item.getUserScore() + "分");
        } else {
            // On this branch userScore is null or -1. With a score record, -1 shows 待批阅 (awaiting
            // review) and null hides the view; with no record the view is hidden, so userScore -1
            // with a null paperScoreID stays hidden. Every path sets visibility, so a recycled row
            // keeps none from a previous item.
            if (item.getPaperScoreID() != null){
                if (item.getUserScore() != null && item.getUserScore().intValue() == -1){
                    helper.setText(R.id.fragment_homework_content_real_score_tv, "待批阅");
                    helper.setGone(R.id.fragment_homework_content_real_score_tv, true);
                }else if (item.getUserScore() == null){
                    helper.setGone(R.id.fragment_homework_content_real_score_tv, false);
                }
            } else {
                helper.setGone(R.id.fragment_homework_content_real_score_tv, false);
            }
        }
        helper.setText(R.id.fragment_homework_title_tv, item.getName());
        Integer type = item.getType();
        // 处理主观题，客观题标签的显示
        TextView textView = helper.getView(R.id.fragment_homework_title_tv);
        // A null type, or any value other than 1, gets the objective label.
        if (type != null && type.intValue() == 1) {
            CommonUtil.setDrawableByRes(textView.getContext(), R.mipmap.zuoye_label_zhuguan, 1, textView, CommonUtil.dp2px(textView.getContext(), 8.0F));
        } else {
            CommonUtil.setDrawableByRes(textView.getContext(), R.mipmap.zuoye_label_keguan, 1, textView, CommonUtil.dp2px(textView.getContext(), 8.0F));
        }
        // The check view is shown only when listStauts is exactly true; null or false hides it.
        if (item.getListStauts() != null && item.getListStauts() == true) {
            helper.getView(R.id.fragment_homework_check_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.fragment_homework_check_tv).setVisibility(View.GONE);
        }
        // The cache check runs last, so a saved in-progress answer overrides both texts with 继续作答
        // (continue). For example, an item with a score record and a cache shows 继续作答, not 重新作答.
        // Any answer type other than "1", including null, shows 作业练习.
        if (item.getAnswerType() != null && item.getAnswerType().equals("1")) {
            if (item.getPaperScoreID() != null) {
                helper.setText(R.id.fragment_homework_do_tv, "重新作答");
            } else {
                helper.setText(R.id.fragment_homework_do_tv, "开始作答");
            }
            if (item.getCacheBean() != null) {
                helper.setText(R.id.fragment_homework_do_tv, "继续作答");
            }
        } else {
            helper.setText(R.id.fragment_homework_do_tv, "作业练习");
        }
        ImageView imageView = helper.getView(R.id.fragment_homework_icon_type_iv);
        GlideUtil.loadImage(mContext, imageView, item.getIconUrl(), R.mipmap.zuoye_icon_lilunfa);
        // The three views are registered as child clicks and delivered through the adapter's item
        // child click listener, which tells them apart by view id.
        helper.addOnClickListener(R.id.fragment_homework_check_tv);
        helper.addOnClickListener(R.id.fragment_homework_explain_tv);
        helper.addOnClickListener(R.id.fragment_homework_do_tv);
    }
}

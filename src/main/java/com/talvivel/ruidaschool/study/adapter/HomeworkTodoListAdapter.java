/*
 * Binds one homework summary row: subject, date, question count, full score, title with a
 * subjective or objective label, subject icon, and the score and action-button states, while
 * clicks on the view, explain and do buttons go to the list's child-click handling.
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

public class HomeworkTodoListAdapter extends BaseQuickAdapter<HomeworkListInfo.Homework, BaseViewHolder> {

    public HomeworkTodoListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkListInfo.Homework item) {
        helper.setText(R.id.fragment_homework_content_type_tv, item.getSubjectName());//作业类型
        helper.setText(R.id.fragment_homework_time_tv, item.getZuoyeDate());//作业日期
        helper.setText(R.id.fragment_homework_content_number_tv, "共" + item.getQuestionNum() + "道题");//作业题数
        helper.setText(R.id.fragment_homework_content_full_score_tv, "满分" + item.getQuestionScore() + "分");//作业总分数
        //是否有用户得分
        if (item.getUserScore() == null || item.getUserScore() == -1) {

            // Score label cases traced: score 85 shows "85分"; -1 with a paper score ID shows the
            // pending-review text; null or -1 without a paper score ID, or null with one, hide the
            // label. Passing false to setGone hides the view.
            if (item.getPaperScoreID() == null) {//试卷ID为null表示没有试卷得分，不显示
                helper.setGone(R.id.fragment_homework_content_real_score_tv, false);
            } else {//有试卷ID
                //userScore为-1时显示待批阅
                if (item.getUserScore() != null && item.getUserScore() == -1) {
                    helper.setText(R.id.fragment_homework_content_real_score_tv, "待批阅");
                    helper.setGone(R.id.fragment_homework_content_real_score_tv, true);
                } else if (item.getUserScore() == null) {//userScore为null时不显示得分
                    helper.setGone(R.id.fragment_homework_content_real_score_tv, false);
                }

            }
        } else {//userScore有且不为-1时显示得分
            helper.setGone(R.id.fragment_homework_content_real_score_tv, true);
            helper.setText(R.id.fragment_homework_content_real_score_tv, item.getUserScore() + "分");
        }
        helper.setText(R.id.fragment_homework_title_tv, item.getName());//作业标题
        //主观与客观标记
        Integer type = item.getType();
        TextView tvTitle = helper.getView(R.id.fragment_homework_title_tv);
        // Only type 1 gets the subjective label; null and any other value get the objective one.
        if (type == null || type != 1) {//客观题
            CommonUtil.setDrawableByRes(tvTitle.getContext(),R.mipmap.zuoye_label_keguan,
                    1,tvTitle,CommonUtil.dp2px(tvTitle.getContext(),8.0F));
        } else {
            CommonUtil.setDrawableByRes(tvTitle.getContext(),R.mipmap.zuoye_label_zhuguan,
                    1,tvTitle,CommonUtil.dp2px(tvTitle.getContext(),8.0F));
        }
        //根据listStauts显示查看按钮
        if (item.getListStauts() != null && item.getListStauts()) {
            // The view button appears only when the list status is true; null counts as false.
            helper.getView(R.id.fragment_homework_check_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.fragment_homework_check_tv).setVisibility(View.GONE);
        }
        //根据answerType显示不同按钮文字，1为正常作答，其他为作业练习
        if (item.getAnswerType() != null && item.getAnswerType().equals("1")) {
            // 有paperScoreID时显示“重新作答”
            if (item.getPaperScoreID() != null) {
                // For answer type "1", the button reads redo when a paper score exists and start
                // otherwise, and a cached draft then overrides either with continue, so the draft
                // check must stay last.
                helper.setText(R.id.fragment_homework_do_tv, "重新作答");
            } else {
                helper.setText(R.id.fragment_homework_do_tv, "开始作答");
            }
            if (item.getCacheBean() != null) {//有草稿缓存时显示“继续作答”
                helper.setText(R.id.fragment_homework_do_tv, "继续作答");
            }

        } else {
            // Any answer type other than "1", including null, shows the practice text regardless
            // of score or draft.
            helper.setText(R.id.fragment_homework_do_tv, "作业练习");
        }
        ImageView ivType = helper.getView(R.id.fragment_homework_icon_type_iv);
        GlideUtil.loadCenterCropImage(mContext, ivType, item.getIconUrl(), R.mipmap.zuoye_icon_lilunfa);
        //注册按钮点击事件
        helper.addOnClickListener(R.id.fragment_homework_check_tv);
        helper.addOnClickListener(R.id.fragment_homework_explain_tv);
        helper.addOnClickListener(R.id.fragment_homework_do_tv);
    }

}

/*
 * Binds a list of mock-exam entries into cards. Each card's look and button action depend on the
 * entry's integer status: 1 not started, 2 running, 3 ended, 4 already taken. setData replaces the
 * list; onBindViewHolder fills the texts, sets the visibility of the status image, rules block,
 * time line, score line and report link for that status, and then installs click handlers that
 * branch on the same status value read at bind time. Each card holds a nested list, driven by
 * ExamRulesAdapter, with one line per exam part built from its type, question count and
 * per-question score. Starting an exam calls the optional item listener, then the quiz launcher,
 * then writes the paper type to the shared quiz session.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.activity.MockExamRankActivity;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.mode.entity.MyMockExamListData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come straight from the data list; when no list has been set, the adapter reports zero
 * items.
 */
public class ObjectiveMockExamAdapter extends RecyclerView.Adapter<ObjectiveMockExamAdapter.ObNoteHolder> {

    /**
     * Receives the adapter position of a row whose exam is being started. Only statuses 2 and 3
     * call it; taps on statuses 1 and 4 never do.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Optional. When it is null, starting an exam skips the callback but still launches the quiz.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * The caller's list is stored by reference, so later changes to that list appear only after
     * another setData call.
     */
    private List<MyMockExamListData.Result> data;


    /**
     * Replaces the whole list and redraws every row; no per-item change events are sent.
     */
    public void setData(List<MyMockExamListData.Result> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public ObNoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the card's layout attributes are kept and
        // the RecyclerView attaches the view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_activity_my_mock_exam_item_layout, parent, false);
        return new ObNoteHolder(inflate);

    }

    @Override
    public void onBindViewHolder(@NonNull ObNoteHolder holder, int position) {

        MyMockExamListData.Result d = data.get(position);

        if (d != null) {
            List<MyMockExamListData.Result.PartList> partList = d.getPartList();
            if (partList != null) {
                // A new LayoutManager and rules adapter are set on each bind, because this card
                // may be recycled from a row showing another exam.
                holder.rvRules.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
                ExamRulesAdapter examRulesAdapter = new ExamRulesAdapter();
                holder.rvRules.setAdapter(examRulesAdapter);
                // The parts are copied into a new list, which the nested adapter then holds as its
                // own.
                examRulesAdapter.setNotifyData(new ArrayList<>(partList));
            }
            holder.tvTitle.setText(d.getPaperViewName());

            // Example: a 120-minute limit with 100 questions gives 考试时间：120分钟，100道题.
            holder.tvExamTime.setText(StringBuilderUtil.getBuilder().appendStr("考试时间：").appendInt(d.getContestTimeLimit()).
                    appendStr("分钟，").appendInt(d.getQuesNum()).appendStr("道题").build());

            holder.tvFullScore.setText(StringBuilderUtil.getBuilder().appendStr("试卷满分：").appendStr(d.getTotalScore()).appendStr("分").build());

            Integer status = d.getStatus();

            // The status is unboxed once, so the switch below and the button lambda share one
            // effectively final value fixed at bind time.
            int code = status;

            // Captured for the report-link handler. The link is shown only for status 4 with a
            // non-empty ID.
            String reportID = d.getReportID();

            // Each case sets the visibility of all five status-dependent views, because a card may
            // be recycled from a row with a different status. A status outside 1 to 4 changes none
            // of them.
            switch (code) {

                case 1:
                    //1未开始，等待
                    holder.ivStatus.setVisibility(View.VISIBLE);
                    holder.llExamRules.setVisibility(View.VISIBLE);
                    holder.tvTime.setVisibility(View.VISIBLE);
                    holder.tvScore.setVisibility(View.GONE);
                    holder.tvH5.setVisibility(View.GONE);
                    holder.ivStatus.setImageResource(R.mipmap.tiku_wodemokao_bg_weikaishi);
                    holder.tvButton.setBackgroundResource(R.drawable.common_radius_4dp_a0bcff_shape);
                    // The button is never disabled here, so a tap still reaches the handler, which
                    // only shows the not-started toast.
                    holder.tvButton.setText("尚未开始，请准时参加");

                    holder.tvTime.setText(StringBuilderUtil.getBuilder().appendStr(d.getContestStartTime()).appendStr("开始").build());

                    break;

                case 2:
                    //2 进行中
                    holder.tvScore.setVisibility(View.GONE);
                    holder.ivStatus.setVisibility(View.VISIBLE);
                    holder.llExamRules.setVisibility(View.VISIBLE);
                    holder.tvTime.setVisibility(View.VISIBLE);
                    holder.ivStatus.setImageResource(R.mipmap.tiku_wodemokao_bg_jinxingzhong);
                    holder.tvButton.setBackgroundResource(R.drawable.common_radius_4dp_blue_shape);
                    holder.tvButton.setText("开始考试");
                    holder.tvH5.setVisibility(View.GONE);
                    holder.tvButton.setEnabled(true);
                    // A running exam shows its end time, where a not-started exam shows its start
                    // time.
                    holder.tvTime.setText(StringBuilderUtil.getBuilder().appendStr(d.getContestEndTime()).appendStr("结束").build());
                    break;

                case 3:
                    //3 已结束
                    holder.ivStatus.setVisibility(View.VISIBLE);
                    holder.llExamRules.setVisibility(View.VISIBLE);
                    holder.tvTime.setVisibility(View.VISIBLE);
                    holder.tvScore.setVisibility(View.GONE);
                    holder.tvH5.setVisibility(View.GONE);

                    holder.ivStatus.setImageResource(R.mipmap.tiku_wodemokao_bg_yijiesu);
                    holder.tvButton.setBackgroundResource(R.drawable.common_radius_4dp_blue_shape);
                    holder.tvButton.setText("开始考试");
                    holder.tvButton.setEnabled(true);
                    // An ended exam can still be taken. The time line becomes a fixed notice that
                    // answers no longer count toward the ranking.
                    holder.tvTime.setText("您仍可作答，但不参与排名");
                    break;

                case 4:
                    //4 已参加
                    holder.tvScore.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the status image's space in the layout, unlike the GONE used
                    // for the rules block and time line.
                    holder.ivStatus.setVisibility(View.INVISIBLE);
                    holder.llExamRules.setVisibility(View.GONE);
                    holder.tvTime.setVisibility(View.GONE);
                    // The colour span skips the five-character label and ends one character past
                    // the score, which takes in the trailing unit. Example: score "85" gives
                    // 试卷得分：85分, with start 5 and end 8 on eight characters.
                    holder.tvScore.setText(SpanTextBuilder.of(StringBuilderUtil.getBuilder().appendStr("试卷得分：").appendStr(d.getPaperScore()).appendStr("分").build(),
                            holder.tvFullScore.getContext()).setForegroundColor(holder.tvFullScore.getContext().getResources().getColor(R.color.color_ff933d))
                            .setStart(5).setEnd(6 + d.getPaperScore().length()).build());

                    holder.tvButton.setText("查看成绩榜单");
                    holder.tvButton.setBackgroundResource(R.drawable.common_radius_4dp_ff933d_shape);

                    // The report link appears only when the entry has a report ID.
                    if (!TextUtils.isEmpty(reportID)) {
                        holder.tvH5.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvH5.setVisibility(View.GONE);
                    }
                    break;

            }

            // Installed on every bind whatever the status, but it can only be tapped while the
            // link is visible. It opens the exam report for the captured report ID in the in-app
            // web view, titled 考试报告.
            holder.tvH5.setOnClickListener(view -> {
                CommonWebViewActivity.start(holder.itemView.getContext(), "https://www.edu-portal.example/acthtml/appH5/ExamReport.html?reportID=" + reportID, "考试报告", false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });


            // Replaced on every bind, so the captured code, position and entry always match the
            // row last bound to this card.
            holder.tvButton.setOnClickListener(view -> {
                switch (code) {

                    case 1:
                        //1未开始，等待
                        ToastUtil.showToast(holder.itemView.getContext(), "模考时间未开始");
                        break;

                    // Status 3 falls through into status 2, so both notify the listener first and
                    // then start the timed quiz.
                    case 3:
                        //3 已结束
                    case 2:
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onClick(position);
                        }
                        //2 进行中
                        QuizHelper.startObjectQuizWithTimer(view.getContext(), 16, d.getPaperViewName(), String.valueOf(d.getPaperViewID()), d.getContestTimeLimit());
                        // Runs right after the launch call and marks the shared quiz session's
                        // parameters with the mock-exam paper type.
                        QuizSession.getInstance().getDoQuestionParameter().setPaperType("模考试卷");

                        break;

                    case 4:
                        //4 已参加
                        MockExamRankActivity.start(view.getContext(), d.getPaperViewName(), String.valueOf(d.getPaperViewID()));
                        break;

                }
                // Tracking runs after every tap, including taps on statuses that match no case.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data != null ? data.size() : 0;
    }


    /**
     * Looks up each view once per inflated card, so binding never searches the view tree.
     */
    public static class ObNoteHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle; //考试标题
        private final TextView tvTime;  //时间提示
        private final TextView tvScore; //考试结束显示得到的分数
        private final TextView tvExamTime; //考试时间
        private final TextView tvFullScore; //完整分数
        private final TextView tvButton; //操作按钮
        private final TextView tvH5; //H5报告
        private final ImageView ivStatus; //考试状态
        private final LinearLayout llExamRules; //考试规则布局
        private final RecyclerView rvRules; //考试规则

        public ObNoteHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.objective_my_mock_exam_adapter_exam_time_tv);
            tvExamTime = itemView.findViewById(R.id.objective_exam_hint_layout_top_exam_time_tv);
            tvTitle = itemView.findViewById(R.id.objective_my_mock_exam_adapter_exam_title_tv);
            tvScore = itemView.findViewById(R.id.objective_my_mock_exam_adapter_my_score_tv);
            tvFullScore = itemView.findViewById(R.id.objective_exam_hint_layout_top_exam_full_score_tv);
            tvButton = itemView.findViewById(R.id.objective_my_mock_exam_adapter_button_tv);
            tvH5 = itemView.findViewById(R.id.objective_my_mock_exam_adapter_h5_tv);
            ivStatus = itemView.findViewById(R.id.objective_my_mock_exam_adapter_exam_status_iv);
            llExamRules = itemView.findViewById(R.id.objective_my_mock_exam_adapter_exam_rules_ll);
            rvRules = itemView.findViewById(R.id.objective_my_mock_exam_adapter_exam_rules_rv);
        }
    }

    public static class ExamRulesVH extends RecyclerView.ViewHolder {
        private final TextView tvRules;

        public ExamRulesVH(@NonNull View itemView) {
            super(itemView);
            tvRules = itemView.findViewById(R.id.objective_mock_exam_rules_tv);
        }
    }

    /**
     * Lists the parts of one exam, one row per part. Part types 1, 2 and 8 map to labels; any
     * other type gets no label.
     */
    public static class ExamRulesAdapter extends RecyclerView.Adapter<ExamRulesVH> {

        /*
         * 单选 ： 1
         * 不定选 ： 8
         * 多选 ： 2
         * */

        List<MyMockExamListData.Result.PartList> partList;

        /**
         * Stores the given list directly; the outer adapter passes it a fresh copy on each bind.
         */
        public void setNotifyData(List<MyMockExamListData.Result.PartList> partList) {
            this.partList = partList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ExamRulesVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row root's layout attributes are dropped and the
            // list's LayoutManager supplies default layout params.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_mock_exam_activity_item_exam_rules_item_layout, null);
            return new ExamRulesVH(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ExamRulesVH holder, int position) {

            if (partList != null) {
                MyMockExamListData.Result.PartList partListBean = partList.get(position);

                if (partListBean != null) {
                    int partType = partListBean.getPartType();
                    String xz = "";
                    // Only types 1, 2 and 8 set a label. Any other non-zero type still prints the
                    // count and score, just without a label.
                    switch (partType) {
                        case 1:
                            xz = "单选";
                            break;

                        case 2:
                            xz = "多选";
                            break;

                        case 8:
                            xz = "不定选项";
                            break;
                    }

                    // Type 0 shows only the bare label, with no count or score. Example: type 1
                    // with 10 questions at "2" points gives 单选10道，每道题2分.
                    if (partType == 0) {
                        holder.tvRules.setText(xz);
                    } else
                        holder.tvRules.setText(StringBuilderUtil.getBuilder()
                                .appendStr(xz).appendInt(partListBean.getPartQuesNum()).
                                appendStr("道，每道题").appendStr(partListBean.getPartQuesScore()).
                                appendStr("分").build());
                }
            }
        }

        @Override
        public int getItemCount() {
            // With no parts set, the nested list is empty.
            return partList == null ? 0 : partList.size();
        }
    }

}

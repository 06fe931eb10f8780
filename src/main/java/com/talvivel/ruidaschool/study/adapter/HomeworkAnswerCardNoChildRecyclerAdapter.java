/*
 * Binds a grid of numbered answer-card cells, one per question, with each cell's text colour and
 * background picked from three things: whether the question was answered, its shape (typeID "1" is
 * round, anything else square) and the global night-mode flag. Data arrives only through
 * setRecyclerNotifyData, which stores the list and the mode and redraws every cell; until then the
 * item count is zero. In mode 0 a cell only shows answered or unanswered. In any other mode the
 * user's answer is compared with the stored answer, showing blue for right and red for wrong.
 * Tapping a cell posts a jump position on the EventBus and finishes the host activity when it is
 * the answer sheet or the report screen.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.mode.entity.AnswerCardJumpPosition;
import com.talvivel.ruidaschool.study.activity.HomeworkAnswerReportActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkAnswerSheetActivity;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * Function:答题卡结果的Adapter
 */
public class HomeworkAnswerCardNoChildRecyclerAdapter extends RecyclerView.Adapter<HomeworkAnswerCardNoChildRecyclerAdapter.AnswerCardNoChildQuestionViewHolder> {
    /**
     * Questions shown one cell per entry, in list order; it stays null until setRecyclerNotifyData
     * runs, and getItemCount treats null as an empty list.
     */
    private ArrayList<HomeworkQuestionInfo> questionList;
    /**
     * 题类型的类型
     */
    private int questionModelType;

    /**
     * Every cell inflates the same layout, so viewType is ignored.
     */
    @Override
    public AnswerCardNoChildQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_case_analysisi_item_recycler_item_layout, parent, false);
        return new AnswerCardNoChildQuestionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AnswerCardNoChildQuestionViewHolder holder, int position) {
        // A null entry skips all binding, so a recycled cell keeps the colours, number and click
        // listener it showed before.
        final HomeworkQuestionInfo questionInfo = questionList.get(position);
        if (questionInfo != null) {
            //是否标记显示，0为没标记，1为标记
            if (questionInfo.getIsMark() == 1) {
                // The mark icon shows only when getIsMark() is exactly 1; 0 or any other value
                // hides it.
                holder.ivMark.setVisibility(View.VISIBLE);
            } else {
                holder.ivMark.setVisibility(View.GONE);
            }
            // Mode 0 checks only whether a question was answered, while any other mode also grades
            // the answer. For example, a user answer "B" against the answer "A" is blue in mode 0
            // and red in mode 1.
            if (questionModelType == 0) {
                // Here both an empty or null answer and the literal text "null" count as
                // unanswered, so a stored "null" draws the grey unanswered cell.
                if (TextUtils.isEmpty(questionInfo.getUserAnswer()) || TextUtils.equals(questionInfo.getUserAnswer(), "null")) {
                    //未答
                    if (TextUtils.equals("1", questionInfo.getTypeID())) {
                        //圆的未答
                        if (QuestionPageExtra.getNightMode()) {
                            // Night mode is read from QuestionPageExtra on every bind, so cells
                            // only switch palette when they are bound again, for example after
                            // setRecyclerNotifyData.
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_505050));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_weida_heiye));
                        } else {
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_weida));
                        }
                    } else {
                        //方的未答
                        if (QuestionPageExtra.getNightMode()) {
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_505050));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_weida_heiye));
                        } else {
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_weida));
                        }
                    }
                } else {
                    // A typeID of "1" picks the round backgrounds; any other typeID, null
                    // included, picks the square ones.
                    if (TextUtils.equals("1", questionInfo.getTypeID())) {
                        //已答圆
                        if (QuestionPageExtra.getNightMode()) {
                            // In mode 0 every answered cell gets the same blue resources that
                            // graded mode uses for a correct answer, whether or not the answer is
                            // correct.
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2554CB));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_dui_heiye));
                        } else {
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_dui));
                        }
                    } else {
                        //已答方
                        if (QuestionPageExtra.getNightMode()) {
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2554CB));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_dui_heiye));
                        } else {
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_dui));
                        }
                    }
                }
            } else {
                // Graded mode tests the shape first and the answer state second, the reverse of
                // the mode 0 branch, but it uses the same resource pairs for each outcome.
                if (TextUtils.equals("1", questionInfo.getTypeID())) {
                    //圆
                    if (TextUtils.isEmpty(questionInfo.getUserAnswer())) {
                        //未答
                        if (QuestionPageExtra.getNightMode()) {
                            // Only an empty or null answer counts as unanswered in this branch.
                            // The text "null" is graded like any other answer, so with an answer
                            // of "A" it draws the red cell.
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_505050));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_weida_heiye));
                        } else {
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_weida));
                        }
                    } else {
                        // TextUtils.equals compares whole strings exactly and with case. For
                        // example, "AB" against "BA" and "a" against "A" are both drawn as wrong,
                        // and a non-empty user answer against a null answer is wrong too.
                        if (TextUtils.equals(questionInfo.getUserAnswer(), questionInfo.getAnswer())) {
                            //答对展示蓝色
                            if (QuestionPageExtra.getNightMode()) {
                                holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2554CB));
                                holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_dui_heiye));
                            } else {
                                holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
                                holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_dui));
                            }
                        } else {
                            //答错展示红色
                            if (QuestionPageExtra.getNightMode()) {
                                holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_CF2D2D));
                                holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_cuo_heiye));
                            } else {
                                holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FF4646));
                                holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_cuo));
                            }
                        }
                    }
                } else {
                    //方
                    if (TextUtils.isEmpty(questionInfo.getUserAnswer())) {
                        //未答
                        if (QuestionPageExtra.getNightMode()) {
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_505050));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_weida_heiye));
                        } else {
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_weida));
                        }
                    } else {
                        // Same exact string comparison as the round branch, so multi-letter
                        // answers must match character for character to be shown as correct.
                        if (TextUtils.equals(questionInfo.getUserAnswer(), questionInfo.getAnswer())) {
                            //答对展示蓝色
                            if (QuestionPageExtra.getNightMode()) {
                                holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2554CB));
                                holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_dui_heiye));
                            } else {
                                holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
                                holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_dui));
                            }
                        } else {
                            //答错展示红色
                            if (QuestionPageExtra.getNightMode()) {
                                holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_CF2D2D));
                                holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_cuo_heiye));
                            } else {
                                holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FF4646));
                                holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_cuo));
                            }
                        }
                    }
                }
            }
            // The card number is shown as the cell text; the click handler treats it as 1-based.
            holder.tvQuestion.setText(String.valueOf(questionInfo.getAnswerCardNum()));
            // A new listener is set on each bind and replaces the old one, so a recycled cell
            // always jumps to the question it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //题序
                    AnswerCardJumpPosition position = new AnswerCardJumpPosition();
                    // The card number is 1-based and the jump position is 0-based. For example,
                    // card 5 posts group position 4, and the child position is always 0.
                    position.setGroupQuestionPosition(questionInfo.getAnswerCardNum() - 1);
                    position.setChildQuestionPosition(0);
                    position.setQuestionModelType(questionModelType);
                    // The tag string must match the subscriber's tag exactly for the event to be
                    // delivered. The mode goes with the position so the receiver knows which kind
                    // of list the index refers to.
                    EventBus.getDefault().post(position, "answer_card_jump_do_question_position");
                    // The event is posted whatever the host is, but only these two activity types
                    // are finished. In any other context the screen stays open after posting.
                    if (holder.itemView.getContext() instanceof HomeworkAnswerSheetActivity) {
                        ((HomeworkAnswerSheetActivity) holder.itemView.getContext()).finish();
                    }
                    if (holder.itemView.getContext() instanceof HomeworkAnswerReportActivity) {
                        ((HomeworkAnswerReportActivity) holder.itemView.getContext()).finish();
                    }
                    // Reports the click to the Sensors analytics auto-tracker after the jump has
                    // been handled.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero while no list has been set, so nothing is bound before
        // setRecyclerNotifyData.
        return questionList == null ? 0 : questionList.size();
    }


    /**
     * Caches the number text view and the mark icon for each cell so binding avoids repeated
     * lookups.
     */
    public class AnswerCardNoChildQuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestion;
        private ImageView ivMark;

        public AnswerCardNoChildQuestionViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in the inflated cell layout, since binding calls methods on
            // these views without null checks.
            tvQuestion = itemView.findViewById(R.id.case_analysis_recycler_item_is_do_question_tv);
            ivMark = itemView.findViewById(R.id.case_analysis_recycler_item_is_mark_iv);
        }
    }

    /**
     * 设置内层数据
     *
     * @param questionList
     * @param questionModelType
     */
    public void setRecyclerNotifyData(ArrayList<HomeworkQuestionInfo> questionList, int questionModelType) {
        // Keeps the caller's list reference. Later changes the caller makes to that list appear
        // only after another notify.
        this.questionList = questionList;
        this.questionModelType = questionModelType;
        // Redraws every cell, because both the list and the colouring mode may have changed.
        notifyDataSetChanged();
    }
}

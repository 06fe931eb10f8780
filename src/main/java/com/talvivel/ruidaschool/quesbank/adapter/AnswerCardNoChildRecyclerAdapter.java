/*
 * Renders one answer-card grid cell per QuestionInfo. Each cell shows its card number, a mark
 * icon, and a background and text color. The style is chosen from question type, answer state,
 * questionModelType and night mode. The owner supplies the list and mode through
 * setRecyclerNotifyData, which replaces both and rebinds every cell. Tapping a cell posts an
 * AnswerCardJumpPosition on the default EventBus under the tag
 * "answer_card_jump_do_question_position". It then finishes the host if that is an
 * ObjectiveAnswerSheetActivity or ObjectAnswerReportActivity.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.activity.ObjectAnswerReportActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveAnswerSheetActivity;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.mode.entity.AnswerCardJumpPosition;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

@SuppressLint("NotifyDataSetChanged")
public class AnswerCardNoChildRecyclerAdapter extends RecyclerView.Adapter<AnswerCardNoChildRecyclerAdapter.AnswerCardNoChildQuestionViewHolder> {
    /**
     * Holds the caller's list reference as is. A null list means an empty grid, because
     * getItemCount then returns 0 and no cell is bound.
     */
    private ArrayList<QuestionInfo> questionList;
    /**
     * Selects the coloring rule. With 0, any answered question gets the _dui_ style whether or not
     * it is correct. Any other value compares getUserAnswer with getAnswer and picks _dui_ or
     * _cuo_.
     */
    private int questionModelType;

    @NonNull
    @Override
    public AnswerCardNoChildQuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself. The layout must
        // contain both ids looked up in the holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_case_analysisi_item_recycler_item_layout, parent, false);
        return new AnswerCardNoChildQuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerCardNoChildQuestionViewHolder holder, int position) {
        QuestionInfo questionInfo = questionList.get(position);
        // A null entry is skipped: no style, text or click listener is set for it.
        if (questionInfo == null) {
            return;
        }
        //是否标记
        if(questionInfo.isMark() == 1){
            // Only isMark() == 1 shows the icon; any other value hides it. Both branches set
            // visibility, so a recycled holder does not keep an earlier question's icon.
            holder.ivMark.setVisibility(View.VISIBLE);
        }else {
            holder.ivMark.setVisibility(View.GONE);
        }
        // Every non-null path below sets both text color and background, so a recycled cell always
        // gets the current question's look. In mode 0 only answered versus unanswered matters.
        if (questionModelType == 0) {
            // An empty answer and the literal text "null" both count as unanswered. That gives the
            // _weida_ style, with color_a0a0a0, or color_505050 in night mode.
            if (TextUtils.isEmpty(questionInfo.getUserAnswer()) || TextUtils.equals(questionInfo.getUserAnswer(), "null")) {
                // getQuestionType 1 selects the _yuan_ drawables; every other type uses the _fang_
                // ones. Each has a _heiye variant, used when QuestionPageExtra.getNightMode() is
                // true.
                if (1 == questionInfo.getQuestionType()) {
                    if (QuestionPageExtra.getNightMode()) {
                        holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_505050));
                        holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_weida_heiye));
                    } else {
                        holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                        holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_weida));
                    }
                } else {
                    if (QuestionPageExtra.getNightMode()) {
                        holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_505050));
                        holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_weida_heiye));
                    } else {
                        holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                        holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_weida));
                    }
                }
            }else {
                if (1 == questionInfo.getQuestionType()) {
                    if (QuestionPageExtra.getNightMode()) {
                        holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2554CB));
                        holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_dui_heiye));
                    } else {
                        holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
                        holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_dui));
                    }
                }else {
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
            // For any mode other than 0, the branch goes by type first, then answered state, then
            // correctness. For example, type 1 with user answer "A" and answer "AB" gets
            // tiku_datika_bg_yuan_cuo and color_FF4646 in day mode.
            if (1 == questionInfo.getQuestionType()) {
                if (TextUtils.isEmpty(questionInfo.getUserAnswer()) || TextUtils.equals(questionInfo.getUserAnswer(), "null")) {
                    if (QuestionPageExtra.getNightMode()) {
                        holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_505050));
                        holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_weida_heiye));
                    } else {
                        holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                        holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_weida));
                    }
                } else {
                    // TextUtils.equals is an exact, case-sensitive match, so "BA" against "AB"
                    // counts as wrong. Unanswered values were already filtered out above.
                    if (TextUtils.equals(questionInfo.getUserAnswer(), questionInfo.getAnswer())) {
                        //正确
                        if (QuestionPageExtra.getNightMode()) {
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2554CB));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_dui_heiye));
                        } else {
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_yuan_dui));
                        }
                    } else {
                        //错误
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
                // Types other than 1 follow the same three-way rule with the _fang_ drawables.
                if (TextUtils.isEmpty(questionInfo.getUserAnswer()) || TextUtils.equals(questionInfo.getUserAnswer(), "null")) {
                    if (QuestionPageExtra.getNightMode()) {
                        holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_505050));
                        holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_weida_heiye));
                    } else {
                        holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                        holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_weida));
                    }
                } else {
                    if (TextUtils.equals(questionInfo.getUserAnswer(), questionInfo.getAnswer())) {
                        //正确
                        if (QuestionPageExtra.getNightMode()) {
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2554CB));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_dui_heiye));
                        } else {
                            holder.tvQuestion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
                            holder.tvQuestion.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.tiku_datika_bg_fang_dui));
                        }
                    } else {
                        //错误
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
        // The label comes from getAnswerCardNum rather than the adapter position, so numbering
        // follows the data and not the cell's place in this grid.
        holder.tvQuestion.setText(String.valueOf(questionInfo.getAnswerCardNum()));
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击调转
                AnswerCardJumpPosition answerCardJumpPosition = new AnswerCardJumpPosition();
                // The jump target is zero-based, so card number 7 becomes group position 6. Child
                // position is fixed at 0 for every cell of this adapter.
                answerCardJumpPosition.setGroupQuestionPosition(questionInfo.getAnswerCardNum() - 1);
                answerCardJumpPosition.setChildQuestionPosition(0);
                answerCardJumpPosition.setQuestionModelType(questionModelType);
                // Posted before the host is finished. A subscriber must register for this exact
                // tag string to receive it.
                EventBus.getDefault().post(answerCardJumpPosition, "answer_card_jump_do_question_position");
                // Both checks test the item view's context. If that context is a wrapper rather
                // than the activity itself, neither check matches and nothing is finished.
                if (holder.itemView.getContext() instanceof ObjectiveAnswerSheetActivity) {
                    ((ObjectiveAnswerSheetActivity) holder.itemView.getContext()).finish();
                }
                if (holder.itemView.getContext() instanceof ObjectAnswerReportActivity) {
                    ((ObjectAnswerReportActivity) holder.itemView.getContext()).finish();
                }
                // Forwards the click to SensorsDataAutoTrackHelper for click tracking.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return questionList == null ? 0 : questionList.size();
    }

    /**
     * Replaces the list and mode together, then rebinds all cells. The list reference is kept as
     * given, so later edits to it appear only after another notify.
     */
    public void setRecyclerNotifyData(ArrayList<QuestionInfo> dataList, int questionModelType) {
        this.questionList = dataList;
        this.questionModelType = questionModelType;
        notifyDataSetChanged();
    }

    /**
     * Looks up the number TextView and the mark icon once per inflated item view.
     */
    public class AnswerCardNoChildQuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestion;
        private ImageView ivMark;

        public AnswerCardNoChildQuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvQuestion = (TextView) itemView.findViewById(R.id.case_analysis_recycler_item_is_do_question_tv);
            ivMark = itemView.findViewById(R.id.case_analysis_recycler_item_is_mark_iv);
        }
    }
}

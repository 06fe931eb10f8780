/*
 * Renders the answer options of an objective question, each as a key badge plus its text, and
 * styles them and routes taps from per-option state. In answering mode the option's selectType
 * picks colors and backgrounds, and taps or long presses go to an ItemActionCallback. In parse
 * mode, switched on through setParseTypeDataNotify, the option's answerType picks the look and
 * taps do nothing. A quesViewType of "1" gives round badges and throttled selection, while any
 * other value gives rounded-square badges and routes taps to removeItem. Night mode, read from
 * QuestionPageExtra on each bind, swaps every color and drawable for a dark variant.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.view.ItemActionCallback;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionOptionInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class HomeworkObjectiveOptionRecyclerAdapter extends RecyclerView.Adapter<HomeworkObjectiveOptionRecyclerAdapter.ObjectiveOptionViewHolder> {

    /**
     * Held by reference; null yields no rows.
     */
    private ArrayList<HomeworkQuestionOptionInfo> optionList;
    /**
     * Receives selectItem, removeItem and moveItem with the row's current adapter position; while
     * null, taps are only tracked.
     */
    private ItemActionCallback onItemClickListener;
    /**
     * When true, rows are styled by answerType and ignore taps; set only together with a new list
     * in setParseTypeDataNotify.
     */
    private boolean isParseType = false;
    /**
     * Compared with "1": that value selects round badges and selectItem on tap, while null or any
     * other value selects square badges and removeItem.
     */
    private String quesViewType;

    public HomeworkObjectiveOptionRecyclerAdapter() {

    }

    @NonNull
    @Override
    public ObjectiveOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_objective_option_recycler_item, parent, false);
        return new ObjectiveOptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ObjectiveOptionViewHolder holder, int position) {
        // A null entry is skipped entirely, leaving the recycled row's text, colors and listeners
        // as they were.
        HomeworkQuestionOptionInfo item = optionList.get(position);
        if (item != null) {
            // Key text, size and color are reset on every bind because the excluded state below
            // replaces them with a smaller label; without the reset a recycled row would keep that
            // label.
            holder.tvOption.setText(item.getOptionKey());
            holder.tvOption.setTextSize(20);
            holder.tvOption.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_282828));
            if (QuestionPageExtra.getNightMode()) {
                holder.tvContent.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_C8C8C8));
            } else {
                holder.tvContent.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_282828));
            }
            // The content size prefers the option's own size, then the global question text size,
            // then 16. An option with 0 and a global size of 18 gets 18, and both 0 gives 16.
            holder.tvContent.setTextSize(item.getTextSize() == 0 ?
                    (QuestionPageExtra.getQuestionTextSize() == 0 ? 16 : QuestionPageExtra.getQuestionTextSize())
                    : item.getTextSize());

            // Three badges cover the normal, selected and wrong-answer looks; they start as the
            // light round set and may be replaced below by night or square variants.
            Drawable keyNormal = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.f0f0f0_circle_shape);
            Drawable keySelect = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.blue_circle_shape);
            Drawable keyReal = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.f2576b_circle_shape);
            if (QuestionPageExtra.getNightMode()) {
                keyNormal = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.circle_282828_shape);
                keySelect = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.circle_2554cb_shape);
                keyReal = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.circle_cf2d2d_shape);
            }
            // For any type but "1" the square set replaces the round one in both modes, so the
            // night round set chosen just above survives only for type 1.
            if (!TextUtils.equals(quesViewType, "1")) {
                if (QuestionPageExtra.getNightMode()) {
                    keyNormal = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_4dp_282828_shape);
                    keySelect = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_4dp_2554cb_shape);
                    keyReal = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_4dp_cf2d2d_shape);
                } else {
                    keyNormal = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_4dp_f0f0f0_shape);
                    keySelect = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_4dp_blue_shape);
                    keyReal = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_4dp_red_shape);
                }
            }

            // answerType values other than 3, 4, 5 and 6 set no background, so such a row keeps
            // whatever backgrounds the recycled view had.
            if (isParseType) {
                switch (item.getAnswerType()) {
                    case 3:     //普通选项
                        holder.tvOption.setBackground(keyNormal);
                        if (QuestionPageExtra.getNightMode()) {
                            holder.tvOption.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ffffff));
                            holder.mItemRootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_282828_141414_shape));
                        } else {
                            holder.tvOption.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_282828));
                            holder.mItemRootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_dcdcdc_shape));
                        }
                        break;
                    case 4:   //选中-用户作答
                        holder.tvOption.setBackground(keySelect);
                        if (QuestionPageExtra.getNightMode()) {
                            holder.tvOption.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.mItemRootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_1d3061_0b1631_shape));
                        } else {
                            holder.tvOption.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.mItemRootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_eafoff_shape));
                        }
                        break;
                    case 6:     //选中-正确答案
                        holder.tvOption.setBackground(keySelect);
                        if (QuestionPageExtra.getNightMode()) {
                            holder.tvOption.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.mItemRootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_282828_141414_shape));
                        } else {
                            holder.tvOption.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.mItemRootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_8dp_2f6aff_and_white_shape));
                        }
                        break;
                    case 5: //选中-选错
                        holder.tvOption.setBackground(keyReal);
                        if (QuestionPageExtra.getNightMode()) {
                            holder.tvOption.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.mItemRootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_8dp_501c1c_280c0c_shape));
                        } else {
                            holder.tvOption.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.mItemRootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_8dp_fff0f2_shape));
                        }
                        break;
                    default:
                        break;
                }
            } else {
                switch (item.getSelectType()) { //选项选中状态  0-未选择 1-排除 2-选中
                    case 0:
                        holder.tvOption.setBackground(keyNormal);
                        if (QuestionPageExtra.getNightMode()) {
                            holder.tvOption.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ffffff));
                            holder.mItemRootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_282828_141414_shape));
                        } else {
                            holder.tvOption.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_282828));
                            holder.mItemRootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_dcdcdc_shape));
                        }
                        break;
                    // Excluded options keep the normal badge but show the exclude string at 12sp
                    // in place of the key letter. The content text is recolored here, overriding
                    // the color set at the top of the bind.
                    case 1:
                        holder.tvOption.setBackground(keyNormal);
                        if (QuestionPageExtra.getNightMode()) {
                            holder.tvOption.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ffffff));
                            holder.tvContent.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_282828));
                            holder.mItemRootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_282828_141414_shape));
                        } else {
                            holder.tvOption.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                            holder.tvContent.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                            holder.mItemRootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_dcdcdc_shape));
                        }
                        holder.tvOption.setText(holder.itemView.getContext().getString(R.string.do_question_exclude));
                        holder.tvOption.setTextSize(12);
                        break;
                    case 2:
                        holder.tvOption.setBackground(keySelect);
                        if (QuestionPageExtra.getNightMode()) {
                            holder.tvOption.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.mItemRootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_1d3061_0b1631_shape));
                        } else {
                            holder.tvOption.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.mItemRootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_eafoff_shape));
                        }
                        break;
                    default:
                        break;
                }
            }

            // Content text is set after the switch; no branch above touches it.
            holder.tvContent.setText(item.getOptionValue());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In parse mode taps are only tracked and never reach the callback.
                    if (isParseType) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Excluded options (selectType 1) ignore taps. The check reads the item
                    // captured at bind time, so a state change is seen here only after the row is
                    // rebound.
                    if (null != onItemClickListener && item.getSelectType() != 1) {
                        if (TextUtils.equals("1", quesViewType)) {
                            // Selection is forwarded only when
                            // ClickThrottle.isIntervalElapsed(500) returns true; removal in the
                            // other branch is not gated.
                            if (ClickThrottle.isIntervalElapsed(500)) {
                                // getBindingAdapterPosition is read at tap time, so the callback
                                // gets the row's current position even if rows moved since
                                // binding.
                                onItemClickListener.selectItem(holder.getBindingAdapterPosition());
                            }
                        } else {
                            onItemClickListener.removeItem(holder.getBindingAdapterPosition());
                        }
                        // Every path through this handler calls trackViewOnClick exactly once,
                        // whether or not the callback ran.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    } else {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Parse mode consumes the long press and does nothing else.
                    if (isParseType) {
                        return true;
                    }
                    // Selected options (selectType 2) are not moved; any other state, excluded
                    // included, is passed to moveItem.
                    if (null != onItemClickListener && item.getSelectType() != 2) {
                        onItemClickListener.moveItem(holder.getBindingAdapterPosition());
                    }
                    // Returning false leaves the long press unconsumed, so Android still performs
                    // the click on release and the click handler above runs as well.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return optionList == null ? 0 : optionList.size();
    }

    /**
     * Only stores the type, with no rebind, so it affects rows bound afterwards, such as after the
     * next setDataNotify.
     */
    public void setQuesViewType(String type) {
        this.quesViewType = type;
    }

    /**
     * Replaces the list and rebinds all rows, leaving the parse flag as it was.
     */
    public void setDataNotify(ArrayList<HomeworkQuestionOptionInfo> data) {
        this.optionList = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemActionCallback onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Sets mode and list before a single rebind, so no row is drawn with one of them out of date.
     */
    public void setParseTypeDataNotify(boolean isParseType, ArrayList<HomeworkQuestionOptionInfo> data) {
        this.isParseType = isParseType;
        this.optionList = data;
        notifyDataSetChanged();
    }

    /**
     * Holds the key badge, the content text and the row container whose border is swapped per
     * state.
     */
    public class ObjectiveOptionViewHolder extends RecyclerView.ViewHolder {

        private TextView tvOption;
        private TextView tvContent;
        private LinearLayout mItemRootView;

        public ObjectiveOptionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOption = itemView.findViewById(R.id.objective_recycler_item_option_tv);
            tvContent = itemView.findViewById(R.id.objective_recycler_item_option_content_tv);
            mItemRootView = itemView.findViewById(R.id.objective_recycler_item_rootView);
        }
    }
}

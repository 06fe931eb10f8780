/*
 * Binds the options of an objective question. Each row shows a key label and the option text,
 * coloured by night mode, by clickMode, and by either the option's answer type (result view) or
 * its select type (while answering). Taps and long presses go to an ItemActionCallback: with
 * clickMode "1" a tap selects through ClickThrottle, with any other mode a tap calls removeItem,
 * and a long press calls moveItem. When showAnswerResult is true, taps are only tracked and long
 * presses are consumed. Text sizes and night mode come from the shared QuestionPageExtra settings.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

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
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionOption;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 选择题 选项 Adapter
 */
public class ObjectiveOptionRecyclerAdapter extends RecyclerView.Adapter<ObjectiveOptionRecyclerAdapter.ObjectiveOptionViewHolder> {

    /**
     * Kept as passed in; null gives zero rows.
     */
    private ArrayList<QuestionOption> options;
    /**
     * May be null; every action is then ignored.
     */
    private ItemActionCallback listener;
    /**
     * When true, binding reads each option's answer type instead of its select type, and all
     * actions are switched off.
     */
    private boolean showAnswerResult;
    /**
     * "1" gives circular keys and tap-to-select; any other value, including null, gives rounded
     * 4dp keys and tap-to-remove.
     */
    private String clickMode;

    @Override
    public void onBindViewHolder(ObjectiveOptionViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public ObjectiveOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ObjectiveOptionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_objective_option_recycler_item, parent, false);
        return new ObjectiveOptionViewHolder(itemView);
    }

    public void bindItemViewHolder(ObjectiveOptionViewHolder holder, int position) {
        QuestionOption option = options.get(position);
        if (option != null) {
            // The key text, size and colour are reset on every bind because select type 1 below
            // replaces them with the exclude label at size 12; a recycled row would otherwise keep
            // that label.
            holder.optionKeyTv.setText(option.getOptionKey());
            holder.optionKeyTv.setTextSize(20);
            holder.optionKeyTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_282828));
            if (QuestionPageExtra.getNightMode()) {
                // The option text colour is reset here because select type 1 greys it.
                holder.optionValueTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_C8C8C8));
            } else {
                holder.optionValueTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_282828));
            }
            // Order of precedence is the option's own size, then the shared question size, then
            // 16. For example, option 0 with shared 18 gives 18; both 0 gives 16.
            holder.optionValueTv.setTextSize(option.getTextSize() == 0 ? (QuestionPageExtra.getQuestionTextSize() == 0 ?  16 : QuestionPageExtra.getQuestionTextSize()) : option.getTextSize());

            // There are four drawable sets: day circles, night circles, day rounded squares and
            // night rounded squares. Each later step below overrides the earlier ones.
            Drawable grayDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.f0f0f0_circle_shape);
            Drawable blueDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.blue_circle_shape);
            Drawable redDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.f2576b_circle_shape);
            if (QuestionPageExtra.getNightMode()) {
                grayDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.circle_282828_shape);
                blueDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.circle_2554cb_shape);
                redDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.circle_cf2d2d_shape);
            }
            // TextUtils.equals returns false for a null clickMode, so an unset mode also gets the
            // rounded squares.
            if (!TextUtils.equals(this.clickMode, "1")) {
                grayDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_4dp_f0f0f0_shape);
                blueDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_4dp_blue_shape);
                redDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_4dp_red_shape);
                if (QuestionPageExtra.getNightMode()) {
                    grayDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_4dp_282828_shape);
                    blueDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_4dp_2554cb_shape);
                    redDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_radius_4dp_cf2d2d_shape);
                }
            }


            if (showAnswerResult) { // 显示结果面板
                // Only answer types 3, 4, 5 and 6 are styled; any other value sets neither
                // background.
                switch (option.getAnswerType()) {
                    case 3:
                        holder.optionKeyTv.setBackground(grayDrawable);
                        if (QuestionPageExtra.getNightMode()) {
                            holder.optionKeyTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ffffff));
                            holder.rootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_282828_141414_shape));
                        } else {
                            holder.optionKeyTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_282828));
                            holder.rootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_dcdcdc_shape));
                        }
                        break;
                    // Types 4 and 6 share the blue key but differ in the row frame drawable.
                    case 4:
                        holder.optionKeyTv.setBackground(blueDrawable);
                        if (QuestionPageExtra.getNightMode()) {
                            holder.optionKeyTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.rootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_1d3061_0b1631_shape));
                        } else {
                            holder.optionKeyTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.rootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_eafoff_shape));
                        }
                        break;
                    case 6:
                        holder.optionKeyTv.setBackground(blueDrawable);
                        if (QuestionPageExtra.getNightMode()) {
                            holder.optionKeyTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.rootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_282828_141414_shape));
                        } else {
                            holder.optionKeyTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.rootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_8dp_2f6aff_and_white_shape));
                        }
                        break;
                    // Type 5 alone uses the red key and its own red-toned frame.
                    case 5:
                        holder.optionKeyTv.setBackground(redDrawable);
                        if (QuestionPageExtra.getNightMode()) {
                            holder.optionKeyTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.rootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_8dp_501c1c_280c0c_shape));
                        } else {
                            holder.optionKeyTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.rootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_8dp_fff0f2_shape));
                        }
                        break;
                }
            } else { // 不显示结果面板
                // Select types 0, 1 and 2 are styled; any other value sets neither background.
                switch (option.getSelectType()) {
                    case 0: // 默认状态
                        holder.optionKeyTv.setBackground(grayDrawable);
                        if (QuestionPageExtra.getNightMode()) {
                            holder.optionKeyTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ffffff));
                            holder.rootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_282828_141414_shape));
                        } else {
                            holder.optionKeyTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_282828));
                            holder.rootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_dcdcdc_shape));
                        }
                        break;
                    // The key background is not set in this case, and the key text becomes the
                    // exclude string at size 12.
                    case 1: // 选中排除状态
                        if (QuestionPageExtra.getNightMode()) {
                            holder.optionKeyTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_ffffff));
                            holder.optionValueTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_505050));
                            holder.rootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_282828_141414_shape));
                        } else {
                            holder.optionKeyTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                            holder.optionValueTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
                            holder.rootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_dcdcdc_shape));
                        }
                        holder.optionKeyTv.setText(holder.itemView.getContext().getString(R.string.do_question_exclude));
                        holder.optionKeyTv.setTextSize(12);
                        break;
                    case 2: // 选中状态
                        holder.optionKeyTv.setBackground(blueDrawable);
                        if (QuestionPageExtra.getNightMode()) {
                            holder.optionKeyTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.rootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_1d3061_0b1631_shape));
                        } else {
                            holder.optionKeyTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                            holder.rootView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.common_stroke_radius_8dp_eafoff_shape));
                        }
                        break;
                }
            }

            // Line breaks are removed so the option text shows without forced wrapping.
            holder.optionValueTv.setText(option.getOptionValue().replace("\n", ""));
            // The listener is reinstalled on each bind. It reads showAnswerResult and clickMode
            // from the fields at click time, while the option is the one captured at bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showAnswerResult) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Excluded options (select type 1) ignore taps in both modes.
                    if (listener != null && option.getSelectType() != 1) {
                        if (TextUtils.equals("1", clickMode)) {
                            // A selection goes through only when
                            // ClickThrottle.isIntervalElapsed(500) returns true.
                            if (ClickThrottle.isIntervalElapsed(500)) {
                                // getBindingAdapterPosition gives the row's current index, not the
                                // one it was bound at, so later moves are respected.
                                listener.selectItem(holder.getBindingAdapterPosition());
                            }
                        } else {
                            // In every other click mode a tap calls removeItem, whether the option
                            // is in the default state or selected.
                            listener.removeItem(holder.getBindingAdapterPosition());
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click follows it in result
                    // mode.
                    if (showAnswerResult) {
                        return true;
                    }
                    // Selected options (type 2) ignore long presses; types 0 and 1 call moveItem.
                    if (listener != null && option.getSelectType() != 2) {
                        listener.moveItem(holder.getBindingAdapterPosition());
                    }
                    // Returning false lets the tap handler also run when the finger lifts.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    /**
     * No refresh here; the new mode shows at the next bind.
     */
    public void setClickMode(String clickMode) {
        this.clickMode = clickMode;
    }

    /**
     * Keeps the current showAnswerResult and redraws all rows.
     */
    public void setOptions(ArrayList<QuestionOption> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    public void setListener(ItemActionCallback listener) {
        this.listener = listener;
    }

    /**
     * Sets both values before a single full refresh, so no row is drawn with the new list and the
     * old mode.
     */
    public void setOptionsWithMode(boolean showAnswerResult, ArrayList<QuestionOption> options) {
        this.showAnswerResult = showAnswerResult;
        this.options = options;
        notifyDataSetChanged();
    }

    /**
     * Caches the key label, option text and row container that binding restyles.
     */
    public class ObjectiveOptionViewHolder extends RecyclerView.ViewHolder {

        // 选项Key
        private TextView optionKeyTv;

        // 选项Value
        private TextView optionValueTv;

        // 条目根View
        private LinearLayout rootView;

        public ObjectiveOptionViewHolder(@NonNull View itemView) {
            super(itemView);

            optionKeyTv = itemView.findViewById(R.id.objective_recycler_item_option_tv);
            optionValueTv = itemView.findViewById(R.id.objective_recycler_item_option_content_tv);
            rootView = itemView.findViewById(R.id.objective_recycler_item_rootView);
        }
    }
}

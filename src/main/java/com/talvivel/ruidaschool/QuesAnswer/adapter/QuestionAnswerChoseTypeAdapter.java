/*
 * Shows a list of text labels in which exactly one, at selectedPosition, is drawn highlighted,
 * starting with the first. A click makes that item the selected one, tells the PositionListener
 * the new and previous positions, and redraws all rows. The first and last rows get wider outer
 * margins, so the list has 16dp of space at both ends.
 */
package com.talvivel.ruidaschool.QuesAnswer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.QuesAnswer.callback.PositionListener;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class QuestionAnswerChoseTypeAdapter extends RecyclerView.Adapter {
    /**
     * Set once in the constructor; getItemCount reads its size directly, so a list must be passed.
     */
    private List<String> items;

    private int selectedPosition = 0;
    /**
     * Starts at 0 and is updated only after the listener runs, so during onPositionChanged it
     * still holds the last clicked position; clicks on 2 and then 5 report (2, 0) and then (5, 2).
     */
    private int previousPosition;

    private Context context;
    private PositionListener positionListener;

    public QuestionAnswerChoseTypeAdapter(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here for bindItem's colours and margins, and a holder is always
        // created before it is bound.
        context = parent.getContext();
        // Inflated against the parent without attaching it, so the row's XML layout params apply;
        // bindItem later replaces only the label's params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.question_answer_type_holder, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position));
        if (selectedPosition == position) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
            holder.nameView.setBackgroundResource(R.drawable.common_radius_4dp_eafoff_shape);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_505050));
            holder.nameView.setBackgroundResource(R.drawable.common_radius_4dp_f8f8f8_shape);
        }

        // Margins depend on position: the first row gets 16dp on the left, the last row 8dp left
        // and 16dp right, and the rest 8dp left; with a single item, position 0 takes only the
        // first-row margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            layoutParams.setMargins(CommonUtil.dp2px(context, 16.0F), 0, 0, 0);
        } else if (position + 1 == items.size()) {
            layoutParams.setMargins(CommonUtil.dp2px(context, 8.0F), 0, CommonUtil.dp2px(context, 16.0F), 0);
        } else {
            layoutParams.setMargins(CommonUtil.dp2px(context, 8.0F), 0, 0, 0);
        }
        holder.nameView.setLayoutParams(layoutParams);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes even when the already-selected item is clicked, and the
                // listener is still called in that case.
                selectedPosition = position;

                if (positionListener != null){
                    positionListener.onPositionChanged(position,previousPosition);
                }

                // All rows are redrawn so that the old selection loses its highlight.
                notifyDataSetChanged();
                previousPosition = position;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_quest_answer_name);
        }
    }


}

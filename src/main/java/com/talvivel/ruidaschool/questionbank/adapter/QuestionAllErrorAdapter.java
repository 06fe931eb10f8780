/*
 * Splits totalCount questions into blocks of 100 and shows one row per block with its range text,
 * built from string resources around the start and end numbers. The first row also shows a record
 * label. Tapping a row sends that block's 1-based inclusive start and end to the
 * RangeSelectListener. setTotalCount is the only data input, and the listener must be set before
 * any row is tapped.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 全部错题，按每100题分段的区间 Adapter
 */
public class QuestionAllErrorAdapter extends RecyclerView.Adapter<QuestionAllErrorAdapter.ViewHolder> {

    private int totalCount; // 题目总数
    /**
     * Overwritten on every bind, so it holds the range of the most recently bound row, not of any
     * particular row.
     */
    private int rangeStart; // 区间起始
    private int rangeEnd;   // 区间结束
    /**
     * Captured in createItemViewHolder because bindItemViewHolder needs it to read string
     * resources.
     */
    private Context context;
    private RangeSelectListener rangeListener;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.question_all_error_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        // The label is cleared on other rows so a recycled first-row holder does not carry it.
        if (position == 0) {
            holder.recordTv.setText(R.string.question_new_record);
        } else {
            holder.recordTv.setText("");
        }
        // With totalCount 250, position 0 gives 1 to 100 and position 2 gives 201 to 250, with the
        // end clamped by Math.min.
        rangeStart = position * 100 + 1;
        rangeEnd = Math.min((position + 1) * 100, totalCount);
        holder.rangeTv.setText(
                StringBuilderUtil.getBuilder()
                        .appendStr(context.getString(R.string.question_third))
                        .appendInt(rangeStart)
                        .appendStr(context.getString(R.string.question_one))
                        .appendStr(" - ")
                        .appendStr(context.getString(R.string.question_third))
                        .appendInt(rangeEnd)
                        .appendStr(context.getString(R.string.question_one))
                        .build()
        );
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range is recomputed from the captured position rather than read from the
                // fields, which reflect whichever row was bound last.
                rangeListener.onRangeSelected(position * 100 + 1, Math.min((position + 1) * 100, totalCount));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Rounds up to whole blocks: 250 gives 3 rows, 200 gives 2 and 0 gives none.
        return (int) Math.ceil(totalCount / 100.0);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    public void setRangeListener(RangeSelectListener rangeListener) {
        this.rangeListener = rangeListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView recordTv;
        private TextView rangeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            recordTv = itemView.findViewById(R.id.tv_latest_record);
            rangeTv = itemView.findViewById(R.id.tv_all_error_question);
        }
    }

    /**
     * Receives 1-based inclusive bounds, for example 101 and 200 for the second block.
     */
    public interface RangeSelectListener {
        void onRangeSelected(int start, int end);
    }
}

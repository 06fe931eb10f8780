/*
 * Renders a row of course-subject tags and highlights only the tag at currentTagIndex. A tag tap
 * hands the tapped item to the listener and then moves the highlight, and any change of data or
 * index redraws every tag through notifyDataSetChanged.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.study.model.entity.CommonCourseTypeData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class NewStudyCommonCourseTypeAdapter extends RecyclerView.Adapter<NewStudyCommonCourseTypeAdapter.VH> {
    /**
     * Starts at 0 so the first tag is highlighted until the host or a tap changes it; an index
     * outside the list highlights nothing.
     */
    private int currentTagIndex = 0;
    private List<CommonCourseTypeData.Result> data;
    private ClickListener listener;

    public void setData(List<CommonCourseTypeData.Result> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setCurrentTagIndex(int currentTagIndex) {
        this.currentTagIndex = currentTagIndex;
        notifyDataSetChanged();
    }

    public void setOnTagClickListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_study_common_course_type_list, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        CommonCourseTypeData.Result result = data.get(position);
        if (result != null) {
            holder.tvType.setText(result.getEduSubjectName());
            // The highlighted tag gets the accent color, bold text, the color_ffffff background
            // and a visible indicator; others get grey normal text, the color_f8f8f8 background
            // and a hidden indicator. Both branches set every property because holders are
            // recycled.
            if (position == currentTagIndex) {
                holder.tvType.setTextColor(Color.parseColor("#2F6AFF"));
                holder.tvType.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.tvType.setBackground(new ColorDrawable(holder.tvType.getContext().getResources().getColor(R.color.color_ffffff)));
                holder.view.setVisibility(View.VISIBLE);
            } else {
                holder.tvType.setTextColor(Color.parseColor("#a0a0a0"));
                holder.tvType.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.view.setVisibility(View.GONE);
                holder.tvType.setBackground(new ColorDrawable(holder.tvType.getContext().getResources().getColor(R.color.color_f8f8f8)));
            }
            holder.tvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection moves only when a listener is registered; the listener sees the
                    // tapped item before the highlight changes, and setCurrentTagIndex then
                    // redraws all rows, which also rebinds the captured position.
                    if (listener != null) {
                        listener.onClick(data.get(position));
                        setCurrentTagIndex(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the tag text and the indicator view that is toggled with selection.
     */
    static class VH extends RecyclerView.ViewHolder {
        private final TextView tvType;
        private final View view;

        public VH(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.new_study_course_type_list_tv);
            view = itemView.findViewById(R.id.new_study_course_type_list_view);
        }
    }

    public interface ClickListener {
        void onClick(CommonCourseTypeData.Result tagData);
    }
}

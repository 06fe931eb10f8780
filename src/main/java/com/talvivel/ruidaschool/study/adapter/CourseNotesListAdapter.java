/*
 * Shows course handout entries in a RecyclerView, each with its name, formatted file size and
 * added time. Tapping a row opens LookTheDocumentActivity with that entry's URL. The list comes
 * from setDataNotify, and onBindViewHolder formats sizes with the Context saved in
 * onCreateViewHolder.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.study.activity.LookTheDocumentActivity;
import com.talvivel.ruidaschool.study.model.entity.GetNotesLibrary;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 课程讲义列表
 */
public class CourseNotesListAdapter extends RecyclerView.Adapter<CourseNotesListAdapter.NotesViewHolder> {
    private List<GetNotesLibrary.ResultBean> result;
    /**
     * Set in onCreateViewHolder, which RecyclerView runs before binding the holder it creates, so
     * it is non-null by the time formatFileSize uses it.
     */
    private Context mContext;

    public CourseNotesListAdapter() {
    }

    @Override
    public NotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_course_notes_list_item_layout, parent, false);
        return new NotesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotesViewHolder holder, int position) {
        // The entry is final so the click listener below can capture it and open its URL; a null
        // entry leaves the row untouched.
        final GetNotesLibrary.ResultBean resultBean = result.get(position);
        if(resultBean != null) {
            holder.tvTitle.setText(resultBean.getLibraryName());
            // formatFileSize turns the raw size into display text, using the saved Context.
            String fileSize = CommonUtil.formatFileSize(mContext, resultBean.getLibrarySize());
            holder.tvSize.setText(fileSize);
            holder.tvTime.setText(resultBean.getAddTimeStr());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LookTheDocumentActivity.start(v.getContext(), resultBean.getLibraryUrl());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return result == null ? 0 : result.size();
    }

    /**
     * Keeps the given list and redraws all rows; a null list shows zero rows.
     */
    public void setDataNotify(List<GetNotesLibrary.ResultBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    public class NotesViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvSize;
        private TextView tvTime;
        public NotesViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.course_notes_list_item_title_tv);
            tvSize = itemView.findViewById(R.id.course_notes_list_item_size_tv);
            tvTime = itemView.findViewById(R.id.course_notes_list_item_time_tv);
        }
    }

}

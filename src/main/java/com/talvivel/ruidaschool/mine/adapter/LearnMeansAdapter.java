/*
 * Lists a user's lecture material grouped by stage. Each row shows the stage name and a count such
 * as "3个讲义", and a tap opens HandoutDetailActivity for that course and stage. The context is
 * captured from the parent when a holder is created and is later used to start the activity, so
 * binding relies on onCreateMeansViewHolder having run first. setLectures swaps the list and
 * refreshes all rows.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.mine.model.entity.LearnDataBean;
import com.talvivel.ruidaschool.study.activity.HandoutDetailActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LearnMeansAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The wildcard lets callers pass a list of any MyLecture subtype; the adapter only reads from
     * it.
     */
    private List<? extends LearnDataBean.Result.MyLecture> lectures;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((LearnMeansViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateMeansViewHolder(parent, viewType);
    }

    public class LearnMeansViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView numberView; //多少讲义
        public LearnMeansViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.activity_learn_data_list_item_title);
            numberView = (TextView) itemView.findViewById(R.id.activity_learn_data_list_item_number);
        }
    }

    public LearnMeansViewHolder onCreateMeansViewHolder(ViewGroup parent, int viewType) {
        // Kept for the click handler in onBindViewHolder, which starts the activity from this
        // context.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.activity_learn_data_list_recyclerview_item, parent, false);
        LearnMeansViewHolder viewHolder = new LearnMeansViewHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(LearnMeansViewHolder holder, int position) {
        LearnDataBean.Result.MyLecture lecture = lectures.get(position);
        // A null lecture leaves the row unfilled and gives it no click listener.
        if (lecture == null) {
            return;
        }
        holder.titleView.setText(lecture.getStageName());
        // For example, a lectureNum of 3 shows "3个讲义".
        holder.numberView.setText(lecture.getLectureNum() + "个讲义");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lecture is captured at bind time. The stage id is passed as a string, while
                // the course name and id are passed as they are.
                HandoutDetailActivity.start(context,lecture.getCourseName(),lecture.getCourseId(), String.valueOf(lecture.getStageId()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so lectures.get is never reached before setLectures.
        return lectures == null ? 0 : lectures.size();
    }

    /**
     * The list is not copied; notifyDataSetChanged redraws all rows from it.
     */
    public void setLectures(List<? extends LearnDataBean.Result.MyLecture> lectures) {
        this.lectures = lectures;
        notifyDataSetChanged();
    }
}

/*
 * Lists the activities attached to a course, showing only the first two until setLimited(false)
 * reveals them all. A tap on a row's image hands that row's ActivityBean to the
 * ActivityClickListener. setActivities and setLimited both refresh all rows, so changing the list
 * or the limit redraws at once.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.CourseDetailBean;

import java.util.List;

public class CourseDetailActivityAdapter extends RecyclerView.Adapter {

    private List<CourseDetailBean.ResultBean.ActivityBean> activities;
    /**
     * The row cap applied while limited is true.
     */
    private int maxCount = 2;
    public void setActivities(List<CourseDetailBean.ResultBean.ActivityBean> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    /**
     * Callback for a tapped activity; it receives the bean itself rather than a position.
     */
    public interface ActivityClickListener{
        void onActivityClick(CourseDetailBean.ResultBean.ActivityBean activityBean);
    }

    private ActivityClickListener listener;
    /**
     * Starts true, so a new adapter shows at most maxCount rows.
     */
    private boolean limited = true;

    public void setListener(ActivityClickListener listener) {
        this.listener = listener;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params without being attached here.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_course_detail_activity_list_item, parent, false);
        return new ActivityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ActivityViewHolder.
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
        CourseDetailBean.ResultBean.ActivityBean item = activities.get(position);
        viewHolder.nameText.setText(item.getActivityName());
        // Only the image is clickable, not the whole row; with no listener set a tap does nothing.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onActivityClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {

        // For example, with 5 activities: limited gives min(5, 2) = 2 rows and unlimited gives 5.
        // With 1 activity both give 1, and with a null list both give 0.
        return activities == null ? 0 : limited ? Math.min(activities.size(), maxCount):activities.size();
    }

    static class ActivityViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView imageView;
        public ActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_activity_name);
            imageView = itemView.findViewById(R.id.iv_activity_detail);
        }
    }
}

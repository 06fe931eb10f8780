/*
 * Shows a row of courses on the home page, each with a cover image, a subject-and-title line and
 * the first teacher's name. setObjectiveList supplies the list and refreshes. While no list is
 * set, the adapter still reports three rows, which are inflated but left unbound. A tap opens the
 * course detail screen for that course and sends an event through UmengAnalytics plus
 * SensorsDataAutoTrackHelper click tracking.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.NewCourseDetailActivity;
import com.talvivel.ruidaschool.app.model.entity.FreeCourseListBean;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageBookAdapter extends RecyclerView.Adapter {

    private List<FreeCourseListBean.ResultBean.ObjectiveMapBean.ObjectiveListBean> objectiveList;

    /**
     * Taken from the parent in inflateViewHolder and used later by the click handler; null until
     * the first row is inflated.
     */
    private Context context;




    @Override
    public int getItemCount() {
        // With no list, three rows are reported. bindCourseItem returns early for each of them, so
        // they show only the layout's defaults.
        return objectiveList == null?3:objectiveList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCourseItem((HomePageBookAdapter.HomePageIconViewHolder) holder,position);
    }

    public HomePageBookAdapter.HomePageIconViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_book_fragment_item, parent, false);
        return new HomePageBookAdapter.HomePageIconViewHolder(inflate);
    }


    public void bindCourseItem(HomePageBookAdapter.HomePageIconViewHolder holder, int position){
        if (objectiveList == null) return;
        // Skips any position the list does not cover.
        if (objectiveList.size() <= position)return;
        FreeCourseListBean.ResultBean.ObjectiveMapBean.ObjectiveListBean item = objectiveList.get(position);
        if (item == null)return;
        GlideUtil.loadRoundedImage(holder.icon, item.getCourseImage(), R.drawable.common_radius_4dp_gray_shape, 8);

        StringBuilder builder = new StringBuilder();
        // Example: subject Math and title Algebra give Math·Algebra. StringBuilder appends a null
        // part as the text null, and the same string becomes the analytics class value.
        builder.append(item.getEduSubjectName());
        builder.append("·");
        builder.append(item.getSelCourseTitle());
        holder.titleTv.setText(builder.toString());

        // Fallback shown when the course has no teacher list, an empty one, or a null first entry.
        // Only the first teacher is ever shown.
        String teacherName = "示例名师";
        List<FreeCourseListBean.ResultBean.ObjectiveMapBean.ObjectiveListBean.TeacherListBeanX> teacherList = item.getTeacherList();
        if (teacherList != null && teacherList.size() > 0){
            if (teacherList.get(0) != null){
                teacherName = teacherList.get(0).getTName();
            }
        }
        holder.teacherNameTv.setText(teacherName);
        //item的监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context saved at inflate time. item and builder are captured per bind,
                // so each row reports its own course.
                NewCourseDetailActivity.launch(context,item.getCourseID(),1);
                Map<String, String> params = new HashMap<>();
                params.put("class", builder.toString());//班课名称
                params.put("type", "客观题");
                UmengAnalytics.getInstance().onEventMap(context, "EVENT_CLICK_MAIN_CLASS_PUBLIC_COURSE", params);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }



    /**
     * Not static, so each holder keeps a reference to the adapter instance.
     */
    public  class HomePageIconViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;

        private TextView titleTv;

        private TextView teacherNameTv;

        public HomePageIconViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.home_page_book_class_adapter_item_iv);
            titleTv = itemView.findViewById(R.id.home_page_book_class_adapter_item_title_tv);
            teacherNameTv = itemView.findViewById(R.id.home_page_book_class_adapter_item_teacher_name_tv);
        }
    }

    public void setObjectiveList(List<FreeCourseListBean.ResultBean.ObjectiveMapBean.ObjectiveListBean> objectiveList) {
        this.objectiveList = objectiveList;
        notifyDataSetChanged();
    }
}

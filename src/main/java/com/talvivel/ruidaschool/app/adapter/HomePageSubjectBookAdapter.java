/*
 * Shows subjective-question course entries with a cover, a combined subject and course title, and
 * the first teacher's name. Until setSubjects supplies a list, getItemCount reports three rows
 * that bind nothing. Tapping a row opens the course detail screen and logs a Umeng event and a
 * Sensors click.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class HomePageSubjectBookAdapter extends RecyclerView.Adapter {
    private List<FreeCourseListBean.ResultBean.SubjectiveMapBean.SubjectiveListBean> subjects;
    /**
     * Set from the parent when a holder is created and used later for course navigation and the
     * analytics event.
     */
    private Context context;

    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView title;
        private TextView teacherName;

        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.home_page_book_class_adapter_item_iv);
            title = itemView.findViewById(R.id.home_page_book_class_adapter_item_title_tv);
            teacherName = itemView.findViewById(R.id.home_page_book_class_adapter_item_teacher_name_tv);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createIconViewHolder(parent, viewType);
    }

    public HomePageIconViewHolder createIconViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflating against the parent without attaching it keeps the layout's own width and
        // height params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_book_fragment_item, parent, false);
        return new HomePageIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder(((HomePageIconViewHolder) holder), position);
    }

    public void bindViewHolder(HomePageIconViewHolder holder, int position) {
        // Returns without binding when the list is missing, the position is out of range or the
        // entry is null.
        if (subjects == null) {
            return;
        }
        if (subjects.size() <= position) {
            return;
        }
        FreeCourseListBean.ResultBean.SubjectiveMapBean.SubjectiveListBean subject = subjects.get(position);
        if (subject == null) {
            return;
        }

        GlideUtil.loadRoundedImage(holder.cover, subject.getCourseImage(), R.drawable.common_radius_4dp_gray_shape, 8);

        // The title joins the subject name and course title with a middle dot, so subject A and
        // course B give A·B. The same string is reused in the click event.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(subject.getEduSubjectName()).append("·").append(subject.getSelCourseTitle());
        holder.title.setText(stringBuilder.toString());

        // Only the first teacher is used. This fallback name stays when the list is null or empty,
        // or when its first entry is null.
        String tName = "示例名师";
        List<FreeCourseListBean.ResultBean.SubjectiveMapBean.SubjectiveListBean.TeacherListBean> teacherList = subject.getTeacherList();
        if (teacherList != null && teacherList.size() > 0) {
            FreeCourseListBean.ResultBean.SubjectiveMapBean.SubjectiveListBean.TeacherListBean teacherListBean = teacherList.get(0);
            if (teacherListBean != null) {
                tName = teacherListBean.getTName();
            }
        }

        holder.teacherName.setText(tName);

        // Opens the course detail with this course ID and 1, then sends an event whose class value
        // is the title and whose type value is 主观题.
        holder.itemView.setOnClickListener(v -> {
            NewCourseDetailActivity.launch(context, subject.getCourseID(), 1);

            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("class", stringBuilder.toString());
            paramMap.put("type", "主观题");
            UmengAnalytics.getInstance().onEventMap(context, "EVENT_CLICK_MAIN_CLASS_PUBLIC_COURSE", paramMap);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        if (subjects == null) {
            // Three placeholder slots before data arrives, which bindViewHolder leaves untouched.
            return 3;
        }
        return subjects.size();
    }

    public void setSubjects(List<FreeCourseListBean.ResultBean.SubjectiveMapBean.SubjectiveListBean> subjects) {
        this.subjects = subjects;
        notifyDataSetChanged();
    }
}

/*
 * Shows teacher search results: name, education line, career text, a circular avatar, and a tag
 * image chosen from the isstar value. Tapping a row opens TeacherDetailActivity with the teacher's
 * tid. inflateHolder stores the parent's Context, and both the avatar loader and the click handler
 * use it. setTeachers replaces the list and redraws it, and a null list counts as empty.
 */
package com.talvivel.ruidaschool.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.TeacherDetailActivity;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.search.model.entity.SearchTeacherData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 全局搜索教师搜索结果适配器
 */
public class SearchTeacherAdapter extends RecyclerView.Adapter {

    /**
     * Captured in inflateHolder and null until then; bindTeacher passes it to GlideUtil, and every
     * click uses it to start the detail screen.
     */
    private Context context;
    /**
     * Set through setTeachers; entries may be null, and bindTeacher skips filling the views for
     * those.
     */
    private List<SearchTeacherData.Result.Data> teachers;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder always returns a HomePageIconViewHolder.
        bindTeacher((HomePageIconViewHolder) viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    public HomePageIconViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        // Inflated with a null root, so layout params on the XML root are ignored.
        View view = View.inflate(viewGroup.getContext(), R.layout.gs_result_teacher_introduce_layout, null);
        return new HomePageIconViewHolder(view);
    }

    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView educationView;
        private ImageView avatarView;
        private ImageView tagView;
        private TextView introView;

        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.teacher_name_tv);
            educationView = itemView.findViewById(R.id.teacher_office_title_tv);
            avatarView = itemView.findViewById(R.id.teacher_iv);
            tagView = itemView.findViewById(R.id.teacher_tag_iv);
            introView = itemView.findViewById(R.id.teacher_detail_introduce_tv);
        }
    }

    public void bindTeacher(HomePageIconViewHolder viewHolder, int i) {
        // The list is non-null here because getItemCount is zero while it is null.
        SearchTeacherData.Result.Data teacher = teachers.get(i);
        if (teacher != null) {
            viewHolder.nameView.setText(teacher.getTname());
            viewHolder.educationView.setText(teacher.getTeducation());
            viewHolder.introView.setText(teacher.getTcareer());
            // Values 0, 1, 2, 3 and 5 each set their own mipmap and show the tag, and 4 hides it.
            int teacherLevel = teacher.getIsstar();
            // There is no default branch, so values outside 0 to 5 leave the tag view with the
            // image and visibility from the holder's previous bind.
            switch (teacherLevel) {
                case 0:
                    viewHolder.tagView.setImageResource(R.mipmap.shizi_dujiamingshi);
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    viewHolder.tagView.setImageResource(R.mipmap.shizi_qianyuemingshi);
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    viewHolder.tagView.setImageResource(R.mipmap.shizi_jiangshi);
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    viewHolder.tagView.setImageResource(R.mipmap.shizi_daoxueshi);
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    // Only hides the view and leaves its previous image in place, so any case that
                    // shows it again must also set an image.
                    viewHolder.tagView.setVisibility(View.GONE);
                    break;
                case 5:
                    viewHolder.tagView.setImageResource(R.mipmap.shizi_guihuashi);
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    break;
            }
            // The avatar URL comes from getPicpath and is drawn by GlideUtil's circle loader, with
            // R.drawable.bg_oval_loading passed along.
            GlideUtil.loadCircleImage(context, viewHolder.avatarView, teacher.getPicpath(), R.drawable.bg_oval_loading);
        }
        // Set even when the entry is null; such a tap only reaches the analytics call.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teacher != null) {
                    // The numeric tid is converted to a string for the detail screen.
                    TeacherDetailActivity.start(context, String.valueOf(teacher.getTid()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return teachers == null ? 0 : teachers.size();
    }

    public void setTeachers(List<SearchTeacherData.Result.Data> teachers) {
        // Keeps the caller's list by reference and rebinds every row at once.
        this.teachers = teachers;
        notifyDataSetChanged();
    }
}

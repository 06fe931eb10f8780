/*
 * Shows hot-search teacher results. setTeachers stores the list and refreshes. Each row shows a
 * teacher's name, education line and career text, a role badge chosen by getIsStar, and a circular
 * avatar. The Context saved at holder creation is used to load avatars and to open the teacher
 * detail screen. A tap opens that screen with the teacher's ID, then reports the click to Sensors
 * tracking.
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
import com.talvivel.ruidaschool.search.model.entity.HotTeacherListData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HotTeacherAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HotTeacherListData.Result.Teacher> teachers;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createTeacherViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Only HomePageIconViewHolder is created by this adapter, so the cast matches its single
        // view type.
        bindTeacherViewHolder((HomePageIconViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        // Null until setTeachers runs, giving 0 rows and so no binds.
        return teachers == null ? 0 : teachers.size();
    }

    public void setTeachers(List<HotTeacherListData.Result.Teacher> teachers) {
        this.teachers = teachers;
        notifyDataSetChanged();
    }

    public HomePageIconViewHolder createTeacherViewHolder(ViewGroup viewGroup, int i) {
        // Stored before any bind, since avatar loading and the click handler both read this field.
        context = viewGroup.getContext();
        View view = View.inflate(context, R.layout.gs_result_teacher_introduce_layout, null);
        return new HomePageIconViewHolder(view);
    }


    public void bindTeacherViewHolder(HomePageIconViewHolder viewHolder, int i) {
        final HotTeacherListData.Result.Teacher teacher = teachers.get(i);
        // A null entry skips every content setter but still gets a click listener, which then only
        // reports the click.
        if (teacher != null) {
            //名字
            viewHolder.nameText.setText(teacher.getTName());
            //职务头衔
            viewHolder.officeTitleText.setText(teacher.getTEducation());
            //简介
            viewHolder.introduceText.setText(teacher.getTCareer());

            //身份标签，4 时隐藏
            viewHolder.tagIconView.setVisibility(View.VISIBLE);
            // Visibility is reset to visible just above, so a holder hidden by value 4 shows again
            // when reused. Values 0, 1, 2, 3 and 5 each pick a badge image. Any other value keeps
            // the view visible with whatever image it last had.
            switch (teacher.getIsStar()) {
                case 0:
                    viewHolder.tagIconView.setImageResource(R.mipmap.shizi_dujiamingshi);
                    break;
                case 1:
                    viewHolder.tagIconView.setImageResource(R.mipmap.shizi_qianyuemingshi);
                    break;
                case 2:
                    viewHolder.tagIconView.setImageResource(R.mipmap.shizi_jiangshi);
                    break;
                case 3:
                    viewHolder.tagIconView.setImageResource(R.mipmap.shizi_daoxueshi);
                    break;
                case 4:
                    viewHolder.tagIconView.setVisibility(View.GONE);
                    break;
                case 5:
                    viewHolder.tagIconView.setImageResource(R.mipmap.shizi_guihuashi);
                    break;
            }
            //头像
            GlideUtil.loadCircleImage(context, viewHolder.portraitView, teacher.getAppPath(), R.drawable.bg_oval_loading);
        }
        // A new listener per bind captures this row's teacher, so a reused holder opens the
        // teacher it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //老师的 ID
                if (teacher != null) {
                    TeacherDetailActivity.start(context, String.valueOf(teacher.getTId()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Caches the name, title, introduction, avatar and badge views once, so binds only set
     * content.
     */
    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView officeTitleText;
        private TextView introduceText;
        private ImageView portraitView;
        private ImageView tagIconView;

        public HomePageIconViewHolder(View itemView) {
            super(itemView);
            //姓名
            nameText = itemView.findViewById(R.id.teacher_name_tv);
            //职务头衔
            officeTitleText = itemView.findViewById(R.id.teacher_office_title_tv);
            //头像
            portraitView = itemView.findViewById(R.id.teacher_iv);
            //身份标签
            tagIconView = itemView.findViewById(R.id.teacher_tag_iv);
            //老师简介
            introduceText = itemView.findViewById(R.id.teacher_detail_introduce_tv);
        }
    }

}

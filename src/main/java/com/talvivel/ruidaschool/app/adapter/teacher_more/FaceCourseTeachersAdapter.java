/*
 * Shows a horizontal row of up to four circular teacher avatars for one course, used inside the
 * cards of TeacherFaceAdapter. The list is set once in the constructor. getItemCount caps it at
 * four, and the slot at position 3, when it exists, shows a fixed mipmap icon instead of a
 * teacher.
 */
package com.talvivel.ruidaschool.app.adapter.teacher_more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.HomeFreeCourseBean;
import com.talvivel.ruidaschool.common.util.GlideUtil;

import java.util.List;

/**
 * 课程的相关老师
 */
public class FaceCourseTeachersAdapter extends RecyclerView.Adapter {

    private List<HomeFreeCourseBean.ResultBean.TeacherListBean> teachers;
    private Context context;


    public FaceCourseTeachersAdapter(List<HomeFreeCourseBean.ResultBean.TeacherListBean> teachers) {
        this.teachers = teachers;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder produces only HomePageIconViewHolder instances.
        bindTeacherIcon((HomePageIconViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarImage;

        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_teacher_hear);
        }
    }

    public HomePageIconViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Stored so bindTeacherIcon can pass it to GlideUtil.
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.home_course_teachers, null);
        return new HomePageIconViewHolder(view);
    }

    public void bindTeacherIcon(HomePageIconViewHolder holder, int position) {
        // With 6 teachers, positions 0 to 2 show avatars and position 3 shows the icon. With 3
        // teachers there is no position 3, so no icon appears.
        if (position == 3) {
            holder.avatarImage.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
        } else {
            HomeFreeCourseBean.ResultBean.TeacherListBean teacher = teachers.get(position);
            if (teacher != null) {
                // The URL comes from getAppPath, with the oval loading drawable passed to
                // GlideUtil alongside it.
                GlideUtil.loadCircleImage(context, holder.avatarImage, teachers.get(position).getAppPath(), R.drawable.bg_oval_loading);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (teachers == null) {
            return 0;
        }
        // Caps the row at four items whatever the list length, so teachers past the fourth are not
        // shown.
        return teachers.size() > 4 ? 4 : teachers.size();
    }

}

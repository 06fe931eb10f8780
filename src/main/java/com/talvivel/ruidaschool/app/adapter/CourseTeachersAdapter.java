/*
 * Shows up to four circular avatars for the teacher entries of a FreeCourseListBean, the last cell
 * turned into a fixed icon. The list is given once to the constructor and is never replaced.
 * getItemCount caps the cells at four, and bindHolder loads each avatar through GlideUtil using
 * the Context saved when a holder was inflated.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.TeacherDetailBean;
import com.talvivel.ruidaschool.common.util.GlideUtil;

import java.util.List;

public class CourseTeachersAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TeacherDetailBean.ResultBean.FreeCourseListBean.TeacherListBeanX> teacherList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
    /**
     * The list is kept by reference, and there is no setter, so other teachers need a new adapter.
     */
    public CourseTeachersAdapter(List<TeacherDetailBean.ResultBean.FreeCourseListBean.TeacherListBeanX> teacherList) {
        this.teacherList=teacherList;
    }
    public HomePageIconViewHolder inflateHolder(ViewGroup parent, int type) {
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.home_course_teachers, null);
        return this.new HomePageIconViewHolder(view);
    }

    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;

        public HomePageIconViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_teacher_hear);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((HomePageIconViewHolder) holder, position);
    }

    public void bindHolder(HomePageIconViewHolder holder, final int position) {
        // Position 3 always shows the fixed icon, so at most three avatars appear, and a list of
        // exactly four loses its last teacher to the icon. Three or fewer teachers give no icon.
        if (position==3){
            holder.avatarView.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
        }else {
            TeacherDetailBean.ResultBean.FreeCourseListBean.TeacherListBeanX teacherListBean=teacherList.get(position);
            // A null entry leaves the recycled avatar as it was.
            if (teacherListBean!=null){
                GlideUtil.loadCircleImage(context, holder. avatarView, teacherList.get(position).getAppPath(), R.drawable.bg_oval_loading);

            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list is empty, and more than four entries are cut to four, so bindHolder never
        // reads past index 3.
        if (teacherList==null){
            return 0;
        } else if (teacherList.size()>4){
            return 4;
        }else {
            return teacherList.size() ;
        }
    }
}

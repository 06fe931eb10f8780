/*
 * Fills the horizontal teacher row of one recommended course card with circular avatars and names.
 * setTeachers stores the list and redraws. getItemCount caps the row at five cells, and bindHolder
 * turns the fifth cell into the icon_more image instead of a teacher. The Context saved in
 * inflateHolder is used for image loading.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.CouserRecommendBean;
import com.talvivel.ruidaschool.common.util.GlideUtil;

import java.util.List;

public class CourseTeachAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CouserRecommendBean.ResultBean.CourseListBean.TeacherListBean> teacherList;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
    public CourseTeachAdapter.HomePageIconViewHolder inflateHolder(ViewGroup parent, int type) {
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.home_tab_item_teacher, null);
        return this.new HomePageIconViewHolder(view);
    }

    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {

        // 老师名字
        private TextView nameView;
        // 头像
        private ImageView avatarView;


        public HomePageIconViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_home_tab_course_teacher_name);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_teacher_hear);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((CourseTeachAdapter.HomePageIconViewHolder) holder, position);
    }

    public void bindHolder(CourseTeachAdapter.HomePageIconViewHolder holder, final int position) {
        // The fifth cell always shows the icon and an empty name, even with exactly five teachers,
        // so at most four teachers are drawn. Example: six teachers give five cells, positions 0
        // to 3 are teachers and 4 is the icon; three teachers give three cells and no icon.
        if (position==4){
            holder.avatarView.setImageResource(R.mipmap.icon_more);

            // The name is emptied because a recycled cell may still show a teacher's name.
            holder.nameView.setText("");

        }else {
            CouserRecommendBean.ResultBean.CourseListBean.TeacherListBean teacherListBean=teacherList.get(position);
            // A null teacher entry leaves the cell as it was last bound.
            if (teacherListBean!=null){
                // 老师名字
                holder.nameView.setText(teacherList.get(position).getTName());

                // 加载头像
                GlideUtil.loadCircleImage(context, holder. avatarView, teacherList.get(position).getAppPath(), R.drawable.bg_oval_loading);

            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list is empty, and more than five entries are cut to five.
        if (teacherList==null){
            return 0;
        } else if (teacherList.size()>5){
            return 5;
        }else {
            return teacherList.size() ;
        }

    }

    public void setTeachers(List<CouserRecommendBean.ResultBean.CourseListBean.TeacherListBean> teacherList) {
        this.teacherList = teacherList;
        notifyDataSetChanged();
    }
}

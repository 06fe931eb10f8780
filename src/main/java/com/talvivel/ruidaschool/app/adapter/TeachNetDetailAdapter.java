/*
 * Lists the teachers of an online course as round avatars with names, in at most five rows, where
 * the row at index 4 is a "more" icon with a blank name. getItemCount caps the count at five.
 * bindIcon either draws that icon or fills the name and avatar from the list. The avatar load uses
 * the context captured when the holder was inflated, and passes a default portrait resource to
 * GlideUtil.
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
import com.talvivel.ruidaschool.app.model.entity.TeacherDetailBean;
import com.talvivel.ruidaschool.common.util.GlideUtil;

import java.util.List;

public class TeachNetDetailAdapter extends RecyclerView.Adapter {


    private List<TeacherDetailBean.ResultBean.OnlineCourseListBean.TeacherListBean> teachers;

    private Context context;


    public TeachNetDetailAdapter(List<TeacherDetailBean.ResultBean.OnlineCourseListBean.TeacherListBean> teachers) {
        this.teachers = teachers;
        // The adapter has no attached RecyclerView when it is constructed, so this refresh reaches
        // no observer.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindIcon((HomePageIconViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createIconHolder(parent, viewType);
    }


    public HomePageIconViewHolder createIconHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = View.inflate(parent.getContext(), R.layout.home_tab_item_teacher, null);
        HomePageIconViewHolder viewHolder = new HomePageIconViewHolder(itemView);
        return viewHolder;
    }


    public void bindIcon(HomePageIconViewHolder holder, final int position) {
        if (position == 4) {
            holder.icon.setImageResource(R.mipmap.icon_more);
            // The name is cleared because a recycled holder may still carry a teacher name from an
            // earlier bind.
            holder.nameView.setText("");
        } else {
            TeacherDetailBean.ResultBean.OnlineCourseListBean.TeacherListBean teacherListBean = teachers.get(position);
            // A null entry leaves both the name and the avatar as the recycled view had them.
            if(teacherListBean!=null) {
                holder.nameView.setText(teacherListBean.getTName());
                GlideUtil.loadCircleImage(context, holder.icon, teachers.get(position).getAppPath(), R.mipmap.mine_wd_morentouxiang);
            }
        }

    }


    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView icon;


        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);
            // The same item layout is inflated by the book and face avatar adapters, but only this
            // holder reads its name view.
            nameView = (TextView) itemView.findViewById(R.id.tv_home_tab_course_teacher_name);
            icon = (ImageView) itemView.findViewById(R.id.iv_teacher_hear);

        }
    }


    @Override
    public int getItemCount() {
        if (teachers == null) {
            return 0;
        } else if (teachers.size() > 5) {
            return 5;
        } else {
            return teachers.size();
        }

    }


}

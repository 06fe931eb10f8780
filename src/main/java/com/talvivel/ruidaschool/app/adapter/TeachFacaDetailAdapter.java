/*
 * Binds round teacher avatars for a face-to-face course into a RecyclerView and draws the slot at
 * index 3 as a "more" icon. The constructor stores the list and calls notifyDataSetChanged.
 * getItemCount returns at most five rows. bindIcon loads the avatar for every other position
 * through GlideUtil, using the context captured when the holder was inflated.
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

public class TeachFacaDetailAdapter extends RecyclerView.Adapter {


    private List<TeacherDetailBean.ResultBean.FaceCourseListBean.TeacherListBean> teachers;

    private Context context;


    public TeachFacaDetailAdapter(List<TeacherDetailBean.ResultBean.FaceCourseListBean.TeacherListBean> teachers) {
        this.teachers = teachers;
        // No observer is registered on a freshly built adapter yet, so this call has nothing to
        // refresh at this point.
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
        // Example: with six teachers, rows 0 to 2 and row 4 show avatars, while row 3 shows the
        // more icon.
        if (position == 3) {
            holder.icon.setImageResource(R.mipmap.icon_more);
        } else {
            // The entry is dereferenced directly, so every listed teacher must be non-null here.
            TeacherDetailBean.ResultBean.FaceCourseListBean.TeacherListBean teacherListBean = teachers.get(position);
            GlideUtil.loadCircleImage(context, holder.icon, teacherListBean.getAppPath(), R.drawable.bg_oval_loading);
        }

    }


    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;


        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_teacher_hear);

        }
    }


    @Override
    public int getItemCount() {
        if (teachers == null) {
            return 0;
        } else if (teachers.size() > 4) {
            return 5;
        } else {
            return teachers.size();
        }

    }


}

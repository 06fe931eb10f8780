/*
 * Shows up to four round teacher avatars for a book entry in a RecyclerView, and draws the slot at
 * index 3 as a "more" icon instead of a teacher. The constructor keeps the list it is given.
 * getItemCount caps the row count at four. onBindViewHolder sends each row to bindIcon, which
 * loads the avatar through GlideUtil using the context saved when the holder was inflated.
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

public class TeachBookDetailAdapter extends RecyclerView.Adapter {


    /**
     * A null list makes getItemCount report zero rows, so no binding is attempted.
     */
    private List<TeacherDetailBean.ResultBean.BookListBean.TeacherListBean> teachers;

    /**
     * Set from the parent in createIconHolder; RecyclerView creates a holder before it binds one,
     * so bindIcon always finds this assigned.
     */
    private Context context;


    public TeachBookDetailAdapter(List<TeacherDetailBean.ResultBean.BookListBean.TeacherListBean> teachers) {
        this.teachers = teachers;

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
        // Index 3 is the last row getItemCount can expose, so with four or more teachers that slot
        // shows the more icon and the fourth teacher's avatar is not drawn.
        if (position == 3) {
            holder.icon.setImageResource(R.mipmap.icon_more);
        } else {
            TeacherDetailBean.ResultBean.BookListBean.TeacherListBean teacherListBean = teachers.get(position);
            // A null entry leaves the recycled image view as an earlier bind left it.
            if (teacherListBean != null) {
                GlideUtil.loadCircleImage(context, holder.icon, teacherListBean.getAppPath(), R.drawable.bg_oval_loading);
            }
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
            return 4;
        } else {
            return teachers.size();
        }

    }


}

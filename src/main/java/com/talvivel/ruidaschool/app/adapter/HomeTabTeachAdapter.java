/*
 * Shows the avatars and names of a course's teachers in a row, used as the nested list inside
 * HomeTabAdapter cards. At most five slots are shown. When five or more teachers exist, the fifth
 * slot becomes a "more" icon with no name. The Context captured in createHolder is used by
 * bindItem for image loading.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.HomeFreeCourseBean;
import com.talvivel.ruidaschool.common.util.GlideUtil;

import java.util.List;

public class HomeTabTeachAdapter extends RecyclerView.Adapter {


    private List<HomeFreeCourseBean.ResultBean.TeacherListBean> teacherList;

    private Context context;

    @Override
    public int getItemCount() {
        // Caps the row at five slots. For example, eight teachers show four teachers plus the
        // "more" slot, and three teachers show three slots.
        if (teacherList == null) {
            return 0;
        } else if (teacherList.size() > 5) {
            return 5;
        } else {
            return teacherList.size();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        return createHolder(parent, viewType);

    }

    @SuppressLint("SetTextI18n")
    public HomeTabTeachAdapter.HomePageIconViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // bindItem passes this context to the circular image loader.
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.home_tab_item_teacher, null);
        final HomeTabTeachAdapter.HomePageIconViewHolder holder = new HomeTabTeachAdapter.HomePageIconViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((HomeTabTeachAdapter.HomePageIconViewHolder) holder, position);
    }


    public void bindItem(final HomeTabTeachAdapter.HomePageIconViewHolder holder, final int position) {
        // Returns without binding when there is no list or the entry at this position is null.
        if (teacherList == null) return;
        HomeFreeCourseBean.ResultBean.TeacherListBean teacherBean = teacherList.get(position);
        if (null == teacherBean) return;
        holder.tvName.setText(teacherList.get(position).getTName());
        // The teacher's name and avatar are always set first. For slot 4 they are then overwritten
        // below, which is how the cap in getItemCount turns the last slot into "more".
        GlideUtil.loadCircleImage(context, holder.ivHead, teacherList.get(position).getAppPath(), R.drawable.bg_oval_loading);
        // the fifth slot shows a "more" icon instead of a teacher
        if (position == 4) {
            holder.tvName.setText("");
            // The "more" icon is loaded from resources with a corner radius of 0.
            GlideUtil.loadResourceRounded(holder.ivHead, R.mipmap.teacher_hear_more, 0);
        }

    }


    /**
     * Keeps the given list reference and redraws. A null list makes getItemCount return 0.
     */
    public void setData(List<HomeFreeCourseBean.ResultBean.TeacherListBean> data) {

        this.teacherList = data;
        notifyDataSetChanged();
    }


    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {


        private TextView tvName;
        private ImageView ivHead;

        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_home_tab_course_teacher_name);
            ivHead = itemView.findViewById(R.id.iv_teacher_hear);
        }
    }

}

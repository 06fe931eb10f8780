/*
 * Lists the teacher results of the global search. setTeachers stores the list and redraws it, and
 * each row shows name, education, career text, a round avatar and a badge picked from a star
 * level. Tapping a row opens that teacher's detail screen by id. The context captured when rows
 * are created is reused for image loading and the click handler.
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
import com.talvivel.ruidaschool.search.model.entity.GlobalSearchData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * <pre>
 *     @desc   : 全局搜索结果下老师列表适配器
 * </pre>
 */
public class GSResultTeacherAdapter extends RecyclerView.Adapter {

    /**
     * Set in createTeacherViewHolder and used by binding and the click handler.
     */
    private  Context context;
    private List<GlobalSearchData.Result.Teacher> teachers;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTeacherViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTeacherViewHolder((HomePageIconViewHolder) holder,position);
    }

    public HomePageIconViewHolder createTeacherViewHolder(ViewGroup parent,int viewType){
        context = parent.getContext();
        View itemView = View.inflate(parent.getContext(), R.layout.gs_result_teacher_introduce_layout,null);
        return new HomePageIconViewHolder(itemView);
    }

    public void bindTeacherViewHolder(HomePageIconViewHolder holder, int position){
        // The list is read without a null check because getItemCount reports 0 until setTeachers
        // supplies a list.
        GlobalSearchData.Result.Teacher teacher = teachers.get(position);
        if(teacher!=null){
            holder.name.setText(teacher.getTname());
            holder.title.setText(teacher.getTeducation());
            holder.introduce.setText(teacher.getTcareer());

            // a recycled holder may still have the tag hidden
            holder.tagIcon.setVisibility(View.VISIBLE);
            // Levels 0, 1, 2, 3 and 5 each pick a badge image, and 4 hides the badge. Any other
            // value keeps the badge visible without setting a new image.
            switch (teacher.getIsstar()) {
                case 0:
                    holder.tagIcon.setImageResource(R.mipmap.shizi_dujiamingshi);
                    break;
                case 1:
                    holder.tagIcon.setImageResource(R.mipmap.shizi_qianyuemingshi);
                    break;
                case 2:
                    holder.tagIcon.setImageResource(R.mipmap.shizi_jiangshi);
                    break;
                case 4:
                    holder.tagIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.tagIcon.setImageResource(R.mipmap.shizi_daoxueshi);
                    break;
                case 5:
                    holder.tagIcon.setImageResource(R.mipmap.shizi_guihuashi);
                    break;
            }

            // The avatar loads as a circle, with an oval placeholder while it loads.
            GlideUtil.loadCircleImage(context,holder.avatar,teacher.getPicpath(), R.drawable.bg_oval_loading);
        }

        // The listener is attached even when the entry is null, so every row reports clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null entry opens nothing, but the click is still tracked; otherwise the
                // numeric id is converted to a string for the detail screen.
                if(teacher!=null){
                    TeacherDetailActivity.start(context,String.valueOf(teacher.getTid()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return teachers == null ? 0:teachers.size();
    }

    /**
     * Replaces the whole list and redraws every row; null shows no rows.
     */
    public void setTeachers(List<GlobalSearchData.Result.Teacher> teachers) {
        this.teachers = teachers;
        notifyDataSetChanged();
    }

    /**
     * Caches the five views of a teacher row so binding needs no lookups.
     */
    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView title;
        private TextView introduce;
        private ImageView avatar;
        private ImageView tagIcon;

        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.teacher_name_tv);
            title = itemView.findViewById(R.id.teacher_office_title_tv);
            avatar = itemView.findViewById(R.id.teacher_iv);
            tagIcon = itemView.findViewById(R.id.teacher_tag_iv);
            introduce = itemView.findViewById(R.id.teacher_detail_introduce_tv);
        }
    }
}

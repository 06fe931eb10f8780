/*
 * Shows teacher cards on a course detail page: name, education, career text, a coloured role tag
 * chosen by the isStar code, and a circular avatar. Tapping a card opens TeacherDetailActivity for
 * that teacher's id, then logs an analytics event carrying the teacher's name. The Context used
 * for strings, drawables, image loading and navigation is taken from the parent in
 * onCreateViewHolder.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.TeacherDetailActivity;
import com.talvivel.ruidaschool.app.model.entity.CourseDetailBean;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailTeachAdapter extends RecyclerView.Adapter<CourseDetailTeachAdapter.HomePageIconViewHolder> {

    private List<CourseDetailBean.ResultBean.TeacherListBean> teachers;
    /**
     * Set whenever a holder is created and shared by every bind and click handler.
     */
    private Context context;

    public void setTeachers(List<CourseDetailBean.ResultBean.TeacherListBean> teachers) {
        this.teachers = teachers;
        notifyDataSetChanged();
    }

    @Override
    public HomePageIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated without a root, so the parent's layout params are not applied.
        View view = View.inflate(parent.getContext(), R.layout.course_detail_item_teacher, null);
        return new HomePageIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomePageIconViewHolder holder, int position) {
        CourseDetailBean.ResultBean.TeacherListBean teachingExpertInfo = teachers.get(position);
        // A null entry skips all view updates, so the row keeps what it showed on the holder's
        // last bind.
        if (teachingExpertInfo != null) {
            holder.nameText.setText(teachingExpertInfo.getTName());
            holder.inductText.setText(teachingExpertInfo.getTEducation());
            holder.contentText.setText(teachingExpertInfo.getTCareer());
            int isStar = teachingExpertInfo.getIsStar();
            //0-讲师（蓝色） 1-金牌讲师（红色） 2-特邀讲师 （橙色）  3-导学老师（绿色）   4-其它（灰色）    5-规划老师（青色）
            switch (isStar) {
                case 0:
                    holder.tagText.setText(context.getString(R.string.home_teacher_lecturer));
                    holder.tagText.setBackground(ContextCompat.getDrawable(context, R.drawable.common_radius_2dp_blue_shape));
                    break;
                case 1:
                    holder.tagText.setText(context.getString(R.string.home_famous_teacher));
                    holder.tagText.setBackground(ContextCompat.getDrawable(context, R.drawable.common_radius_2dp_red_shape));
                    break;
                case 2:
                    holder.tagText.setText(context.getString(R.string.home_teacher));
                    holder.tagText.setBackground(ContextCompat.getDrawable(context, R.drawable.common_radius_2dp_tran_ff933d_shape));
                    break;
                case 3:
                    holder.tagText.setText(context.getString(R.string.home_guide_teacher));
                    holder.tagText.setBackground(ContextCompat.getDrawable(context, R.drawable.common_radius_2dp_tran_82d264_shape));
                    break;
                case 4:
                    holder.tagText.setText(context.getString(R.string.home_other));
                    holder.tagText.setBackground(ContextCompat.getDrawable(context, R.drawable.common_radius_2dp_grey_shape));
                    break;
                case 5:
                    holder.tagText.setText(context.getString(R.string.home_plan_teacher));
                    holder.tagText.setBackground(ContextCompat.getDrawable(context, R.drawable.common_radius_2dp_tran_5adad0_shape));
                    break;
            }
            // Loads the avatar clipped to a circle, showing the oval drawable as a placeholder.
            GlideUtil.loadCircleImage(context, holder.avatarImage, teachingExpertInfo.getAppPath(), R.drawable.bg_oval_loading);
        }
        // Set outside the null check, so every bind replaces the holder's previous listener. The
        // check inside then makes taps on a null entry do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teachingExpertInfo == null) {
                    return;
                }
                // Navigation happens first, and the analytics event follows within the same tap.
                TeacherDetailActivity.start(context, teachingExpertInfo.getTId());
                Map<String,String> paramsMap = new HashMap<>();
                paramsMap.put("teacher", teachingExpertInfo.getTName());
                // The event is sent under this fixed name, with the teacher's name under the key
                // "teacher".
                UmengAnalytics.getInstance().onEventMap(context, "EVENT_CLICK_CLASS_DETAIL_TEACHER",paramsMap);
            }
        });
    }

    @Override
    public int getItemCount() {
        return teachers == null ? 0 : teachers.size();
    }

    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each field is looked up once per inflated card.
         */
        private TextView nameText;
        private TextView tagText;
        private TextView inductText;
        private ImageView avatarImage;
        private TextView contentText;

        public HomePageIconViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_course_detail_teacher_name);
            tagText = view.findViewById(R.id.tv_teacher_tag);
            inductText = view.findViewById(R.id.tv_teacher_induct);
            avatarImage = view.findViewById(R.id.iv_course_detail_teacher_hear);
            contentText = view.findViewById(R.id.tv_teacher_content);
        }
    }
}

/*
 * Lists free courses on the home page. Each row shows a cover, sale tag, name, learner count, a
 * fixed free price label and a horizontal strip of teacher avatars. setCourseList supplies the
 * list; each bind builds a fresh TeacherAdapter for that course's teachers and sets a click that
 * opens the course's shop page. The context captured when rows are inflated is shared by the bind
 * code, the strip's spacing decoration and the click handler. It is assigned before each holder is
 * constructed, so it is set before any of them reads it.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HomePageFreeCourseAdapter extends RecyclerView.Adapter {

    private List<HomePageBean.ResultDTO.FreeCourseDTO.CoursesDTO> courseList;

    /**
     * Assigned on every inflate and read by CourseViewHolder's decoration, which is why that
     * holder is an inner class.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCourseItem((CourseViewHolder) holder,position);
    }

    public CourseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated with no parent, so layout_ attributes on the item's root are not applied and
        // the layout manager supplies default params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_page_common_course_item, null);
        return new CourseViewHolder(inflate);
    }

    public void bindCourseItem(CourseViewHolder holder, int position){
        if (courseList != null){
            // A null course skips all binding, leaving the recycled holder's previous content and
            // click listener.
            HomePageBean.ResultDTO.FreeCourseDTO.CoursesDTO courses = courseList.get(position);
            if (courses != null){

                holder.tagTv.setText(courses.getSale_tag());
                holder.nameTv.setText(courses.getName());

                holder.buyNumTv.setText(courses.getLearn_count() + "人学习");

                // Every course in this list shows the same fixed label at 16sp, regardless of its
                // data.
                holder.priceTv.setText("免费");
                holder.priceTv.setTextSize(16f);

                List<HomePageBean.ResultDTO.FreeCourseDTO.CoursesDTO.Teacher> teacherList = courses.getTeachers();

                GlideUtil.loadRoundedImage(holder.coverIv,courses.getCover_url(),R.drawable.common_radius_8dp_f8f8f8_shape,CommonUtil.dp2px(context, 8));
                // A new layout manager and adapter are set on each bind, so the strip shows this
                // course's teachers even when the holder last showed another course.
                holder.teachersRv.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
                holder.teachersRv.setAdapter(new HomePageFreeCourseAdapter.TeacherAdapter(teacherList));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The true flag is passed through to JumpUtils together with the course's
                        // p_id.
                        JumpUtils.openShopUrlWithFlag(context, courses.getP_id(), true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        return courseList == null?0:courseList.size();
    }

    public void setCourseList(List<HomePageBean.ResultDTO.FreeCourseDTO.CoursesDTO> courseList) {
        this.courseList = courseList;
        notifyDataSetChanged();
    }

    class CourseViewHolder extends RecyclerView.ViewHolder{

        private final ImageView coverIv;
        private final TextView nameTv;
        private final TextView tagTv;
        private final TextView buyNumTv;
        private final TextView priceTv;
        private final RecyclerView teachersRv;


        public CourseViewHolder(View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.home_page_common_course_iv);
            nameTv = itemView.findViewById(R.id.home_page_common_course_name_tv);
            tagTv = itemView.findViewById(R.id.home_page_common_course_tag_tv);
            buyNumTv = itemView.findViewById(R.id.home_page_common_course_buy_num_tv);
            priceTv = itemView.findViewById(R.id.home_page_common_course_price_tv);
            teachersRv = itemView.findViewById(R.id.home_page_common_course_teachers_rv);
            // Added once per holder in the constructor. RecyclerView sums the offsets of all
            // decorations, so adding it during bind would stack another gap on every rebind.
            teachersRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Puts an 8dp gap to the right of every avatar, including the last.
                    outRect.set(0,0,CommonUtil.dp2px(context, 8),0);
                }
            });

        }
    }

    /**
     * Inner class of the adapter; its own context field hides the outer one.
     */
    class TeacherAdapter extends  RecyclerView.Adapter{

        List<HomePageBean.ResultDTO.FreeCourseDTO.CoursesDTO.Teacher> teacherList;

        private Context context;

        public TeacherAdapter(List<HomePageBean.ResultDTO.FreeCourseDTO.CoursesDTO.Teacher> teacherList) {
            this.teacherList = teacherList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTeacher((TeacherViewHolder) holder,position);
        }

        public TeacherViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            // View.inflate with a null root, like the course rows, drops the root's layout_
            // attributes.
            View inflate = View.inflate(parent.getContext(), R.layout.home_course_teachers, null);
            return new TeacherViewHolder(inflate);
        }

        public void bindTeacher(TeacherViewHolder holder, int position){
            // The fourth slot (index 3) always shows a fixed icon instead of a teacher. Because
            // getItemCount caps at 4, that slot exists only when there are four or more teachers.
            if(position == 3){
                holder.avatarIv.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
            }else {
                // A null teacher leaves the recycled image view as it was.
                HomePageBean.ResultDTO.FreeCourseDTO.CoursesDTO.Teacher teacher = teacherList.get(position);
                if (teacher != null){
                    GlideUtil.loadCircleImage(context, holder.avatarIv, teacher.getAvatar(), R.drawable.bg_oval_loading);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (teacherList == null)return 0;
            // Example: 6 teachers give 4 slots, three avatars plus the icon; 2 teachers give 2
            // avatars.
            return teacherList.size() > 4?4:teacherList.size();
        }

    }


    class TeacherViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarIv;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            avatarIv = (ImageView) itemView.findViewById(R.id.iv_teacher_hear);
        }
    }




}

/*
 * Shows a product's teachers in a RecyclerView. Each row gets the name, education and career text,
 * a circular avatar, and a tag image picked from the teacher's star value. Tapping a row opens
 * that teacher's detail screen and logs an analytics event carrying the teacher name. Data comes
 * in through setTeachers, which swaps the list and redraws; with no list the count is zero. The
 * parent's Context is stored in createHolder and then used by bindHolder and the click handler.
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
import com.talvivel.ruidaschool.app.activity.TeacherDetailActivity;
import com.talvivel.ruidaschool.app.model.entity.CourseDetailBean;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情 -  老师介绍
 */
public class ProductDetailTeacherAdapter extends RecyclerView.Adapter {

    /**
     * Null until setTeachers is called.
     */
    private List<CourseDetailBean.ResultBean.TeacherListBean> teachers;
    /**
     * Set in createHolder; binds and clicks depend on it.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((HomePageIconViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HomePageIconViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflating with a null root drops the layout root's own layout params, so RecyclerView
        // gives the row its default params.
        View view = View.inflate(parent.getContext(), R.layout.common_teacher_introduce_layout, null);
        HomePageIconViewHolder holder = new HomePageIconViewHolder(view);
        return holder;
    }

    public void bindHolder(HomePageIconViewHolder holder, int position) {
        // No null check on the list is needed here because bindHolder only runs for positions
        // below getItemCount, which is zero while the list is null.
        CourseDetailBean.ResultBean.TeacherListBean teacher = teachers.get(position);
        if (teacher != null) {
            holder.nameText.setText(teacher.getTName());
            holder.titleText.setText(teacher.getTEducation());
            holder.introText.setText(teacher.getTCareer());
            // isStar values 0 to 5 are handled. tagImage is shown first, and only case 4 hides it.
            holder.tagImage.setVisibility(View.VISIBLE);
            // A star value outside the handled cases leaves the image from this recycled row's
            // previous bind.
            switch (teacher.getIsStar()) {
                case 0:
                    // 独家名师
                    holder.tagImage.setImageResource(R.mipmap.shizi_dujiamingshi);
                    break;
                case 1:
                    // 签约名师
                    holder.tagImage.setImageResource(R.mipmap.shizi_qianyuemingshi);
                    break;
                case 2:
                    // 讲师
                    holder.tagImage.setImageResource(R.mipmap.shizi_jiangshi);
                    break;
                case 3:
                    // 导学师
                    holder.tagImage.setImageResource(R.mipmap.shizi_daoxueshi);
                    break;
                case 4:
                    holder.tagImage.setVisibility(View.GONE);
                    break;
                case 5:
                    // 规划师
                    holder.tagImage.setImageResource(R.mipmap.shizi_guihuashi);
                    break;
            }

            // Passes the oval drawable resource along with the avatar URL to the circular loader.
            GlideUtil.loadCircleImage(context, holder.avatarImage, teacher.getAppPath(), R.drawable.bg_oval_loading);
        }

        // The listener is attached even for a null entry, and the early return inside turns taps
        // on such rows into no-ops.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (teacher == null) {
                    return;
                }
                // Opens the detail screen using the teacher id, then logs the event.
                TeacherDetailActivity.start(context, teacher.getTId());

                Map<String, String> params = new HashMap<>();
                params.put("teacher", teacher.getTName());
                UmengAnalytics.getInstance().onEventMap(context, "EVENT_CLICK_CLASS_DETAIL_TEACHER"
                        , params);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return teachers == null ? 0 : teachers.size();
    }

    public void setTeachers(List<CourseDetailBean.ResultBean.TeacherListBean> teachers) {
        this.teachers = teachers;
        // Redraws all rows after replacing the list.
        notifyDataSetChanged();
    }

    /**
     * Holds the name, title, intro, avatar and tag views for one teacher row.
     */
    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText, titleText, introText;
        private ImageView avatarImage, tagImage;

        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.teacher_name_tv);
            titleText = itemView.findViewById(R.id.teacher_office_title_tv);
            avatarImage = itemView.findViewById(R.id.teacher_iv);
            tagImage = itemView.findViewById(R.id.teacher_tag_iv);
            introText = itemView.findViewById(R.id.teacher_detail_introduce_tv);
        }
    }
}

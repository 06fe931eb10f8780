/*
 * Fills home-page course cards from a list of course beans. Each card shows a title, subtitle,
 * lesson count, learner count, sale tag, type label, formatted price, rounded cover image and a
 * nested horizontal row of teachers. setCourses swaps the list and redraws every row.
 * inflateHolder records the Context that bindHolder later uses for string resources and image
 * sizing, so binding depends on a holder having been created first. A click on a card goes to the
 * optional OnItemClickListener with the bound position and then to SensorsDataAutoTrackHelper.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.CouserRecommendBean;
import com.talvivel.ruidaschool.app.util.LoginUiHelper;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CourseRecommendAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the parent in inflateHolder and null until then; bindHolder reads it for every
     * string resource and for the corner radius.
     */
    private Context context;
    /**
     * Scratch value that every bindHolder call rewrites before showing it, so no label carries
     * over from an earlier row.
     */
    private String courseTypeLabel;
    private List<CouserRecommendBean.ResultBean.CourseListBean> courses;
    private OnItemClickListener itemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * The type argument is ignored, so every row uses the same card layout.
     */
    public HomePageIconViewHolder inflateHolder(ViewGroup parent, int type) {
        context = parent.getContext();
        // Inflating with a null root drops the XML root's layout parameters; the RecyclerView
        // gives the view default parameters when it attaches it.
        View view = View.inflate(parent.getContext(), R.layout.home_page_tab_item, null);
        return this.new HomePageIconViewHolder(view);
    }


    /**
     * Looks up the card's child views once per inflated view, so binding only calls setters.
     */
    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {
        // 课程图片
        private ImageView courseImageView;
        // 课程名字
        private TextView courseNameView;
        // 价格
        private TextView newPriceView;
        // 介绍
        private TextView introduceView;
        // 老价格
        private TextView oldPriceView;
        // 课程时长
        private TextView timeView;
        // 课程人数
        private TextView learnCountView;
        // hot
        private TextView hotView;
        // 课程类型
        private TextView typeView;
        // 老师
        private RecyclerView teacherRecyclerView;

        public HomePageIconViewHolder(View itemView) {
            super(itemView);
            courseNameView = (TextView) itemView.findViewById(R.id.tv_home_tab_course_name);
            introduceView = (TextView) itemView.findViewById(R.id.tv_home_tab_course_introduce);
            typeView = itemView.findViewById(R.id.tv_home_tab_course_type);
            timeView = itemView.findViewById(R.id.tv_home_tab_course_time);
            hotView = itemView.findViewById(R.id.tv_home_tab_course_hot);
            learnCountView = itemView.findViewById(R.id.tv_home_tab_course_num);
            oldPriceView = itemView.findViewById(R.id.tv_home_tab_course_old_price);
            newPriceView = itemView.findViewById(R.id.tv_home_tab_course_new_price);
            teacherRecyclerView = itemView.findViewById(R.id.rv_home_tab_teacher);
            courseImageView=itemView.findViewById(R.id.iv_home_tab_img);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((HomePageIconViewHolder) holder, position);
    }

    /**
     * Every field comes from courses.get(position), so courses must be non-null and hold that
     * index; getItemCount keeps position inside the list last given to setCourses.
     */
    public void bindHolder(HomePageIconViewHolder holder, final int position) {
        // 课程名字
        holder.courseNameView.setText(courses.get(position).getSelCourseTitle());

        // 课程总时长
        if (courses.get(position).getCourseCount()==0){
            // A lesson count of zero hides the line. Any other count is shown with the course_time
            // suffix, so 12 becomes "12" followed by that string.
            holder.timeView.setVisibility(View.GONE);
        }else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(courses.get(position).getCourseCount()+context.getString(R.string.course_time));
        }


        // Types 1, 2 and 3 each pick their own label. Any other value, 0 or a negative number
        // included, falls through to the face-course label.
        if (courses.get(position).getCourseType() == 1) {
            courseTypeLabel = context.getString(R.string.home_page_tab_free_course);
        } else if (courses.get(position).getCourseType() == 2) {
            courseTypeLabel = context.getString(R.string.home_page_tab_line_video);
        } else if (courses.get(position).getCourseType() == 3) {
            courseTypeLabel = context.getString(R.string.home_page_tab_video);
        } else {
            courseTypeLabel = context.getString(R.string.home_page_tab_face_course);
        }

        //是否显示hot

        if (TextUtils.isEmpty(courses.get(position).getSaleTag())){
            // TextUtils.isEmpty treats both null and "" as no tag and hides the badge.
            holder.hotView.setVisibility(View.GONE);
        }else {
            holder.hotView.setVisibility(View.VISIBLE);
            holder.hotView.setText(courses.get(position).getSaleTag());
        }
         // 介绍
        holder.introduceView.setText(courses.get(position).getSecondTitle());

        // 课程类型
        holder.typeView.setText(courseTypeLabel);

        // 学习人数
        if (courses.get(position).getLearnCount()==0){
            // Same rule as the lesson count: zero hides the learner count, and any other value is
            // shown with the study_home suffix.
            holder.learnCountView.setVisibility(View.GONE);
        }else {
            holder.learnCountView.setVisibility(View.VISIBLE);
            holder.learnCountView.setText(courses.get(position).getLearnCount()+context.getString(R.string.study_home));
        }


        // 价格
        if (courses.get(position).getPrice()!= null) {
            String newPrice;
            // A price such as "128.00" is cut before its first dot and shown as "128". A price
            // without ".00", such as "99.5", goes through LoginUiHelper.formatTwoDecimals instead.
            if (courses.get(position).getPrice().contains(".00")){
                newPrice = courses.get(position).getPrice().substring(0,courses.get(position).getPrice().indexOf("."));
            }else {
                newPrice = LoginUiHelper.formatTwoDecimals(courses.get(position).getPrice());
            }

            // The money string is put before the number, and the span from index 0 to 1, its first
            // character, is scaled by 0.65 so it draws smaller than the amount.
            SpannableStringBuilder sb = SpanTextBuilder.of(context.getString(R.string.money)+newPrice, context)
                    .setProportion(0.65f).setStart(0).setEnd(1).setFlags(Spanned.SPAN_INCLUSIVE_EXCLUSIVE).build();
            holder.newPriceView.setText(sb);
        } else {
            // The text is cleared because the holder may be recycled from a row that showed a
            // price.
            holder.newPriceView.setText("");
        }

        // 图片
        GlideUtil.loadRoundedImage(holder.courseImageView, courses.get(position).getCourseImage(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context,8.0F));

        // 教师
        holder.teacherRecyclerView.setLayoutManager(new DLLinearLayoutManager(this.context,
                DLLinearLayoutManager.HORIZONTAL, false));
        // A new teacher adapter and layout manager are built on every bind, so a recycled card
        // always shows this row's teachers.
        CourseTeachAdapter adapter = new CourseTeachAdapter();
        adapter.setTeachers(courses.get(position).getTeacherList());

        holder.teacherRecyclerView.setAdapter(adapter);


        // 条目点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, and the analytics call below runs either way. The
                // position reported is the one captured when this card was bound.
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(view, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }


    
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can be attached before setCourses is called.
        return courses==null ? 0 : courses.size();
    }


    public void setCourses(List<CouserRecommendBean.ResultBean.CourseListBean> courses) {
        // The list is kept by reference, not copied; later changes to it show only after another
        // notify call.
        this.courses = courses;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

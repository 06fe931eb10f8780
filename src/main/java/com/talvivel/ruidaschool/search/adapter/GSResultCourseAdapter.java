/*
 * Shows the course section of the global search results as a list. setCourses stores the list and
 * redraws it, creation inflates the same card layout the book list uses, and bindCourseViewHolder
 * fills title, tag, learner count, price, cover and a nested horizontal row of teacher avatars.
 * The price arrives as text and is parsed before display, with zero shown as a free label. The
 * context taken from the parent when a row is created is shared by binding, the avatar spacing and
 * the click handler.
 */
package com.talvivel.ruidaschool.search.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.player.util.NumberFormatUtils;
import com.talvivel.ruidaschool.search.model.entity.GlobalSearchData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * <pre>
 *     @desc   : 全局搜索结果下课程列表适配器
 * </pre>
 */
public class GSResultCourseAdapter extends RecyclerView.Adapter {

    private List<GlobalSearchData.Result.Course> courses;

    /**
     * Set in createCourseViewHolder and reused for image loading, dp conversion, the avatar
     * spacing and opening the shop link.
     */
    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCourseViewHolder((CourseViewHolder) holder,position);
    }

    public CourseViewHolder createCourseViewHolder(ViewGroup parent,int viewType){
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_search_result_common_course_item,null);
        return new CourseViewHolder(itemView);
    }

    public void bindCourseViewHolder(CourseViewHolder holder, int position){
        if(courses!=null){
            GlobalSearchData.Result.Course course = courses.get(position);
            if(course!=null){
                holder.tag.setText(course.getSaletag());
                holder.name.setText(course.getSelcoursetitle());

                // A learner count of zero hides the line; otherwise the count is followed by
                // "人学习", so 120 gives "120人学习". Both branches set visibility because the holder
                // may have shown another course.
                if(course.getLearncount()==0){
                    holder.buyNum.setVisibility(View.GONE);
                }else {
                    holder.buyNum.setVisibility(View.VISIBLE);
                    holder.buyNum.setText(course.getLearncount()+"人学习");
                }
                // The price string is parsed to a float; any value equal to zero, such as "0" or
                // "0.00", shows "免费". Otherwise "199.5" becomes "￥" plus the formatted 199.5,
                // passed to the spannable helper with size 12.
                if(Float.parseFloat(course.getPrice())==0){
                    holder.price.setText("免费");
                }else {
                    holder.price.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12,"￥"+ NumberFormatUtils.formatFloat(Float.parseFloat(course.getPrice()))));
                }

                String picpath = course.getPicpath();
                if(!TextUtils.isEmpty(picpath)){
                    // Splitting "a.jpg,b.jpg" gives two URLs, one avatar each; the layout manager
                    // is set here so they run horizontally.
                    String[] pics = picpath.split(",");
                    holder.teachers.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
                    holder.teachers.setAdapter(new CourseAvatarAdapter(pics));
                }else {
                    // A null adapter clears avatars left from the course this recycled holder
                    // showed before.
                    holder.teachers.setAdapter(null);
                }
                // The cover loads with 8dp rounded corners, converted to pixels for this screen,
                // over a rounded placeholder shape.
                GlideUtil.loadRoundedImage(holder.cover,course.getCourseimage(),R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context,8.0F));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The product id is passed to the shop link as it is, without conversion,
                        // and the click is then reported to the analytics tracker.
                        JumpUtils.openShopLink(context,course.getProductid());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0:courses.size();
    }

    /**
     * Replaces the whole list and redraws every row; a null list shows no rows.
     */
    public void setCourses(List<GlobalSearchData.Result.Course> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView name;
        private final TextView tag;
        private final TextView buyNum;
        private final TextView price;
        private final RecyclerView teachers;


        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.home_page_common_course_iv);
            name = itemView.findViewById(R.id.home_page_common_course_name_tv);
            tag = itemView.findViewById(R.id.home_page_common_course_tag_tv);
            buyNum = itemView.findViewById(R.id.home_page_common_course_buy_num_tv);
            price = itemView.findViewById(R.id.home_page_common_course_price_tv);
            teachers = itemView.findViewById(R.id.home_page_common_course_teachers_rv);

            // Added once per holder in the constructor, so rebinding does not stack spacing; each
            // avatar gets 8dp of space on its right.
            teachers.addItemDecoration(new RecyclerView.ItemDecoration(){
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0,0,CommonUtil.dp2px(context,8.0F),0);
                }
            });
        }
    }

    /**
     * Lists the teacher avatar URLs for one course card, using its own context, taken from the
     * nested list's parent.
     */
    class CourseAvatarAdapter extends RecyclerView.Adapter{

        String[] pictures;
        private Context context;

        public CourseAvatarAdapter(String[] pictures) {
            this.pictures = pictures;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createAvatarViewHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindAvatarViewHolder((CourseAvatarViewHolder) holder,position);
        }

        public CourseAvatarViewHolder createAvatarViewHolder(ViewGroup parent, int viewType){
            context = parent.getContext();
            View itemView = View.inflate(parent.getContext(), R.layout.home_course_teachers,null);
            return new CourseAvatarViewHolder(itemView);
        }

        public void bindAvatarViewHolder(CourseAvatarViewHolder viewHolder, int position){

            // The fourth cell always shows the fixed "more" icon rather than a picture, so five
            // URLs give three photos and the icon, and a fourth URL is never shown.
            if(position==3){
                viewHolder.icon.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
            }else {
                String picture = pictures[position];
                // An empty entry, such as the middle one from "a,,b", loads nothing and leaves the
                // cell's image untouched.
                if(!TextUtils.isEmpty(picture)){
                    GlideUtil.loadCircleImage(context,viewHolder.icon,picture, R.drawable.bg_oval_loading);
                }

            }
        }


        @Override
        public int getItemCount() {
            // Caps the count at four: null gives 0, three URLs give 3, nine give 4.
            if(pictures==null){
                return 0;
            }else if(pictures.length>4){
                return 4;
            }else {
                return pictures.length;
            }
        }
    }

    class CourseAvatarViewHolder extends RecyclerView.ViewHolder{

        private ImageView icon;

        public CourseAvatarViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_teacher_hear);
        }
    }

}

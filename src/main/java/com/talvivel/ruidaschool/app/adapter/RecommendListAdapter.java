/*
 * Binds recommended course entries into RecyclerView cards. Each card shows a sale tag, the name,
 * the sales count, current and original prices, a rounded cover and a horizontal strip of teacher
 * avatars, and tapping it opens the product link. setCourses replaces the list and redraws all
 * rows. Each bind builds a fresh TeacherAvatarAdapter for the row's inner RecyclerView, which
 * shows at most four cells with the fourth replaced by a fixed image. createHolder sets the outer
 * Context field before building the holder, and the holder's item decoration reads that field to
 * size the 8dp gap between avatars.
 */
package com.talvivel.ruidaschool.app.adapter;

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
import com.talvivel.ruidaschool.app.model.entity.v2.BookBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.player.util.NumberFormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class RecommendListAdapter extends RecyclerView.Adapter {

    /**
     * Null until setCourses is called, which gives zero rows.
     */
    private List<BookBean.ResultDTO.CoursesDTO> courses;
    /**
     * Set in createHolder; used by bind, image loading and the avatar strip's spacing.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((CourseViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CourseViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // With a null root the inflated row's own layout params from the layout file are not
        // applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_page_common_course_item, null);
        CourseViewHolder courseViewHolder = new CourseViewHolder(itemView);
        return courseViewHolder;
    }

    public void bindHolder(CourseViewHolder holder, int position) {
        // There is no size check; positions come from getItemCount, so they stay below the list
        // size.
        if (this.courses != null) {
            BookBean.ResultDTO.CoursesDTO course = this.courses.get(position);
            if (course != null) {
                holder.tagText.setText(course.getSale_tag());
                holder.nameText.setText(course.getName());
                if (course.getSale_count() == 0) {
                    holder.buyNumText.setVisibility(View.GONE);
                } else {
                    holder.buyNumText.setVisibility(View.VISIBLE);
                    holder.buyNumText.setText(course.getSale_count() + "人购买");
                }

                String theirPrice = course.getTheirPrice();
                // With theirPrice, it becomes the main price, the sale price moves to
                // originPriceText, and both labels are shown. Without it, the formatted sale price
                // is the main price and both labels are hidden.
                if (!TextUtils.isEmpty(theirPrice)) {
                    // 12 is passed to the helper as the size of the leading part.
                    holder.priceText.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, "￥" + theirPrice));
                    holder.activityPriceText.setVisibility(View.VISIBLE);
                    holder.originPriceText.setVisibility(View.VISIBLE);
                    holder.originPriceText.setText("￥" + NumberFormatUtils.formatFloat(course.getSale_price()));
                } else {
                    holder.priceText.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12,
                            "￥" + NumberFormatUtils.formatFloat(course.getSale_price())));
                    holder.activityPriceText.setVisibility(View.GONE);
                    holder.originPriceText.setVisibility(View.GONE);
                }
                List<BookBean.ResultDTO.CoursesDTO.TeachersDTO> teachers = course.getTeachers();

                GlideUtil.loadRoundedImage(holder.coverImage, course.getCover_url(), R.drawable.common_radius_8dp_f8f8f8_shape,
                        CommonUtil.dp2px(context, 8.0F));

                // A new layout manager and adapter are set on every bind, so a recycled row's
                // avatar strip is rebuilt for the new course.
                holder.teachersList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                holder.teachersList.setAdapter(new TeacherAvatarAdapter(teachers));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the row's own Context rather than the shared field.
                        JumpUtils.openShopLink(holder.itemView.getContext(), course.getP_id());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    public void setCourses(List<BookBean.ResultDTO.CoursesDTO> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    /**
     * Looks up all card views once, including the inner teacher list.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        private final TextView buyNumText, priceText, nameText, activityPriceText, originPriceText;
        private final ImageView coverImage;
        private final TextView tagText;
        private final RecyclerView teachersList;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.home_page_common_course_iv);
            nameText = itemView.findViewById(R.id.home_page_common_course_name_tv);
            tagText = itemView.findViewById(R.id.home_page_common_course_tag_tv);
            buyNumText = itemView.findViewById(R.id.home_page_common_course_buy_num_tv);
            priceText = itemView.findViewById(R.id.home_page_common_course_price_tv);
            activityPriceText = itemView.findViewById(R.id.home_page_common_course_activity_price_tv);
            originPriceText = itemView.findViewById(R.id.home_page_common_course_origin_price_tv);
            teachersList = itemView.findViewById(R.id.home_page_common_course_teachers_rv);
            // The decoration is added once per holder in the constructor rather than on bind, so
            // rebinding does not stack offsets. Each avatar gets an 8dp gap on its right.
            teachersList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // context here is the outer adapter's field, set in createHolder before this
                    // holder was constructed.
                    outRect.set(0, 0, CommonUtil.dp2px(context, 8.0F), 0);
                }
            });
        }
    }

    /**
     * 老师头像
     */
    class TeacherAvatarAdapter extends RecyclerView.Adapter {
        /**
         * Taken directly from the course and may be null, which gives zero cells.
         */
        List<BookBean.ResultDTO.CoursesDTO.TeachersDTO> teachers;
        /**
         * Separate from the outer adapter's field; set when this adapter creates a cell.
         */
        private Context context;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((TeacherHeadViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public TeacherAvatarAdapter(List<BookBean.ResultDTO.CoursesDTO.TeachersDTO> teachers) {
            this.teachers = teachers;
        }

        public TeacherHeadViewHolder createHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            // Null root, so the cell's root layout params from the layout file are not applied.
            View view = View.inflate(parent.getContext(), R.layout.home_course_teachers, null);
            TeacherHeadViewHolder holder = new TeacherHeadViewHolder(view);
            return holder;
        }

        public void bindHolder(TeacherHeadViewHolder holder, int position) {
            // Position 3 is the last cell getItemCount allows, and it always shows the fixed image
            // instead of a teacher. Example: six teachers give four cells, with avatars for
            // teachers 0 to 2 and the image at 3; two teachers give two avatar cells and no image.
            if (position == 3) {
                holder.avatarImage.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
            } else {
                BookBean.ResultDTO.CoursesDTO.TeachersDTO teacher = this.teachers.get(position);
                if (teacher != null) {
                    GlideUtil.loadCircleImage(context, holder.avatarImage, teacher.getAvatar(), R.drawable.bg_oval_loading);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (teachers == null) {
                return 0;
            }
            // Caps the strip at four cells.
            return teachers.size() > 4 ? 4 : teachers.size();
        }
    }

    /**
     * 老师头像
     */
    class TeacherHeadViewHolder extends RecyclerView.ViewHolder {
        /**
         * The single image view for one avatar cell.
         */
        private ImageView avatarImage;

        public TeacherHeadViewHolder(View item) {
            super(item);
            avatarImage = item.findViewById(R.id.iv_teacher_hear);
        }
    }
}

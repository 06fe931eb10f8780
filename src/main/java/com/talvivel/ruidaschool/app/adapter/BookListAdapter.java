/*
 * Shows a list of courses as cards with a cover, name, sale tag, buyer count, price and a
 * horizontal strip of teacher avatars. The owner supplies data through setCourses, and a tap on a
 * card opens the course through JumpUtils using its p_id. createItemViewHolder stores the parent's
 * Context in a field that bind, the click handler and the avatar strip's spacing decoration all
 * read. This works because RecyclerView always creates a holder before binding it. Each bound card
 * gets a new nested TeacherAvatarAdapter, which shows at most four slots, the fourth being an icon
 * instead of an avatar.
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

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.CourseViewHolder> {

    /**
     * Set from the parent in createItemViewHolder and reused by every later bind, click and
     * decoration; it is null until the first holder is created.
     */
    private Context context;
    private List<BookBean.ResultDTO.CoursesDTO> courses;


    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CourseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must come before the holder constructor below, whose item decoration reads this field.
        context = parent.getContext();
        // Inflated with a null parent, so the layout_* attributes on the item layout's root are
        // not applied and the layout manager's default layout params are used instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_page_common_course_item,
                null);
        CourseViewHolder courseViewHolder = new CourseViewHolder(view);
        return courseViewHolder;
    }

    public void bindItemViewHolder(@NonNull CourseViewHolder holder, int position) {
        // Guards against a null list even though getItemCount already returns 0 for it; a null
        // course entry also returns with nothing set.
        if (courses == null) {
            return;
        }
        final BookBean.ResultDTO.CoursesDTO courseDTO = courses.get(position);
        if (courseDTO == null) {
            return;
        }
        holder.tagText.setText(courseDTO.getSale_tag());
        holder.nameText.setText(courseDTO.getName());

        // A sale count of 0 hides the buyer label; any other value shows the count plus a fixed
        // suffix.
        if (courseDTO.getSale_count()==0){
            holder.buyCountText.setVisibility(View.GONE);
        }else {
            holder.buyCountText.setVisibility(View.VISIBLE);
            holder.buyCountText.setText(courseDTO.getSale_count()+"人购买");
        }

        // A non-empty theirPrice becomes the main price, with sale_price shown as the original
        // price next to the activity label. When theirPrice is null or empty, sale_price becomes
        // the main price and both extra labels are hidden.
        String theirPrice = courseDTO.getTheirPrice();
        if (!TextUtils.isEmpty(theirPrice)) {
            holder.priceText.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, "￥" + theirPrice));
            holder.activityPriceText.setVisibility(View.VISIBLE);
            holder.originPriceText.setVisibility(View.VISIBLE);
            holder.originPriceText.setText("￥"+ NumberFormatUtils.formatFloat(courseDTO.getSale_price()));
        } else {
            holder.priceText.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, "￥" + NumberFormatUtils.formatFloat(courseDTO.getSale_price())));
            holder.activityPriceText.setVisibility(View.GONE);
            holder.originPriceText.setVisibility(View.GONE);

        }

        List<BookBean.ResultDTO.CoursesDTO.TeachersDTO> teacherBeans = courseDTO.getTeachers();

        // The 8 dp corner radius is converted to pixels with the stored context.
        GlideUtil.loadRoundedImage(holder.coverImage, courseDTO.getCover_url(), R.drawable.common_radius_8dp_f8f8f8_shape,
                CommonUtil.dp2px(context, 8.0F));

        // A new horizontal layout manager and avatar adapter are set on every bind, so a recycled
        // card never shows the previous course's teachers.
        holder.teachersList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.teachersList.setAdapter(new TeacherAvatarAdapter(teacherBeans));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures this row's course, so the tap opens the course most recently bound to
                // this view; true is passed as the flag argument.
                JumpUtils.openShopUrlWithFlag(context, courseDTO.getP_id(),true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    /**
     * Keeps the caller's list by reference and redraws every card.
     */
    public void setCourses(List<BookBean.ResultDTO.CoursesDTO> coursesBeans) {
        this.courses = coursesBeans;
        notifyDataSetChanged();
    }

    /**
     * Caches the card's child views; it is an inner class, so the decoration below can read the
     * outer adapter's context field.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;
        private final TextView nameText;
        private final TextView tagText;
        private final TextView buyCountText;
        private final TextView priceText;
        private final TextView activityPriceText;
        private final TextView originPriceText;
        private final RecyclerView teachersList;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.home_page_common_course_iv);
            nameText = itemView.findViewById(R.id.home_page_common_course_name_tv);
            tagText = itemView.findViewById(R.id.home_page_common_course_tag_tv);
            buyCountText = itemView.findViewById(R.id.home_page_common_course_buy_num_tv);
            priceText = itemView.findViewById(R.id.home_page_common_course_price_tv);
            activityPriceText = itemView.findViewById(R.id.home_page_common_course_activity_price_tv);
            originPriceText = itemView.findViewById(R.id.home_page_common_course_origin_price_tv);
            teachersList = itemView.findViewById(R.id.home_page_common_course_teachers_rv);

            // Added once per holder in the constructor, not in bind, so rebinding never stacks
            // offsets. Each avatar gets 8 dp of space on its right, converted with the outer
            // context that createItemViewHolder has already set.
            teachersList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 0, CommonUtil.dp2px(context, 8.0F), 0);
                }
            });

        }
    }

    /**
     * Inner adapter for one course's teacher list. It keeps its own context field, which is filled
     * when its first holder is created and used by the avatar loads.
     */
    class TeacherAvatarAdapter extends RecyclerView.Adapter<BookListAdapter.TeacherViewHolder> {

        private Context context;
        List<BookBean.ResultDTO.CoursesDTO.TeachersDTO> teachers;

        @Override
        public void onBindViewHolder(@NonNull TeacherViewHolder holder, int position) {
            bindItemViewHolder(holder, position);
        }

        @NonNull
        @Override
        public TeacherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public TeacherAvatarAdapter(List<BookBean.ResultDTO.CoursesDTO.TeachersDTO> teachers) {
            this.teachers = teachers;
        }

        public TeacherViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            context = parent.getContext();
            // View.inflate with a null root, so the layout_* attributes on the item root are not
            // applied.
            View view = View.inflate(parent.getContext(),
                    R.layout.home_course_teachers, null);
            TeacherViewHolder courseViewHolder = new TeacherViewHolder(view);
            return courseViewHolder;
        }

        public void bindItemViewHolder(@NonNull TeacherViewHolder holder, int position) {
            // the fourth slot shows a "more teachers" icon instead of an avatar
            if (position == 3) {
                holder.avatarImage.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
            } else {
                // Slots 0 to 2 show the teacher at the same index; a null teacher leaves the image
                // view unchanged.
                BookBean.ResultDTO.CoursesDTO.TeachersDTO teacherBean = teachers.get(position);
                if (teacherBean != null) {
                    GlideUtil.loadCircleImage(context, holder.avatarImage, teacherBean.getAvatar(), R.drawable.bg_oval_loading);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Caps the strip at four slots. Six teachers give 4 slots, with avatars for indexes 0
            // to 2 and the icon in slot 3. Exactly four teachers also put the icon in slot 3, so
            // the fourth avatar is not shown. Two teachers give two avatars and no icon.
            if (teachers == null) {
                return 0;
            } else if (teachers.size() > 4) {
                return 4;
            } else {
                return teachers.size();
            }
        }
    }

    /**
     * Holds the single avatar image view of one strip slot; as an inner class, each instance is
     * tied to a BookListAdapter instance.
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarImage;

        public TeacherViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarImage = itemView.findViewById(R.id.iv_teacher_hear);

        }
    }
}

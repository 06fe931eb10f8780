/*
 * Renders a teacher's courses or books as cards whose content depends on a display type passed in
 * with the list. Types 1, 2 and 4 share the title and learner-count fields but differ in the count
 * suffix and tag word, while type 5 uses the product name, buy count and a different cover image.
 * setCourses stores the list and the type together and refreshes; onCreateViewHolder inflates the
 * card and captures the Context used by binding and the item decoration. Each bind builds a new
 * horizontal layout manager and a FaceCourseTeachersAdapter for the card's teacher avatars, and a
 * tap opens the product's shop link.
 */
package com.talvivel.ruidaschool.app.adapter.teacher_more;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.HomeFreeCourseBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.util.LoginUiHelper;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 老师的课程列表，按类型展示公开课、视频、面授或图书
 */
public class TeacherFaceAdapter extends RecyclerView.Adapter {

    private List<HomeFreeCourseBean.ResultBean> courses;
    private Context context;
    /**
     * Applies to every card in the list. A value other than 1, 2, 4 or 5 leaves the name and count
     * unset and the tag empty, though price, cover and teachers are still bound.
     */
    private int displayType = 0;

    public TeacherFaceAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder produces only TeacherFaceItemHolder instances.
        bindCourseItem((TeacherFaceItemHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public class TeacherFaceItemHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView tagText;
        private TextView buyCountText;
        private TextView priceText;
        private RecyclerView teachersRecycler;
        private ImageView coverImage;

        public TeacherFaceItemHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.home_page_common_course_name_tv);
            tagText = itemView.findViewById(R.id.home_page_common_course_tag_tv);
            buyCountText = itemView.findViewById(R.id.home_page_common_course_buy_num_tv);
            priceText = itemView.findViewById(R.id.home_page_common_course_price_tv);
            teachersRecycler = itemView.findViewById(R.id.home_page_common_course_teachers_rv);
            coverImage = itemView.findViewById(R.id.home_page_common_course_iv);

            // Added once per holder rather than per bind, so offsets do not pile up when views are
            // recycled. Each avatar gets 8dp of right spacing, using the context field that
            // createItemHolder sets before it builds the holder.
            teachersRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 0, CommonUtil.dp2px(context, 8.0F), 0);
                }
            });

        }

    }

    public TeacherFaceItemHolder createItemHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.new_home_page_common_course_item, null);
        return new TeacherFaceItemHolder(view);
    }

    /**
     * 按 displayType 绑定卡片：1 公开课，2 视频，4 面授，5 图书
     *
     * @param holder
     * @param position 列表位置
     */
    public void bindCourseItem(TeacherFaceItemHolder holder, int position) {
        HomeFreeCourseBean.ResultBean course = courses.get(position);
        if (course != null) {
            if (course.getPrice() != null) {
                String price = "";
                // "59.00" becomes "59" by cutting at the first dot, and other prices go through
                // LoginUiHelper.formatTwoDecimals. The money string, a space and the price are
                // then passed to createLeadingSizedText with size 12.
                if (course.getPrice().contains(".00")) {
                    price = course.getPrice().substring(0, course.getPrice().indexOf("."));
                } else {
                    price = LoginUiHelper.formatTwoDecimals(course.getPrice());
                }
                String str = context.getString(R.string.money) + " " + price;
                holder.priceText.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, str));
            }
            // Type 5 takes its cover from getPicPath and all other types take it from
            // getCourseImage.
            if (displayType == 5) {
                GlideUtil.loadRoundedImage(holder.coverImage, course.getPicPath(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8.0F));
            } else {
                GlideUtil.loadRoundedImage(holder.coverImage, course.getCourseImage(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8.0F));
            }
            // A new horizontal manager is set on every bind before the teacher adapter is attached
            // below.
            DLLinearLayoutManager lively = new DLLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            holder.teachersRecycler.setLayoutManager(lively);
            // Left empty when displayType matches no case.
            String tag = "";
            switch (displayType) {
                case 1:
                    if (course.getLearnCount() == 0) {
                        holder.buyCountText.setVisibility(View.GONE);
                    } else {
                        holder.buyCountText.setVisibility(View.VISIBLE);
                        holder.buyCountText.setText(course.getLearnCount()  + "人学习");
                    }
                    holder.nameText.setText(course.getSelCourseTitle());
                    // Overwrites the formatted price set above with a fixed free label at size 16.
                    // The text size stays on the TextView for later binds, and those share the
                    // same type.
                    holder.priceText.setText("免费");
                    holder.priceText.setTextSize(16);
                    // With count 0 and no sale tag the tag reads "公开课"; with count 0 and tag T it
                    // reads "公开课·T". With count 10 and no tag it reads "公开课·10课时"; with count 10
                    // and tag T it reads "T·10课时", where the sale tag takes the place of the type
                    // word.
                    if (course.getCourseCount() == 0) {
                        if (TextUtils.isEmpty(course.getSaleTag())) {
                            tag = "公开课";
                        } else {
                            tag = "公开课" + "·" + course.getSaleTag();
                        }
                    } else {
                        if (TextUtils.isEmpty(course.getSaleTag())) {
                            tag = "公开课" + "·" + course.getCourseCount() + "课时";
                        } else {
                            tag = course.getSaleTag() + "·" + course.getCourseCount() + "课时";
                        }
                    }
                    break;
                case 2:
                    if (course.getLearnCount() == 0) {
                        holder.buyCountText.setVisibility(View.GONE);
                    } else {
                        holder.buyCountText.setVisibility(View.VISIBLE);
                        holder.buyCountText.setText(course.getLearnCount()  + "人购买");
                    }
                    holder.nameText.setText(course.getSelCourseTitle());

                    // Unlike type 1, the type word stays when a sale tag is present: count 8 with
                    // tag T gives "视频·T·8课时".
                    if (course.getCourseCount() == 0) {
                        if (TextUtils.isEmpty(course.getSaleTag())) {
                            tag = "视频";
                        } else {
                            tag = "视频" + "·" + course.getSaleTag();
                        }
                    } else {
                        if (TextUtils.isEmpty(course.getSaleTag())) {
                            tag = "视频" + "·" + course.getCourseCount() + "课时";
                        } else {
                            tag = "视频" + "·" + course.getSaleTag() + "·" + course.getCourseCount() + "课时";
                        }
                    }
                    break;
                // Type 4 follows the same tag pattern as type 2 with "面授" as the type word, and it
                // labels the count with "人报名".
                case 4:
                    if (course.getLearnCount() == 0) {
                        holder.buyCountText.setVisibility(View.GONE);
                    } else {
                        holder.buyCountText.setVisibility(View.VISIBLE);
                        holder.buyCountText.setText(course.getLearnCount()  + "人报名");
                    }
                    holder.nameText.setText(course.getSelCourseTitle());
                    if (course.getCourseCount() == 0) {
                        if (TextUtils.isEmpty(course.getSaleTag())) {
                            tag = "面授";
                        } else {
                            tag = "面授" + "·" + course.getSaleTag();
                        }
                    } else {
                        if (TextUtils.isEmpty(course.getSaleTag())) {
                            tag = "面授" + "·" + course.getCourseCount() + "课时";
                        } else {
                            tag = "面授" + "·" + course.getSaleTag() + "·" + course.getCourseCount() + "课时";
                        }
                    }
                    break;
                // Books show no lesson count and read the product name and buy count instead of
                // the title and learner count.
                case 5:
                    holder.nameText.setText(course.getProductName());
                    if (TextUtils.isEmpty(course.getSaleTag())) {
                        tag = "图书";
                    } else {
                        tag = "图书" + "·" + course.getSaleTag();
                    }
                    if (course.getBuyCount() == 0) {
                        holder.buyCountText.setVisibility(View.GONE);
                    } else {
                        holder.buyCountText.setVisibility(View.VISIBLE);
                        holder.buyCountText.setText(course.getBuyCount() + "人购买");
                    }
                    break;
            }
            holder.tagText.setText(tag);
            // A new adapter is built on every bind around this course's teacher list, and it shows
            // at most four of them.
            holder.teachersRecycler.setAdapter(new FaceCourseTeachersAdapter(course.getTeacherList()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this entry, so a recycled card opens the product it
                    // currently shows.
                    JumpUtils.openShopLink(context, course.getProductID());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    /**
     * The type chooses which fields every card reads, so it must match the list passed with it.
     * Both are replaced before a single full refresh.
     */
    public void setCourses(List<HomeFreeCourseBean.ResultBean> courses, int type) {
        this.courses = courses;
        this.displayType = type;
        notifyDataSetChanged();
    }

}

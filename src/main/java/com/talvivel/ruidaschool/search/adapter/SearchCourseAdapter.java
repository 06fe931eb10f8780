/*
 * Shows course search results as cards. The card layout and avatar row match the book results, but
 * this adapter also takes a mode from setData. Mode 1 shows the learner count with 学习 and the
 * price as 免费. Mode 2 uses 购买 with a yen price, and any other mode uses 报名 with a yen price.
 * onCreateViewHolder records the parent's Context for the binding code, the avatar spacing and the
 * click, which opens the shop link with the course's product id. The nested avatar adapter shows
 * up to four cells, the fourth being a fixed icon.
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
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.search.model.entity.SearchCourseData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SearchCourseAdapter extends RecyclerView.Adapter {

    /**
     * Assigned from the parent in createCourseViewHolder before any bind; read by binding, the
     * avatar decoration and the click handler.
     */
    private Context context;
    private List<SearchCourseData.Result.Data> items;
    /**
     * Set only through setData together with the list. Values 1 and 2 are checked explicitly, and
     * every other value falls to the last branch of each choice.
     */
    private int mode;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createCourseViewHolder, so the cast holds.
        bindCourseItem((CourseViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent, viewType);
    }

    public CourseViewHolder createCourseViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated with a null root, like the other card lists.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_search_result_common_course_item, null);
        return new CourseViewHolder(view);
    }

    public void bindCourseItem(CourseViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        SearchCourseData.Result.Data data = items.get(position);
        if (data == null) {
            return;
        }
        // Builds the tag from course type and lesson count, e.g. type "X" with 12 gives "X·12课时",
        // and a count of 0 gives just "X". An empty course type skips the tag update entirely.
        if (!TextUtils.isEmpty(data.getCoursetype())) {
            Integer coursecount = data.getCoursecount();
            if (coursecount > 0)
                holder.tagView.setText(StringBuilderUtil.getBuilder().appendStr(data.getCoursetype()).appendStr("·").appendInt(coursecount).appendStr("课时").build());
            else
                holder.tagView.setText(StringBuilderUtil.getBuilder().appendStr(data.getCoursetype()).build());

        }
        holder.nameView.setText(data.getSelcoursetitle());
        // A null learn count or a count of zero hides the line.
        if (data.getLearncount() != null) {
            if (data.getLearncount() == 0) {
                holder.buyNumView.setVisibility(View.GONE);
            } else {
                holder.buyNumView.setVisibility(View.VISIBLE);

                String mark;
                // Picks the count suffix from mode, e.g. 30 learners in mode 2 become "30人购买".
                if (mode == 1) {
                    mark = "学习";
                } else if (mode == 2) {
                    mark = "购买";
                } else {
                    mark = "报名";
                }
                holder.buyNumView.setText(data.getLearncount() + "人" + mark);
            }
        } else {
            holder.buyNumView.setVisibility(View.GONE);
        }
        // In mode 1 the price field is ignored and a fixed label is shown; otherwise the yen sign
        // is prefixed, e.g. price 199 gives "¥199".
        if (mode == 1) {
            holder.priceView.setText("免费");
        } else {
            holder.priceView.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, "¥" + data.getPrice()));
        }
        String picpath = data.getPicpath();
        // The last argument is 8dp in pixels for the current density.
        GlideUtil.loadRoundedImage(holder.coverView, data.getCourseimage(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8.0F));
        if (!TextUtils.isEmpty(picpath)) {
            // Splitting on commas turns "a,b,c,d,e" into five URLs, of which the avatar adapter
            // shows at most four cells.
            String[] avatars = picpath.split(",");
            // The avatars are only loaded when picpath is non-empty.
            holder.teachersView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // A fresh adapter is set per bind because the holder may have shown another course
            // before.
            holder.teachersView.setAdapter(new TeacherAvatarAdapter(avatars));
        } else {
            // Clearing the adapter keeps a recycled card from showing the previous course's
            // avatars.
            holder.teachersView.setAdapter(null);
        }
        // The listener is reset on each bind so it captures this item's data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getProductid is passed as is, with no conversion to a string.
                JumpUtils.openShopLink(context, data.getProductid());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * List and mode change together, and the full rebind applies the new mode to every visible
     * row.
     */
    public void setData(List<SearchCourseData.Result.Data> items, int mode) {
        this.items = items;
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * This is an inner class so that the spacing decoration can reach the outer context.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverView;
        private final TextView nameView;
        private final TextView tagView;
        private final TextView buyNumView;
        private final TextView priceView;
        private final RecyclerView teachersView;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.home_page_common_course_iv);
            nameView = itemView.findViewById(R.id.home_page_common_course_name_tv);
            tagView = itemView.findViewById(R.id.home_page_common_course_tag_tv);
            buyNumView = itemView.findViewById(R.id.home_page_common_course_buy_num_tv);
            priceView = itemView.findViewById(R.id.home_page_common_course_price_tv);
            teachersView = itemView.findViewById(R.id.home_page_common_course_teachers_rv);
            // The decoration is added once per holder, so recycling never stacks offsets; each
            // avatar gets an 8dp right gap.
            teachersView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 0, CommonUtil.dp2px(context, 8.0F), 0);
                }
            });
        }
    }

    class TeacherAvatarAdapter extends RecyclerView.Adapter {

        /**
         * Shadows the outer context; set from the avatar list's parent when a cell is created.
         */
        private Context context;

        String[] avatars;

        public TeacherAvatarAdapter(String[] avatars) {
            this.avatars = avatars;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindTeacherViewHolder((TeacherViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createTeacherViewHolder(parent, viewType);
        }

        public TeacherViewHolder createTeacherViewHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            View view = View.inflate(parent.getContext(), R.layout.home_course_teachers, null);
            return new TeacherViewHolder(view);
        }

        /**
         * Position 3 always shows the fixed icon. Positions 0–2 pass the URL straight to the
         * loader with no empty check.
         */
        public void bindTeacherViewHolder(TeacherViewHolder holder, int position) {
            // 第4个位置显示“更多老师”图标
            if (position == 3) {
                holder.avatarView.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
            } else {
                String url = avatars[position];
                GlideUtil.loadCircleImage(context, holder.avatarView, url, R.drawable.bg_oval_loading);
            }
        }

        @Override
        public int getItemCount() {
            if (avatars == null) {
                return 0;
            }
            // Caps the row at four cells, e.g. six URLs still give 4.
            return avatars.length > 4 ? 4 : avatars.length;
        }
    }

    class TeacherViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;

        public TeacherViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.iv_teacher_hear);
        }
    }
}

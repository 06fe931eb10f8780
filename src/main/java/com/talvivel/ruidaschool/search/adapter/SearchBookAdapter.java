/*
 * Shows book search results as cards in a RecyclerView, each with a tag, name, sale count, price,
 * cover and a horizontal row of teacher avatars, and opens the shop page by product id on click.
 * setData stores the list and asks for a full rebind. onCreateViewHolder inflates the shared
 * course-card layout and records the parent's Context, which the binding code, the avatar spacing
 * and the click handler then read. RecyclerView always creates a holder before binding it, so the
 * Context is set by the time bindCourseItem runs. A nested adapter fills the avatar row, with at
 * most four cells.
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
import com.talvivel.ruidaschool.search.model.entity.SearchBookData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SearchBookAdapter extends RecyclerView.Adapter {

    /**
     * Assigned in createCourseViewHolder from the parent RecyclerView. It is used for dp-to-pixel
     * conversion, the avatar layout manager and the shop link on click.
     */
    private Context context;
    /**
     * Stays null until setData is called; getItemCount then reports 0 and bindCourseItem returns
     * early.
     */
    private List<SearchBookData.Result.Data> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns a CourseViewHolder, so this cast holds for every
        // position.
        bindCourseItem((CourseViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent, viewType);
    }

    public CourseViewHolder createCourseViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated with a null root, so the item layout's root params are not resolved against the
        // RecyclerView parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_search_result_common_course_item, null);
        return new CourseViewHolder(view);
    }

    public void bindCourseItem(CourseViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        SearchBookData.Result.Data data = items.get(position);
        if (data == null) {
            return;
        }
        holder.tagView.setText(data.getSaletag());
        holder.nameView.setText(data.getProductname());
        // A count of 0 hides the line; any other value is shown with the 人购买 suffix, e.g. 25
        // becomes "25人购买".
        if (data.getSalecount() == 0) {
            holder.buyNumView.setVisibility(View.GONE);
        } else {
            holder.buyNumView.setVisibility(View.VISIBLE);
            holder.buyNumView.setText(data.getSalecount() + "人购买");
        }
        // The yen sign is put in front of the raw price before styling, e.g. price 99 gives the
        // text "¥99" passed with size 12.
        holder.priceView.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12, "¥" + data.getSaleprice()));
        // The last argument is 8dp converted to pixels for the current screen density.
        GlideUtil.loadRoundedImage(holder.coverView, data.getProductimage(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8.0F));
        if (!TextUtils.isEmpty(data.getPicpath())) {
            // picpath holds avatar URLs separated by commas, e.g. "a,b,c" gives three entries.
            String[] avatars = data.getPicpath().split(",");
            if (avatars != null) {
                // A new layout manager and adapter are set on every bind because recycled holders
                // move between items with different avatar lists.
                holder.teachersView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                holder.teachersView.setAdapter(new TeacherAvatarAdapter(avatars));
            }
        } else {
            // Removing the adapter keeps a recycled card from showing the avatars of the item it
            // showed before.
            holder.teachersView.setAdapter(null);
        }
        // The listener is replaced on each bind and captures this item's data, so a recycled view
        // opens the right product.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric product id is turned into a string for the shop link, and the click
                // is then reported to the analytics tracker.
                JumpUtils.openShopLink(SearchBookAdapter.this.context, String.valueOf(data.getProductid()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Only the list reference is stored; notifyDataSetChanged then rebinds every visible row.
     */
    public void setData(List<SearchBookData.Result.Data> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * This is a non-static inner class so that its item decoration can read the outer adapter's
     * context.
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
            // The decoration is added once, when the holder is built, so recycling never stacks
            // extra offsets. Each avatar gets an 8dp gap on its right.
            teachersView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 0, CommonUtil.dp2px(context, 8.0F), 0);
                }
            });
        }
    }

    /**
     * Fills the avatar row of one card from the split picpath entries, showing at most four cells.
     */
    class TeacherAvatarAdapter extends RecyclerView.Adapter {

        /**
         * Shadows the outer context and is set from the avatar RecyclerView when a cell is
         * created.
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
         * With five URLs the count is 4, so cells 0–2 show photos and cell 3 shows the icon in
         * place of the fourth URL. With three URLs there is no position 3 and no icon.
         */
        public void bindTeacherViewHolder(TeacherViewHolder holder, int position) {
            // 第4个位置显示“更多老师”图标
            if (position == 3) {
                holder.avatarView.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
            } else {
                String url = avatars[position];
                // An empty entry, such as the middle one in "a,,b", skips the image load.
                if (!TextUtils.isEmpty(url)) {
                    GlideUtil.loadCircleImage(context, holder.avatarView, url, R.drawable.bg_oval_loading);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (avatars == null) {
                return 0;
            }
            // Caps the row at four cells no matter how many URLs there are.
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

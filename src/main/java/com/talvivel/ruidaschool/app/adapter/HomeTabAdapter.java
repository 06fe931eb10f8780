/*
 * Binds course or product cards for a tabbed home list, where the tab code passed to setData
 * decides which title, label, count and image fields each row reads. The RecyclerView calls
 * createHolder, which captures the Context that bindItem later needs for strings and dp
 * conversion. bindItem fills the card and builds a styled price. It also gives each card its own
 * nested horizontal teacher list through HomeTabTeachAdapter. Row clicks are reported by position
 * to an optional OnItemClickListener.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.HomeFreeCourseBean;
import com.talvivel.ruidaschool.app.util.LoginUiHelper;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HomeTabAdapter extends RecyclerView.Adapter {

    private List<HomeFreeCourseBean.ResultBean> courseList;
    private OnItemClickListener itemClickListener;
    private Context context;
    /**
     * Chooses the binding branch in bindItem: 1 and 4 get their own handling, and every other
     * value falls through to the course-type branch. It is set only through setData.
     */
    private int tabType;
    /**
     * Kept as a field rather than a local, but every branch of bindItem assigns it before tvType
     * shows it, so no label carries over from one row to the next.
     */
    private String buttonText;

    @Override
    public int getItemCount() {
        if (courseList == null) {
            return 0;
        }
        return courseList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        return createHolder(parent, viewType);

    }

    @SuppressLint("SetTextI18n")
    public HomePageIconViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // bindItem reads this context for resources and pixel conversion, so binding depends on a
        // holder having been created first.
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.home_page_tab_item, null);
        final HomePageIconViewHolder holder = new HomePageIconViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((HomePageIconViewHolder) holder, position);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(final HomePageIconViewHolder holder, final int position) {
        // Count suffix shown after the number. Tab 1 and course type 4 replace it, and unknown
        // course types clear it together with the type label.
        String showNum = "人购买";
        if (tabType == 1) {
            holder.tvName.setText(courseList.get(position).getSelCourseTitle());
            // A lesson count of zero hides the time line instead of showing "0" plus the unit.
            if (courseList.get(position).getCourseCount() == 0) {
                holder.tvTime.setVisibility(View.GONE);
            } else {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(courseList.get(position).getCourseCount() + context.getString(R.string.course_time));
            }
            buttonText = context.getString(R.string.home_page_tab_free_course);
            showNum = "人学习";
        } else if (tabType == 4) {
            buttonText = context.getString(R.string.home_page_books);
            holder.tvName.setText(courseList.get(position).getProductName());
            holder.tvTime.setVisibility(View.GONE);
        } else {
            holder.tvName.setText(courseList.get(position).getSelCourseTitle());
            // Course types 2, 3 and 4 each pick a label string. Any other type gets an empty label
            // and an empty count suffix.
            if (courseList.get(position).getCourseType() == 2) {
                buttonText = context.getString(R.string.home_page_tab_line_video);
            } else if (courseList.get(position).getCourseType() == 3) {
                buttonText = context.getString(R.string.home_page_tab_video);
            } else if (courseList.get(position).getCourseType() == 4) {
                buttonText = context.getString(R.string.home_page_tab_face_course);
                showNum = "人报名";
            } else {
                buttonText = "";
                showNum = "";
            }
            if (courseList.get(position).getCourseCount() == 0) {
                holder.tvTime.setVisibility(View.GONE);
            } else {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(courseList.get(position).getCourseCount() + context.getString(R.string.course_time));
            }
        }



        // Only a null tag hides the badge; an empty string still shows an empty, visible badge.
        if (courseList.get(position).getSaleTag() != null) {
            holder.tvHot.setVisibility(View.VISIBLE);
            holder.tvHot.setText(courseList.get(position).getSaleTag());
        } else {
            holder.tvHot.setVisibility(View.GONE);
        }

        holder.tvIntroduce.setText(courseList.get(position).getSecondTitle());
        holder.tvType.setText(buttonText);

        // Tab 4 shows the buy count and other tabs show the learn count. A zero count hides tvNum,
        // but its text is still set below, to 0 followed by the suffix.
        int num = 0;
        if (tabType == 4) {
            if (courseList.get(position).getBuyCount() != 0) {
                holder.tvNum.setVisibility(View.VISIBLE);
                num = courseList.get(position).getBuyCount();
            } else {
                holder.tvNum.setVisibility(View.GONE);
            }
        } else {
            if (courseList.get(position).getLearnCount() != 0) {
                holder.tvNum.setVisibility(View.VISIBLE);
                num = courseList.get(position).getLearnCount();
            } else {
                holder.tvNum.setVisibility(View.GONE);
            }
        }

        holder.tvNum.setText(StringBuilderUtil.getBuilder().appendInt(num).appendStr(showNum).build());

        // A null price shows the free label instead of an amount.
        if (courseList.get(position).getPrice() != null) {

            String price = "";
            // Whole prices drop their decimals: "199.00" contains ".00" and is cut at the first
            // dot to "199". Other values such as "19.9" go through
            // LoginUiHelper.formatTwoDecimals.
            if (courseList.get(position).getPrice().contains(".00"))
                price = courseList.get(position).getPrice().substring(0, courseList.get(position).getPrice().indexOf("."));
            else
                price = LoginUiHelper.formatTwoDecimals(courseList.get(position).getPrice());


            // The currency string from resources is put before the price, and the whole text is
            // styled bold at the given size and proportion.
            SpannableStringBuilder builder = SpanTextBuilder.of(context.getString(R.string.money) + price, context)
                    .setProportion(0.65f)
                    .setColor(0)
                    .setStyle(Typeface.BOLD)
                    .setFontSize(17)
                    .build();

            holder.tvNewPrice.setText(builder);
        } else {
            holder.tvNewPrice.setText(context.getString(R.string.home_course_detail_free));
        }


        // Tab 4 takes picPath instead of the course image. The corner radius is 8dp converted to
        // pixels, with the rounded shape drawable as placeholder.
        String img = courseList.get(position).getCourseImage();
        if (tabType == 4) {
            img = courseList.get(position).getPicPath();
        }
        GlideUtil.loadRoundedImage(holder.ivImage, img, R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8.0f));

        // Each bind gives the nested list a fresh horizontal layout manager and a new teacher
        // adapter, so a recycled card never keeps the previous course's teachers.
        holder.rvTeachers.setLayoutManager(new DLLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        final HomeTabTeachAdapter teachAdapter = new HomeTabTeachAdapter();
        teachAdapter.setData(courseList.get(position).getTeacherList());
        holder.rvTeachers.setAdapter(teachAdapter);
        // On click, the position captured at bind time goes to the listener if one is set, and the
        // view is then passed to the analytics click tracker.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, position);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }


    /**
     * Tab code and list are set together and every row is redrawn, because bindItem reads both.
     * The list reference is kept as given.
     */
    public void setData(int tabCode, List<HomeFreeCourseBean.ResultBean> data) {
        this.tabType = tabCode;
        this.courseList = data;
        notifyDataSetChanged();
    }


    /**
     * Looks up the card's views once per inflated layout so binding does not repeat findViewById.
     */
    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvIntroduce;
        private TextView tvType;
        private TextView tvTime;
        private TextView tvHot;
        private TextView tvNum;
        private TextView tvOldPrice;
        private TextView tvNewPrice;
        private RecyclerView rvTeachers;
        private ImageView ivImage;

        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_home_tab_course_name);
            tvIntroduce = itemView.findViewById(R.id.tv_home_tab_course_introduce);
            tvType = itemView.findViewById(R.id.tv_home_tab_course_type);
            tvTime = itemView.findViewById(R.id.tv_home_tab_course_time);
            tvHot = itemView.findViewById(R.id.tv_home_tab_course_hot);
            tvNum = itemView.findViewById(R.id.tv_home_tab_course_num);
            tvOldPrice = itemView.findViewById(R.id.tv_home_tab_course_old_price);
            tvNewPrice = itemView.findViewById(R.id.tv_home_tab_course_new_price);
            rvTeachers = itemView.findViewById(R.id.rv_home_tab_teacher);
            ivImage = itemView.findViewById(R.id.iv_home_tab_img);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

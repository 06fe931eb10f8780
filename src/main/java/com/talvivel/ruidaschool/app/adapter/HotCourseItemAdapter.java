/*
 * Shows the home page's hot courses as cards with a title, buy count, price and cover image. A
 * click opens NewCourseDetailActivity in a mode chosen from the course type and records an
 * analytics event. Before any data arrives the adapter still reports three rows, which stay
 * unfilled placeholders. setData replaces the list and redraws it.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.NewCourseDetailActivity;
import com.talvivel.ruidaschool.app.model.entity.HotCourseBean;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 功能说明：首页热门商品
 */

public class HotCourseItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HotCourseBean.ResultBean> courseList;//热门商品数据
    @Override
    public int getItemCount() {
        // With no data, three rows are reported so the layout shows three blank cards. bindItem
        // returns early for each of them.
        return courseList==null? 3 : courseList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return createHolder(parent,viewType);
    }

    public HotCourseItemHolder createHolder(@NonNull ViewGroup parent, int viewType){
        // Context kept for image loading and for launching the detail screen on click.
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_page_hot_course_item, parent, false);
        return new HotCourseItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((HotCourseItemHolder)holder,position);
    }

    public void bindItem(HotCourseItemHolder holder,final int position){
        // Guards the placeholder case and any position beyond the list, leaving those rows as
        // inflated.
        if(null==courseList||courseList.size()<=position){
            return;
        }
        HotCourseBean.ResultBean courseBean=courseList.get(position);
        if(courseBean==null){
            return;
        }
        holder.tvName.setText(courseBean.getSelCourseTitle());
        // The learn count is shown with a fixed purchase suffix.
        holder.tvBuyNum.setText(courseBean.getLearnCount()+"人购买");
        // The raw price string gets a yen sign and is sized at 18 with no rounding, so "99.00" is
        // shown as "¥99.00".
        holder.tvPrice.setText(SpannableTextUtil.getInstance().createSizedText(18,"¥"+courseBean.getPrice()));

        // Loads the cover with the rounded, stroked style defined by GlideUtil.
        GlideUtil.loadRoundedImageWithStroke(context, courseList.get(position).getCourseImage(), holder.ivCover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps course type to the detail screen's mode: type 1 gives 1, type 4 gives 2,
                // and every other type gives 3.
                if (courseList.get(position).getCourseType() == 1) {
                    NewCourseDetailActivity.launch(context, courseList.get(position).getCourseID(), 1);
                } else if (courseList.get(position).getCourseType() == 4) {
                    NewCourseDetailActivity.launch(context, courseList.get(position).getCourseID(), 2);
                } else {
                    NewCourseDetailActivity.launch(context, courseList.get(position).getCourseID(), 3);
                }
                // Records a hot-class click event keyed by the course title.
                Map<String, String> params = new HashMap<>();
                params.put("class", courseList.get(position).getSelCourseTitle());
                UmengAnalytics.getInstance().onEventMap(context, "EVENT_CLICK_MAIN_CLASS_HOT", params);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Replaces the list and redraws. Passing null brings back the three placeholder rows.
     */
    public void setData(List<HotCourseBean.ResultBean> data){
        courseList=data;
        notifyDataSetChanged();
    }

    public class HotCourseItemHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvBuyNum;
        private TextView tvPrice;
        private ImageView ivCover;
        public HotCourseItemHolder(@NonNull View itemView) {
            super(itemView);
            tvBuyNum=itemView.findViewById(R.id.home_page_hot_course_buy_num_tv);
            tvPrice=itemView.findViewById(R.id.home_page_hot_course_price_tv);
            tvName=itemView.findViewById(R.id.home_page_hot_course_name_tv);
            ivCover=itemView.findViewById(R.id.home_page_hot_course_iv);
        }
    }

}

/*
 * Shows a news list for the home page. Each row displays a title, an author line and a rounded
 * cover image. A click opens the article in HotNewsWebViewActivity and records an analytics event.
 * createHolder captures the Context that bindItem and the click handler use, and setData replaces
 * the list and redraws it.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.HomeNewListBean;
import com.talvivel.ruidaschool.common.mvp.HotNewsWebViewActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTabNewAdapter extends RecyclerView.Adapter {
    private List<HomeNewListBean.ResultBean> newsList;

    private Context context;


    @Override
    public int getItemCount() {
        if (newsList == null) {
            return 0;
        }
        return newsList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);

    }

    @SuppressLint("SetTextI18n")
    public HomePageIconViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // This captured context is used for dp conversion, for starting the article activity and
        // for analytics.
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.home_page_tab_new_item, null);
        final HomePageIconViewHolder holder = new HomePageIconViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((HomePageIconViewHolder) holder, position);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(final HomePageIconViewHolder holder, final int position) {

        // A null entry is skipped entirely, so no text, image or click listener is set on that
        // holder in this call.
        final HomeNewListBean.ResultBean resultBean = newsList.get(position);
        if (resultBean != null) {
            holder.tvName.setText(resultBean.getTitle());
            holder.tvShow.setText(resultBean.getUser());
            // Cover corners use an 8dp radius converted to pixels, with the rounded shape drawable
            // as placeholder.
            GlideUtil.loadRoundedImage(holder.ivImage, resultBean.getImage(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8.0f));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the item's file path in the web view activity with a fixed page title,
                    // passing the item title along with it.
                    HotNewsWebViewActivity.start(context, resultBean.getFilepath(), "资讯详情", resultBean.getTitle(), true);

                    // Records a main-category click event carrying the item title and a fixed
                    // category value.
                    Map<String, String> params = new HashMap<>();
                    params.put("item", resultBean.getTitle());
                    params.put("category", "资讯");
                    UmengAnalytics.getInstance().onEventMap(context, "EVENT_CLICK_MAIN_CATEGORY_ITEM", params);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }


    }


    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setData(List<HomeNewListBean.ResultBean> data) {
        this.newsList = data;
        notifyDataSetChanged();
    }


    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;
        private TextView tvName;
        private TextView tvShow;

        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_home_tab_new_img);
            tvName = itemView.findViewById(R.id.tv_home_tab_new_name);
            tvShow = itemView.findViewById(R.id.tv_home_tab_new_show);
        }
    }

}

/*
 * Shows law news items, each with a title, a view-count label and a rounded cover image, and
 * reports a tapped item's id. View counts of 10000 or more are shown divided by 10000 with a "w"
 * suffix; smaller counts are shown in full. Rows are inflated against the parent with attachToRoot
 * false, so the layout's own root layout parameters are applied. NewsViewHolder is an inner class,
 * not a static one.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.v2.LawNewsListBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LawNewsAdapter extends RecyclerView.Adapter<LawNewsAdapter.NewsViewHolder>{

    private List<LawNewsListBean.ResultDTO.NewsDTO> news;
    private OnNewsClickListener listener;

    public void setListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        // A null list or a null entry leaves the holder as it was last bound.
        if(news != null){
            // This local shadows the field; inside this block, news is the single item for this
            // row.
            LawNewsListBean.ResultDTO.NewsDTO news = this.news.get(position);
            if(news != null){
                holder.titleView.setText(news.getTitle());
                Integer viewCount = news.getView_count();
                if(viewCount >= 10000){
                    // The count is divided by 10000 through CommonUtil; for example, 25000 views
                    // gives 2.5, which is then followed by "w浏览".
                    float folds = CommonUtil.divideToFloat(String.valueOf(viewCount), "10000",1,0);
                    holder.viewCountView.setText(StringBuilderUtil
                            .getBuilder()
                            .appendFloat(folds)
                            .appendStr("w浏览")
                            .build());
                }else{
                    holder.viewCountView.setText(StringBuilderUtil
                            .getBuilder()
                            .appendObject(news.getView_count())
                            .appendStr("浏览")
                            .build());
                }
                // The corner radius of 4dp is converted to pixels for the current display density.
                GlideUtil.loadRoundedImage(holder.coverView,news.getCover_url(),R.drawable.common_radius_4dp_f8f8f8_shape, CommonUtil.dp2px(holder.itemView.getContext(),4.0F));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            // Uses the item captured at bind time.
                            listener.onNewsClick(news.getId());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return news == null?0:news.size();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_law_news_activity,parent,false));
    }

    public void setNews(List<LawNewsListBean.ResultDTO.NewsDTO> news) {
        this.news = news;
        notifyDataSetChanged();
    }

    /**
     * Because it is not static, each holder keeps a reference to its adapter.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView viewCountView;
        private final ImageView coverView;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.law_news_title_tv);
            viewCountView = itemView.findViewById(R.id.law_news_views_number_tv);
            coverView = itemView.findViewById(R.id.law_news_cover_iv);
        }
    }

    public interface OnNewsClickListener{
        void onNewsClick(String id);
    }

}

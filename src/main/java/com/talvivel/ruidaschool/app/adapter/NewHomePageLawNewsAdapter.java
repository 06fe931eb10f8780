/*
 * Lists law news items with title, rounded cover and a view count, drawing a divider under every
 * row but the last; tapping opens the news detail screen and reports the click to Sensors
 * analytics. setNews swaps the list and refreshes all rows, and the view-holder callbacks delegate
 * to createNewsHolder and bindNews. It keeps no Context field and asks each row's itemView for
 * one.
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
import com.talvivel.ruidaschool.app.activity.LawsNewsDetailActivity;
import com.talvivel.ruidaschool.app.model.entity.v2.LawNewsListBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class NewHomePageLawNewsAdapter extends RecyclerView.Adapter {
    List<LawNewsListBean.ResultDTO.NewsDTO> news;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LawNewsViewHolder lawNewsViewHolder = (LawNewsViewHolder) holder;
        bindNews(lawNewsViewHolder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LawNewsViewHolder lawNewsViewHolder = createNewsHolder(parent,viewType);
        return lawNewsViewHolder;
    }

    public LawNewsViewHolder createNewsHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_page_law_news_item, null);
        return new LawNewsViewHolder(view);
    }

    public void bindNews(LawNewsViewHolder holder, int position) {
        if (news != null) {
            LawNewsListBean.ResultDTO.NewsDTO newsDTO = news.get(position);
            // Unboxing for the comparison below needs getView_count to return non-null.
            Integer viewCount = newsDTO.getView_count();
            if (viewCount>=10000){
                //1万及以上按万显示
                float wanViewCount = CommonUtil.divideToFloat(String.valueOf(viewCount),"10000",1,0);
                // The quotient from divideToFloat gets a "w浏览" suffix; below 10000 the raw count
                // gets "浏览" instead, e.g. 9999 shows as "9999浏览".
                holder.viewCount.setText(StringBuilderUtil.getBuilder().appendFloat(wanViewCount).appendStr("w浏览").build());
            }else{
                holder.viewCount.setText(StringBuilderUtil.getBuilder().appendObject(newsDTO.getView_count()).appendStr("浏览").build());
            }
            holder.title.setText(newsDTO.getTitle());
            GlideUtil.loadRoundedImage(holder.cover, newsDTO.getCover_url(), R.drawable.common_radius_4dp_f8f8f8_shape, CommonUtil.dp2px(holder.itemView.getContext(), 4.0F));
            // Only the last row hides its divider; because setNews refreshes every row, a row that
            // was last before new items arrive is rebound and shows its divider again.
            if (position == news.size() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            // The listener captures this bind's newsDTO, so rebinding a recycled row points it at
            // the new item's id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LawsNewsDetailActivity.start(holder.itemView.getContext(),newsDTO.getId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return news == null ? 0 : news.size();
    }

    public void setNews(List<LawNewsListBean.ResultDTO.NewsDTO> news) {
        this.news = news;
        notifyDataSetChanged();
    }

    class LawNewsViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView viewCount;
        private final ImageView cover;
        private final View bottomLine;

        public LawNewsViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.new_home_page_law_news_title_tv);
            viewCount = itemView.findViewById(R.id.new_home_page_law_news_view_num_tv);
            cover = itemView.findViewById(R.id.new_home_page_law_news_cover_iv);
            bottomLine = itemView.findViewById(R.id.new_home_page_law_news_bottom_line);
        }
    }
}

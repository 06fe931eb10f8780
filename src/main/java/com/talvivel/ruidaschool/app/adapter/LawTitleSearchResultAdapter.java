/*
 * Lists law-title search hits. Each row shows the hit's provision content either as a title line
 * (type 1) or as a chapter line (type 2), with the first keyword occurrence highlighted blue. A
 * tap reports either the whole law or a specific provision, chosen by comparing the provision id
 * with the law id. Results without a provision are cleared and made unclickable. setKeyword does
 * not redraw, so set it before setResults.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.LawSearchBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LawTitleSearchResultAdapter extends RecyclerView.Adapter<LawTitleSearchResultAdapter.TitleViewHolder> {

    private List<LawSearchBean.SearchResultBean> results;
    private OnLawTitleClickListener listener;
    private String keyword = "";

    public void setListener(OnLawTitleClickListener listener) {
        this.listener = listener;
    }

    public void setResults(List<LawSearchBean.SearchResultBean> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_law_search_title,null));
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        LawSearchBean.SearchResultBean result = results.get(position);
        // Captured as final for the click handler.
        final int lawId = result.getLaw_id();
        LawSearchBean.ResultBean.RegulationBean.ProvisionBean provisionBean = result.getProvisionBean();
        if(provisionBean != null){
            String content = provisionBean.getContent();
            SpannableString highlightContent = null;
            final int provisionId = provisionBean.getId();
            // With empty content, neither view's visibility nor text changes, so the recycled row
            // keeps its previous look but still receives a click handler.
            if(!TextUtils.isEmpty(content)){
                if(content.contains(keyword)){
                    // Only the first hit is coloured. For content "ABAB" and keyword "AB", the
                    // span runs from 0 to 2.
                    int start = content.indexOf(keyword),end = start + keyword.length();
                    highlightContent = new SpannableString(content);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2F6AFF"));
                    highlightContent.setSpan(foregroundColorSpan,start,end,0);
                }
                int type = result.getType();
                // The unused line is hidden with GONE so the row collapses to a single line. Any
                // other type changes nothing.
                switch (type){
                    case 1:
                        holder.chapterView.setVisibility(View.GONE);
                        holder.titleView.setVisibility(View.VISIBLE);
                        holder.titleView.setText(highlightContent == null?content:highlightContent);
                        break;
                    case 2:
                        holder.titleView.setVisibility(View.GONE);
                        holder.chapterView.setVisibility(View.VISIBLE);
                        holder.chapterView.setText(highlightContent == null?content:highlightContent);
                        break;
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // Equal ids are treated as a hit on the law itself. For law 7, provision 7
                        // calls onLawClick("7"), while provision 12 calls onProvisionClick("7",
                        // 12).
                        if(provisionId == lawId){
                            listener.onLawClick(String.valueOf(lawId));
                        }else{
                            listener.onProvisionClick(String.valueOf(lawId),provisionId);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }else{
            // Clearing both texts and the click handler keeps a recycled row from showing or
            // opening a previous result.
            holder.titleView.setText("");
            holder.chapterView.setText("");
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return results == null? 0:results.size();
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView chapterView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_law_title);
            chapterView = itemView.findViewById(R.id.tv_law_chapter);
        }
    }

    public interface OnLawTitleClickListener{
        void onLawClick(String id);
        /**
         * Unlike the law id, the provision id is passed as an int.
         */
        void onProvisionClick(String id, int provisionId);
    }

}

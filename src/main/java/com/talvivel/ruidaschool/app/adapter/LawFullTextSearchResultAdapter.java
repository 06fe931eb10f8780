/*
 * Lists regulations found by a full-text law search. Each row shows the regulation's name and the
 * text of its first provision, with the first keyword hit in each highlighted blue. The callback a
 * tap fires depends on the data. A regulation with at least one provision reports both the
 * regulation id and the first provision's id; one without reports only the regulation id.
 * setKeyword does not redraw, so the keyword needs to be set before setRegulations triggers the
 * rebind.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.graphics.Color;
import android.text.SpannableString;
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

public class LawFullTextSearchResultAdapter extends RecyclerView.Adapter<LawFullTextSearchResultAdapter.RegulationViewHolder> {

    private OnRegulationClickListener listener;
    private List<LawSearchBean.ResultBean.RegulationBean> regulations;
    private String keyword = "";

    public void setListener(OnRegulationClickListener listener) {
        this.listener = listener;
    }

    public void setRegulations(List<LawSearchBean.ResultBean.RegulationBean> regulations) {
        this.regulations = regulations;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public RegulationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RegulationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_law_search_full_text,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RegulationViewHolder holder, int position) {
        LawSearchBean.ResultBean.RegulationBean regulationBean = regulations.get(position);
        // A null entry leaves the holder untouched, so the row shows whatever the recycled view
        // last held.
        if(regulationBean != null){
            // Starts empty, so a regulation without provisions shows a blank chapter line.
            String content = "";
            String name = regulationBean.getName();
            // Ids are turned into strings here because the listener takes strings. The value is
            // final so the click handlers can capture it.
            final String regulationId = String.valueOf(regulationBean.getId());
            String provisionId = null;
            List<LawSearchBean.ResultBean.RegulationBean.ProvisionBean> provisions = regulationBean.getProvision();
            // Only the first provision is used; any others in the list are not shown.
            if(provisions != null && provisions.size() > 0){
                LawSearchBean.ResultBean.RegulationBean.ProvisionBean provisionBean = provisions.get(0);
                provisionId = String.valueOf(provisionBean.getId());
                content = provisionBean.getContent();
                // Copied to a final local because provisionId is reassigned, and an anonymous
                // class may only capture effectively final variables.
                final String finalProvisionId = provisionId;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onProvisionClick(regulationId, finalProvisionId);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
            }else{
                // Without provisions, the row opens the regulation as a whole.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onRegulationClick(regulationId);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
            }
            SpannableString chapterSpan = null;
            // Only the first hit is coloured. For content "ABAB" and keyword "B", start is 1 and
            // end is 2.
            if(content.contains(keyword)){
                int start = content.indexOf(keyword);
                int end = start + keyword.length();
                chapterSpan = new SpannableString(content);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2F6AFF"));
                chapterSpan.setSpan(foregroundColorSpan,start,end,0);
            }
            // Falls back to the plain string, which replaces any span left from a recycled row.
            holder.chapterView.setText(chapterSpan != null?chapterSpan:content);
            SpannableString titleSpan = null;
            // The name gets its own highlight, following the same first-hit rule.
            if (name.contains(keyword)){
                int start = name.indexOf(keyword);
                int end = start + keyword.length();
                titleSpan = new SpannableString(name);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2F6AFF"));
                titleSpan.setSpan(foregroundColorSpan,start,end,0);
            }
            holder.titleView.setText(titleSpan == null?regulationBean.getName():titleSpan);

        }
    }

    @Override
    public int getItemCount() {
        return regulations == null? 0: regulations.size();
    }

    static class RegulationViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView chapterView;

        public RegulationViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_law_title);
            chapterView = itemView.findViewById(R.id.tv_law_chapter);
        }
    }

    /**
     * Implementers must handle both kinds of tap; which one fires depends on whether the
     * regulation has provisions.
     */
    public interface OnRegulationClickListener{
        void onRegulationClick(String regulationId);
        void onProvisionClick(String regulationId, String provisionId);
    }

}

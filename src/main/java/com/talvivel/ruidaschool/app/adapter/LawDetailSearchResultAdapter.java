/*
 * Lists the provisions that match a search inside one law and colours the first occurrence of the
 * search keyword in each one blue. The keyword and the results are set separately, and setKeyword
 * does not refresh rows. The keyword should therefore be in place before setResults, whose
 * notifyDataSetChanged rebinds every row with it. Tapping a row hands its ProvisionBean to the
 * listener and records the click with the analytics helper.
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
import com.talvivel.ruidaschool.app.model.entity.LawDetailBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LawDetailSearchResultAdapter extends RecyclerView.Adapter<LawDetailSearchResultAdapter.ResultViewHolder> {

    private OnResultClickListener listener;
    private List<LawDetailBean.ResultBean.ProvisionBean> results;
    private String keyword = "";

    public void setListener(OnResultClickListener listener) {
        this.listener = listener;
    }

    public void setResults(List<LawDetailBean.ResultBean.ProvisionBean> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_law_detail_search,null));
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        LawDetailBean.ResultBean.ProvisionBean provision = results.get(position);
        String content = provision.getContent();
        SpannableString highlightContent = null;
        provision.getId();
        // Null or empty content skips highlighting and is shown as is.
        if(!TextUtils.isEmpty(content)){
            if(content.contains(keyword)){
                // Only the first match is coloured. For content "ABCAB" and keyword "AB", start is
                // 0 and end is 2, so only the leading "AB" turns blue.
                int start = content.indexOf(keyword),end = start + keyword.length();
                SpannableString spannableString = new SpannableString(content);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2F6AFF"));
                spannableString.setSpan(foregroundColorSpan,start,end,0);
                highlightContent = spannableString;
            }
        }
        // The plain string is set when nothing matched, which also replaces any span left on a
        // recycled row.
        holder.titleView.setText(highlightContent == null?content:highlightContent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The provision captured at bind time is passed; it is not re-read from the
                    // list at click time.
                    listener.onResultClick(provision);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return results == null? 0: results.size();
    }

    static class ResultViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_law_title);
        }
    }

    public interface OnResultClickListener{
        void onResultClick(LawDetailBean.ResultBean.ProvisionBean provision);
    }

}

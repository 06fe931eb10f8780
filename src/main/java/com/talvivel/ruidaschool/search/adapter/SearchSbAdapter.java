/*
 * Shows a list of keyword strings, one text view per row. Tapping a row passes its current adapter
 * position to OnDeleteListener2.onDeleteAt. setKeywords only stores the list without any notify,
 * so callers must refresh the adapter themselves. setExpanded stores a flag that isExpanded
 * returns and then redraws all rows.
 */
package com.talvivel.ruidaschool.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class SearchSbAdapter extends RecyclerView.Adapter  {
    private ArrayList<String> keywords;
    private Context context;
    private boolean isExpanded=false;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindKeyword((SearchSbViewHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }
    /**
     * Package-private and may be null, in which case a tap only reports analytics.
     */
    OnDeleteListener2 listener;
    public void setOnDeleteListener(OnDeleteListener2 deleteListener){
        this.listener=deleteListener;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
        // Redraws every row after the flag changes.
        notifyDataSetChanged();
    }
    static class SearchSbViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        public SearchSbViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.search_sb_tv);
        }
    }

    public void setKeywords(ArrayList<String> keywords) {
        // Unlike setExpanded, this does not notify, so the rows change only after the caller
        // triggers a refresh.
        this.keywords = keywords;
    }

    public SearchSbViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null root, so layout params on the row's XML root are not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_global_search_activity_sb_item, null);
        return new SearchSbViewHolder(view);
    }

    public void bindKeyword(SearchSbViewHolder viewHolder, int i) {

        // The size check matters only if the list is emptied without a refresh, which can happen
        // because setKeywords never notifies.
        if(keywords!=null && keywords.size()>0){
            viewHolder.textView.setText(keywords.get(i));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // The position is read at click time rather than taken from the bound i,
                        // so it follows later item moves. It can be RecyclerView.NO_POSITION (-1)
                        // while the row is being removed.
                        listener.onDeleteAt(viewHolder.getBindingAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return keywords==null?0:keywords.size();
    }

    public interface OnDeleteListener2{
        void onDeleteAt(int index);
    }
}

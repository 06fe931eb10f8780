/*
 * Lists saved search-history entries as text rows. Each bind sets the text, hides the row's delete
 * icon, sets 16dp margins on each side of the text and installs a click handler. The click handler
 * forwards the row's current adapter position to the OnHistoryClickListener set through
 * setListener, when one is set. setData replaces the list and triggers a full rebind.
 */
package com.talvivel.ruidaschool.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.search.database.SearchHistoryBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    private List<SearchHistoryBean> items;

    /**
     * Optional; clicks are only forwarded when a listener has been set.
     */
    OnHistoryClickListener listener;

    public void setListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // createHistoryViewHolder is the only source of holders, so the cast holds.
        bindHistoryItem((HistoryViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHistoryViewHolder(parent, viewType);
    }

    public void setData(List<SearchHistoryBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public HistoryViewHolder createHistoryViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the root's XML layout params are not resolved against the
        // parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_global_search_activity_history_item, null);
        return new HistoryViewHolder(view);
    }

    public void bindHistoryItem(HistoryViewHolder holder, int position) {
        // An empty or absent list leaves the row untouched.
        if (items == null || items.size() <= 0) {
            return;
        }
        SearchHistoryBean data = items.get(position);
        holder.historyView.setText(data.getHistory());
        // The delete icon is hidden on every bind, so these rows never offer per-item deletion.
        holder.deleteView.setVisibility(View.GONE);
        // The cast requires the text view's parent in the layout to be a RelativeLayout; the
        // margins are written into its existing params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.historyView.getLayoutParams();
        int dp16 = CommonUtil.dp2px(holder.itemView.getContext(), 16.0F);
        layoutParams.setMargins(dp16, 0, dp16, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind, so it
                    // reflects inserts or removals made since. It can be RecyclerView.NO_POSITION
                    // (-1) when the row is no longer bound.
                    listener.onItemClick(holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Static because it needs no state from the adapter.
     */
    static class HistoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView deleteView;
        private TextView historyView;


        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            deleteView = itemView.findViewById(R.id.search_history_delete_iv);
            historyView = itemView.findViewById(R.id.search_history_tv);
        }
    }

    /**
     * Receives the adapter position of the clicked row; the caller maps it back to its own list.
     */
    public interface OnHistoryClickListener {
        void onItemClick(int position);
    }
}

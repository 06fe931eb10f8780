/*
 * Top-level adapter of the global search results, with one row per section. Each CommonData's type
 * is returned as the view type, and DefaultViewHolderFactory turns that type into the matching
 * holder. onBindViewHolder then hands the same item to that holder's bindData. setData replaces
 * the whole list and redraws every row.
 */
package com.talvivel.ruidaschool.search.holder.newui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.search.model.entity.GlobalSearchData;

import java.util.ArrayList;

public class GSResultRecyclerAdapter extends RecyclerView.Adapter<GlobalSearchResultRecyclerViewHolder> {

    private DefaultViewHolderFactory viewHolderFactory;
    private ArrayList<GlobalSearchData.CommonData> items;

    public GSResultRecyclerAdapter(DefaultViewHolderFactory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
    }

    @Override
    public GlobalSearchResultRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewHolderFactory.createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GlobalSearchResultRecyclerViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end map to view type 0.
        return items != null & items.size() > position ? items.get(position).type : 0;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to it appear only
     * after another notify.
     */
    public void setData(ArrayList<GlobalSearchData.CommonData> data) {
        items = data;
        notifyDataSetChanged();
    }
}

/*
 * Drives the home page's main scrolling list. Each row's layout type comes from its
 * HomePageViewHolderData entry, and the injected HomePageViewHolderFactory builds a matching
 * holder for that type. setItems replaces the list and redraws all rows.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;
import com.talvivel.ruidaschool.app.holder.HomePageViewHolderFactory;
import com.talvivel.ruidaschool.app.model.entity.HomePageViewHolderData;

import java.util.ArrayList;

/**
 * 主页面滚动ViewAdapter
 */
public class HomePageRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Supplied at construction, and every holder creation is delegated to it by view type.
     */
    private HomePageViewHolderFactory holderFactory;
    /**
     * Null until setItems is called, and getItemCount reports zero while it is null.
     */
    private ArrayList<HomePageViewHolderData> items;

    public HomePageRecyclerAdapter(HomePageViewHolderFactory holderFactory) {
        this.holderFactory = holderFactory;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRecyclerViewHolder(parent,viewType);
    }

    public HomePageRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return holderFactory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder(((HomePageRecyclerViewHolder) holder),position);
    }

    public void bindViewHolder(HomePageRecyclerViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end of the list falls back to view type 0.
        return items != null & items.size() > position ? items.get(position).getViewType() : 0;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setItems(ArrayList<HomePageViewHolderData> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}

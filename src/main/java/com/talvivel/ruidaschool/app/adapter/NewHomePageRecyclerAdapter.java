/*
 * Drives the home page's mixed list: each item's modelType is its view type, the injected
 * ViewHolderFactory builds a matching HomePageRecyclerViewHolder for that type, and binding hands
 * the holder both the type and the item. setItems replaces the list and refreshes everything.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;
import com.talvivel.ruidaschool.app.holder.newui.ViewHolderFactory;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;

import java.util.ArrayList;

public class NewHomePageRecyclerAdapter extends RecyclerView.Adapter {

    private ViewHolderFactory holderFactory;
    private ArrayList<HomePageBean.HomePageListData> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder's return type is HomePageRecyclerViewHolder for
        // every view type.
        bindHolder((HomePageRecyclerViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HomePageRecyclerViewHolder homePageRecyclerViewHolder = createHolder(parent, viewType);
        return homePageRecyclerViewHolder;
    }


    public NewHomePageRecyclerAdapter(ViewHolderFactory holderFactory) {
        this.holderFactory = holderFactory;
    }

    public HomePageRecyclerViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return holderFactory.createViewHolder(parent, viewType);
    }

    public void bindHolder(HomePageRecyclerViewHolder holder, int position) {
        holder.bind(getItemViewType(position), items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // A position inside the list yields that item's modelType, e.g. position 2 of five items
        // returns items.get(2).modelType; a position past the end yields 0.
        int valid = items != null & items.size() > position ? 1 : 0;
        return valid != 0 ? items.get(position).modelType : 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList<HomePageBean.HomePageListData> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}

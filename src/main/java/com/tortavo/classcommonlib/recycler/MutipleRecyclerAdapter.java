/*
 * Adapts a list of MultipleItemEntity to a RecyclerView. getItemViewType reads each item's type,
 * onCreateViewHolder inflates the layout registered for that type, and onBindViewHolder passes the
 * holder and item to the subclass's convert. The list is held by reference, and each add or remove
 * sends the matching notify call so only the changed row animates.
 */
package com.tortavo.classcommonlib.recycler;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over MultipleItemEntity items; each item type has its layout
 * (addItemType) and subclasses bind an item in convert.
 */
public abstract class MutipleRecyclerAdapter extends RecyclerView.Adapter<MultipleViewHolder> {

    /**
     * Maps item type to layout resource id; SparseIntArray.get gives 0 for a type never put, so
     * each type in the data needs addItemType before views are created.
     */
    private final SparseIntArray layouts = new SparseIntArray();
    private List<MultipleItemEntity> data;

    public MutipleRecyclerAdapter(List<MultipleItemEntity> data) {
        // A null list becomes an empty ArrayList, so the other methods never meet null.
        this.data = data == null ? new ArrayList<MultipleItemEntity>() : data;
    }

    protected void addItemType(int type, int layoutId) {
        layouts.put(type, layoutId);
    }

    protected abstract void convert(MultipleViewHolder holder, MultipleItemEntity entity);

    public List<MultipleItemEntity> getData() {
        return data;
    }

    public void setNewData(List<MultipleItemEntity> newData) {
        data = newData == null ? new ArrayList<MultipleItemEntity>() : newData;
        notifyDataSetChanged();
    }

    public void addData(MultipleItemEntity item) {
        data.add(item);
        // The new item is last, so its index is size minus one: after adding to three items, row 3
        // is inserted.
        notifyItemInserted(data.size() - 1);
    }

    public void addData(int position, MultipleItemEntity item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    public MultipleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultipleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(layouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(MultipleViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

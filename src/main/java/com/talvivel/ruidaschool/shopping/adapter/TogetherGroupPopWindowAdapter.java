/*
 * Lists the groups one per row, and each row hands its group to a TogetherGroupRecyclerItemView
 * through setItemGroupInfo. The list starts null, so nothing shows until setGroupLists stores a
 * list and refreshes every row.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;
import com.talvivel.ruidaschool.shopping.widget.TogetherGroupRecyclerItemView;

import java.util.List;

public class TogetherGroupPopWindowAdapter extends RecyclerView.Adapter<TogetherGroupPopWindowAdapter.TogetherViewHolder> {

    /**
     * Holds the caller's list itself rather than a copy. Later edits to that list show only after
     * another setGroupLists or notify call.
     */
    private List<ProductDetailBean.ResultBean.GroupActivity.GroupList> groupLists;

    @Override
    public TogetherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTogetherHolder(parent,viewType);
    }

    public TogetherViewHolder createTogetherHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.together_group_pop_adapter_item_layout, parent, false);
        return new TogetherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TogetherViewHolder holder, int position) {
        bindTogetherHolder(holder,position);
    }

    public void bindTogetherHolder(TogetherViewHolder holder, int position) {
        ProductDetailBean.ResultBean.GroupActivity.GroupList groupList = groupLists.get(position);
        // A null entry is counted by getItemCount but skipped here, so that row's view keeps
        // whatever it was last given.
        if(groupList==null){
            return;
        }
        holder.groupItemView.setItemGroupInfo(groupList);
    }


    @Override
    public int getItemCount() {
        // Returns zero when no list has been set, so RecyclerView can lay out before any data
        // arrives.
        return groupLists == null?0:groupLists.size();
    }

    public static class TogetherViewHolder extends RecyclerView.ViewHolder{
        private final TogetherGroupRecyclerItemView groupItemView;

        public TogetherViewHolder(View itemView) {
            super(itemView);
            groupItemView = itemView.findViewById(R.id.together_group_recycler_item_view);
        }
    }

    public void setGroupLists(List<ProductDetailBean.ResultBean.GroupActivity.GroupList> groupLists) {
        this.groupLists = groupLists;
        // Needs a full refresh because the new list may differ from the last in length and order.
        notifyDataSetChanged();
    }
}

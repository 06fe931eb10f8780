/*
 * Base type for every section holder in the global search result list. GSResultRecyclerAdapter
 * calls bindData with the row's CommonData each time a position is bound.
 */
package com.talvivel.ruidaschool.search.holder.newui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.search.model.entity.GlobalSearchData;

/**
 * 搜索结果Item视图
 */
public abstract class GlobalSearchResultRecyclerViewHolder extends RecyclerView.ViewHolder {
    public GlobalSearchResultRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Implementations choose their content from commonData.type and cast commonData.object to
     * match.
     */
    public abstract void bindData(GlobalSearchData.CommonData commonData);

}

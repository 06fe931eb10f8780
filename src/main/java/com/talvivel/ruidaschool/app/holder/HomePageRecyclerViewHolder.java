/*
 * Base class for home page list rows: a RecyclerView.ViewHolder tied to a HomePageViewHolderData
 * subtype, where each subclass must supply bind for a position and a list entry.
 */
package com.talvivel.ruidaschool.app.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.app.model.entity.HomePageViewHolderData;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;

public abstract class HomePageRecyclerViewHolder<T extends HomePageViewHolderData> extends RecyclerView.ViewHolder {


    public HomePageRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 更新视图
     */
    public abstract void bind(int position, HomePageBean.HomePageListData data);

}

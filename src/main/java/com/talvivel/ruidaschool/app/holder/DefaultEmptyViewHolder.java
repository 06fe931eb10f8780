/*
 * Home-page list row holder whose bind and bindData both leave the item view as its layout defines
 * it.
 */
package com.talvivel.ruidaschool.app.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.talvivel.ruidaschool.app.model.entity.HomePageViewHolderData;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;

public class DefaultEmptyViewHolder extends HomePageRecyclerViewHolder {
    public DefaultEmptyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int position, HomePageBean.HomePageListData data) {

    }

    public void bindData(int position, HomePageViewHolderData data){

    }
}

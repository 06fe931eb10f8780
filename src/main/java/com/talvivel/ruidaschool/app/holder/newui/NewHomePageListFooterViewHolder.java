/*
 * Holds the home page's footer row, whose layout is static, so bind leaves the view unchanged for
 * any position and data.
 */
package com.talvivel.ruidaschool.app.holder.newui;

import android.view.View;

import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;

public class NewHomePageListFooterViewHolder extends HomePageRecyclerViewHolder{
    public NewHomePageListFooterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int position, HomePageBean.HomePageListData data) {

    }
}

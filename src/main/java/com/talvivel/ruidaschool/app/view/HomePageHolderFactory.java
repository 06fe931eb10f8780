/*
 * Creates a HomePageRecyclerViewHolder under the given parent, chosen by the integer pageType.
 */
package com.talvivel.ruidaschool.app.view;

import android.view.ViewGroup;

import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;

public interface HomePageHolderFactory {
    HomePageRecyclerViewHolder createViewHolder(ViewGroup parent , int pageType);
}

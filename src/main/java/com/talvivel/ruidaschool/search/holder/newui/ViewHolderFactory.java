/*
 * Contract for turning a result row's view type into a new section holder.
 */
package com.talvivel.ruidaschool.search.holder.newui;

import android.view.ViewGroup;

public interface ViewHolderFactory {
    GlobalSearchResultRecyclerViewHolder createHolder(ViewGroup parent, int viewType);
}

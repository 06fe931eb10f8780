/*
 * Picks the row holder for a home page item type and inflates its layout: 2 gives the time and
 * icon row, 3 the icon-only row, and any other value an empty placeholder row.
 */
package com.talvivel.ruidaschool.app.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.HomePageHolderFactory;

public class HomePageViewHolderFactory implements HomePageHolderFactory {

    @Override
    public HomePageRecyclerViewHolder createViewHolder(ViewGroup viewGroup, int itemType) {

        HomePageRecyclerViewHolder viewHolder;
        switch (itemType) {
            case 2: // 包含时间和icon 的点击跳转

                // Inflated with attachToRoot false because the RecyclerView attaches the row
                // itself.
                viewHolder = new HomePageTimeViewHolder(LayoutInflater.from
                        (viewGroup.getContext()).inflate(R.layout.holder_home_time, viewGroup, false));
                break;

            case 3: // 只包含icon 的点击跳转的 viewHolder

                viewHolder = new HomePageIconViewHolder(LayoutInflater.from
                        (viewGroup.getContext()).inflate(R.layout.holder_home_icon, viewGroup, false));
                break;

            // Unknown types fall back to the empty holder, so every item type gets a non-null
            // holder.
            default:
                viewHolder = new DefaultEmptyViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.home_page_empty_holder_itema, viewGroup, false));

        }

        return viewHolder;
    }
}

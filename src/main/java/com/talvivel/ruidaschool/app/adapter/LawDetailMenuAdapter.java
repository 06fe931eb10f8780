/*
 * Renders a law's table of contents as a list, one row per catalogue entry, styled by the entry's
 * provision type. A tap reports the entry's catalogue index to an OnMenuClickListener. Callers
 * supply the list with setCatalogues, which redraws every row. The holder caches the icon, title
 * and subtitle views, so binding only toggles their visibility and sets text. Every click is also
 * passed to the analytics auto-track helper, whether or not a listener is set.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.LawDetailBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LawDetailMenuAdapter extends RecyclerView.Adapter<LawDetailMenuAdapter.MenuViewHolder> {

    /**
     * Held by reference, not copied; null means no rows, as getItemCount shows.
     */
    private List<LawDetailBean.Catalogue> catalogues;

    public void setCatalogues(List<LawDetailBean.Catalogue> catalogues) {
        this.catalogues = catalogues;
        // A full redraw is used because the whole list may have changed; no diff is computed.
        notifyDataSetChanged();
    }

    private OnMenuClickListener clickListener;

    public void setClickListener(OnMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_law_detail_menu,null));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        LawDetailBean.ResultBean.ProvisionBean provisionBean = catalogues.get(position).getProvisionBean();
        // Type 1 shows only the subtitle. Types 2 and 3 show the icon and title with different
        // icon images. Any other type sets nothing, so a recycled holder keeps the visibility and
        // text from the row it last showed.
        switch (provisionBean.getType()){
            case 1:
                // INVISIBLE rather than GONE keeps the hidden views' space, so every row keeps the
                // same layout.
                holder.iconView.setVisibility(View.INVISIBLE);
                holder.titleView.setVisibility(View.INVISIBLE);
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(provisionBean.getContent());
                break;
            case 2:
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.mipmap.flfg_mulu_2);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setVisibility(View.INVISIBLE);
                holder.titleView.setText(provisionBean.getContent());
                break;
            case 3:
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.mipmap.flfg_mulu_1);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setVisibility(View.INVISIBLE);
                holder.titleView.setText(provisionBean.getContent());
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    // The position is read at click time rather than captured at bind, so a row
                    // that has moved reports its current entry. NO_POSITION, such as for a removed
                    // item, is skipped.
                    int currentIndex = holder.getAdapterPosition();
                    if (currentIndex != RecyclerView.NO_POSITION) {
                        // Reports the catalogue's stored index, which need not equal the row
                        // position.
                        clickListener.onCatalogueClick(catalogues.get(currentIndex).getIndex());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return catalogues == null?0:catalogues.size();
    }

    /**
     * Looks up the three child views once per holder, so binding avoids repeated findViewById
     * calls.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder{
        private final TextView titleView;
        private final TextView subtitleView;
        private final ImageView iconView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_menu1);
            this.subtitleView = itemView.findViewById(R.id.tv_menu2);
            this.iconView = itemView.findViewById(R.id.iv_menu);
        }
    }

    public interface OnMenuClickListener{
        void onCatalogueClick(int index);
    }

}

/*
 * Renders a list of SelectYearData entries as clickable text rows. setYears stores the list and
 * redraws every row, and onBindViewHolder copies each entry's text and selected flag into its row.
 * A tap is passed with the row's position to the listener set through setOnItemClickListener, then
 * reported to the Sensors analytics tracker.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.mine.model.entity.SelectYearData;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectYearDataPopAdapter extends RecyclerView.Adapter<SelectYearDataPopAdapter.PopWindowAdapterViewHolder> {

    /**
     * The list given to setYears, kept by reference. It is null until then, and getItemCount
     * reports that as zero rows.
     */
    private List<SelectYearData> years;
    private OnItemClickListener itemClickListener;

    @NonNull
    @Override
    public PopWindowAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_year_data_pop_adapter_item_layout, parent, false);
        return new PopWindowAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PopWindowAdapterViewHolder holder, int position) {
        SelectYearData data = years.get(position);
        // A null entry is left unbound, so the recycled row keeps its previous text and click
        // handler.
        if(data != null){
            holder.titleView.setText(data.getTearData());
            // Setting the selected state lets state-list drawables or colors in the item layout
            // mark the chosen entry.
            holder.titleView.setSelected(data.isSelect());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        // The position passed here is the one captured when this row was bound.
                        itemClickListener.onItemClick(v, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return years == null ? 0 : years.size();
    }

    public void setYears(ArrayList<SelectYearData> years){
        this.years = years;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class PopWindowAdapterViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;

        public PopWindowAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.select_year_data_pop_item_title_tv);
        }
    }

}

/*
 * Adapter for the city level of an address picker, built like the province and area adapters and
 * using the same item layout. Each row shows a city name, and that city's select flag decides both
 * the check icon and the text's selected state, so the caller keeps the selection in the beans and
 * calls setCities() to redraw. A click sends the city bean to
 * LocationPickListener.onCityItemClick() and the row view and index to the OnItemClickListener,
 * skipping whichever listener is null.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.mine.address.LocationPickListener;
import com.talvivel.ruidaschool.mine.model.entity.GetLocationInfo;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class AddressCityRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from setCities(), and may be null, in which case the list shows no rows.
     */
    private List<GetLocationInfo.ResultBean.CityListBean> cities;
    private LocationPickListener addressListener;
    private OnItemClickListener itemListener;

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((ViewHolder)holder, position);
    }

    /**
     * The null root passed to View.inflate drops the item root's layout_ attributes.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View contentView = View.inflate(parent.getContext(), R.layout.create_address_recycler_item_layout, null);
        ViewHolder viewHolder = new ViewHolder(contentView);
        return viewHolder;
    }

    /**
     * The click reports the position captured at bind time, not a position looked up at the moment
     * of the click.
     */
    public void bindItemView(final ViewHolder holder, final int position) {
        holder.nameText.setText(cities.get(position).getCityName());
        // The flag is applied in both directions on every bind, so recycled holders never keep a
        // previous city's check mark.
        if (cities.get(position).isSelectFlag()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.nameText.setSelected(true);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.nameText.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressListener != null) {
                    // The pick listener receives the CityListBean and must look at its contents
                    // itself. This adapter does not change any select flags.
                    addressListener.onCityItemClick(cities.get(position));
                }

                if (itemListener != null) {
                    itemListener.onItemClick(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list is set.
        return cities == null ? 0 : cities.size();
    }

    /**
     * Swaps in the new list and refreshes every row at once.
     */
    public void setCities(List<GetLocationInfo.ResultBean.CityListBean> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    /**
     * Listeners are optional, and passing null for one silences only that callback.
     */
    public void setListeners(LocationPickListener addressListener, OnItemClickListener itemListener) {
        this.addressListener = addressListener;
        this.itemListener = itemListener;
    }

    /**
     * Inner holder bound to the shared address item layout's text and icon ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final ImageView checkIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.study_create_address_recycler_item_tv);
            checkIcon = itemView.findViewById(R.id.study_create_address_recycler_item_iv);
        }
    }
}

/*
 * Adapter for the province level of an address picker, the first of the three lists that also
 * cover cities and areas. A row shows the province name, and the check icon and selected text
 * state follow each bean's select flag, so the selection lives in the data list and setProvinces()
 * is the way to redraw after the flags change. A row click delivers the ResultBean to
 * LocationPickListener.onProvinceItemClick() and then the view and index to the
 * OnItemClickListener, with each call skipped when its listener is null.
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

public class AddressProvinceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept by reference, so changes the caller makes show up only after a notify or a
     * new setProvinces() call. Null gives zero rows.
     */
    private List<GetLocationInfo.ResultBean> provinces;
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
     * Same inflation as the sibling adapters: with no parent given, the root layout params come
     * from the RecyclerView.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View contentView = View.inflate(parent.getContext(), R.layout.create_address_recycler_item_layout, null);
        ViewHolder viewHolder = new ViewHolder(contentView);
        return viewHolder;
    }

    /**
     * The final position captured here is the one the click reports.
     */
    public void bindItemView(final ViewHolder holder, final int position) {
        holder.nameText.setText(provinces.get(position).getProvinceName());
        // Both branches are needed because rows are recycled. Each bind must overwrite the icon
        // visibility and text state left by the previous province.
        if (provinces.get(position).isSelectFlag()) {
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
                    // The whole province bean goes to the pick listener, and the listener decides
                    // what to do with it.
                    addressListener.onProvinceItemClick(provinces.get(position));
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
        // Returns 0 when no list has been set.
        return provinces == null ? 0 : provinces.size();
    }

    /**
     * Replacing the list triggers a full refresh of all rows.
     */
    public void setProvinces(List<GetLocationInfo.ResultBean> provinces) {
        this.provinces = provinces;
        notifyDataSetChanged();
    }

    /**
     * Both callbacks are optional and are null-checked on each click.
     */
    public void setListeners(LocationPickListener addressListener, OnItemClickListener itemListener) {
        this.addressListener = addressListener;
        this.itemListener = itemListener;
    }

    /**
     * Inner holder caching the name text and check icon views.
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

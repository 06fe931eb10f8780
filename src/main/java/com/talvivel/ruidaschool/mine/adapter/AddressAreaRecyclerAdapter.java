/*
 * Adapter for the area (district) level of an address picker. It shows each area name with a check
 * mark taken from that area's own select flag. Selection state lives in the bean list rather than
 * in the adapter, so a caller that changes the flags must refresh the list, for example through
 * setAreas(), before the marks update. A row click hands the area bean to the LocationPickListener
 * and the row position to the OnItemClickListener, and either listener may be absent.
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

public class AddressAreaRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored by reference. A null list means zero rows.
     */
    private List<GetLocationInfo.ResultBean.CityListBean.AreaListBean> areas;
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
     * Inflating with a null root means the layout_ attributes on the item root are not applied, so
     * rows take default layout params from the RecyclerView.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View contentView = View.inflate(parent.getContext(), R.layout.create_address_recycler_item_layout, null);
        ViewHolder viewHolder = new ViewHolder(contentView);
        return viewHolder;
    }

    /**
     * The click listener captures the position from this bind, so a click reports the index the
     * row had when it was last bound.
     */
    public void bindItemView(final ViewHolder holder, final int position) {
        holder.nameText.setText(areas.get(position).getAreaName());
        // Both branches set the icon and the text state because holders are recycled. Skipping the
        // else branch would leave a stale check mark on a reused row.
        if (areas.get(position).isSelectFlag()) {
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
                    // The pick listener receives the area bean itself, while the item listener
                    // below gets only the row view and index.
                    addressListener.onAreaItemClick(areas.get(position));
                }

                if (itemListener != null) {
                    itemListener.onItemClick(holder.itemView, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setAreas() is called or after it is given null.
        return areas == null ? 0 : areas.size();
    }

    /**
     * Replaces the whole list and rebinds every row, which is also how changed select flags become
     * visible.
     */
    public void setAreas(List<GetLocationInfo.ResultBean.CityListBean.AreaListBean> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    /**
     * Either argument may be null, and each callback is null-checked at click time.
     */
    public void setListeners(LocationPickListener addressListener, OnItemClickListener itemListener) {
        this.addressListener = addressListener;
        this.itemListener = itemListener;
    }

    /**
     * Inner (non-static) holder that caches the name text and check icon of the shared
     * address-item layout.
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

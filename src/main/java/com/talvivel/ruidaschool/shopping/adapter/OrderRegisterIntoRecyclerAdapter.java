/*
 * Shows the items of one registered order as a row of rounded product images. OrderRegisterAdapter
 * uses it as the nested list in its multi-item layout. setItems stores the list and rebinds, and
 * clicks go to an optional OnItemClickListener with the holder's position at click time. It
 * inflates the same item layout and image id as OrderAdapterIntoRecyclerAdapter, but declares its
 * own nested holder class with the same simple name.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.model.entity.OrderRegisterListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class OrderRegisterIntoRecyclerAdapter extends RecyclerView.Adapter {

    private List<OrderRegisterListBean.ResultBean.ItemListBean> items;
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The name resolves to this class's own nested OrderAdapterIntoViewHolder, which is the
        // type createItemViewHolder returns, so the cast holds.
        bindItemViewHolder((OrderAdapterIntoViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public OrderAdapterIntoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prder_adapter_into_recycler_adapter_item_layout, parent, false);
        return new OrderAdapterIntoViewHolder(view);
    }

    public void bindItemViewHolder(OrderAdapterIntoViewHolder holder, int position) {
        OrderRegisterListBean.ResultBean.ItemListBean itemListBean = items.get(position);
        // A null item returns early, so the recycled row keeps its previous image and click
        // listener.
        if(itemListBean == null){
            return;
        }
        //设置封面
        GlideUtil.loadRoundedImage(holder.icon, itemListBean.getProductImg(), R.drawable.common_radius_8dp_f8f8f8_shape, 8);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    // The position is read at click time and can be RecyclerView.NO_POSITION (-1)
                    // while an update is pending; listeners receive that value as is.
                    itemClickListener.onItemClick(v,holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null?0: items.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<OrderRegisterListBean.ResultBean.ItemListBean> items) {
        // Only the reference is stored, so changes the caller later makes to the list appear only
        // after another notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public static class OrderAdapterIntoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;

        public OrderAdapterIntoViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.order_recycler_item_into_recycler_item_icon_iv);
        }
    }
}

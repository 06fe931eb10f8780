/*
 * Shows each child order of an order as one rounded cover image per row. A caller passes the list
 * to setChildOrders, which stores it and triggers a full rebind. RecyclerView then calls
 * onCreateViewHolder and onBindViewHolder, which hand off to the typed createItemViewHolder and
 * bindItemViewHolder. Row clicks go to an optional OnItemClickListener, set through
 * setItemClickListener, along with the holder's position at click time.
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
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class OrderAdapterIntoRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; null counts as an empty list, because getItemCount returns 0 for it.
     */
    private List<MyOrderListBean.ResultBean.ChildOrderListBean> childOrders;
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is where onCreateViewHolder gets every
        // holder of this adapter.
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
        MyOrderListBean.ResultBean.ChildOrderListBean childOrderListBean = childOrders.get(position);
        // A null entry returns before anything is set, so a recycled row keeps the image and click
        // listener from the child order it showed before.
        if(childOrderListBean == null){
            return;
        }
        //设置封面
        GlideUtil.loadRoundedImage(holder.icon, childOrderListBean.getCover_url(), R.drawable.common_radius_8dp_f8f8f8_shape, 8);

        // A new listener is attached on every bind. It reads getBindingAdapterPosition when
        // clicked rather than capturing the bind position, so it can pass RecyclerView.NO_POSITION
        // (-1) if clicked while an update is pending.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(v,holder.getBindingAdapterPosition());
                }
                // The analytics click tracking runs whether or not a listener has been set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return childOrders == null?0:childOrders.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setChildOrders(List<MyOrderListBean.ResultBean.ChildOrderListBean> childOrders) {
        this.childOrders = childOrders;
        // The reference is swapped before the notify, so the full rebind reads the new list.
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

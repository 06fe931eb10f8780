/*
 * Lists delivery addresses, each showing name, phone, the joined address and a default marker.
 * Item taps and the edit, delete and set-default taps are all forwarded to an
 * AddressActionListener, together with the bean of that row. The adapter itself never changes the
 * list. The caller acts on the callbacks and hands a new list back through setData, which rebinds
 * every row.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.mine.model.entity.ReceiverAddressBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ReceiveAddressAdapter extends RecyclerView.Adapter<ReceiveAddressAdapter.ReceiveAddressViewHolder> {
    private List<ReceiverAddressBean.ResultBean> items;
    private Context context;
    /**
     * May be null; each click handler checks it before forwarding, so taps before registration are
     * dropped.
     */
    private AddressActionListener listener;

    @NonNull
    @Override
    public ReceiveAddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.receive_address_item, parent, false);
        return new ReceiveAddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReceiveAddressViewHolder holder, int position) {
        ReceiverAddressBean.ResultBean resultBean = items.get(position);
        if (resultBean == null) {
            return;
        }
        // Visibility is set in both branches so that a recycled holder from a default row does not
        // keep its marker.
        if (resultBean.getIsDefault()) {
            holder.defaultText.setVisibility(View.VISIBLE);
        } else {
            holder.defaultText.setVisibility(View.GONE);
        }
        // The selected state mirrors the default flag, so any state-based styling of this view
        // follows it.
        holder.defaultText.setSelected(resultBean.getIsDefault());
        holder.nameText.setText(resultBean.getFullName());
        holder.phoneText.setText(resultBean.getMobile());
        String provinceName = resultBean.getProvinceName();
        String cityName = resultBean.getCityName();
        String areaName = resultBean.getAreaName();
        String address = resultBean.getAddress();
        // The four parts are joined with no separators. Java string concatenation writes a null
        // part as the text "null".
        holder.addressText.setText(provinceName + cityName + areaName + address);

        // The click handlers are recreated on each bind and capture this row's bean, so a recycled
        // holder always reports the address it currently shows.
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit(resultBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(resultBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(resultBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.defaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSetDefault(resultBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<ReceiverAddressBean.ResultBean> data) {
        items = data;
        notifyDataSetChanged();
    }

    public void setAddressActionListener(AddressActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each method receives the bean of the row that was tapped, and is called from the view's
     * click handler on the UI thread.
     */
    public interface AddressActionListener {
        void onItemClick(ReceiverAddressBean.ResultBean resultBean);

        void onSetDefault(ReceiverAddressBean.ResultBean resultBean);

        void onDelete(ReceiverAddressBean.ResultBean resultBean);

        void onEdit(ReceiverAddressBean.ResultBean resultBean);
    }

    public class ReceiveAddressViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView phoneText;
        private TextView addressText;
        private ImageView editIcon;
        private final TextView defaultText;
        private final ImageView deleteIcon;

        public ReceiveAddressViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_receive_name);
            phoneText = itemView.findViewById(R.id.tv_receive_phone);
            addressText = itemView.findViewById(R.id.tv_receive_detail_address);
            editIcon = itemView.findViewById(R.id.iv_express_address_update);
            defaultText = itemView.findViewById(R.id.my_address_adapter_item_set_default_address_tv);
            deleteIcon = itemView.findViewById(R.id.express_address_delete_iv);
        }
    }
}

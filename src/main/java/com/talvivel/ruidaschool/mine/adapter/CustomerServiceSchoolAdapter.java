/*
 * Lists online customer-service entries as uniform rows, each showing a name and reporting its
 * service id when tapped. setResults replaces the list and redraws it. The first row gets a
 * top-corner background and the last row hides its divider.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.mine.model.entity.CustomServiceOnlineIdBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CustomerServiceSchoolAdapter extends RecyclerView.Adapter {
    private List<CustomServiceOnlineIdBean.ResultBean> results;
    private OnServiceIdClickListener serviceIdClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder only creates ViewHolderOptions.
        bindViewHolder((ViewHolderOptions) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Held by reference; a null list makes getItemCount return 0, so bindViewHolder is never
     * reached without a list.
     */
    public void setResults(List<CustomServiceOnlineIdBean.ResultBean> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    public void setOnServiceIdClickListener(OnServiceIdClickListener serviceIdClickListener) {
        this.serviceIdClickListener = serviceIdClickListener;
    }

    public ViewHolderOptions inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .customer_service_school_item, parent, false);
        return new ViewHolderOptions(view);
    }

    public void bindViewHolder(@NonNull final ViewHolderOptions holder, int position) {
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_customer_service_list_item_top_corner);
        }

        // With a single entry, position 0 is both first and last, so that one row gets the
        // top-corner background and no visible divider.
        if (position == results.size() - 1) {
            //分界线
            holder.divider.setVisibility(View.INVISIBLE);
        }
        // Final so the click listener captures this exact item; the id it sends belongs to the
        // entry shown at bind time.
        final CustomServiceOnlineIdBean.ResultBean item = results.get(position);
        //题目描述
        holder.optionName.setText(item.getName());
        //item点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (serviceIdClickListener != null) {
                    // The listener may be null when none was set; the tap is then only tracked.
                    serviceIdClickListener.onServiceIdClick(item.getCustomServiceID());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    public static class ViewHolderOptions extends RecyclerView.ViewHolder {
        public TextView optionName;
        public View divider;

        public ViewHolderOptions(@NonNull View itemView) {
            super(itemView);
            optionName = itemView.findViewById(R.id.tv_option_name);
            divider = itemView.findViewById(R.id.view_line);
        }
    }

    /**
     * Receives the value of getCustomServiceID for the tapped row.
     */
    public interface OnServiceIdClickListener {
        void onServiceIdClick(String serviceId);
    }
}

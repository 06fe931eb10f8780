/*
 * Shows a customer-service menu that mixes title rows and option rows, taking each row's type from
 * its bean's getType. optionIndex is shared across binds: it counts the option rows bound since
 * the last title row and decides which option gets the top-corner background. Taps on either kind
 * of row pass the bean at the tapped position to the OnOptionClickListener.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.mine.model.entity.CustomerServiceOptionBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CustomerServiceOptionBean> options;
    private OnOptionClickListener optionClickListener;
    /**
     * Reset to 0 when a title row binds and raised after each option row binds, so its value
     * depends on the order in which rows are bound.
     */
    int optionIndex = 0;

    /**
     * Replaces the list by reference and redraws every row.
     */
    public void setOptions(ArrayList<CustomerServiceOptionBean> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    public void setOnOptionClickListener(OnOptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.e("TAG", "onCreateViewHolder: viewType = " + viewType);
        RecyclerView.ViewHolder holder = null;
        // Type 0 inflates an option row; every other type value inflates a title row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .customer_service_item, parent, false);
            holder = new ViewHolderOptions(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .customer_service_item2, parent, false);
            holder = new ViewHolderTitle(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolderOptions) {
            ViewHolderOptions optionHolder = (ViewHolderOptions) holder;
            // The first position, or the first option bound after a title, gets the top-corner
            // background. For types 1, 0, 0 bound in order, the title sets optionIndex to 0,
            // position 1 gets the background and raises the counter to 1, and position 2 keeps its
            // own background.
            if (position == 0 || optionIndex == 0) {
                optionHolder.itemView.setBackgroundResource(R.drawable
                        .bg_customer_service_list_item_top_corner);
            }
            // INVISIBLE hides the line but keeps its space, so the row height does not change.
            if (options.get(position).isLastOne()) {
                //分界线
                optionHolder.divider.setVisibility(View.INVISIBLE);
            }
            //题目描述
            optionHolder.optionName.setText(options.get(position).getOnlineInfoPoBean().getName());
            optionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (optionClickListener != null) {
                        // The position is read at tap time; NO_POSITION means the row is being
                        // removed or is not yet laid out, and in that case the tap is dropped.
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            optionClickListener.onOptionClick(options.get(adapterPosition));
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            optionIndex++;
        } else if (holder instanceof ViewHolderTitle) {
            optionIndex = 0;
            ViewHolderTitle titleHolder = (ViewHolderTitle) holder;
            //标题描述
            titleHolder.titleText.setText(options.get(position).getOnlineInfoPoBean().getName());
            titleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (optionClickListener != null) {
                        optionClickListener.onOptionClick(options.get(holder
                                .getAdapterPosition()));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    /**
     * Reads the type from the data, so options must be non-null whenever RecyclerView asks;
     * getItemCount returning 0 for a null list keeps this from being called then.
     */
    @Override
    public int getItemViewType(int position) {
        return options.get(position).getType();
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

    public static class ViewHolderTitle extends RecyclerView.ViewHolder {
        public TextView titleText;

        public ViewHolderTitle(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
        }

    }

    /**
     * Receives the bean for the tapped row, whether that row is a title or an option.
     */
    public interface OnOptionClickListener {
        void onOptionClick(CustomerServiceOptionBean option);
    }
}

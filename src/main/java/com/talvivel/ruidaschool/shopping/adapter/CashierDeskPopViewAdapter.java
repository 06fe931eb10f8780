/*
 * Lists the installment options in the cashier desk popup, each row showing an amount, a
 * daily-cost hint and a selection mark. Selection comes only from each option's isSelect flag, so
 * the caller changes the flags and calls setItems to redraw. Taps only report the row's current
 * position to the optional OnItemClickListener.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.model.entity.CashRegisterBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 说明:收银台弹框列表(花呗分期的弹框)
 */
public class CashierDeskPopViewAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; flag changes made on this same list appear after setItems or another
     * notify call.
     */
    private ArrayList<CashRegisterBean.ResultBean.HbfqBean> items;

    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CashierDeskPopViewHolder cashierDeskPopViewHolder = (CashierDeskPopViewHolder) holder;
        bindItem(cashierDeskPopViewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public CashierDeskPopViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cashier_desk_pop_adapter_item_layout, parent, false);
        return new CashierDeskPopViewHolder(view);
    }

    public void bindItem(CashierDeskPopViewHolder holder, int position) {
        CashRegisterBean.ResultBean.HbfqBean hbfqBean = items.get(position);
        if (hbfqBean == null) {
            return;
        }
        // 设置选中/未选中状态
        if (hbfqBean.isSelect()) {
            holder.selectIv.setSelected(true);
        } else {
            holder.selectIv.setSelected(false);
        }
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        // A period count of 0 shows only the money, such as "¥100". Otherwise money, count and
        // unit are joined, so 3 periods of "35.00" give "¥35.00x3期".
        if (hbfqBean.getFq() == 0) {
            builder.appendStr("¥").appendStr(hbfqBean.getFqMoney());
        } else {
            builder.appendStr("¥").appendStr(hbfqBean.getFqMoney()).appendStr("x").appendInt(hbfqBean.getFq()).appendStr("期");
        }
        holder.titleTv.setText(builder.build());
        StringBuilderUtil.Builder builder1 = StringBuilderUtil.getBuilder();
        // Uses the same period test. With 0, the daily text is shown as given; otherwise it is
        // wrapped, so "1.16" becomes "约折合每日1.16元".
        if (hbfqBean.getFq() == 0) {
            builder1.appendStr(hbfqBean.getDayMoney());
        } else {
            builder1.appendStr("约折合每日").appendStr(hbfqBean.getDayMoney()).appendStr("元");
        }
        holder.subTitleTv.setText(builder1.build());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reads the position at click time, so it stays correct after moves;
                    // RecyclerView returns NO_POSITION (-1) if the row is no longer bound.
                    listener.onItemClick(view, holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe so the popup can be shown before options are supplied.
        return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList<CashRegisterBean.ResultBean.HbfqBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Views are looked up once per holder, so bindItem only sets content and selection state.
     */
    public static class CashierDeskPopViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleTv;
        private final TextView subTitleTv;
        private final ImageView selectIv;

        public CashierDeskPopViewHolder(@NonNull View rootView) {
            super(rootView);
            titleTv = rootView.findViewById(R.id.cashier_desk_pop_adapter_item_title_tv);
            subTitleTv = rootView.findViewById(R.id.cashier_desk_pop_adapter_item_sub_title_tv);
            selectIv = rootView.findViewById(R.id.cashier_desk_pop_adapter_item_select_iv);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

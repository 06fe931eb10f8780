/*
 * Renders the payment methods offered at checkout. Each row has an icon, a name and a selection
 * mark, and for the "hbfqpay_0" method also an instalment line and a fee view. setPayments stores
 * the list and rebinds. Each row's selected state comes from its PaymentTypeInfo isSelect flag,
 * which this adapter never changes. Showing a new choice therefore needs the caller to update
 * those flags and notify again. Clicks go to the OnItemClickListener with the holder's position at
 * click time.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.model.entity.PaymentTypeInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class PaymentTypeRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Null gives zero rows.
     */
    private ArrayList<PaymentTypeInfo> payments;
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((PaymentViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PaymentViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_payment_recycler_item_layout, parent, false);

        return new PaymentViewHolder(view);
    }

    public void bindItemViewHolder(PaymentViewHolder holder, int position) {
        PaymentTypeInfo info = payments.get(position);
        if(info ==null){
            return;
        }
        //设置typeName
        holder.typeNameText.setText(info.getPayName());

        //设置支付图片
        switch (info.getPayId()){
            //微信支付
            case "wxpay":
                // Only the three listed pay ids set an icon and fee visibility. For any other id
                // both keep what the recycled row had before, and a null pay id makes this string
                // switch throw NullPointerException.
                GlideUtil.loadResourceImage(holder.icon, R.mipmap.shouyintai_icon_weixinzhifu);
                holder.feiLvText.setVisibility(View.GONE);
                break;
            case "alipay":
                GlideUtil.loadResourceImage(holder.icon, R.mipmap.shouyintai_icon_zhifubao);
                holder.feiLvText.setVisibility(View.GONE);
                break;
            case "hbfqpay_0":
                GlideUtil.loadResourceImage(holder.icon, R.mipmap.shouyintai_icon_huabei);
                holder.feiLvText.setVisibility(View.VISIBLE);
                break;
        }

        // The instalment line shows only for "hbfqpay_0" with a nonzero count. For example,
        // getEachPrin "33.33" with getFqCount 3 reads ￥33.33x3期. A count of 0 hides both
        // instalment views and overrides the fee visibility the switch just set.
        if(TextUtils.equals("hbfqpay_0", info.getPayId())){
            if(info.getFqCount() == 0){
                holder.huaBeiNameText.setVisibility(View.GONE);
                holder.feiLvText.setVisibility(View.GONE);
            }else{
                holder.huaBeiNameText.setVisibility(View.VISIBLE);
                holder.feiLvText.setVisibility(View.VISIBLE);
                holder.huaBeiNameText.setText(StringBuilderUtil.getBuilder()
                        .appendStr("￥")
                        .appendStr(info.getEachPrin())
                        .appendStr("x")
                        .appendInt(info.getFqCount())
                        .appendStr("期")
                        .build());
            }
        }else{
            // Rows for other methods hide the instalment line here, while feiLvText keeps whatever
            // the switch above set.
            holder.huaBeiNameText.setVisibility(View.GONE);
        }

        //设置是否选中
        holder.selectIcon.setSelected(info.isSelect());

        //设置监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(itemClickListener!=null){
                    // The position is read at click time and may be RecyclerView.NO_POSITION (-1)
                    // if clicked while an update is pending.
                    itemClickListener.onItemClick(v,holder.getBindingAdapterPosition());
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return payments == null?0:payments.size();
    }

    public void setPayments(ArrayList<PaymentTypeInfo> payments) {
        this.payments = payments;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class PaymentViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final ImageView selectIcon;
        private final TextView typeNameText;
        private final TextView huaBeiNameText; //这是花呗分期支付专属view
        private final TextView feiLvText; //这是花呗分期支付专属view

        public PaymentViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.payment_recycler_item_icon_iv);
            selectIcon = itemView.findViewById(R.id.payment_recycler_item_select_icon_iv);
            typeNameText = itemView.findViewById(R.id.payment_recycler_item_type_name_tv);
            huaBeiNameText = itemView.findViewById(R.id.payment_recycler_item_type_hua_bei_name_tv);
            feiLvText = itemView.findViewById(R.id.payment_recycler_item_type_fei_lv_tv);
        }
    }
}

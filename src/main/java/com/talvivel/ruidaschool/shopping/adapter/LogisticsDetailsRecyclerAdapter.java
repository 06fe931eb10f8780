/*
 * Shows one card per shipment of an order: it reads a list of logistics result beans and fills
 * each row with a shipment number, carrier icon and name, tracking code, receiving address, masked
 * courier contact, latest trace status and item count. Rows are created in inflateViewHolder,
 * which also records the Context that bindItem later needs for linkifying phone numbers and
 * copying to the clipboard. setLogisticsList supplies the data, and setItemClickListener supplies
 * an optional callback. That callback is told about taps on the details link and the list link,
 * using the holder's current adapter position. The copy button copies the tracking code directly.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.LogisticsListBean;
import com.talvivel.ruidaschool.study.views.CourseItemListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 物流详情
 */
public class LogisticsDetailsRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the parent in inflateViewHolder and used later by bindItem for linkifying and by
     * the copy handler. It is overwritten every time a holder is created, so it holds the context
     * of the most recent parent.
     */
    private Context context;
    /**
     * Set only through setLogisticsList, and null counts as zero rows. A row position indexes
     * straight into it, and the shipment label counts down from its size.
     */
    private List<LogisticsListBean.ResultBean> logisticsList;
    /**
     * May be null; the details and list handlers check for that and then only do the analytics
     * click tracking.
     */
    private CourseItemListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates LogisticsDetailsViewHolder,
        // whatever the viewType.
        bindItem((LogisticsDetailsViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public LogisticsDetailsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Storing the context here is what makes it available to bindItem, which RecyclerView
        // calls only after it has created a holder.
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_logistics_details_adapter_layout, parent, false);
        return new LogisticsDetailsViewHolder(view);
    }

    public void bindItem(LogisticsDetailsViewHolder holder, int position) {
        // A null entry makes the method return before anything is set. The recycled holder keeps
        // the texts and listeners of whatever item it showed before.
        LogisticsListBean.ResultBean resultBean = logisticsList.get(position);
        if (resultBean == null) {
            return;
        }
        // The number is size minus position. With 3 entries, position 0 reads 第3次发货 and position 2
        // reads 第1次发货, so the top row carries the highest number.
        holder.consignmentCountTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("第")
                .appendInt( logisticsList.size()-position)
                .appendStr("次发货")
                .build());
        GlideUtil.loadImage(holder.itemView.getContext(), holder.expressLogIv, resultBean.getShipperIcon(), R.drawable.circle_a0a0a0_4dp_shape);
        holder.expressTypeTv.setText(resultBean.getShipperName());
        holder.expressNumberTv.setText(resultBean.getLogisticCode());

        // A null or empty address shows a fixed notice telling the user to look the address up in
        // the store app they ordered from. Otherwise the address is shown with a [收货地址] prefix.
        if (TextUtils.isEmpty(resultBean.getReceiverAddress())) {
            holder.receivingAddressTv.setText("当前使用您在网店下单提交的地址进行发货，可到下单的网店APP中查询");
        } else {
            holder.receivingAddressTv.setText(StringBuilderUtil.getBuilder()
                    .appendStr("[收货地址] ")
                    .appendStr(resultBean.getReceiverAddress())
                    .build());
        }
        // The phone is masked only when it has at least 6 characters: replaceRange gets the range
        // 3 to 7 and "****", so an 11-digit number like 13812345678 has its middle characters
        // replaced. Null, empty or shorter numbers become "" rather than being shown unmasked.
        String tel = TextUtils.isEmpty(resultBean.getDeliveryManTel()) || resultBean.getDeliveryManTel().length() < 6 ? "" : CommonUtil.replaceRange(resultBean.getDeliveryManTel(), 3, 7, "****");
        // A name of two or more characters has the range 1 to 2, its second character, replaced by
        // "*". An empty or one-character name is appended as it is. Either way the result is the
        // phone, a space, then the name, so an empty phone leaves a leading space.
        String telAndName = TextUtils.isEmpty(resultBean.getDeliveryMan()) || resultBean.getDeliveryMan().length() < 2 ? StringBuilderUtil.getBuilder()
                .appendStr(tel).appendStr(" ").appendStr(resultBean.getDeliveryMan()).build() : StringBuilderUtil.getBuilder()
                .appendStr(tel).appendStr(" ").appendStr(CommonUtil.replaceRange(resultBean.getDeliveryMan(), 1, 2, "*")).build();
        holder.receivingNameAndPhoneTv.setText(telAndName);

        LogisticsListBean.ResultBean.TracesBean tracesBean = resultBean.getTraces();
        // Without a trace the status row is cleared; the item count and click listeners are still
        // set for this item.
        if (tracesBean == null) {
            holder.logisticsInfoDetailsTv.setText("");
            holder.logisticsStatusTv.setText("");
            GlideUtil.loadImageResource(holder.logisticsInfoIv, R.drawable.study_a0a0a0_circle_shape);
        } else {
        // The accept-station text is copied into a spannable so that both linkify calls can add
        // spans to the same text, one for mobile numbers and one for landline numbers.
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append(tracesBean.getAcceptStation());
        CommonUtil.linkifyPhoneNumbers(context, tracesBean.getAcceptStation(), spanStr);
        CommonUtil.linkifyLandlineNumbers(context, tracesBean.getAcceptStation(), spanStr);
        holder.logisticsInfoDetailsTv.setText(spanStr, TextView.BufferType.SPANNABLE);
        // Link spans only react to taps when the TextView has LinkMovementMethod. Without it, the
        // linked numbers would show but could not be clicked.
        holder.logisticsInfoDetailsTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A null getAction() is treated as an empty code. Several
        // codes share one label and icon. Any code not listed shows 未知 with a grey circle. Every
        // branch appends the accept time after a space.
        switch (tracesBean.getAction() == null ? "" : tracesBean.getAction()) {
            case "101":
                GlideUtil.loadImageResource(holder.logisticsInfoIv, R.mipmap.wuliu_icon_yifahuo_blue);
                holder.logisticsStatusTv.setText(StringBuilderUtil.getBuilder()
                        .appendStr("已发货")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build());
                break;
            case "211":
                GlideUtil.loadImageResource(holder.logisticsInfoIv, R.mipmap.wuliu_icon_daiqujian_blue);
                holder.logisticsStatusTv.setText(StringBuilderUtil.getBuilder()
                        .appendStr("待取件")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build());
                break;
            case "2":
            case "201":
                GlideUtil.loadImageResource(holder.logisticsInfoIv, R.mipmap.wuliu_icon_yunsuzhong_blue);
                holder.logisticsStatusTv.setText(StringBuilderUtil.getBuilder()
                        .appendStr("运输中")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build());
                break;
            case "3":
            case "301":
            case "302":
            case "304":
            case "311":
                holder.logisticsStatusTv.setText(StringBuilderUtil.getBuilder()
                        .appendStr("已签收")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build());
                GlideUtil.loadImageResource(holder.logisticsInfoIv, R.mipmap.wuliu_icon_yiqianshou);
                break;
            case "4":
            case "401":
            case "402":
            case "403":
            case "404":
            case "405":
            case "406":
            case "407":
            case "412":
                GlideUtil.loadImageResource(holder.logisticsInfoIv, R.mipmap.wuliu_icon_weiqianshou_blue);
                holder.logisticsStatusTv.setText(StringBuilderUtil.getBuilder()
                        .appendStr("未签收")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build());
                break;
            case "202":
                GlideUtil.loadImageResource(holder.logisticsInfoIv, R.mipmap.wuliu_icon_paijianzhong_blue);
                holder.logisticsStatusTv.setText(StringBuilderUtil.getBuilder()
                        .appendStr("派件中")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build());
                break;
            case "0":
                GlideUtil.loadImageResource(holder.logisticsInfoIv, R.mipmap.wuliu_icon_yixiadan_blue);
                holder.logisticsStatusTv.setText(StringBuilderUtil.getBuilder()
                        .appendStr("已下单")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build());
                break;
            case "1":
                GlideUtil.loadImageResource(holder.logisticsInfoIv, R.mipmap.wuliu_icon_yilanjian_blue);
                holder.logisticsStatusTv.setText(StringBuilderUtil.getBuilder()
                        .appendStr("已揽件")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build());
                break;
            case "888":
                GlideUtil.loadImageResource(holder.logisticsInfoIv, R.mipmap.wuliu_icon_yichaidan_blue);
                holder.logisticsStatusTv.setText(StringBuilderUtil.getBuilder()
                        .appendStr("已拆单")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build());
                break;
            default:
                GlideUtil.loadImageResource(holder.logisticsInfoIv, R.drawable.study_a0a0a0_circle_shape);
                holder.logisticsStatusTv.setText(StringBuilderUtil.getBuilder()
                        .appendStr("未知")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build());
                break;
        }
        }
        // getExpressAmount goes through appendStr, so the count appears exactly as the bean
        // returns it, between 本次发货包含 and 件商品.
        holder.detailedListCountTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("本次发货包含")
                .appendStr(resultBean.getExpressAmount())
                .appendStr("件商品")
                .build());
        // The position is read at click time with getBindingAdapterPosition instead of being
        // captured at bind time. The callback therefore gets the holder's current place even if
        // rows shift without a rebind.
        holder.logisticsDetailsInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Unlike the other two handlers, this one uses the resultBean captured at bind time. It
        // copies that item's tracking code with the adapter's stored context.
        holder.copyExpressNumberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.copyToClipboard(resultBean.getLogisticCode(),context);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The list link reports only the position, through onLogOutCourse of the shared listener.
        // The details link uses onItemClick with the tapped view.
        holder.detailedListTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onLogOutCourse(holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return logisticsList == null ? 0 : logisticsList.size();
    }

    public void setItemClickListener(CourseItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Every row has to be rebound here because each shipment label depends on the list size.
     * Adding one shipment changes the number shown on every row.
     */
    public void setLogisticsList(List<LogisticsListBean.ResultBean> logisticsList) {
        this.logisticsList = logisticsList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the 13 views of one inflated row once, so that bindItem can set them on every
     * rebind without calling findViewById again.
     */
    public static class LogisticsDetailsViewHolder extends RecyclerView.ViewHolder {
        private final TextView consignmentCountTv;
        private final TextView expressTypeTv;
        private final TextView expressNumberTv;
        private final TextView copyExpressNumberTv;
        private final TextView receivingAddressTv;
        private final TextView receivingNameAndPhoneTv;
        private final TextView logisticsStatusTv;
        private final TextView logisticsDetailsInfoTv;
        private final TextView logisticsInfoDetailsTv;
        private final ImageView expressLogIv;
        private final ImageView logisticsInfoIv;
        private final TextView detailedListCountTv;
        private final TextView detailedListTv;

        public LogisticsDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            consignmentCountTv = itemView.findViewById(R.id.logistics_details_adapter_item_consignment_count_tv);
            expressTypeTv = itemView.findViewById(R.id.logistics_details_adapter_item_express_type_tv);
            expressNumberTv = itemView.findViewById(R.id.logistics_details_adapter_item_express_number_tv);
            copyExpressNumberTv = itemView.findViewById(R.id.logistics_details_adapter_item_copy_express_number_tv);
            receivingAddressTv = itemView.findViewById(R.id.logistics_details_adapter_item_receiving_address_tv);
            receivingNameAndPhoneTv = itemView.findViewById(R.id.logistics_details_adapter_item_receiving_name_and_phone_tv);
            logisticsStatusTv = itemView.findViewById(R.id.logistics_details_adapter_item_logistics_info_status_tv);
            logisticsDetailsInfoTv = itemView.findViewById(R.id.logistics_details_adapter_item_logistics_details_info_tv);
            logisticsInfoDetailsTv = itemView.findViewById(R.id.logistics_details_adapter_item_logistics_info_details_tv);
            expressLogIv = itemView.findViewById(R.id.logistics_details_adapter_item_express_log_iv);
            logisticsInfoIv = itemView.findViewById(R.id.logistics_details_adapter_item_logistics_info_iv);
            detailedListCountTv = itemView.findViewById(R.id.logistics_details_adapter_item_detailed_list_count_tv);
            detailedListTv = itemView.findViewById(R.id.logistics_details_adapter_item_detailed_list_tv);
        }
    }
}

/*
 * Renders the tracking steps of one shipment as a vertical timeline inside a dialog. setItems
 * supplies the trace list. bindHolder picks which connector lines a row shows from its position,
 * then calls bindStatus with two flags: the first row gets highlighted colors, and a row bound
 * while exactly one in-transit step has been counted gets the large in-transit icon. bindStatus
 * turns phone and landline numbers in the step text into links, then maps the action code to an
 * icon and a status label. The context stored in createHolder is used for that linking, and
 * actionCount carries over from one bind call to the next.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.LogisticsInfo;

import java.util.List;

/**
 * 物流详情弹窗recyclerview 适配器
 * */
public class LogisticsDetailsDialogRecyclerAdapter extends RecyclerView.Adapter {


    /**
     * The trace list as passed to setItems; it is null until then, which getItemCount reports as
     * 0.
     */
    private List<LogisticsInfo.ResultBean.TracesBean> traces;

    /**
     * Counts bound rows whose action is "2" or "201". It is only ever incremented, across all bind
     * calls, and setItems leaves it as it is.
     */
    private int actionCount;

    /**
     * Set in createHolder from the parent and passed to the phone and landline linking helpers in
     * bindStatus.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast is sound because createHolder produces every holder this adapter uses.
        bindHolder((LogisticsDetailsViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LogisticsDetailsViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_logistics_details_dialog_adapter_layout, parent, false);
        return new LogisticsDetailsViewHolder(v);
    }

    public void bindHolder(@NonNull LogisticsDetailsViewHolder holder, int position) {
        LogisticsInfo.ResultBean.TracesBean tracesBean = traces.get(position);
        if (tracesBean == null) {
            return;
        }
        // Each branch sets both connector views because holders are reused. In a list of three,
        // row 0 shows both, row 1 only the lower line, and row 2 neither; a single-row list shows
        // only the top line.
        if (position == 0 && position == traces.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.VISIBLE);
        } else if (position == traces.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.GONE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.GONE);
        }

        //统计已绑定的运输中节点数量
        if(TextUtils.equals("2",tracesBean.getAction())||TextUtils.equals("201",tracesBean.getAction())){
            actionCount++;
        }
        // Row 0 always gets both color and type; other rows get type only while actionCount is
        // exactly 1. For example, with actions "1", "2", "2" bound top to bottom on first display:
        // row 0 is colored, row 1 raises the count to 1 and gets the large gray in-transit icon,
        // and row 2 raises it to 2 and gets the small gray dot.
        if (position == 0) {
            bindStatus(tracesBean, true, true, holder);
        } else if(actionCount == 1){
            bindStatus(tracesBean, false, true, holder);
        } else {
            bindStatus(tracesBean, false, false, holder);
        }
    }

    @Override
    public int getItemCount() {
        return traces == null ? 0 : traces.size();
    }

    /**
     * Stores the list reference and redraws all rows.
     */
    public void setItems(List<LogisticsInfo.ResultBean.TracesBean> traces) {
        this.traces = traces;
        notifyDataSetChanged();
    }

    /**
     * 视图状态绑定
     * isHasColor 是否需要显示特殊颜色  , isHasType 是否显示特殊类型
     */
    public void bindStatus(LogisticsInfo.ResultBean.TracesBean tracesBean, boolean isHasColor, boolean isHasType, LogisticsDetailsViewHolder holder) {
        // isHasColor gives the blue time text and dark details text for the highlighted row, and
        // gray for both otherwise; in the switch below it also picks the blue or gray icon
        // variant.
        if (isHasColor) {
            holder.timeText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_2F6AFF));
            holder.detailsText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_282828));
        } else {
            holder.timeText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
            holder.detailsText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_a0a0a0));
        }
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        // The raw station text is appended first, so the two helpers below can mark the numbers
        // they find in it on this same builder.
        spanBuilder.append(tracesBean.getAcceptStation());
        //处理电话标记
        CommonUtil.linkifyPhoneNumbers(context, tracesBean.getAcceptStation(), spanBuilder);
        //处理固话标记
        CommonUtil.linkifyLandlineNumbers(context, tracesBean.getAcceptStation(), spanBuilder);
        // BufferType.SPANNABLE keeps the spans added by the linking helpers.
        holder.detailsText.setText(spanBuilder, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod makes the link spans react to taps; without it the numbers would be
        // styled but not clickable.
        holder.detailsText.setMovementMethod(LinkMovementMethod.getInstance());
        // A null action is treated as an empty code. Each label is a status word, a
        // space, then the accept time, e.g. "已揽件" followed by the time.
        switch (tracesBean.getAction() == null ? "" : tracesBean.getAction()) {
            case "0" :
                if (isHasColor){
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_yixiadan_blue);
                } else {
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_yixiadan_gray);
                }
                holder.timeText.setText(StringBuilderUtil.getBuilder()
                        .appendStr("已下单")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build()
                );
                break;
            case "1" :
                if (isHasColor){
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_yilanjian_blue);
                } else {
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_yilanjian_gray);
                }
                holder.timeText.setText(StringBuilderUtil.getBuilder()
                        .appendStr("已揽件")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build()
                );
                break;
            case "2" :
            case "201" :
                // Only the in-transit codes read isHasType. With it, the icon is resized to 20dp
                // and gets the blue or gray transit image; without it, the row gets an 8dp gray
                // dot, so later in-transit steps show as small markers.
                if (isHasColor && isHasType){
                    ViewGroup.LayoutParams layoutParams = holder.typeIcon.getLayoutParams();
                    layoutParams.height = CommonUtil.dp2px(holder.itemView.getContext(),20);
                    layoutParams.width = CommonUtil.dp2px(holder.itemView.getContext(),20);
                    holder.typeIcon.setLayoutParams(layoutParams);
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_yunsuzhong_blue);
                }else if (!isHasColor && isHasType){
                    ViewGroup.LayoutParams layoutParams = holder.typeIcon.getLayoutParams();
                    layoutParams.height = CommonUtil.dp2px(holder.itemView.getContext(),20);
                    layoutParams.width = CommonUtil.dp2px(holder.itemView.getContext(),20);
                    holder.typeIcon.setLayoutParams(layoutParams);
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_yunsuzhong_gray);
                } else {
                    ViewGroup.LayoutParams layoutParams = holder.typeIcon.getLayoutParams();
                    layoutParams.height = CommonUtil.dp2px(holder.itemView.getContext(),8);
                    layoutParams.width =CommonUtil.dp2px(holder.itemView.getContext(),8);
                    holder.typeIcon.setLayoutParams(layoutParams);
                    GlideUtil.loadResourceImage(holder.typeIcon, R.drawable.study_a0a0a0_circle_shape);
                }
                holder.timeText.setText(StringBuilderUtil.getBuilder()
                        .appendStr("运输中")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build()
                );
                break;
            case "202" :
                if (isHasColor){
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_paijianzhong_blue);
                } else {
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_paijianzhong_gray);
                }
                holder.timeText.setText(StringBuilderUtil.getBuilder()
                        .appendStr("派件中")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build()
                );
                break;
            case "211" :
                if (isHasColor){
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_daiqujian_blue);
                } else {
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_daiqujian_gray);
                }
                holder.timeText.setText(StringBuilderUtil.getBuilder()
                        .appendStr("待取件")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build()
                );
                break;
            case "888" :
                if (isHasColor){
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_yichaidan_blue);
                } else {
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_yichaidan_gray);
                }
                holder.timeText.setText(StringBuilderUtil.getBuilder()
                        .appendStr("已拆单")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build()
                );
                break;
            case "101" :
                if (isHasColor){
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_yifahuo_blue);
                } else {
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_yifahuo_gray);
                }
                holder.timeText.setText(StringBuilderUtil.getBuilder()
                        .appendStr("已发货")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build()
                );
                break;
            // All signed codes share one icon, resized to 20dp, whatever the flags are.
            case "3" :
            case "301" :
            case "302" :
            case "304" :
            case "311" :
                holder.timeText.setText(StringBuilderUtil.getBuilder()
                        .appendStr("已签收")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build()
                );
                ViewGroup.LayoutParams layoutParams = holder.typeIcon.getLayoutParams();
                layoutParams.height = CommonUtil.dp2px(holder.itemView.getContext(),20);
                layoutParams.width = CommonUtil.dp2px(holder.itemView.getContext(),20);
                holder.typeIcon.setLayoutParams(layoutParams);
                GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_yiqianshou);
                break;
            // Unsigned codes only pick blue or gray from isHasColor and don't change the icon
            // size.
            case "4"   :
            case "401" :
            case "402" :
            case "403" :
            case "404" :
            case "405" :
            case "406" :
            case "407" :
            case "412" :
                if (isHasColor){
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_weiqianshou_blue);
                } else {
                    GlideUtil.loadResourceImage(holder.typeIcon, R.mipmap.wuliu_icon_weiqianshou_gray);
                }
                holder.timeText.setText(StringBuilderUtil.getBuilder()
                        .appendStr("未签收")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build()
                );
                break;
            // Any action not listed above, including the empty code, gets the gray dot and the
            // label "未知".
            default:
                GlideUtil.loadResourceImage(holder.typeIcon, R.drawable.study_a0a0a0_circle_shape);
                holder.timeText.setText(StringBuilderUtil.getBuilder()
                        .appendStr("未知")
                        .appendStr(" ")
                        .appendStr(tracesBean.getAcceptTime())
                        .build()
                );
                break;
        }
    }

    /**
     * Holds the parts of one timeline row: the top and lower connector views, the status icon, and
     * the time and details texts, each found once per inflated row.
     */
    public static class LogisticsDetailsViewHolder extends RecyclerView.ViewHolder {


        private final View topLine;
        private final View lineView;
        private final ImageView typeIcon;
        private final TextView timeText;
        private final TextView detailsText;

        public LogisticsDetailsViewHolder(@NonNull View v) {
            super(v);
            topLine = v.findViewById(R.id.logistics_details_adapter_item_top_view);
            lineView = v.findViewById(R.id.logistics_details_adapter_item_line_view);
            typeIcon = v.findViewById(R.id.logistics_details_adapter_item_logistics_type_iv);
            timeText = v.findViewById(R.id.logistics_details_adapter_item_status_time_tv);
            detailsText = v.findViewById(R.id.logistics_details_adapter_item_status_details_tv);
        }
    }
}

/*
 * Lists personal-information collection entries, each with a title, purpose, usage scene,
 * collection detail and content paragraph. In each content paragraph, the text that matches a
 * label chosen by the entry's link code is made clickable through CommonUtil.addClickableSpan.
 * Tapping it passes the link code to the ItemClickCallback registered with setOnItemClickCallback,
 * then reports the click to the analytics tracker. setResults replaces the list and redraws.
 */
package com.talvivel.ruidaschool.mine.adapter;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.mine.model.entity.UserInfoCollectDetailBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class UserInfoCollectDetailRecyclerAdapter extends RecyclerView.Adapter<UserInfoCollectDetailRecyclerAdapter.ViewHolder> {

    private List<UserInfoCollectDetailBean.Result> results;
    private ItemClickCallback itemClickCallback;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.user_info_collect_detail_item_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Guards against binding with no data. Because getItemCount returns zero in that case,
        // this is not normally reached.
        if(results == null || results.size() == 0){
            return;
        }

        UserInfoCollectDetailBean.Result result = results.get(position);
        if(result == null){
            return;
        }
        holder.titleView.setText(result.getTitle());
        holder.purposeView.setText(result.getPurpose());
        holder.sceneView.setText(result.getScene());
        holder.collectView.setText(result.getCollect());
        //info 字段 可点击处理
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(result.getContent());
        Integer link = result.getLink();
        String clickStr = "";
        // Link codes 0 to 5 each choose a fixed label text to look for in the content. Any other
        // code leaves the label empty.
        switch (link) {
            case 0:
                //个人中心
                clickStr = "个人中心";
                break;
            case 1:
                //收货地址
                clickStr = "收货地址";
                break;
            case 2:
                //账号绑定管理
                clickStr = "账号绑定管理";
                break;
            case 3:
                //购物车
                clickStr = "购物车";
                break;
            case 4:
                //我的订单
                clickStr = "我的订单";
                break;
            case 5:
                //收藏
                clickStr = "收藏";
                break;
            default:
                break;
        }
        // The click handler passes the numeric link code rather than the label text.
        CommonUtil.addClickableSpan(result.getContent(), clickStr, builder, holder.itemView.getContext(), R.color.color_2F6AFF, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(link);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The SPANNABLE buffer type keeps the spans on the text the view stores.
        holder.contentView.setText(builder, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod routes taps on the text to clickable spans. Without it, the span's
        // handler would not run.
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    public void setResults(List<UserInfoCollectDetailBean.Result> results){
        this.results = results;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView titleView;
        private final TextView purposeView;
        private final TextView sceneView;
        private final TextView collectView;
        private final TextView contentView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.user_info_collect_detail_title_tv);
            purposeView = itemView.findViewById(R.id.user_info_collect_detail_use_purpose_content_tv);
            sceneView = itemView.findViewById(R.id.user_info_collect_detail_use_scene_content_tv);
            collectView = itemView.findViewById(R.id.user_info_collect_detail_collect_detail_content_tv);
            contentView = itemView.findViewById(R.id.user_info_collect_detail_info_content_tv);
        }
    }

    public void setOnItemClickCallback(ItemClickCallback itemClickCallback){
        this.itemClickCallback = itemClickCallback;
    }
    /**
     * Receives the tapped entry's link code unchanged.
     */
    public interface ItemClickCallback{
        void onItemClick(int linkId);
    }

}

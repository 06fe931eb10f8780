/*
 * Lists the goods inside one shipment, each row showing a running number, the goods name and a
 * quantity line. setItems stores the list and redraws all rows. The create and bind callbacks hand
 * off to createHolder and bindHolder.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.LogisticsListBean;

import java.util.List;

public class LogisticsDetailedListAdapter extends RecyclerView.Adapter {

    /**
     * Null until setItems is called; getItemCount then returns 0, so bindHolder never reads it.
     */
    private List<LogisticsListBean.ResultBean.ExpressItemBean> items;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((LogisticsDetailedListAdapter.LogisticsDetailedListViewHolder)holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public LogisticsDetailedListViewHolder createHolder(@NonNull ViewGroup parent, int viewType){
        // Inflating against the parent with attachToRoot false keeps the row's XML layout params
        // and leaves attaching to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_logistics_detailed_list_layout,parent,false);
        return new LogisticsDetailedListViewHolder(v);
    }

    /**
     * For a non-null item, writes the number as position plus one (the first row shows 1), the
     * goods name, and "数量：" followed by the amount, so an amount of "3" gives "数量：3".
     */
    public void bindHolder(@NonNull LogisticsDetailedListViewHolder holder, int position){
        LogisticsListBean.ResultBean.ExpressItemBean item = items.get(position);
        if (item == null){
            return;
        }
        //序号
        holder.indexText.setText(String.valueOf(position+1));
        //商品名称
        holder.titleText.setText(item.gethName());
        //商品数量
        holder.countText.setText(StringBuilderUtil.getBuilder()
            .appendStr("数量：")
            .appendStr(item.getAmount())
            .build()
        );
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setItems(List<LogisticsListBean.ResultBean.ExpressItemBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Holds the three text views, each found once per inflated row.
     */
    public static class LogisticsDetailedListViewHolder extends RecyclerView.ViewHolder{

        private final TextView indexText;
        private final TextView titleText;
        private final TextView countText;


        public LogisticsDetailedListViewHolder(@NonNull View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.logistics_detailed_list_item_count_tv);
            titleText = itemView.findViewById(R.id.logistics_detailed_list_item_title_tv);
            countText = itemView.findViewById(R.id.logistics_detailed_list_count_tv);
        }
    }
}

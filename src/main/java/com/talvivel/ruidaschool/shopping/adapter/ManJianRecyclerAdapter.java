/*
 * Lists discount activities, one card each. A card shows the threshold and discount amounts, the
 * activity name and its product count, plus a horizontal strip of the activity's products. Each
 * holder builds its own inner RecyclerView and product adapter once, when it is inflated, and
 * bindItem hands that adapter the current activity's product list. The buy button packs the
 * activity's rule, amounts and product flags into a parameter object and starts the
 * available-products screen with it.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.activity.AvailableProductsActivity;
import com.talvivel.ruidaschool.shopping.model.entity.AvailableProductUseParam;
import com.talvivel.ruidaschool.shopping.model.entity.SubtractActivitysBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ManJianRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Set only through setActivityList. getItemCount treats null as zero rows, so bindItem never
     * runs on a null list.
     */
    private List<SubtractActivitysBean.ResultBean> activityList;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder only ever creates CollectionCenterViewHolder.
        bindItem((CollectionCenterViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public CollectionCenterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_man_jian_recycler_item_layout, parent, false);
        return new CollectionCenterViewHolder(view);
    }

    public void bindItem(CollectionCenterViewHolder holder, int adapterPosition) {
        // A null entry skips the whole bind, leaving the recycled card with its previous texts,
        // products and buy handler.
        SubtractActivitysBean.ResultBean bean = activityList.get(adapterPosition);
        if (bean == null) {
            return;
        }
        // A rule type of exactly 2 gets the 每满 prefix; any other value gets 满. Only the prefix
        // differs between the two branches.
        if (bean.getRuleType() == 2) {
            // Each amount is turned into text with String.valueOf and passed to divideToInt with
            // divisor "1" and the arguments 0 and 4, which gives the int that appendInt needs. A
            // full amount of 100 with rule type 2 therefore reads 每满100.
            holder.manPriceTv.setText(StringBuilderUtil.getBuilder()
                    .appendStr("每满")
                    .appendInt(CommonUtil.divideToInt(String.valueOf(bean.getFullMoney()), "1", 0, 4))
                    .build());
        } else {
            holder.manPriceTv.setText(StringBuilderUtil.getBuilder()
                    .appendStr("满")
                    .appendInt(CommonUtil.divideToInt(String.valueOf(bean.getFullMoney()), "1", 0, 4))
                    .build());
        }
        holder.jianPriceTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("减")
                .appendInt(CommonUtil.divideToInt(String.valueOf(bean.getSubtractMoney()), "1", 0, 4))
                .build());
        holder.titleTv.setText(bean.getName());
        // The count comes from getActivityProCount, not from the size of the product list passed
        // to the inner strip, so the two can differ.
        holder.productCountTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("活动商品，共计")
                .appendInt(bean.getActivityProCount())
                .appendStr("个")
                .build());
        // Each card owns a separate inner adapter, so replacing its list here only affects this
        // card. A recycled card stops showing the products of the activity it displayed before.
        holder.productAdapter.setProList(bean.getProList());
        holder.goToBuyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.getRuleType();
                // Every field is copied from the bean captured at bind time. The three flags and
                // the fit product type are stringified with String.valueOf, and fromType is set to
                // 1.
                AvailableProductUseParam param = new AvailableProductUseParam();
                param.setFromType(1);
                param.setRuleType(bean.getRuleType());
                param.setFullMoney(bean.getFullMoney());
                param.setSubtractMoney(bean.getSubtractMoney());
                param.setFitProductType(String.valueOf(bean.getFitProductType()));
                param.setActivityID(bean.getActivityID());
                param.setIsFitMs(String.valueOf(bean.getIsFitMs()));
                param.setIsFitTs(String.valueOf(bean.getIsFitTs()));
                param.setIsFitWs(String.valueOf(bean.getIsFitWs()));
                param.setActivityName(bean.getName());
                // Uses the card's own context to start the screen, so the handler works without
                // the adapter holding a Context.
                AvailableProductsActivity.start(holder.itemView.getContext(), param);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return activityList == null ? 0 : activityList.size();
    }

    public void setActivityList(List<SubtractActivitysBean.ResultBean> activityList) {
        this.activityList = activityList;
        notifyDataSetChanged();
    }

    public static class CollectionCenterViewHolder extends RecyclerView.ViewHolder {

        private final TextView goToBuyTv;
        private final TextView titleTv;
        private final TextView manPriceTv;
        private final TextView jianPriceTv;
        private final TextView productCountTv;
        private final ManJianIntoRecyclerAdapter productAdapter;

        /**
         * The inner list and its adapter are created here once per holder rather than in bindItem.
         * Rebinding only swaps the adapter's data and does not rebuild the list.
         */
        public CollectionCenterViewHolder(@NonNull View itemView) {
            super(itemView);
            goToBuyTv = itemView.findViewById(R.id.man_jian_recycler_item_go_to_buy_tv);
            titleTv = itemView.findViewById(R.id.man_jian_recycler_item_title_tv);
            manPriceTv = itemView.findViewById(R.id.man_jian_recycler_item_man_price_tv);
            jianPriceTv = itemView.findViewById(R.id.man_jian_recycler_item_jian_price_tv);
            productCountTv = itemView.findViewById(R.id.man_jian_recycler_item_product_count_tv);
            RecyclerView recyclerView = itemView.findViewById(R.id.adapter_man_jian_recycler_item_recyclerView);
            // 0: horizontal orientation
            recyclerView.setLayoutManager(new DLLinearLayoutManager(itemView.getContext(),0,false));
            productAdapter = new ManJianIntoRecyclerAdapter();
            // Attaching the adapter before any data is set is fine, because its null list reports
            // zero items until bindItem supplies one.
            recyclerView.setAdapter(productAdapter);
        }
    }
}

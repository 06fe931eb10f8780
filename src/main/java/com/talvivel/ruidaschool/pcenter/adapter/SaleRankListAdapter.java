/*
 * Shows sales-ranking rows in a RecyclerView. A caller passes a list to setRankingList, which
 * redraws everything. RecyclerView then calls onCreateViewHolder and onBindViewHolder, which go to
 * the public inflateHolder and bindHolder. ObNoteHolder looks up the four row views once, so
 * binding only sets text and images. Displayed rank numbers start at 4, not 1.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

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
import com.talvivel.ruidaschool.pcenter.model.entity.SaleRankListData;

import java.util.List;

public class SaleRankListAdapter extends RecyclerView.Adapter<SaleRankListAdapter.ObNoteHolder> {
    /**
     * May be null, which the adapter treats as an empty list.
     */
    private List<SaleRankListData.Result.SaleRankingList> rankingList;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * only after another notify call. Passing null clears the list.
     */
    public void setRankingList(List<SaleRankListData.Result.SaleRankingList> rankingList) {
        this.rankingList = rankingList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SaleRankListAdapter.ObNoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull SaleRankListAdapter.ObNoteHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 items, so RecyclerView never asks to bind a row.
        return rankingList == null ? 0 : rankingList.size();
    }

    public ObNoteHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pcenter_rank_list_item_layout, parent, false);
        return new ObNoteHolder(view);
    }

    /**
     * Does nothing when the list is null. With a non-null list, position must be within its bounds
     * or get throws.
     */
    public void bindHolder(ObNoteHolder holder, int position) {
        if(rankingList!=null){
            SaleRankListData.Result.SaleRankingList entity = rankingList.get(position);
            // Made visible on every bind, whatever state a recycled holder had before.
            holder.rankTv.setVisibility(View.VISIBLE);
            // The number shown is the position plus 4. Position 0 shows "4" and position 5 shows
            // "9".
            holder.rankTv.setText(String.valueOf(position+4));
            holder.nameTv.setText(entity.getName());
            // Builds the ¥ sign followed by the entity's getAllPrice value.
            holder.saleVolumeTv.setText(StringBuilderUtil.getBuilder().appendStr("¥").appendStr(entity.getAllPrice()).build());
            GlideUtil.loadCircleImage(holder.itemView.getContext(),holder.portraitIv,entity.getIconUrl(),R.mipmap.mine_wd_morentouxiang);
        }
    }

    /**
     * Caches the name, sale-volume, rank and portrait views found by ID in the inflated row.
     */
    public static class ObNoteHolder extends RecyclerView.ViewHolder{
        private final TextView nameTv;
        private final TextView saleVolumeTv;
        private final TextView rankTv;
        private final ImageView portraitIv;
        public ObNoteHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.pcenter_rank_item_name_tv);
            saleVolumeTv = itemView.findViewById(R.id.pcenter_rank_item_sale_volume_tv);
            rankTv = itemView.findViewById(R.id.pcenter_rank_item_rank_tv);
            portraitIv = itemView.findViewById(R.id.pcenter_rank_item_portrait_iv);
        }
    }
}

/*
 * Binds favourite chapter rows whose elements may be either subjective chapters or objective
 * collection chapters, showing each chapter's name and its question count with a 道 suffix.
 * setDataNotify replaces the whole list and redraws every row. getItemCount treats a null list as
 * empty. A row click passes the holder's current adapter position to the registered
 * OnItemClickListener, then reports the click to the analytics auto-tracker.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveCollectionData;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveFavListInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @description: 我的收藏主观题
 */
public class SubjectiveCollectionAdapter extends RecyclerView.Adapter<SubjectiveCollectionAdapter.SubCollectionHolder>{
    /**
     * Declared with a wildcard because callers may pass lists of either chapter type; every
     * non-null element must be one of the two types read in onBindViewHolder.
     */
    private List<?> result;
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public SubCollectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subjective_collection_group_item,parent, false);
        return new SubCollectionHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SubCollectionHolder holder, int position) {
        Object data = result.get(position);
        if (data != null) {
            // A row is an objective collection chapter (ResultDTO) or a subjective chapter (ResultBean).
            SubjectiveFavListInfo.ResultBean chapter = data instanceof SubjectiveFavListInfo.ResultBean ? (SubjectiveFavListInfo.ResultBean) data : null;
            // Whenever chapter is null the element is cast to the objective DTO, so an element of
            // any third type throws a ClassCastException here.
            String name = chapter != null ? chapter.getChapterName() : ((ObjectiveCollectionData.ResultDTO) data).getChapterName();
            // A null or empty chapter name is shown as an empty string.
            holder.tvGroupName.setText(!TextUtils.isEmpty(name) ? name : "");
            // The subjective bean already holds its count as text, while the objective DTO holds a
            // number that String.valueOf converts; either way 道 is appended, so a count of 7 shows
            // as 7道.
            holder.tvGroupNum.setText(StringBuilderUtil.getBuilder().appendStr(chapter != null ? chapter.getQuesCount() : String.valueOf(((ObjectiveCollectionData.ResultDTO) data).getChaQuesCount())).appendStr("道").build());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read when the row is clicked rather than captured at
                        // bind time, so a row moved by later inserts or removals still reports its
                        // current index. It can be NO_POSITION (-1) while an update is pending.
                        onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return result == null ? 0 : result.size();
    }

    public static class SubCollectionHolder extends RecyclerView.ViewHolder{
        private final TextView tvGroupName,tvGroupNum;
        public SubCollectionHolder(@NonNull View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.subjective_collection_group_name_tv);
            tvGroupNum = itemView.findViewById(R.id.subjective_collection_group_num_tv);
        }
    }

    /**
     * Keeps the caller's list reference, so later edits to that list appear only after another
     * notify.
     */
    public void setDataNotify(List<?> result){
        this.result = result;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

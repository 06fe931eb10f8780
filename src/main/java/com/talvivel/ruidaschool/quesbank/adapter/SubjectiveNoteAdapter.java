/*
 * Shows note chapters for subjective questions, reusing the favourites chapter row layout and view
 * ids; each row holds the chapter name and its integer question count with a 道 suffix.
 * setDataNotify keeps the list reference and redraws every row. A click goes to the
 * OnItemClickListener with the row's current position, then to the analytics tracker.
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
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteQuesData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @description: 我的笔记主观题
 */
public class SubjectiveNoteAdapter extends RecyclerView.Adapter<SubjectiveNoteAdapter.SubCollectionHolder>{
    private OnItemClickListener onItemClickListener;
    private List<QuesNoteQuesData.Result> result;
    @NonNull
    @Override
    public SubCollectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subjective_collection_group_item,parent, false);
        return new SubCollectionHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SubCollectionHolder holder, int position) {
        QuesNoteQuesData.Result data = result.get(position);
        if (data != null) {
            // A null or empty chapter name is shown as an empty string.
            holder.tvGroupName.setText(!TextUtils.isEmpty(data.getChapterName()) ? data.getChapterName() : "");
            // The count is an int appended directly, so 3 questions show as 3道.
            holder.tvGroupNum.setText(StringBuilderUtil.getBuilder().appendInt(data.getChaQuesCount()).appendStr("道").build());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is taken at click time so it stays correct after rows move.
                        // During a pending update it is NO_POSITION (-1), and the listener
                        // receives that value unchanged.
                        onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until a list is set, so onBindViewHolder is never asked to read from a
        // null list.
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

    public void setDataNotify(List<QuesNoteQuesData.Result> result){
        this.result = result;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

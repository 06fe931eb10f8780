/*
 * Lists law statutes by name and reports a tapped statute's numeric id, as a string, to the
 * listener, also logging the click with the analytics helper. setStatutes replaces the list and
 * redraws all rows. A null list shows nothing.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.LawStatuteBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LawMainAdapter extends RecyclerView.Adapter<LawMainAdapter.StatuteViewHolder> {

    /**
     * These fields are package-private, so other classes in this package can read or replace them
     * directly without the notify that setStatutes performs.
     */
    List<LawStatuteBean.LawStatuteListBean> statutes ;
    OnStatuteClickListener listener;

    public void setStatutes(List<LawStatuteBean.LawStatuteListBean> statutes) {
        this.statutes = statutes;
        notifyDataSetChanged();
    }

    public void setListener(OnStatuteClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public StatuteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatuteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_law_statute,null));
    }

    @Override
    public void onBindViewHolder(@NonNull StatuteViewHolder holder, int position) {
        String name = statutes.get(position).getName();
        // Read at bind time and captured for the click handler.
        final int lawId = statutes.get(position).getId();
        holder.nameView.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Converted to a string here because the listener takes a string id.
                    listener.onStatuteClick(String.valueOf(lawId));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    @Override
    public int getItemCount() {
        return statutes == null? 0:statutes.size();
    }

    static class StatuteViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public StatuteViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_law_name);
        }
    }

    public interface OnStatuteClickListener{
        void onStatuteClick(String id);
    }


}

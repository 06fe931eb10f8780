/*
 * Draws a tab strip as RecyclerView rows, one per SubQuestionOrderType, with a title whose
 * selected state and an icon whose visibility mirror the item's flags. setTabs replaces the list
 * and redraws it. Taps go to an optional OnItemClickListener with the position and then to the
 * SensorsData tracker. Each holder registers its title and icon views with NightModeManager when
 * it is created, so they can follow night-mode changes.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.night.NightImageView;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.questionbank.mode.entity.SubQuestionOrderType;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class RecyclerTabLayoutAdapter extends RecyclerView.Adapter<RecyclerTabLayoutAdapter.RecyclerTabLayoutViewHolder> {

    private List<SubQuestionOrderType> tabs;
    private OnItemClickListener listener;

    @NonNull
    @Override
    public RecyclerTabLayoutAdapter.RecyclerTabLayoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_tab_layout_view_item, parent, false);
        return new RecyclerTabLayoutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerTabLayoutViewHolder holder, final int position) {
        final SubQuestionOrderType item = tabs.get(position);
        // A null entry returns before any field is set, so a reused row keeps the text, state,
        // icon and click handler from the item it last showed.
        if (item == null) {
            return;
        }
        holder.titleView.setText(item.getTabName());
        holder.titleView.setSelected(item.isSelected());
        // GONE is used rather than INVISIBLE, so when isAnswer is false the icon takes up no space
        // in the tab.
        holder.iconView.setVisibility(item.isAnswer()?View.VISIBLE:View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured at bind time; after setTabs the rows are
                    // rebound, so it matches the new list.
                    listener.onItemClick(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTabs(List<SubQuestionOrderType> data) {
        tabs = data;
        notifyDataSetChanged();
    }

    public class RecyclerTabLayoutViewHolder extends RecyclerView.ViewHolder {

        private final NightTextView titleView;
        private final NightImageView iconView;

        public RecyclerTabLayoutViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.recycler_tab_layout_title_tv);
            iconView = itemView.findViewById(R.id.recycler_tab_layout_type_iv);
            // Registration happens once per holder, at creation, so the number of registered views
            // grows with the holders RecyclerView creates, not with the number of tabs bound.
            NightModeManager.getInstance().addListeners(titleView,iconView);
        }
    }
}

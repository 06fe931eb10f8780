/*
 * Shows law provisions as a list of tappable titles, and tapping a row opens a centered dialog
 * with that provision's name and full text. setNotifyData stores the list reference it is given
 * and redraws every row, and getItemCount reports zero while no list is set. Each holder registers
 * its title view with the night-mode manager once, when it is created, so theme switches reach
 * rows without rebinding.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.LawProvisionInfo;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.quesbank.widget.CenterDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class LawProvisionAdapter extends RecyclerView.Adapter<LawProvisionAdapter.LawProvisionViewHolder> {
    /**
     * Null until setNotifyData runs. The caller keeps ownership because the setter stores the
     * reference it receives.
     */
    private ArrayList<LawProvisionInfo> provisionList;

    @NonNull
    @Override
    public LawProvisionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.law_provision_recycler_item_layout, parent, false);
        return new LawProvisionViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@SuppressLint("RecyclerView") @NonNull LawProvisionViewHolder holder, int position) {
        // A null entry is skipped without binding.
        final LawProvisionInfo info = provisionList.get(position);
        if (info == null) {
            return;
        }
        // The provision name goes through the shared string builder before it reaches the title
        // view.
        holder.tvTitle.setText(StringBuilderUtil.getBuilder().appendStr(info.getProName()).build());
        // The listener is set again on every bind, so it captures the entry at this position. The
        // dialog receives the name, the text and the close-button label.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CenterDialog centerDialog = new CenterDialog(holder.itemView.getContext(), info.getProName(), info.getProInfo(), "关闭");
                centerDialog.show();
                // Reports the click to the analytics tracker after the dialog is shown.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return provisionList == null ? 0 : provisionList.size();
    }

    /**
     * Replaces the whole list and refreshes all rows. Passing null leaves the list empty, because
     * getItemCount returns zero.
     */
    public void setNotifyData( ArrayList<LawProvisionInfo> list) {
        provisionList = list;
        notifyDataSetChanged();
    }



    public static class LawProvisionViewHolder extends RecyclerView.ViewHolder {
        private final NightTextView tvTitle;

        public LawProvisionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.law_provision_item_title_tv);
            // Runs once per created holder, not on each bind, so a recycled title stays
            // registered.
            NightModeManager.getInstance().addListeners(tvTitle);
        }
    }
}

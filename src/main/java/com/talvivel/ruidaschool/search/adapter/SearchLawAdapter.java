/*
 * Shows law search results as rows of chapter title and content. The click handler checks the
 * login state at the moment of the click. When logged in it opens LawDetailActivity with the
 * item's rid as a string; otherwise it starts the one-key login flow. setData replaces the list
 * and rebinds every row. createLawViewHolder records the parent's Context, which the click handler
 * uses.
 */
package com.talvivel.ruidaschool.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.LawDetailActivity;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.search.model.entity.SearchLawData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SearchLawAdapter extends RecyclerView.Adapter {

    private List<SearchLawData.Result.Data> items;
    /**
     * Set when a holder is created, before any bind, and read later by the click handler.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // createLawViewHolder is the only source of holders, so the cast holds.
        bindLawItem((HomePageIconViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createLawViewHolder(parent, viewType);
    }

    public HomePageIconViewHolder createLawViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // View.inflate with a null root does not resolve the row's root params against the parent.
        View view = View.inflate(parent.getContext(), R.layout.item_real_search_result_law_layout, null);
        return new HomePageIconViewHolder(view);
    }

    public void bindLawItem(HomePageIconViewHolder holder, int position) {
        // Only positions below getItemCount are bound, and that count is 0 while items is null.
        SearchLawData.Result.Data data = items.get(position);
        if (data == null) {
            return;
        }
        holder.titleView.setText(data.getChaptername());

        holder.contentView.setText(data.getContent());

        // The listener is replaced on every bind so it captures this row's data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs on each click, so logging in after the list is shown takes
                // effect without a rebind.
                if (PageExtra.isLogin()) {
                    LawDetailActivity.start(context, String.valueOf(data.getRid()));
                } else {
                    LoginManager.getInstance().startOneKeyLogin(context);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Stores the reference and rebinds every visible row.
     */
    public void setData(List<SearchLawData.Result.Data> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Looks up the title and content views once per inflated row.
     */
    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView contentView;

        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_real_search_law_result_title);
            contentView = itemView.findViewById(R.id.tv_real_search_law_result_content);
        }
    }

}

/*
 * Shows the news section of the home page as a vertical list and opens the full news screen from
 * its "more" button. The constructor builds the adapter and layout manager once, and bind only
 * replaces the adapter's news list.
 */
package com.talvivel.ruidaschool.app.holder.newui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.LawNewsActivity;
import com.talvivel.ruidaschool.app.adapter.NewHomePageLawNewsAdapter;
import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.app.model.entity.v2.LawNewsListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class NewHomePageLawNewsViewHolder extends HomePageRecyclerViewHolder{
    private final TextView moreTextView;
    private final TextView titleTextView;
    private final RecyclerView recyclerView;
    private final NewHomePageLawNewsAdapter adapter;

    public NewHomePageLawNewsViewHolder(@NonNull View rootView) {
        super(rootView);
        moreTextView = rootView.findViewById(R.id.home_page_hot_common_more_tv);
        titleTextView = rootView.findViewById(R.id.home_page_hot_common_title_tv);
        // The shared title view is cleared here and never filled in by bind.
        titleTextView.setText("");
        recyclerView = rootView.findViewById(R.id.home_page_hot_common_rv);
        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with the root view's context, so no Context field is kept.
                LawNewsActivity.start(rootView.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // One adapter per holder; bind never creates a new one.
        adapter = new NewHomePageLawNewsAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(int position, HomePageBean.HomePageListData data) {
        // data.model must be a TalvivelNewsDTO instance; its news list is handed to the adapter as
        // returned, null included.
        List<LawNewsListBean.ResultDTO.NewsDTO> newactivitys = ((HomePageBean.ResultDTO.TalvivelNewsDTO) data.model).getNews();
        adapter.setNews(newactivitys);
    }
}

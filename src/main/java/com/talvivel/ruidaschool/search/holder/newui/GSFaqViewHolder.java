/*
 * Shows the question-and-answer section of the global search results with a 问答 title, a vertical
 * nested list and a more link. The constructor creates one GSResultFaqAdapter and attaches it.
 * bindData then hands over the row's list and keyword on every call, without checking type or
 * null. Tapping more opens RealSearchPageActivity with code 4 and the last bound keyword.
 */
package com.talvivel.ruidaschool.search.holder.newui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.search.activity.RealSearchPageActivity;
import com.talvivel.ruidaschool.search.adapter.GSResultFaqAdapter;
import com.talvivel.ruidaschool.search.model.entity.GlobalSearchData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 全局搜索结果中的问答模块
 */

public class GSFaqViewHolder extends GlobalSearchResultRecyclerViewHolder {

    private final TextView moreView;
    private final TextView titleView;
    private final RecyclerView recyclerView;
    /**
     * Created in the constructor after the layout manager is set, and final, so each holder keeps
     * one adapter for its whole lifetime.
     */
    private final GSResultFaqAdapter adapter;

    private String keyWord;

    public GSFaqViewHolder(View itemView) {
        super(itemView);

        moreView = itemView.findViewById(R.id.gs_result_common_more_tv);
        titleView = itemView.findViewById(R.id.gs_result_common_title_tv);
        titleView.setText("问答");

        recyclerView = itemView.findViewById(R.id.gs_result_common_rv);
        moreView.setOnClickListener(v -> {
            RealSearchPageActivity.start(4, keyWord, v.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

        adapter = new GSResultFaqAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(GlobalSearchData.CommonData commonData) {

        // The raw cast expects a List; whatever it holds, including null, goes straight to
        // setFaqs.
        List faqList = (List) commonData.object;
        keyWord = commonData.keyWord;
        adapter.setFaqs(faqList);
    }
}

/*
 * Shows the book section of the global search results: a fixed title, a vertical nested list of
 * books and a "more" link. The constructor wires the nested RecyclerView and the click handler
 * once per holder. bindData then hands each bound row's book list to the adapter and remembers its
 * keyword, which the click handler reads later when it opens the full search page with code 3.
 */
package com.talvivel.ruidaschool.search.holder.newui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.search.activity.RealSearchPageActivity;
import com.talvivel.ruidaschool.search.adapter.GSResultBookAdapter;
import com.talvivel.ruidaschool.search.model.entity.GlobalSearchData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 全局搜索结果中的图书模块
 */

public class GSBookViewHolder extends GlobalSearchResultRecyclerViewHolder {

    private GSResultBookAdapter adapter = new GSResultBookAdapter();

    private final TextView moreView;
    private final TextView titleView;
    private final RecyclerView recyclerView;
    /**
     * Written by bindData and read by the more-click lambda, so a click before any bind passes
     * null.
     */
    private String keyWord;

    public GSBookViewHolder(View itemView) {
        super(itemView);
        moreView = itemView.findViewById(R.id.gs_result_common_more_tv);
        titleView = itemView.findViewById(R.id.gs_result_common_title_tv);
        titleView.setText("图书");
        recyclerView = itemView.findViewById(R.id.gs_result_common_rv);

        moreView.setOnClickListener(v -> {
            RealSearchPageActivity.start(3, keyWord, itemView.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(GlobalSearchData.CommonData commonData) {
        // Raw cast: type 2 rows are expected to carry a List in object.
        List books = (List) commonData.object;
        keyWord = commonData.keyWord;
        // A null list skips the update, keeping whatever books the adapter already holds.
        if (books != null) {
            adapter.setBooks(books);
        }
    }
}

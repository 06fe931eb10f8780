/*
 * Shows the course section of the global search results: a 课程 title, a vertical nested course list
 * and a more link. The constructor builds the nested list and the click handler once. bindData
 * acts only on rows of type 1, storing the keyword and passing the list to GSResultCourseAdapter.
 * Tapping more opens RealSearchPageActivity with code 2 and the last bound keyword.
 */
package com.talvivel.ruidaschool.search.holder.newui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.search.activity.RealSearchPageActivity;
import com.talvivel.ruidaschool.search.adapter.GSResultCourseAdapter;
import com.talvivel.ruidaschool.search.model.entity.GlobalSearchData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 全局搜索结果中的课程模块
 */

public class GSCourseViewHolder extends GlobalSearchResultRecyclerViewHolder {
    private GSResultCourseAdapter adapter = new GSResultCourseAdapter();

    private final TextView moreView;
    private final TextView titleView;
    private final RecyclerView recyclerView;
    /**
     * Set only in bindData for type-1 rows and read when the click listener runs.
     */
    private String keyWord;

    public GSCourseViewHolder(View itemView) {
        super(itemView);

        moreView = itemView.findViewById(R.id.gs_result_common_more_tv);
        titleView = itemView.findViewById(R.id.gs_result_common_title_tv);
        titleView.setText("课程");
        recyclerView = itemView.findViewById(R.id.gs_result_common_rv);

        moreView.setOnClickListener(v -> {
            // Context is taken from moreView rather than itemView; both belong to the same
            // inflated layout.
            RealSearchPageActivity.start(2, keyWord, moreView.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(GlobalSearchData.CommonData commonData) {
        int type = commonData.type;
        // Rows of any other type leave both the keyword and the list unchanged. Unlike the book
        // and teacher holders, the list is passed on without a null check.
        if (type == 1) {
            List courses = (List) commonData.object;
            keyWord = commonData.keyWord;
            adapter.setCourses(courses);
        }
    }
}

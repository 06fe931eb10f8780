/*
 * Shows the famous-teacher section of the global search results with a 名师 title, a vertical nested
 * list and a more link. bindData records the keyword for any row, but updates the list only for
 * type 5 rows whose list is non-empty. Tapping more opens RealSearchPageActivity with code 5 and
 * the last recorded keyword.
 */
package com.talvivel.ruidaschool.search.holder.newui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.search.activity.RealSearchPageActivity;
import com.talvivel.ruidaschool.search.adapter.GSResultTeacherAdapter;
import com.talvivel.ruidaschool.search.model.entity.GlobalSearchData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 全局搜索结果中的名师模块
 */

public class GSTeacherViewHolder extends GlobalSearchResultRecyclerViewHolder {

    private final TextView titleView;
    private final TextView moreView;
    private final RecyclerView recyclerView;
    private GSResultTeacherAdapter adapter = new GSResultTeacherAdapter();
    /**
     * Updated on every bind, even for rows that are not type 5, because it is assigned before the
     * type check.
     */
    private String keyWord;

    public GSTeacherViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.gs_result_common_title_tv);
        titleView.setText("名师");

        moreView = itemView.findViewById(R.id.gs_result_common_more_tv);


        recyclerView = itemView.findViewById(R.id.gs_result_common_rv);

        moreView.setOnClickListener(v -> {
            RealSearchPageActivity.start(5, keyWord, v.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(GlobalSearchData.CommonData commonData) {

        int type = commonData.type;
        keyWord = commonData.keyWord;
        if (type == 5) {
            List teachers = (List) commonData.object;
            // A null or empty list skips setTeachers, leaving the adapter's current teachers in
            // place.
            if (teachers != null && teachers.size() > 0) {
                adapter.setTeachers(teachers);
            }
        }
    }
}

/*
 * Shows book items in a two-column grid under a header that has a "more" link. The constructor
 * wires the click handler, layout manager and adapter once, and bind only swaps the course list
 * into that adapter, so rebinding never repeats the view setup.
 */
package com.talvivel.ruidaschool.app.holder.newui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.ProductListActivity;
import com.talvivel.ruidaschool.app.adapter.NewHotBookItemAdapter;
import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class NewHomePageBookClassViewHolder extends HomePageRecyclerViewHolder {

    private final TextView moreText;
    private final RecyclerView recyclerView;
    private final NewHotBookItemAdapter adapter;

    public NewHomePageBookClassViewHolder(View rootView) {
        super(rootView);
        moreText = rootView.findViewById(R.id.home_page_hot_course_more_tv);
        recyclerView = rootView.findViewById(R.id.home_page_hot_book_rv);
        // Opens the product list screen with the value 5, then reports the click to Sensors
        // analytics.
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductListActivity.start(rootView.getContext(), 5);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // One adapter lives as long as the holder and is reused by every bind.
        adapter = new NewHotBookItemAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 2));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(int position, HomePageBean.HomePageListData itemData) {
        // The cast requires the item model to be an OnlineBookDTO; any other model throws
        // ClassCastException.
        List<HomePageBean.ResultDTO.OnlineBookDTO.CoursesDTO> courses = ((HomePageBean.ResultDTO.OnlineBookDTO) itemData.model).getCourses();
        adapter.setCourses(courses);
    }
}

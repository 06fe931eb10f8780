/*
 * Shows a vertical list of free courses under a section header with a "more" link. The constructor
 * clears the title, sets a vertical layout and attaches an adapter that is created along with the
 * holder. bind then only hands the bound item's course list to that adapter.
 */
package com.talvivel.ruidaschool.app.holder.newui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.ProductListActivity;
import com.talvivel.ruidaschool.app.adapter.HomePageFreeCourseAdapter;
import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class NewHomePageFreeCourseViewHolder extends HomePageRecyclerViewHolder {

    private final TextView moreText;
    private final TextView titleText;
    private final RecyclerView recyclerView;
    /**
     * Created together with the holder and reused across binds, so each bind just replaces its
     * course list.
     */
    private HomePageFreeCourseAdapter adapter = new HomePageFreeCourseAdapter();

    public NewHomePageFreeCourseViewHolder(View rootView) {
        super(rootView);
        moreText = rootView.findViewById(R.id.home_page_hot_common_more_tv);
        titleText = rootView.findViewById(R.id.home_page_hot_common_title_tv);
        // The title is cleared at construction, and nothing in this holder sets it later.
        titleText.setText("");
        recyclerView = rootView.findViewById(R.id.home_page_hot_common_rv);
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the product list screen with the value 1, then reports the click to
                // Sensors analytics.
                ProductListActivity.start(rootView.getContext(), 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(int position, HomePageBean.HomePageListData itemData) {
        // The cast requires the item model to be a FreeCourseDTO; any other model throws
        // ClassCastException.
        List<HomePageBean.ResultDTO.FreeCourseDTO.CoursesDTO> courses = ((HomePageBean.ResultDTO.FreeCourseDTO) itemData.model).getCourses();
        adapter.setCourseList(courses);
    }
}

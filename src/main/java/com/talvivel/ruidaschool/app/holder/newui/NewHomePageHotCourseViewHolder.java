/*
 * Shows online courses in a horizontally scrolling row with a "more" link. The constructor sets a
 * horizontal linear layout and attaches the adapter. It also adds a decoration that puts trailing
 * space after the last card and wires the link to the product list screen. bind only passes the
 * bound item's courses to the adapter.
 */
package com.talvivel.ruidaschool.app.holder.newui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.ProductListActivity;
import com.talvivel.ruidaschool.app.adapter.NewHotCourseItemAdapter;
import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class NewHomePageHotCourseViewHolder extends HomePageRecyclerViewHolder {

    private Context context;
    private RecyclerView recyclerView;
    /**
     * Created with the holder and reused, so each bind replaces its course list instead of
     * building a new adapter.
     */
    private NewHotCourseItemAdapter adapter = new NewHotCourseItemAdapter();

    public NewHomePageHotCourseViewHolder(View rootView) {
        super(rootView);
        this.context = rootView.getContext();
        this.recyclerView = rootView.findViewById(R.id.home_page_hot_course_rv);
        // Kept local because the holder needs the view only to attach the click listener below.
        TextView moreText = rootView.findViewById(R.id.home_page_hot_course_more_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the last adapter position gets an inset; every other child keeps the
                // offsets from super, which are zero by default. For example, with 6 items only
                // position 5 gets the extra space.
                int position = parent.getChildAdapterPosition(view);
                // Extra right spacing after the last item
                if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                    // Left, top and bottom stay 0 and the right edge gets 16dp, so the row ends
                    // with a gap after the final card.
                    outRect.set(CommonUtil.dp2px(context, 0.0f), 0, CommonUtil.dp2px(context, 16.0f), 0);
                }
            }
        });
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the product list screen with the value 2, then reports the click to
                // Sensors analytics.
                ProductListActivity.start(rootView.getContext(), 2);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void bind(int position, HomePageBean.HomePageListData itemData) {
        // The cast requires the item model to be an OnlineCourseDTO; any other model throws
        // ClassCastException.
        List<HomePageBean.ResultDTO.OnlineCourseDTO.CoursesDTO> courses = ((HomePageBean.ResultDTO.OnlineCourseDTO) itemData.model).getCourses();
        adapter.setCourses(courses);
    }
}

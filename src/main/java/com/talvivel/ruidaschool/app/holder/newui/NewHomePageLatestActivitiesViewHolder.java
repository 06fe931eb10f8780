/*
 * Renders the latest-activities section of the home page as a vertical list, with a "more" button
 * that opens the full activities screen. The constructor wires up the views, the click handler, a
 * top-offset decoration, the layout manager and the adapter once. bind only swaps the adapter's
 * data, so rebinding the holder for another item reuses the same list setup.
 */
package com.talvivel.ruidaschool.app.holder.newui;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.HomePageLatestActivitiesAdapter;
import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.shopping.activity.LatestActivitiesActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 最新活动
 */
public class NewHomePageLatestActivitiesViewHolder extends HomePageRecyclerViewHolder {
    private final TextView moreTextView;
    private final TextView titleTextView;
    private final RecyclerView recyclerView;
    /**
     * Created with the holder and kept for its lifetime; every bind feeds new data into this same
     * instance.
     */
    private HomePageLatestActivitiesAdapter adapter = new HomePageLatestActivitiesAdapter();

    public NewHomePageLatestActivitiesViewHolder(@NonNull View rootView) {
        super(rootView);
        moreTextView = rootView.findViewById(R.id.home_page_latest_activities_more_tv);
        titleTextView = rootView.findViewById(R.id.home_page_latest_activities_title_tv);
        // The title is cleared at construction and bind never sets it.
        titleTextView.setText("");
        recyclerView = rootView.findViewById(R.id.home_page_latest_activities_rv);
        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatestActivitiesActivity.start(rootView.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Added once in the constructor; adding it in bind would stack one decoration per bind and
        // multiply the offset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only adapter position 0 gets the 16dp top gap, separating the list from the
                // header. A view without a position gets -1 from getChildAdapterPosition and
                // therefore no offset.
                int adapterPosition = parent.getChildAdapterPosition(view);
                if(adapterPosition == 0){
                    outRect.set(0, CommonUtil.dp2px(rootView.getContext(), 16f), 0, 0);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void bind(int position, HomePageBean.HomePageListData data) {
        // data.model must be a LatestActivitys instance; its list goes to the adapter unchanged,
        // null included.
        List<HomePageBean.ResultDTO.LatestActivitys.NewActivitys> newactivitys = ((HomePageBean.ResultDTO.LatestActivitys) data.model).getNewactivitys();
        adapter.setActivities(newactivitys);
    }

}

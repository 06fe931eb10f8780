/*
 * Bottom sheet that lists express items in a RecyclerView and closes from its close icon. The
 * caller must hand over the list with setExpressItems before the view is created, because
 * initViews passes the field to LogisticsDetailedListAdapter only once. A later call replaces the
 * field but does not refresh the list already shown.
 */
package com.talvivel.ruidaschool.shopping.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.shopping.adapter.LogisticsDetailedListAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.LogisticsListBean;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class OrderRegisterDetailedListBottomDialog extends BottomSheetDialogFragment {

    /**
     * Taken from getContext() in onCreate, which runs before onCreateView, so it is set when the
     * layout manager is built.
     */
    private Context context;
    private List<LogisticsListBean.ResultBean.ExpressItemBean> expressItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same BottomSheetEdit style as the order register sheet, applied before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_register_logistics_detailed_list_pop_window_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        ImageView closeIv = rootView.findViewById(R.id.logistics_detailed_list_pop_window_close_iv);
        RecyclerView recyclerView = rootView.findViewById(R.id.logistics_detailed_list_pop_window_recyclerView);

        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));
        LogisticsDetailedListAdapter adapter = new LogisticsDetailedListAdapter();
        recyclerView.setAdapter(adapter);
        // Whatever list the field holds at this moment is what the sheet shows. A null field is
        // passed to the adapter unchanged.
        adapter.setItems(expressItems);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close tap dismisses first and then reports the click to analytics.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setExpressItems(List<LogisticsListBean.ResultBean.ExpressItemBean> expressItems) {
        this.expressItems = expressItems;
    }

    /**
     * Each lifecycle override below calls super and then forwards the event to the analytics
     * fragment tracker.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}

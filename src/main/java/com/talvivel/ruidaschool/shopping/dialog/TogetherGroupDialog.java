/*
 * Centered dialog of fixed size that shows how many groups a GroupActivity offers and lists them
 * through TogetherGroupPopWindowAdapter. The caller passes the activity with setGroupActivity
 * before showing. onSaveInstanceState writes it to the Bundle and onCreate reads it back, so a
 * recreated instance still has data when initViews runs. Both the subtitle and the adapter use the
 * same getGroupList() result.
 */
package com.talvivel.ruidaschool.shopping.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.adapter.TogetherGroupPopWindowAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TogetherGroupDialog extends DialogFragment {

    private Context context;
    private TextView subTitleTv;
    private TogetherGroupPopWindowAdapter adapter;
    private ProductDetailBean.ResultBean.GroupActivity groupActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CenterDialog);
        context = getContext();
        // On first creation there is no saved state, and the field keeps the value from
        // setGroupActivity. After recreation, the new instance starts with a null field and takes
        // the value from the Bundle.
        if (savedInstanceState != null) {
            groupActivity = (ProductDetailBean.ResultBean.GroupActivity) savedInstanceState.getSerializable("groupActivity");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "groupActivity", the same key onCreate reads, so the two must stay in step.
        outState.putSerializable("groupActivity", groupActivity);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Fixed 310 by 352 dp window, converted by dp2px, applied once getDialog() returns the
            // built dialog.
            window.setLayout(CommonUtil.dp2px(context, 310.0F), CommonUtil.dp2px(context, 352.0F));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.together_group_pop_window_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        ImageView closeIv = rootView.findViewById(R.id.together_group_pop_close_iv);
        subTitleTv = rootView.findViewById(R.id.together_group_pop_sub_title_tv);
        RecyclerView recyclerView = rootView.findViewById(R.id.together_group_pop_recyclerView);

        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        adapter = new TogetherGroupPopWindowAdapter();
        recyclerView.setAdapter(adapter);
        // Close only dismisses; no result goes back to the caller.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // groupActivity and its group list must be non-null here, otherwise a NullPointerException
        // is thrown. Example: a list of 3 groups gives the subtitle "为您推荐3个可参与的拼团".
        subTitleTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("为您推荐").appendInt(groupActivity.getGroupList().size()).appendStr("个可参与的拼团")
                .build()
        );
        // The adapter receives the same list whose size the subtitle just showed.
        adapter.setGroupLists(groupActivity.getGroupList());
    }

    /**
     * The value is kept in a field and in the saved state, so the dialog recreated by the system
     * shows the same groups.
     */
    public void setGroupActivity(ProductDetailBean.ResultBean.GroupActivity groupActivity) {
        this.groupActivity = groupActivity;
    }

    /**
     * Lifecycle overrides pass each event to the analytics fragment tracker after calling super.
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

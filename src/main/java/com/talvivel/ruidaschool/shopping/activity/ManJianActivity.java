/*
 * Loads one list of subtract activities through SubtractActivityPresenter and shows it in a
 * recycler view. It swaps to an error view when the list is empty or the request fails. The screen
 * reads no intent extras; initData makes the single request, and the presenter replies through
 * showLoading, hideLoading, showActivities, showError and showMessage. initViews must run first,
 * because showActivities writes to the adapter it creates.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.shopping.adapter.ManJianRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.SubtractActivitysBean;
import com.talvivel.ruidaschool.shopping.presenter.SubtractActivityPresenter;
import com.talvivel.ruidaschool.shopping.view.SubtractActivityListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @description: 满减
 */
public class ManJianActivity extends BaseMvpActivity implements View.OnClickListener, SubtractActivityListView {

    private ManJianRecyclerAdapter adapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * initData casts presenter to SubtractActivityPresenter, so this factory must keep returning
     * that type.
     */
    protected SubtractActivityPresenter newPresenter() {
        return new SubtractActivityPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(R.string.shopping_mall_man_jian_huo_dong);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.collection_center_recyclerView);
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ManJianRecyclerAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        ((SubtractActivityPresenter) presenter).loadSubtractActivities();
    }

    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * Starts the screen with a bare intent, which matches the empty handleIntent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ManJianActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has an action; every click is still reported to
        // SensorsDataAutoTrackHelper afterwards.
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_man_jian_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showActivities(List<SubtractActivitysBean.ResultBean> list) {
        // Hiding first clears any error left by an earlier showError before the new list is
        // judged.
        errorView.hideView();
        adapter.setActivityList(list);
        // A null or empty list shows the no-activities message, and the adapter has already
        // received that list just above.
        if (list == null || list.size() == 0) {
            showErrorView("还没有满减活动,稍后再来","", false, null);
        } else {
            errorView.hideView();
        }
    }

    @Override
    public void showError(String errStr) {
        // A failed request reuses the full-screen error view with the presenter's message.
        showErrorView(errStr,"", false, null);
    }
}

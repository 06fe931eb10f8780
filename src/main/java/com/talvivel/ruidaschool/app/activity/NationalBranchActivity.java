/*
 * Shows the national branch list. initViews asks the presenter for branches with only the middle
 * argument set to "1", and showBranch passes the result to the list adapter. A "more" link opens
 * NationalBranchMoreActivity, the filterable version of this list; the filter-condition callback
 * is left empty here. The title bar's back icon finishes the screen.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.NationalListView;
import com.talvivel.ruidaschool.app.adapter.NationalItemAdapter;
import com.talvivel.ruidaschool.app.presenter.NationalSortPresenter;
import com.talvivel.ruidaschool.app.model.entity.NationalBranchBean;
import com.talvivel.ruidaschool.app.model.entity.NationalConditionBean;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class NationalBranchActivity extends BaseMvpActivity implements NationalListView {

    private RecyclerView recyclerView;
    private TextView moreView;

    private NationalItemAdapter adapter;

    /**
     * Protected factory so a subclass can supply its own presenter; the calls below cast presenter
     * to NationalSortPresenter.
     */
    protected NationalSortPresenter createNationalPresenter() {
        return new NationalSortPresenter();
    }

    @Override
    protected Presenter createPresenter() {
        return createNationalPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NationalBranchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initViews() {
        ((NationalSortPresenter) presenter).loadNationalBranch("", "1", "");
        recyclerView = findViewById(R.id.rv_national_list);
        moreView = findViewById(R.id.tv_national_more);

        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new NationalItemAdapter();
        recyclerView.setAdapter(adapter);

        //点击分校列表页面
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NationalBranchMoreActivity.start(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initData() {
        commonTitleView.setTitle(getString(R.string.national_school));
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showBranch(NationalBranchBean bean) {
        // A null result leaves the adapter untouched; otherwise the list, even an empty one, is
        // handed to the adapter.
        if (bean.getResult() != null) {
            if (bean.getResult().size() >= 0) {
                adapter.setBranches(bean.getResult());
            }
        }
    }

    /**
     * Filter conditions are not used on this screen.
     */
    @Override
    public void showCondition(NationalConditionBean conditionBean) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.national_branch_activity;
    }

    @Override
    public void showMessage(String msg) {
        // Presenter messages are shown as a toast, and loading state drives the base class loading
        // view.
        ToastUtil.showToast(this, msg);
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
    public Context getContext() {
        return this;
    }
}

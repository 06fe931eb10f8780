/*
 * Shows the signed-in user's mock exams in a pull-to-refresh list, with no load-more footer. The
 * list is requested through MyMockExamPresenter.checkNetwork both in onResume and on each
 * pull-down, and the rows arrive in showMyExamList. Tapping a row records its position in
 * selectedIndex. When the event bus later delivers the "save_paper_success_for_mock_exam" tag,
 * savePaperSuccess uses that position to read the stored results and may show a tip whose confirm
 * button opens a WeChat mini program.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.framework.config.AppConfig;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveMockExamAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.MyMockExamPresenter;
import com.talvivel.ruidaschool.quesbank.mode.entity.MyMockExamListData;
import com.talvivel.ruidaschool.quesbank.view.MyMockExamView;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 我的模考页面
 */
public class MyMockExamActivity extends BaseMvpActivity implements View.OnClickListener, MyMockExamView {
    /**
     * Pull-to-refresh list built in initViews; savePaperSuccess checks it for null because the tip
     * is anchored to it.
     */
    private LRecyclerView recyclerView;
    private ObjectiveMockExamAdapter adapter;
    // 当前点击的item
    private int selectedIndex = 0;
    /**
     * Rows from the most recent showMyExamList call, indexed in the same order as the adapter;
     * null until the first response, or after a response without a list, which makes
     * savePaperSuccess return early.
     */
    private List<MyMockExamListData.Result> results;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Because the return type is MyMockExamPresenter, an override must still return that type, as
     * the rest of the class casts presenter to it.
     */
    protected MyMockExamPresenter newPresenter() {
        return new MyMockExamPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_mock_exam;
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.question_my_mock_exam));
        commonTitleView.getLeftImageView().setOnClickListener(this);
        recyclerView = (LRecyclerView) findViewById(R.id.objective_mock_exam_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(this));
        adapter = new ObjectiveMockExamAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // The footer is removed here and load-more is switched off below, so the list is a single
        // page that only the pull-down header reloads.
        lRecyclerViewAdapter.removeFooterView();
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the row whose position equals the adapter's last index gets a 16dp bottom
                // offset; for example, with a count of 5, position 4 gets it and positions 0 to 3
                // get none.
                int position = parent.getChildAdapterPosition(view);
                RecyclerView.Adapter adapter = parent.getAdapter();
                if (adapter != null) {
                    int count = adapter.getItemCount();
                    if (position == count - 1) {//最后一个
                        outRect.set(CommonUtil.dp2px(getContext(), 0), 0, 0, CommonUtil.dp2px(getContext(), 16));
                    }
                }
            }
        });
        // Pulling down runs the same request as onResume, and showMyExamList stops the header
        // afterwards through refreshComplete.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((MyMockExamPresenter) presenter).checkNetwork();
            }
        });
        recyclerView.setLoadMoreEnabled(false);
        // The listener does nothing but remember the tapped position, which savePaperSuccess later
        // uses to pick the row that the saved paper belongs to.
        adapter.setOnItemClickListener(new ObjectiveMockExamAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                selectedIndex = position;
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes to the foreground, including the first display, so the
        // list is fetched again after returning from another screen.
        super.onResume();
        ((MyMockExamPresenter) presenter).checkNetwork();
    }

    @Override
    protected void initData() {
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
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        // Only the back icon finishes the screen; the tracking call below runs for every click.
        if (view.getId() == R.id.bar_left_iv) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyMockExamActivity.class));
    }

    /**
     * The boolean payload is ignored. Each guard returns silently: no list, a stale index (for
     * example, 3 results with selectedIndex 3), a null row, a row whose isActive is not 1, empty
     * activity text, or no list view.
     */
    @Subscriber(tag = "save_paper_success_for_mock_exam")
    public void savePaperSuccess(boolean success) {
        if (results == null) {
            return;
        }
        if (results.size() <= selectedIndex) {
            return;
        }
        MyMockExamListData.Result result = results.get(selectedIndex);
        if (result == null) {
            return;
        }
        if (result.getIsActive() != 1) {
            return;
        }
        String activityContent = result.getActivityContent();
        if (TextUtils.isEmpty(activityContent)) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        // The tip is anchored to the list and uses the row's activity text as its body; cancelling
        // does nothing, while confirming opens the mini program.
        TipsPopHelper.getInstance().showTwoButtonTips(recyclerView, getContext(), "提示", activityContent, "已关注", "下一步", new ConfirmDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                launchMiniProgram();
            }
        });
    }

    private void launchMiniProgram() {
        // Both the app ID and the mini program user name are read from AppConfig properties, under
        // the keys "wxappid" and "miniprogramid".
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.getInstance().getProperties().getProperty("wxappid"));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppConfig.getInstance().getProperties().getProperty("miniprogramid");
        // A fixed page path with its query string; nothing from the selected row is added to it.
        req.path = "pages/publics/division/index?type=2&teacherQRUrl=https://img.media.example/ADVC/2024/0815/58c8af134708725d-0.jpg";
        req.miniprogramType = 0;// 0:正式 1：开发 2：体验
        api.sendReq(req);
    }

    @Override
    public void showMyExamList(MyMockExamListData mMockExamHomeData) {
        // results is replaced before the null check, so a response without a list clears the
        // previous rows for savePaperSuccess while the adapter keeps showing them, because setData
        // is skipped.
        results = mMockExamHomeData.getResult();
        // The refresh header is stopped before any early return, so it never keeps spinning on an
        // empty response.
        recyclerView.refreshComplete(0);
        if (results == null) {
            showToast("暂无内容");
            return;
        }
        adapter.setData(results);
        if (results.size() == 0) {
            showToast("暂无内容");
        } else {
            hideErrorState();
        }
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }
}

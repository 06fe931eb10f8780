/*
 * Shows a paged, pull-to-refresh list of mock exams and turns taps on a row's buttons into opening
 * a report web page, an exam or attempt screen, or the ranking screen. Every presenter call passes
 * the type "1" and the history flag read from the arguments; a refresh or resume calls
 * reloadMockList, and pulling up calls loadNextPage. showMockDetail ends the refresh animation and
 * replaces the rows, storing totalCount, while showMockList ends the load-more animation and
 * appends rows. The items list is shared by the adapter, the click handler and the event-bus
 * handler, and selectedPosition carries the last tapped row over to savePaperSuccess.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.activity.MockExamRankActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.adapter.MockCommonListAdapter;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionPopHelper;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockListBean;
import com.talvivel.ruidaschool.quesbank.mode.entity.RecordCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.presenter.MockListPresenter;
import com.talvivel.ruidaschool.quesbank.view.MockListView;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.obdera.framework.config.AppConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class MockObjListFragment extends BasePresenterFragment implements MockListView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter and refilled in place by showMockDetail and
     * showMockList rather than reassigned.
     */
    private ArrayList<MockListBean.Result.ListBean> items;
    private MockCommonListAdapter adapter;
    /**
     * Total taken from the last successful refresh; it stays 0 until one arrives and is compared
     * with items.size() to decide whether load-more may continue.
     */
    private int totalCount;
    private boolean history;//是否传参查询历史
    /**
     * Position of the last row whose button was tapped, read later by savePaperSuccess to pick the
     * exam for the follow-up popup.
     */
    private int selectedPosition = 0;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, which subclasses may override; every presenter call here
        // casts to MockListPresenter, so the override must return one.
        return newPresenter();
    }

    @Override
    protected void initData() {
        // Without arguments, history keeps its default of false, so the non-history list is
        // requested.
        Bundle arguments = getArguments();
        if (arguments == null) return;
        history = arguments.getBoolean("isHistory");
    }

    protected MockListPresenter newPresenter() {
        return new MockListPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout has to be inflated before initViews, because initViews looks up the refresh
        // layout and list by id.
        initBaseLayout(R.layout.fragment_mock_common_list_layout);
        initViews();
        initPlaceholder();
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.mock_common_list_refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.mock_common_list_rv);

        items = new ArrayList<>();
        // The adapter gets the same items instance that the show methods later fill.
        adapter = new MockCommonListAdapter(R.layout.item_mock_list_layout, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position > items.size()) {
                    return;
                }
                // Recorded before the null check, so even a tap on an empty slot moves the row
                // that savePaperSuccess will use.
                selectedPosition = position;
                MockListBean.Result.ListBean item = items.get(position);
                if (item == null) {
                    return;
                }
                if (view.getId() == R.id.mock_list_item_check_report_tv) {
                    //查看报告
                    //获取后台试卷id
                    int id = item.getId();

                    // The report page is keyed by the logged-in user's uid and this exam's server
                    // id, then opened in the in-app web view with the title "考试报告".
                    String paperLink = "http://www.school.example/acthtml/appH5/newExamReport.html?userID=" + PageExtra.getUid() + "&paperID=" + id;
                    CommonWebViewActivity.start(getContext(), paperLink, "考试报告", false);
                } else if (view.getId() == R.id.mock_list_item_state_tv) {
                    //做题
                    long startTime = item.getStartTime();
                    // startTime and releaseTime are compared with System.currentTimeMillis(), so
                    // both are epoch milliseconds; with start 1000, release 5000 and now 3000, the
                    // middle branch is taken.
                    long releaseTime = item.getReleaseTime();
                    long currentTimeMillis = System.currentTimeMillis();

                    if (currentTimeMillis < startTime) {
                        //尚未开始，点击进行提示没开始
                        showMessage("尚未开始，请准时参加");
                    } else if (currentTimeMillis <= releaseTime) {
                        //出成绩前：作答过则提示出成绩时间，未作答可直接做题
                        if (item.getAnswerCount() > 0) {
                            // Before results are out, a user who already answered sees the release
                            // time formatted as yyyy.MM.dd HH:mm:ss instead of a second attempt.
                            String day = CommonUtil.formatTime(Long.valueOf(releaseTime), "yyyy.MM.dd HH:mm:ss");
                            QuestionPopHelper.showFeedBackTipsPop(activity, refreshLayout, activity.getString(R.string.study_course_obtain_pop_tips), "请于" + day + "后查看榜单、解析、答题记录", "知道了");
                        } else {
                            // First attempt before the release time; this start call passes no
                            // "模考" label, unlike the other start paths here.
                            MockCreatePaperInfo mockCreatePaperInfo = new MockCreatePaperInfo();
                            mockCreatePaperInfo.setCreatePaperParams(new String[]{String.valueOf(item.getId())});
                            mockCreatePaperInfo.setPaperName(item.getName());
                            mockCreatePaperInfo.setCountdownTime(item.getDuration());
                            ObjectDoQuestionActivity.start(getContext(), mockCreatePaperInfo);
                        }
                    } else if (item.getAnswerCount() > 0) {
                        //已出成绩：可查看上次结果或再做一次
                        TipsPopHelper.getInstance().showTwoButtonTips(refreshLayout, getContext(),
                                "提示", "您已作答过", "查看上次结果", "再做一次", new ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        // onConfirm builds a fresh paper from the exam id with its
                                        // name and duration as the countdown.
                                        MockCreatePaperInfo mockCreatePaperInfo = new MockCreatePaperInfo();
                                        mockCreatePaperInfo.setCreatePaperParams(new String[]{String.valueOf(item.getId())});
                                        mockCreatePaperInfo.setPaperName(item.getName());
                                        mockCreatePaperInfo.setCountdownTime(item.getDuration());
                                        ObjectDoQuestionActivity.start(getContext(), mockCreatePaperInfo, "模考");
                                    }

                                    @Override
                                    public void onCancel() {
                                        // onCancel opens the stored attempt, identified by
                                        // paperScoreID rather than the exam id.
                                        RecordCreatePaperInfo recordCreatePaperInfo = new RecordCreatePaperInfo(item.getName(), new String[]{String.valueOf(item.getPaperScoreID())});
                                        ObjectDoQuestionActivity.start(getContext(), recordCreatePaperInfo, "模考");
                                    }
                                });
                    } else {
                        // After the release time with no earlier answer, the exam starts directly
                        // with the "模考" label.
                        MockCreatePaperInfo mockCreatePaperInfo = new MockCreatePaperInfo();
                        mockCreatePaperInfo.setCreatePaperParams(new String[]{String.valueOf(item.getId())});
                        mockCreatePaperInfo.setPaperName(item.getName());
                        mockCreatePaperInfo.setCountdownTime(item.getDuration());
                        ObjectDoQuestionActivity.start(getContext(), mockCreatePaperInfo, "模考");
                    }
                } else if (view.getId() == R.id.mock_list_item_check_rank_tv) {
                    //查看排行榜
                    MockExamRankActivity.start(getContext(), item.getName(), String.valueOf(item.getId()));
                }
            }
        });

        // Pull-down reloads from the first page; the reply arrives in showMockDetail, which
        // replaces the rows.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((MockListPresenter) presenter).reloadMockList("1", history);
            }
        });

        // Pull-up asks for the next page; the reply arrives in showMockList, which appends.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ((MockListPresenter) presenter).loadNextPage("1", history);
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on first display and on every return from an exam or report screen, so row states
        // such as answer count are refetched.
        super.onResume();
        //页面返回时刷新数据
        ((MockListPresenter) presenter).reloadMockList("1", history);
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
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void showMockList(MockListBean bean) {
        // The load-more animation is stopped first, so it also ends when the reply is null or
        // empty.
        refreshLayout.finishLoadMore();
        if (bean != null) {
            MockListBean.Result result = bean.getResult();
            if (result != null) {
                List<MockListBean.Result.ListBean> list = result.getList();
                if (list != null && list.size() > 0) {
                    items.addAll(list);
                }
                // With totalCount 25 and 10 rows per reply, the first append leaves 20 rows and
                // load-more stays on; the next reaching 30 turns it off. totalCount comes only
                // from refresh, so before any refresh it is 0 and load-more is turned off at once.
                refreshLayout.setNoMoreData(items.size() >= totalCount);
                adapter.setNewData(items);
            }
        }
    }

    @Override
    public void showMockDetail(MockListBean bean) {
        // The refresh animation is stopped before parsing, so a null reply still ends it.
        refreshLayout.finishRefresh();
        if (bean != null) {
            MockListBean.Result result = bean.getResult();
            if (result != null) {
                // The total is saved even when the list is null, and later appends are measured
                // against it.
                totalCount = result.getTotal();
                List<MockListBean.Result.ListBean> list = result.getList();
                // A null list keeps the current rows, while an empty list clears them and leads to
                // the "暂无内容" toast below.
                if (list != null) {
                    items.clear();
                    items.addAll(list);
                }
                adapter.setNewData(items);
                refreshLayout.setNoMoreData(items.size() >= totalCount);
            }
        }

        // Runs whatever the reply held, so an empty or null result after a refresh always ends in
        // the toast.
        if (items.size() == 0) {
            showToast("暂无内容");
        } else {
            hideErrorState();
        }

    }

    @Override
    public void showError(String msg) {
        // Both animations are ended as failed, because the error does not say whether a refresh or
        // a load-more request failed.
        showToast(msg);
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }


    /**
     * Event-bus handler for the "save_paper_success_for_mock_exam" tag; the boolean argument is
     * not read, and the row comes from selectedPosition.
     */
    @Subscriber(tag = "save_paper_success_for_mock_exam")
    public void savePaperSuccess(boolean isSaveSuccess) {
        if (items == null) return;
        if (items.size() == 0) return;
        // A refresh after the tap may have shrunk the list, so a position beyond its end is
        // dropped here instead of throwing.
        if (items.size() <= selectedPosition) return;
        MockListBean.Result.ListBean item = items.get(selectedPosition);
        // A popup appears only when the row has isActive equal to 1 and a non-empty
        // activityContent.
        if (item != null && item.getIsActive() == 1) {
            String activityContent = item.getActivityContent();
            if (TextUtils.isEmpty(activityContent)) {
                return;
            }
            TipsPopHelper.getInstance().showTwoButtonTips(recyclerView, getContext(), "提示", activityContent, "已关注", "下一步",
                    new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // onConfirm opens the mini program; onCancel only lets the popup
                            // close.
                            openMiniProgram();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    private void openMiniProgram() {
        // Skipped once the fragment is detached, because the SDK instance needs a Context.
        if (getContext() == null) return;
        // Both the app id and the mini program id come from AppConfig properties, so neither is
        // built into this class.
        String appId = AppConfig.getInstance().getProperties().getProperty("wxappid");
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppConfig.getInstance().getProperties().getProperty("miniprogramid");
        // The mini program page receives type=2 and an image URL as the teacherQRUrl query
        // parameter.
        req.path = "pages/publics/division/index?type=" + 2 + "&teacherQRUrl=" + "https://img.edu-media.example/ADVC/2024/0815/58c8af134708725d-0.jpg";
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    /**
     * Stores the flag under "isHistory", the key initData reads back when the fragment is created.
     */
    public static MockObjListFragment newInstance(boolean history) {
        MockObjListFragment mockObjListFragment = new MockObjListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHistory", history);
        mockObjListFragment.setArguments(bundle);
        return mockObjListFragment;
    }

    private void initPlaceholder() {
    }
}

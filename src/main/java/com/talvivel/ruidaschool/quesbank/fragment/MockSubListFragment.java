/*
 * Shows the paged, pull-to-refresh list of a second kind of mock exam and sends taps on a row's
 * buttons either to the ranking screen or to SubDoQuestionActivity for a new or a past attempt. It
 * follows the same flow as the objective list: every presenter call passes the type "2" and the
 * history flag, showMockDetail replaces the rows after a refresh or resume, and showMockList
 * appends them after load-more. Whether a new attempt may start depends on the start time, the
 * row's markingMode, releaseStatus and correctStatus, and on whether it was already answered.
 * selectedPosition links the last tapped row to savePaperSuccess, which shows a follow-up popup
 * that can open a WeChat mini program.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.activity.MockExamRankActivity;
import com.talvivel.ruidaschool.quesbank.activity.SubDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.adapter.MockSubListAdapter;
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

public class MockSubListFragment extends BasePresenterFragment implements MockListView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One list object shared with the adapter; refresh clears and refills it and load-more appends
     * to it, so it is never reassigned.
     */
    private ArrayList<MockListBean.Result.ListBean> items;
    private MockSubListAdapter adapter;
    /**
     * Set only by showMockDetail and compared with items.size() on every reply to turn load-more
     * on or off; it is 0 before the first refresh.
     */
    private int totalCount;
    private boolean history;//是否传参查询历史
    /**
     * Updated on every button tap so that the save-paper event knows which exam was being taken.
     */
    private int selectedPosition = 0;

    @Override
    protected BasePresenter createPresenter() {
        // Returns whatever newPresenter builds; every call site casts presenter to
        // MockListPresenter, so an override has to keep that type.
        return newPresenter();
    }

    @Override
    protected void initData() {
        // When no arguments were set, history keeps false.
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
        // Uses the same list layout as the objective list; it must be inflated before initViews
        // searches it for views.
        initBaseLayout(R.layout.fragment_mock_common_list_layout);

        initViews();
        initPlaceholder();
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.mock_common_list_refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.mock_common_list_rv);

        items = new ArrayList<>();
        // Rows use their own item layout, which has no report button, so only the state and
        // ranking buttons are handled below.
        adapter = new MockSubListAdapter(R.layout.item_sub_mock_list_layout, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position > items.size()) {
                    return;
                }
                // Recorded before the null check, so later save events refer to the last row whose
                // button was tapped.
                selectedPosition = position;
                MockListBean.Result.ListBean item = items.get(position);
                if (item == null) {
                    return;
                }
                if (view.getId() == R.id.mock_list_item_state_tv) {
                    //做题
                    long startTime = item.getStartTime();
                    // Here the release status comes from the row rather than from a release time.
                    int releaseStatus = item.getReleaseStatus();
                    long currentTimeMillis = System.currentTimeMillis();

                    // startTime is compared with System.currentTimeMillis(), so it is epoch
                    // milliseconds; before it no screen opens and only a toast appears.
                    if (currentTimeMillis < startTime) {
                        //尚未开始，点击进行提示没开始
                        showMessage("尚未开始，请准时参加");
                    } else {
                        //算分模式下根据releaseStatus判断是否已出成绩
                        String statusType = "1";
                        // The row's markingMode must not be null here, because equals is called on
                        // it. With markingMode "1", the release and marking state decide the
                        // outcome; any other value goes straight to the answered or unanswered
                        // choice further down.
                        if (item.getMarkingMode().equals(statusType)) {
                            int answerCount = item.getAnswerCount();
                            // releaseStatus 0 means results are not out; any other value is
                            // treated as released.
                            if (releaseStatus == 0) {
                                //未出成绩状态：作答过且未批阅完成时提示，未作过可继续答题
                                int correctStatus = item.getCorrectStatus();
                                if (answerCount > 0) {
                                    // For example, answerCount 2 with correctStatus 1 shows the
                                    // wait-for-marking tip and opens nothing; with correctStatus 2
                                    // the two-button popup appears instead.
                                    if (correctStatus == 0 || correctStatus == 1) {
                                        QuestionPopHelper.showFeedBackTipsPop(activity, refreshLayout, activity.getString(R.string.study_course_obtain_pop_tips), "请在批阅完成有分数后，查看解析、答题记录", "知道了");
                                    } else {
                                        // A finished, marked attempt lets the user pick between a
                                        // new attempt and the stored one.
                                        TipsPopHelper.getInstance().showTwoButtonTips(refreshLayout, getContext(), "提示", "您已作答过", "查看上次结果", "再做一次", new ConfirmDialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                // onConfirm starts a new paper from the exam id,
                                                // passing the exam name and duration for the
                                                // countdown.
                                                MockCreatePaperInfo mockCreatePaperInfo = new MockCreatePaperInfo();
                                                mockCreatePaperInfo.setCreatePaperParams(new String[]{String.valueOf(item.getId())});
                                                mockCreatePaperInfo.setPaperName(item.getName());
                                                mockCreatePaperInfo.setCountdownTime(item.getDuration());
                                                SubDoQuestionActivity.start(getContext(), mockCreatePaperInfo);
                                            }

                                            @Override
                                            public void onCancel() {
                                                // onCancel opens the earlier attempt through
                                                // paperScoreID, which is a different id from the
                                                // exam id.
                                                RecordCreatePaperInfo recordCreatePaperInfo = new RecordCreatePaperInfo(item.getName(), new String[]{String.valueOf(item.getPaperScoreID())});
                                                SubDoQuestionActivity.start(getContext(), recordCreatePaperInfo);
                                            }
                                        });
                                    }
                                } else {
                                    //再开始考试
                                    MockCreatePaperInfo mockCreatePaperInfo = new MockCreatePaperInfo();
                                    // An unanswered exam starts at once whatever correctStatus
                                    // holds, because it is read only for answered rows.
                                    mockCreatePaperInfo.setCreatePaperParams(new String[]{String.valueOf(item.getId())});
                                    mockCreatePaperInfo.setPaperName(item.getName());
                                    mockCreatePaperInfo.setCountdownTime(item.getDuration());
                                    SubDoQuestionActivity.start(getContext(), mockCreatePaperInfo);
                                }
                            } else {
                                //已出成绩状态：已作过，查看上次结果或再做一次；未作过，开始考试
                                if (answerCount > 0) {
                                    // Once results are out, marking status is no longer checked,
                                    // so any earlier answer leads to the two-button popup.
                                    TipsPopHelper.getInstance().showTwoButtonTips(refreshLayout, getContext(), "提示", "您已作答过", "查看上次结果", "再做一次", new ConfirmDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            // The same new-attempt construction as in the other
                                            // branches; all start paths in this class call
                                            // SubDoQuestionActivity without a label.
                                            MockCreatePaperInfo mockCreatePaperInfo = new MockCreatePaperInfo();
                                            mockCreatePaperInfo.setCreatePaperParams(new String[]{String.valueOf(item.getId())});
                                            mockCreatePaperInfo.setPaperName(item.getName());
                                            mockCreatePaperInfo.setCountdownTime(item.getDuration());
                                            SubDoQuestionActivity.start(getContext(), mockCreatePaperInfo);
                                        }

                                        @Override
                                        public void onCancel() {
                                            // Opens the stored attempt by its score record id.
                                            RecordCreatePaperInfo recordCreatePaperInfo = new RecordCreatePaperInfo(item.getName(), new String[]{String.valueOf(item.getPaperScoreID())});
                                            SubDoQuestionActivity.start(getContext(), recordCreatePaperInfo);
                                        }
                                    });
                                } else {
                                    //再开始考试
                                    MockCreatePaperInfo mockCreatePaperInfo = new MockCreatePaperInfo();
                                    // Released and never answered, so the exam starts directly.
                                    mockCreatePaperInfo.setCreatePaperParams(new String[]{String.valueOf(item.getId())});
                                    mockCreatePaperInfo.setPaperName(item.getName());
                                    mockCreatePaperInfo.setCountdownTime(item.getDuration());
                                    SubDoQuestionActivity.start(getContext(), mockCreatePaperInfo);
                                }
                            }
                        } else {
                            // In modes other than "1", neither releaseStatus nor correctStatus is
                            // consulted; answerCount alone chooses the path.
                            if (item.getAnswerCount() > 0) {
                                TipsPopHelper.getInstance().showTwoButtonTips(refreshLayout, getContext(), "提示", "您已作答过", "查看上次结果", "再做一次", new ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        // New attempt for the same exam id, with its name and
                                        // duration.
                                        MockCreatePaperInfo mockCreatePaperInfo = new MockCreatePaperInfo();
                                        mockCreatePaperInfo.setCreatePaperParams(new String[]{String.valueOf(item.getId())});
                                        mockCreatePaperInfo.setPaperName(item.getName());
                                        mockCreatePaperInfo.setCountdownTime(item.getDuration());
                                        SubDoQuestionActivity.start(getContext(), mockCreatePaperInfo);
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Reopens the past attempt by paperScoreID.
                                        RecordCreatePaperInfo recordCreatePaperInfo = new RecordCreatePaperInfo(item.getName(), new String[]{String.valueOf(item.getPaperScoreID())});
                                        SubDoQuestionActivity.start(getContext(), recordCreatePaperInfo);
                                    }
                                });
                            } else {
                                //再开始考试
                                MockCreatePaperInfo mockCreatePaperInfo = new MockCreatePaperInfo();
                                // Never answered, so the exam starts at once.
                                mockCreatePaperInfo.setCreatePaperParams(new String[]{String.valueOf(item.getId())});
                                mockCreatePaperInfo.setPaperName(item.getName());
                                mockCreatePaperInfo.setCountdownTime(item.getDuration());
                                SubDoQuestionActivity.start(getContext(), mockCreatePaperInfo);
                            }
                        }
                    }
                } else if (view.getId() == R.id.mock_list_item_check_rank_tv) {
                    //查看排行榜
                    MockExamRankActivity.start(getContext(), item.getName(), String.valueOf(item.getId()));
                }
            }
        });

        // Pull-down reloads the first page for type "2"; the reply is handled by showMockDetail.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((MockListPresenter) presenter).reloadMockList("2", history);
            }
        });

        // Pull-up requests the following page; the reply is handled by showMockList.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ((MockListPresenter) presenter).loadNextPage("2", history);
            }
        });
    }

    @Override
    public void onResume() {
        // Reloads each time the fragment resumes, including the first time, so answer and marking
        // states are current after returning from an exam.
        super.onResume();
        //页面返回时刷新数据
        ((MockListPresenter) presenter).reloadMockList("2", history);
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
        // The load-more animation stops before the null checks, so an empty reply still ends it.
        refreshLayout.finishLoadMore();
        if (bean != null) {
            MockListBean.Result result = bean.getResult();
            if (result != null) {
                List<MockListBean.Result.ListBean> list = result.getList();
                if (list != null && list.size() > 0) {
                    // Only non-empty pages are appended; a page that adds nothing still reaches
                    // the no-more-data check below.
                    items.addAll(list);
                }
                // Example: with totalCount 12, rows growing 10 to 12 makes 12 >= 12 true and
                // switches load-more off.
                refreshLayout.setNoMoreData(items.size() >= totalCount);
                adapter.setNewData(items);
            }

        }
    }

    @Override
    public void showMockDetail(MockListBean bean) {
        // The pull-down animation is ended before the reply is read.
        refreshLayout.finishRefresh();
        if (bean != null) {
            MockListBean.Result result = bean.getResult();
            if (result != null) {
                // The total is stored even when the list is null and is used for later appends.
                totalCount = result.getTotal();
                List<MockListBean.Result.ListBean> list = result.getList();
                // A null list leaves the old rows in place, while an empty list clears them.
                if (list != null) {
                    items.clear();
                    items.addAll(list);
                }
                adapter.setNewData(items);
                refreshLayout.setNoMoreData(items.size() >= totalCount);
            }
        }

        // An empty result always produces the "暂无内容" toast; otherwise any error state left from an
        // earlier failure is hidden.
        if (items.size() == 0) {
            showToast("暂无内容");
        } else {
            hideErrorState();
        }
    }

    @Override
    public void showError(String msg) {
        // Ends both refresh and load-more as failed, because the message does not tell which
        // request failed.
        showToast(msg);
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    /**
     * Subscribes to the same save tag as the objective list; the boolean payload is ignored.
     */
    @Subscriber(tag = "save_paper_success_for_mock_exam")
    public void savePaperSuccess(boolean isSaveSuccess) {
        if (items == null) return;
        if (items.size() == 0) return;
        // Stops when selectedPosition is past the end of a list that a refresh has shortened.
        if (items.size() <= selectedPosition) return;
        MockListBean.Result.ListBean item = items.get(selectedPosition);
        if (item != null && item.getIsActive() == 1) {
            String activityContent = item.getActivityContent();
            // Only isActive equal to 1 is checked here; activityContent is passed as the popup
            // body without checking it.
            TipsPopHelper.getInstance().showTwoButtonTips(recyclerView, getContext(), "提示", activityContent, "已关注", "下一步",
                    new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // onConfirm opens the mini program; onCancel only closes the popup.
                            openMiniProgram();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    private void openMiniProgram() {
        // The SDK instance needs a Context, so nothing happens after the fragment is detached.
        if (getContext() == null) return;
        // The app id and the mini program id both come from AppConfig properties.
        String appId = AppConfig.getInstance().getProperties().getProperty("wxappid");
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppConfig.getInstance().getProperties().getProperty("miniprogramid");
        // The page path carries type=2 and an image URL as the teacherQRUrl query parameter.
        req.path = "pages/publics/division/index?type=" + 2 + "&teacherQRUrl=" + "https://img.edu-media.example/ADVC/2024/0815/58c8af134708725d-0.jpg";
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    /**
     * The flag is stored under "isHistory", which initData reads when the fragment starts.
     */
    public static MockSubListFragment newInstance(boolean history) {
        MockSubListFragment mockSubListFragment = new MockSubListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHistory", history);
        mockSubListFragment.setArguments(bundle);
        return mockSubListFragment;
    }

    private void initPlaceholder() {
    }

}

/*
 * Shows a paged list of homework for one job type, filtered by a horizontal row of type tabs, and
 * routes taps to answering, review, ranking or description screens. Pull-to-refresh, load-more, a
 * tab tap and every onResume set pageIndex and loadType and then call loadHomeworkList, which asks
 * the presenter for one page. Results come back through the HomeworkTodoView callbacks
 * showTodoList and showTodoError. showTodoList either replaces or extends homeworkList depending
 * on loadType, and both click handlers read homeworkList by adapter position, so it must hold
 * exactly what the adapter shows. initData reads the arguments written by newInstance.
 */
package com.talvivel.ruidaschool.study.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvivel.ruidaschool.QuesAnswer.callback.PositionListener;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.talvivel.ruidaschool.study.adapter.HomeworkChoseTypeAdapter;
import com.talvivel.ruidaschool.study.adapter.HomeworkTodoListAdapter;
import com.talvivel.ruidaschool.study.activity.DoHomeworkObjQuestionActivity;
import com.talvivel.ruidaschool.study.activity.DoHomeworkSubQuestionActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkRankListActivity;
import com.talvivel.ruidaschool.study.helper.StudyPopupHelper;
import com.talvivel.ruidaschool.study.model.entity.CheckHomeworkCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.DoHomeworkCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkListInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkTodoList;
import com.talvivel.ruidaschool.study.model.entity.LocalHomeworkCreatePaperInfo;
import com.talvivel.ruidaschool.study.presenter.HomeworkTodoPresenter;
import com.talvivel.ruidaschool.study.views.HomeworkTodoView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * View side of the homework list; the presenter comes from createTodoPresenter, and every use of
 * it here casts it to HomeworkTodoPresenter, so an override must return that type or a subclass.
 */
public class HomeworkTodoListFragment extends BasePresenterFragment implements HomeworkTodoView {

    private RecyclerView typeRecyclerView;
    private RecyclerView listRecyclerView;

    private HomeworkChoseTypeAdapter typeAdapter;
    private HomeworkTodoListAdapter todoListAdapter;

    private LocalErrorView localErrorView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Type code sent with each request; "0" matches the first tab, and only a tab tap changes it.
     */
    private String typeCode = "0";
    /**
     * One-based page number: reset to 1 on refresh, tab change and resume, and increased by one on
     * load more.
     */
    private int pageIndex = 1;
    private String pageSize = "10";
    /**
     * showTodoList reads this when the response arrives: 0 clears homeworkList before adding the
     * page, 2 appends, and any other value leaves the list unchanged.
     */
    private int loadType = 0;       //0 下拉刷新 2加载更多

    private String jobType;
    private String homeworkStatus;
    /**
     * Single list instance handed to the adapter on every update; item positions from the adapter
     * index into it.
     */
    private List<HomeworkListInfo.Homework> homeworkList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return createTodoPresenter();
    }

    /**
     * The keys "studyInfoJobType" and "status" must match those read in initData.
     */
    public static HomeworkTodoListFragment newInstance(String jobType,String status) {
        HomeworkTodoListFragment fragment = new HomeworkTodoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("studyInfoJobType", jobType);
        bundle.putString("status",status);
        fragment.setArguments(bundle);
        return fragment;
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
    protected void initData() {
        Bundle arguments = getArguments();
        // Without arguments jobType stays null and is passed to the presenter as null.
        if (arguments != null) {
            jobType = arguments.getString("studyInfoJobType");
            homeworkStatus = arguments.getString("status");
        }
    }

    protected HomeworkTodoPresenter createTodoPresenter() {
        return new HomeworkTodoPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must contain every id looked up in initRecyclerViews.
        initBaseLayout(R.layout.activity_todo_homework_layout);
        initRecyclerViews();
        initListeners();
    }

    private void initRecyclerViews() {
        localErrorView = (LocalErrorView) findViewById(R.id.error_list);

        typeRecyclerView = (RecyclerView) findViewById(R.id.rv_homework_chose_type);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Tab titles come from the presenter, so presenter must already be set when initView runs.
        typeAdapter = new HomeworkChoseTypeAdapter(((HomeworkTodoPresenter) presenter).getTabTitles());
        typeRecyclerView.setAdapter(typeAdapter);

        listRecyclerView = (RecyclerView) findViewById(R.id.rv_homework_list);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        todoListAdapter = new HomeworkTodoListAdapter(R.layout.adapter_fragment_homework_rv_item_layout);
        listRecyclerView.setAdapter(todoListAdapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_homework_list);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again at page 1 with loadType 0, so the response
                // replaces the list.
                loadType = 0;
                pageIndex = 1;
                loadHomeworkList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index is raised before the request so it asks for the next page, and
                // loadType 2 makes showTodoList append the result.
                pageIndex++;
                loadType = 2;
                loadHomeworkList();
            }
        });

        listRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the last adapter item gets a 12dp bottom offset; with 10 items that is
                // position 9, and every other item keeps the zero offset set by super.
                int itemPosition = parent.getChildAdapterPosition(view);
                if (parent.getAdapter() == null) return;
                // extra bottom spacing after the last item
                if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, 0, CommonUtil.dp2px(getContext(), 12.0F));
                }
            }
        });
    }

    private void initListeners() {
        typeAdapter.setOnClickType(new PositionListener() {
            @Override
            public void onPositionChanged(int position, int lastPosition) {
                // Maps tab position to the request code: position 0 gives "0", position 1 gives
                // "9", and positions 2 to 9 give position minus one, for example position 4 gives
                // "3". A position above 9 keeps the previous typeCode.
                switch (position) {
                    case 0:
                        typeCode = "0";
                        break;
                    case 1:
                        typeCode = "9";
                        break;
                    case 2:
                        typeCode = "1";
                        break;
                    case 3:
                        typeCode = "2";
                        break;
                    case 4:
                        typeCode = "3";
                        break;
                    case 5:
                        typeCode = "4";
                        break;
                    case 6:
                        typeCode = "5";
                        break;
                    case 7:
                        typeCode = "6";
                        break;
                    case 8:
                        typeCode = "7";
                        break;
                    case 9:
                        typeCode = "8";
                        break;
                }
                // A new tab always starts at page 1 and replaces the list.
                pageIndex = 1;
                loadType = 0;

                // Scrolls one tab past the tapped one in the direction of travel, so its neighbour
                // comes into view. For example, going from 2 to 5 scrolls to 6, and going from 5
                // to 2 scrolls to 1; going from 3 to 0 gives -1, which is clamped to 0.
                int finalPosition = position > lastPosition ? position + 1 : position - 1;
                finalPosition = finalPosition >= 0 ? finalPosition : 0;
                typeRecyclerView.smoothScrollToPosition(finalPosition);

                loadHomeworkList();
            }
        });

        todoListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // These guards ignore a position that no longer exists in homeworkList.
                if (homeworkList == null) return;
                if (position > homeworkList.size() - 1) return;
                HomeworkListInfo.Homework homework = homeworkList.get(position);
                if (homework == null) return;
                // Review needs paperScoreID, which is used both as an int and as the single
                // element of the id array below.
                if (homework.getPaperScoreID() == null) return;

                // Gate on getAnalysisTime: 2 waits until the end time has passed, 3 needs a
                // userScore that is present and not -1, and 4 always blocks. Any other value goes
                // straight to the review screen.
                switch (homework.getAnalysisTime()) {
                    case 2://作业结束后才可以查看
                        Long endTime = CommonUtil.parseDateTime(homework.getEndTime());
                        if (System.currentTimeMillis() < endTime) {
                            showMessage("请作业结束后查看");
                            return;
                        }
                        break;
                    case 3: //老师点评后才可以查看
                        if (homework.getUserScore() == null) {
                            showMessage("老师批阅后查看");
                            return;
                        }
                        if (homework.getUserScore().intValue() == -1) {
                            showMessage("老师批阅后查看");
                            return;
                        }
                        break;
                    case 4://不允许查看
                        showMessage("不允许查看");
                        return;

                }
                // A null answerType is treated as 0; otherwise the string must parse as an int or
                // Integer.parseInt throws.
                CheckHomeworkCreatePaperInfo info = new CheckHomeworkCreatePaperInfo(homework.getName(),
                        homework.getId().intValue(), homework.getType().intValue(), 1, homework.getAnswerType() == null ? 0 : Integer.parseInt(homework.getAnswerType()),
                        homework.getPaperScoreID().intValue(), new String[]{String.valueOf(homework.getPaperScoreID())});
                // Type 1 opens DoHomeworkSubQuestionActivity and any other type opens
                // DoHomeworkObjQuestionActivity; every launch in this file follows the same split.
                if (homework.getType() == 1) {
                    DoHomeworkSubQuestionActivity.start(getContext(), info);
                } else {
                    DoHomeworkObjQuestionActivity.start(getContext(), info);
                }
            }
        });

        todoListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (homeworkList == null) return;
                if (position > homeworkList.size() - 1) return;

                // Logs the thread name at error level on every child click.
                Log.e("TAG", "onItemChildClick: currentThread = " + Thread.currentThread().getName());

                HomeworkListInfo.Homework homework = homeworkList.get(position);
                if (homework == null) return;
                // Three child views are handled: the check view opens the ranking by homework id,
                // the explain view opens a description popup, and the do view starts the answer
                // flow.
                if (view.getId() == R.id.fragment_homework_check_tv) {
                    HomeworkRankListActivity.start(getContext(), String.valueOf(homework.getId()));
                } else if (view.getId() == R.id.fragment_homework_explain_tv) {

                    // A null content becomes empty, so the popup text never ends with the word
                    // null.
                    String s = homework.getContent() == null ? "" : homework.getContent();
                    StudyPopupHelper.showHomeworkTipsPop(getContext(), refreshLayout,
                            "作业说明", "开始时间：" + homework.getStartTime() + "\n结束时间："
                                    + homework.getEndTime() + "\n" + s);

                } else if (view.getId() == R.id.fragment_homework_do_tv) {
                    // Before the start time the answer flow is blocked. If the start falls on the
                    // current day, the message shows the part of the start-time string after its
                    // first space; otherwise it shows a generic not-started message.
                    Long startTime = CommonUtil.parseDateTime(homework.getStartTime());
                    if (System.currentTimeMillis() < startTime) {
                        if (CommonUtil.isToday(startTime)) {
                            showMessage("请在" + homework.getStartTime().split(" ")[1] + "后作答");
                        } else {
                            showMessage("作业未开始");
                        }
                        return;
                    }

                    // For answerType "1": cached answers resume through
                    // LocalHomeworkCreatePaperInfo. Without a cache, an existing paperScoreID
                    // first shows popup mode 1, and no paperScoreID starts a new paper directly.
                    // Every other answerType, including null, goes through popup mode 2.
                    if (homework.getAnswerType() != null && homework.getAnswerType().equals("1")) {
                        if (homework.getCacheBean() != null) {
                            LocalHomeworkCreatePaperInfo info = new LocalHomeworkCreatePaperInfo(homework.getCacheBean(),
                                    homework.getName(), homework.getId(), homework.getType(), 1, Integer.parseInt(homework.getAnswerType()), null);
                            if (homework.getType() == 1) {
                                DoHomeworkSubQuestionActivity.start(getContext(), info);
                            } else {
                                DoHomeworkObjQuestionActivity.start(getContext(), info);
                            }
                        } else {
                            if (homework.getPaperScoreID() != null) {

                                // The popup callback acts only when it reports position 5; any
                                // other position does nothing.
                                StudyPopupHelper.showFinishActivityPop(getContext(), refreshLayout, 1, new PositionCallback() {
                                    @Override
                                    public void selectPosition(int position) {
                                        if (position == 5) {
                                            DoHomeworkCreatePaperInfo info = new DoHomeworkCreatePaperInfo(homework.getName(),
                                                    homework.getId(), homework.getType(), 1, Integer.parseInt(homework.getAnswerType()), new String[]{String.valueOf(homework.getId())}, homework);
                                            if (homework.getType() == 1) {
                                                DoHomeworkSubQuestionActivity.start(getContext(), info);
                                            } else {
                                                DoHomeworkObjQuestionActivity.start(getContext(), info);
                                            }
                                        }

                                    }
                                });

                            } else {
                                // With no cache and no paperScoreID, the paper is created at once
                                // without a confirmation popup.
                                DoHomeworkCreatePaperInfo info = new DoHomeworkCreatePaperInfo(homework.getName(), homework.getId(),
                                        homework.getType(), 1, Integer.parseInt(homework.getAnswerType()), new String[]{String.valueOf(homework.getId())}, homework);
                                if (homework.getType() == 1) {
                                    DoHomeworkSubQuestionActivity.start(getContext(), info);
                                } else {
                                    DoHomeworkObjQuestionActivity.start(getContext(), info);
                                }
                            }
                        }
                    } else {
                        // This branch also covers a null answerType, which is why it maps null to
                        // 0 before parsing.
                        StudyPopupHelper.showFinishActivityPop(getContext(), refreshLayout, 2, new PositionCallback() {
                            @Override
                            public void selectPosition(int position) {
                                if (position == 5) {
                                    DoHomeworkCreatePaperInfo info = new DoHomeworkCreatePaperInfo(homework.getName(),
                                            homework.getId(), homework.getType(), 1, homework.getAnswerType() == null ? 0 : Integer.parseInt(homework.getAnswerType()), new String[]{String.valueOf(homework.getId())}, homework);
                                    if (homework.getType() == 1) {
                                        DoHomeworkSubQuestionActivity.start(getContext(), info);
                                    } else {
                                        DoHomeworkObjQuestionActivity.start(getContext(), info);
                                    }
                                }

                            }
                        });

                    }

                }
            }
        });
    }

    /**
     * Callers set pageIndex and loadType before calling, because showTodoList reads loadType only
     * when the response arrives.
     */
    private void loadHomeworkList() {
        ((HomeworkTodoPresenter) presenter).loadHomeworkListByType(typeCode, String.valueOf(pageIndex),
                pageSize, jobType);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so the list reflects changes made on the screens
        // opened from here.
        pageIndex = 1;
        loadType = 0;
        loadHomeworkList();
    }

    @Override
    public void showTodoList(HomeworkTodoList todoList) {
        // Switches to the UI thread through the activity field before touching any views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listRecyclerView.setVisibility(View.VISIBLE);
                localErrorView.setVisibility(View.GONE);
                // Both the refresh and load-more indicators are stopped, whichever one started the
                // request.
                refreshLayout.finishRefresh();

                refreshLayout.finishLoadMore();
                // A null response shows the empty-content message in the error view.
                if (todoList == null) {
                    showTodoError("暂无内容");
                    return;
                }
                HomeworkTodoList.Result result = todoList.getResult();
                if (result != null) {
                    int total = result.getTotal();
                    List<HomeworkListInfo.Homework> list = result.getList();
                    if (list != null) {
                        if (loadType == 0) {
                            homeworkList.clear();
                            homeworkList.addAll(list);
                        } else if (loadType == 2) {
                            homeworkList.addAll(list);
                        }
                    }
                    // No more data once the accumulated count reaches total. For example, with
                    // total 23 and pageSize 10, pages 1 to 3 give 23 items and load-more is
                    // disabled; a missing result disables it as well.
                    refreshLayout.setNoMoreData(homeworkList.size() >= total);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
                // The same homeworkList instance is passed each time, so the adapter and the click
                // handlers see the same items.
                todoListAdapter.setNewData(homeworkList);

                // An empty list after the update swaps the list for the empty-content error view.
                if (homeworkList.size() == 0) {
                    showTodoError("暂无内容");
                }
            }
        });

    }

    @Override
    public void showTodoError(String msg) {
        // Unlike showTodoList, this method does not switch threads, so callers must already be on
        // the main thread.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        listRecyclerView.setVisibility(View.GONE);
        localErrorView.setVisibility(View.VISIBLE);
        // homeworkList is not cleared here, so the old items remain in the hidden list until the
        // next successful load.
        localErrorView.showError(msg, false, "", null);
    }
}

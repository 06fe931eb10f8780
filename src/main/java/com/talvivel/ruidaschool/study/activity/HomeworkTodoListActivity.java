/*
 * Shows a paged list of the user's unsubmitted homework, filtered by a horizontal row of type
 * tabs, and routes taps on each row to a rank screen, an explanation popup or an answering screen.
 * Tab clicks, pull-to-refresh, load-more and onResume each set pageIndex and loadMode and then
 * call loadHomeworkList, which asks HomeworkTodoPresenter for one page of the current
 * homeworkType. The presenter answers through showTodoList or showTodoError. showTodoList uses
 * loadMode to decide whether the page replaces or extends homeworkList, which the row adapter then
 * displays. initData attaches listeners to adapters that initViews creates, so initViews has to
 * run first.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvivel.ruidaschool.QuesAnswer.callback.PositionListener;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.talvivel.ruidaschool.study.adapter.HomeworkChoseTypeAdapter;
import com.talvivel.ruidaschool.study.adapter.HomeworkTodoListAdapter;
import com.talvivel.ruidaschool.study.helper.StudyPopupHelper;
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 未交作业页面
 */
public class HomeworkTodoListActivity extends BaseMvpActivity implements HomeworkTodoView {

    /**
     * Shown only while a load has items; showTodoError swaps it for localErrorView.
     */
    private RecyclerView todoListRecycler;
    /**
     * Hosts the pull-to-refresh and load-more gestures, and is also the anchor view for the popups
     * opened from row clicks.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Adapter for the homework rows; showTodoList hands it the homeworkList instance itself.
     */
    private HomeworkTodoListAdapter todoAdapter;
    private LocalErrorView localErrorView;
    private RecyclerView chooseTypeRecycler;
    /**
     * Tab adapter whose titles come from the presenter; its click listener sets homeworkType.
     */
    private HomeworkChoseTypeAdapter chooseTypeAdapter;

    /**
     * Type code sent to the presenter; "0" is what tab position 0 selects, and it is the filter
     * used for the first load.
     */
    private String homeworkType = "0";
    /**
     * Page number starting at 1; every replace-style load resets it to 1 and load-more increments
     * it.
     */
    private int pageIndex = 1;//页码
    /**
     * Page size, sent as a string; the server's total, not this value, decides when no more data
     * is flagged.
     */
    private String pageSize = "10";//每页显示多少条
    /**
     * Tells showTodoList how to merge the arriving page: 0 replaces homeworkList and 2 appends to
     * it, while any other value leaves the list unchanged.
     */
    private int loadMode = 0; // 0、默认刷新  2、加载更多
    /**
     * Accumulates every loaded page for the current filter; row clicks index into it, so it has to
     * match what the adapter shows.
     */
    private List<HomeworkListInfo.Homework> homeworkList = new ArrayList<>();


    /**
     * Launches the screen with no extras, and handleIntent reads nothing.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeworkTodoListActivity.class));
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_todo_homework_layout;
    }

    @Override
    protected void initData() {
        // On a tab change, maps the tab position to a type code, restarts paging at page 1 in
        // replace mode, scrolls the tab strip and reloads.
        chooseTypeAdapter.setOnClickType(new PositionListener() {
            @Override
            public void onPositionChanged(int position, int lastPosition) {
                // The mapping is a fixed table, not the position as a string: position 1 sends
                // "9", position 2 sends "1" and position 9 sends "8". A position outside 0 to 9
                // keeps the previous homeworkType but still triggers a reload.
                switch (position) {
                    case 0:
                        homeworkType = "0";
                        break;
                    case 1:
                        homeworkType = "9";
                        break;
                    case 2:
                        homeworkType = "1";
                        break;
                    case 3:
                        homeworkType = "2";
                        break;
                    case 4:
                        homeworkType = "3";
                        break;
                    case 5:
                        homeworkType = "4";
                        break;
                    case 6:
                        homeworkType = "5";
                        break;
                    case 7:
                        homeworkType = "6";
                        break;
                    case 8:
                        homeworkType = "7";
                        break;
                    case 9:
                        homeworkType = "8";
                        break;
                }
                // A new filter has to start from the first page and replace the old list; without
                // this the new type's items would be appended to the previous type's.
                pageIndex = 1;
                loadMode = 0;
                // Scrolls one tab past the selected one in the direction of travel so that the
                // neighbouring tab comes into view. Moving from 2 to 3 scrolls to 4, and moving
                // from 3 to 1 scrolls to 0.
                int chooseType;
                if (position > lastPosition) {
                    chooseType = position + 1;
                } else {
                    chooseType = position - 1;
                }
                // Moving left onto tab 0 gives -1, which is clamped to the first position.
                if (chooseType < 0) {
                    chooseType = 0;
                }
                chooseTypeRecycler.smoothScrollToPosition(chooseType);
                loadHomeworkList();
            }
        });
        todoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores the click for a null list, a position past its end or a null entry.
                if (homeworkList == null) {
                    return;
                }
                if (position > homeworkList.size() - 1) {
                    return;
                }
                Log.e("TAG", "onItemChildClick: currentThread = " + Thread.currentThread().getName());
                HomeworkListInfo.Homework homework = homeworkList.get(position);
                if (homework == null) {
                    return;
                }
                // The check button opens the rank list for this homework's id.
                if (view.getId() == R.id.fragment_homework_check_tv) {//去查看
                    HomeworkRankListActivity.start(getContext(), String.valueOf(homework.getId()));
                } else if (view.getId() == R.id.fragment_homework_explain_tv) {//弹出作业说明
                    // Null content is shown as an empty string; the popup lists the start time,
                    // the end time and the content on separate lines.
                    String content = homework.getContent() == null ? "" : homework.getContent();
                    StudyPopupHelper.showHomeworkTipsPop(getContext(), refreshLayout, "作业说明", "开始时间：" + homework.getStartTime() + "\n" + "结束时间：" + homework.getEndTime() + "\n" + content);
                } else if (view.getId() == R.id.fragment_homework_do_tv) {//去作业

                    // The answer button first blocks homework whose parsed start time is still in
                    // the future.
                    Long startTime = CommonUtil.parseDateTime(homework.getStartTime());
                    if (System.currentTimeMillis() < startTime) {//如果作业未开始，提示作业未开始
                        // If the homework starts later today, the toast gives the start time as
                        // the text after the first space of getStartTime, which requires that
                        // string to contain a space. Otherwise a generic not-started message is
                        // shown.
                        if (CommonUtil.isToday(startTime)) {
                            showMessage("请在" + homework.getStartTime().split(" ")[1] + "后作答");
                        } else {
                            showMessage("作业未开始");
                        }

                        return;
                    }
                    // Answer type "1" has three routes: resume from a local cache, confirm through
                    // a popup when a paperScoreID exists, or start directly. Each route opens the
                    // subjective screen for type 1 and the objective screen for every other type.
                    if (homework.getAnswerType() != null && homework.getAnswerType().equals("1")) {
                        if (homework.getCacheBean() != null) { //本地有缓存
                            // Builds the paper from the cached data rather than from the homework
                            // object; the answer type parsed here is the string already checked to
                            // equal "1".
                            LocalHomeworkCreatePaperInfo info = new LocalHomeworkCreatePaperInfo(
                                    homework.getCacheBean(),
                                    homework.getName(),
                                    homework.getId(),
                                    homework.getType(),
                                    1,
                                    Integer.parseInt(homework.getAnswerType()),
                                    null);
                            if (homework.getType() == 1) {
                                DoHomeworkSubQuestionActivity.start(getContext(), info);
                            } else {
                                DoHomeworkObjQuestionActivity.start(getContext(), info);
                            }
                        } else {
                            if (homework.getPaperScoreID() != null) {//提交过弹出弹框
                                // Popup mode 1. Only a callback with position 5 opens the paper,
                                // and any other position does nothing.
                                StudyPopupHelper.showFinishActivityPop(getContext(), refreshLayout, 1, new PositionCallback() {
                                    @Override
                                    public void selectPosition(int position) {
                                        if (position == 5) {
                                            DoHomeworkCreatePaperInfo info = new DoHomeworkCreatePaperInfo(homework.getName(),//标题
                                                    homework.getId(),//id
                                                    homework.getType(),//类型
                                                    1,
                                                    Integer.parseInt(homework.getAnswerType()),
                                                    new String[]{String.valueOf(homework.getId())},
                                                    homework
                                            );
                                            if (homework.getType() == 1) {
                                                DoHomeworkSubQuestionActivity.start(getContext(), info);
                                            } else {
                                                DoHomeworkObjQuestionActivity.start(getContext(), info);
                                            }
                                        }
                                    }
                                });

                            } else {//没有提交过，并且本地没有缓存直接跳转到答题界面
                                // The paper info carries the homework id both as an int and as a
                                // one-element string array, together with the homework itself.
                                DoHomeworkCreatePaperInfo info = new DoHomeworkCreatePaperInfo(homework.getName(),//标题
                                        homework.getId(),//id
                                        homework.getType(),//类型
                                        1,
                                        Integer.parseInt(homework.getAnswerType()),
                                        new String[]{String.valueOf(homework.getId())},
                                        homework
                                );
                                if (homework.getType() == 1) {
                                    DoHomeworkSubQuestionActivity.start(getContext(), info);
                                } else {
                                    DoHomeworkObjQuestionActivity.start(getContext(), info);
                                }
                            }
                        }
                    } else {
                        // Every other answer type, null included, goes through popup mode 2 before
                        // the paper opens.
                        StudyPopupHelper.showFinishActivityPop(getContext(), refreshLayout, 2, new PositionCallback() {
                            @Override
                            public void selectPosition(int position) {
                                // Only position 5 proceeds. The null check on the answer type
                                // matters here because Integer.parseInt would throw on the null
                                // case that this branch also receives.
                                if (position == 5) {
                                    // A homework without an answer type opens in practice mode as type 0.
                                    DoHomeworkCreatePaperInfo info = new DoHomeworkCreatePaperInfo(homework.getName(),//标题
                                            homework.getId(),//id
                                            homework.getType(),//类型
                                            1,
                                            homework.getAnswerType() == null ? 0 : Integer.parseInt(homework.getAnswerType()),
                                            new String[]{String.valueOf(homework.getId())},
                                            homework
                                    );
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
     * The single place where a page request is issued. It reads the current homeworkType,
     * pageIndex and pageSize, so callers set those first. The cast relies on createPresenter
     * returning a HomeworkTodoPresenter.
     */
    private void loadHomeworkList() {
        ((HomeworkTodoPresenter) presenter).loadHomeworkList(homeworkType, String.valueOf(pageIndex), pageSize);
    }

    /**
     * Reloads from page 1 whenever the screen becomes visible. This is also where the first load
     * happens, since initData only registers listeners, and it means that returning from an
     * answering screen shows a fresh list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageIndex = 1;
        loadMode = 0;
        loadHomeworkList();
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
    public void showMessage(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    @Override
    public void showTodoList(HomeworkTodoList todoList) {
        // Posted to the UI thread because it touches views; loadMode is read when the runnable
        // runs, not when the presenter made the call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Visibility is reset first so that an earlier error state is cleared, and both
                // spinners are stopped whichever gesture started the request.
                todoListRecycler.setVisibility(View.VISIBLE);
                localErrorView.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (todoList == null) {
                    showTodoError("暂无内容");
                    return;
                }
                HomeworkTodoList.Result result = todoList.getResult();
                if (result != null) {
                    // Example with pageSize 10 and a total of 23: the list holds 10 after page 1,
                    // 20 after page 2 and 23 after page 3. Only at that point is no-more-data set,
                    // so load-more stops.
                    int total = result.getTotal();
                    List<HomeworkListInfo.Homework> list = result.getList();
                    if (list != null) {
                        if (loadMode == 0) { //默认刷新
                            homeworkList.clear();
                            homeworkList.addAll(list);
                        } else if (loadMode == 2) { // 加载更多
                            homeworkList.addAll(list);
                        }
                    }
                    refreshLayout.setNoMoreData(homeworkList.size() >= total);//全部加载完毕
                } else {
                    // Without a result the total is unknown, so further load-more is disabled.
                    refreshLayout.setNoMoreData(true);//全部加载完毕
                }
                // Passes the same list instance that was changed above, so the adapter and
                // homeworkList stay a single list.
                todoAdapter.setNewData(homeworkList);
                // An empty list after merging, such as the first page of a type with no items,
                // hides the recycler again and shows the placeholder.
                if (homeworkList.size() == 0) {
                    showTodoError("暂无内容");
                }
            }
        });

    }

    /**
     * Called by the presenter and by showTodoList for empty data. It stops only the refresh
     * indicator and swaps the list for the placeholder showing the given message.
     */
    @Override
    public void showTodoError(String message) {
        refreshLayout.finishRefresh();
        todoListRecycler.setVisibility(View.GONE);
        localErrorView.setVisibility(View.VISIBLE);
        localErrorView.showError(message, false, "", null);
    }

    @Override
    protected HomeworkTodoPresenter createPresenter() {
        return new HomeworkTodoPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Creates every view and adapter. The tab adapter's titles come from the presenter, so the
     * presenter has to exist already.
     */
    @Override
    protected void initViews() {
        localErrorView = findViewById(R.id.error_list);
        chooseTypeRecycler = findViewById(R.id.rv_homework_chose_type);
        chooseTypeRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        chooseTypeAdapter = new HomeworkChoseTypeAdapter(((HomeworkTodoPresenter) presenter).getTabTitles());
        chooseTypeRecycler.setAdapter(chooseTypeAdapter);
        todoListRecycler = findViewById(R.id.rv_homework_list);
        todoListRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        todoAdapter = new HomeworkTodoListAdapter(R.layout.adapter_fragment_homework_rv_item_layout);
        todoListRecycler.setAdapter(todoAdapter);
        refreshLayout = findViewById(R.id.srl_homework_list);
        commonTitleView.setTitle("未交作业");
        // The back arrow closes the screen and records the click for analytics.
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh restarts at page 1 in replace mode.
                loadMode = 0;
                pageIndex = 1;
                loadHomeworkList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Load-more requests the next page in append mode, and showTodoList adds the
                // result to the end of homeworkList.
                pageIndex++;
                loadMode = 2;
                loadHomeworkList();
            }
        });
        // Only the last row gets a 12dp bottom offset; every other row keeps the default offsets.
        todoListRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int viewPosition = parent.getChildAdapterPosition(view);
                if (parent.getAdapter() != null) {
                    if (viewPosition == parent.getAdapter().getItemCount() - 1) {
                        outRect.set(0, 0, 0, CommonUtil.dp2px(getContext(), 12));
                    }
                }

            }
        });
    }
}

/*
 * Shows one paged list of home-page courses whose request is chosen by the typeId argument.
 * newInstance stores typeId and initData reads it. initView sends the first request through
 * FreeCoursePresenter, then builds the LRecyclerView with a footer view. The presenter answers
 * through showFreeCourse, which replaces or appends rows according to loadMode and rebinds the
 * adapter, or through showStatus, which shows the error view with a retry. page, pageSize,
 * loadMode and resultList are shared by the load-more listener, the request and these callbacks.
 */
package com.talvivel.ruidaschool.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.NewCourseDetailActivity;
import com.talvivel.ruidaschool.app.adapter.HomeTabAdapter;
import com.talvivel.ruidaschool.app.model.entity.HomeFreeCourseBean;
import com.talvivel.ruidaschool.app.model.entity.HomeNewListBean;
import com.talvivel.ruidaschool.app.presenter.FreeCoursePresenter;
import com.talvivel.ruidaschool.app.view.HomeCourseListView;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTabFragment extends BasePresenterFragment implements HomeCourseListView {

    /**
     * typeId selects the request (1, 5 or any other value) and the click behaviour: 4 opens
     * details by product ID.
     */
    private int typeId;
    /**
     * Both counters are sent as strings on every request and only ever grow.
     */
    private int page = 1;
    private int pageSize = 10;
    private LRecyclerView recyclerView;
    private HomeTabAdapter adapter;
    /**
     * recyclerView加载类型：0代表下拉加载 2代表上拉加载
     */
    private int loadMode = 0;
    private List<HomeFreeCourseBean.ResultBean> resultList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    public static HomeTabFragment newInstance(int typeId) {
        HomeTabFragment fragment = new HomeTabFragment();
        Bundle args = new Bundle();
        args.putInt("typeId", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            typeId = getArguments().getInt("typeId");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.tab_home_layout);
        // The request goes out before the list and adapter exist, and showFreeCourse uses both.
        // The answer must therefore arrive after initView has finished.
        loadData();
        recyclerView = (LRecyclerView) findViewById(R.id.rv_course_list);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        adapter = new HomeTabAdapter();
        LRecyclerViewAdapter mAdapter = new LRecyclerViewAdapter(adapter); // 包装
        recyclerView.setAdapter(mAdapter);

        // 底部 View，兼容 RecyclerView
        View footerView = LayoutInflater.from(activity).inflate(R.layout.layout_home_fragment_foot_view, recyclerView, false);
        mAdapter.addFooterView(footerView);

        setListeners();
    }

    private void loadData() {
        // typeId 1 calls loadCourseList with a fixed "1" and four empty strings, and 5 calls
        // loadCoursesByCategory with "1". Every other value falls back to loadCourses. All three
        // send the current page and pageSize.
        if (typeId == 1) {
            ((FreeCoursePresenter) presenter).loadCourseList(String.valueOf(page), String.valueOf(pageSize), "1", "", "", "", "");
        } else if (typeId == 5) {
            ((FreeCoursePresenter) presenter).loadCoursesByCategory(String.valueOf(page), String.valueOf(pageSize), "1");
        } else {
            ((FreeCoursePresenter) presenter).loadCourses(String.valueOf(page), String.valueOf(pageSize));
        }
    }

    private void setListeners() {
        // Pull-to-refresh is off, so load-more is the only way to move the page, and loadMode 0
        // applies only to the first request.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more adds 10 to both counters: the first sends page 11 with pageSize
                // 20, the next page 21 with pageSize 30. loadMode is never set back to 0 here, so
                // every later answer, retries included, is appended.
                loadMode = 2;
                page += 10;
                pageSize += 10;
                loadData();
            }
        });

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position past the end of resultList is ignored, and so is a null entry.
                if (resultList.size() <= position) {
                    return;
                }
                HomeFreeCourseBean.ResultBean bean = resultList.get(position);
                if (bean == null) {
                    return;
                }
                // Type 4 opens the detail screen by product ID; every other type opens it by
                // course ID. typeId is passed along in both cases.
                if (typeId == 4) {
                    NewCourseDetailActivity.launch(activity, bean.getProductID(), typeId);
                } else {
                    NewCourseDetailActivity.launch(activity, bean.getCourseID(), typeId);
                }
                Map<String, String> map = new HashMap<>();
                // Only types 1, 4 and 5 add the item title and a category label. For any other
                // type the event is sent with an empty map.
                switch (typeId) {
                    case 1:
                        map.put("item", resultList.get(position).getSelCourseTitle());
                        map.put("category", "听课");
                        break;
                    case 4:
                        map.put("item", resultList.get(position).getSelCourseTitle());
                        map.put("category", "图书");
                        break;
                    case 5:
                        map.put("item", resultList.get(position).getSelCourseTitle());
                        map.put("category", "选课");
                        break;
                    default:
                        break;
                }
                UmengAnalytics.getInstance().onEventMap(activity, "EVENT_CLICK_MAIN_CATEGORY_ITEM", map);
            }
        });
    }

    protected FreeCoursePresenter buildPresenter() {
        return new FreeCoursePresenter();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showFreeCourse(HomeFreeCourseBean bean) {
        // Only a code of 1 changes anything. For any other code the rows and the list's loading
        // state stay as they were, because refreshComplete is not reached.
        if (bean.getCode() == 1) {
            errorView.hideView();
            List<HomeFreeCourseBean.ResultBean> newList = bean.getResult();
            // Mode 0 replaces the rows, so a null or empty page empties the list. Mode 2 appends,
            // so a null or empty page changes nothing.
            switch (loadMode) {
                case 0:
                    resultList.clear();
                    if (newList != null && newList.size() != 0) {
                        resultList.addAll(newList);
                    }
                    break;
                case 2:
                    if (newList != null && newList.size() != 0) {
                        resultList.addAll(newList);
                    }
                    break;
            }
            adapter.setData(typeId, resultList);
            // refreshComplete receives the total row count after the merge, for example 10 after
            // the first page and 20 after one appended page of 10.
            recyclerView.refreshComplete(resultList.size());
        }
    }

    @Override
    public void showNewList(HomeNewListBean bean) {

    }

    @Override
    public void showStatus(String errorMsg, boolean isRetry) {
        // The retry button appears only when isRetry is true. A retry calls loadData again with
        // the current page, pageSize and loadMode.
        errorView.setErrText(errorMsg);
        errorView.showRetryBtn(isRetry);
        errorView.showView();
        errorView.onRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 显示loading
     */
    @Override
    public void showLoading() {

    }

    /**
     * 隐藏loading
     */
    @Override
    public void hideLoading() {

    }
}

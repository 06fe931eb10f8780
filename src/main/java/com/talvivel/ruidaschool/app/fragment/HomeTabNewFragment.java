/*
 * Shows a paged list of new items and takes no arguments. initView builds the LRecyclerView,
 * attaches the load-more listener and then requests the first page through
 * FreeCoursePresenter.loadNewList. The presenter answers through showNewList, which replaces or
 * appends rows in resultList according to loadMode, or through showStatus, which only ends the
 * list's loading state. page, pageSize and loadMode are shared by the listener and both callbacks.
 */
package com.talvivel.ruidaschool.app.fragment;

import android.os.Bundle;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.HomeTabNewAdapter;
import com.talvivel.ruidaschool.app.model.entity.HomeFreeCourseBean;
import com.talvivel.ruidaschool.app.model.entity.HomeNewListBean;
import com.talvivel.ruidaschool.app.presenter.FreeCoursePresenter;
import com.talvivel.ruidaschool.app.view.HomeCourseListView;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class HomeTabNewFragment extends BasePresenterFragment implements HomeCourseListView {

    private int page = 1;
    private int pageSize = 10;
    private LRecyclerView recyclerView;
    private HomeTabNewAdapter adapter;
    /**
     * recyclerView加载类型：0代表下拉加载 2代表上拉加载
     */
    private int loadMode = 0;
    private List<HomeNewListBean.ResultBean> resultList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.tab_home_new_layout);
        recyclerView = (LRecyclerView) findViewById(R.id.rv_new_list);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        adapter = new HomeTabNewAdapter();
        LRecyclerViewAdapter mAdapter = new LRecyclerViewAdapter(adapter); // 包装
        recyclerView.setAdapter(mAdapter);


        setListeners();
        ((FreeCoursePresenter) presenter).loadNewList(String.valueOf(page),String.valueOf(pageSize));
    }


    private void setListeners() {
        // Pull-to-refresh is off, so loadMode 0 is used only by the first request.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Both counters grow by 10 per load-more: the first sends page 11 with pageSize
                // 20. loadMode stays 2 afterwards, so every later answer is appended.
                loadMode = 2;
                page += 10;
                pageSize += 10;
                ((FreeCoursePresenter) presenter).loadNewList(String.valueOf(page), String.valueOf(pageSize));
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

    }

    @Override
    public void showNewList(HomeNewListBean bean) {
        // Any code other than 1 skips the merge but still reaches refreshComplete below.
        if (bean.getCode() == 1) {
            List<HomeNewListBean.ResultBean> newList = bean.getResult();
            // Mode 0 clears and refills the rows; mode 2 appends, and only when the page is
            // non-empty.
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
            adapter.setData(resultList);
        }
        // Runs for every answer, whatever its code, with the total row count, so the list's
        // loading state always ends.
        recyclerView.refreshComplete(resultList.size());
    }

    @Override
    public void showStatus(String errorMsg, boolean isRetry) {
        // A failure shows nothing to the user. It only ends the loading state with the unchanged
        // row count.
        recyclerView.refreshComplete(resultList.size());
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

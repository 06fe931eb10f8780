/*
 * Shows paged course search results for a keyword and a course type, fed by a
 * SearchCoursePresenter. Each load goes through loadData with the current pageIndex and a page
 * size of 10. Pull-to-refresh and the event-bus refresh reset pageIndex and loadMode to 0, while
 * load-more raises pageIndex and sets loadMode to 1. The presenter answers through showCourse,
 * which replaces or appends to dataList before handing it to the adapter. It can instead answer
 * through showError, which steps a failed load-more back one page. An error view takes the list's
 * place whenever dataList is empty.
 */
package com.talvivel.ruidaschool.search.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.quesbank.keyboard.KeyboardHelper;
import com.talvivel.ruidaschool.search.presenter.SearchCoursePresenter;
import com.talvivel.ruidaschool.search.view.SearchCourseView;
import com.talvivel.ruidaschool.search.adapter.SearchCourseAdapter;
import com.talvivel.ruidaschool.search.model.entity.SearchCourseData;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class SearchCourseFragment extends BasePresenterFragment implements SearchCourseView {

    private SearchCourseAdapter adapter;
    /**
     * Zero-based page number sent to the presenter; load-more raises it before loading and
     * showError lowers it again on failure.
     */
    private int pageIndex = 0;
    private String pageSize = "10";
    private LRecyclerView recyclerView;
    private int loadMode = 0;//  0下拉刷新   1上拉加载更多
    /**
     * Rows shown so far across all pages. showCourse clears it on a refresh and appends to it on
     * load-more, and the adapter is given this same list.
     */
    private List<SearchCourseData.Result.Data> dataList = new ArrayList<>();
    private LocalErrorView courseErrorView;
    private TextView resultCountView;
    private String courseType;
    private String keyword;
    /**
     * Whether the keyboard is up, as last reported by KeyboardHelper; scrolling hides the keyboard
     * only while this is true.
     */
    private boolean resultCountVisible;

    @Override
    protected BasePresenter createPresenter() {
        return createSearchPresenter();
    }

    /**
     * courseType must be a numeric string, because showCourse parses it with Integer.parseInt when
     * handing data to the adapter.
     */
    public static SearchCourseFragment newInstance(String courseType, String keyword) {
        SearchCourseFragment searchCourseFragment = new SearchCourseFragment();
        Bundle args = new Bundle();
        args.putString("courseType", courseType);
        args.putString("content", keyword);
        searchCourseFragment.setArguments(args);
        return searchCourseFragment;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseType = bundle.getString("courseType");
            keyword = bundle.getString("content");
        }
    }

    protected SearchCoursePresenter createSearchPresenter() {
       return new SearchCoursePresenter();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // The loading view is shown only in initView, before the first load.
        loadingView.hideView();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(getContext(), message);
    }

    /**
     * Event-bus entry point for a new search: it swaps in the keyword and reloads from page 0 in
     * refresh mode, so showCourse replaces the list.
     */
    @Subscriber(tag = "global_course_search_fragment_refresh_data")
    public void onRefreshData(String keyWord) {
        keyword = keyWord;
        pageIndex = 0;
        recyclerView.setLoadMoreEnabled(true);
        loadMode = 0;
        loadData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_real_search_course);
        initViews();
        // The first load runs with pageIndex 0 and loadMode 0, so it is handled as a refresh.
        loadingView.showView();
        loadData();
    }


    private void initViews() {
        courseErrorView = (LocalErrorView) findViewById(R.id.course_error_view);
        resultCountView = (TextView) findViewById(R.id.tv_search_result_course_number);
        recyclerView = (LRecyclerView) findViewById(R.id.rv_real_course_search_list);
        recyclerView.setFooterViewColor(R.color.color_00000000, R.color.color_DCDCDC, R.color.color_00000000);
        recyclerView.setFooterViewHint("拼命加载中", "··· 法考梦之队 教育头等舱 ···\n          示例集团旗下品牌", "网络不给力啊，点击再试一次吧");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerCommonRefreshHeader refreshHeader = new RecyclerCommonRefreshHeader(getContext());
        recyclerView.setRefreshHeader(refreshHeader);
        adapter = new SearchCourseAdapter();
        LRecyclerViewAdapter wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                // Clears the no-more flag that an earlier short page set, so scrolling can load
                // more again.
                recyclerView.setNoMore(false);
                loadMode = 0;
                loadData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request is made; showError undoes the step if the
                // request fails.
                pageIndex++;
                loadMode = 1;
                loadData();
            }
        });

        KeyboardHelper keyboardHelper = new KeyboardHelper();
        keyboardHelper.attach(resultCountView, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isVisible, int keyboardHeight, int rootViewVisibleHeight) {
                resultCountVisible = isVisible;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(resultCountVisible) {
                    KeyboardHelper.hideKeyboard(resultCountView);
                }
            }
        });
    }

    /**
     * Sends keyword, courseType, pageIndex and pageSize as strings. The cast holds because
     * createPresenter returns createSearchPresenter's result, whose declared type is
     * SearchCoursePresenter.
     */
    private void loadData() {
        ((SearchCoursePresenter) presenter).searchCourse(keyword, courseType, String.valueOf(pageIndex), pageSize);
    }

    @Override
    public void showCourse(SearchCourseData searchCourseData) {
        // showErrorIfEmpty may have hidden the recycler earlier, so it is made visible again
        // before results are applied.
        recyclerView.setVisibility(View.VISIBLE);
        // Ends the refresh or load-more indicator, passing the row count held before this page is
        // added.
        recyclerView.refreshComplete(dataList.size());
        SearchCourseData.Result result = searchCourseData.getResult();

        if (result != null) {

            if(result.getCount() != null) {
                resultCountView.setVisibility(View.VISIBLE);
                // The prefix before the number is six characters long. With a count of 23, the
                // colour therefore runs from 5 to 8, the span around the digits, and the end moves
                // with the count's digit length.
                resultCountView.setText(SpanTextBuilder
                        .create(StringBuilderUtil.getBuilder()
                                .appendStr("为您搜索到 ")
                                .appendInt(result.getCount().intValue())
                                .appendStr(" 个相关结果").build(), getContext())
                        .setForegroundColor(getContext().getResources().getColor(R.color.color_2F6AFF))
                        .setStart(5).setEnd(String.valueOf(result.getCount()).length() + 6).build());
            }

            List<SearchCourseData.Result.Data> data = result.getData();
            if (loadMode == 0) {
                // The list is cleared before the empty check, so a refresh with no hits leaves it
                // empty and showErrorIfEmpty shows the error view.
                dataList.clear();
            }
            if (data != null && data.size() > 0) {
                courseErrorView.setVisibility(View.GONE);
                // A page shorter than the 10 requested marks the last page: 7 rows turn load-more
                // off, while 10 rows leave it on.
                recyclerView.setNoMore(data.size() < 10);
                dataList.addAll(data);
            } else {
                // An empty page also ends paging. On load-more, dataList still holds earlier rows,
                // so showErrorIfEmpty hides the error view instead of showing it.
                recyclerView.setNoMore(true);
                showErrorIfEmpty("暂无内容");
            }
            // Integer.parseInt throws if courseType is null or not numeric.
            adapter.setData(dataList, Integer.parseInt(courseType));
        } else {
            // With no result object, the list and the adapter stay as they were and only the empty
            // check runs.
            showErrorIfEmpty("暂无内容");
        }
    }



    private void showErrorIfEmpty(String message) {
        // When the list is empty the error view replaces it. Otherwise only the error view is
        // hidden, and the recycler's visibility is left as it is.
        if (dataList.size() == 0) {
            courseErrorView.showError(message, false, "", null);
            courseErrorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            courseErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String e) {
        // A failed load-more steps the page back, so the next load-more asks for it again.
        if (loadMode == 1) {
            pageIndex--;
        }
        // Stops the spinner. With rows already loaded, the error view stays hidden, so earlier
        // pages remain on screen.
        recyclerView.refreshComplete(dataList.size());
        showErrorIfEmpty(e);
    }
}

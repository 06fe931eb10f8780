/*
 * Runs a paged law search and shows it in one of two layouts chosen by the searchType argument.
 * Type 0 shows a flat list of law titles, each followed by its provisions; any other value shows
 * full-text regulation results. The host passes text in through setKeyword or search, which track
 * the keyword and page and call LawSearchPresenter.searchLaw with 10 rows a page. showSearch works
 * out totalPages and hands the regulations to showTitleResults or showFullTextResults, which clear
 * on page 1 and append on later pages. Load-more and pull-to-refresh reuse the stored keyword and
 * change page.
 */
package com.talvivel.ruidaschool.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.LawDetailActivity;
import com.talvivel.ruidaschool.app.adapter.LawFullTextSearchResultAdapter;
import com.talvivel.ruidaschool.app.adapter.LawTitleSearchResultAdapter;
import com.talvivel.ruidaschool.app.model.entity.LawSearchBean;
import com.talvivel.ruidaschool.app.presenter.LawSearchPresenter;
import com.talvivel.ruidaschool.app.view.LawSearchView;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.study.widget.LRecyclerView2;

import java.util.ArrayList;
import java.util.List;

public class LawSearchResultFragment extends BasePresenterFragment implements LawSearchView {
    /**
     * 0 selects title search. Only that path creates titleAdapter and searchResults; the other
     * path creates fullTextAdapter and regulations.
     */
    private int searchType;
    private LRecyclerView2 recyclerView;
    private LRecyclerViewAdapter adapter;
    private LawTitleSearchResultAdapter titleAdapter;  // 标题搜索
    private LawFullTextSearchResultAdapter fullTextAdapter;  // 全文搜索
    private List<LawSearchBean.SearchResultBean> searchResults; // 标题搜索结果
    private List<LawSearchBean.ResultBean.RegulationBean> regulations; // 全文搜索结果
    /**
     * 1-based page of the latest request, compared with totalPages to decide whether load-more may
     * fetch again.
     */
    private int page = 1;
    /**
     * Starts empty, so the first non-empty keyword passed to setKeyword always triggers a search.
     */
    private String keyword = "";
    private int totalPages = 0;


    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            searchType = args.getInt("searchType");
        }
    }

    public static LawSearchResultFragment newInstance(int searchType) {
        LawSearchResultFragment fragment = new LawSearchResultFragment();
        Bundle args = new Bundle();
        args.putInt("searchType", searchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_law_search_result);
        setupList();
    }

    private void setupList() {
        recyclerView = (LRecyclerView2) findViewById(R.id.law_result_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each branch builds its own inner adapter over a list field that showSearch later
        // refills, then wraps it in an LRecyclerViewAdapter.
        if (searchType == 0) {
            searchResults = new ArrayList<>();
            titleAdapter = new LawTitleSearchResultAdapter();
            titleAdapter.setResults(searchResults);
            titleAdapter.setListener(new LawTitleSearchResultAdapter.OnLawTitleClickListener() {
                @Override
                public void onProvisionClick(String regulationId, int provisionId) {
                    LawDetailActivity.startWithIndex(getContext(), regulationId, provisionId);
                }

                @Override
                public void onLawClick(String regulationId) {
                    LawDetailActivity.start(getContext(), regulationId);
                }
            });
            adapter = new LRecyclerViewAdapter(titleAdapter);
        } else {
            if (regulations == null) {
                regulations = new ArrayList<>();
            }
            fullTextAdapter = new LawFullTextSearchResultAdapter();
            fullTextAdapter.setRegulations(regulations);
            adapter = new LRecyclerViewAdapter(fullTextAdapter);
            fullTextAdapter.setListener(new LawFullTextSearchResultAdapter.OnRegulationClickListener() {
                @Override
                public void onProvisionClick(String regulationId, String provisionId) {
                    // Full-text provision ids arrive as strings and must parse as an int to reach
                    // the detail screen.
                    LawDetailActivity.startWithIndex(getContext(), regulationId, Integer.parseInt(provisionId));
                }

                @Override
                public void onRegulationClick(String regulationId) {
                    LawDetailActivity.start(getContext(), regulationId);
                }
            });
        }
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With totalPages 3, load-more fetches pages 2 and 3. At page 3 it marks the list
                // as having no more data and shows a toast instead of sending a request.
                if (page < totalPages) {
                    page++;
                    // 加载下一页
                    search(keyword);
                } else {
                    recyclerView.setNoMore(true);
                    ToastUtil.showToast(getContext(), "没有更多了 ~");
                }
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 with the same keyword makes the result handlers clear the
                // old rows.
                page = 1;
                search(keyword);
            }
        });
    }

    protected LawSearchPresenter buildPresenter() {
        return new LawSearchPresenter();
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

    /**
     * Empty or null input is ignored, and repeating the current keyword sends no request. search
     * runs before this.keyword is updated, so search still sees a new keyword as changed and
     * resets page to 1.
     */
    public void setKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        if (TextUtils.isEmpty(this.keyword) || !TextUtils.equals(this.keyword, keyword)) {
            search(keyword);
        }
        this.keyword = keyword;
    }

    public void search(String keyword) {
        // A new keyword restarts at page 1. The same keyword keeps the current page, which is how
        // load-more fetches the next page.
        if (!keyword.equals(this.keyword)) {
            this.keyword = keyword;
            page = 1;
        }
        // Only the adapter for the active search type receives the keyword; that adapter is null
        // until setupList has run.
        if (searchType == 0) {
            if (titleAdapter != null) {
                titleAdapter.setKeyword(keyword);
            }
        } else {
            if (fullTextAdapter != null) {
                fullTextAdapter.setKeyword(keyword);
            }
        }
        // The page size of 10 sent here must match the divisor used for totalPages in showSearch.
        if (presenter != null) {
            ((LawSearchPresenter) presenter).searchLaw(keyword, searchType, page, 10);
        }
    }

    @Override
    public void showSearch(LawSearchBean result) {
        if (result == null) {
            return;
        }
        LawSearchBean.ResultBean resultBean = result.getResult();
        if (resultBean == null) {
            return;
        }
        int total = resultBean.getTotal();
        // A total of 0 shows the error view with a fixed empty-result message; any other total
        // hides it.
        if (total == 0) {
            showErrorView("暂无搜索结果", "", false, null);
        } else {
            hideErrorState();
        }

        // With 10 rows a page, a total of 25 gives 3 pages; a total of 0 gives 0, which turns
        // load-more off.
        totalPages = (total + 9) / 10;
        recyclerView.setLoadMoreEnabled(totalPages > 1);

        List<LawSearchBean.ResultBean.RegulationBean> regulations = resultBean.getRegulation();
        // A missing regulation list is treated as empty, so page 1 still clears the old rows and
        // the list's loading state is ended.
        if (regulations == null) regulations = new ArrayList<>();
        if (searchType == 0) {
            showTitleResults(regulations);
        } else {
            showFullTextResults(regulations);
        }
    }

    /**
     * Each regulation becomes one row of kind 1, followed by one row of kind 2 per non-null
     * provision, carrying the regulation id. For example, provisions [a, null, b] give three rows.
     * Page 1 starts from an empty list; later pages append.
     */
    private void showTitleResults(List<LawSearchBean.ResultBean.RegulationBean> regulations) {
        if (page == 1) {
            searchResults.clear();
        }
        for (int i=0; i<regulations.size(); ++i) {
            LawSearchBean.ResultBean.RegulationBean item = regulations.get(i);
            int id = item.getId();
            LawSearchBean.SearchResultBean regulation = new LawSearchBean.SearchResultBean(id, item.getName(), 1);
            searchResults.add(regulation);
            List<LawSearchBean.ResultBean.RegulationBean.ProvisionBean> provisions = item.getProvision();
            if (provisions != null && provisions.size() > 0) {
                for (LawSearchBean.ResultBean.RegulationBean.ProvisionBean provision : provisions) {
                    if (provision != null) {
                        LawSearchBean.SearchResultBean result = new LawSearchBean.SearchResultBean(provision, 2, id);
                        searchResults.add(result);
                    }
                }
            }
        }
        titleAdapter.setResults(searchResults);
        recyclerView.refreshComplete(searchResults.size());
    }

    /**
     * The parameter shadows the field, so this.regulations is the accumulated list that the
     * adapter holds. It is cleared on page 1 and extended on later pages.
     */
    private void showFullTextResults(List<LawSearchBean.ResultBean.RegulationBean> regulations) {
        if (page == 1) {
            this.regulations.clear();
        }
        this.regulations.addAll(regulations);
        fullTextAdapter.setRegulations(this.regulations);
        recyclerView.refreshComplete(this.regulations.size());
    }
}

/*
 * Shows a paged list of one product kind, chosen by the integer "type" extra (1, 2, 4 or 5), with
 * pull-to-refresh, load-more, three sort tabs and a filter popup, all driven through
 * CourseListPresenter. handleIntent stores courseType and initData relies on it to build the
 * matching backing list and adapter, then starts the first load through the presenter. The
 * presenter answers through the show* callbacks, which replace or append to the backing list
 * according to pageMode and then update the recycler footer. Sort tabs and the filter popup write
 * string fields that the HomeSectionView getters return before each refresh. Filter selections are
 * read from the shared IntListCache, which is cleared in onDestroy.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.BookListAdapter;
import com.talvivel.ruidaschool.app.adapter.FaceListAdapter;
import com.talvivel.ruidaschool.app.adapter.FreeCourseListAdapter;
import com.talvivel.ruidaschool.app.adapter.LiveListAdapter;
import com.talvivel.ruidaschool.app.model.entity.v2.BookBean;
import com.talvivel.ruidaschool.app.model.entity.v2.FaceBean;
import com.talvivel.ruidaschool.app.model.entity.v2.FreeCourseBean;
import com.talvivel.ruidaschool.app.model.entity.v2.FreeCourseFilterBean;
import com.talvivel.ruidaschool.app.model.entity.v2.LiveBean;
import com.talvivel.ruidaschool.app.model.entity.v2.ProductFilterBean;
import com.talvivel.ruidaschool.app.presenter.CourseListPresenter;
import com.talvivel.ruidaschool.app.util.IntListCache;
import com.talvivel.ruidaschool.app.view.HomeSectionView;
import com.talvivel.ruidaschool.app.widget.FilterPopView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ProductListActivity extends BaseMvpActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, HomeSectionView {

    /**
     * Read from the "type" extra in handleIntent. Only the list/adapter pair for this type is
     * created in initData, so the other three pairs stay null for the whole screen.
     */
    private int courseType;
    private RelativeLayout rootLayout;
    private LRecyclerView recyclerView;

    /**
     * Each backing list accumulates every page shown so far and is handed to its adapter through
     * setCourses after each response.
     */
    private List<FreeCourseBean.ResultDTO.CoursesDTO> freeCourses;
    private FreeCourseListAdapter freeCourseAdapter;
    private List<LiveBean.ResultDTO.CoursesDTO> lives;
    private LiveListAdapter liveAdapter;
    private List<BookBean.ResultDTO.CoursesDTO> books;
    private BookListAdapter bookAdapter;
    private List<FaceBean.ResultDTO.CoursesDTO> faces;
    private FaceListAdapter faceAdapter;
    private LocalErrorView localErrorView;

    private TextView comprehensiveTab;
    private TextView newestTab;
    private TextView hottestTab;
    private TextView filterTab;
    private TextView conditionNumView;
    private FilterPopView filterPopView;
    /**
     * Sort code "0", "1" or "2", set by the three sort tabs. The six filter strings stay empty
     * until the filter popup is confirmed, and then hold the presenter's joinIds result for each
     * selected group.
     */
    private String sortType = "0";
    private String subjectFilter = "";
    private String gradeFilter = "";
    private String yearFilter = "";
    private String stageFilter = "";
    private String priceFilter = "";
    private String typeFilter = "";
    /**
     * Stays null until showFilter converts the server's filter group, and the filter tab does
     * nothing useful before then.
     */
    private List<ProductFilterBean.ItemsDTO> filterItems;
    private FreeCourseListAdapter freeCourseAdapterAlt;
    // 0: sort or filter changed, 1: pull to refresh, 2: load next page
    private int pageMode = 0;

    @Override
    protected Presenter createPresenter() {
        return createProductPresenter();
    }

    /**
     * Launcher that puts the type under the "type" key, which handleIntent reads back with a
     * default of 1.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void showError(String errorMsg) {
        // Only the free-course list is checked here, whatever the type. If it holds items, the
        // list is kept, refreshComplete(0) ends the running refresh or footer load, and the
        // message is toasted. Otherwise the full error view asks the user to check the network and
        // offers a retry.
        if (freeCourses != null && freeCourses.size() > 0) {
            recyclerView.refreshComplete(0);
            showToastMessage(errorMsg);
        } else {
            showErrorView("请检查网络连接", true);
        }
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showLoading() {
        // A load-more already shows progress in the recycler footer, so the full-screen spinner is
        // skipped only in mode 2.
        if (pageMode != 2) {
            loadingView.showView();
        }
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    protected CourseListPresenter createProductPresenter() {
        return new CourseListPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing extra gives 1. A type other than 1, 2, 4 or 5 leaves the title unchanged and
        // later gets no adapter in initData.
        courseType = intent.getIntExtra("type", 1);
        switch (courseType) {
            case 1:
                setTitle("公开课列表");
                break;
            case 2:
                setTitle("网授课列表");
                break;
            case 4:
                setTitle("面授课列表");
                break;
            case 5:
                setTitle("图书列表");
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        // The back arrow finishes the screen. The click is reported to the analytics helper after
        // finish(), as in onClick.
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        localErrorView = (LocalErrorView) findViewById(R.id.local_errorView);
        rootLayout = findViewById(R.id.activity_product_list_rl);
        comprehensiveTab = findViewById(R.id.activity_product_list_tag_comprehensive_tv);
        newestTab = findViewById(R.id.activity_product_list_tag_newest_tv);
        hottestTab = findViewById(R.id.activity_product_list_tag_hottest_tv);
        filterTab = findViewById(R.id.activity_product_list_filter_tv);
        conditionNumView = findViewById(R.id.activity_product_list_condition_num_tv);
        recyclerView = findViewById(R.id.activity_product_list_rv);
        // The footer hints are the texts shown while loading, at the end of the list, and after a
        // network failure. This activity receives both the refresh and the load-more events.
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(this));
        recyclerView.setFooterViewHint("拼命加载中", "··· 法考梦之队 教育头等舱 ···\n          星河学堂旗下品牌", "网络不给力啊，点击再试一次吧");
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        comprehensiveTab.setOnClickListener(this);
        newestTab.setOnClickListener(this);
        hottestTab.setOnClickListener(this);
        filterTab.setOnClickListener(this);
    }

    /**
     * The retry button repeats the same three presenter calls as initData (page type,
     * reloadCurrent, loadCurrentTab), so a retry behaves like the first load.
     */
    private void showErrorView(String desc, boolean showRetry) {
        localErrorView.setVisibility(View.VISIBLE);
        localErrorView.showError(desc, showRetry, "重新加载", new LocalErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                ((CourseListPresenter) presenter).setPageType(courseType);
                ((CourseListPresenter) presenter).reloadCurrent();
                ((CourseListPresenter) presenter).loadCurrentTab();
            }
        });
    }

    /**
     * Every successful show* response calls this first, so a stale error overlay disappears as
     * soon as data arrives.
     */
    private void hideErrorView() {
        localErrorView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Stays null if courseType matches no case, and in that case null is what the recycler
        // view receives.
        LRecyclerViewAdapter lrvAdapter = null;
        switch (courseType) {
            case 1:
                commonTitleView.setTitle("系统公开课");
                freeCourses = new ArrayList<>();
                freeCourseAdapter = new FreeCourseListAdapter();
                lrvAdapter = new LRecyclerViewAdapter(freeCourseAdapter);
                break;
            case 2:
                commonTitleView.setTitle("热门网授课");
                lives = new ArrayList<>();
                liveAdapter = new LiveListAdapter();
                lrvAdapter = new LRecyclerViewAdapter(liveAdapter);
                break;
            case 4:
                commonTitleView.setTitle("名师面授班");
                faceAdapter = new FaceListAdapter();
                faces = new ArrayList<>();
                lrvAdapter = new LRecyclerViewAdapter(faceAdapter);
                break;
            case 5:
                commonTitleView.setTitle("热销图书");
                books = new ArrayList<>();
                bookAdapter = new BookListAdapter();
                lrvAdapter = new LRecyclerViewAdapter(bookAdapter);
                break;
            default:
                break;
        }
        // The adapter is installed before any request is made, so callbacks arriving later always
        // find it in place.
        recyclerView.setAdapter(lrvAdapter);
        // The first load starts only when the device is online. Offline, the retryable error view
        // is shown and the retry later performs the same presenter sequence.
        if (NetworkSettings.isConnected()) {
            ((CourseListPresenter) presenter).setPageType(courseType);
            ((CourseListPresenter) presenter).reloadCurrent();
            ((CourseListPresenter) presenter).loadCurrentTab();
        } else {
            showErrorView("请检查网络连接", true);
        }
    }

    @Override
    public void onClick(View v) {
        // Each sort tab stores its code and sets pageMode to 0 so that the response replaces the
        // list instead of appending. It darkens its own text, greys the other two, and asks the
        // presenter to refresh.
        switch (v.getId()) {
            case R.id.activity_product_list_tag_comprehensive_tv:
                sortType = "0";
                pageMode = 0;
                comprehensiveTab.setTextColor(getResources().getColor(R.color.color_282828));
                hottestTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                newestTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                ((CourseListPresenter) presenter).refresh();
                break;
            case R.id.activity_product_list_tag_newest_tv:
                sortType = "1";
                pageMode = 0;
                comprehensiveTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                hottestTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                newestTab.setTextColor(getResources().getColor(R.color.color_282828));
                ((CourseListPresenter) presenter).refresh();
                break;
            case R.id.activity_product_list_tag_hottest_tv:
                sortType = "2";
                pageMode = 0;
                comprehensiveTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                hottestTab.setTextColor(getResources().getColor(R.color.color_282828));
                newestTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                ((CourseListPresenter) presenter).refresh();
                break;
            case R.id.activity_product_list_filter_tv:
                // The popup is built lazily, once, and only after showFilter has supplied
                // filterItems. Later taps reuse the same instance, so earlier selections stay in
                // it.
                if (filterPopView == null && filterItems != null) {
                    filterPopView = new FilterPopView(getContext(), filterItems, 1);
                    filterPopView.setOnConfirmClick(new FilterPopView.OnConfirmClick() {
                        @Override
                        public void confirmClick(int number) {
                            // Every filter is reset first, so a group the user cleared drops out
                            // of the request instead of keeping its old value.
                            subjectFilter = "";
                            gradeFilter = "";
                            stageFilter = "";
                            yearFilter = "";
                            priceFilter = "";
                            typeFilter = "";
                            // The popup reports how many conditions are selected. Zero hides the
                            // badge, and any other count is shown as text, e.g. 3 becomes "3".
                            if (number == 0) {
                                conditionNumView.setVisibility(View.GONE);
                            } else {
                                conditionNumView.setVisibility(View.VISIBLE);
                                conditionNumView.setText(String.valueOf(number));
                            }
                            // Each cache key selects one filter field. For example, a cache of
                            // {203:[a,b], 202:[c]} sets subjectFilter to joinIds([a,b]) and
                            // priceFilter to joinIds([c]), and the other four stay empty. Keys 205
                            // and 201 both write stageFilter, so the one iterated last wins.
                            // Unknown keys are ignored.
                            Set<Integer> keySet = IntListCache.getCache().keySet();
                            for (Integer key : keySet) {
                                List itemList = IntListCache.getCache().get(key);
                                switch (key) {
                                    case 203:
                                        subjectFilter = ((CourseListPresenter) presenter).joinIds(itemList);
                                        break;
                                    case 204:
                                        gradeFilter = ((CourseListPresenter) presenter).joinIds(itemList);
                                        break;
                                    case 205:
                                    case 201:
                                        stageFilter = ((CourseListPresenter) presenter).joinIds(itemList);
                                        break;
                                    case 206:
                                        yearFilter = ((CourseListPresenter) presenter).joinIds(itemList);
                                        break;
                                    case 202:
                                        priceFilter = ((CourseListPresenter) presenter).joinIds(itemList);
                                        break;
                                    case 207:
                                        typeFilter = ((CourseListPresenter) presenter).joinIds(itemList);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Mode 0 makes the filtered result replace the current list.
                            pageMode = 0;
                            ((CourseListPresenter) presenter).refresh();
                        }
                    });
                }
                if (filterPopView != null) {
                    filterPopView.showPopupWindow(rootLayout);
                }
                break;
            default:
                break;
        }
        // Runs for every click, including ids with no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showCourseEmpty(String errorMsg) {
        // Decides only by whether the face list holds items: a toast keeps the list, otherwise the
        // retryable error view is shown.
        if (faces != null && faces.size() > 0) {
            showToastMessage(errorMsg);
        } else {
            showErrorView("请检查网络连接", true);
        }
    }

    @Override
    public void showTitle(String errorMsg) {
        // The same decision as showCourseEmpty, but based on the live list.
        if (lives != null && lives.size() > 0) {
            showToastMessage(errorMsg);
        } else {
            showErrorView("请检查网络连接", true);
        }
    }

    @Override
    public void showSubtitle(String errorMsg) {
        // The same decision again, based on the book list.
        if (books != null && books.size() > 0) {
            showToastMessage(errorMsg);
        } else {
            showErrorView("请检查网络连接", true);
        }
    }

    @Override
    public void showFreeCourse(FreeCourseBean data) {
        // Null data or a null result changes nothing, and refreshComplete is not called either.
        if (data != null) {
            hideErrorView();
            FreeCourseBean.ResultDTO result = data.getResult();
            if (result != null) {
                int totalCount = result.getTotal();
                List<FreeCourseBean.ResultDTO.CoursesDTO> courseList = result.getCourses();
                ((CourseListPresenter) presenter).checkHasMore(courseList == null ? 0 : courseList.size());
                if (courseList != null && courseList.size() > 0) {
                    // Modes 0 (sort/filter) and 1 (pull-to-refresh) replace the list, and mode 2
                    // (load-more) appends to it. For example, 10 shown items plus a 5-item next
                    // page give 15.
                    switch (pageMode) {
                        case 0:
                        case 1:
                            freeCourses.clear();
                            freeCourses.addAll(courseList);
                            break;
                        case 2:
                            freeCourses.addAll(courseList);
                            break;
                        default:
                            break;
                    }
                } else {
                    // An empty page after a sort, filter or refresh clears the list and shows a
                    // "no data" view without a retry button. An empty page during load-more keeps
                    // the existing items.
                    switch (pageMode) {
                        case 0:
                        case 1:
                        case 3:
                            freeCourses.clear();
                            showErrorView("暂无数据", false);
                            break;
                        default:
                            break;
                    }
                }
                freeCourseAdapter.setCourses(freeCourses);
                // The footer is given the shown count and the server's total, e.g. (15, 40) after
                // the example above.
                recyclerView.refreshComplete(freeCourses.size(), totalCount);
            }
        }
    }

    @Override
    public void showFilter(FreeCourseFilterBean data) {
        // data must be non-null. The result is used only when it has exactly two groups: the first
        // supplies the sort-tab labels, the second the filter tree.
        List<FreeCourseFilterBean.ResultDTO> result = data.getResult();
        if (result != null && result.size() == 2) {
            FreeCourseFilterBean.ResultDTO tabGroup = result.get(0);
            FreeCourseFilterBean.ResultDTO filterGroup = result.get(1);
            if (tabGroup != null) {
                List<FreeCourseFilterBean.ResultDTO.ItemsDTO> items = tabGroup.getItems();
                // The tab count decides visibility. For example, two items show the first two tabs
                // with the server's names and hide the third. Zero items hide all three, and more
                // than three leaves the tabs untouched.
                switch (items.size()) {
                    case 0:
                        comprehensiveTab.setVisibility(View.GONE);
                        newestTab.setVisibility(View.GONE);
                        hottestTab.setVisibility(View.GONE);
                        break;
                    case 1:
                        comprehensiveTab.setVisibility(View.VISIBLE);
                        comprehensiveTab.setText(items.get(0).getName());
                        newestTab.setVisibility(View.GONE);
                        hottestTab.setVisibility(View.GONE);
                        break;
                    case 2:
                        comprehensiveTab.setVisibility(View.VISIBLE);
                        comprehensiveTab.setText(items.get(0).getName());
                        newestTab.setVisibility(View.VISIBLE);
                        newestTab.setText(items.get(1).getName());
                        hottestTab.setVisibility(View.GONE);
                        break;
                    case 3:
                        comprehensiveTab.setVisibility(View.VISIBLE);
                        comprehensiveTab.setText(items.get(0).getName());
                        newestTab.setVisibility(View.VISIBLE);
                        newestTab.setText(items.get(1).getName());
                        hottestTab.setVisibility(View.VISIBLE);
                        hottestTab.setText(items.get(2).getName());
                        break;
                    default:
                        break;
                }
            }
            if (filterGroup != null) {
                // Converts the first two levels into ProductFilterBean nodes by copying id and
                // name. The third level is passed unchanged into each ItemDTO constructor.
                List<FreeCourseFilterBean.ResultDTO.ItemsDTO> allItems = filterGroup.getItems();
                List<ProductFilterBean.ItemsDTO> newItems = new ArrayList<>();
                for (int i = 0; i < allItems.size(); i++) {
                    FreeCourseFilterBean.ResultDTO.ItemsDTO items = allItems.get(i);
                    String name = items.getName();
                    String id = items.getId();
                    List<FreeCourseFilterBean.ResultDTO.ItemsDTO> secondItems = items.getItems();
                    List<ProductFilterBean.ItemsDTO.ItemDTO> newSecondList = new ArrayList<>();
                    for (int j = 0; j < secondItems.size(); j++) {
                        FreeCourseFilterBean.ResultDTO.ItemsDTO item = secondItems.get(j);
                        String secondId = item.getId();
                        String secondName = item.getName();
                        List<FreeCourseFilterBean.ResultDTO.ItemsDTO> thirdItems = item.getItems();
                        ProductFilterBean.ItemsDTO.ItemDTO newItem = new ProductFilterBean.ItemsDTO.ItemDTO(secondId, secondName, thirdItems);
                        newSecondList.add(newItem);
                    }
                    ProductFilterBean.ItemsDTO newItem = new ProductFilterBean.ItemsDTO(id, name, newSecondList);
                    newItems.add(newItem);
                }
                // The group's own id and name go into the wrapper bean, but only its items are
                // kept for the popup.
                String id = filterGroup.getId();
                String name = filterGroup.getName();
                ProductFilterBean productFilterBean = new ProductFilterBean(id, name, newItems);
                this.filterItems = productFilterBean.getItems();
            }
        }
    }

    @Override
    public void showBook(BookBean data) {
        if (data != null) {
            hideErrorView();
            BookBean.ResultDTO result = data.getResult();
            if (result != null) {
                int totalCount = result.getTotal();
                List<BookBean.ResultDTO.CoursesDTO> courseList = result.getCourses();
                ((CourseListPresenter) presenter).checkHasMore(courseList == null ? 0 : courseList.size());
                if (courseList != null && courseList.size() > 0) {
                    switch (pageMode) {
                        case 0:
                        case 1:
                            books.clear();
                            books.addAll(courseList);
                            break;
                        case 2:
                            books.addAll(courseList);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (pageMode) {
                        case 0:
                        case 1:
                        case 3:
                            books.clear();
                            showErrorView("暂无数据", false);
                            break;
                        default:
                            break;
                    }
                }
                bookAdapter.setCourses(books);
                recyclerView.refreshComplete(books.size(), totalCount);
            }
        }
    }

    @Override
    public void showLive(LiveBean data) {
        if (data != null) {
            hideErrorView();
            LiveBean.ResultDTO result = data.getResult();
            if (result != null) {
                int totalCount = result.getTotal();
                List<LiveBean.ResultDTO.CoursesDTO> courseList = result.getCourses();
                ((CourseListPresenter) presenter).checkHasMore(courseList == null ? 0 : courseList.size());
                if (courseList != null && courseList.size() > 0) {
                    switch (pageMode) {
                        case 0:
                        case 1:
                            lives.clear();
                            lives.addAll(courseList);
                            break;
                        case 2:
                            lives.addAll(courseList);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (pageMode) {
                        case 0:
                        case 1:
                        case 3:
                            lives.clear();
                            showErrorView("暂无数据", false);
                            break;
                        default:
                            break;
                    }
                }
                liveAdapter.setCourses(lives);
                recyclerView.refreshComplete(lives.size(), totalCount);
            }
        }
    }

    @Override
    public void showFace(FaceBean data) {
        if (data != null) {
            hideErrorView();
            FaceBean.ResultDTO result = data.getResult();
            if (result != null) {
                int totalCount = result.getTotal();
                List<FaceBean.ResultDTO.CoursesDTO> courseList = result.getCourses();
                ((CourseListPresenter) presenter).checkHasMore(courseList == null ? 0 : courseList.size());
                if (courseList != null && courseList.size() > 0) {
                    switch (pageMode) {
                        case 0:
                        case 1:
                            faces.clear();
                            faces.addAll(courseList);
                            break;
                        case 2:
                            faces.addAll(courseList);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (pageMode) {
                        case 0:
                        case 1:
                        case 3:
                            faces.clear();
                            showErrorView("暂无数据", false);
                            break;
                        default:
                            break;
                    }
                }
                faceAdapter.setCourses(faces);
                recyclerView.refreshComplete(faces.size(), totalCount);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (NetworkSettings.isConnected()) {
            // Mode 2 is set before the request so that the response appends and showLoading skips
            // the spinner. Offline, the footer load is ended with refreshComplete(0) and a toast
            // asks the user to check the network.
            pageMode = 2;
            ((CourseListPresenter) presenter).loadNextPage();
        } else {
            recyclerView.refreshComplete(0);
            showToastMessage("请检查网络连接 ~ ");
        }
    }

    @Override
    public void onRefresh() {
        if (NetworkSettings.isConnected()) {
            // Mode 1 makes the response replace the list. Offline, the pull-down header is ended
            // the same way as in onLoadMore.
            pageMode = 1;
            ((CourseListPresenter) presenter).refresh();
            ((CourseListPresenter) presenter).reloadCurrent();
        } else {
            recyclerView.refreshComplete(0);
            showToastMessage("请检查网络连接 ~ ");
        }
    }

    @Override
    public void showLoading(boolean noMore) {
        // Called with the presenter's has-more decision and puts the footer into its end-of-list
        // state. The "no more data" toast appears only when the end is reached during a load-more,
        // not after a refresh or a sort.
        recyclerView.setNoMore(noMore);
        if (noMore && pageMode == 2) {
            ToastUtil.show(getContext(), "已无更多数据");
        }
    }

    @Override
    public String getSearchText() {
        return sortType;
    }

    @Override
    public String getSortType() {
        return yearFilter;
    }

    @Override
    public String getFilterType() {
        return stageFilter;
    }

    @Override
    public String getCategoryId() {
        return priceFilter;
    }

    @Override
    public String getCourseId() {
        return subjectFilter;
    }

    @Override
    public String getAreaId() {
        return gradeFilter;
    }

    @Override
    public String getGradeId() {
        return typeFilter;
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared cache keeps this screen's filter selections from staying in
        // IntListCache after it is destroyed.
        super.onDestroy();
        IntListCache.clear();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_list;
    }
}

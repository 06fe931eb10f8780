/*
 * Runs a keyword search over promoted products of one type and category, and shows earlier
 * searches as tappable chips until results arrive. `start` packs the launch filters into extras.
 * `handleIntent` reads them back and picks the history bucket, and `initViews` wires the search
 * box, list paging and keyboard hiding. Every search path first resets or advances the shared
 * `page` counter, then asks the presenter for that page; the answer returns through
 * `showProductListResult` or `showError`. History rows are read and written on a database worker
 * thread, and loaded rows reach the UI thread through a view post. Tapping share on a row stores
 * that product, fetches share info, checks storage permission and opens a share dialog whose
 * choice returns through `onShare`.
 */
package com.talvivel.ruidaschool.pcenter.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.pcenter.adapter.PopularizeProductsFragmentAdapter;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductListData;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductShareInfo;
import com.talvivel.ruidaschool.pcenter.presenter.ProductPresenter2;
import com.talvivel.ruidaschool.pcenter.view.ProductResultListView;
import com.talvivel.ruidaschool.pcenter.view.ShareCallback;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.KeyboardHelper;
import com.talvivel.ruidaschool.search.adapter.SearchHistoryAdapter;
import com.talvivel.ruidaschool.search.database.SearchHistoryBean;
import com.talvivel.ruidaschool.search.database.SearchHistoryDataBase;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 推广产品列表搜索页面
 */
public class PopularizeProductsSearchPageActivity extends BaseMvpActivity implements View.OnClickListener, ProductResultListView, ShareCallback {

    /**
     * Product kind sent to the presenter; `handleIntent` maps "1", "2" and "3" to a history bucket
     * and leaves `historyType` unset for any other value.
     */
    private String productType;
    /**
     * Category filter sent to the presenter; "0" selects the ordinary history bucket instead of
     * the master one, and in `onShare` it selects the mini-program share instead of the web-page
     * share.
     */
    private String productCategory;
    private String saleMemId;
    private String teamId;
    /**
     * "0" makes a row tap open the product detail page, and "1" posts the row back over `EventBus`
     * and closes this screen; `showProductListResult` also parses it as an int, so it must hold
     * digits.
     */
    private String productListMode;
    private String resultTitle;
    /**
     * History bucket key used in every DAO lookup; when it is null, `String.valueOf` turns it into
     * the text "null" for those lookups.
     */
    private String historyType;
    private LRecyclerView resultList;
    private LocalErrorView errorView;
    private RelativeLayout historyLayout;
    private EditText searchEdit;
    private RecyclerView historyRecycler;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Reassigned on the database worker thread by load and save, and read on the UI thread by
     * history taps and the adapter.
     */
    private List<SearchHistoryBean> historyList;
    /**
     * One-based page number: set to 1 for a new search or a refresh and incremented by load-more;
     * `showProductListResult` clears the accumulated rows only when it is 1.
     */
    private int page = 1;
    /**
     * Set to 1 for a new search or a refresh and to 2 for load-more.
     */
    private int loadMode = 1;
    private PopularizeProductsFragmentAdapter resultAdapter;
    /**
     * Latest share info from the presenter; `onShare` reads its short link, mini-program page and
     * second title.
     */
    private ProductShareInfo shareInfo;
    /**
     * Row whose share button was tapped; `share` and `onShare` read its name, id and logo after
     * the asynchronous share info returns.
     */
    private ProductListData.Result.ProductList selectedProduct;
    /**
     * Rows accumulated across pages; the adapter receives this same list, and item taps index into
     * it.
     */
    private List<ProductListData.Result.ProductList> products = new ArrayList<>();
    private TextView resultNumberView;
    private View resultHeader;
    private TextView titleView;
    private boolean keyboardShown = false; // 键盘是否显示的状态

    /**
     * Delegates to `newPresenter`; the class later casts `presenter` to `ProductPresenter2`, so an
     * override of `newPresenter` must return that type.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Stores each argument under the extra key that `handleIntent` reads; the team id travels
     * under "teamID", so both sides must keep that exact key.
     */
    public static void start(String productType, String productCategory, String saleMemId,
                             String teamID, String productListMode,
                             Context context, String resultTitle) {
        Intent intent = new Intent(context, PopularizeProductsSearchPageActivity.class);
        intent.putExtra("productType", productType);
        intent.putExtra("productCategory", productCategory);
        intent.putExtra("saleMemId", saleMemId);
        intent.putExtra("teamID", teamID);
        intent.putExtra("resultTitle", resultTitle);
        intent.putExtra("productListMode", productListMode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_popularize_products_search_page_layout;
    }

    @Override
    public StatusView createTitleView() {
        return null;
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    protected ProductPresenter2 newPresenter() {
        return new ProductPresenter2();
    }

    /**
     * `productType` and `productCategory` must both be present, because switching on a null String
     * and calling `equals` on null both throw. For example, type "2" with category "0" selects the
     * offline-course bucket, and category "1" selects the master offline bucket.
     */
    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            productType = intent.getStringExtra("productType");
            productCategory = intent.getStringExtra("productCategory");
            saleMemId = intent.getStringExtra("saleMemId");
            teamId = intent.getStringExtra("teamID");
            productListMode = intent.getStringExtra("productListMode");
            resultTitle = intent.getStringExtra("resultTitle");
            switch (productType) {
                case "1"://网课
                    historyType = productCategory.equals("0") ? SearchHistoryBean.POPULARIZE_ONLINE_COURSE_HISTORY : SearchHistoryBean.POPULARIZE_MASTER_ONLINE_COURSE_HISTORY;
                    break;
                case "2"://面授课
                    historyType = productCategory.equals("0") ? SearchHistoryBean.POPULARIZE_OFFLINE_COURSE_HISTORY : SearchHistoryBean.POPULARIZE_MASTER_OFFLINE_COURSE_HISTORY;
                    break;
                case "3"://教材
                    historyType = productCategory.equals("0") ? SearchHistoryBean.POPULARIZE_BOOK_HISTORY : SearchHistoryBean.POPULARIZE_MASTER_BOOK_HISTORY;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * All listeners are registered here, and each one changes `page` before calling
     * `searchProducts`, so a request always carries the page that its result handler checks.
     */
    @Override
    protected void initViews() {
        resultList = (LRecyclerView) findViewById(R.id.popularize_products_search_result_list);
        resultList.setRefreshHeader(new RecyclerCommonRefreshHeader(getContext()));
        ImageView backIv = (ImageView) findViewById(R.id.popularize_products_search_back_iv);
        backIv.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.popularize_products_search_activity_et);
        ImageView contentDeleteIv = (ImageView) findViewById(R.id.popularize_products_search_content_delete_iv);
        ImageView deleteIv = (ImageView) findViewById(R.id.popularize_products_search_activity_delete_iv);
        contentDeleteIv.setVisibility(View.GONE);
        errorView = (LocalErrorView) findViewById(R.id.popularize_products_search_error_view);
        deleteIv.setOnClickListener(this);
        contentDeleteIv.setOnClickListener(this);
        String loadingStr = "拼命加载中";
        String noMoreStr = "··· 法考梦之队 教育头等舱 ···\n          示例网校旗下品牌";
        String noNetStr = "网络不给力啊，点击再试一次吧";
        // The three texts are shown by the list footer while loading, when `setNoMore(true)` ends
        // paging, and after a network failure.
        resultList.setFooterViewHint(loadingStr, noMoreStr, noNetStr);
        resultAdapter = new PopularizeProductsFragmentAdapter();
        // The wrapper adapter lets the list add its refresh header and load-more footer around the
        // product rows.
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(resultAdapter);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        resultList.setAdapter(adapter);
        resultAdapter.setListener(new PopularizeProductsFragmentAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                if (position > products.size()) {
                    return;
                }
                ProductListData.Result.ProductList productData = products.get(position);
                // Mode "0" opens the detail screen tagged with the "promotion_center" source. Mode
                // "1" posts the product under the "p_center_module_detail_get_data" tag and
                // finishes, which hands the choice back through the event bus; any other mode
                // ignores the tap.
                if (productListMode.equals("0")) {
                    ProductDetailNavigator.openProductDetail(getContext(), productData.getProductId(), "promotion_center");
                } else if (productListMode.equals("1")) {
                    EventBus.getDefault().post(productData, "p_center_module_detail_get_data");
                    finish();
                }
            }

            @Override
            public void onShareClick(ProductListData.Result.ProductList product) {
                // The product is stored before the request so that `showShareInfo` and `onShare`
                // can read its name and id once the share info arrives.
                selectedProduct = product;
                ((ProductPresenter2) presenter).loadProductShare(selectedProduct.getProductId());
            }
        });

        // 历史记录
        historyRecycler = (RecyclerView) findViewById(R.id.popularize_products_search_activity_history_rv);
        historyLayout = (RelativeLayout) findViewById(R.id.popularize_products_search_activity_history_rl);
        // The flexbox manager lays the history chips out left to right, starting a new row when
        // one fills.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        historyRecycler.setLayoutManager(layoutManager);
        historyAdapter = new SearchHistoryAdapter();
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.setListener(new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onItemClick(int position) {
                if (historyList != null && historyList.size() > position) {
                    SearchHistoryBean historyBean = historyList.get(position);
                    searchEdit.setText(historyBean.getHistory());
                    // A history tap moves that entry's timestamp forward before running the search
                    // from the first page.
                    saveSearchHistory(historyBean.getHistory());
                    loadMode = 1;
                    page = 1;
                    searchProducts(historyBean.getHistory());
                }
            }
        });
        historyRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 设置Item的偏移量
                outRect.set(0, 0, CommonUtil.dp2px(getContext(), 12.0F),
                        CommonUtil.dp2px(getContext(), 12.0F));
            }
        });
        resultHeader = findViewById(R.id.result_header);
        // The result header stays hidden until the first search answer arrives.
        resultHeader.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.tv_search_result_title);
        resultNumberView = (TextView) findViewById(R.id.tv_search_result_number);

        // 监听键盘
        final KeyboardHelper keyboardHelper = new KeyboardHelper();
        // The tracked visibility lets the search action and scroll handlers call `hideKeyboard`
        // only while the keyboard is open.
        keyboardHelper.attach(searchEdit, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isOpen, int keyboardHeight, int keyboardHeightBar) {
                keyboardShown = isOpen;
            }
        });

        // 点击搜索
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Whitespace-only text is still consumed by
                // returning true, so the keyboard does not act on it, but no search runs. The
                // search request and the history save both run asynchronously, so their order here
                // does not order their completion.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = searchEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        loadMode = 1;
                        page = 1;
                        searchProducts(content);
                        saveSearchHistory(content);
                        if (keyboardShown) {
                            KeyboardHelper.hideKeyboard(searchEdit);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box has text; after clearing it becomes
                // INVISIBLE, not GONE as it starts out.
                contentDeleteIv.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 监听滚动
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll-state change hides an open keyboard, so dragging the results
                // dismisses it.
                if (keyboardShown) {
                    KeyboardHelper.hideKeyboard(searchEdit);
                }
            }
        });

        resultList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends the untrimmed text now in the box, so text edited since the last
                // search is used for the next page.
                page++;
                loadMode = 2;
                searchProducts(searchEdit.getText().toString());
            }
        });

        resultList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, and `showProductListResult` then replaces
                // the accumulated rows.
                page = 1;
                loadMode = 1;
                searchProducts(searchEdit.getText().toString());
            }
        });
    }

    @Override
    protected void initData() {
        // 获取历史记录
        loadSearchHistory();
        // History loads asynchronously, so the title is set before the history chips appear.
        titleView.setText(resultTitle);
    }

    /**
     * 保存一条历史记录
     */
    private void saveSearchHistory(String content) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                historyList = SearchHistoryDataBase.getInstance().getSearchHistoryDao()
                        .findByType(String.valueOf(historyType));
                if (historyList != null) {
                    boolean isFlag = false;
                    for (int i = 0; i < historyList.size(); i++) {
                        SearchHistoryBean history = historyList.get(i);
                        if (history.getHistory().equals(content)) {//有搜索内容存在，修改时间
                            SearchHistoryDataBase.getInstance().getSearchHistoryDao().update(new SearchHistoryBean(history.getId(),
                                    CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"),
                                    content, history.getSearchType()));
                            isFlag = true;
                        }
                    }
                    if (!isFlag) {//新的搜索记录添加进数据库
                        if (historyList.size() < 10) {
                            SearchHistoryDataBase.getInstance().getSearchHistoryDao().insert(
                                    new SearchHistoryBean(CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"),
                                            content, String.valueOf(historyType)));
                        } else {
                            //有数据，就修改最后面的那条数据
                            SearchHistoryBean history = historyList.get(historyList.size() - 1);
                            SearchHistoryDataBase.getInstance().getSearchHistoryDao().update(
                                    new SearchHistoryBean(history.getId(),
                                            CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"),
                                            content, String.valueOf(historyType)));
                        }
                    }
                }
            }
        }, 0);
    }

    /**
     * 搜索
     */
    private void searchProducts(String keyWord) {
        // An empty keyword shows a prompt toast.
        if (TextUtils.isEmpty(keyWord)) {
            showMessage("请输入搜索内容...");
        }
        ((ProductPresenter2) presenter).loadProductList(productCategory, productType, page, saleMemId, teamId, keyWord);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popularize_products_search_activity_delete_iv:// 清空历史记录
                clearSearchHistory();
                break;
            case R.id.popularize_products_search_content_delete_iv:// 搜索框内容清空
                // Clearing the box hides the error view and the result count but leaves the loaded
                // rows and the history panel as they are.
                searchEdit.setText("");
                errorView.setVisibility(View.GONE);
                if (resultNumberView != null) {
                    resultNumberView.setVisibility(View.GONE);
                }
                break;
            case R.id.popularize_products_search_back_iv:// 返回
                finish();
                break;
        }
        // Every click that reaches this handler is reported to the analytics tracker after its
        // action runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The DAO is queried on the worker thread, and the result is posted to `historyRecycler` so
     * that views change on the UI thread. The history panel is shown only when the bucket has
     * rows, and the adapter always receives the freshly read list.
     */
    private void loadSearchHistory() {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                historyList = SearchHistoryDataBase.getInstance().getSearchHistoryDao()
                        .findByType(String.valueOf(historyType));
                if (historyRecycler != null) {
                    historyRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (historyLayout != null) {
                                historyLayout.setVisibility(View.VISIBLE);
                                if (historyList.size() == 0) {
                                    historyLayout.setVisibility(View.GONE);
                                }
                                historyAdapter.setData(historyList);
                            }
                        }
                    });
                }
            }
        }, 0);
    }

    /**
     * 清空历史记录
     */
    private void clearSearchHistory() {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // This deletes the rows currently stored for this history type, then reloads so
                // the UI reflects the now-empty table.
                SearchHistoryDataBase.getInstance().getSearchHistoryDao()
                        .delete(SearchHistoryDataBase.getInstance().getSearchHistoryDao()
                                .findByType(String.valueOf(historyType)));
                // Called from the worker thread, so the reload is queued as another worker task,
                // and it then posts back to the UI.
                loadSearchHistory();
            }
        }, 0);
    }


    /**
     * Hides the history and the list and puts the error view in their place, with the message
     * passed to it.
     */
    @Override
    public void showError(String msg) {
        historyLayout.setVisibility(View.GONE);
        errorView.showError(msg, false, "", null);
        errorView.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
    }

    @Override
    public void showProductListResult(ProductListData.Result result) {
        historyLayout.setVisibility(View.GONE);
        resultHeader.setVisibility(View.VISIBLE);
        // Completion is reported with the row count from before this page is merged, and the
        // refresh or load-more spinner stops.
        resultList.refreshComplete(products.size());
        if (result != null) {
            List<ProductListData.Result.ProductList> productsList = result.getProductList();
            if (productsList != null && productsList.size() > 0) {
                errorView.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                resultNumberView.setVisibility(View.VISIBLE);
                if (result.getTotal() != null) {
                    // The count reads "为您搜索到 N 个相关结果". Start 5 and end digits-plus-6 give the
                    // colored range; for a total of 23 the range runs from 5 to 8.
                    resultNumberView.setText(SpanTextBuilder
                            .create(StringBuilderUtil.getBuilder().appendStr("为您搜索到 ").appendInt(result.getTotal()).appendStr(" 个相关结果").build(), getContext())
                            .color(getContext().getResources().getColor(R.color.color_2F6AFF))
                            .setStart(5)
                            .setEnd(String.valueOf(result.getTotal()).length() + 6)
                            .build());
                }
                // A first page replaces the old rows, and later pages append to them.
                if (page == 1) {
                    products.clear();
                }
                products.addAll(productsList);
                // A full page of 10 leaves paging open, and a shorter page ends it. For example,
                // 23 results arrive as 10, 10 and 3, and the third page stops load-more.
                if (productsList.size() == 10) {
                    resultList.setNoMore(false);
                } else {
                    resultList.setNoMore(true);
                }
            } else if (page > 1) {
                resultList.setNoMore(true);
            } else {
                // An empty first page shows a zero count and the "暂无内容" error, and `showError`
                // hides the list.
                resultList.setNoMore(true);
                resultNumberView.setVisibility(View.VISIBLE);
                resultNumberView.setText(SpanTextBuilder
                        .create(StringBuilderUtil.getBuilder().appendStr("为您搜索到 ").appendInt(0).appendStr(" 个相关结果").build(), getContext())
                        .color(getContext().getResources().getColor(R.color.color_2F6AFF))
                        .setStart(5)
                        .setEnd(String.valueOf(0).length() + 6)
                        .build());
                showError("暂无内容");
            }
            // Runs for every non-null result, so the adapter gets the merged list even after an
            // empty page.
            resultAdapter.setProducts(products, Integer.parseInt(productListMode));
        } else {
            // A null result shows a zero count and the error view but does not change the paging
            // state.
            resultNumberView.setVisibility(View.VISIBLE);
            resultNumberView.setText(SpanTextBuilder
                    .create(StringBuilderUtil.getBuilder().appendStr("为您搜索到 ").appendInt(0).appendStr(" 个相关结果").build(), getContext())
                    .color(getContext().getResources().getColor(R.color.color_2F6AFF))
                    .setStart(5)
                    .setEnd(String.valueOf(0).length() + 6)
                    .build());
            errorView.showError("暂无内容", false, "", null);
            errorView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        }
    }

    @Override
    public void showShareInfo(ProductShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        share(shareInfo);
    }

    /**
     * 分享
     */
    public void share(final ProductShareInfo shareInfo) {
        if (PermissionHelper.getInstance().bindActivity(this).isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ShareHelper.getInstance().showProductShareDialog(this,
                    shareInfo.getResult().getShortUrl(),
                    selectedProduct.getProductName(),
                    shareInfo.getResult().getSecondTitle(),
                    this);
        } else {
            PermissionHelper.getInstance().setup(getString(R.string.talvivel_edu_want_get_the_store),
                    getString(R.string.talvivel_edu_want_to_share_tips),
                    new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            ShareHelper.getInstance().showProductShareDialog(PopularizeProductsSearchPageActivity.this,
                                    shareInfo.getResult().getShortUrl(),
                                    selectedProduct.getProductName(),
                                    shareInfo.getResult().getSecondTitle(),
                                    PopularizeProductsSearchPageActivity.this);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.showToast(getContext(),
                                    "请允许储存权限,以便您能进行正常的分享!");
                        }

                        @Override
                        public void onAlreadyGranted() {
                            ShareHelper.getInstance().showProductShareDialog(PopularizeProductsSearchPageActivity.this,
                                    shareInfo.getResult().getShortUrl(),
                                    selectedProduct.getProductName(),
                                    shareInfo.getResult().getSecondTitle(),
                                    PopularizeProductsSearchPageActivity.this);
                        }
                    },
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .showRequestPopup(resultList);
        }
    }

    /**
     * 分享回调，提交分享记录；未选择平台时打开海报分享
     *
     * @param media 类型
     */
    @Override
    public void onShare(SHARE_MEDIA media) {
        String source = "0";
        String sellType = "1";
        if (null != media) {
            if (media == SHARE_MEDIA.WEIXIN) {
                // For WeChat, sell type "2" holds for the web-page share, and the mini-program
                // branch sets it back to "1".
                sellType = "2";
                if (productCategory.equals("0")) {//转发小程序
                    ShareHelper.getInstance().shareMiniProgramWithSale(PopularizeProductsSearchPageActivity.this,
                            shareInfo.getResult().getShortUrl(),
                            selectedProduct.getProductName(),
                            shareInfo.getResult().getPage(),
                            selectedProduct.getLogo(), PageExtra.getUid(), selectedProduct.getProductId());
                    sellType = "1";
                } else {//转发网页
                    ShareHelper.getInstance().shareWebPage(PopularizeProductsSearchPageActivity.this,
                            SHARE_MEDIA.WEIXIN,
                            shareInfo.getResult().getShortUrl(),
                            selectedProduct.getProductName(),
                            shareInfo.getResult().getSecondTitle());
                }
            } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                source = "1";
                sellType = "2";
            } else if (media == SHARE_MEDIA.SINA) {
                source = "3";
                sellType = "2";
            } else if (media == SHARE_MEDIA.QQ) {
                source = "2";
                sellType = "2";
            } else {
                source = "";
            }
            ((ProductPresenter2) presenter).addShopSharing(PageExtra.getUid(), source, sellType, "2", selectedProduct.getProductName());
        } else {
            // No platform chosen means the poster option, which opens the poster screen with the
            // product id and short link and records no share.
            PosterShareActivity.start(getContext(), selectedProduct.getProductId(), shareInfo.getResult().getShortUrl());
        }
    }

    /**
     * Returns the activity itself, so toasts, dp conversion and adapters all use the activity
     * context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}

/*
 * Shows a paged list of products fetched through ProductPresenter, with pull-to-refresh,
 * load-more, a search header, item taps and sharing. The arguments written by newInstance are read
 * back in initData, and the category, type, sale member id and team id are sent with every product
 * request. The presenter answers through showProductList or showError, which use loadMode and
 * pageNo to replace or extend productList and then hand it to the adapter. Sharing is a chain of
 * asynchronous steps. onShareClick stores selectedProduct and requests share info, showShareInfo
 * stores shareInfo and opens the share dialog once storage permission is granted, and the dialog
 * calls back into onShare, which reads both fields.
 */
package com.talvivel.ruidaschool.pcenter.fragment;

import android.Manifest;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.pcenter.activity.PopularizeProductsSearchPageActivity;
import com.talvivel.ruidaschool.pcenter.activity.PosterShareActivity;
import com.talvivel.ruidaschool.pcenter.adapter.PopularizeProductsFragmentAdapter;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductListData;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductShareInfo;
import com.talvivel.ruidaschool.pcenter.presenter.ProductPresenter;
import com.talvivel.ruidaschool.pcenter.view.ProductListView;
import com.talvivel.ruidaschool.pcenter.view.ShareCallback;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Serves as the ProductListView that the presenter reports to and as the ShareCallback that the
 * share dialog reports to.
 */
public class PopularizeProductsFragment extends BasePresenterFragment implements View.OnClickListener, ProductListView, ShareCallback {


    private LRecyclerView listView;
    /**
     * Always given the whole productList again after each successful load, together with
     * productListMode.
     */
    private PopularizeProductsFragmentAdapter adapter;
    /**
     * Sent as a string in every product request and passed to the search page.
     */
    private int productType;
    /**
     * Besides being sent with requests, a value of 0 makes a WeChat share go out as a mini program
     * instead of a web page.
     */
    private int productCategory;

    // 1: 刷新，2: 加载更多
    private int loadMode = 1;
    /**
     * The 1-based number of the last page merged into productList; a refresh resets it to 1.
     */
    private int pageNo = 1;
    /**
     * 0 opens product detail on tap, 1 posts the tapped product on EventBus, and any other value
     * ignores taps.
     */
    private int productListMode;
    /**
     * Holds the accumulated pages: a refresh replaces its contents and load-more appends to it.
     */
    private List<ProductListData.Result.ProductList> productList = new ArrayList<>();
    /**
     * Passed unchanged to every product request and to the search page, as is saleMemId.
     */
    private String teamId;
    private String saleMemId;
    /**
     * Set only by showShareInfo; onShare reads its short URL, page and second title.
     */
    private ProductShareInfo shareInfo;
    /**
     * Set when a share button is tapped and read later by the share dialog and by onShare.
     */
    private ProductListData.Result.ProductList selectedProduct;
    /**
     * Used only as an argument for the search page.
     */
    private String title;
    @Override
    protected BasePresenter createPresenter() {
        // Goes through the overridable newPresenter hook; every later call casts the presenter to
        // ProductPresenter, so the hook must return that type.
        return newPresenter();
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // Without arguments the ints stay 0 and the ids and title stay null, and these values are
        // still sent in requests.
        if (args != null) {
            productType = args.getInt("productType");
            productCategory = args.getInt("productCategory");
            productListMode = args.getInt("productListMode");
            teamId = args.getString("teamId");
            saleMemId = args.getString("saleMemId");
            title = args.getString("title");
        }
    }

    protected ProductPresenter newPresenter() {
        return new ProductPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Order matters: the layout has to be inflated before initViews looks up views, and
        // loadData then fetches page 1 with loadMode 1.
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_popularize_products);
        initViews();
        loadData();

    }

    private void initViews() {
        // The shared error view's root stops taking clicks, so it does not consume taps meant for
        // the list.
        commonErrorView.getRootLayout().setClickable(false);
        listView = (LRecyclerView) findViewById(R.id.popularize_products_fragment_list_rv);
        LinearLayout searchRoot = (LinearLayout) findViewById(R.id.popularize_products_top_search_header_ll);
        searchRoot.setOnClickListener(this);
        listView.setPullRefreshEnabled(true);
        adapter = new PopularizeProductsFragmentAdapter();
        // LRecyclerView works with this wrapper, which adds the refresh header and load-more
        // footer around the plain adapter.
        LRecyclerViewAdapter adapterWrapper = new LRecyclerViewAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapterWrapper);
        // Footer texts for the loading, no-more and error states, in that order.
        listView.setFooterViewHint("拼命加载中", "··· 法考梦之队 教育头等舱 ···\n          示例公司旗下品牌", "网络不给力啊，点击再试一次吧");
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 16dp gap below every item and no other spacing.
                outRect.set(0, 0, 0, CommonUtil.dp2px(getContext(),16f));
            }
        });
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                    // Both fields are reset so that showProductList replaces the list with page 1
                    // and does not append to it.
                    pageNo = 1;
                    loadMode = 1;
                    loadData();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(){
                    // The next page is requested without advancing pageNo; showProductList
                    // advances it only once that page arrives.
                    loadMode = 2;
                    ((ProductPresenter) presenter).loadProducts(String.valueOf(productCategory),String.valueOf(productType),
                            pageNo + 1,saleMemId,teamId);
            }
        });
        adapter.setListener(new PopularizeProductsFragmentAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // Skips positions beyond the list size before looking up the tapped item.
                if (position > productList.size()) {
                    return;
                }
                ProductListData.Result.ProductList product =
                        productList.get(position);
                if (productListMode == 0){
                    // Opens the detail screen with "promotion_center" as its source tag.
                    ProductDetailNavigator.openProductDetail(getContext(),product.getProductId(),"promotion_center");
                }else if (productListMode == 1){
                    // Sends the product to an EventBus subscriber under the
                    // "p_center_module_detail_get_data" tag.
                    EventBus.getDefault().post(product,"p_center_module_detail_get_data");
                }
            }

            @Override
            public void onShareClick(ProductListData.Result.ProductList productList) {
                // Stored so that callbacks that arrive after the share-info response still know
                // which product is being shared.
                selectedProduct = productList;
                ((ProductPresenter) presenter).loadProductShare(selectedProduct.getProductId());

            }
        });
    }

    /**
     * Requests the page numbered pageNo. This is used for the first load and for refresh, and
     * showProductList treats the result according to loadMode.
     */
    private void loadData() {
        ((ProductPresenter) presenter).loadProducts(String.valueOf(productCategory),String.valueOf(productType),
                pageNo,saleMemId,teamId);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        ToastUtil.show(getContext(), msg);
    }


    @Override
    public void onClick(View v) {
        // Only the search header navigates. The numeric fields and the list mode are passed to the
        // search page as strings.
        if (v.getId() == R.id.popularize_products_top_search_header_ll){
            PopularizeProductsSearchPageActivity.start(String.valueOf(productType), String.valueOf(productCategory),
                    saleMemId,teamId,String.valueOf(productListMode),getContext(),
                    title);
        }
        // Analytics tracking runs for every click, whether or not it matches the search header.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showProductList(ProductListData productListData) {
        ProductListData.Result result = productListData.getResult();
        // Stops the refresh header or footer spinner using the count from before this page is
        // merged.
        listView.refreshComplete(productList.size());
        if (result != null) {
            List<ProductListData.Result.ProductList> newData =
                    result.getProductList();
            if (newData != null && newData.size() > 0) {
                // For example, a refresh that returns 10 items replaces the list and leaves pageNo
                // at 1. A later load-more that returns 10 items appends them and raises pageNo to
                // 2.
                if (loadMode == 1) {
                    productList.clear();
                    productList.addAll(newData);
                } else {
                    productList.addAll(newData);
                    pageNo++;
                }
                // A full page of 10 items means more may follow. A short page such as 7 items
                // marks the end, so no further load-more is triggered.
                if (newData.size() == 10) {
                    listView.setNoMore(false);
                } else {
                    listView.setNoMore(true);
                }
            } else {
                // An empty page also ends paging; the empty-content toast appears only when
                // nothing at all has been loaded.
                listView.setNoMore(true);
                if (productList.size() == 0) {
                    showToast("暂无内容");
                }
            }
            adapter.setProducts(productList, productListMode);
        } else {
            // A null result leaves the list, the adapter and the no-more state unchanged.
            if (productList.size() == 0) {
                showToast("暂无内容");
            }
        }

    }

    @Override
    public void showError(String msg) {
        // The list and pageNo are left unchanged, so a retried load-more asks for the same next
        // page again.
        listView.refreshComplete(productList.size());
        showToast(msg);
    }

    @Override
    public void showShareInfo(ProductShareInfo shareInfo) {
        // Kept for onShare, which runs later after the user picks a channel in the dialog.
        this.shareInfo = shareInfo;
        shareProduct(shareInfo);
    }

    public void shareProduct(final ProductShareInfo shareInfo) {
        // When storage permission is already held, the dialog opens at once. Otherwise a rationale
        // popup anchored to the list asks for the permission.
        if (PermissionHelper.getInstance().bindActivity(getActivity())
                .isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ShareHelper.getInstance().showProductShareDialog(getActivity(),
                    shareInfo.getResult().getShortUrl(),
                    selectedProduct.getProductName(),
                    shareInfo.getResult().getSecondTitle(),
                    PopularizeProductsFragment.this);
        } else {
            PermissionHelper.getInstance()
                    .setup(getActivity().getString(R.string.talvivel_edu_want_get_the_store),
                            getActivity().getString(R.string.talvivel_edu_want_to_share_tips),
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // Both onGranted and onAlreadyGranted open the same dialog
                                    // with the product name and the share info; onDenied only
                                    // shows a toast.
                                    ShareHelper.getInstance().showProductShareDialog(getActivity(),
                                               shareInfo.getResult().getShortUrl(),
                                            selectedProduct.getProductName(),
                                                shareInfo.getResult().getSecondTitle(),
                                            PopularizeProductsFragment.this);
                                }

                                @Override
                                public void onDenied() {
                                    ToastUtil.show(getActivity(),
                                            getActivity().getString(R.string.talvivel_edu_want_to_share_error_tips));
                                }

                                @Override
                                public void onAlreadyGranted() {
                                    ShareHelper.getInstance().showProductShareDialog(getActivity(),
                                               shareInfo.getResult().getShortUrl(),
                                            selectedProduct.getProductName(),
                                                shareInfo.getResult().getSecondTitle(),
                                            PopularizeProductsFragment.this);
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .showRequestPopup(listView);
        }
    }

    @Override
    public void onShare(SHARE_MEDIA media) {
        // Defaults are channel "1" and an empty share type. Every branch except the poster one
        // ends by recording the share type and channel through addShopSharing, together with "2"
        // and the product name.
        String channel = "1";
        String shareType = "";
        // media 为空时进入海报分享
        if (media == null) {
            PosterShareActivity.start(getContext(),
                    selectedProduct.getProductId(),
                    shareInfo.getResult().getShortUrl());
            return;
        } else if (media == SHARE_MEDIA.SINA) {
            // 微博
            shareType = "3";
            channel = "2";
        } else if (media == SHARE_MEDIA.QQ) {
            shareType = "2";
            channel = "2";
        } else if (media == SHARE_MEDIA.WEIXIN) {
            shareType = "0";
            // 微信
            if (productCategory == 0){
                channel = "1";
                ShareHelper.getInstance().shareMiniProgramWithSale(getActivity(),
                        shareInfo.getResult().getShortUrl(),
                        selectedProduct.getProductName(),
                        shareInfo.getResult().getPage(),
                        selectedProduct.getLogo(),
                        PageExtra.getUid(),
                        selectedProduct.getProductId());
            }else{
                channel = "2";
                ShareHelper.getInstance().shareWebPage(getActivity(),
                        SHARE_MEDIA.WEIXIN,
                        shareInfo.getResult().getShortUrl(),
                        selectedProduct.getProductName(),
                        shareInfo.getResult().getSecondTitle()
                );
            }

        } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            // WeChat Moments is recorded as share type 1 on channel 2.
            shareType = "1";
            channel = "2";
        }
        ((ProductPresenter) presenter).addShopSharing(PageExtra.getUid(), shareType, channel, "2",
                selectedProduct.getProductName());
    }


    /**
     * These bundle keys must match the ones that initData reads back. Category and type are stored
     * as ints here and turned into strings only when requests are made.
     */
    public static PopularizeProductsFragment newInstance(int productType,
                                                         int productCategory,
                                                         int productListMode,
                                                         String saleMemId,
                                                         String teamId,
                                                         String title) {
        PopularizeProductsFragment fragment = new PopularizeProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("productCategory", productCategory);
        bundle.putInt("productType", productType);
        bundle.putInt("productListMode", productListMode);
        bundle.putString("saleMemId", saleMemId);
        bundle.putString("teamId", teamId);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }
}

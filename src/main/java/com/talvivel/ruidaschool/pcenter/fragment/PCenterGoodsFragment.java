/*
 * Shows a paged list of products for one product type and category, lets the user share a product,
 * and reports each share back through the presenter. newInstance stores the two ints and initData
 * reads them. initView builds the list and asks ProductPresenter for the first page; the presenter
 * answers through showProductList or showError, which use loadMode and pageIndex to replace or
 * extend the shared productList. A share tap in the adapter reaches onShareClick, which stores
 * selectedProduct and requests share info. showShareInfo stores shareInfo and opens the share
 * dialog, whose choice comes back to onShare; onShare reads both stored fields directly.
 */
package com.talvivel.ruidaschool.pcenter.fragment;

import android.Manifest;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.talvivel.ruidaschool.pcenter.activity.PosterShareActivity;
import com.talvivel.ruidaschool.pcenter.adapter.PCenterGoodsFragmentAdapter;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductListData;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductShareInfo;
import com.talvivel.ruidaschool.pcenter.presenter.ProductPresenter;
import com.talvivel.ruidaschool.pcenter.view.ProductListView;
import com.talvivel.ruidaschool.pcenter.view.ShareCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class PCenterGoodsFragment extends BasePresenterFragment implements ProductListView, ShareCallback,
        PCenterGoodsFragmentAdapter.ProductShareListener {
    /**
     * Not sent to the server. loadData overwrites it from productType, and showProductList hands
     * it to the adapter together with the rows.
     */
    private int pageSize = 5;
    private LRecyclerView recyclerView;
    //1 下拉 2 上拉
    private int loadMode = 1;
    /**
     * 1-based page to request next. Refresh and onRefreshData reset it to 1, load-more increments
     * it before the request, and showError rolls back a failed load-more.
     */
    private int pageIndex = 1;
    private PCenterGoodsFragmentAdapter adapter;
    /**
     * Rows gathered across pages. It is cleared only when a non-empty page arrives in replace
     * mode, and this same list object is given to the adapter.
     */
    private List<ProductListData.Result.ProductList> productList = new ArrayList<>();
    /**
     * Set in showShareInfo and read by onShare for the short URL, page and second title.
     */
    private ProductShareInfo shareInfo;
    /**
     * Set in onShareClick before share info is requested, so the asynchronous reply and the later
     * platform choice both refer to this product.
     */
    private ProductListData.Result.ProductList selectedProduct;
    /**
     * Both stay 0 when no arguments are set. Both are sent to loadProducts as text; productType
     * also picks pageSize, and productCategory 0 switches WeChat sharing to the mini-program path.
     */
    private int productType, productCategory;
    private String statusText;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through an overridable factory so a subclass can supply another ProductPresenter;
        // the rest of the class casts presenter to ProductPresenter.
        return newGoodsPresenter();
    }

    @Override
    protected void initData() {
        // Bundle.getInt returns 0 for a missing key, so an absent argument behaves like type or
        // category 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            productType = arguments.getInt("productType");
            productCategory = arguments.getInt("productCategory");
        }
    }

    protected ProductPresenter newGoodsPresenter() {
        return new ProductPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be inflated before initRecyclerView looks up views, and the adapter must
        // exist before loadData's result can arrive.
        initBaseLayout(R.layout.fragment_p_center_goods);
        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        commonErrorView.getRootLayout().setClickable(false);
        recyclerView = (LRecyclerView) findViewById(R.id.p_center_goods_rv);
        // With pull-to-refresh off, page 1 is reloaded through the event handler onRefreshData
        // rather than by a pull gesture.
        recyclerView.setPullRefreshEnabled(false);
        adapter = new PCenterGoodsFragmentAdapter();
        // LRecyclerView takes its adapter through this wrapper, which supplies the loading footer
        // configured below.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setFooterViewColor(R.color.color_00000000, R.color.color_DCDCDC, R.color.color_00000000);
        recyclerView.setFooterViewHint("拼命加载中", "··· 法考梦之队 教育头等舱 ···\n          示例集团旗下品牌", "网络不给力啊，点击再试一次吧");
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 16dp gap under every item, converted to pixels for the screen density.
                outRect.set(0, 0, 0, CommonUtil.dp2px(getContext(), 16.0F));
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadMode = 1;
                loadData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before fetching. If the fetch fails, showError steps back: for
                // example, page 2 fails, pageIndex returns to 1, and the next scroll requests page
                // 2 again.
                pageIndex++;
                loadMode = 2;
                loadData();
            }
        });
        // Share taps in rows are routed to onShareClick.
        adapter.setListener(this);
    }

    private void loadData() {
        ((ProductPresenter) presenter).loadProducts(String.valueOf(productCategory), String.valueOf(productType), pageIndex, "", "");
        switch (productType) {
            case 1:
                pageSize = 1;
                break;
            case 2:
                pageSize = 2;
                break;
            case 3:
                pageSize = 5;
                break;
        }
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
    public void showMessage(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    /**
     * EventBus handler. It resets to page 1 in replace mode and reloads.
     */
    @Subscriber(tag = "p_center_fragment_refresh_data")
    public void onRefreshData(int position) {
        pageIndex = 1;
        loadMode = 1;
        loadData();
    }

    @Override
    public void showProductList(ProductListData productListData) {
        ProductListData.Result result = productListData.getResult();
        // Ends the footer and refresh state first, reporting the row count held before this page
        // is merged.
        recyclerView.refreshComplete(productList.size());
        if (result != null) {
            List<ProductListData.Result.ProductList> productLists = result.getProductList();
            // For a non-empty page, replace mode clears the old rows first; append mode keeps
            // them.
            if (productLists != null && productLists.size() > 0) {
                if (loadMode == 1) {
                    productList.clear();
                }
                productList.addAll(productLists);
                // A full page of 10 rows leaves load-more on. Any shorter page ends paging: for
                // example, 7 rows means no more pages.
                if (productLists.size() == 10) {
                    recyclerView.setNoMore(false);
                } else {
                    recyclerView.setNoMore(true);
                }
            } else {
                // An empty page ends paging. The toast appears only when no rows are shown at all,
                // so an empty later page keeps the earlier rows.
                recyclerView.setNoMore(true);
                if (productList.size() == 0) {
                    showToast("暂无内容");
                }
            }
            // Hands the accumulated list and the current pageSize to the adapter.
            adapter.setProducts(productList, pageSize);
        } else {
            // When the result is null, the list and paging state are left untouched; only an empty
            // screen gets the toast.
            if (productList.size() == 0) {
                showToast("暂无内容");
            }
        }

    }

    @Override
    public void showError(String message) {
        recyclerView.refreshComplete(productList.size());
        // Only a failed load-more above page 1 is rolled back, so pageIndex never drops below 1.
        if (loadMode == 2 && pageIndex > 1) {
            pageIndex--;
        }
        showToast(message);
    }

    @Override
    public void onShareClick(ProductListData.Result.ProductList productList) {
        selectedProduct = productList;
        ((ProductPresenter) presenter).loadProductShare(selectedProduct.getProductId());
    }

    @Override
    public void showShareInfo(ProductShareInfo productShareInfo) {
        shareInfo = productShareInfo;
        shareProduct(productShareInfo);
    }

    public void shareProduct(ProductShareInfo productShareInfo) {
        // With storage permission, the dialog opens at once. Otherwise a request popup is anchored
        // to the list; onGranted and onAlreadyGranted open the same dialog, and onDenied only
        // shows a toast. The dialog receives the short URL, product name and second title, plus
        // this fragment as ShareCallback.
        if (PermissionHelper.getInstance().bindActivity(getActivity()).isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ShareHelper.getInstance().showProductShareDialog(getActivity(), productShareInfo.getResult().getShortUrl()
                    , selectedProduct.getProductName(),
                    productShareInfo.getResult().getSecondTitle(),this);
        } else {
            PermissionHelper.getInstance().setup(getActivity().getString(R.string.talvivel_edu_want_get_the_store),
                    getActivity().getString(R.string.talvivel_edu_want_to_share_tips), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            ShareHelper.getInstance().showProductShareDialog(getActivity(),
                                    productShareInfo.getResult().getShortUrl(),
                                    selectedProduct.getProductName(),
                                    productShareInfo.getResult().getSecondTitle(),PCenterGoodsFragment.this);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.talvivel_edu_want_to_share_error_tips));
                        }

                        @Override
                        public void onAlreadyGranted() {
                            ShareHelper.getInstance().showProductShareDialog(getActivity(),
                                    productShareInfo.getResult().getShortUrl(),
                                    selectedProduct.getProductName(),
                                    productShareInfo.getResult().getSecondTitle(),PCenterGoodsFragment.this);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE).showRequestPopup(recyclerView);
        }
    }

    @Override
    public void onShare(SHARE_MEDIA share_media) {
        // These defaults equal what WEIXIN_CIRCLE sets.
        String channel = "1"; //分享渠道 0/微信 1/朋友圈 2/QQ 3/微博
        String status = "2";
        // A non-null platform is recorded through addShopSharing with the channel and status
        // chosen below. A null platform records nothing and opens PosterShareActivity with the
        // product id and short URL.
        if (share_media != null) {
            if (share_media == SHARE_MEDIA.SINA) {
                channel = "3";
                status = "2";
            } else if (share_media == SHARE_MEDIA.QQ) {
                channel = "2";
                status = "2";
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                channel = "0";
                // Category 0 shares a mini program with page, logo, uid and product id, using
                // status 1. Other categories share a WeChat web page with status 2.
                if (productCategory == 0) {
                    status = "1";

                    ShareHelper.getInstance().shareMiniProgramWithSale(getActivity(), shareInfo.getResult().getShortUrl(),
                            selectedProduct.getProductName(), shareInfo.getResult().getPage(), selectedProduct.getLogo(),
                            PageExtra.getUid(), selectedProduct.getProductId());
                } else {
                    status = "2";
                    ShareHelper.getInstance().shareWebPage(getActivity(), SHARE_MEDIA.WEIXIN, shareInfo.getResult().getShortUrl(),
                            selectedProduct.getProductName(), shareInfo.getResult().getSecondTitle());
                }
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                channel = "1";
                status = "2";
            } else {
                // Any unmatched platform is recorded with an empty channel and status 1.
                channel = "";
                status = "1";
            }
            ((ProductPresenter) presenter).addShopSharing(PageExtra.getUid(), channel, status, "2", selectedProduct.getProductName());
        } else {
            PosterShareActivity.start(getContext(), selectedProduct.getProductId(), shareInfo.getResult().getShortUrl());
        }

    }

    /**
     * Stores both ints under the keys that initData reads back.
     */
    public static PCenterGoodsFragment newInstance(int productType, int productCategory) {
        PCenterGoodsFragment pCenterRoomFragment = new PCenterGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("productCategory", productCategory);
        bundle.putInt("productType", productType);
        pCenterRoomFragment.setArguments(bundle);
        return pCenterRoomFragment;
    }
}

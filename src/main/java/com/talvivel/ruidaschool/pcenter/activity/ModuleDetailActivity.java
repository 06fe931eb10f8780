/*
 * Shows one product module (template) of up to five products, loaded by the template id passed in
 * by start() and lets the user reorder, delete, add and share those products. handleIntent reads
 * the extras, initViews builds the list with drag-to-reorder, and initData asks ModulePresenter to
 * load the module. The presenter answers through showModuleDetail, which refills the shared
 * productList and updates the header and the add button. Reorder, delete, add and share requests
 * all go back through the presenter, and onModuleChanged and onModuleUpdated reload the whole
 * module. Products chosen elsewhere arrive through the event bus in onGetProductData.
 */
package com.talvivel.ruidaschool.pcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.dlconfig.dlutil.JsonHelper;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.pcenter.view.ModuleDetailView;
import com.talvivel.ruidaschool.pcenter.view.ShareCallback;
import com.talvivel.ruidaschool.pcenter.adapter.ModuleDetailProductAdapter;
import com.talvivel.ruidaschool.pcenter.presenter.ModulePresenter;
import com.talvivel.ruidaschool.pcenter.model.entity.ModuleDetailData;
import com.talvivel.ruidaschool.pcenter.model.entity.ModuleProductSort;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductListData;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 描    述:模块详情页
 */
public class ModuleDetailActivity extends BaseMvpActivity implements View.OnClickListener, ModuleDetailView,
        ShareCallback {
    private ImageView workerPortraitIv;
    private TextView workerNameTv;
    private LinearLayout addProductLl;
    private TextView addProductTv;
    private RelativeLayout rootView;
    private ModuleDetailProductAdapter productAdapter;
    private String title;
    private String saleMemId;
    private String templateId;
    private String teamId;
    /**
     * The one product list of this screen: the same instance is handed to the adapter in initViews
     * and showModuleDetail. Drag, reload and index lookups all edit or read it in place, so
     * adapter positions and list indexes refer to the same items.
     */
    private List<ModuleDetailData.Result.ProductList> productList = new ArrayList<>();
    /**
     * Share link of the loaded module; it stays null until showModuleDetail has run and is passed
     * as is to the share dialog.
     */
    private String shortUrl;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter delegates here, and every later use casts presenter to ModulePresenter, so
     * an override must return that type or a subclass.
     */
    protected ModulePresenter newPresenter() {
        return new ModulePresenter();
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
    public void onModuleChanged() {
        // Reloads the module from the presenter so the list and counter reflect the server state
        // after a change.
        initData();
    }

    @Override
    public void showError(String message) {
    }

    /**
     * Keys must match those written by start(), including the capitalised "templateID"; a null
     * intent leaves every field null, which later stops initData from loading.
     */
    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            templateId = intent.getStringExtra("templateID");
            title = intent.getStringExtra("title");
            teamId = intent.getStringExtra("teamId");
            saleMemId = intent.getStringExtra("saleMemId");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_module_detail_page;
    }

    /**
     * Packs the four values under the keys handleIntent reads back; any of them may be null.
     */
    public static void start(Context context, String templateId, String title, String saleMemId, String teamId) {
        Intent starter = new Intent(context, ModuleDetailActivity.class);
        starter.putExtra("templateID", templateId);
        starter.putExtra("title", title);
        starter.putExtra("saleMemId", saleMemId);
        starter.putExtra("teamId", teamId);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        // The title bar only takes the passed title when it is non-empty; otherwise the layout's
        // own title stays.
        if (!TextUtils.isEmpty(title)) {
            commonTitleView.setTitle(title);
        }
        commonTitleView.getLeftImageView().setOnClickListener(this);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        workerPortraitIv = (ImageView) findViewById(R.id.pcenter_module_detail_worker_portrait_iv);
        workerNameTv = (TextView) findViewById(R.id.pcenter_module_detail_worker_name_tv);
        addProductTv = (TextView) findViewById(R.id.pcenter_module_detail_bottom_add_product_tv);
        addProductLl = findViewById(R.id.pcenter_module_detail_bottom_add_product_ll);
        addProductLl.setOnClickListener(this);
        findViewById(R.id.pcenter_module_detail_bottom_share_product_tv).setOnClickListener(this);
        RecyclerView productListRv = (RecyclerView) findViewById(R.id.pcenter_module_detail_product_list_rv);
        productListRv.setAdapter(productAdapter = new ModuleDetailProductAdapter());
        productAdapter.setData(productList);
        productListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Drag-only reordering: the swipe flags are 0, so onSwiped is never reached by a swipe.
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags = 0;
                // GridLayoutManager extends LinearLayoutManager, so the grid check must come
                // first; this list uses a LinearLayoutManager and therefore only drags up and
                // down.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                            | ItemTouchHelper.RIGHT;
                } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                // Moves the item by swapping neighbours so the items in between shift by one.
                // Moving A from 0 to 2 in [A,B,C] gives [B,A,C] then [B,C,A]; one direct swap
                // would give [C,B,A] instead.
                if (fromPos < toPos) {
                    for (int i = fromPos; i < toPos; i++) {
                        Collections.swap(productList, i, i + 1);
                    }
                } else {
                    for (int i = fromPos; i > toPos; i--) {
                        Collections.swap(productList, i, i - 1);
                    }
                }
                // The adapter is told about the move after the list changed. Because
                // ItemTouchHelper calls onMove for each position crossed, the new order is sent to
                // the server at every step of a drag.
                productAdapter.notifyItemMoved(fromPos, toPos);
                saveProductSort();
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }
        });
        helper.attachToRecyclerView(productListRv);
        productAdapter.setOnProductClickListener(new ModuleDetailProductAdapter.OnProductClickListener() {
            @Override
            public void onDeleteClick(final int position) {
                // Ignores a position that no longer exists in the list, for example after a reload
                // shrank it.
                if (position >= productList.size()) {
                    return;
                }
                TipsPopHelper.getInstance().showTwoButtonTips(rootView, getContext(), "提示",
                        "确认要删除该商品吗？", "取消", "确定", new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                // The product is looked up by the captured position when the user
                                // confirms, so it is whatever item sits at that index at that
                                // moment.
                                ModuleDetailData.Result.ProductList product = productList.get(position);
                                ((ModulePresenter) presenter).deleteTemplateProduct(templateId, product.getProductId());
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }

            @Override
            public void onItemClick(int position) {
                if (position >= productList.size()) {
                    return;
                }
                ModuleDetailData.Result.ProductList product = productList.get(position);
                ProductDetailNavigator.openProductDetail(getContext(), product.getProductId(), "promotion_center");
            }
        });
    }

    @Override
    protected void initData() {
        // Without a template id no request is made and the list stays empty.
        if (!TextUtils.isEmpty(templateId)) {
            ((ModulePresenter) presenter).loadModuleDetail(templateId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.pcenter_module_detail_bottom_add_product_ll:
                PopularizeProductsActivity.launch(getContext(), 1, saleMemId, teamId);
                break;
            case R.id.pcenter_module_detail_bottom_share_product_tv:
                // Sharing needs at least one product; with an empty list only a toast is shown.
                if (productList.size() > 0) {
                    shareProducts();
                } else {
                    ToastUtil.showToast(getContext(), "您还未添加商品不能分享，快去添加吧！");
                }
                break;
            default:
                break;
        }
        // Every click, including unmatched ids, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Renumbers each product's sort to its current index (0, 1, 2, ...) and sends the whole order
     * as one JSON string. If serialising or the presenter call throws, the exception is only
     * printed, and the local sort values stay renumbered.
     */
    private void saveProductSort() {
        List<ModuleProductSort> sortList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            ModuleDetailData.Result.ProductList product = productList.get(i);
            product.setSort(i);
            sortList.add(new ModuleProductSort(product.getProductId(), product.getSort(), templateId));
        }
        try {
            String productSort = JsonHelper.getInstance().toJson(sortList);
            ((ModulePresenter) presenter).updateProductSort(productSort);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void shareProducts() {
        // With write-storage permission already granted the share dialog opens at once. Otherwise
        // a request popup is shown, and the dialog opens on grant or already-granted, while a
        // denial only shows a toast.
        if (PermissionHelper.getInstance().bindActivity(ModuleDetailActivity.this)
                .isPermissionGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ShareHelper.getInstance().showModuleShareDialog(ModuleDetailActivity.this, shortUrl,
                    "这里是为您精心挑选的商品，快来看看吧", " ", ModuleDetailActivity.this);
        } else {
            PermissionHelper.getInstance()
                    .setup(getString(R.string.talvivel_edu_want_get_the_store),
                            getString(R.string.talvivel_edu_want_to_share_tips), new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    ShareHelper.getInstance().showModuleShareDialog(ModuleDetailActivity.this, shortUrl,
                                            "这里是为您精心挑选的商品，快来看看吧", " ",
                                            ModuleDetailActivity.this);
                                }

                                @Override
                                public void onDenied() {
                                    ToastUtil.showToast(ModuleDetailActivity.this,
                                            getString(R.string.talvivel_edu_want_to_share_error_tips));
                                }

                                @Override
                                public void onAlreadyGranted() {
                                    ShareHelper.getInstance().showModuleShareDialog(ModuleDetailActivity.this, shortUrl,
                                            "这里是为您精心挑选的商品，快来看看吧", " ",
                                            ModuleDetailActivity.this);
                                }
                            }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .showRequestPopup(rootView);
        }

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    @Override
    public void onShare(SHARE_MEDIA share_media) {
        // A null platform sends nothing. Sina, QQ, WeChat and WeChat Moments each get their own
        // channel id with shareFrom "2"; any other platform sends an empty channel id with
        // shareFrom "1". Then the share is recorded for the logged-in uid and the module title.
        if (share_media != null) {
            String shareChannelId;
            String shareFrom = "2";
            if (share_media == SHARE_MEDIA.SINA) {
                shareChannelId = "3";
            } else if (share_media == SHARE_MEDIA.QQ) {
                shareChannelId = "2";
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                shareChannelId = "0";
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareChannelId = "1";
            } else {
                shareFrom = "1";
                shareChannelId = "";
            }
            ((ModulePresenter) presenter).addShopSharing(PageExtra.getUid(), shareChannelId, shareFrom, "2",
                    title);
        }
    }

    /**
     * Receives products posted with this tag. A product whose id already appears in productList
     * only triggers a toast; otherwise an add request is sent for this template and sale member.
     */
    @Subscriber(tag = "p_center_module_detail_get_data")
    public void onGetProductData(ProductListData.Result.ProductList product) {
        // Skip products that are already part of this module
        boolean isSelected = false;
        if (productList != null) {
            for (int i = 0; i < productList.size(); i++) {
                ModuleDetailData.Result.ProductList list = productList.get(i);
                if ((product.getProductId()).equals(list.getProductId())) {
                    isSelected = true;
                }
            }
        }
        if (isSelected) {
            ToastUtil.showToast(getContext(), "您已添加该商品");
            return;
        }
        ((ModulePresenter) presenter).addTemplateProduct(templateId, product.getProductId(),
                String.valueOf(product.getProductType()), "0", saleMemId);
    }

    @Override
    public void showModuleDetail(ModuleDetailData data) {
        // A null result leaves the list, link and header as they were, but the counter and add
        // button below are still refreshed.
        ModuleDetailData.Result result = data.getResult();
        if (result != null) {
            shortUrl = result.getShortUrl();
            List<ModuleDetailData.Result.ProductList> list = result.getList();
            // Clearing first means a null or empty list from the server empties the screen rather
            // than keeping old items.
            productList.clear();
            if (list != null && list.size() > 0) {
                productList.addAll(list);
            }
            productAdapter.setData(productList);
            ModuleDetailData.Result.SaleMember saleMember = result.getSaleMember();
            if (saleMember != null) {
                // The portrait is only loaded when an icon URL exists; the name prefers the
                // promotion name and falls back to the plain name.
                if (saleMember.getIconUrl() != null) {
                    GlideUtil.loadCircleImage(getContext(), workerPortraitIv,
                            saleMember.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
                }
                if (!TextUtils.isEmpty(saleMember.getPromotionName())) {
                    workerNameTv.setText(saleMember.getPromotionName());
                } else {
                    workerNameTv.setText(saleMember.getName());
                }
            }
        }
        // At most five products can be added to a module
        int size = productList.size() > 5 ? 5 : productList.size();
        addProductTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("添加商品(").appendInt(size).appendStr("/5)")
                .build());
        if (productList.size() < 5) {
            addProductLl.setAlpha(1);
            addProductLl.setEnabled(true);
        } else {
            addProductLl.setAlpha(0.2f);
            addProductLl.setEnabled(false);
        }
    }

    @Override
    public void onModuleUpdated() {
        // Reloads the module after an update, the same as onModuleChanged.
        initData();
    }
}

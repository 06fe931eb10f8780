/*
 * Shopping cart screen that works as the view side of an MVP pair with CartPresenter. Each
 * onResume asks the presenter to load the cart, and the result arrives through showCartList, which
 * keeps it in cartResult, fills the goods adapter and lets the presenter set the select-all icon
 * and the price texts. Select all, delete, and the quantity and check changes that arrive over
 * EventBus are passed on to the presenter with either the stored cart result or product ids, so
 * cartResult is the state these actions share. The bottom bar switches between a settlement bar
 * and a delete bar, and a coupon detail panel opened from the bottom bar is closed by most other
 * bottom actions or by Back.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.shopping.view.CartListView;
import com.talvivel.ruidaschool.shopping.adapter.ShoppingCartTypeRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.GetCartListBean;
import com.talvivel.ruidaschool.shopping.model.entity.NotifyCartData;
import com.talvivel.ruidaschool.shopping.presenter.CartPresenter;
import com.talvivel.ruidaschool.shopping.widget.ShoppingCartBottomCouponDetailView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.simple.eventbus.Subscriber;

/**
 * description：购物车页面
 */
public class ShoppingCartActivity extends BaseMvpActivity implements View.OnClickListener, CartListView {

    /**
     * Its selected state is set by the presenter in showCartList and read on click to decide
     * whether to check or uncheck every item.
     */
    private ImageView selectAllIv;
    private TextView totalPriceTv;
    private TextView discountPriceTv;
    private ImageView discountDetailIv;
    private TextView settlementTv;
    /**
     * Several bottom-bar actions and the Back key hide this panel first so it does not stay over
     * the page.
     */
    private ShoppingCartBottomCouponDetailView couponDetailView;
    private ShoppingCartTypeRecyclerAdapter cartTypeAdapter;
    private RelativeLayout settlementLayout;
    private RelativeLayout deleteLayout;
    /**
     * Because it is static, the value from the last launching intent is shared by every instance
     * of this screen and stays until another non-null intent overwrites it.
     */
    private static boolean isPortraitScreen;
    /**
     * Null until the first showCartList call, and handed to the presenter by select all and
     * delete.
     */
    private GetCartListBean.ResultBean cartResult;

    @Override
    protected Presenter createPresenter() {
        return createCartPresenter();
    }

    protected CartPresenter createCartPresenter() {
        return new CartPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Defaults to false when the extra is absent, so start() leaves orientation alone, while
        // startWithScreen(context, true) forces portrait in onResume.
        isPortraitScreen = intent.getBooleanExtra("screen", false);
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("购物车");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        commonTitleView.getRightIv().setVisibility(View.VISIBLE);
        commonTitleView.getRightIv().setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shopping_cart_right_iv_selector));
        selectAllIv = findViewById(R.id.shopping_cart_bottom_select_all_iv);
        totalPriceTv = findViewById(R.id.shopping_cart_bottom_total_price_tv);
        discountPriceTv = findViewById(R.id.shopping_cart_bottom_discount_detail_price_tv);
        discountDetailIv = findViewById(R.id.shopping_cart_bottom_discount_detail_iv);
        couponDetailView = findViewById(R.id.shopping_cart_bottom_coupon_detail_view);
        RecyclerView recyclerView = findViewById(R.id.shopping_cart_goods_type_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        recyclerView.setAdapter(cartTypeAdapter = new ShoppingCartTypeRecyclerAdapter());
        settlementLayout = findViewById(R.id.shopping_cart_bottom_settlement_layout);
        deleteLayout = findViewById(R.id.shopping_cart_bottom_delete_layout);
        settlementTv = findViewById(R.id.shopping_cart_bottom_settlement_tv);
        ImageView deleteIv = findViewById(R.id.shopping_cart_bottom_delete_iv);

        commonTitleView.getRightIv().setOnClickListener(this);
        discountDetailIv.setOnClickListener(this);
        settlementTv.setOnClickListener(this);
        deleteIv.setOnClickListener(this);
        selectAllIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // The cart is reloaded on every resume, so it refreshes after coming back from order
        // confirmation or any other screen.
        super.onResume();
        if (isPortraitScreen) {//强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ((CartPresenter) presenter).loadCartList();
    }

    /**
     * 显示加载框
     */
    @Override
    public void showLoading() {
        loadingView.showView();
    }

    /**
     * 隐藏加载框
     */
    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    /**
     * 显示提示语
     *
     * @param msg 字符串信息
     */
    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * 启动购物车页面
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ShoppingCartActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动购物车页面
     *
     * @param context      上下文
     * @param isScreenType 是否是横竖屏
     */
    public static void startWithScreen(Context context, boolean isScreenType) {
        Intent intent = new Intent();
        intent.setClass(context, ShoppingCartActivity.class);
        intent.putExtra("screen", isScreenType);
        context.startActivity(intent);
    }

    /**
     * 布局Id
     *
     * @return int
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_cart_layout;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            // While the coupon panel is open, this click only closes it, and the mode switch waits
            // for the next click.
            case R.id.ivPoint:
                if (couponDetailView.getVisibility() == View.VISIBLE) {
                    couponDetailView.setVisibility(View.GONE);
                } else {
                    // Edit mode is kept in the right icon's selected state: selected shows the
                    // delete bar, unselected shows the settlement bar.
                    if (commonTitleView.getRightIv().isSelected()) {
                        commonTitleView.getRightIv().setSelected(false);
                        settlementLayout.setVisibility(View.VISIBLE);
                        deleteLayout.setVisibility(View.GONE);
                    } else {
                        commonTitleView.getRightIv().setSelected(true);
                        settlementLayout.setVisibility(View.GONE);
                        deleteLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.shopping_cart_bottom_discount_detail_iv:
                if (couponDetailView.getVisibility() == View.VISIBLE) {
                    couponDetailView.setVisibility(View.GONE);
                } else {
                    couponDetailView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.shopping_cart_bottom_select_all_iv:
                if (couponDetailView.getVisibility() == View.VISIBLE) {
                    couponDetailView.setVisibility(View.GONE);
                }
                // A selected icon means everything is checked, so 0 asks the presenter to uncheck
                // all and 1 asks it to check all.
                if (selectAllIv.isSelected()) {
                    ((CartPresenter) presenter).updateCheckedProducts(cartResult, 0);
                } else {
                    ((CartPresenter) presenter).updateCheckedProducts(cartResult, 1);
                }
                break;
            case R.id.shopping_cart_bottom_settlement_tv://结算
                if (couponDetailView.getVisibility() == View.VISIBLE) {
                    couponDetailView.setVisibility(View.GONE);
                }
                // This leaves the cart for order confirmation, and onResume reloads the cart when
                // the user comes back.
                ConfirmOrderActivity.start(this, "", 2);
                break;
            // Deletes the product ids that the presenter finds checked in the stored cartResult.
            case R.id.shopping_cart_bottom_delete_iv:
                ((CartPresenter) presenter).deleteCart(((CartPresenter) presenter).getCheckedProductIds(cartResult));
                break;
            default:
                break;
        }
        // No branch returns early, so every click reaches this tracking call exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 展示购物车数据
     *
     * @param resultBean 购物车详情
     */
    @Override
    public void showCartList(GetCartListBean.ResultBean resultBean) {
        this.cartResult = resultBean;
        // The adapter gets the new list before the presenter updates the select-all icon and the
        // amounts from the same result.
        cartTypeAdapter.setCartTypes(resultBean.getCartList());
        ((CartPresenter) presenter).updateSelectAllState(resultBean, selectAllIv);
        ((CartPresenter) presenter).showAmount(resultBean, totalPriceTv, discountPriceTv, settlementTv, discountDetailIv);
        couponDetailView.setCouponDetailInfo(resultBean);
        // A null or empty list shows the empty-cart error view and hides the edit icon, since
        // there is nothing left to select or delete.
        if (resultBean.getCartList() == null || resultBean.getCartList().size() == 0) {
            showErrorView("还没有添加商品", "", false, null);
            commonTitleView.getRightIv().setVisibility(View.GONE);
        } else {
            errorView.hideView();
            commonTitleView.getRightIv().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载错误回调
     *
     * @param tip 提示语
     */
    @Override
    public void showError(String tip) {
        showErrorView(tip, "", false, null);
    }


    /**
     * Delivered through EventBus under this tag. Type 0 sends getNum() as a string, type 1 sends
     * getIsChecked() as a string, type 2 passes the ids straight to deleteCart, and any other type
     * is ignored.
     */
    @Subscriber(tag = "shopping_cart_refresh_data")
    public void onRefreshCartData(NotifyCartData data) {
        // An event with no payload is dropped before the type is read.
        if (data == null) {
            return;
        }
        int eventType = data.getEventType();
        switch (eventType) {
            case 0:
                ((CartPresenter) presenter).updateCartNum(data.getProductIDs(), String.valueOf(data.getNum()));
                break;
            case 1:
                ((CartPresenter) presenter).updateChecked(data.getProductIDs(), String.valueOf(data.getIsChecked()));
                break;
            case 2:
                ((CartPresenter) presenter).deleteCart(data.getProductIDs());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Guards against a key press arriving before the panel field has been bound.
            if (couponDetailView != null) {
                // The first Back closes an open coupon panel and consumes the event, and only a
                // later Back reaches the default handling that leaves the page.
                if (couponDetailView.getVisibility() == View.VISIBLE) {
                    couponDetailView.setVisibility(View.GONE);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}

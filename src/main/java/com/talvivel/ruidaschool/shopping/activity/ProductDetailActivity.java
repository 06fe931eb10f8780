/*
 * Shows a product's detail page and drives purchase, sharing, trial video and group-buy actions
 * from it. The launching intent supplies the product id, the source page and a screen flag. Every
 * onResume asks the presenter for the detail, and the presenter answers through showProductDetail,
 * which fills the page sections, the tabs and the bottom bar. Tabs and scroll position follow each
 * other in both directions, and the suppressTabSelect flag stops a selection made by scrolling
 * from scrolling the page again. EventBus handlers for child widgets act only when this instance
 * is on top of ActivityStack, while the timer-end handler does not check this.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.dlconfig.dlutil.ActivityStack;
import com.google.android.material.tabs.TabLayout;
import com.just.agentweb.AgentWebView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.customerservice.CustomerServiceManager;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.smallcontroller.RDSmallScreenPlayerContainer;
import com.talvivel.ruidaschool.shopping.presenter.ProductDetailPresenter;
import com.talvivel.ruidaschool.shopping.view.ProductDetailView;
import com.talvivel.ruidaschool.shopping.adapter.ProductDetailTeacherListAdapter;
import com.talvivel.ruidaschool.shopping.dialog.FavourableBottomDialog;
import com.talvivel.ruidaschool.shopping.dialog.ReserveSuccessDialog;
import com.talvivel.ruidaschool.shopping.dialog.TogetherGroupDialog;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;
import com.talvivel.ruidaschool.shopping.model.entity.TogetherEvent;
import com.talvivel.ruidaschool.shopping.widget.MallFavourableTypeView;
import com.talvivel.ruidaschool.shopping.widget.ProductDetailBottomView;
import com.talvivel.ruidaschool.shopping.widget.ProductDetailEventView;
import com.talvivel.ruidaschool.shopping.widget.ProductDetailInfoView;
import com.talvivel.ruidaschool.shopping.widget.TogetherGroupLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseMvpActivity implements View.OnClickListener, ProductDetailView {
    private RelativeLayout rootView;
    private RelativeLayout topTitleLayout;
    private ImageView backIcon;
    private ImageView shareIcon;
    private TabLayout tabLayout;
    /**
     * Refreshed from the TabLayout on each scroll event, so it only holds the last value read
     * there.
     */
    private int selectedTabPosition = 0;

    private NestedScrollView scrollView;
    private ImageView coverImage;
    private TextView auditionText;
    private FrameLayout auditionLayout;
    private ProductDetailInfoView infoView;
    private ProductDetailBottomView bottomView;
    private LinearLayout labelLayout;
    private LinearLayout teacherLayout;
    private ImageView favourableIcon;
    private RelativeLayout favourableLayout;
    private MallFavourableTypeView favourableTypeView;
    private AgentWebView webView;

    private RDSmallScreenPlayerContainer smallPlayer;
    private FavourableBottomDialog favourableDialog;
    private ProductDetailTeacherListAdapter teacherAdapter;
    private TogetherGroupLayout togetherGroupLayout;
    private TogetherGroupDialog togetherGroupDialog;
    private ProductDetailEventView eventView;
    /**
     * These three values are read from the intent in handleIntent and stay null or false when the
     * intent is null.
     */
    private String productId;
    private String fromPage;
    private boolean changeScreen;
    //商品详情完整数据
    private ProductDetailBean.ResultBean productDetail;
    //商品详情数据
    private ProductDetailBean.ResultBean.ProductInfoBean productInfo;
    //用于切换tab的字段
    private boolean suppressTabSelect = false;
    /**
     * Holds 0 until handleIntent sets it, and onPause sets it back to 0 after reporting, so the
     * viewing time is sent at most once per handleIntent call.
     */
    private long viewStartTime = 0L;

    @Override
    protected Presenter createPresenter() {
        // Creation goes through newPresenter so a subclass can supply its own presenter; every
        // cast to ProductDetailPresenter in this class depends on what it returns.
        return newPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent, productId stays null and viewStartTime stays 0, so onPause never
        // reports viewing time.
        if (intent == null) {
            return;
        }
        productId = intent.getStringExtra("productID");
        fromPage = intent.getStringExtra("from");
        changeScreen = intent.getBooleanExtra("screen", false);
        viewStartTime = System.currentTimeMillis();
    }

    @Override
    protected void initViews() {
        // The loading view is hidden at once, and showLoading and hideLoading do nothing, so no
        // loading indicator appears while the detail loads.
        loadingView.hideView();
        rootView = findViewById(R.id.product_detail_rootView);
        topTitleLayout = findViewById(R.id.product_detail_top_title_layout);
        backIcon = findViewById(R.id.product_detail_back_iv);
        shareIcon = findViewById(R.id.product_detail_share_iv);
        tabLayout = findViewById(R.id.product_detail_tab_layout);
        scrollView = findViewById(R.id.product_detail_scrollview);
        coverImage = findViewById(R.id.product_detail_product_cover_iv);
        auditionText = findViewById(R.id.product_detail_course_audition_tv);
        auditionLayout = findViewById(R.id.product_detail_free_audition_layout);
        infoView = findViewById(R.id.product_detail_info_view);
        bottomView = findViewById(R.id.product_detail_bottom_view);
        labelLayout = findViewById(R.id.product_detail_label_layout);
        teacherLayout = findViewById(R.id.product_detail_teacher_layout);
        favourableIcon = findViewById(R.id.product_detail_favourable_iv);
        favourableLayout = findViewById(R.id.product_detail_favourable_layout);
        favourableTypeView = findViewById(R.id.product_detail_favourable_type_view);
        // The tag view's total width comes from the presenter given a 52dp value, so the presenter
        // must already exist when initViews runs.
        favourableTypeView.setSumWidth(((ProductDetailPresenter) presenter).calculateSumWidth(CommonUtil.dp2px(this, 52.0F)));
        favourableTypeView.setStartAndEndPaddingWidth(6);
        webView = findViewById(R.id.product_detail_webView);
        RecyclerView recyclerView = findViewById(R.id.product_detail_teacher_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        teacherAdapter = new ProductDetailTeacherListAdapter();
        recyclerView.setAdapter(teacherAdapter);
        togetherGroupLayout = findViewById(R.id.product_detail_together_group_layout);
        eventView = findViewById(R.id.product_detail_event_view);
        // Listeners are attached before any data arrives; the tab bar stays empty until
        // showProductDetail builds its tabs.
        initListeners();
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        auditionText.setOnClickListener(this);
        favourableIcon.setOnClickListener(this);
        // Opened with the source "promotion_center", the page hides its share button.
        if (TextUtils.equals("promotion_center", fromPage)) {
            shareIcon.setVisibility(View.GONE);
        }
        bottomView.setChangeScreen(changeScreen);
    }

    @Override
    protected void initData() {
        // Customer service setup is the only work done here; product data is loaded in onResume
        // instead.
        CustomerServiceManager.getInstance().init(this);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail_layout;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    protected ProductDetailPresenter newPresenter() {
        return new ProductDetailPresenter();
    }

    /**
     * 设置监听
     */
    public void initListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a selection not made by the scroll listener scrolls the page: tab 0 goes to
                // the top, tab 1 to the label section and tab 2 to the teacher section, and any
                // other position does nothing.
                if (!suppressTabSelect) {
                    switch (tab.getPosition()) {
                        case 0:
                            scrollView.scrollTo(0, 0);
                            break;
                        case 1:
                            scrollView.scrollTo(0, labelLayout.getTop());
                            break;
                        case 2:
                            scrollView.scrollTo(0, teacherLayout.getTop());
                            break;
                    }
                }
                // The flag is cleared after each selection, so a later tap on a tab scrolls as
                // normal.
                suppressTabSelect = false;
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //滑动监听
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Title bar opacity grows with scroll distance and is capped at 1. For example,
                // with a 150px title bar, scrollY 75 gives 0.5 and scrollY 300 gives 2, which is
                // clamped to 1.
                float alpha = (float) scrollY / (float) topTitleLayout.getHeight();
                if (alpha > 1) {
                    alpha = 1;
                }
                // The first pair of icons is set on every scroll event and replaced by the second
                // pair only when alpha is exactly 0, that is at the very top.
                backIcon.setImageDrawable(ContextCompat.getDrawable(ProductDetailActivity.this, R.mipmap.nav_icon_back_blk));
                shareIcon.setImageDrawable(ContextCompat.getDrawable(ProductDetailActivity.this, R.mipmap.nav_icon_share_black));
                topTitleLayout.setAlpha(alpha);
                if (alpha == 0) {
                    backIcon.setImageDrawable(ContextCompat.getDrawable(ProductDetailActivity.this, R.mipmap.nav_icon_back_xuexibaogao));
                    shareIcon.setImageDrawable(ContextCompat.getDrawable(ProductDetailActivity.this, R.mipmap.nav_icon_share_gray_back_white));
                }

                // The flag is set before any tab.select() call here, so onTabSelected does not
                // scroll the page back to the section start while the user is scrolling.
                suppressTabSelect = true;
                selectedTabPosition = tabLayout.getSelectedTabPosition();
                // Sections are found by comparing scrollY with the section tops. For example, with
                // the label top at 800 and the teacher top at 1500, scrollY 1000 selects tab 1 and
                // scrollY 1500 selects tab 2.
                if (scrollY < labelLayout.getTop()) {
                    if (selectedTabPosition != 0) {
                        // getTabAt returns null when fewer tabs exist, such as before the first
                        // load builds them, so the null checks skip the selection.
                        TabLayout.Tab tab0 = tabLayout.getTabAt(0);
                        if (tab0 != null) {
                            tab0.select();
                        }
                    }
                } else if (scrollY >= labelLayout.getTop() && scrollY < teacherLayout.getTop()) {
                    if (selectedTabPosition != 1) {
                        TabLayout.Tab tab1 = tabLayout.getTabAt(1);
                        if (tab1 != null) {
                            tab1.select();
                        }
                    }
                } else if (scrollY >= teacherLayout.getTop()) {
                    if (selectedTabPosition != 2) {
                        TabLayout.Tab tab2 = tabLayout.getTabAt(2);
                        if (tab2 != null) {
                            tab2.select();
                        }
                    }
                }
                // Cleared here as well, in case no select() call ran and onTabSelected never
                // cleared it.
                suppressTabSelect = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.product_detail_back_iv) {
            finish();
        } else if (viewId == R.id.product_detail_course_audition_tv) {
            // Without loaded detail, an audition video and product info, the click is only tracked
            // and nothing plays.
            if (productDetail == null || productDetail.getAuditionVideo() == null || productInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ProductDetailBean.ResultBean.AuditionVideoBean videoBean = productDetail.getAuditionVideo();
            // The player container is added on the first click and reused after. The presenter
            // answers through playVideo, which needs smallPlayer to already be set.
            if (smallPlayer == null) {
                smallPlayer = new RDSmallScreenPlayerContainer(this);
                auditionLayout.addView(smallPlayer);
            }
            ((ProductDetailPresenter) presenter).playVideo(videoBean.getCwareID(),
                    videoBean.getVideoID(),
                    String.valueOf(1),
                    "flash_g",
                    productInfo.getProductName());
        } else if (viewId == R.id.product_detail_favourable_iv) {
            // The dialog is shared with showProductDetail, which fills it with activity data; the
            // dialog shows whatever data it last received.
            if (favourableDialog == null) {
                favourableDialog = new FavourableBottomDialog();
            }
            favourableDialog.show(getSupportFragmentManager(), "");
        } else if (viewId == R.id.product_detail_share_iv) {
            // Sharing needs product info; without it the click is only tracked.
            if (productInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Builds the mini program path from the product id. For example, the id 123 gives
            // "pages/course/home/home?productID=123".
            String path = StringBuilderUtil.getBuilder()
                    .appendStr("pages/course/home/home?productID=")
                    .appendStr(productInfo.getProductID())
                    .build();
            // Every share callback is empty, so the result of the share is ignored. The share
            // event is tracked right after the share starts, whatever its outcome.
            ShareHelper.getInstance().shareMiniProgram(this,
                    "http://www.shop.example",
                    productInfo.getProductName(),
                    path,
                    productInfo.getProductImg(), new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    });
            ((ProductDetailPresenter) presenter).trackShare(productInfo, "RDFK_SHARE");
        }
        // Reached by every branch that does not return early, including ids that match no branch,
        // so each click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showProductDetail(ProductDetailBean.ResultBean resultBean) {
        // Stored before the null check, so a null result clears productDetail and returns.
        // productInfo keeps its earlier value.
        productDetail = resultBean;
        if (resultBean == null) {
            return;
        }
        eventView.setEventData(resultBean);
        //商品信息
        productInfo = resultBean.getProductInfo();
        //一起拼团
        togetherGroupLayout.bindGroupActivity(this, productDetail);
        //老师列表
        List<ProductDetailBean.ResultBean.TeacherListBean> teacherList = resultBean.getTeacherList();
        //试听视频
        ProductDetailBean.ResultBean.AuditionVideoBean videoBean = resultBean.getAuditionVideo();
        ArrayList<String> titles = ((ProductDetailPresenter) presenter).buildTabTitles(productInfo, teacherList);
        // The presenter rebuilds the tabs from its titles on every load, and existing tabs are
        // removed first so repeated loads do not duplicate them.
        tabLayout.removeAllTabs();
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(((ProductDetailPresenter) presenter).createTabView(i, titles)));
        }
        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_00ffffff)));
        //封面数据
        infoView.setProductDetailInfo(resultBean);
        //详情图
        AgentWebManager.loadHtmlContent(webView, CommonUtil.adaptHtmlImages(productInfo.getContent()), R.color.color_ffffff);
        //封面
        GlideUtil.loadImage(this, coverImage, productInfo.getProductImg(), R.drawable.common_radius_2dp_40000000_shape);
        //试听视频
        if (videoBean != null && !TextUtils.isEmpty(videoBean.getCwareID())) {
            auditionText.setVisibility(View.VISIBLE);
        }
        //老师
        teacherAdapter.setTeachers(teacherList);
        // The teacher section is hidden for a null or empty list, and no path here makes it
        // visible again.
        if (teacherList == null || teacherList.size() == 0) {
            teacherLayout.setVisibility(View.GONE);
        }
        //优惠活动
        ProductDetailBean.ResultBean.ActivityBean activityBean = resultBean.getActivity();
        // The hint string is split on commas, and each part becomes a tag spaced 8dp apart. For
        // example, "A,B" gives two tags.
        if (TextUtils.isEmpty(activityBean.getHintStr())) {
            favourableLayout.setVisibility(View.GONE);
        } else {
            favourableLayout.setVisibility(View.VISIBLE);
            String[] hints = activityBean.getHintStr().split(",");
            ArrayList<String> typeStrings = ((ProductDetailPresenter) presenter).toArrayList(hints);
            favourableTypeView.addTags(CommonUtil.dp2px(this, 8.0F), typeStrings);
        }
        // The dialog is created here too if the offer icon was never tapped, so its data is ready
        // before the first tap.
        if (favourableDialog == null) {
            favourableDialog = new FavourableBottomDialog();
        }
        favourableDialog.setActivityData(activityBean, productInfo.getProductID());
        //底部内容
        bottomView.setProductInterface(this);
        bottomView.setProductInfo(productDetail);
    }

    @Override
    public void showError(String error) {
        // Errors replace the page with the base class error view and pass no retry action.
        showErrorView(error, "", false, null);
    }

    /**
     * 添加到购物车
     */
    @Override
    public void addToCart(String toast) {
        ((ProductDetailPresenter) presenter).addToCart(toast);
    }

    /**
     * This and addToCart only forward to the presenter, which answers through the view callbacks
     * below.
     */
    @Override
    public void checkNetwork(String tag) {
        ((ProductDetailPresenter) presenter).checkNetwork(tag);
    }

    @Override
    public void onAddCourseSuccess() {
        // After a successful add, the purchase flag is set locally to 1 and the bottom bar is
        // redrawn without a reload. The posted event lets subscribers of "add_course_success"
        // react.
        if (productDetail == null) {
            return;
        }
        productDetail.getProductInfo().setIsBuy(1);
        bottomView.setProductInfo(productDetail);
        EventBus.getDefault().post(1, "add_course_success");
    }

    /**
     * 添加到购物车成功
     *
     * @param message 提示
     */
    @Override
    public void onAddToCartSuccess(String message) {
        // The cart count goes up by one locally instead of being reloaded, and the purchase is
        // tracked with the value "-1".
        showMessage(message);
        productInfo.setCartNum(productInfo.getCartNum() + 1);
        bottomView.setCartNumCount(productInfo.getCartNum());
        ((ProductDetailPresenter) presenter).trackPurchase(productDetail, "RDFK_ADD_TO_CART", "-1");
    }

    @Override
    public void playVideo(PlayerEntity playerEntity) {
        // The container exists only after the first audition click, so a result arriving before
        // that is dropped.
        if (smallPlayer == null) {
            return;
        }
        smallPlayer.play(playerEntity);
    }

    @Override
    public void onReserveError(String message) {
        showMessage(message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The trial video pauses whenever the activity leaves the foreground.
        if (smallPlayer != null) {
            smallPlayer.pause();
        }
        if (productDetail != null && viewStartTime != 0) {
            // Whole seconds between handleIntent and this pause, rounded down. For example, 65,400
            // ms gives 65. Reporting happens only once detail has loaded.
            int seconds = (int) ((System.currentTimeMillis() - viewStartTime) / 1000);
            viewStartTime = 0;
            ((ProductDetailPresenter) presenter).trackPurchase(productDetail, "RDFK_VIEW_PRODUCT_DETAIL", String.valueOf(seconds));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait orientation is forced on every resume when the screen flag was set.
        if (changeScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ((ProductDetailPresenter) presenter).loadProductDetail(productId);
        if (smallPlayer != null) {
            smallPlayer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released and the event view's countdown stopped when the activity is
        // destroyed.
        if (smallPlayer != null) {
            smallPlayer.release();
        }
        if (eventView != null) {
            eventView.stopCountDown();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, and the activity closes only when the player does
        // not consume it.
        if (smallPlayer != null && smallPlayer.onVideoBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 时间结束
     */
    @Subscriber(tag = "product_activity_surplus_time_finish")
    public void surplusTimeFinish(int actIsStart) {
        ((ProductDetailPresenter) presenter).loadProductDetail(productId);
        if (togetherGroupDialog != null) {
            togetherGroupDialog.dismiss();
        }
    }

    /**
     * 子控件弹窗（在Activity层级）
     */
    @Subscriber(tag = "child_show_dialog_in_activity")
    public void childShowDialog(int action) {
        // The post comes from the widgets of the detail on top; a detail further back ignores it.
        if (ActivityStack.getInstance().peekTop().get() != this) {
            return;
        }
        // action selects what happens: 2 opens the group dialog, 1 reloads and shows the
        // reservation success dialog, and 0 sends a reservation request.
        if (action == 2) {
            //拼团
            togetherGroupDialog = new TogetherGroupDialog();
            togetherGroupDialog.setCancelable(false);
            togetherGroupDialog.setGroupActivity(productDetail.getGroupActivity());
            togetherGroupDialog.show(getSupportFragmentManager(), "");
        } else if (action == 1) {
            //预约
            ((ProductDetailPresenter) presenter).loadProductDetail(productId);
            ReserveSuccessDialog dialog = new ReserveSuccessDialog();
            dialog.setCancelable(false);
            dialog.setReserveTime(productDetail.getReserveInfo().getStartTime());
            dialog.show(getSupportFragmentManager(), "");
        } else if (action == 0) {
            //预约点击
            String activityID = productDetail.getGroupActivity().getActivityID();
            String productID = productInfo.getProductID();
            ((ProductDetailPresenter) presenter).reserveActivity(activityID, productID, "1");
        }
    }

    @Subscriber(tag = "together_group_go_to")
    public void goToTogether(TogetherEvent event) {
        // Only the activity on top of ActivityStack handles the join, so details further back
        // ignore the event.
        if (ActivityStack.getInstance().peekTop().get() != this) {
            return;
        }
        // Joining stops when the join count has reached the limit, and a toast shows the limit.
        // For example, a limit of 1 with 1 already joined shows "仅限购买1件" and opens no order.
        if (productDetail.getGroupActivity().getAlreadyJoinCount() >= productDetail.getGroupActivity().getLimitCount()) {
            ToastUtil.showToast(getContext(), StringBuilderUtil.getBuilder()
                    .appendStr("仅限购买")
                    .appendInt(productDetail.getGroupActivity().getLimitCount())
                    .appendStr("件")
                    .build());
            return;
        }
        // Opens order confirmation for this product, the group activity, the group id carried by
        // the event, and the value 1.
        ConfirmOrderActivity.startWithGroup(getContext(),
                productInfo.getProductID(),
                productDetail.getGroupActivity().getActivityID(),
                event.getGroupID(),
                1);
    }
}

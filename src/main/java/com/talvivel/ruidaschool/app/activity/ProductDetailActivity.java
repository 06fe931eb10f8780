/*
 * Shows a course or textbook product page and runs its purchase, study and preview actions. The
 * course id and source type come from the launching intent, and the presenter is asked for course
 * info (type 5) or course detail. The result comes back through showCourseDetail, which fills the
 * header, price, bottom buttons, activity list, teacher list and HTML description. Fields such as
 * isBought, courseType, courseInfo, productInfo and productId are set there and read later by
 * onClick, so taps made before data arrives see their defaults. A scroll listener fades in the
 * title bar and highlights one of up to three tabs, and the trial player follows the activity
 * lifecycle.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.just.agentweb.AgentWebView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.CourseDetailActivityAdapter;
import com.talvivel.ruidaschool.app.adapter.ProductDetailTeacherAdapter;
import com.talvivel.ruidaschool.app.dialog.BottomSheetDialog;
import com.talvivel.ruidaschool.app.model.entity.CourseDetailBean;
import com.talvivel.ruidaschool.app.presenter.CourseDetailPresenter3;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.app.view.CoursePlayView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.customerservice.CustomerServiceManager;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.smallcontroller.RDSmallScreenPlayerContainer;
import com.talvivel.ruidaschool.shopping.activity.ConfirmOrderActivity;
import com.talvivel.ruidaschool.shopping.model.entity.GoodsDetailsInfo;
import com.talvivel.ruidaschool.study.activity.CourseWareActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Acts as the CoursePlayView for CourseDetailPresenter3, so the presenter's results arrive through
 * the showCourseDetail, showPlayer, onCourseAdded and error callbacks below, and both tab and
 * bottom-bar clicks go through the single onClick.
 */
public class ProductDetailActivity extends BaseMvpActivity implements View.OnClickListener, CoursePlayView {

    private RelativeLayout titleBarLayout;
    private ImageView backWhiteIv, backIv;
    private TextView teacherTabTv, productTabTv, detailTabTv;
    private TextView priceTv, saleNumberTv, titleTv, subTitleTv;

    private LinearLayout teacherTabLayout, productTabLayout, detailTabLayout;
    private NestedScrollView scrollView;

    private LinearLayout activitiesLayout;

    private ImageView coverIv;
    private TextView auditionTv;
    private TextView productTagTv;
    private View teacherIndicator;
    private View productIndicator, detailIndicator;

    private CourseDetailActivityAdapter activityAdapter;

    private BottomSheetDialog activityDialog;

    private RecyclerView activitiesRv;

    private TextView couponBuyTv, discountPriceTv, goStudyTv, consultTv;

    private LinearLayout couponBuyLayout, productDetailLayout;
    private LinearLayout teachersLayout;

    private AgentWebView detailWebView;
    private RecyclerView teachersRv;
    private FrameLayout auditionLayout;

    /**
     * Both come from the intent in handleIntent; courseId is sent to every presenter load and to
     * CourseWareActivity, and sourceType 5 switches every bind and order branch to product info.
     */
    private String courseId;
    private int sourceType;
    /**
     * Server bought flag, 0 or 1, taken in showCourseDetail and set to 1 by onCourseAdded; onClick
     * treats 0 as not bought and any other value as bought.
     */
    private int isBought;

    /**
     * A coupon counts only when it is non-null with a non-zero activity ID; that test decides
     * between the coupon bar and the plain study/buy button.
     */
    private CourseDetailBean.ResultBean.CouponBean optimalCoupon;
    /**
     * saleInnerFlag equal to "0" makes the paid buy path open purchaseUrl in a web page instead of
     * the order screen.
     */
    private String customerId, saleInnerFlag, purchaseUrl;
    private CourseDetailBean.ResultBean.CourseInfoBean courseInfo;
    private CourseDetailBean.ResultBean.ProductInfoBean productInfo;

    /**
     * contentHtml is what loadDescription renders; showCourseDetail clears it before each bind so
     * an earlier description cannot be rendered again.
     */
    private String contentHtml, courseTitle, courseImage;
    private List<CourseDetailBean.ResultBean.TeacherListBean> teacherList;
    /**
     * Created only on the first trial tap and added to the trial layout; it stays null until then,
     * which is why every lifecycle hook checks it.
     */
    private RDSmallScreenPlayerContainer playerContainer;
    /**
     * Copied from courseInfo, or set to sourceType in the product path; the switch in
     * bindCourseInfo and the study button use it.
     */
    private int courseType;

    private boolean firstLoad = true;
    /**
     * Assigned only in bindProductInfo and passed to ConfirmOrderActivity.start by both buy paths.
     */
    private String productId;
    private String priceText;


    @Override
    protected Presenter createPresenter() {
        // Goes through buildPresenter, and every cast to CourseDetailPresenter3 in this class
        // depends on that method returning that type.
        return buildPresenter();
    }

    /**
     * The extra keys "courseID" and "type" must match the ones handleIntent reads.
     */
    public static void start(Context context, String courseId, int sourceType) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("courseID", courseId);
        intent.putExtra("type", sourceType);
        context.startActivity(intent);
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
        ToastUtil.showToast(this, msg);
    }

    protected CourseDetailPresenter3 buildPresenter() {
        return new CourseDetailPresenter3();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            courseId = intent.getStringExtra("courseID");
            // A missing type gives 0, which is not 5, so the course-detail load is used.
            sourceType = intent.getIntExtra("type", 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void setStatusBar(int color, boolean lightModel, boolean fitSize) {
        // The requested colour and light flag are ignored; the bar is always transparent with the
        // light flag, and only fitSize is passed through.
        super.setStatusBar(Color.TRANSPARENT, true, fitSize);
    }

    @Override
    public StatusView createTitleView() {
        // No shared title view is built; the screen's own title bar layout is faded in by
        // scrolling.
        return null;
    }

    @Override
    protected void initViews() {
        titleBarLayout = (RelativeLayout) findViewById(R.id.product_detail_activity_title_rl);
        // The title bar starts fully transparent, and the scroll listener raises its alpha.
        titleBarLayout.setAlpha(0);
        backWhiteIv = (ImageView) findViewById(R.id.product_detail_activity_back_white_iv);
        backIv = (ImageView) findViewById(R.id.product_detail_activity_back_iv);
        teacherTabLayout = (LinearLayout) findViewById(R.id.product_detail_activity_title_teacher_ll);
        productTabLayout = (LinearLayout) findViewById(R.id.product_detail_activity_title_product_ll);
        detailTabLayout = (LinearLayout) findViewById(R.id.product_detail_activity_title_detail_ll);
        detailTabTv = (TextView) findViewById(R.id.product_detail_activity_title_detail_tv);
        productTabTv = (TextView) findViewById(R.id.product_detail_activity_title_product_tv);
        teacherTabTv = (TextView) findViewById(R.id.product_detail_activity_title_teacher_tv);
        detailIndicator = findViewById(R.id.product_detail_activity_title_detail_view);
        productIndicator = findViewById(R.id.product_detail_activity_title_product_view);
        teacherIndicator = findViewById(R.id.product_detail_activity_title_teacher_view);
        scrollView = (NestedScrollView) findViewById(R.id.product_detail_activity_scrollview);
        coverIv = (ImageView) findViewById(R.id.product_detail_activity_product_cover_iv);
        ViewGroup.LayoutParams params = coverIv.getLayoutParams();
        // Gives the cover a 16:9 ratio from the screen width, e.g. a width of 1080 gives 1080*9/16
        // = 607 in integer maths; multiplying first avoids losing precision.
        params.height = WindowAlphaUtil.getScreenWidth(getContext()) * 9 / 16;
        coverIv.setLayoutParams(params);
        auditionLayout = (FrameLayout) findViewById(R.id.product_detail_activity_audition_layout);
        auditionTv = (TextView) findViewById(R.id.product_detail_activity_course_audition_tv);
        productTagTv = (TextView) findViewById(R.id.product_detail_activity_product_tag_tv);
        titleTv = (TextView) findViewById(R.id.product_detail_activity_product_title_tv);
        subTitleTv = (TextView) findViewById(R.id.product_detail_activity_product_sub_title_tv);
        saleNumberTv = (TextView) findViewById(R.id.product_detail_activity_product_sale_number_tv);
        priceTv = (TextView) findViewById(R.id.product_detail_activity_product_price_tv);
        activitiesLayout = (LinearLayout) findViewById(R.id.product_detail_activity_activities_ll);
        activitiesRv = (RecyclerView) findViewById(R.id.product_detail_activity_activities_rv);
        productDetailLayout = (LinearLayout) findViewById(R.id.product_detail_activity_product_detail_ll);
        teachersLayout = (LinearLayout) findViewById(R.id.product_detail_activity_product_teachers_ll);
        detailWebView = (AgentWebView) findViewById(R.id.product_detail_activity_product_detail_wb);
        teachersRv = (RecyclerView) findViewById(R.id.product_detail_activity_teachers_rv);
        couponBuyLayout = (LinearLayout) findViewById(R.id.product_detail_activity_coupon_buy_ll);
        consultTv = (TextView) findViewById(R.id.product_detail_activity_consult_tv);
        couponBuyTv = (TextView) findViewById(R.id.product_detail_activity_coupon_buy_tv);
        discountPriceTv = (TextView) findViewById(R.id.product_detail_activity_discount_price_tv);
        goStudyTv = (TextView) findViewById(R.id.product_detail_activity_go_study_tv);
        teacherTabLayout.setOnClickListener(this);
        productTabLayout.setOnClickListener(this);
        detailTabLayout.setOnClickListener(this);
        consultTv.setOnClickListener(this);
        goStudyTv.setOnClickListener(this);
        couponBuyTv.setOnClickListener(this);
        auditionTv.setOnClickListener(this);
        couponBuyLayout.setOnClickListener(this);
        backWhiteIv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        // Registered last because the listener reads the title bar, back icon, section layouts and
        // tab views found above.
        setScrollListener();
    }

    @Override
    protected void initData() {
        // Customer service is set up before the load and again on every retry.
        CustomerServiceManager.getInstance().init(this);
        if (sourceType == 5) {
            //sourceType是5为相应教材详情
            ((CourseDetailPresenter3) presenter).loadCourseInfo(courseId);
        } else {
            ((CourseDetailPresenter3) presenter).loadCourseDetail(courseId);
        }
        // The adapter is attached before any data arrives; bindActivities later only hands it the
        // list.
        activitiesRv.setLayoutManager(new LinearLayoutManager(this));
        activityAdapter = new CourseDetailActivityAdapter();
        activityAdapter.setListener(new CourseDetailActivityAdapter.ActivityClickListener() {
            @Override
            public void onActivityClick(CourseDetailBean.ResultBean.ActivityBean bean) {
                // A single bottom sheet is created on the first activity tap and reused, with its
                // content replaced each time.
                if (activityDialog == null) {
                    activityDialog = new BottomSheetDialog();
                }
                activityDialog.setActivity(bean);
                activityDialog.show(getSupportFragmentManager(), "activityDetail");
            }
        });
        activitiesRv.setAdapter(activityAdapter);

        // The load above has already been requested; when offline this adds an error view whose
        // retry button repeats the same init and type-based load.
        if(!(NetworkSettings.isConnected())){
            showErrorView("请检查网络连接 ~", "重试", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerServiceManager.getInstance().init(getContext());
                    if (sourceType == 5) {
                        //sourceType是5为相应教材详情
                        ((CourseDetailPresenter3) presenter).loadCourseInfo(courseId);
                    } else {
                        ((CourseDetailPresenter3) presenter).loadCourseDetail(courseId);
                    }
                    // Listeners in this class report their own clicks to Sensors Data, including
                    // on early returns.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }


    private void setScrollListener() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView vw, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int scroll = scrollY;
                // Alpha grows with scroll over the bar's height, e.g. a height of 200 and scrollY
                // 50 give 0.25, while scrollY 300 gives 1.5 and is clamped to 1.
                float titleAlpha = (float) scroll / titleBarLayout.getHeight();
                if (titleAlpha > 1) {
                    titleAlpha = 1;
                }
                // The white back icon shows only at alpha exactly 0, meaning at the very top; any
                // scroll hides it behind the fading title bar.
                backWhiteIv.setVisibility(View.GONE);
                titleBarLayout.setAlpha(titleAlpha);
                if (titleAlpha == 0) {
                    backWhiteIv.setVisibility(View.VISIBLE);
                }
                // With teachers shown there are three tabs. The detail tab is chosen once scroll
                // reaches detailTop minus the detail height (e.g. top 1200, height 500 gives
                // scroll 700) and while that sum stays below teacherTop. The teacher tab is chosen
                // once scroll plus the teacher height reaches teacherTop, and the product tab
                // covers everything else.
                if (teachersLayout.getVisibility() == View.VISIBLE) {
                    int detailTop = productDetailLayout.getTop();
                    int teacherTop = teachersLayout.getTop();
                    if (productDetailLayout.getMeasuredHeight() + scroll >= detailTop && productDetailLayout.getMeasuredHeight() + scroll < teacherTop) {
                        selectTab(1);
                    } else if (teachersLayout.getMeasuredHeight() + scroll >= teacherTop) {
                        selectTab(2);
                    } else {
                        selectTab(0);
                    }
                    // A teacher list shorter than the viewport may never reach the threshold
                    // above, so the teacher tab is also forced once the viewport bottom passes
                    // teacherTop.
                    if (teachersRv.getMeasuredHeight() < vw.getMeasuredHeight() && scroll + vw.getMeasuredHeight() >= teacherTop) {
                        selectTab(2);
                    }
                } else {
                    // When teachers are hidden by bindTeachers, only the product and detail tabs
                    // apply, with the same detail threshold.
                    int detailTop = productDetailLayout.getTop();
                    if (scroll + productDetailLayout.getMeasuredHeight() >= detailTop) {
                        selectTab(1);
                    }else{
                        selectTab(0);
                    }
                }
            }
        });
    }

    /**
     * Index 0 is product, 1 is detail and 2 is teacher: the chosen tab text gets the dark colour
     * and the others grey, and only its indicator stays visible. Other values change nothing.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                productTabTv.setTextColor(getResources().getColor(R.color.color_282828));
                detailTabTv.setTextColor(getResources().getColor(R.color.color_C8C8C8));
                teacherTabTv.setTextColor(getResources().getColor(R.color.color_C8C8C8));
                productIndicator.setVisibility(View.VISIBLE);
                detailIndicator.setVisibility(View.GONE);
                teacherIndicator.setVisibility(View.GONE);
                break;
            case 1:
                productTabTv.setTextColor(getResources().getColor(R.color.color_C8C8C8));
                detailTabTv.setTextColor(getResources().getColor(R.color.color_282828));
                teacherTabTv.setTextColor(getResources().getColor(R.color.color_C8C8C8));
                productIndicator.setVisibility(View.GONE);
                detailIndicator.setVisibility(View.VISIBLE);
                teacherIndicator.setVisibility(View.GONE);
                break;
            case 2:
                productTabTv.setTextColor(getResources().getColor(R.color.color_C8C8C8));
                detailTabTv.setTextColor(getResources().getColor(R.color.color_C8C8C8));
                teacherTabTv.setTextColor(getResources().getColor(R.color.color_282828));
                productIndicator.setVisibility(View.GONE);
                detailIndicator.setVisibility(View.GONE);
                teacherIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void loadDescription() {
        detailWebView.setHorizontalScrollBarEnabled(false);
        detailWebView.setVerticalScrollBarEnabled(false);
        detailWebView.getSettings().setLoadWithOverviewMode(true);
        // With empty content only the scroll bar and overview settings are applied, and the web
        // view keeps whatever it showed before.
        if (!TextUtils.isEmpty(contentHtml)) {
            AgentWebView agentWebView = detailWebView;
            // Image tags are adapted before loading, and the same HTML with a null base URL and
            // UTF-8 encoding is also handed to the Sensors Data JS hook.
            String html = CommonUtil.adaptHtmlImages(contentHtml);
            agentWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            JSHookAop.loadDataWithBaseURL(agentWebView, null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused and resumed with the activity and the player is released on destroy,
        // but only if a trial has been started.
        if (playerContainer != null) {
            playerContainer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerContainer != null) {
            playerContainer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerContainer != null) {
            playerContainer.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to handle back; only when it returns false does the
        // activity handle back itself.
        if (playerContainer != null && playerContainer.onVideoBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void showLoadingDialog() {
        CommonUtil.showLoadingDialog(this);
    }

    @Override
    public void dismissLoadingDialog() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        // Each case that finishes normally falls to the tracking call at the end, and each early
        // return makes the tracking call itself first.
        switch (v.getId()) {
            case R.id.product_detail_activity_back_white_iv:
            case R.id.product_detail_activity_back_iv:
                finish();
                break;
            case R.id.product_detail_activity_consult_tv:
                // Logged-out users are sent to one-key login.
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                break;
            case R.id.product_detail_activity_title_teacher_ll:
                selectTab(2);
                // The scroll target is the section top minus its measured height, the same point
                // the scroll listener uses as its threshold, so the tab stays highlighted after
                // the scroll event.
                scrollView.scrollTo(0, teachersLayout.getTop() - teachersLayout.getMeasuredHeight());
                break;
            case R.id.product_detail_activity_title_detail_ll:
                selectTab(1);
                scrollView.scrollTo(0, productDetailLayout.getTop() - productDetailLayout.getMeasuredHeight());
                break;
            case R.id.product_detail_activity_title_product_ll:
                selectTab(0);
                scrollView.scrollTo(0, 0);
                break;
            case R.id.product_detail_activity_coupon_buy_ll:
                // Both buy paths ask logged-out users to log in first and open the order screen
                // only for a logged-in user.
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                GoodsDetailsInfo details = new GoodsDetailsInfo();
                // Goods type is 5 for products and otherwise the course type, defaulting to 1
                // without course info; the goods id falls back to "0" when info is missing.
                if (sourceType == 5) {
                    //sourceType是5为相应教材详情
                    details.setGoodsType(5);
                    details.setGoodsId(productInfo != null ? productInfo.getProductID() : "0");
                } else {
                    details.setGoodsType(courseInfo == null ? 1 : courseInfo.getCourseType());
                    details.setGoodsId(courseInfo != null ? String.valueOf(courseInfo.getProductID()) : "0");
                }
                // The order screen gets productId and quantity 1.
                ConfirmOrderActivity.start(this, productId, 1);
                break;
            case R.id.product_detail_activity_go_study_tv:
                // With isBought 0, course type 1 toggles the course for a logged-in user or opens
                // login, and the learn event is logged either way with the product name, or an
                // empty name when productInfo is null.
                if (isBought == 0) {
                    if (courseType == 1) {
                        if (PageExtra.isLogin()) {
                            ((CourseDetailPresenter3) presenter).toggleFavorite(courseId);
                        } else {
                            LoginManager.getInstance().startOneKeyLogin(this);
                        }
                        Map<String,String> map = new HashMap<>();
                        map.put("class",productInfo!=null?productInfo.getProductName():"");
                        UmengAnalytics.getInstance().onEventMap(this, "EVENT_CLICK_CLASS_DETAIL_LEARN", map);
                    } else {
                        // Any other course type, textbooks included (their courseType is 5), must
                        // log in and then either open the external purchase page or go to the
                        // order screen.
                        if (!PageExtra.isLogin()) {
                            LoginManager.getInstance().startOneKeyLogin(this);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (TextUtils.equals("0", saleInnerFlag)) {
                            CommonWebViewActivity.start(this, purchaseUrl, "", true);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        } else {
                            GoodsDetailsInfo goodsDetails = new GoodsDetailsInfo();
                            if (sourceType == 5) {
                                //sourceType是5为相应教材详情
                                goodsDetails.setGoodsType(5);
                                goodsDetails.setGoodsId(productInfo != null ? productInfo.getProductID() : "0");
                            } else {
                                goodsDetails.setGoodsType(courseInfo == null ? 1 : courseInfo.getCourseType());
                                goodsDetails.setGoodsId(courseInfo != null ? String.valueOf(courseInfo.getProductID()) : "0");
                            }
                            ConfirmOrderActivity.start(this, productId, 1);
                            Map<String,String> map = new HashMap<>();
                            map.put("class",productInfo!=null?productInfo.getProductName():"");
                            UmengAnalytics.getInstance().onEventMap(this, "EVENT_CLICK_CLASS_DETAIL_BUY", map);
                        }
                    }

                } else {
                    // Any non-zero bought flag opens the courseware list for this course.
                    CourseWareActivity.start(this, courseId);
                }
                break;
            case R.id.product_detail_activity_course_audition_tv:
                // A trial needs course info, so textbook pages and taps made before loading only
                // record the click.
                if (courseInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The player is created once and added to the trial frame, and the play URL is
                // requested on every tap; the result arrives through showPlayer.
                if (playerContainer == null) {
                    playerContainer = new RDSmallScreenPlayerContainer(this);
                    auditionLayout.addView(playerContainer);
                }
                ((CourseDetailPresenter3) presenter).loadPlayUrl(courseInfo.getCwareID(), courseInfo.getVideoID(), String.valueOf(1), "flash_g", courseInfo.getSecondTitle());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showCourseDetail(CourseDetailBean resultBean) {
        // The error view is cleared first, so a retry that succeeds replaces the offline screen.
        hideErrorState();
        if (resultBean != null) {
            customerId = resultBean.getResult().getCustomerID();
            saleInnerFlag = resultBean.getResult().getIsSaleInner();
            // The description is cleared before binding, so content is rendered only when this
            // result supplies it.
            contentHtml = "";
            isBought = resultBean.getResult().getIsBuy();
            optimalCoupon = resultBean.getResult().getOptimalCoupon();
            // Runs after isBought and optimalCoupon are set, because it reads both to choose
            // between the coupon bar and the study button.
            updateBuyButton(resultBean);
            if (sourceType == 5) {
                //sourceType是5为相应教材详情
                bindProductInfo(resultBean);
            } else {
                bindCourseInfo(resultBean);
            }
            // Activities and teachers are bound for both source types after the type-specific
            // header.
            bindActivities(resultBean.getResult().getActivityList());
            bindTeachers(resultBean.getResult().getTeacherList());
        }
    }

    /**
     * Fills the header from course info and then adjusts tags, buttons and counts by course type;
     * a missing course info leaves courseType at its earlier value.
     */
    private void bindCourseInfo(CourseDetailBean resultBean) {
        courseInfo = resultBean.getResult().getCourseInfo();
        if (courseInfo != null) {
            courseTitle = courseInfo.getSelCourseTitle();
            priceText = ((CourseDetailPresenter3) presenter).trimPrice(courseInfo.getPrice());
            courseImage = courseInfo.getCourseImage();
            titleTv.setText(courseInfo.getSelCourseTitle());
            purchaseUrl = courseInfo.getTaobaoUrl();
            // The subtitle joins the non-empty parts with "·". For example, sale tag "Hot", 12
            // lessons and second title "Intro" give "Hot·12课时·Intro", no tag gives "12课时·Intro",
            // and a count of 0 drops the lesson part.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(courseInfo.getSaleTag())) {
                sb.append(courseInfo.getSaleTag());
            }
            if (courseInfo.getCourseCount() != 0) {
                if (TextUtils.isEmpty(sb)) {
                    sb.append(courseInfo.getCourseCount());
                    sb.append("课时");
                } else {
                    sb.append("·").append(courseInfo.getCourseCount()).append("课时");
                }
            }
            if (!TextUtils.isEmpty(courseInfo.getSecondTitle())) {
                if (TextUtils.isEmpty(sb)) {
                    sb.append(courseInfo.getSecondTitle());
                } else {
                    sb.append("·").append(courseInfo.getSecondTitle());
                }
            }
            subTitleTv.setText(sb.toString());
            contentHtml = courseInfo.getContent();
            loadDescription();
            GlideUtil.loadImage(this, coverIv, courseInfo.getCourseImage(), R.drawable.common_radius_2dp_grey_shape);
            courseType = courseInfo.getCourseType();
            // The price uses the presenter's formatted text, with the leading part sized 14; an
            // empty price leaves the text view unchanged.
            if (!TextUtils.isEmpty(courseInfo.getPrice())) {
                priceTv.setText(SpannableTextUtil.getInstance().createLeadingSizedText(14, ((CourseDetailPresenter3) presenter).formatPrice(courseInfo.getPrice())));
            }
        }
        // Types 1 to 4 each set their own tag string; any other type skips this block and keeps
        // the layout defaults for tag, consult and button text.
        switch (courseType) {
            case 1:
                // Type 1 replaces the price just shown with the free text and hides consult; its
                // button reads study or go-study by the bought flag.
                priceTv.setText(getString(R.string.home_course_detail_free));
                productTagTv.setText(getString(R.string.home_page_tab_free_course));
                consultTv.setVisibility(View.GONE);
                if (isBought == 0) {
                    goStudyTv.setText(getString(R.string.home_course_detail_study));
                } else {
                    goStudyTv.setText(getString(R.string.home_course_detail_go_study));
                }
                break;
            case 2:
                productTagTv.setText(getString(R.string.home_page_tab_line_video));
                consultTv.setVisibility(View.VISIBLE);
                if (isBought == 1) {
                    goStudyTv.setText(getString(R.string.home_course_detail_go_study));
                } else {
                    // With a usable coupon, the coupon bar text and the after-coupon price are
                    // set; the study button keeps its text because updateBuyButton has already
                    // hidden it.
                    if (optimalCoupon != null && optimalCoupon.getActivityID() != 0) {
                        int deductionMoney = optimalCoupon.getDeductionMoney();
                        couponBuyTv.setText("领券购买");
                        discountPriceTv.setText(formatCoupon(courseInfo.getPrice(), deductionMoney));
                    } else {
                        goStudyTv.setText(getString(R.string.home_course_detail_buy));
                    }
                }
                break;
            case 3:
                productTagTv.setText(getString(R.string.home_page_tab_video));
                consultTv.setVisibility(View.VISIBLE);
                if (isBought == 1) {
                    goStudyTv.setText(getString(R.string.home_course_detail_go_study));
                } else {
                    if (optimalCoupon != null && optimalCoupon.getActivityID() != 0) {
                        int deductionMoney = optimalCoupon.getDeductionMoney();
                        couponBuyTv.setText("领券购买");
                        discountPriceTv.setText(formatCoupon(courseInfo.getPrice(), deductionMoney));
                    } else {
                        goStudyTv.setText(getString(R.string.home_course_detail_buy));
                    }
                }
                break;
            case 4:
                productTagTv.setText(getString(R.string.home_page_tab_face_course));
                consultTv.setVisibility(View.VISIBLE);
                if (isBought == 1) {
                    goStudyTv.setText(getString(R.string.home_course_detail_go_study));
                } else {
                    if (optimalCoupon != null && optimalCoupon.getActivityID() != 0) {
                        int deductionMoney = optimalCoupon.getDeductionMoney();
                        couponBuyTv.setText("领券购买");
                        discountPriceTv.setText(formatCoupon(courseInfo.getPrice(), deductionMoney));
                    } else {
                        goStudyTv.setText(getString(R.string.home_course_detail_buy));
                    }
                }
                break;
        }
        if (courseInfo.getLearnCount() == 0) {
            saleNumberTv.setVisibility(View.GONE);
        } else {
            saleNumberTv.setVisibility(View.VISIBLE);
            StringBuilder students = new StringBuilder();
            // The suffix depends on type: 1 uses study_home, 4 uses people_sign_up, and others use
            // buy_people, so 320 learners on type 4 show "320" plus the sign-up text.
            students.append(courseInfo.getLearnCount()).append(getString(courseType == 1 ? R.string.study_home : courseType == 4 ? R.string.people_sign_up : R.string.buy_people));
            saleNumberTv.setText(students);
        }
        // The trial button is shown only when both the video ID and the courseware ID are present,
        // and it is never hidden here.
        if(!TextUtils.isEmpty(courseInfo.getVideoID()) && !TextUtils.isEmpty(courseInfo.getCwareID())){
            auditionTv.setVisibility(View.VISIBLE);
        }
    }

    private void bindProductInfo(CourseDetailBean resultBean) {
        // Setting courseType to sourceType (5) keeps textbooks out of the type-1 study path in
        // onClick and sends them to the paid path.
        courseType = sourceType;
        productInfo = resultBean.getResult().getProductInfo();
        goStudyTv.setText(getString(R.string.home_course_detail_buy));
        contentHtml = productInfo.getProductDescribe();
        loadDescription();
        courseTitle = productInfo.getProductName();
        courseImage = productInfo.getPicPath();
        priceText = ((CourseDetailPresenter3) presenter).trimPrice(productInfo.getPrice());
        // productId and purchaseUrl come only from this path and are used by the order screen and
        // the external purchase page.
        productId = productInfo.getProductID();
        purchaseUrl = productInfo.getBookPayUrl();
        titleTv.setText(courseTitle);
        productTagTv.setText(getString(R.string.home_page_books));
        // The subtitle is the sale tag, joined with "·" to the second title, e.g. "New" and "Vol
        // 2" give "New·Vol 2".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(productInfo.getSaleTag())) {
            sb.append(productInfo.getSaleTag());
        }
        if (!TextUtils.isEmpty(productInfo.getSecondTitle())) {
            if (!TextUtils.isEmpty(sb)) {
                sb.append("·").append(productInfo.getSecondTitle());
            }
        }
        subTitleTv.setText(sb.toString());
        GlideUtil.loadImage(this, coverIv, productInfo.getPicPath(), R.drawable.common_radius_2dp_grey_shape);

        // Same coupon rule as courses: the coupon bar text and the after-coupon price are set from
        // the product price.
        if (optimalCoupon != null && optimalCoupon.getActivityID() != 0) {
            int deductionMoney = optimalCoupon.getDeductionMoney();
            couponBuyTv.setText("领券购买");
            discountPriceTv.setText(formatCoupon(productInfo.getPrice(), deductionMoney));
        } else {
            goStudyTv.setText(getString(R.string.home_course_detail_buy));
        }
        // Unlike the course path, an empty price clears the price text.
        if (!TextUtils.isEmpty(productInfo.getPrice())) {
            priceTv.setText(SpannableTextUtil.getInstance().createLeadingSizedText(14, ((CourseDetailPresenter3) presenter).formatPrice(productInfo.getPrice())));
        } else {
            priceTv.setText("" );
        }
        // A buy count of 0 hides the sales line, and any other count shows it with the buy_people
        // suffix.
        if (productInfo.getBuyCount() == 0) {
            saleNumberTv.setVisibility(View.GONE);
        } else {
            saleNumberTv.setVisibility(View.VISIBLE);
            StringBuilder students = new StringBuilder();
            students.append(productInfo.getBuyCount()).append(getString(R.string.buy_people));
            saleNumberTv.setText(students);
        }
    }

    private void bindActivities(List<CourseDetailBean.ResultBean.ActivityBean> activityList) {
        // A null or empty list hides the whole activities section; nothing here shows it again.
        if (activityList == null || activityList.size() == 0) {
            activitiesLayout.setVisibility(View.GONE);
        } else {
            if (activityAdapter != null) {
                activityAdapter.setActivities(activityList);
            }
        }
    }

    private void bindTeachers(List<CourseDetailBean.ResultBean.TeacherListBean> teacherList) {
        // Without teachers, the section, list and title tab are hidden, and the scroll listener
        // then uses its two-tab branch. The web view, now the last section, gets a 73dp bottom
        // margin.
        if (teacherList == null || teacherList.size() == 0) {
            teachersLayout.setVisibility(View.GONE);
            teachersRv.setVisibility(View.GONE);
            teacherTabLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailWebView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, CommonUtil.dp2px(getContext(), 73));
            detailWebView.setLayoutParams(layoutParams);
            return;
        }
        // A new adapter is created on each bind with data and given the whole list.
        ProductDetailTeacherAdapter adapter = new ProductDetailTeacherAdapter();
        teachersRv.setLayoutManager(new LinearLayoutManager(getContext()));
        teachersRv.setAdapter(adapter);
        adapter.setTeachers(teacherList);
    }

    private void updateBuyButton(CourseDetailBean resultBean) {
        // Bought shows only the study button; otherwise a usable coupon shows only the coupon bar,
        // and without one only the study button shows.
        if (isBought == 1) {
            couponBuyLayout.setVisibility(View.GONE);
            goStudyTv.setVisibility(View.VISIBLE);
        } else {
            if (optimalCoupon != null && optimalCoupon.getActivityID() != 0) {
                goStudyTv.setVisibility(View.GONE);
                couponBuyLayout.setVisibility(View.VISIBLE);
            } else {
                goStudyTv.setVisibility(View.VISIBLE);
                couponBuyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError(String msg) {
        // Load errors show the error view with no button and no retry listener, unlike the offline
        // check in initData.
        showErrorView(msg, "", false, null);
    }

    @Override
    public void onCourseAdded() {
        // Marks the course as bought so the next study tap opens the courseware, and posts 1 on
        // the "add_course_success" EventBus tag for other listeners.
        isBought = 1;
        goStudyTv.setText(getString(R.string.home_course_detail_go_study));
        showMessage("加入成功");
        EventBus.getDefault().post(1, "add_course_success");
    }

    @Override
    public void showPlayer(PlayerEntity playerEntity) {
        // A play result with no player, meaning no trial tap has created one, is dropped.
        if (playerContainer == null) {
            return;
        }
        playerContainer.play(playerEntity);
    }

    @Override
    public void showWarning(String msg) {
        showMessage(msg);
    }

    // 价格减去优惠券抵扣金额后的券后价文本，计算失败时返回空串
    private String formatCoupon(String price, int couponCost) {
        // The coupon amount becomes a string by concatenation, e.g. 30 becomes "30", and a null
        // difference from subtractDecimal gives an empty label.
        BigDecimal decimal = CommonUtil.subtractDecimal(price, couponCost + "");
        if (decimal == null) {
            return "";
        }
        price = decimal.toString();
        // The difference is rounded by roundDecimal with 2 and 0 and prefixed with "券后￥".
        return "券后￥" + CommonUtil.roundDecimal(!TextUtils.isEmpty(price) ? price : "", 2, 0);
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, which Glide, dp conversion, layout managers and customer
        // service use as their context.
        return this;
    }

}

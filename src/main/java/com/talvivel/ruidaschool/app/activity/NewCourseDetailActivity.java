/*
 * Shows the detail screen for either a course or a book, chosen by the launch type, where type 4
 * selects book mode. handleIntent reads the id and type, and initData asks the presenter to load
 * the detail. When the result reaches showCourseDetail, it stores the ownership flag and coupon,
 * sets the purchase buttons, and binds course or book fields, the activity list and the
 * description/teacher tabs. onClick then reads those stored fields (isBuy, courseType,
 * courseDetail or productDetail, isInnerSale, taobaoUrl, goodsId) to choose between login, free
 * enrolment, an external purchase page, order confirmation or the courseware screen. The audition
 * player is built on the first audition tap and then follows the activity's pause, resume, destroy
 * and back handling.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.CourseDetailView;
import com.talvivel.ruidaschool.app.adapter.CourseDetailActivityAdapter;
import com.talvivel.ruidaschool.app.adapter.MainViewPagerAdapter;
import com.talvivel.ruidaschool.app.presenter.CourseDetailPresenter2;
import com.talvivel.ruidaschool.app.dialog.BottomSheetDialog;
import com.talvivel.ruidaschool.app.model.entity.CourseDetailBean;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.customerservice.CustomerServiceManager;
import com.talvivel.ruidaschool.mine.widget.ScrollBehavior;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.smallcontroller.RDSmallScreenPlayerContainer;
import com.talvivel.ruidaschool.shopping.activity.ConfirmOrderActivity;
import com.talvivel.ruidaschool.shopping.model.entity.GoodsDetailsInfo;
import com.talvivel.ruidaschool.study.activity.CourseWareActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 课程详情
 */
public class NewCourseDetailActivity extends BaseMvpActivity implements View.OnClickListener, CourseDetailView {

    /**
     * Null until the first audition tap creates it; every lifecycle method and showPlayer
     * null-check it, so a player result arriving before that tap is ignored.
     */
    private RDSmallScreenPlayerContainer mVPlayerController;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private ImageView courseImageView;

    /**
     * Built and attached in bindTeachers each time a detail result is shown.
     */
    private TabLayoutMediator tabLayoutMediator;
    private TextView consultView;
    private TextView buyView;
    private TextView discountPriceView;
    private TextView goStudyView;
    private TextView auditionView;
    private TextView tagView;
    private AppBarLayout appbarLayout;

    private RelativeLayout rootView;
    private FrameLayout auditionLayout;
    private String courseId;
    private String courseTitle;
    /**
     * Taken from the course info in bindCourseInfo, or set to the launch type in bindProductInfo;
     * onClick treats 1 as a free course, so book mode (4) never takes the free-enrolment path.
     */
    private int courseType;
    /**
     * Stays null in book mode and before the first result, which is why the audition and order
     * branches in onClick test it.
     */
    private CourseDetailBean.ResultBean.CourseInfoBean courseDetail;
    private CourseDetailBean.ResultBean.ProductInfoBean productDetail;
    private String customerId;
    /**
     * 1 means owned. It is set from the server result and by onCourseAdded.
     */
    private int isBuy;
    private TextView courseTitleView;
    private TextView subTitleView;
    private TextView saleNumberView;
    private TextView priceView;
    /**
     * Reset to "" in showCourseDetail, then filled by the bind method, and handed to the presenter
     * in bindTeachers, so it must be set before the tabs are built.
     */
    private String content;
    private LinearLayout activitiesLayout;
    private TextView checkMoreView;
    /**
     * True means the activity list is limited (collapsed) and the next tap on checkMoreView will
     * expand it.
     */
    private boolean isOpen = true;
    private RecyclerView recyclerView;
    private CourseDetailActivityAdapter activityAdapter;
    // 淘宝url
    private String taobaoUrl;
    private String priceStr;
    private String courseImage;
    // 页面传递过来的类型，4为图书
    private int type = 0;
    private List<CourseDetailBean.ResultBean.TeacherListBean> teacherListBeans;
    private BottomSheetDialog dialog;
    /**
     * A coupon counts as usable only when this is non-null and its activity ID is not 0; every
     * check in this class uses that same test.
     */
    private CourseDetailBean.ResultBean.CouponBean couponBean;
    private LinearLayout couponLayout;
    /**
     * When equal to "0", the purchase tap opens taobaoUrl in a web view instead of the order
     * screen; null or any other value goes to order confirmation.
     */
    private String isInnerSale;
    /**
     * Passed to ConfirmOrderActivity; books get it from the product info, and for courses onClick
     * sets it from the course's product ID, with "0" when no course detail is loaded.
     */
    private String goodsId;

    /**
     * createPresenter delegates here, and every (CourseDetailPresenter2) cast in this class
     * depends on this returning that type.
     */
    protected CourseDetailPresenter2 newPresenter() {
        return new CourseDetailPresenter2();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent, courseId stays null and type keeps its default 0, so the course (not
        // book) path is used.
        if (intent != null) {
            courseId = intent.getStringExtra("courseID");
            type = intent.getIntExtra("type", 0);

        }
    }

    @Override
    protected void initViews() {
        commonTitleView.getLeftImageView().setOnClickListener(this);
        rootView = findViewById(R.id.new_course_details_rootView);
        appbarLayout = findViewById(R.id.appbarLayout);
        // The cast assumes the app bar sits directly in a CoordinatorLayout; the scroll behavior
        // only gets the app bar reference when it is a ScrollBehavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof ScrollBehavior) {
            ((ScrollBehavior) behavior).setAppbar(this.appbarLayout);
        }

        auditionLayout = findViewById(R.id.course_detail_audition_layout);
        activitiesLayout = findViewById(R.id.ll_activities);
        couponLayout = findViewById(R.id.ll_coupon_buy);

        consultView = findViewById(R.id.tv_course_detail_consult);
        buyView = findViewById(R.id.tv_course_detail_buy);
        discountPriceView = findViewById(R.id.tv_course_detail_discount_price);
        goStudyView = findViewById(R.id.tv_course_detail_go_study);
        auditionView = findViewById(R.id.tv_course_detail_course_audition);
        tagView = findViewById(R.id.tv_course_detail_tag);
        courseTitleView = findViewById(R.id.tv_course_detail_title);
        subTitleView = findViewById(R.id.tv_course_detail_sub_title);
        saleNumberView = findViewById(R.id.tv_course_detail_sale_number);
        priceView = findViewById(R.id.tv_course_detail_price);
        checkMoreView = findViewById(R.id.tv_check_more_activity);

        recyclerView = findViewById(R.id.activity_list);
        tabLayout = findViewById(R.id.tab_course_detail);
        viewPager = findViewById(R.id.vp_course_detail);
        courseImageView = findViewById(R.id.iv_course_detail_img);
        // Only these views and the title's back arrow route to onClick; the coupon purchase is
        // reached through couponLayout.
        checkMoreView.setOnClickListener(this);
        consultView.setOnClickListener(this);
        goStudyView.setOnClickListener(this);
        auditionView.setOnClickListener(this);
        couponLayout.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        CustomerServiceManager.getInstance().init(this);
        // Book mode (type 4) uses the teacher-specific load; every other type uses the normal
        // course load with the same id.
        if (type == 4){
            ((CourseDetailPresenter2) presenter).loadCourseDetailByTeacher(courseId);
        }else {
            ((CourseDetailPresenter2) presenter).loadCourseDetail(courseId);
        }
        // The load above is only requested here; bindActivities null-checks activityAdapter, so a
        // result delivered before this point would skip filling the activity list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        activityAdapter = new CourseDetailActivityAdapter();
        activityAdapter.setListener(new CourseDetailActivityAdapter.ActivityClickListener() {
            @Override
            public void onActivityClick(CourseDetailBean.ResultBean.ActivityBean activity) {
                // One dialog is created lazily and reused; each tap replaces its content with the
                // tapped activity before showing it again.
                if (dialog == null)
                    dialog = new BottomSheetDialog();
                dialog.setActivity(activity);
                dialog.show(getSupportFragmentManager(), "activityDetail");
            }
        });
        recyclerView.setAdapter(activityAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVPlayerController != null) {
            // Pausing here keeps audition playback from continuing while the screen is hidden;
            // onResume resumes the same player.
            mVPlayerController.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVPlayerController != null)
            mVPlayerController.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy, so the player's resources are freed only once the
        // activity is being torn down.
        if (mVPlayerController != null)
            mVPlayerController.release();
    }

    @Override
    public void onBackPressed() {
        // If the player reports that it handled the back press itself, the activity stays open;
        // otherwise normal back handling finishes it.
        if (mVPlayerController != null && mVPlayerController.onVideoBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The extra keys "courseID" and "type" must match the ones read in handleIntent; pass 4 to
     * open book mode.
     */
    public static void launch(Context context, String courseId, int type) {
        Intent intent = new Intent(context, NewCourseDetailActivity.class);
        intent.putExtra("courseID", courseId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_course_detail_activity;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Branches that return early make their own trackViewOnClick call, because the shared call
        // at the end of this method is skipped on return.
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.tv_course_detail_course_audition:
                //免费试听
                if (courseDetail == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The player is created and added to auditionLayout once; later taps reuse it and
                // just request a play URL again.
                if (mVPlayerController == null) {
                    mVPlayerController = new RDSmallScreenPlayerContainer(this);
                    auditionLayout.addView(mVPlayerController);
                }
                ((CourseDetailPresenter2) presenter).loadPlayUrl(courseDetail.getCwareID(), courseDetail.getVideoID(), "1", "flash_g", courseDetail.getSecondTitle());
                break;
            case R.id.tv_course_detail_consult:
                // A logged-in tap does nothing here except fall through to the tracking call at
                // the end.
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                break;
            case R.id.tv_course_detail_go_study:
                //去学习
                if (isBuy == 0) {
                    //未购买
                    if (courseType == 1) {
                        if (PageExtra.isLogin()){
                            ((CourseDetailPresenter2) presenter).loadCourseInfo(courseId);
                        }else {
                            LoginManager.getInstance().startOneKeyLogin(this);
                        }
                        //免费课程
                        Map<String, String> map = new HashMap<>();
                        map.put("class", productDetail != null ? productDetail.getProductName() : "");
                        UmengAnalytics.getInstance().onEventMap(this, "EVENT_CLICK_CLASS_DETAIL_LEARN", map);

                    }else {
                        if (!PageExtra.isLogin()) {
                            LoginManager.getInstance().startOneKeyLogin(this);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // TextUtils.equals is null-safe, so an unset isInnerSale falls to the
                        // order branch rather than the web page.
                        if (TextUtils.equals("0",isInnerSale)){
                            //淘宝购买
                            CommonWebViewActivity.start(this, taobaoUrl, "", true);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }else {
                            GoodsDetailsInfo goodsDetailsInfo = new GoodsDetailsInfo();
                            if (this.type == 4) {
                                goodsDetailsInfo.setGoodsType(5);
                                goodsDetailsInfo.setGoodsId(productDetail != null ? productDetail.getProductID() : "0");
                            } else {
                                goodsDetailsInfo.setGoodsType(courseDetail == null ? 1 : courseDetail.getCourseType());
                                // For a course with product ID 1234 this gives "1234"; with no
                                // course detail it falls back to "0".
                                goodsId = courseDetail != null ? String.valueOf(courseDetail.getProductID()) : "0";
                                goodsDetailsInfo.setGoodsId(goodsId);
                            }
                            // The order is opened with goodsId, which bindProductInfo assigns
                            // for books and the branch above assigns for courses.
                            ConfirmOrderActivity.start(this, goodsId, 1);

                            //埋点：课程详情-立即购买
                            Map<String, String> map = new HashMap<>();
                            map.put("class", productDetail != null ? productDetail.getProductName() : "");
                            UmengAnalytics.getInstance().onEventMap(this, "EVENT_CLICK_CLASS_DETAIL_BUY", map);

                        }

                    }
                } else {
                    CourseWareActivity.start(this, courseId);
                }
                break;
            case R.id.tv_check_more_activity:
                //查看更多活动
                if (isOpen) {
                    checkMoreView.setText("收起");
                    activityAdapter.setLimited(false);
                    isOpen = false;
                } else {
                    checkMoreView.setText("查看更多活动");
                    activityAdapter.setLimited(true);
                    isOpen = true;
                }
                break;
            case R.id.ll_coupon_buy:
                //优惠券购买
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Chooses the goods the same way as the purchase branch of the go-study button, so
                // both entry points open the same order.
                GoodsDetailsInfo goodsDetailsInfo = new GoodsDetailsInfo();
                if (this.type == 4) {
                    goodsDetailsInfo.setGoodsType(5);
                    goodsDetailsInfo.setGoodsId(productDetail != null ? productDetail.getProductID() : "0");
                } else {
                    goodsDetailsInfo.setGoodsType(courseDetail == null ? 1 : courseDetail.getCourseType());
                    goodsId = courseDetail != null ? String.valueOf(courseDetail.getProductID()) : "0";
                    goodsDetailsInfo.setGoodsId(goodsId);
                }
                ConfirmOrderActivity.start(this, goodsId, 1);

                break;
            default:
                break;
        }
        // Reached by every branch that does not return early, including the default, so each click
        // is tracked exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showCourseDetail(CourseDetailBean courseDetailBean) {
        // A null bean or null result leaves the screen and all stored state unchanged.
        if (courseDetailBean == null)
            return;
        if (courseDetailBean.getResult() == null)
            return;

        customerId = courseDetailBean.getResult().getCustomerID();
        isInnerSale = courseDetailBean.getResult().getIsSaleInner();
        content = "";
        CourseDetailBean.ResultBean result = courseDetailBean.getResult();
        // isBuy and couponBean must be stored before updateBuyButtons and the bind methods run,
        // because both read them to pick labels and visibility.
        isBuy = result.getIsBuy();
        couponBean = result.getOptimalCoupon();
        // Visibility of the go-study button versus the coupon layout is decided first; the bind
        // methods only set texts on top of that.
        updateBuyButtons(courseDetailBean);
        if (type == 4) {
            //图书
            bindProductInfo(courseDetailBean);
        } else {
            //课程信息
            bindCourseInfo(courseDetailBean);
        }
        //课程活动
        bindActivities(result.getActivityList());

        //课程老师
        bindTeachers(result.getTeacherList());

    }

    /**
     * 课程信息
     *
     * @param courseDetailBean
     */
    private void bindCourseInfo(CourseDetailBean courseDetailBean) {
        courseDetail = courseDetailBean.getResult().getCourseInfo();
        courseTitle = courseDetail.getSelCourseTitle();
        priceStr = ((CourseDetailPresenter2) presenter).trimPrice(courseDetail.getPrice());
        courseImage = courseDetail.getCourseImage();
        commonTitleView.setTitle(courseDetail.getSelCourseTitle());
        courseTitleView.setText(courseDetail.getSelCourseTitle());
        taobaoUrl = courseDetail.getTaobaoUrl();
        // Example: sale tag "Hot", 12 lessons and second title "Basics" give "Hot·12课时·Basics"; an
        // empty tag or a lesson count of 0 drops that part and its separator.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(courseDetail.getSaleTag())) {
            stringBuilder.append(courseDetail.getSaleTag()).append("·");
        }
        if (courseDetail.getCourseCount() != 0) {
            stringBuilder.append(courseDetail.getCourseCount()).append("课时·");
        }
        stringBuilder.append(courseDetail.getSecondTitle());
        subTitleView.setText(stringBuilder.toString());
        content = courseDetail.getContent();


        GlideUtil.loadImage(this, courseImageView, courseDetail.getCourseImage(), R.drawable.common_radius_2dp_grey_shape);

        courseType = courseDetail.getCourseType();
        // The formatted price is set only when a price string exists; free courses overwrite it
        // with the free label in the switch below.
        if (!TextUtils.isEmpty(courseDetail.getPrice()))
            priceView.setText(((CourseDetailPresenter2) presenter).formatPrice(courseDetail.getPrice()));


        // Types 2, 3 and 4 share the same purchase logic and differ only in the tag text; an
        // unknown type leaves the tag and button texts as they were.
        switch (courseType) {
            case 1:
                //免费课程 只显示去学习
                priceView.setText(getString(R.string.home_course_detail_free));
                tagView.setText(getString(R.string.home_page_tab_free_course));
                consultView.setVisibility(View.GONE);
                // An unowned free course shows the enrol label; an owned one shows go-study.
                if (isBuy == 0) {
                    goStudyView.setText(getString(R.string.home_course_detail_study));
                } else {
                    goStudyView.setText(getString(R.string.home_course_detail_go_study));

                }
                break;
            case 2:
                //线上课程 立即购买和优惠券购买
                tagView.setText(getString(R.string.home_page_tab_line_video));
                consultView.setVisibility(View.VISIBLE);
                if (isBuy == 1) {
                    goStudyView.setText(getString(R.string.home_course_detail_go_study));
                } else {
                    // With a usable coupon, only the coupon layout texts are set, since
                    // updateBuyButtons already hid goStudyView in that case.
                    if (couponBean != null&&couponBean.getActivityID() != 0) {
                        int couponPrice = couponBean.getDeductionMoney();
                        buyView.setText("领券购买");
                        discountPriceView.setText(formatDiscountedPrice(courseDetail.getPrice(),couponPrice));
                    } else {
                        //正常购买
                        goStudyView.setText(getString(R.string.home_course_detail_buy));
                    }

                }
                break;
            case 3:
                //视频课 立即购买和优惠券购买
                tagView.setText(getString(R.string.home_page_tab_video));
                consultView.setVisibility(View.VISIBLE);
                if (isBuy == 1) {
                    goStudyView.setText(getString(R.string.home_course_detail_go_study));
                } else {
                    if (couponBean != null&&couponBean.getActivityID() != 0) {
                        int couponPrice = couponBean.getDeductionMoney();
                        buyView.setText("领券购买");
                        discountPriceView.setText(formatDiscountedPrice(courseDetail.getPrice(),couponPrice));
                    } else {
                        //正常购买
                        goStudyView.setText(getString(R.string.home_course_detail_buy));

                    }
                }
                break;
            case 4:
                tagView.setText(getString(R.string.home_page_tab_face_course));
                consultView.setVisibility(View.VISIBLE);
                if (isBuy == 1) {
                    goStudyView.setText(getString(R.string.home_course_detail_go_study));
                } else {
                    if (couponBean != null&&couponBean.getActivityID() != 0) {
                        int couponPrice = couponBean.getDeductionMoney();
                        buyView.setText("领券购买");
                        discountPriceView.setText(formatDiscountedPrice(courseDetail.getPrice(),couponPrice));
                    } else {
                        //正常购买
                        goStudyView.setText(getString(R.string.home_course_detail_buy));

                    }
                }
                break;
        }

        //购买人数
        if (courseDetail.getLearnCount() == 0) {
            saleNumberView.setVisibility(View.GONE);
        } else {
            saleNumberView.setVisibility(View.VISIBLE);
            String peopleStr = courseType == 1 ? getString(R.string.study_home) : getString(R.string.buy_people);
            StringBuilder saleNumberText = new StringBuilder();
            saleNumberText.append(courseDetail.getLearnCount()).append(peopleStr);
            saleNumberView.setText(saleNumberText);
        }
        // The audition button is shown only when both the video ID and the courseware ID are
        // present; this method never hides it again.
        if (!TextUtils.isEmpty(courseDetail.getVideoID()) && !TextUtils.isEmpty(courseDetail.getCwareID())) {
            auditionView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 图书信息
     *
     * @param productDetailBean
     */
    private void bindProductInfo(CourseDetailBean productDetailBean) {
        // Copying the book type (4) into courseType keeps book purchases out of the free-course
        // branch in onClick.
        courseType = type;
        productDetail = productDetailBean.getResult().getProductInfo();
        goStudyView.setText(getString(R.string.home_course_detail_buy));
        content = productDetail.getProductDescribe();
        courseTitle = productDetail.getProductName();
        courseImage = productDetail.getPicPath();
        priceStr = ((CourseDetailPresenter2) presenter).trimPrice(productDetail.getPrice());
        // This is the goods ID the order screen receives for books; onClick does not overwrite it
        // in book mode.
        goodsId = productDetail.getProductID();
        taobaoUrl = productDetail.getBookPayUrl();
        commonTitleView.setTitle(courseTitle);
        courseTitleView.setText(courseTitle);
        tagView.setText(getString(R.string.home_page_books));
        // Unlike the course subtitle, the separator is appended without checking whether the sale
        // tag is empty.
        subTitleView.setText(StringBuilderUtil.getBuilder().appendStr(productDetail.getSaleTag()).appendStr("·").appendStr(productDetail.getSecondTitle()).build());


        GlideUtil.loadImage(this, courseImageView, productDetail.getPicPath(), R.drawable.common_radius_2dp_grey_shape);
        if (couponBean != null&&couponBean.getActivityID() != 0) {
            int couponPrice = couponBean.getDeductionMoney();
            buyView.setText("领券购买");
            discountPriceView.setText(formatDiscountedPrice(productDetail.getPrice(),couponPrice));
        } else {
            goStudyView.setText(getString(R.string.home_course_detail_buy));

        }

        //价格
        if (!TextUtils.isEmpty(productDetail.getPrice())) {
            priceView.setText(((CourseDetailPresenter2) presenter).formatPrice(productDetail.getPrice()));

        } else {
            priceView.setText("");
        }

        if (productDetail.getBuyCount() == 0) {
            saleNumberView.setVisibility(View.GONE);
        } else {
            saleNumberView.setVisibility(View.VISIBLE);
            StringBuilder saleNumberText = new StringBuilder();
            saleNumberText.append(productDetail.getBuyCount()).append(getString(R.string.buy_people));
            saleNumberView.setText(saleNumberText);
        }
    }

    /**
     * 活动
     *
     * @param activityList
     */
    private void bindActivities(List<CourseDetailBean.ResultBean.ActivityBean> activityList) {
        // A null or empty list hides the whole activities section; this method never makes that
        // section visible.
        if (activityList == null || activityList.size() == 0) {
            activitiesLayout.setVisibility(View.GONE);
            return;
        }
        // With at most two activities there is nothing to expand, so the toggle is hidden.
        if (activityList.size() <= 2) {
            checkMoreView.setVisibility(View.GONE);
        } else {
            checkMoreView.setVisibility(View.VISIBLE);
        }
        if (activityAdapter != null)
            activityAdapter.setActivities(activityList);

    }

    /**
     * 老师列表
     *
     * @param teacherListBeans
     */
    private void bindTeachers(List<CourseDetailBean.ResultBean.TeacherListBean> teacherListBeans) {
        // The presenter builds the tab pages from the description text and the teacher list; a new
        // adapter replaces any earlier one on the pager.
        List<Fragment> fragments = ((CourseDetailPresenter2) presenter).getFragments(content, teacherListBeans);
        MainViewPagerAdapter teacherAdapter = new MainViewPagerAdapter(this);
        teacherAdapter.setFragments(fragments);
        viewPager.setAdapter(teacherAdapter);
        List tabTitles = ((CourseDetailPresenter2) presenter).getTabTitles();
        TabLayoutMediator.TabConfigurationStrategy tabConfigurationStrategy = new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // A tab gets a custom view only when a title exists for its position; extra pages
                // keep a default tab.
                if (tabTitles != null && tabTitles.size() > position) {
                    View tabView = ((CourseDetailPresenter2) presenter).createTabView(position, tabTitles);
                    tab.setCustomView(tabView);
                }
            }
        };
        // The mediator links tab selection to pager paging; attach creates the tabs from the
        // adapter's current pages.
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, true, tabConfigurationStrategy);
        tabLayoutMediator.attach();

    }

    private void updateBuyButtons(CourseDetailBean productDetailBean) {
        // Exactly one of goStudyView and couponLayout ends up visible: owned shows go-study,
        // unowned with a usable coupon shows the coupon layout, and otherwise go-study shows as
        // the buy button.
        if (isBuy == 1) {
            couponLayout.setVisibility(View.GONE);
            goStudyView.setVisibility(View.VISIBLE);
        } else {
            if (couponBean != null&&couponBean.getActivityID() != 0) {
                goStudyView.setVisibility(View.GONE);
                couponLayout.setVisibility(View.VISIBLE);
            } else {
                goStudyView.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void showError(String msg) {
        showErrorView(msg, "", false,null);

    }

    @Override
    public void onCourseAdded() {
        // Marks the course as owned so the next go-study tap opens courseware, and posts 1 under
        // the tag "add_course_success" for EventBus subscribers.
        isBuy = 1;
        goStudyView.setText(getString(R.string.home_course_detail_go_study));
        EventBus.getDefault().post(1, "add_course_success");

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
    public void showPlayer(PlayerEntity playerEntity) {
        // Play results are dropped when no player exists yet.
        if (mVPlayerController == null) return;
        mVPlayerController.play(playerEntity);
    }

    @Override
    public void showWarning(String msg) {
        showMessage(msg);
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
        ToastUtil.showToast(this, message);
    }


    /**
     * policy is the coupon's deduction amount. The subtraction is done on decimal strings; a null
     * difference yields an empty label. Otherwise the difference is rounded with scale 2 and
     * prefixed, so price "199" with deduction 20 gives a label built from 179.
     */
    private String formatDiscountedPrice(String oldPrice, int policy) {
        String resultPrice = "";
        BigDecimal bigDecimal = CommonUtil.subtractDecimal(oldPrice, String.valueOf(policy));
        if (bigDecimal == null)
            return resultPrice;
        resultPrice = "券后￥" + CommonUtil.roundDecimal(TextUtils.isEmpty(bigDecimal.toString()) ? "" : bigDecimal.toString(), 2, 0);
        return resultPrice;
    }
}

/*
 * Shows a course or book product with its expected commission and lets the user share it. The
 * start method puts an id and a type into the intent, and handleIntent files the id under
 * productId when the type is 5 and under courseId otherwise. initData then asks
 * CourseProductPresenter for book or course data. The presenter answers through showCourseProduct
 * or showBookProduct, which build the share URL and pass the result to the bind methods; these
 * fill the header, the HTML detail and the teacher list, and reveal the share bar. A scroll
 * listener fades in the title bar and keeps the three tabs in step with the visible section. The
 * share bar opens ShareHelper's dialog after a storage permission check, and onShare records the
 * share or opens the poster screen.
 */
package com.talvivel.ruidaschool.pcenter.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.pcenter.adapter.ProductShareTeacherAdapter;
import com.talvivel.ruidaschool.pcenter.model.entity.BookProductData;
import com.talvivel.ruidaschool.pcenter.model.entity.CourseProductData;
import com.talvivel.ruidaschool.pcenter.presenter.CourseProductPresenter;
import com.talvivel.ruidaschool.pcenter.view.CourseBookProductView;
import com.talvivel.ruidaschool.pcenter.view.ShareCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class ProductShareActivity extends BaseMvpActivity implements View.OnClickListener, CourseBookProductView, ShareCallback {

    private ImageView backIcon;
    private RelativeLayout titleLayout;
    private ImageView backWhiteIcon;
    private TextView detailTitle;
    private TextView productTitle;
    private TextView teacherTitle;
    private View detailIndicator;
    private View productIndicator;
    private View teacherIndicator;
    private LinearLayout teacherTabLayout;
    private LinearLayout productTabLayout;
    private LinearLayout detailTabLayout;
    private LinearLayout bottomLayout;

    private NestedScrollView scrollView;
    private LinearLayout detailLayout;
    private LinearLayout teachersLayout;
    private ImageView coverImage;
    private TextView saleNumberText;
    private TextView tagText;
    private TextView titleText;
    private TextView subTitleText;
    private TextView priceText;
    private TextView expectMoney;
    private RecyclerView teachersRecycler;
    private AgentWebView webView;
    //标题
    private String courseTitle;
    /**
     * Mini program path passed to shareMiniProgramWithSale when the product category is "0".
     */
    private String wechatUrl;
    private String content;
    private String shareUrl;
    //二级标题
    private String secondTitle;
    /**
     * Type from the intent, where 5 selects the book product flow and any other value the course
     * flow.
     */
    private int type;
    /**
     * Both ids start empty and handleIntent fills only one of them, so the other stays "" in the
     * share URL and in the poster id choice.
     */
    private String courseId = "";
    private String productId = "";
    /**
     * Drives the tag text and the learner-count suffix. It comes from the course info, or from
     * type for books, and stays 0 (no tag) until data arrives.
     */
    private int courseType;
    /**
     * Cover image URL, used only by the WeChat mini program share.
     */
    private String coverUrl;
    /**
     * Server category string. In onShare, "0" selects a WeChat mini program share and any other
     * value a WeChat web page share.
     */
    private String productCategory;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Entry point. The "courseID" and "type" extra keys must match the ones handleIntent reads,
     * and the id is read as a book product id only when type is 5.
     */
    public static void start(Context context, String id, int type) {
        Intent intent = new Intent(context, ProductShareActivity.class);
        intent.putExtra("courseID", id);
        intent.putExtra("type", type);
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

    protected CourseProductPresenter newPresenter() {
        return new CourseProductPresenter();
    }

    /**
     * Runs before initData, which picks the presenter call from type. With no "type" extra the
     * default 0 sends the id down the course path.
     */
    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            if (type == 5) {
                productId = intent.getStringExtra("courseID");
            } else {
                courseId = intent.getStringExtra("courseID");
            }
        }
    }

    /**
     * Ignores the requested colour and transparency and always asks for a transparent status bar
     * with colour 0, keeping only the font choice, so the cover image shows behind the status bar.
     */
    @Override
    protected void setStatusBar(int statusBarColor, boolean transparent, boolean fontBlack) {
        super.setStatusBar(0, true, fontBlack);
    }

    @Override
    protected void initViews() {
        titleLayout = findViewById(R.id.product_detail_activity_title_rl);
        // Starts fully transparent. The scroll listener raises the alpha as the page scrolls, so
        // only the white back icon shows over the cover at first.
        titleLayout.setAlpha(0f);
        backWhiteIcon = findViewById(R.id.product_detail_activity_back_white_iv);
        backIcon = findViewById(R.id.product_detail_activity_back_iv);

        teacherTabLayout = findViewById(R.id.product_detail_activity_title_teacher_ll);
        productTabLayout = findViewById(R.id.product_detail_activity_title_product_ll);
        detailTabLayout = findViewById(R.id.product_detail_activity_title_detail_ll);

        detailTitle = findViewById(R.id.product_detail_activity_title_detail_tv);
        productTitle = findViewById(R.id.product_detail_activity_title_product_tv);
        teacherTitle = findViewById(R.id.product_detail_activity_title_teacher_tv);
        detailIndicator = findViewById(R.id.product_detail_activity_title_detail_view);
        productIndicator = findViewById(R.id.product_detail_activity_title_product_view);
        teacherIndicator = findViewById(R.id.product_detail_activity_title_teacher_view);

        scrollView = findViewById(R.id.product_detail_activity_scrollview);
        coverImage = findViewById(R.id.product_detail_activity_product_cover_iv);
        expectMoney = findViewById(R.id.product_share_expect_money);
        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
        // Gives the cover a 16:9 box from the screen width with integer division; a 1080 px wide
        // screen gives 9 * 1080 / 16 = 607 px.
        lp.height = 9 * WindowAlphaUtil.getScreenWidth(getContext()) / 16;
        coverImage.setLayoutParams(lp);
        saleNumberText = findViewById(R.id.product_detail_activity_product_sale_number_tv);
        tagText = findViewById(R.id.product_detail_activity_product_tag_tv);
        titleText = findViewById(R.id.product_detail_activity_product_title_tv);
        subTitleText = findViewById(R.id.product_detail_activity_product_sub_title_tv);
        priceText = findViewById(R.id.product_detail_activity_product_price_tv);
        detailLayout = findViewById(R.id.product_detail_activity_product_detail_ll);
        teachersLayout = findViewById(R.id.product_detail_activity_product_teachers_ll);
        webView = findViewById(R.id.product_detail_activity_product_detail_wb);
        teachersRecycler = findViewById(R.id.product_detail_activity_teachers_rv);

        bottomLayout = findViewById(R.id.product_share_bottom_ll);
        // INVISIBLE rather than GONE keeps the bar's space in the layout. bindCourseInfo and
        // bindProductInfo make it visible once product info has arrived, so a share cannot start
        // before shareUrl and the titles are set.
        bottomLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setOnClickListener(this);
        teacherTabLayout.setOnClickListener(this);
        productTabLayout.setOnClickListener(this);
        detailTabLayout.setOnClickListener(this);
        backWhiteIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        setScrollListener();
    }

    @Override
    protected void initData() {
        // The request is sent whatever the connection state. The check below only adds an error
        // view whose retry button sends the same request again.
        if (type == 5) {
            ((CourseProductPresenter) presenter).loadBookProducts(productId);
        } else {
            ((CourseProductPresenter) presenter).loadCourseProducts(courseId);
        }

        if (!NetworkSettings.isConnected()) {
            showErrorView("请检查网络连接 ~", "重试", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 5) {
                        ((CourseProductPresenter) presenter).loadBookProducts(productId);
                    } else {
                        ((CourseProductPresenter) presenter).loadCourseProducts(courseId);
                    }
                    // Reports the retry click to the analytics auto-track helper, as onClick does
                    // for the other buttons.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void setScrollListener() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Title bar alpha is the scroll offset as a fraction of the title bar height,
                // capped at 1. With a 150 px bar, scrolling 75 px gives alpha 0.5 and anything
                // past 150 px gives 1.
                float percentage = (float) scrollY / titleLayout.getHeight();
                if (percentage > 1) {
                    percentage = 1;
                }
                // The white back icon shows only when the page is exactly at the top (alpha 0).
                // Otherwise the dark back icon inside the fading title bar takes over.
                backWhiteIcon.setVisibility(View.GONE);
                titleLayout.setAlpha(percentage);
                if (percentage == 0) {
                    backWhiteIcon.setVisibility(View.VISIBLE);
                }

                // With a teacher section, the detail tab wins while scrollY plus the detail height
                // lies in [detailTop, teachersTop). The teacher tab wins once scrollY plus the
                // teacher height reaches teachersTop, and the product tab wins otherwise. For
                // example, with detailTop 800, height 500 and teachersTop 2000, scrollY 400 gives
                // 900 and selects the detail tab.
                if (teachersLayout.getVisibility() == View.VISIBLE) {
                    int detailTop = detailLayout.getTop();
                    int teachersTop = teachersLayout.getTop();
                    if (detailLayout.getMeasuredHeight() + (scrollY) >= detailTop &&
                            (detailLayout.getMeasuredHeight() + (scrollY)) < teachersTop) {
                        updateTabSelection(1);
                    } else if (teachersLayout.getMeasuredHeight() + (scrollY) >= teachersTop) {
                        updateTabSelection(2);
                    } else {
                        updateTabSelection(0);
                    }
                    // When the teacher list is shorter than the visible scroll area, the page may
                    // never scroll far enough for the test above. So the teacher tab is also
                    // chosen as soon as the bottom of the viewport (scrollY plus viewport height)
                    // reaches the teacher section's top.
                    if (teachersRecycler.getMeasuredHeight() < v.getMeasuredHeight()) {
                        if ((scrollY + v.getMeasuredHeight()) >= teachersTop) {
                            updateTabSelection(2);
                        }
                    }
                } else {
                    // Without teachers there are only two tabs: detail once scrollY plus the
                    // detail height reaches the detail section's top, product before that.
                    int mPosition = detailLayout.getTop();
                    if ((scrollY + detailLayout.getMeasuredHeight()) >= mPosition) {
                        updateTabSelection(1);
                    } else {
                        updateTabSelection(0);
                    }
                }
            }
        });
    }

    /**
     * Positions are 0 product, 1 detail, 2 teachers. The chosen tab gets the dark text colour and
     * its indicator, and the other two are greyed with their indicators GONE. Any other value
     * changes nothing.
     */
    private void updateTabSelection(int position) {
        switch (position) {
            case 0:
                productTitle.setTextColor(getResources().getColor(R.color.color_282828));
                detailTitle.setTextColor(getResources().getColor(R.color.color_C8C8C8));
                teacherTitle.setTextColor(getResources().getColor(R.color.color_C8C8C8));
                productIndicator.setVisibility(View.VISIBLE);
                detailIndicator.setVisibility(View.GONE);
                teacherIndicator.setVisibility(View.GONE);
                break;
            case 1:
                productTitle.setTextColor(getResources().getColor(R.color.color_C8C8C8));
                detailTitle.setTextColor(getResources().getColor(R.color.color_282828));
                teacherTitle.setTextColor(getResources().getColor(R.color.color_C8C8C8));
                productIndicator.setVisibility(View.GONE);
                detailIndicator.setVisibility(View.VISIBLE);
                teacherIndicator.setVisibility(View.GONE);
                break;
            case 2:
                productTitle.setTextColor(getResources().getColor(R.color.color_C8C8C8));
                detailTitle.setTextColor(getResources().getColor(R.color.color_C8C8C8));
                teacherTitle.setTextColor(getResources().getColor(R.color.color_282828));
                productIndicator.setVisibility(View.GONE);
                detailIndicator.setVisibility(View.GONE);
                teacherIndicator.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Called from the bind methods after content is set. With null or empty content nothing is
     * loaded and the web view keeps what it had.
     */
    private void loadDetailHtml() {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);

        if (!TextUtils.isEmpty(content)) {
            AgentWebView web = webView;
            // Image tags are adjusted by CommonUtil.adaptHtmlImages before loading. The HTML goes
            // in as UTF-8 text/html with no base URL, so relative links have nothing to resolve
            // against.
            String html = CommonUtil.adaptHtmlImages(content);
            web.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            // Passes the same arguments to the analytics JSHookAop hook.
            JSHookAop.loadDataWithBaseURL(web, null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    public void showShareLoading() {
        CommonUtil.showLoadingDialog(this);
    }

    @Override
    public void hideShareLoading() {
        CommonUtil.dismissLoadingDialog();
    }

    /**
     * Tab clicks set the highlighted tab directly and then jump the scroll view. The scroll
     * listener may re-evaluate the tab from the new offset.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_detail_activity_back_white_iv:
            case R.id.product_detail_activity_back_iv:
                finish();
                break;
            case R.id.product_detail_activity_title_teacher_ll:
                updateTabSelection(2);
                // Scrolls to the section's top minus its own height. With a teacher section top of
                // 2000 and height 600, the view jumps to 1400.
                scrollView.scrollTo(0, teachersLayout.getTop() - teachersLayout.getMeasuredHeight());
                break;
            case R.id.product_detail_activity_title_product_ll:
                updateTabSelection(0);
                scrollView.scrollTo(0, 0);
                break;
            case R.id.product_detail_activity_title_detail_ll:
                updateTabSelection(1);
                scrollView.scrollTo(0, detailLayout.getTop() - detailLayout.getMeasuredHeight());
                break;
            case R.id.product_share_bottom_ll:
                // Sharing needs WRITE_EXTERNAL_STORAGE. If it is already granted the dialog opens
                // at once; otherwise a request popup anchored on the scroll view opens it on
                // grant, shows a toast on denial, and also opens it when the helper reports the
                // permission as already granted.
                if (PermissionHelper.getInstance().bindActivity(this).isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // This activity is handed over as the ShareCallback, so its onShare,
                    // showShareLoading and hideShareLoading are the callbacks the dialog is given.
                    ShareHelper.getInstance().showProductShareDialog(this, shareUrl, courseTitle, secondTitle, this);
                } else {
                    PermissionHelper.getInstance().setup(getString(R.string.talvivel_edu_want_get_the_store), getString(R.string.talvivel_edu_want_to_share_tips), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            ShareHelper.getInstance().showProductShareDialog(ProductShareActivity.this, shareUrl, courseTitle, secondTitle, ProductShareActivity.this);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.showToast(ProductShareActivity.this, getString(R.string.talvivel_edu_want_to_share_error_tips));
                        }

                        @Override
                        public void onAlreadyGranted() {
                            ShareHelper.getInstance().showProductShareDialog(ProductShareActivity.this, shareUrl, courseTitle, secondTitle, ProductShareActivity.this);
                        }
                    },
                            Manifest.permission.WRITE_EXTERNAL_STORAGE).showRequestPopup(scrollView);
                }
                break;
            default:
                break;
        }
        // Every click, including unknown ids, is reported to the analytics auto-track helper after
        // it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A null media means the poster option: PosterShareActivity opens with courseId, or productId
     * when courseId is empty. Any non-null media, even one not matched below, is recorded through
     * addShopSharing with the codes chosen here; unmatched media keep "" and "1".
     */
    @Override
    public void onShare(SHARE_MEDIA media) {
        if (media != null) {
            String shareAppShareType = "";
            String shareType = "1";
            // Sina, QQ and WeChat Moments only pick their platform code (3, 2 and 1) with share
            // type 2. In this method only the WeChat branch starts a share itself.
            if (media == SHARE_MEDIA.SINA) {
                shareAppShareType = "3";
                shareType = "2";
            } else if (media == SHARE_MEDIA.QQ) {
                shareAppShareType = "2";
                shareType = "2";
            } else if (media == SHARE_MEDIA.WEIXIN) {
                shareAppShareType = "0";
                shareType = "2";
                // Category "0" shares a WeChat mini program carrying the sale member uid and
                // productId, recorded as share type 1. Any other category shares shareUrl as a web
                // page with the titles, recorded as type 2.
                if (!productCategory.equals("0")) {
                    shareType = "2";
                    ShareHelper.getInstance().shareWebPage(this, SHARE_MEDIA.WEIXIN, shareUrl, this.courseTitle, this.secondTitle);
                } else {
                    shareType = "1";
                    ShareHelper.getInstance().shareMiniProgramWithSale(this, shareUrl, this.courseTitle, wechatUrl, coverUrl, PageExtra.getUid(), productId);
                }
            } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareAppShareType = "1";
                shareType = "2";
            }
            ((CourseProductPresenter) presenter).addShopSharing(PageExtra.getUid(), shareAppShareType,
                    shareType, "2", titleText.getText().toString());
        } else {
            PosterShareActivity.start(getContext(), courseId.equals("") ? productId : courseId, shareUrl);
        }
    }

    /**
     * Fills the header from course info. A null courseInfo leaves the share bar hidden, but the
     * courseType switch at the end still runs with the current courseType.
     */
    private void bindCourseInfo(CourseProductData.Result.CourseInfo courseInfo) {
        if (courseInfo != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            courseTitle = courseInfo.getSelCourseTitle();
            titleText.setText(courseInfo.getSelCourseTitle());
            coverUrl = courseInfo.getCourseImage();
            // Subtitle joins the parts that are present with "·". A sale tag "Hot", 12 lessons and
            // a second title "Basics" give "Hot·12课时·Basics". A null or zero lesson count is
            // skipped, and with nothing present the subtitle is empty.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(courseInfo.getSaleTag())) {
                builder.append(courseInfo.getSaleTag());
            }
            secondTitle = courseInfo.getSecondTitle();
            if (courseInfo.getCourseCount() != null && courseInfo.getCourseCount() != 0) {
                if (TextUtils.isEmpty(builder)) {
                    builder.append(courseInfo.getCourseCount());
                    builder.append("课时");
                } else {
                    builder.append("·");
                    builder.append(courseInfo.getCourseCount());
                    builder.append("课时");
                }
            }
            if (!TextUtils.isEmpty(courseInfo.getSecondTitle())) {
                if (TextUtils.isEmpty(builder)) {
                    builder.append(courseInfo.getSecondTitle());
                } else {
                    builder.append("·");
                    builder.append(courseInfo.getSecondTitle());
                }
            }
            subTitleText.setText(builder.toString());
            // Stores the HTML before loadDetailHtml reads it from the content field.
            content = courseInfo.getContent();
            loadDetailHtml();
            GlideUtil.loadImage(this, coverImage, courseInfo.getCourseImage(), R.drawable.common_radius_2dp_grey_shape);
            courseType = courseInfo.getCourseType();
            if (!TextUtils.isEmpty(courseInfo.getPrice())) {
                // Adds a yen sign (U+00A5) before the price. An empty price leaves priceText
                // unchanged here.
                priceText.setText(SpannableTextUtil.getInstance().createLeadingSizedText(14, '\u00A5' + courseInfo.getPrice()));
            }
            // The count line is hidden when the learner count is empty or "0". Otherwise its
            // suffix follows courseType: 1 uses study_home, 4 people_sign_up and any other type
            // buy_people.
            if (TextUtils.isEmpty(courseInfo.getLearnCount()) || courseInfo.getLearnCount().equals("0")) {
                saleNumberText.setVisibility(View.GONE);
            } else {
                saleNumberText.setVisibility(View.VISIBLE);
                StringBuilder countBuilder = new StringBuilder();
                countBuilder.append(courseInfo.getLearnCount());
                switch (courseType) {
                    case 1:
                        countBuilder.append(getString(R.string.study_home));
                        break;
                    case 4:
                        countBuilder.append(getString(R.string.people_sign_up));
                        break;
                    default:
                        countBuilder.append(getString(R.string.buy_people));
                        break;
                }
                saleNumberText.setText(countBuilder);
            }
        }

        // Sets the tag label from the course type. Type 1 also replaces any price set above with
        // the free label, and types outside 1 to 4 leave both views untouched.
        switch (courseType) {
            case 1:
                priceText.setText(getString(R.string.home_course_detail_free));
                tagText.setText(getString(R.string.home_page_tab_free_course));
                break;
            case 2:
                tagText.setText(getString(R.string.home_page_tab_line_video));
                break;
            case 3:
                tagText.setText(getString(R.string.home_page_tab_video));
                break;
            case 4:
                tagText.setText(getString(R.string.home_page_tab_face_course));
                break;
            default:
                break;
        }

    }

    /**
     * courseType takes the intent type (5 for books) whether or not productInfo is null. The tag
     * is always the books label.
     */
    private void bindProductInfo(BookProductData.Result.ProductInfo productInfo) {
        courseType = type;
        if (productInfo != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            coverUrl = productInfo.getPicPath();
            content = productInfo.getProductDescribe();
            loadDetailHtml();
            courseTitle = productInfo.getProductName();
            secondTitle = productInfo.getSecondTitle();
            titleText.setText(courseTitle);
            tagText.setText(getString(R.string.home_page_books));
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(productInfo.getSaleTag())) {
                builder.append(productInfo.getSaleTag());
            }
            // The second title is appended only after a sale tag, joined with "·". With no sale
            // tag the subtitle ends up empty even when a second title exists.
            if (!TextUtils.isEmpty(productInfo.getSecondTitle())) {
                if (!TextUtils.isEmpty(builder)) {
                    builder.append("·");
                    builder.append(productInfo.getSecondTitle());
                }
            }
            subTitleText.setText(builder.toString());
            GlideUtil.loadImage(this, coverImage, productInfo.getPicPath(), R.drawable.common_radius_2dp_grey_shape);
            // An empty price clears the price text; otherwise it gets the yen sign prefix. A buy
            // count of 0 hides the count line.
            if (!TextUtils.isEmpty(productInfo.getPrice())) {
                priceText.setText(SpannableTextUtil.getInstance().createLeadingSizedText(14, '\u00A5' + productInfo.getPrice()));
            } else {
                priceText.setText("");
            }
            if (productInfo.getBuyCount() == 0) {
                saleNumberText.setVisibility(View.GONE);
            } else {
                saleNumberText.setVisibility(View.VISIBLE);
                StringBuilder countBuilder = new StringBuilder();
                countBuilder.append(productInfo.getBuyCount());
                countBuilder.append(getString(R.string.buy_people));
                saleNumberText.setText(countBuilder);
            }
        }
    }

    /**
     * Null or empty list hides the section, the recycler and the teacher tab, and gives the web
     * view a bottom margin from CommonUtil.dp2px(context, 73).
     */
    private void bindTeachers(List<CourseProductData.Result.TeacherList> teacherList) {
        if (teacherList == null || teacherList.size() == 0) {
            teachersLayout.setVisibility(View.GONE);
            teachersRecycler.setVisibility(View.GONE);
            teacherTabLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webView.getLayoutParams();
            lp.setMargins(0, 0, 0, CommonUtil.dp2px(getContext(), 73.0F));
            webView.setLayoutParams(lp);
        } else {
            // Each call builds a fresh adapter with a vertical LinearLayoutManager and hands it
            // the list. It does not reuse any adapter already on the recycler.
            ProductShareTeacherAdapter productShareTeacherAdapter = new ProductShareTeacherAdapter();
            teachersRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            teachersRecycler.setAdapter(productShareTeacherAdapter);
            productShareTeacherAdapter.setTeachers(teacherList);
        }
    }

    @Override
    public void showCourseProduct(CourseProductData productData) {
        hideErrorState();
        if (productData != null) {
            // Clears the previous HTML, so a course without content loads nothing in
            // loadDetailHtml.
            content = "";
            shareUrl = productData.getResult().getH5Url();
            wechatUrl = productData.getResult().getWechatUrl();
            productCategory = productData.getResult().getProductCategory();
            // Appends sale and id parameters to the H5 URL. For a course with id 42, the result is
            // "<h5Url>?saleMemId=<uid>&courseID=42&productID=", since productId stays empty on
            // this path.
            shareUrl = StringBuilderUtil.getBuilder().appendStr(shareUrl).appendStr("?saleMemId=")
                    .appendStr(PageExtra.getUid()).appendStr("&courseID=").appendStr(courseId)
                    .appendStr("&productID=").appendStr(productId).build();
            String commodityCommission = productData.getResult().getCommodityCommission();
            // The commission line is set only when the server sends one; otherwise expectMoney
            // keeps its layout text.
            if (!TextUtils.isEmpty(commodityCommission)) {
                expectMoney.setText(StringBuilderUtil.getBuilder().appendStr("预计可赚")
                        .appendStr(commodityCommission).build());
            }
            bindCourseInfo(productData.getResult().getCourseInfo());
            bindTeachers(productData.getResult().getTeacherList());
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * Book counterpart of showCourseProduct. It does not reset content, but bindProductInfo
     * overwrites it when productInfo is present. The URL carries the book id as productID and an
     * empty courseID.
     */
    @Override
    public void showBookProduct(BookProductData productData) {
        hideErrorState();
        if (productData != null) {
            shareUrl = productData.getResult().getH5Url();
            wechatUrl = productData.getResult().getWechatUrl();
            productCategory = productData.getResult().getProductCategory();
            shareUrl = StringBuilderUtil.getBuilder().appendStr(shareUrl).appendStr("?saleMemId=")
                    .appendStr(PageExtra.getUid()).appendStr("&courseID=").appendStr(courseId)
                    .appendStr("&productID=").appendStr(productId).build();
            String commodityCommission = productData.getResult().getCommodityCommission();
            if (!TextUtils.isEmpty(commodityCommission)) {
                expectMoney.setText(StringBuilderUtil.getBuilder().appendStr("预计可赚")
                        .appendStr(commodityCommission).build());
            }
            bindProductInfo(productData.getResult().getProductInfo());
            bindTeachers(productData.getResult().getTeacherList());
        }
    }

    @Override
    public void showBookProductError(String msg) {
        showToast(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_share;
    }

    /**
     * No separate title view; the activity draws its own fading title bar from the layout.
     */
    @Override
    public StatusView createTitleView() {
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }
}

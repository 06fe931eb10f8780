/*
 * Shows the detail screen for a course or, when launched with type 4, for a book product. It reads
 * the id and type from the launch Intent, asks CourseDetailPresenter to load the matching detail,
 * and fills the header, prices, tags and bottom buttons when the presenter calls showCourseDetail
 * back. The description and teacher list feed a ViewPager2 whose tabs a TabLayoutMediator binds.
 * Bottom-button clicks branch on the stored courseType and isBuy: free courses are added or
 * opened, other items open the pay URL, and consult opens online service. A trial tap builds a
 * small-screen player, which the lifecycle callbacks pause, resume and release.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.CourseDetailView;
import com.talvivel.ruidaschool.app.adapter.MainViewPagerAdapter;
import com.talvivel.ruidaschool.app.presenter.CourseDetailPresenter;
import com.talvivel.ruidaschool.app.model.entity.CourseDetailBean;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.activity.OnLineServiceActivity;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.smallcontroller.RDSmallScreenPlayerContainer;
import com.talvivel.ruidaschool.study.activity.CourseWareActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class CourseDetailActivity extends BaseMvpActivity implements View.OnClickListener, CourseDetailView {
    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    private ImageView coverImage;
    private TextView newPriceText;
    private TextView oldPriceText;

    //内容区
    private TextView typeText;
    private TextView classHourText; //课时
    private TextView hotText;
    private TextView peopleNumText; //学习人数
    private TextView nameText;  //名称
    private TextView introduceText; //介绍

    //Bottom
    private TextView consultText;
    private TextView studyText;

    private String courseId;
    /**
     * Launch mode taken from the Intent. 4 selects the book product branch, 2 hides the study
     * button on paid courses, and other values use the plain course branch.
     */
    private int type;
    private TabLayoutMediator tabMediator;
    private List<CourseDetailBean.ResultBean.TeacherListBean> teacherList;
    private CourseDetailBean.ResultBean.CourseInfoBean courseInfo;

    /**
     * 0 means a free course the user has not added yet. It comes from the loaded detail and is set
     * to 1 by onCourseAdded, and it picks between submitting and opening the courseware.
     */
    private int isBuy;
    /**
     * Drives the study click: only 1 takes the free-course path. The book branch stores 4 here, so
     * a book always goes to the pay URL.
     */
    private int courseType;
    /**
     * Book pay URL in the type 4 branch, otherwise the course's Taobao URL. It is opened as is by
     * the study click.
     */
    private String payUrl;

    private String userType;

    private FrameLayout auditionLayout;
    private TextView auditionText;//试听

    /**
     * Null until the trial button is first tapped. Every player callback and lifecycle hook checks
     * for null first.
     */
    private RDSmallScreenPlayerContainer playerContainer;
    /**
     * Only set in the type 4 branch, so for course details every analytics event below sends an
     * empty class name.
     */
    private CourseDetailBean.ResultBean.ProductInfoBean productInfo;

    @Override
    protected Presenter createPresenter() {
        return createCourseDetailPresenter();
    }

    /**
     * Overridable factory that createPresenter delegates to. Every cast of presenter in this class
     * assumes it returns a CourseDetailPresenter.
     */
    protected CourseDetailPresenter createCourseDetailPresenter() {
        return new CourseDetailPresenter();
    }
    @Override
    protected void handleIntent(Intent intent) {
        // A null Intent leaves courseId null and type 0, which selects the ordinary course load.
        if (intent != null) {
            courseId = intent.getStringExtra("courseID");
            type = intent.getIntExtra("type", 0);
        }
    }

    @Override
    protected void initViews() {

        commonTitleView.getLeftImageView().setOnClickListener(this);

        tabLayout = findViewById(R.id.tab_course_detail);
        viewPager = findViewById(R.id.vp_course_detail);

        coverImage = findViewById(R.id.iv_course_detail_img);
        newPriceText = findViewById(R.id.tv_course_detail_new_price);
        oldPriceText = findViewById(R.id.tv_course_detail_old_price);

        //内容区
        typeText = findViewById(R.id.tv_course_detail_type);
        classHourText = findViewById(R.id.tv_course_detail_class_hour);
        hotText = findViewById(R.id.tv_course_detail_hot);
        peopleNumText = findViewById(R.id.tv_course_detail_people_num);
        nameText = findViewById(R.id.tv_course_detail_name);
        introduceText = findViewById(R.id.tv_course_detail_introduce);

        //Bottom
        consultText = findViewById(R.id.tv_course_detail_consult);
        consultText.setOnClickListener(this);
        studyText = findViewById(R.id.tv_course_detail_study);
        studyText.setOnClickListener(this);

        auditionText = findViewById(R.id.course_detail_course_audition_tv);
        auditionText.setOnClickListener(this);

        auditionLayout = findViewById(R.id.course_detail_audition_layout);

        // Reads type and courseId, so handleIntent must already have run. Both load calls report
        // back through showCourseDetail, showError or the loading callbacks.
        if (type == 4) {
            ((CourseDetailPresenter) presenter).loadCourseDetailById(courseId);
        } else {
            ((CourseDetailPresenter) presenter).loadCourseDetail(courseId);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.course_detail_activity;
    }


    /**
     * The extra keys must match the ones handleIntent reads, "courseID" and "type".
     */
    public static void start(Context mContext, String courseId, int type) {
        Intent intent = new Intent(mContext, CourseDetailActivity.class);
        intent.putExtra("courseID", courseId);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showCourseDetail(CourseDetailBean courseDetailBean) {
        // A null bean leaves the screen as it is. The rest assumes getResult and the relevant
        // product or course info are non-null.
        if (courseDetailBean != null) {
            String intros = "";
            userType = courseDetailBean.getResult().getUtype();
            if (type == 4) {
                // Storing 4 makes the study tap skip the free path and open payUrl, as the button
                // text here says buy.
                courseType = type;
                studyText.setText(getString(R.string.home_course_detail_buy));
                classHourText.setVisibility(View.GONE);
                payUrl = courseDetailBean.getResult().getProductInfo().getBookPayUrl();
                this.productInfo = courseDetailBean.getResult().getProductInfo();

                intros = productInfo.getProductDescribe();
                commonTitleView.setTitle(productInfo.getProductName());
                nameText.setText(productInfo.getProductName());
                introduceText.setText(productInfo.getSecondTitle());

                GlideUtil.loadImage(this, coverImage, productInfo.getPicPath(), R.drawable.common_radius_2dp_grey_shape);

                //价格
                if (productInfo.getPrice() != null) {
                    newPriceText.setText(((CourseDetailPresenter) presenter).formatPrice(productInfo.getPrice()));
                }
                // Null prices leave the layout's default text. Only a present original price is
                // shown struck through.
                if (productInfo.getInitPrice() != null) {
                    oldPriceText.setText(((CourseDetailPresenter) presenter).formatPrice(productInfo.getInitPrice()));
                    oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }

                //销售点
                if (productInfo.getSaleTag() != null) {
                    hotText.setVisibility(View.VISIBLE);
                    hotText.setText(productInfo.getSaleTag());
                } else {
                    hotText.setVisibility(View.GONE);
                }

                //课程类型
                typeText.setText(getString(R.string.home_page_books));

                //学习人数
                if (productInfo.getBuyCount() == 0) {
                    peopleNumText.setVisibility(View.GONE);
                } else {
                    peopleNumText.setVisibility(View.VISIBLE);
                    peopleNumText.setText(productInfo.getBuyCount() + getString(R.string.study_home));
                }

            } else {
                this.courseInfo = courseDetailBean.getResult().getCourseInfo();
                payUrl = courseDetailBean.getResult().getCourseInfo().getTaobaoUrl();
                intros = courseInfo.getContent();
                commonTitleView.setTitle(courseInfo.getSelCourseTitle());
                nameText.setText(courseInfo.getSelCourseTitle());
                introduceText.setText(courseInfo.getSecondTitle());
                GlideUtil.loadImage(this, coverImage, courseInfo.getCourseImage(), R.drawable.common_radius_2dp_grey_shape);

                // Copied for onClick, while the checks below read the course type straight from
                // courseInfo.
                courseType = courseInfo.getCourseType();

                // Free course: the price shows the free text and consult is hidden. isBuy decides
                // whether the button offers to add the course or to go study it.
                if (courseInfo.getCourseType() == 1) {
                    //免费课时
                    newPriceText.setText(getString(R.string.home_course_detail_free));
                    oldPriceText.setVisibility(View.GONE);
                    consultText.setVisibility(View.GONE);

                    isBuy = courseDetailBean.getResult().getIsBuy();

                    if (isBuy == 0) {
                        studyText.setText(getString(R.string.home_course_detail_study));
                    } else {
                        studyText.setText(getString(R.string.home_course_detail_go_study));
                    }

                } else {
                    // For a type 2 launch the study button is hidden before the course-type
                    // checks. Those checks only change its text or hide it again, so it stays
                    // hidden.
                    if (type == 2) {
                        studyText.setVisibility(View.GONE);
                        consultText.setVisibility(View.VISIBLE);
                    }

                    // TextUtils.isEmpty covers both null and "", so a missing price keeps the
                    // layout text.
                    if (!TextUtils.isEmpty(courseInfo.getPrice())) {
                        newPriceText.setText(((CourseDetailPresenter) presenter).formatPrice(courseInfo.getPrice()));
                    }

                    if (!TextUtils.isEmpty(courseInfo.getInitPrice())) {
                        oldPriceText.setText(((CourseDetailPresenter) presenter).formatPrice(courseInfo.getInitPrice()));
                        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    // Course types 2 and 3 show consult plus buy. Type 4 shows only consult, and
                    // other values keep the defaults.
                    if (courseInfo.getCourseType() == 2 || courseInfo.getCourseType() == 3) {
                        consultText.setVisibility(View.VISIBLE);
                        studyText.setText(getString(R.string.home_course_detail_buy));
                    } else if (courseInfo.getCourseType() == 4) {
                        studyText.setVisibility(View.GONE);
                        consultText.setVisibility(View.VISIBLE);
                    }
                }

                //销售点
                if (courseInfo.getSaleTag() != null) {
                    hotText.setVisibility(View.VISIBLE);
                    hotText.setText(courseInfo.getSaleTag());
                } else {
                    hotText.setVisibility(View.GONE);
                }

                //课程类型
                if (courseInfo.getCourseType() == 1) {
                    //免费课
                    typeText.setText(getString(R.string.home_page_tab_free_course));
                } else if (courseInfo.getCourseType() == 2) {
                    typeText.setText(getString(R.string.home_page_tab_line_video));
                } else if (courseInfo.getCourseType() == 3) {
                    typeText.setText(getString(R.string.home_page_tab_video));
                } else {
                    //面授
                    typeText.setText(getString(R.string.home_page_tab_face_course));
                }

                //学习人数
                if (courseInfo.getLearnCount() == 0) {
                    peopleNumText.setVisibility(View.GONE);
                } else {
                    peopleNumText.setVisibility(View.VISIBLE);
                    peopleNumText.setText(courseInfo.getLearnCount() + getString(R.string.study_home));
                }

                //课时
                if (courseInfo.getCourseCount() == 0) {
                    classHourText.setVisibility(View.GONE);
                } else {
                    classHourText.setVisibility(View.VISIBLE);
                    classHourText.setText(courseInfo.getCourseCount() + getString(R.string.course_time));
                }

                //试听按钮 videoID与cwareID均不为空时,显示 试听 按钮
                if (!TextUtils.isEmpty(courseInfo.getVideoID())&&!TextUtils.isEmpty(courseInfo.getCwareID())) {
                    auditionText.setVisibility(View.VISIBLE);
                }

            }

            // Runs for both branches. The presenter builds the tab pages from the description text
            // (product description or course content) and this teacher list.
            teacherList = courseDetailBean.getResult().getTeacherList();

            List<Fragment> list = ((CourseDetailPresenter) presenter).createTabFragments(intros, teacherList);
            MainViewPagerAdapter adapter = new MainViewPagerAdapter(this);
            adapter.setFragments(list);
            viewPager.setAdapter(adapter);

            // Raw list from the presenter. The strategy below only reads its size and passes it
            // back to createTabView.
            List tabTitles = ((CourseDetailPresenter) presenter).createTabTitles();

            TabLayoutMediator.TabConfigurationStrategy strategy = new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    // Positions beyond the title count keep the default empty tab instead of
                    // throwing.
                    if (tabTitles != null && tabTitles.size() > position) {
                        tab.setCustomView(((CourseDetailPresenter) presenter).createTabView(position, tabTitles));
                    }
                }
            };

            // The true flag makes the mediator rebuild tabs whenever the adapter's data changes.
            // attach must come after setAdapter, since it needs the adapter to exist.
            tabMediator = new TabLayoutMediator(tabLayout, viewPager, true, strategy);
            tabMediator.attach();

        }
    }

    @Override
    public void showError(String msg) {
        // Shows the base activity's error view with the message, no button text and no retry
        // handler.
        showErrorView(msg, "",false, null);
    }

    @Override
    public void onCourseAdded() {
        // Called after a successful add. Setting isBuy to 1 makes the next study tap open the
        // courseware instead of submitting again, and the EventBus post sends 1 under the
        // "add_course_success" tag to any subscribers.
        isBuy = 1;
        studyText.setText(getString(R.string.home_course_detail_go_study));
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
        // A player URL can arrive before any container exists, and it is then dropped.
        if (playerContainer == null) {
            return;
        }
        playerContainer.play(playerEntity);
    }

    @Override
    public void showWarning(String message) {
        showMessage(message);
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
        ToastUtil.show(this, message);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.tv_course_detail_consult:
                // Turns a null type into "" before it is passed to the online service screen.
                if (TextUtils.isEmpty(userType)){
                    userType ="";
                }

                OnLineServiceActivity.launch(this, userType);

                Map<String, String> params = new HashMap<>();
                params.put("class", productInfo!=null?productInfo.getProductName():"");
                UmengAnalytics.getInstance().onEventMap(this,"EVENT_CLICK_CLASS_DETAIL_CONSULT",params);
                break;
            case R.id.tv_course_detail_study:
                // Free course: a logged-in user either adds it through the presenter or opens the
                // courseware, and a guest is sent to one-key login. The learn event is logged in
                // all three cases.
                if (courseType == 1) {
                    if (PageExtra.isLogin()) {
                        if (isBuy == 0) {
                            //免费课时
                            ((CourseDetailPresenter) presenter).submitCourseAction(courseId);
                        } else {
                            CourseWareActivity.start(this, courseId);
                        }
                    } else {
                        LoginManager.getInstance().startOneKeyLogin(this);
                    }
                    Map<String, String> learnParams = new HashMap<>();
                    learnParams.put("class", productInfo!=null?productInfo.getProductName():"");
                    UmengAnalytics.getInstance().onEventMap(this,"EVENT_CLICK_CLASS_DETAIL_LEARN",learnParams);
                } else {
                    // Every non-free type, books included, opens payUrl in the in-app web view and
                    // logs a buy event.
                    CommonWebViewActivity.start(this, payUrl, null, true);
                    Map<String, String> buyParams = new HashMap<>();
                    buyParams.put("class", productInfo!=null?productInfo.getProductName():"");
                    UmengAnalytics.getInstance().onEventMap(this,"EVENT_CLICK_CLASS_DETAIL_BUY",buyParams);
                }
                break;
            case R.id.course_detail_course_audition_tv://试听
                // courseInfo is only set by the course branch, so a book detail ignores trial
                // taps.
                if (courseInfo == null) {
                    return;
                }
                // Any earlier player is released and removed first, so repeated taps keep a single
                // player in the audition layout.
                if (playerContainer != null) {
                    playerContainer.release();
                    auditionLayout.removeView(playerContainer);
                }
                // The new container is attached before the URL request. showPlayer then finds it
                // and starts playback, with the course's second title passed along as the video
                // title.
                playerContainer = new RDSmallScreenPlayerContainer(this);
                auditionLayout.addView(playerContainer);
                ((CourseDetailPresenter) presenter).requestPlayUrl(courseInfo.getCwareID(), courseInfo.getVideoID(),String.valueOf(1),"flash_g",courseInfo.getSecondTitle());
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps trial playback in step with the activity lifecycle while it is in the background.
        if (playerContainer!=null){
            playerContainer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerContainer!=null){
            playerContainer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's resources. Without this the trial video could outlive the screen.
        if (playerContainer!=null){
            playerContainer.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The player may consume the back press itself. The activity closes only when it declines
        // or no player exists.
        if (playerContainer!=null){
            if (playerContainer.onVideoBackPressed()){
                return;
            }
        }
        super.onBackPressed();
    }
}

/*
 * Shows the app's home screen: a title bar with a clock-in button, a search entry and a
 * notification icon, above a pull-to-refresh list whose sections come from home page data.
 * initView builds the views, then loadHomeData shows any cached JSON at once and asks
 * HomePresenter4 for fresh data. The presenter reports back through showHomePage,
 * onHomePageUnchanged, showError, showClockIn and showNotice. The isClockedIn flag is set by
 * showClockIn and reset on login, and it decides whether a tap on the clock-in button shares or
 * clocks in. On phones a two-step guide appears once after the list is filled; onPrevious and
 * onNext move through its steps.
 */
package com.talvivel.ruidaschool.app.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.dlconfig.dlutil.JsonHelper;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.ClockInShareActivity;
import com.talvivel.ruidaschool.app.adapter.NewHomePageRecyclerAdapter;
import com.talvivel.ruidaschool.app.holder.newui.ViewHolderFactory;
import com.talvivel.ruidaschool.app.model.entity.HomePageClockInBean;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.app.presenter.HomePresenter4;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.view.HomeMainView;
import com.talvivel.ruidaschool.app.widget.MainTitleView;
import com.talvivel.ruidaschool.app.widget.guideview.Guide;
import com.talvivel.ruidaschool.app.widget.guideview.GuideBuilder;
import com.talvivel.ruidaschool.app.widget.homeguide.HomeGuideComponent;
import com.talvivel.ruidaschool.app.widget.homeguide.HomeGuideComponent2;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.jpush.activity.MessageCenterActivity;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.jpush.mode.entity.SystemNoticeCount;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.search.activity.GlobalSearchActivity;
import com.talvivel.ruidaschool.study.widget.guide.GuideButtonComponent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * Names this page for the analytics auto-tracking library.
 */
@SensorsDataFragmentTitle(title = "应用首页")
public class NewHomePageFragment extends BasePresenterFragment implements View.OnClickListener, GuideCallback, HomeMainView {

    private LRecyclerViewAdapter lRecyclerAdapter;
    private NewHomePageRecyclerAdapter adapter;
    /**
     * homeGuide is the first guide step, anchored on the list's second child view, and listGuide
     * is the second step, covering the whole list. A non-null homeGuide stops showHomeGuide from
     * building the first step again, even after later refreshes.
     */
    private Guide listGuide, homeGuide;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Section rows, cleared and rebuilt on each successful showHomePage; the same list instance is
     * handed to the adapter every time.
     */
    private ArrayList<HomePageBean.HomePageListData> homeDataList;

    private MainTitleView mainTitleViewNew;
    /**
     * Host activity captured in onAttach; used for the title view, toasts, navigation, login and
     * analytics calls.
     */
    private Context mContext;
    /**
     * Today's clock-in state as last reported by showClockIn. It is false until then and is reset
     * on login, so a tap before the status arrives attempts a clock-in.
     */
    private boolean isClockedIn = false;

    @Override
    protected HomePresenter4 createPresenter() {
        return new HomePresenter4();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public StatusView createTitleView() {
        // Kept in a field because initViews, the presenter callbacks and the login handler reach
        // its child views through it.
        mainTitleViewNew = new MainTitleView(mContext);
        return mainTitleViewNew;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be inflated before initViews looks up the refresh layout and the list by
        // id.
        initBaseLayout(R.layout.fragment_new_home_layout);
        initViews();
    }


    private void initViews() {

        // The scan view serves as the clock-in button. Logged-out users get one-tap login.
        // Logged-in users who have already clocked in go to the share screen. Otherwise the
        // presenter clocks them in and an analytics event tagged with their uid is sent.
        mainTitleViewNew.getScanView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (PageExtra.isLogin()) {
                    //表示已经签到过，要分享
                    if (isClockedIn) {
                        ClockInShareActivity.start(mContext);
                    } else {
                        //表示还没签到
                        ((HomePresenter4) presenter).clockIn();
                        //点击签到的埋点
                        Map<String, String> m = new HashMap<>();
                        m.put("userid", PageExtra.getUid());
                        UmengAnalytics.getInstance().onEventMap(mContext, "EVENT_CLICK_MAIN_CLOCKIN", m);
                    }
                } else {
                    //未登录时，调用一键登录
                    LoginManager.getInstance().startOneKeyLogin(mContext);
                }

                // The click is reported to auto-tracking on every branch above.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mainTitleViewNew.getRightView().setImageResource(R.mipmap.nav_icon_setting_tongzhi);
        mainTitleViewNew.getRightView().setOnClickListener(this);
        mainTitleViewNew.getRightView().setVisibility(View.VISIBLE);

        // Starts with the not-clocked-in icon until showClockIn reports the real state.
        mainTitleViewNew.getScanView().setVisibility(View.VISIBLE);
        //默认首页签到按钮都是未签到
        mainTitleViewNew.getScanView().setImageResource(R.mipmap.nav_icon_weiqiandao_24);

        mainTitleViewNew.showView();
        mainTitleViewNew.setTitle(R.string.app_name);
        homeDataList = new ArrayList<>();

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.home_page_main_list_rv);
        ViewHolderFactory factory = new ViewHolderFactory();
        adapter = new NewHomePageRecyclerAdapter(factory);

        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(mContext);
        layoutManager.scrollToPositionWithOffset(0, -1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        mainTitleViewNew.getSearchLayout().setVisibility(View.VISIBLE);
        mainTitleViewNew.getSearchLayout().setOnClickListener(this);

        LayoutInflater.from(mContext).inflate(R.layout.new_home_page_footer_view, recyclerView, false);

        // Pull-to-refresh only; the list never loads more pages.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Offline, the spinner stops at once. Otherwise it keeps spinning until a
                // presenter callback calls finishRefresh. Notice count, home page and clock-in
                // status are requested as three separate loads.
                if (!NetworkSettings.isConnected()) {
                    showMessage("请检查网络连接 ~ ");
                    refreshlayout.finishRefresh();
                    return;
                }
                ((HomePresenter4) presenter).loadNoticeCount();
                ((HomePresenter4) presenter).loadHomePage();
                ((HomePresenter4) presenter).loadClockInStatus();
            }
        });

        // First load: cached rows first, then the network. Clock-in status is fetched separately
        // on the next line.
        loadHomeData();
        //加载签到状态
        ((HomePresenter4) presenter).loadClockInStatus();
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
        ToastUtil.show(mContext, message);
    }


    @Override
    public void onResume() {
        // The notice count reloads on each resume, so the red dot reflects the latest count after
        // the user returns from other screens.
        super.onResume();

        ((HomePresenter4) presenter).loadNoticeCount();
    }

    //首页需要展示
    public void showHomeGuide() {
        // The 800 ms delay gives the list time to lay out its children. The guide is skipped if it
        // was already seen, is already built, or the list has no second attached child to
        // highlight, for example when only one row is on screen.
        recyclerView.postDelayed(() -> {
            if (PageExtra.readHomeGuideShow()) return;
            if (homeGuide != null) return;
            View targetView = recyclerView.getChildAt(1);
            if (targetView == null) return;

            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(targetView)
                    .setAlpha(150)
                    .setAutoDismiss(false)
                    .setHighTargetCorner(12)
                    .setHighTargetPadding(5);

            HomeGuideComponent homeGuideComponent = new HomeGuideComponent();

            GuideButtonComponent guideButtonComponent = new GuideButtonComponent(this, false);
            builder.addComponent(homeGuideComponent);
            builder.addComponent(guideButtonComponent);
            homeGuide = builder.createGuide();
            homeGuide.show(getActivity(), "tag_home_banner_guide");
        }, 800);
    }

    @Override
    public void onPrevious() {
        // Replaces the first step with a second one that overlays the entire list. Its button
        // component is built with true here, against false in showHomeGuide.
        if (homeGuide != null) {
            homeGuide.clear();
        }

        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(recyclerView)
                .setAlpha(150)
                .setOverlayTarget(true)
                .setAutoDismiss(false)
                .setHighTargetCorner(12)
                .setHighTargetPadding(5);

        HomeGuideComponent2 homeGuideComponent2 = new HomeGuideComponent2();

        GuideButtonComponent guideButtonComponent = new GuideButtonComponent(this, true);
        builder.addComponent(homeGuideComponent2);
        builder.addComponent(guideButtonComponent);

        listGuide = builder.createGuide();
        listGuide.show(getActivity());
    }

    @Override
    public void onNext() {
        if (listGuide != null) {
            listGuide.clear();
        }
        // Persisting this flag makes showHomeGuide return early on all later loads.
        PageExtra.setHomeGuideShow(true);
    }

    /**
     * Factory with an empty arguments bundle; nothing in this class reads it.
     */
    public static NewHomePageFragment newInstance() {
        NewHomePageFragment homePageFragment = new NewHomePageFragment();
        Bundle bundle = new Bundle();
        homePageFragment.setArguments(bundle);
        return homePageFragment;
    }

    //展示签到
    @Override
    public void showClockIn(HomePageClockInBean homePageClockInBean) {
        // Null, non-success (code other than 1) or result-less responses are ignored, keeping the
        // current flag and icon.
        if (homePageClockInBean == null) return;
        if (homePageClockInBean.getCode() != 1) return;

        HomePageClockInBean.ResultBean result = homePageClockInBean.getResult();
        if (result == null) return;

        // 0是没签到 1是签到了
        int todaySignIn = result.getTodaySignIn();
        // Only 0 means not clocked in; any other value, such as 2, counts as clocked in and shows
        // the clocked-in icon.
        if (todaySignIn == 0) {

            isClockedIn = false;
            mainTitleViewNew.getScanView().setImageResource(R.mipmap.nav_icon_weiqiandao_24);
        } else {
            isClockedIn = true;
            mainTitleViewNew.getScanView().setImageResource(R.mipmap.nav_icon_yiqiandao_24);
        }
    }

    //展示首页数据
    @Override
    public void showHomePage(HomePageBean homePageBean) {
        // Runs even when the bean is null or its code isn't 1. In those cases the rows stay
        // unchanged and the refresh spinner is not finished here.
        hideErrorState();

        if (homePageBean == null) return;

        if (homePageBean.getCode() == 1) {
            HomePageBean.ResultDTO result = homePageBean.getResult();

            if (result != null) {
                // Each section becomes a row only when it is present and, for list sections,
                // non-empty. Each row pairs the section model with its own int constant. The order
                // of the additions does not matter, because the rows are re-sorted below.
                homeDataList.clear();
                //轮播图
                HomePageBean.ResultDTO.AdvertiseBannerDTO advertise_banner = result.getAdvertise_banner();
                if (advertise_banner != null) {
                    if (advertise_banner.getBanners() != null && advertise_banner.getBanners().size() > 0) {
                        homeDataList.add(new HomePageBean.HomePageListData(advertise_banner, 4));
                    }
                }

                //公告
                HomePageBean.ResultDTO.AdvertiseBulletinDTO advertise_bulletin = result.getAdvertise_bulletin();
                // The bulletin is not a list row; the presenter shows it through the title view
                // instead.
                if (advertise_bulletin != null) {
                    ((HomePresenter4) presenter).showCountDownBulletin(advertise_bulletin, mainTitleViewNew);
                }

                //首页轮播banner
                HomePageBean.ResultDTO.AdvertiseCarouselDTO advertise_carousel = result.getAdvertise_carousel();
                if (advertise_carousel != null) {
                    if (advertise_carousel.getCarousels() != null && advertise_carousel.getCarousels().size() > 0) {
                        homeDataList.add(new HomePageBean.HomePageListData(advertise_carousel, 1));
                    }
                }

                //免费课
                HomePageBean.ResultDTO.FreeCourseDTO free_course = result.getFree_course();
                if (free_course != null) {
                    if (free_course.getCourses() != null && free_course.getCourses().size() > 0) {
                        homeDataList.add(new HomePageBean.HomePageListData(free_course, 8));
                    }
                }

                //首页Icon
                HomePageBean.ResultDTO.KingIconDTO king_icon = result.getKing_icon();
                if (king_icon != null) {
                    if (king_icon.getIcons() != null && king_icon.getIcons().size() > 0) {

                        List<HomePageBean.ResultDTO.KingIconDTO.IconsDTO> icons = king_icon.getIcons();

                        // Icons are ordered by ascending sort value before the section is added.
                        // For example, sorts 3, 1, 2 become 1, 2, 3.
                        Collections.sort(icons, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareIcons((HomePageBean.ResultDTO.KingIconDTO.IconsDTO) o1, (HomePageBean.ResultDTO.KingIconDTO.IconsDTO) o2);
                            }

                            public int compareIcons(HomePageBean.ResultDTO.KingIconDTO.IconsDTO o1, HomePageBean.ResultDTO.KingIconDTO.IconsDTO o2) {
                                return o1.getSort() - o2.getSort();
                            }
                        });
                        king_icon.setIcons(icons);
                        homeDataList.add(new HomePageBean.HomePageListData(king_icon, 3));
                    }
                }

                //优惠券
                HomePageBean.ResultDTO.CouponCenters coupon_centers = result.getCoupon_centers();
                if (coupon_centers != null) {
                    // The coupon section appears only when its coupons object exists and has
                    // status 1.
                    if (coupon_centers.getCoupons() != null && coupon_centers.getCoupons().getStatus() == 1) {
                        homeDataList.add(new HomePageBean.HomePageListData(coupon_centers, 11));
                    }
                }

                //最新活动
                HomePageBean.ResultDTO.LatestActivitys latest_activitys = result.getLatest_activitys();
                // Latest activities are added whenever non-null, with no emptiness check.
                if (latest_activitys != null) {
                    homeDataList.add(new HomePageBean.HomePageListData(latest_activitys, 12));
                }

                //线下课
                HomePageBean.ResultDTO.OfflineCourseDTO offline_course = result.getOffline_course();
                if (offline_course != null) {
                    if (offline_course.getCourses() != null && offline_course.getCourses().size() > 0) {
                        homeDataList.add(new HomePageBean.HomePageListData(offline_course, 6));
                    }
                }

                //在线图书
                HomePageBean.ResultDTO.OnlineBookDTO online_book = result.getOnline_book();
                if (online_book != null) {
                    if (online_book.getCourses() != null && online_book.getCourses().size() > 0) {
                        homeDataList.add(new HomePageBean.HomePageListData(online_book, 7));
                    }
                }

                //资讯
                HomePageBean.ResultDTO.TalvivelNewsDTO talvivel_news = result.getTalvivel_news();
                if (talvivel_news != null) {
                    if (talvivel_news.getNews() != null && talvivel_news.getNews().size() > 0) {
                        homeDataList.add(new HomePageBean.HomePageListData(talvivel_news, 9));
                    }
                }

                //在线课
                HomePageBean.ResultDTO.OnlineCourseDTO online_course = result.getOnline_course();
                if (online_course != null) {
                    if (online_course.getCourses() != null && online_course.getCourses().size() > 0) {
                        homeDataList.add(new HomePageBean.HomePageListData(online_course, 5));
                    }
                }

                //直播活动
                HomePageBean.ResultDTO.LiveActivitys live_activitys = result.getLive_activitys();
                if (live_activitys != null) {
                    if (live_activitys.getActivitys() != null && live_activitys.getActivitys().size() > 0) {
                        homeDataList.add(new HomePageBean.HomePageListData(live_activitys, 10));
                    }
                }
            }

            // Orders rows by each section model's sort field, ascending. Collections.sort is
            // stable, so rows with equal sort keep the order in which they were added.
            Collections.sort(homeDataList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareData((HomePageBean.HomePageListData) o1, (HomePageBean.HomePageListData) o2);
                }

                public int compareData(HomePageBean.HomePageListData o1, HomePageBean.HomePageListData o2) {
                    return o1.model.sort - o2.model.sort;
                }
            });

            //添加公用的尾部占位
            if (homeDataList != null && homeDataList.size() > 0) {
                homeDataList.add(new HomePageBean.HomePageListData(new HomePageBean.CommonModel(), 13));
            }
            adapter.setItems(homeDataList);

            refreshLayout.finishRefresh(homeDataList.size());

            // The first-run guide is offered on phones only.
            if (!CommonUtil.isTablet(getAppContext())) {
                showHomeGuide();
            }
        }
    }

    @Override
    public void onHomePageUnchanged() {

        // The presenter reports no new data: stop the spinner and clear any error view, keeping
        // the current rows.
        refreshLayout.finishRefresh(0);
        hideErrorState();
    }

    @Override
    public void showError(String msg) {
        // Always toasts and stops the spinner before deciding whether to replace the content with
        // the error view.
        showMessage(msg);
        refreshLayout.finishRefresh(0);

        //网络不好的时候，优先显示原有数据
        if (!TextUtils.isEmpty(PageExtra.getHomeData())) {
            // With cached home JSON, the cached rows stay on screen and only the toast appears.
            return;
        }

        // Reached only when there is no cached home JSON. Retry reruns the cache-then-network
        // load.
        showErrorView(msg, "重试", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHomeData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showNotice(SystemNoticeCount.ResultBean noticeCountInfo) {
        // The red dot hides only when both unread counts are zero or less. For example, system 0
        // and answers 2 still show it.
        if (noticeCountInfo.getSystemReadCou() <= 0 && noticeCountInfo.getAnswerReadCou() <= 0) {
            mainTitleViewNew.getIvRedPoint().setVisibility(View.GONE);
        } else {
            mainTitleViewNew.getIvRedPoint().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reacts to login state events on the event bus. Rows are redrawn in both cases. Logout hides
     * the red dot and the clock-in button. Login resets isClockedIn, shows the button and fetches
     * the status again.
     */
    @Subscriber(tag = "tag_login_and_logout")
    public void onLoginAndLogout(LoginAndLogoutEvent event) {
        adapter.notifyDataSetChanged();
        if (!event.isLogin()) {
            mainTitleViewNew.getIvRedPoint().setVisibility(View.GONE);
            mainTitleViewNew.getScanView().setVisibility(View.GONE);
        } else {
            isClockedIn = false;
            mainTitleViewNew.getScanView().setVisibility(View.VISIBLE);
            //重新加载签到信息
            ((HomePresenter4) presenter).loadClockInStatus();
        }
    }

    @Override
    public void onClick(View clickView) {

        // Shared handler for the search layout and the right icon. The early return for logged-out
        // users tracks the click itself, so each path reports the click exactly once.
        switch (clickView.getId()) {

            case R.id.main_title_bar_search_layout:
                GlobalSearchActivity.start(getContext());
                break;

            case R.id.main_title_bar_right_tv:
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
                    return;
                }
                MessageCenterActivity.start(mContext);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
    }

    /**
     * Shows cached JSON first and hands it to the presenter, then requests the network copy when
     * connected. Offline with a cache, it only toasts; offline without a cache, showError shows
     * the error view. A cache parse failure is logged and falls through to the network checks.
     */
    public void loadHomeData() {
        String home_data = PageExtra.getHomeData();
        if (!TextUtils.isEmpty(home_data)) {
            ((HomePresenter4) presenter).setHomeCache(home_data);
            try {
                HomePageBean homePageBean = JsonHelper.getInstance().fromJson(HomePageBean.class, home_data);
                showHomePage(homePageBean);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning here keeps the cached rows and avoids the error-view path below.
            if (!NetworkSettings.isConnected()) {
                showMessage("请连接网络");
                return;
            }
        }

        if (!NetworkSettings.isConnected()) {
            showError("请连接网络");
            return;
        }
        ((HomePresenter4) presenter).loadHomePage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape always reloads; portrait reloads only on tablets.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            loadHomeData();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (CommonUtil.isTablet(getAppContext())) {
                loadHomeData();
            }
        }

    }
}

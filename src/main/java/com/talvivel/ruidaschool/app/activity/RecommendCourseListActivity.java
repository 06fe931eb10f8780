/*
 * Shows a paged course recommendation list in an LRecyclerView, with an optional banner header
 * above it. The activity is launched through start or startFromQuestion, and the boolean extra
 * read in handleIntent switches the presenter into book mode and drops both the banner header and
 * the banner request. initData asks HomeBannerPresenter for the first page, and pull-to-refresh
 * and load-more go back to the same presenter. Results return through the HomeBannerView callbacks
 * showBook and showBanner, and loadType is the shared state that tells showBook whether an
 * incoming page replaces or extends the courses list.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.config.AppConfig;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.HomeRecommendBannerAdapter;
import com.talvivel.ruidaschool.app.adapter.RecommendListAdapter;
import com.talvivel.ruidaschool.app.model.entity.HomePageBannerBean;
import com.talvivel.ruidaschool.app.model.entity.v2.BookBean;
import com.talvivel.ruidaschool.app.presenter.HomeBannerPresenter;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.view.HomeBannerView;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendCourseListActivity extends BaseMvpActivity implements HomeBannerView {

    private Banner banner;
    private LRecyclerView recyclerView;
    private RecommendListAdapter adapter;
    /**
     * Set from the intent extra; it must already hold its value when initViews and initData run,
     * since both branch on it.
     */
    private boolean fromQuestion;

    /**
     * Records what kind of load is in flight so showBook knows whether to replace or append; it
     * starts as the initial load.
     */
    private int loadType = LOAD_TYPE_REFRESH;

    private static final int LOAD_TYPE_REFRESH = 0;
    private static final int LOAD_TYPE_PULL = 1;
    private static final int LOAD_TYPE_NEXT = 2;

    /**
     * Courses accumulated across pages; the same list instance is handed to the adapter on every
     * update.
     */
    private List<BookBean.ResultDTO.CoursesDTO> courses = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendCourseListActivity.class);
        context.startActivity(intent);
    }

    public static void startFromQuestion(Context context) {
        Intent intent = new Intent(context, RecommendCourseListActivity.class);
        // This key must match the one read in handleIntent; start omits it, so the flag there
        // defaults to false.
        intent.putExtra("fromQues", true);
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
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected HomeBannerPresenter newPresenter() {
        return new HomeBannerPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            fromQuestion = intent.getBooleanExtra("fromQues", false);
            // The title depends on fromQuestion, so it is refreshed as soon as the flag is read.
            updateTitle();
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("");
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        recyclerView = findViewById(R.id.rv_course_recommend_list);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(this));
        adapter = new RecommendListAdapter();
        // The wrapper adapter supplies the header and footer slots, while the plain course adapter
        // only renders course rows.
        LRecyclerViewAdapter viewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(viewAdapter);

        // The banner header is only added outside question mode, so banner stays null in that
        // mode; showBanner relies on loadBanners not being requested then.
        if (!fromQuestion) {
            View headView = LayoutInflater.from(getContext()).inflate(R.layout.recommend_list_banner_head_view, recyclerView, false);
            viewAdapter.addHeaderView(headView);
            banner = headView.findViewById(R.id.course_recommend_banner);
            // On tablets the banner is stretched to full width and fixed at 250 dp tall, converted
            // to pixels for the current density.
            if (CommonUtil.isTablet(this)) {
                ViewGroup.LayoutParams bannerParams = banner.getLayoutParams();
                bannerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bannerParams.height = CommonUtil.dp2px(getContext(), 250.0F);
                banner.setLayoutParams(bannerParams);
            }
        }

        // The footer is added in both modes, after the optional header.
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_fragment_foot_view, recyclerView, false);
        viewAdapter.addFooterView(footView);
        initListeners();
    }

    @Override
    protected void initData() {
        ((HomeBannerPresenter) presenter).setUseBookMode(fromQuestion);
        ((HomeBannerPresenter) presenter).loadBookList();
        if (!fromQuestion)
            ((HomeBannerPresenter) presenter).loadBanners();
    }

    private void initListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks a pull-down so the next showBook clears the list before adding the fresh
                // page.
                loadType = LOAD_TYPE_PULL;
                ((HomeBannerPresenter) presenter).refresh();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Marks a next-page load so the next showBook appends instead of replacing.
                loadType = LOAD_TYPE_NEXT;
                ((HomeBannerPresenter) presenter).loadNextPage();
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showBook(BookBean book) {
        BookBean.ResultDTO result = book.getResult();
        if (result != null) {
            int total = result.getTotal();
            List<BookBean.ResultDTO.CoursesDTO> newData = result.getCourses();
            ((HomeBannerPresenter) presenter).checkMaxPage(newData.size());
            // For example, with 10 courses shown and a 10-course page arriving, a next-page load
            // leaves 20, while a pull or initial load leaves 10.
            switch (loadType) {
                case LOAD_TYPE_REFRESH:
                case LOAD_TYPE_PULL:
                    courses.clear();
                    courses.addAll(newData);
                    break;
                case LOAD_TYPE_NEXT:
                    courses.addAll(newData);
                    break;
            }
            adapter.setCourses(courses);
            // Passes the accumulated count together with the server total so the list can settle
            // its refresh and load-more state.
            recyclerView.refreshComplete(courses.size(), total);
            if (courses.size() == 0) {
                showToast("");
            } else {
                hideErrorState();
            }
        } else {
            showToast("");
        }
    }

    @Override
    public void showBanner(HomePageBannerBean pageBannerBean) {
        // Only a response code of 1 configures the banner; any other code leaves it untouched.
        if (pageBannerBean.getCode() == 1) {
            List<HomePageBannerBean.ResultBean> banners = pageBannerBean.getResult();
            banner.setBannerRound(CommonUtil.dp2px(getContext(), 8.0F));
            // Sets rounded corners and a circle indicator with a white selected dot, then start
            // begins playback.
            banner.setAdapter(new HomeRecommendBannerAdapter(banners))
                    .setIndicator(new CircleIndicator(getContext()))
                    .setIndicatorSelectedColor(Color.WHITE)
                    .start();
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // The click is routed by the banner's open type, and every branch reports the
                    // caption, page source and link to StudyTracker after opening.
                    String openType = banners.get(position).getOpenType();
                    if (TextUtils.equals("", openType)) {
                        JumpUtils.openLink(getContext(), recyclerView, banners.get(position).getLinkUrl());
                        StudyTracker.trackBannerClick(banners.get(position).getCaption(),
                                StudyTracker.getPageSourceName(banners.get(position).getBannerType()), "", banners.get(position).getLinkUrl());
                    } else if (TextUtils.equals("mini", openType)) {
                        // The WeChat app id and the mini program id both come from AppConfig
                        // properties; a null link becomes an empty path, and the release build of
                        // the mini program is opened.
                        String wxAppId= AppConfig.getInstance().getProperties().getProperty("wxappid");
                        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), wxAppId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = AppConfig.getInstance().getProperties().getProperty("miniprogramid");
                        req.path = banners.get(position).getLinkUrl() == null ? "" : banners.get(position).getLinkUrl();
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        api.sendReq(req);
                        StudyTracker.trackBannerClick(banners.get(position).getCaption(),
                                StudyTracker.getPageSourceName(banners.get(position).getBannerType()), "", banners.get(position).getLinkUrl());
                    } else {
                        // Any other open type is handed to JumpUtils as a shop link.
                        JumpUtils.openShopLinkPlain(getContext(), banners.get(position).getLinkUrl());
                        StudyTracker.trackBannerClick(banners.get(position).getCaption(),
                                StudyTracker.getPageSourceName(banners.get(position).getBannerType()), "", banners.get(position).getLinkUrl());
                    }
                }
            });

        }
    }

    @Override
    public void showLoading(boolean showLoadMore) {
        // Forwards the presenter's flag straight to the list's no-more state.
        recyclerView.setNoMore(showLoadMore);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_course_list;
    }

    public void updateTitle() {
        if (fromQuestion) {
            setTitle("");
        } else {
            setTitle("");
        }
    }
}

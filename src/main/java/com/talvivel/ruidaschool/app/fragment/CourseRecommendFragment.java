/*
 * Shows the recommended-course tab, a banner header above a paged course list, and fills both from
 * one presenter request. initView builds the list with the banner header and a footer, sets the
 * listeners and asks CoursePresenter for the first page. Pull-to-refresh and load-more make the
 * same call with different paging values. refreshMode is set before each request, and showLoading,
 * showMessage and showRecommend read it to decide whether a reply replaces courseList or adds to
 * it. When showMessage runs after a load-more, the paging values step back, so the next attempt
 * asks for the same page again.
 */
package com.talvivel.ruidaschool.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.NewCourseDetailActivity;
import com.talvivel.ruidaschool.app.adapter.CourseBannerAdapter;
import com.talvivel.ruidaschool.app.adapter.CourseRecommendAdapter;
import com.talvivel.ruidaschool.app.model.entity.CouserConditionBean;
import com.talvivel.ruidaschool.app.model.entity.CouserRecommendBean;
import com.talvivel.ruidaschool.app.model.entity.HomeFreeCourseBean;
import com.talvivel.ruidaschool.app.presenter.CoursePresenter;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.view.CourseListView;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程视图 推荐页面
 */
public class CourseRecommendFragment extends BasePresenterFragment implements CourseListView {
    // 课程列表
    private LRecyclerView recyclerView;
    // 课程列表适配器
    private CourseRecommendAdapter adapter;
    // banner广告
    private Banner banner;
    // 刷新页数
    private int pageIndex = 1;
    // 每页课程数目
    private int pageSize = 10;
    /**
     * 刷新模式
     * 0 第一次加载 1下拉,全部刷新  2上拉,增加数量
     */
    private int refreshMode = 0;
    /**
     * Courses currently shown, in adapter order. Item clicks index it by position, so it must stay
     * in step with what adapter.setCourses was last given. It is cleared on first load and
     * refresh, and added to on load-more.
     */
    private List<CouserRecommendBean.ResultBean.CourseListBean> courseList = new ArrayList<>();


    @Override
    protected BasePresenter createPresenter() {
        // The base class keeps this as presenter, and the rest of the fragment casts it back to
        // CoursePresenter. createRecommendPresenter is the hook that supplies the instance.
        return createRecommendPresenter();
    }

    /**
     * 创建课程列表
     */
    public static CourseRecommendFragment newInstance() {
        // The arguments are an empty bundle, and the fragment reads nothing from them.
        CourseRecommendFragment listFragment = new CourseRecommendFragment();
        Bundle bundle = new Bundle();
        listFragment.setArguments(bundle);
        return listFragment;
    }

    protected CoursePresenter createRecommendPresenter() {
        return new CoursePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.course_recommend_layout);
        recyclerView = (LRecyclerView) findViewById(R.id.rv_course_recommend_list);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        adapter = new CourseRecommendAdapter();
        // Wrapping the course adapter in LRecyclerViewAdapter is what lets the banner header and
        // the footer sit around the course rows.
        LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lAdapter);
        // The list is passed as parent only for layout params and the view is not attached. The
        // wrapper adapter places it as the header.
        View header = LayoutInflater.from(activity).inflate(R.layout.layout_banner_head_view, recyclerView, false);
        lAdapter.addHeaderView(header);

        View footerView = LayoutInflater.from(activity).inflate(R.layout.layout_home_fragment_foot_view, recyclerView, false);
        lAdapter.addFooterView(footerView);

        // The banner lives inside the header, so it is looked up there and not in the fragment
        // layout.
        banner = (Banner) header.findViewById(R.id.course_recommend_banner);

        // 设置各种监听
        setListeners();
        //初始化数据
        ((CoursePresenter) presenter).loadRecommend(String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    private void setListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mode 1 and the first-page values (1 and 10) make showRecommend replace
                // courseList instead of adding to it.
                refreshMode = 1;
                pageIndex = 1;
                pageSize = 10;
                ((CoursePresenter) presenter).loadRecommend(String.valueOf(pageIndex), String.valueOf(pageSize));
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshMode = 2;
                // Both values grow by 10 on each load-more: the first page is 1/10, the next
                // 11/20, then 21/30. showMessage subtracts 10 from each to undo one step.
                pageIndex += 10;
                pageSize += 10;
                ((CoursePresenter) presenter).loadRecommend(String.valueOf(pageIndex), String.valueOf(pageSize));
            }
        });

        //点击课程跳转详情
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picks the detail screen's mode from the course type: type 1 gives 1, type 4
                // gives 2, any other type gives 3. position indexes courseList directly.
                if (courseList.get(position).getCourseType() == 1) {
                    NewCourseDetailActivity.launch(activity, courseList.get(position).getCourseID(),1);
                } else if (courseList.get(position).getCourseType() == 4) {
                    NewCourseDetailActivity.launch(activity, courseList.get(position).getCourseID(),2);
                } else {
                    NewCourseDetailActivity.launch(activity, courseList.get(position).getCourseID(),3);
                }
                // Each click also sends an analytics event with the course title and this tab's
                // label.
                Map<String, String> param = new HashMap<>();
                param.put("class", courseList.get(position).getSelCourseTitle());
                param.put("type", "推荐");
                UmengAnalytics.getInstance().onEventMap(activity, "EVENT_CLICK_CLASS_LIST_CLASS", param);
            }
        });
    }

    @Override
    public void showLoading() {
        // A load-more keeps the full-page loading view hidden. The first load and a refresh show
        // it.
        if (refreshMode != 2) {
            loadingView.showView();
        }
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(activity, message);
        // Only after a load-more: this undoes the +10 step, for example 11/20 back to 1/10, so a
        // retry requests the same page.
        if (refreshMode == 2) {
            pageIndex -= 10;
            pageSize -= 10;
        }
        // Ends the list's refresh or load-more state with the current count, so the header spinner
        // or footer stops.
        recyclerView.refreshComplete(courseList.size());
    }

    @Override
    public void showRecommend(CouserRecommendBean couserRecommendBean) {
        // Only code 1 changes the view. A failed request, or any other code, reaches showMessage,
        // which only ends the refresh or load-more.
        if (couserRecommendBean.getCode() == 1) {
            // 填充banner广告
            List<CouserRecommendBean.ResultBean.BannerListBean> bannerList = couserRecommendBean.getResult().getBannerList();
            // An 8dp corner radius, converted to pixels for the device.
            banner.setBannerRound(CommonUtil.dp2px(activity, 8.0F));
            // Each code-1 reply builds a new adapter from its own banner list, replacing the
            // earlier one.
            banner.setAdapter(new CourseBannerAdapter(bannerList))
                    .setIndicator(new CircleIndicator(activity))
                    .setIndicatorSelectedColor(0xFFFFFFFF)
                    .start();
            // The listener holds this reply's bannerList and indexes it by the clicked position.
            // openType "h5" opens the link in the in-app web view, and any other value passes the
            // link to JumpUtils.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    if (TextUtils.equals(bannerList.get(position).getOpenType(), "h5")) {
                        CommonWebViewActivity.start(activity, bannerList.get(position).getLinkUrl(), "", true);
                    } else {
                        JumpUtils.jumpByKey(activity, bannerList.get(position).getLinkUrl(), "");
                    }
                }
            });

            // 填充课程列表
            List<CouserRecommendBean.ResultBean.CourseListBean> infoList = couserRecommendBean.getResult().getCourseList();
            // Modes 0 and 1 replace the list, and mode 2 adds to it. A null or empty page clears
            // the list on refresh and leaves it unchanged on load-more.
            switch (refreshMode) {
                case 0:
                case 1:
                    courseList.clear();
                    if (infoList != null && infoList.size() != 0) {
                        courseList.addAll(infoList);
                    }
                    break;
                case 2:
                    if (infoList != null && infoList.size() != 0) {
                        courseList.addAll(infoList);
                    }
                    break;
            }
            // Rebinding and refreshComplete run on every code-1 reply, including an empty one, so
            // the refresh or load-more state always ends.
            adapter.setCourses(courseList);
            recyclerView.refreshComplete(courseList.size());
        }
    }

    /**
     * CourseListView callbacks that this tab does not use are left empty.
     */
    @Override
    public void showFreeCourse(HomeFreeCourseBean homeFreeCourseBean) {

    }

    @Override
    public void showStatus(String entityName, boolean status) {

    }

    @Override
    public void showCondition(List<CouserConditionBean.ResultBean> couserConditionBeans) {

    }

    /**
     * Nothing is read here; the first request starts from initView.
     */
    @Override
    protected void initData() {

    }

}

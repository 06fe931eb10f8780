/*
 * Shows the signed-in user's purchased courses of one type in a list that supports pull-to-refresh
 * and load-more. loadCourses resets paging and asks the presenter for the first range, while the
 * load-more listener asks for the next range. showPayedCourses then replaces or appends depending
 * on loadMode, which each request path sets before it calls the presenter. Tapping a course whose
 * type is not 1 first fetches its agreement, and showCourseAgreement then opens the course or
 * starts contract signing. Login, logout and course-added events reload or clear the list.
 */
package com.talvivel.ruidaschool.study.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.RecommendCourseListActivity;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.eqianbao.activity.SignContractInputInfoActivity;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.talvivel.ruidaschool.study.helper.CourseNavigator;
import com.talvivel.ruidaschool.study.presenter.CoursePresenter;
import com.talvivel.ruidaschool.study.views.CourseItemListener;
import com.talvivel.ruidaschool.study.views.PayedCourseView;
import com.talvivel.ruidaschool.study.adapter.StudyCourseListAdapter;
import com.talvivel.ruidaschool.study.model.entity.CommonCourseTypeData;
import com.talvivel.ruidaschool.study.model.entity.GetCourseAgreement;
import com.talvivel.ruidaschool.study.model.entity.GetPayedCourseListData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 已购课程列表
 */
public class StudyCourseListFragment extends BasePresenterFragment implements PayedCourseView, CourseItemListener {
    /**
     * Type key from the arguments. It chooses the select-course target and the analytics label,
     * and it is sent with every page request. Debug logging only fires for "net".
     */
    private String courseType;
    private LRecyclerView recyclerView;
    private FrameLayout rootView;
    private StudyCourseListAdapter courseListAdapter;
    /**
     * Sent as strings with each request. loadCourses resets them to 1 and 10, and load-more
     * derives the next pair from them.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Tells showPayedCourses whether to replace or append, and tells showLoading whether to show.
     * It is set before each request.
     */
    private int loadMode = 0;
    /**
     * Backing list for the adapter. Click positions are looked up here.
     */
    private List<GetPayedCourseListData.ResultBean> courseList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Inflated before initViews, which looks its views up by id.
        initBaseLayout(R.layout.fragment_study_course_list_layout);
        initViews();
        setupListeners();
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        rootView = (FrameLayout) findViewById(R.id.study_course_list_rootView);
        recyclerView = (LRecyclerView) findViewById(R.id.study_course_fragment_recyclerView);
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(activity));
        courseListAdapter = new StudyCourseListAdapter();
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(courseListAdapter);
        recyclerView.setAdapter(recyclerViewAdapter);
        // Sets the footer colours and the three footer texts: one while loading, one at the end of
        // the data and one after a failed load.
        recyclerView.setFooterViewColor(R.color.color_00000000, R.color.color_DCDCDC, R.color.color_00000000);
        recyclerView.setFooterViewHint("拼命加载中", "··· 法考梦之队 教育头等舱 ···\n       星河学堂旗下品牌", "网络不给力啊，点击再试一次吧");
        courseListAdapter.setOnItemClickListener(this);
        // When logged in, the first page loads at once. When logged out, a login prompt is shown
        // instead.
        if (PageExtra.isLogin()) {
            loadCourses(LOAD_MODE_REFRESH);
        } else {
            showErrorView(getString(R.string.study_no_login_tips), getString(R.string.login_model_tv_login), true, loginClickListener);
        }
    }

    //根据登录状态更新页面
    public void updateLoginState(boolean isLogin) {
        // Logging in hides the error view and reloads from the first page. Logging out clears the
        // adapter and hides the list behind the prompt.
        if (isLogin) {
            if (errorView != null) {
                errorView.hideView();
            }
            recyclerView.setVisibility(View.VISIBLE);
            loadCourses(LOAD_MODE_REFRESH);
        } else {
            courseList.clear();
            courseListAdapter.setDataNotify(courseList);
            recyclerView.setVisibility(View.GONE);
            showErrorView(getString(R.string.study_no_login_tips), getString(R.string.login_model_tv_login), true, loginClickListener);
        }
    }

    /**
     * 监听LRecyclerView
     */
    private void setupListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1, but only while logged in; otherwise no
                // request is made.
                if (PageExtra.isLogin()) {
                    loadCourses(LOAD_MODE_REPLACE);
                }
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (courseType.equals("net")) {
                    Log.e("TAG", "onLoadMore: 加载更多...");
                }
                // The mode is set before the request so the result is appended and no full-page
                // loading view shows. Traced from loadCourses' values (1, 10), the first load-more
                // sends "11" and "21", and the next sends "22" and "32"; loadCourses resets both.
                loadMode = LOAD_MODE_MORE;
                pageIndex = pageSize + 1;
                pageSize = pageIndex + 10;
                ((CoursePresenter) presenter).loadPayedCoursesFiltered(String.valueOf(pageIndex), String.valueOf(pageSize), courseType);
            }
        });
    }

    /**
     * REFRESH and REPLACE both clear the list in showPayedCourses; only MORE appends.
     */
    private static final int LOAD_MODE_REFRESH = 0;//首次加载
    private static final int LOAD_MODE_REPLACE = 1;//刷新，清除原来的数据
    private static final int LOAD_MODE_MORE = 2;//上拉加载

    /**
     * 已登录时去选课，未登录时去登录
     */
    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When logged in, opens the picker for courseType: the recommended list for "all",
            // product list 1 for "pub" and list 2 for "net". When logged out, starts one-key
            // login. An unmatched type opens nothing but still logs the event.
            if (PageExtra.isLogin()) {
                switch (courseType) {
                    case "all":
                        RecommendCourseListActivity.start(activity);
                        break;
                    case "pub":
                        JumpUtils.openProductList(activity, 1);
                        break;
                    case "net":
                        JumpUtils.openProductList(activity, 2);
                        break;
                }
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_STUDY_GO_SELECT");
            } else {
                LoginManager.getInstance().startOneKeyLogin(activity);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Reads the type that newInstance stored in the arguments.
        courseType = getArguments().getString("courseType");
    }

    protected CoursePresenter newPresenter() {
        return new CoursePresenter();
    }


    /**
     * 显示加载进度条
     */
    @Override
    public void showLoading() {
        if (loadMode != LOAD_MODE_MORE) {
            //当上拉加载时不显示
            loadingView.showView();
        }
    }

    /**
     * 隐藏加载进度条
     */
    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    /**
     * 显示信息
     *
     * @param errorText 显示内容
     */
    @Override
    public void showMessage(String errorText) {
        ToastUtil.showToast(activity, errorText);
    }


    /**
     * 创建Fragment
     */
    public static StudyCourseListFragment newInstance(String courseType) {
        // The type is kept in the arguments Bundle, which Android restores when the fragment is
        // re-created.
        StudyCourseListFragment fragment = new StudyCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseType", courseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 退课程
     */
    @Override
    public void onLogOutCourse(int state) {
        // state is used as a list position. The size check ignores positions past the current
        // list, such as after logout cleared it.
        if (courseList.size() > state && courseList.get(state) != null) {
            ((CoursePresenter) presenter).showLogoutPopup(rootView, courseList.get(state).getCourseID());
        }
    }

    /**
     * @param position 子控件的位置
     */
    @Override
    public void onItemClick(View view, int position) {
        // A tap is acted on only when ClickThrottle reports that its interval has elapsed.
        if (ClickThrottle.isIntervalElapsed()) {
            if (courseList.size() > position && courseList.get(position) != null) {
                // Type 1 opens the course directly. Any other type asks the presenter for the
                // course agreement, whose answer arrives in showCourseAgreement. The click is
                // reported right away, not after the agreement returns.
                if (courseList.get(position).getCourseType() == 1) {
                    CourseNavigator.startCourseInfo(activity, courseList.get(position).getCourseID(), 1, courseList.get(position).getSelCourseTitle());
                } else {
                    //查询课程协议，并上报课程点击事件
                    ((CoursePresenter) presenter).loadCourseAgreement(courseList.get(position));
                    Map<String, String> map = new HashMap<>();
                    map.put("class", courseList.get(position).getSelCourseTitle());
                    map.put("category", TextUtils.equals("all", courseType) ? "全部课程" : (TextUtils.equals("pub", courseType) ? "公开课" : "网授课"));
                    UmengAnalytics.getInstance().onEventMap(activity, "EVENT_CLICK_STUDY_CLASS_CLASS", map);
                }
            }
        }
    }

    /**
     * 显示课程列表
     *
     * @param payedCourseListData 课程列表数据
     */
    @Override
    public void showPayedCourses(List<GetPayedCourseListData.ResultBean> payedCourseListData) {
        if (courseType.equals("net")) {
            Log.e("TAG", "getPayedCourseListSuccess: 请求成功...当前请求模式 = " + loadMode);
        }

        // For example, with 10 courses shown and a load-more returning 4, the list grows to 14.
        // Because 4 is less than 10, the footer then switches to no-more.
        switch (loadMode) {
            case LOAD_MODE_REFRESH:
            case LOAD_MODE_REPLACE:
                //清空数据重新加载
                courseList.clear();
                courseList.addAll(payedCourseListData);
                break;
            case LOAD_MODE_MORE:
                //添加列表数据
                courseList.addAll(payedCourseListData);
                break;
        }
        courseListAdapter.setDataNotify(courseList);
        // Ends the refresh or load-more state, passing the full list size.
        recyclerView.refreshComplete(courseList.size());
        // A batch of fewer than 10 items ends paging. A batch of exactly 10 keeps load-more
        // enabled, so the next attempt may return 0 items.
        recyclerView.setNoMore(payedCourseListData.size() < 10);
        if (courseList.size() == 0) {
            // An empty list shows a go-select-course button using loginClickListener, which opens
            // the picker for courseType while logged in.
            showErrorView(getString(R.string.study_no_course_is_now), getString(R.string.study_go_to_select_course), true, loginClickListener);
        } else {
            if (errorView != null) {
                errorView.hideView();
            }
        }
    }

    @Override
    public void showCourseTypes(List<CommonCourseTypeData.Result> data) {

    }

    /**
     * 显示错误信息
     *
     * @param message 错误信息
     */
    @Override
    public void showRequestError(String message) {
        // Retry reloads from page 1 and replaces the list.
        showErrorView(message, "重试", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCourses(LOAD_MODE_REPLACE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Stops the pull-to-refresh or load-more indicator even though nothing was loaded.
        recyclerView.refreshComplete(0);
    }

    /**
     * 显示课程数量
     *
     * @param size 课程数量
     */
    @Override
    public void showCourseCount(int size) {
        initStatusBar(size);
    }

    /**
     * 显示加载对话框
     */
    @Override
    public void showEmpty() {
        CommonUtil.showLoadingDialog(activity);
    }

    /**
     * 隐藏加载对话框
     */
    @Override
    public void onLoadComplete() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void showNoData() {
        // The no-data callback reloads from page 1.
        loadCourses(LOAD_MODE_REPLACE);
    }

    /**
     * 进入课程学习
     */
    @Override
    public void showPayResult(String courseId, int courseType, String courseName) {
        CourseNavigator.startCourseInfo(activity, courseId, courseType, courseName);
    }

    /**
     * 添加课程成功后刷新列表
     */
    @Subscriber(tag = "add_course_success")
    public void onLoginRChat(int flag_event) {
        // Added-course events reload from page 1 so the new course appears.
        loadCourses(LOAD_MODE_REPLACE);
    }

    /**
     * 登录退出状态监听
     *
     * @param loginEvent 登录事件
     */
    @Subscriber(tag = "tag_login_and_logout")
    public void onLoginAndLogout(LoginAndLogoutEvent loginEvent) {
        updateLoginState(loginEvent.isLogin());
    }

    /**
     * 加载课程
     */
    private void loadCourses(int loadMode) {
        // Every non-paging load starts from the first range, 1 and 10. The mode is stored before
        // the request so the result is handled as a replacement.
        this.loadMode = loadMode;
        pageIndex = 1;
        pageSize = 10;
        ((CoursePresenter) presenter).loadPayedCoursesFiltered(String.valueOf(pageIndex), String.valueOf(pageSize), courseType);
    }

    /**
     * 根据协议状态进入课程或签署合同
     */
    @Override
    public void showCourseAgreement(GetCourseAgreement.ResultBean data, GetPayedCourseListData.ResultBean resultBean) {
        // A false status opens the course with the id, type and title from the second argument. A
        // true status opens contract signing with the agreement's template id.
        if (!data.isStatus()) {
            CourseNavigator.startCourseInfo(activity, resultBean.getCourseID(), resultBean.getCourseType(), resultBean.getSelCourseTitle());
        } else {
            SignContractInputInfoActivity.start(activity, data.getDocTemplateId());
        }
    }
}

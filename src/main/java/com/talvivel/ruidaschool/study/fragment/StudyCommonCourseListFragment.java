/*
 * Shows the signed-in user's purchased courses of one course type, filtered by a subject chosen
 * from a second list. After login the presenter is asked for the subject list. showCourseTypes
 * caches it, selects the first subject and requests that subject's courses, and each tap on a
 * subject tag requests again with its own id. Results come back through the PayedCourseView
 * callbacks, which replace the whole course list or show an error view. Login and logout events
 * switch between the lists and a login prompt, and selectedSubjectId is shared by tag taps, the
 * subject callback and the retry handler.
 */
package com.talvivel.ruidaschool.study.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.RecommendCourseListActivity;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.study.helper.CourseNavigator;
import com.talvivel.ruidaschool.study.presenter.CoursePresenter;
import com.talvivel.ruidaschool.study.views.CourseItemListener;
import com.talvivel.ruidaschool.study.views.PayedCourseView;
import com.talvivel.ruidaschool.study.adapter.NewStudyCommonCourseTypeAdapter;
import com.talvivel.ruidaschool.study.adapter.NewStudyCourseListAdapter;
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
 * 按科目筛选的已购课程列表
 */
public class StudyCommonCourseListFragment extends BasePresenterFragment implements PayedCourseView, CourseItemListener {
    /**
     * Type key read from the "courseType" argument. The values "all", "pub" and "net" choose the
     * select-course target and the analytics category, and the key is sent with every course
     * request.
     */
    private String courseType;
    private RecyclerView courseListView;
    private RecyclerView courseTypeView;
    private RelativeLayout rootView;
    private NewStudyCourseListAdapter courseListAdapter;
    private NewStudyCommonCourseTypeAdapter courseTypeAdapter;
    /**
     * Mode of the latest course request, read by showLoading. loadCourses sets it before calling
     * the presenter.
     */
    private int loadMode = 0;
    /**
     * Backing list handed to the course adapter. Positions from adapter clicks are looked up here,
     * so it must hold what the adapter shows.
     */
    private List<GetPayedCourseListData.ResultBean> courseList = new ArrayList<>();
    /**
     * Last non-empty subject list, kept so a retry with no subject chosen can fall back to its
     * first entry.
     */
    List<CommonCourseTypeData.Result> courseTypes = new ArrayList<>();
    /**
     * Id of the subject whose courses were last requested. It stays -1 until a subject list
     * arrives or a tag is tapped.
     */
    private Integer selectedSubjectId = -1;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be inflated first, because initViews looks its views up by id.
        initBaseLayout(R.layout.fragment_study_common_course_list_layout);
        initViews();
        // Creates both adapters that updateLoginState and the show callbacks write into.
        setupRecyclerViews();
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.study_common_course_list_rootView);
        courseTypeView = (RecyclerView) findViewById(R.id.study_common_course_fragment_type_rv);
        courseListView = (RecyclerView) findViewById(R.id.study_common_course_fragment_list_rv);
        // When logged in, only the subject list is fetched here; courses follow from
        // showCourseTypes. When logged out, a prompt is shown whose button runs
        // loginClickListener.
        if (PageExtra.isLogin()) {
            loadMode = 0;
            ((CoursePresenter) presenter).loadCommonCourseTypes();
        } else {
            showErrorView(getString(R.string.study_no_login_tips), getString(R.string.login_model_tv_login), true, loginClickListener);
        }
    }

    //根据登录状态更新页面
    public void updateLoginState(boolean isLogin) {
        // Logging in hides any error view, shows both lists and starts again from the subject
        // fetch. Logging out empties the course list through the adapter and hides both lists
        // behind the login prompt.
        if (isLogin) {
            if (errorView != null) {
                errorView.hideView();
            }
            courseListView.setVisibility(View.VISIBLE);
            courseTypeView.setVisibility(View.VISIBLE);
            ((CoursePresenter) presenter).loadCommonCourseTypes();
        } else {
            courseList.clear();
            courseListAdapter.setDataNotify(courseList);
            courseListView.setVisibility(View.GONE);
            courseTypeView.setVisibility(View.GONE);
            showErrorView(getString(R.string.study_no_login_tips), getString(R.string.login_model_tv_login), true, loginClickListener);
        }
    }

    /**
     * 设置RecyclerView列表
     */
    private void setupRecyclerViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        courseListView.setLayoutManager(layoutManager);
        courseListAdapter = new NewStudyCourseListAdapter();
        courseListView.setAdapter(courseListAdapter);
        // Item taps and logout taps from the course adapter arrive at onItemClick and
        // onLogOutCourse below.
        courseListAdapter.setOnItemClickListener(this);
        courseTypeView.setLayoutManager(new LinearLayoutManager(getContext()));

        courseTypeAdapter = new NewStudyCommonCourseTypeAdapter();
        courseTypeView.setAdapter(courseTypeAdapter);
        courseTypeAdapter.setOnTagClickListener(new NewStudyCommonCourseTypeAdapter.ClickListener() {
            @Override
            public void onClick(CommonCourseTypeData.Result result) {
                // A tag tap records the subject before the request, so a later retry reloads this
                // subject rather than the first one.
                if (result != null) {
                    selectedSubjectId = result.getEduSubjectId();
                    loadCourses(LOAD_MODE_REPLACE, String.valueOf(result.getEduSubjectId()));
                }
            }
        });
    }


    /**
     * loadCourses in this class is only ever passed LOAD_MODE_REPLACE. LOAD_MODE_MORE is only
     * compared against in showLoading.
     */
    private static final int LOAD_MODE_REPLACE = 1;//切换科目，清除原来的数据
    private static final int LOAD_MODE_MORE = 2;//上拉加载

    /**
     * 已登录时去选课，未登录时去登录
     */
    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same button serves both states. When logged in it opens the picker that matches
            // courseType: the recommended list for "all", product list 1 for "pub" and list 2 for
            // "net". When logged out it starts one-key login. An unmatched type opens nothing but
            // still logs the select event.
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
        // Reads the type that newInstance stored, so the fragment needs those arguments to be set.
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
        // Load-more requests skip the full-page loading view.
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
    public static StudyCommonCourseListFragment newInstance(String courseType) {
        // The type travels in the arguments Bundle, which Android keeps when the fragment is
        // re-created, and initData reads it back from there.
        StudyCommonCourseListFragment fragment = new StudyCommonCourseListFragment();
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
        // state is used as a list position. The size check drops positions past the current list,
        // such as a tap that arrives after logout cleared it.
        if (courseList.size() > state && courseList.get(state) != null) {
            ((CoursePresenter) presenter).showLogoutPopup(rootView, courseList.get(state).getCourseID());
        }
    }

    /**
     * @param position 子控件的位置
     */
    @Override
    public void onItemClick(View view, int position) {
        if (courseList.size() > position && courseList.get(position) != null) {
            // Course type 1 opens the course page directly with type 1 and its title. Any other
            // type only reports the click with its title and a category label. "all" and "pub"
            // each have their own label; any other value, null included, gets the online-course
            // label.
            if (courseList.get(position).getCourseType() == 1) {
                CourseNavigator.startCourseInfo(activity, courseList.get(position).getCourseID(), 1, courseList.get(position).getSelCourseTitle());
            } else {
                //上报课程点击事件
                Map<String, String> map = new HashMap<>();
                map.put("class", courseList.get(position).getSelCourseTitle());
                map.put("category", TextUtils.equals("all", courseType) ? "全部课程" : (TextUtils.equals("pub", courseType) ? "公开课" : "网授课"));
                UmengAnalytics.getInstance().onEventMap(activity, "EVENT_CLICK_STUDY_CLASS_CLASS", map);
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
        // The whole list is always replaced, whatever loadMode holds. An empty result shows a
        // message with no button, and a non-empty one hides any error view.
        courseList.clear();
        courseList.addAll(payedCourseListData);
        courseListAdapter.setDataNotify(courseList);
        if (courseList.size() == 0) {
            showErrorView(getString(R.string.study_no_course_is_now), "", false, null);
        } else {
            if (errorView != null) {
                errorView.hideView();
            }
        }
    }

    @Override
    public void showNoData() {

    }

    /**
     * 显示错误信息
     *
     * @param message 错误信息
     */
    @Override
    public void showRequestError(String message) {
        // Retry always replaces the course list. It does not fetch the subject list again.
        showErrorView(message, "重试", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the chosen subject's courses. With no subject chosen yet it uses
                // the first cached subject, or requests "-1" if none are cached.
                if (selectedSubjectId == -1) {

                    if (courseTypes != null && courseTypes.size() > 0) {
                        CommonCourseTypeData.Result result = courseTypes.get(0);//取科目列表的第一个科目id
                        if (result != null) {
                            selectedSubjectId = result.getEduSubjectId();
                        }
                    }
                }
                loadCourses(LOAD_MODE_REPLACE, String.valueOf(selectedSubjectId));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 显示科目列表
     *
     * @param typeList 科目列表数据
     */
    @Override
    public void showCourseTypes(List<CommonCourseTypeData.Result> typeList) {
        // A null or empty subject list leaves courseTypes and selectedSubjectId unchanged and
        // shows the no-course message without a retry button.
        if (typeList != null && typeList.size() > 0) {
            courseTypes.clear();
            courseTypes.addAll(typeList);
            if (errorView != null) {
                errorView.hideView();
            }
            // The first subject is selected and its courses requested at once. For example,
            // subjects [7, 9] load subject 7's courses.
            selectedSubjectId = typeList.get(0).getEduSubjectId();
            courseTypeAdapter.setData(typeList);
            loadCourses(LOAD_MODE_REPLACE, String.valueOf(selectedSubjectId));
        } else {
            showErrorView(getString(R.string.study_no_course_is_now), "", false, null);
        }
    }

    /**
     * 显示课程数量
     *
     * @param size 课程数量
     */
    @Override
    public void showCourseCount(int size) {
        // Passes the course count to the base class's status bar setup.
        initStatusBar(size);
    }

    /**
     * 显示加载对话框
     */
    @Override
    public void showEmpty() {
        // Shows a modal loading dialog, not an empty state; onLoadComplete dismisses it.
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
    public void showCourseAgreement(GetCourseAgreement.ResultBean data, GetPayedCourseListData.ResultBean resultBean) {

    }

    /**
     * 进入课程学习
     */
    @Override
    public void showPayResult(String courseId, int courseType, String courseName) {
        // Opens the course page with the id, type and name the presenter supplies.
        CourseNavigator.startCourseInfo(activity, courseId, courseType, courseName);
    }

    /**
     * 添加课程成功通知
     */
    @Subscriber(tag = "add_course_success")
    public void onLoginRChat(int flag_event) {
    }

    /**
     * 登录退出状态监听
     *
     * @param loginEvent 登录事件
     */
    @Subscriber(tag = "tag_login_and_logout")
    public void onLoginAndLogout(LoginAndLogoutEvent loginEvent) {
        // Event bus callback on the shared login/logout tag; it only forwards the new state.
        updateLoginState(loginEvent.isLogin());
    }

    /**
     * 加载课程
     */
    private void loadCourses(int loadMode, String subjectId) {
        // The mode is stored before the request so that showLoading, if it is called for this
        // request, sees it. The two empty strings fill loadPayedCourses' first two arguments.
        this.loadMode = loadMode;
        ((CoursePresenter) presenter).loadPayedCourses("", "", courseType, subjectId);
    }


}

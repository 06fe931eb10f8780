/*
 * Shows one tab of the course chooser: a paged, pull-to-refresh list of courses of the type given
 * to newInstance, with a filter popup and a sort popup above it. initView builds the list, then
 * asks CoursePresenter for the first page and for the filter and sort options; the presenter
 * answers through showFreeCourse and showCondition. The paging state (pageNum, pageSize, loadType)
 * and the filter and sort strings are fields shared by the listeners. Every reload goes through
 * loadCourseList, which picks the presenter call by courseType. loadType must be set before a
 * request is made, so that showFreeCourse knows whether to append rows or replace them.
 */
package com.talvivel.ruidaschool.app.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.CourseListView;
import com.talvivel.ruidaschool.app.activity.NewCourseDetailActivity;
import com.talvivel.ruidaschool.app.adapter.HomeTabAdapter;
import com.talvivel.ruidaschool.app.model.entity.CouserConditionBean;
import com.talvivel.ruidaschool.app.model.entity.CouserRecommendBean;
import com.talvivel.ruidaschool.app.model.entity.HomeFreeCourseBean;
import com.talvivel.ruidaschool.app.model.entity.PopBean;
import com.talvivel.ruidaschool.app.presenter.CoursePresenter;
import com.talvivel.ruidaschool.app.util.ListCache;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.widget.CourseNewSortPopView;
import com.talvivel.ruidaschool.common.widget.CourseSortPopView;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*选课 tab
1 - 公开课，2 - 面授课，3 - 网授课，4 - 图书课
*/

public class ChoseCourseTabFragment extends BasePresenterFragment implements View.OnClickListener, CourseListView {


    /**
     * chooseCourseLayout is the anchor that both popups are shown against.
     */
    private RelativeLayout chooseCourseLayout, rootView2;
    private LRecyclerView recyclerView;
    private TextView latestSortView;
    private TextView conditionalScreeningView;
    private TextView emptyView;
    private HomeTabAdapter courseAdapter;
    /**
     * pageNum and pageSize are sent as strings with each request; refreshList puts them back to 1
     * and 10.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int loadType = 0;//列表加载类型  0--第一次加载  1--刷新列表  2--加载更多


    /**
     * Rows shown in the adapter: showFreeCourse clears it for loadType 0 or 1 and appends to it
     * for 2, and item clicks index into it by adapter position.
     */
    private List<HomeFreeCourseBean.ResultBean> courseList = new ArrayList<>();
    /**
     * Sort options built by showCondition from the server's order list and handed to the sort
     * popup when that popup is first created.
     */
    private List<PopBean> popBeanList = new ArrayList<>();
    private List<CouserConditionBean.ResultBean.ConditionListBean> conditionList;//动态筛选条件数据
    /**
     * Raw sort entries, read from the second element of the condition response.
     */
    private List<CouserConditionBean.ResultBean.OrderListBean> orderList;
    private PopBean popBean = new PopBean();
    /**
     * Both popups are created on their first click and then reused, so condition or sort data that
     * arrives later is not passed to a popup that already exists.
     */
    private CourseSortPopView courseSortPopView;
    private CourseNewSortPopView newCourseSortPopView;
    /**
     * Request filter values start empty. sortId comes from the sort popup; the others come from
     * the filter popup through ListCache. When the filter cache is empty on confirm, all the
     * filter fields are reset to empty.
     */
    private String sortId = "";
    private String timeParam = "";
    private String majorParam = "";
    private String stageParam = "";
    private String teacherParam = "";
    private String objectiveParam = "";
    private String cityParam = "";
    /**
     * Set to "2" for face-to-face courses and "1" for online courses inside loadCourseList, just
     * before the shared loadCoursesWithExtra call.
     */
    private String sortKind;


    private int courseType;//1-公开课，2-面授课，3-网授课，4-图书


    //创建presenter
    @Override
    protected BasePresenter createPresenter() {

        // The presenter comes from an overridable factory; the rest of the class casts presenter
        // to CoursePresenter, so any override must return that type.
        return createChoseCoursePresenter();
    }

    /**
     * Stores the course type under "typeId" in the arguments, where initData reads it back;
     * arguments are kept when the fragment is recreated.
     */
    public static ChoseCourseTabFragment newInstance(int type) {
        ChoseCourseTabFragment fragment = new ChoseCourseTabFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("typeId", type);
        fragment.setArguments(arguments);

        return fragment;
    }


    @Override
    protected void initData() {
        // getArguments is used without a null check, so the fragment has to be built through
        // newInstance. getInt gives 0 for a missing key, and loadCourseList treats 0 like type 4.
        Bundle arguments = getArguments();
        courseType = arguments.getInt("typeId");
    }

    protected CoursePresenter createChoseCoursePresenter() {
        return new CoursePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.tab_course_layout);
        rootView2 = findViewById(R.id.tab_course_fragment_rootView);
        emptyView = findViewById(R.id.tv_empty);
        chooseCourseLayout = findViewById(R.id.rl_chose_course);
        latestSortView = findViewById(R.id.tv_latest_sort);
        conditionalScreeningView = findViewById(R.id.tv_conditional_screening);
        conditionalScreeningView.setOnClickListener(this);
        latestSortView.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_course_free);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        courseAdapter = new HomeTabAdapter();
        // HomeTabAdapter is wrapped in an LRecyclerViewAdapter so that the library's refresh and
        // load-more handling and the footer added below can sit around the course rows.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(courseAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.addFooterView(LayoutInflater.from(activity).inflate(R.layout.layout_home_fragment_foot_view, recyclerView, false));
        setListeners();
        // The first page is requested while loadType is still 0, so the full loader is shown and
        // the rows replace the list; the filter and sort options are fetched right after.
        loadCourseList();
        ((CoursePresenter) presenter).loadCondition(String.valueOf(courseType));

        // Empties the shared selection cache that the filter confirm handler reads, so selections
        // stored earlier are not applied on this tab's first confirm.
        if (ListCache.getCache()!=null){
            ListCache.getCache().clear();

        }

    }

    /**
     * Chooses the request by courseType. Type 1 sends sort, time, major, stage and teacher. Types
     * 2 and 3 share loadCoursesWithExtra, with sortKind plus the city and objective filters. Any
     * other value, including 4, sends sort, teacher, major and stage to loadFilteredCourses.
     * Filter fields that the chosen call does not take are ignored; for example, cityParam has no
     * effect for type 1.
     */
    private void loadCourseList() {
        if (courseType == 1) {//公开课
            ((CoursePresenter) presenter).loadCourses(String.valueOf(pageNum),
                    String.valueOf(pageSize),
                    sortId, timeParam, majorParam, stageParam, teacherParam);


        } else if (courseType == 2) {//面授课
            sortKind = "2";
            ((CoursePresenter) presenter).loadCoursesWithExtra(String.valueOf(pageNum),
                    String.valueOf(pageSize),
                    "", "", sortKind, cityParam, objectiveParam, sortId);


        } else if (courseType == 3) {//网授课
            sortKind = "1";
            ((CoursePresenter) presenter).loadCoursesWithExtra(String.valueOf(pageNum),
                    String.valueOf(pageSize),
                    "", "", sortKind, cityParam, objectiveParam, sortId);


        } else {//图书课
            ((CoursePresenter) presenter).loadFilteredCourses(String.valueOf(pageNum),
                    String.valueOf(pageSize),
                    sortId, teacherParam, majorParam, stageParam);

        }

    }


    private void setListeners() {
        // Pull-to-refresh restarts from the first page.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Marks the request as paging before it is sent, so the full loader stays hidden
                // and the results are appended. Each load-more raises both pageNum and pageSize by
                // 10, for example from 1/10 to 11/20 and then to 21/30, until refreshList resets
                // them.
                loadType = 2;
                pageNum += 10;
                pageSize += 10;

                loadCourseList();
            }
        });

        courseAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int adapterPosition) {


                // A click whose position is not within courseList is ignored.
                if (courseList.size() <= adapterPosition)
                    return;

                // Book items open by product ID and all other types by course ID; the detail
                // screen also receives the course type.
                if (courseType == 4) {//图书课
                    NewCourseDetailActivity.launch(activity, courseList.get(adapterPosition).getProductID(), courseType);
                } else {
                    NewCourseDetailActivity.launch(activity, courseList.get(adapterPosition).getCourseID(), courseType);
                }

                // A Chinese type label is sent to Umeng together with the course title; a
                // courseType outside 1 to 4 leaves the label empty.
                String type = "";
                switch (courseType) {
                    case 1:
                        type = "公开课";
                        break;
                    case 2:
                        type = "面授课";
                        break;
                    case 3:
                        type = "网授课";
                        break;
                    case 4:
                        type = "图书";
                        break;
                }
                /*埋点*/
                Map<String, String> map = new HashMap<>();

                map.put("class", courseList.get(adapterPosition).getSelCourseTitle());//课程名称传过去；

                map.put("type", type);

                UmengAnalytics.getInstance().onEventMap(activity, "EVENT_CLICK_CLASS_LIST_CLASS", map);

            }
        });

    }

    /**
     * Goes back to page 1 with 10 rows and marks loadType 1, so that showFreeCourse replaces the
     * list. Pull-to-refresh and both popup confirms call this.
     */
    private void refreshList() {
        loadType = 1;
        pageNum = 1;
        pageSize = 10;
        loadCourseList();

    }


    @Override
    public void showLoading() {
        // Paging requests skip the full-screen loader, so the list stays visible while more rows
        // load.
        if (loadType != 2) {
            loadingView.showView();
        }

    }

    @Override
    public void hideLoading() {

        loadingView.hideView();
    }

    @Override
    public void showMessage(String message) {

        ToastUtil.show(activity, message);
    }


    @Override
    public void showFreeCourse(HomeFreeCourseBean bean) {

        // Only a response with code 1 changes the list or the empty label.
        if (bean.getCode() == 1) {

            List<HomeFreeCourseBean.ResultBean> result = bean.getResult();

            // The empty label is hidden whenever rows arrive, but it is shown only for an empty
            // first page; an empty later page keeps the rows already shown.
            if (result != null && result.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                if (pageNum == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
            // With loadType 2 the page is appended; with 0 or 1 the list is cleared first, so an
            // empty refresh leaves no rows.
            switch (loadType) {
                case 2://加载更多
                    if (result != null && result.size() != 0) {

                        courseList.addAll(result);
                    }

                    break;

                case 0://第一次加载
                case 1://刷新列表
                    courseList.clear();
                    if (result != null && result.size() != 0) {

                        courseList.addAll(result);
                    }

                    break;
            }

            // The adapter always gets the whole accumulated list along with the course type.
            // refreshComplete receives the row count so the list can leave its refresh or
            // load-more state.
            courseAdapter.setData(courseType, courseList);

            recyclerView.refreshComplete(courseList.size());

        }


    }

    @Override
    public void showCondition(List<CouserConditionBean.ResultBean> list) {

        // Expects the condition list in element 0 and the sort list in element 1. Each sort entry
        // becomes a PopBean with a display name and a request ID; an empty name or ID is left
        // unset on that PopBean.
        if (list != null) {
            popBeanList.clear();
            conditionList = list.get(0).getConditionList();
            orderList = list.get(1).getOrderList();

            for (int i = 0; i < orderList.size(); i++) {
                String paramName = orderList.get(i).getParamName();//展示参数
                String paramID = orderList.get(i).getParamID();//请求参数

                popBean = new PopBean();
                if (!TextUtils.isEmpty(paramName)) {
                    popBean.setParamName(paramName);
                }
                if (!TextUtils.isEmpty(paramID)) {
                    popBean.setParamID(paramID);
                }
                popBeanList.add(popBean);
            }

        }


    }

    @Override
    public void showRecommend(CouserRecommendBean bean) {

    }

    @Override
    public void showStatus(String statusMsg, boolean isShow) {
        // Shows the shared error view. Its retry button repeats loadCourseList with the current
        // page, filter and loadType values.
        commonErrorView.setErrText(statusMsg);
        commonErrorView.showRetryBtn(isShow);
        commonErrorView.showView();
        commonErrorView.onRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCourseList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Puts the icon at the right of the text. setCompoundDrawables draws with the bounds already
     * set on the drawable, which here come from its minimum width and height.
     */
    private void setDrawableRight(TextView textView, int res) {
        Drawable drawable = ContextCompat.getDrawable(activity, res);
// 这一步必须要做,否则不会显示.

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_conditional_screening://条件筛选
                // The filter popup is built once from conditionList; after that, each click
                // toggles it between shown and dismissed.
                if (courseSortPopView == null) {

                    courseSortPopView = ((CoursePresenter) presenter).showSortPop(chooseCourseLayout, conditionList, latestSortView, courseType);
                    courseSortPopView.showPopupWindow(chooseCourseLayout);

                } else {
                    if (courseSortPopView.isShowing()) {
                        courseSortPopView.disPop();

                    } else {
                        courseSortPopView.showPopupWindow(chooseCourseLayout);
                    }


                }

                // The confirm listener is set again on every click and replaces the previous one.
                // On confirm, each cached key (a Chinese filter label) maps to one request field,
                // and the presenter joins that key's selected values. A key that is not in the
                // cache leaves its field unchanged, while an empty cache clears every filter
                // field. The list then reloads from page 1.
                courseSortPopView.setOnConfirmClick(new CourseSortPopView.OnConfirmClick() {
                    @Override
                    public void confirmClick() {
                        if (ListCache.getCache()!=null &&  ListCache.getCache().size()!=0) {
                            for (String key : ListCache.getCache().keySet()) {
                                List<String> value = ListCache.getCache().get(key);

                                switch (key) {
                                    case "专业":
                                        majorParam = ((CoursePresenter) presenter).joinStrings(value);
                                        break;
                                    case "阶段":
                                        stageParam = ((CoursePresenter) presenter).joinStrings(value);
                                        break;
                                    case "时间":
                                        timeParam = ((CoursePresenter) presenter).joinStrings(value);
                                        break;
                                    case "名师":
                                        teacherParam = ((CoursePresenter) presenter).joinStrings(value);
                                        break;
                                    case "主客观":
                                        objectiveParam = ((CoursePresenter) presenter).joinStrings(value);
                                        break;
                                    case "城市":
                                        cityParam = ((CoursePresenter) presenter).joinStrings(value);

                                        break;
                                }
                            }
                        } else {
                            timeParam = "";
                            majorParam = "";
                            stageParam = "";
                            teacherParam = "";
                            cityParam="";
                            objectiveParam="";

                        }

                        refreshList();
                    }
                });
                break;

            case R.id.tv_latest_sort://最新排序
                // The sort popup is built once from popBeanList. Opening it turns the arrow icon
                // up, and the dismiss listener set below turns the arrow back down.
                if (newCourseSortPopView == null) {
                    newCourseSortPopView = ((CoursePresenter) presenter).showNewSortPop(chooseCourseLayout, popBeanList,courseType);
                    newCourseSortPopView.showPopupWindow(chooseCourseLayout);
                    setDrawableRight(latestSortView, R.mipmap.icon_up);
                } else {
                    if (newCourseSortPopView.isShowing()) {
                        newCourseSortPopView.disPop();

                    } else {
                        newCourseSortPopView.showPopupWindow(chooseCourseLayout);
                        setDrawableRight(latestSortView, R.mipmap.icon_up);
                    }
                }

                newCourseSortPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        setDrawableRight(latestSortView, R.mipmap.icon_down);
                    }
                });
                // A chosen sort updates the label, stores its ID in sortId and reloads from page
                // 1. It then reports the sort name and the course type to Umeng.
                newCourseSortPopView.setOnConfirmClick(new CourseNewSortPopView.OnConfirmClick() {
                    @Override
                    public void confirmClick(String sid, String sortName) {
                        latestSortView.setText(sortName);
                        sortId = sid;
                        refreshList();
                        String type="";
                        switch (courseType){
                            case 1:
                                type="公开课";
                                break;
                            case 2:
                                type="面授课";
                                break;
                            case 3:
                                type="网授课";
                                break;
                            case 4:
                                type="图书";
                                break;
                        }
                        /*埋点*/
                        Map<String, String> map = new HashMap<>();

                        map.put("sort", sortName);

                        map.put("type", type);
                        UmengAnalytics.getInstance().onEventMap(activity, "EVENT_CLICK_CLASS_LIST_SORT", map);
                    }
                });
                break;
        }
        // Sensors Data click tracking runs after both branches.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

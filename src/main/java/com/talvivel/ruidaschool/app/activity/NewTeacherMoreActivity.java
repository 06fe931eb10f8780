/*
 * Shows one teacher's courses of a single kind in a pull-to-refresh list, picked by the int "type"
 * extra that start puts in the Intent. handleIntent reads the extras into fields and sets the
 * title, and initViews builds the list. initData and each pull-down both call requestCourseList,
 * which sends the type's request through CoursePresenter. The presenter answers through the
 * CourseListView callbacks: showFreeCourse fills the adapter, while showMessage and showStatus end
 * the refresh and show a toast.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.teacher_more.TeacherFaceAdapter;
import com.talvivel.ruidaschool.app.model.entity.CouserConditionBean;
import com.talvivel.ruidaschool.app.model.entity.CouserRecommendBean;
import com.talvivel.ruidaschool.app.model.entity.HomeFreeCourseBean;
import com.talvivel.ruidaschool.app.presenter.CoursePresenter;
import com.talvivel.ruidaschool.app.view.CourseListView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 老师课程列表页面(公开课、面授课、网授课、图书)
 */
public class NewTeacherMoreActivity extends BaseMvpActivity implements CourseListView{
    private TeacherFaceAdapter adapter;
    private LRecyclerView recyclerView;
    private HomeFreeCourseBean courseBean;
    /**
     * Only 1, 4, 2 and 5 get a title and a request. Any other value, including the default 0 when
     * the extra is missing, leaves the list empty.
     */
    private int type;
    private String teacherId;
    private String teacherName;

    /**
     * Each of type, tId and tName must be passed here, since handleIntent reads them back under
     * these same keys.
     */
    public static void start(Context context, int type, String tId, String tName){
        Intent intent = new Intent(context, NewTeacherMoreActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tId", tId);
        intent.putExtra("tName", tName);
        context.startActivity(intent);
    }

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Returns the concrete type so that requestCourseList's casts of presenter to CoursePresenter
     * succeed.
     */
    protected CoursePresenter buildPresenter() {
        return new CoursePresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.teacher_detail_more_activity;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (null != intent){
            type = intent.getIntExtra("type",0);
            teacherId = intent.getStringExtra("tId");
            teacherName = intent.getStringExtra("tName");
            if (type == 1){
                setTitle("教师公开课列表");
            } else if (type == 4){
                setTitle("教师面授课列表");
            } else if (type == 2){
                setTitle("教师网授课列表");
            } else if (type == 5){
                setTitle("教师图书列表");
            }
        }
    }

    @Override
    protected void initViews() {
        // Puts the teacher's name in the title bar view.
        commonTitleView.setTitle(teacherName);
        commonTitleView.getLeftImageView().setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        recyclerView = findViewById(R.id.rv_teacher_detail_more);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TeacherFaceAdapter();
        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(getContext()));
        // The adapter is wrapped in LRecyclerViewAdapter so that LRecyclerView can add its refresh
        // header and footer around the course rows.
        LRecyclerViewAdapter refreshAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(refreshAdapter);
        recyclerView.setFooterViewColor(R.color.color_00000000,R.color.color_DCDCDC,R.color.color_00000000);
        recyclerView.setFooterViewHint("拼命加载中", "\u00B7\u00B7\u00B7 法考梦之队 教育头等舱 \u00B7\u00B7\u00B7\n          示例公司旗下品牌","网络不给力啊，点击再试一次吧");

        // A pull-down sends the same request again; no page number changes, so a refresh reloads
        // the whole list and never loads the next page.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestCourseList();
            }
        });
    }

    @Override
    protected void initData() {
        requestCourseList();
    }

    private void requestCourseList(){
        // Each type uses a different presenter method or argument set. Type 4 and type 2 share
        // loadCoursesWithExtra and differ only in the fifth argument, "2" versus "1". Type 5 puts
        // teacherId fourth in loadFilteredCourses, not last.
        if (type == 1){
            ((CoursePresenter)presenter).loadCourses("1", "100", "", "", "", "", teacherId);
        } else if (type == 4){
            ((CoursePresenter)presenter).loadCoursesWithExtra("1",
                    "100",
                    teacherId,
                    "",
                    "2",
                    "",
                    "",
                    "");
        } else if (type == 2){
            ((CoursePresenter)presenter).loadCoursesWithExtra("1",
                    "100",
                    teacherId,
                    "",
                    "1",
                    "",
                    "",
                    "");
        } else if (type == 5){
            ((CoursePresenter)presenter).loadFilteredCourses("1", "100", "", teacherId, "", "");
        }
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
        // The refresh header is ended in every callback, error paths included, so the pull-down
        // spinner never stays up after a reply.
        recyclerView.refreshComplete(100);
        ToastUtil.show(this, message);
    }

    @Override
    public void showFreeCourse(HomeFreeCourseBean homeFreeCourseBean) {
        recyclerView.refreshComplete(100);
        courseBean = homeFreeCourseBean;
        if (courseBean != null){
            loadingView.hideView();
            List<HomeFreeCourseBean.ResultBean> result = courseBean.getResult();
            if (result != null && result.size() > 0){
                adapter.setCourses(result,type);
                // The whole list arrives in one response, so load-more is switched off as soon as
                // rows are shown.
                recyclerView.setNoMore(true);
            } else {
                // Empty or null results leave the adapter's earlier rows in place and only show a
                // toast.
                showToast("暂无内容");
            }
        } else {
            showToast("暂无内容");
        }
    }

    @Override
    public void showCondition(List<CouserConditionBean.ResultBean> conditionBean) {

    }

    @Override
    public void showRecommend(CouserRecommendBean courseBean) {

    }

    @Override
    public void showStatus(String stateMsg, boolean isByRefreshBtn) {
        recyclerView.refreshComplete(100);
        showToast(stateMsg);
    }
}

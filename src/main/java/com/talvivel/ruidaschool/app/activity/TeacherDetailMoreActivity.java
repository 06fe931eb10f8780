/*
 * Shows one teacher's courses in a vertical list and opens a course's detail page when a row is
 * tapped. start packs a type code, a teacher id and a teacher name into the Intent, and
 * handleIntent reads them back. initViews builds the list and calls loadCourses, which picks a
 * CoursePresenter request by type. The presenter answers through showFreeCourse. That callback
 * keeps the returned bean, and the click listener set in initData reads rows from it.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.HomeTabAdapter;
import com.talvivel.ruidaschool.app.model.entity.CouserConditionBean;
import com.talvivel.ruidaschool.app.model.entity.CouserRecommendBean;
import com.talvivel.ruidaschool.app.model.entity.HomeFreeCourseBean;
import com.talvivel.ruidaschool.app.presenter.CoursePresenter;
import com.talvivel.ruidaschool.app.view.CourseListView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TeacherDetailMoreActivity extends BaseMvpActivity implements CourseListView {


    /**
     * Type code from the Intent, defaulting to 0: it picks which request loadCourses sends, which
     * id and type the click handler passes on, and it is handed to the adapter with the data.
     */
    private int type;
    private String teacherId, teacherName;
    private RecyclerView recyclerView;
    private HomeTabAdapter adapter;
    private HomeFreeCourseBean courseBean;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Static launcher whose extra keys ("type", "tId", "tName") must match the ones handleIntent
     * reads; tName becomes the screen title.
     */
    public static void start(Context context, int type, String tId, String tName) {
        Intent starter = new Intent(context, TeacherDetailMoreActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("tId", tId);
        starter.putExtra("tName", tName);
        context.startActivity(starter);
    }

    protected CoursePresenter newPresenter() {
        return new CoursePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.teacher_detail_more_activity;
    }

    @Override
    public Context getContext() {
        return TeacherDetailMoreActivity.this;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing or unknown type falls to 0, which reaches the default branch of
            // loadCourses and the else branch of the click handler.
            type = intent.getIntExtra("type", 0);
            teacherId = intent.getStringExtra("tId");
            teacherName = intent.getStringExtra("tName");
        }
    }

    @Override
    protected void initViews() {
        // If no name was passed, teacherName stays null when it is used as the title.
        commonTitleView.setTitle(teacherName);

        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        recyclerView = findViewById(R.id.rv_teacher_detail_more);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        adapter = new HomeTabAdapter();
        recyclerView.setAdapter(adapter);

        // The request is sent only after the adapter is attached, so the callback can fill the
        // list.
        loadCourses();

    }

    /**
     * 加载相应类型的课程
     */
    private void loadCourses() {
        // Types 2 and 3 make the same loadCoursesWithExtra call and differ only in the fifth
        // argument ("2" versus "1"). Type 1 sends no request. Every other value, including 0 and
        // 4, uses loadFilteredCourses with the teacher id as its fourth argument.
        switch (type) {
            case 1:
                break;
            case 2:
                ((CoursePresenter) presenter).loadCoursesWithExtra("1", "100", teacherId, "", "2", "", "", "");
                break;
            case 3:
                ((CoursePresenter) presenter).loadCoursesWithExtra("1", "100", teacherId, "", "1", "", "", "");
                break;
            default:
                ((CoursePresenter) presenter).loadFilteredCourses("1", "100", "", teacherId,"","");
                break;
        }
    }

    @Override
    protected void initData() {
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int splitPosition) {
                // Until the first result arrives, courseBean is null and taps are ignored.
                if (courseBean == null) {
                    return;
                }
                // The size check guards against a position outside the held result list. For
                // example, with 3 results a tap at position 3 does nothing. Type 4 opens the
                // detail page by product id with type 5, and every other type opens it by course
                // id with its own type.
                if (courseBean.getResult() != null && courseBean.getResult().size() > splitPosition) {
                    if (type == 4) {
                        NewCourseDetailActivity.launch(TeacherDetailMoreActivity.this, courseBean.getResult().get(splitPosition).getProductID(), 5);
                    } else {
                        NewCourseDetailActivity.launch(TeacherDetailMoreActivity.this, courseBean.getResult().get(splitPosition).getCourseID(), type);
                    }
                }
            }
        });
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
    public void showMessage(String alertMessage) {
        ToastUtil.showToast(this, alertMessage);
    }

    /**
     * 推荐
     */
    @Override
    public void showRecommend(CouserRecommendBean recommendBean) {

    }

    /**
     * 显示条件筛选框
     */
    @Override
    public void showCondition(List<CouserConditionBean.ResultBean> couserConditionBean) {

    }

    @Override
    public void showFreeCourse(HomeFreeCourseBean freeCourseBean) {
        // The bean is stored even when it is null, which turns taps off again. The loading view is
        // hidden and the adapter refilled only for a non-null bean.
        this.courseBean = freeCourseBean;
        if (freeCourseBean != null) {
            loadingView.hideView();
            adapter.setData(type, freeCourseBean.getResult());
        }
    }

    /**
     * 显示状态
     */
    @Override
    public void showStatus(String status, boolean checked) {

    }
}

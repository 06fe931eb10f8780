/*
 * Fills the teacher detail page's public-course section: a fixed heading, a "more" link and a
 * vertical list of free courses. Unlike TeacherBookLayout, initView creates and attaches the
 * adapter once. setFreeCourseInfo then only hands over new data and rebinds the "more" link, and
 * each later call replaces both.
 */
package com.talvivel.ruidaschool.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.NewTeacherMoreActivity;
import com.talvivel.ruidaschool.app.adapter.TeacherCourseItemAdapter;
import com.talvivel.ruidaschool.app.model.entity.TeacherDetailBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @DESC : 老师详情item
 */

public class TeacherFreeCourseLayout extends FrameLayout {
    private TextView tvTeacherMore;
    private Context mContext;
    private RecyclerView rvTeacherDetailItem;
    private TeacherCourseItemAdapter teacherCourseItemAdapter;

    public TeacherFreeCourseLayout(Context context) {
        super(context);
        initView(context);
    }

    public TeacherFreeCourseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TeacherFreeCourseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.mContext = context;
        View inflate = View.inflate(context, R.layout.holder_new_home_page_hot_common, this);
        TextView tvTitle = inflate.findViewById(R.id.home_page_hot_common_title_tv);
        // The heading is a fixed string set once at inflation, not a string resource, and no
        // method changes it later.
        tvTitle.setText("Ta的公开课");
        tvTeacherMore = inflate.findViewById(R.id.home_page_hot_common_more_tv);
        rvTeacherDetailItem = inflate.findViewById(R.id.home_page_hot_common_rv);
        rvTeacherDetailItem.setNestedScrollingEnabled(false);
        // 垂直排列
        rvTeacherDetailItem.setLayoutManager(new DLLinearLayoutManager(mContext));

        // Created and attached during construction, so setFreeCourseInfo can be called any time
        // afterwards without a missing adapter.
        teacherCourseItemAdapter = new TeacherCourseItemAdapter();
        rvTeacherDetailItem.setAdapter(teacherCourseItemAdapter);
    }

    public void setFreeCourseInfo(List<TeacherDetailBean.ResultBean.FreeCourseListBean> courses, String tid, String tName) {
        teacherCourseItemAdapter.setCourses(courses);
        tvTeacherMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 1 with the teacher id and name captured when setFreeCourseInfo ran, so a
                // later call with another teacher rebinds the link to the new values.
                NewTeacherMoreActivity.start(mContext, 1, tid, tName);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

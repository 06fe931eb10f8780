/*
 * Fills a section of the teacher detail page: a heading, a "more" link and a list, loaded by a
 * setter for books, offline courses or online courses. initView runs in every constructor; it
 * inflates the layout and gives the list a vertical layout manager with nested scrolling turned
 * off. Each setter sets the title, installs a new adapter with its data, and rebinds the "more"
 * link to open NewTeacherMoreActivity with a number plus the teacher id and name. Calling a second
 * setter overwrites the adapter and listener, but the book setter's padding and grid and the
 * online setter's horizontal manager are never undone.
 */
package com.talvivel.ruidaschool.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.NewTeacherMoreActivity;
import com.talvivel.ruidaschool.app.adapter.TeacherBookItemAdapter;
import com.talvivel.ruidaschool.app.adapter.TeacherFaceItemAdapter;
import com.talvivel.ruidaschool.app.adapter.TeacherNetItemAdapter;
import com.talvivel.ruidaschool.app.model.entity.TeacherDetailBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @DESC : 老师详情item
 */

public class TeacherBookLayout extends FrameLayout {
    private TextView tvTeacherMore;
    private TextView tvTitle;
    private Context mContext;
    private RecyclerView rvTeacherDetailItem;
    /**
     * Only the book setter keeps its adapter in a field; the other setters hold theirs in locals,
     * reachable afterwards only through the RecyclerView.
     */
    private TeacherBookItemAdapter teacherBookItemAdapter;


    public TeacherBookLayout(Context context) {
        super(context);
        initView(context);
    }

    public TeacherBookLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TeacherBookLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.mContext = context;
        View inflate = View.inflate(context, R.layout.teacher_detail_activity_live_course, this);
        tvTeacherMore = inflate.findViewById(R.id.home_page_hot_common_more_tv);
        tvTitle = inflate.findViewById(R.id.home_page_hot_common_title_tv);
        rvTeacherDetailItem = inflate.findViewById(R.id.home_page_hot_common_rv);
        // With nested scrolling off, the list does not run its own nested scroll and moves with
        // the page that contains it.
        rvTeacherDetailItem.setNestedScrollingEnabled(false);
        rvTeacherDetailItem.setLayoutManager(new DLLinearLayoutManager(mContext));
    }

    public void setBookInfo(List<TeacherDetailBean.ResultBean.BookListBean> books, String tId, String TName) {
        tvTitle.setText(mContext.getString(R.string.ta_book));
        teacherBookItemAdapter = new TeacherBookItemAdapter();
        // Adds 8 dp of left and right padding, converted to pixels for the screen density; only
        // the book grid gets this padding.
        rvTeacherDetailItem.setPadding(CommonUtil.dp2px(mContext, 8.0F), 0, CommonUtil.dp2px(mContext, 8.0F), 0);
        rvTeacherDetailItem.setAdapter(teacherBookItemAdapter);
        // Puts two books in each row and replaces the vertical manager set in initView.
        rvTeacherDetailItem.setLayoutManager(new GridLayoutManager(mContext, 2));
        teacherBookItemAdapter.setBooks(books);
        tvTeacherMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 5 here, where the other sections pass 1, 2 and 4; tId and TName are the
                // values captured when setBookInfo ran.
                NewTeacherMoreActivity.start(mContext, 5, tId, TName);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setFaceCourseInfo(List<TeacherDetailBean.ResultBean.FaceCourseListBean> faceCourseListBeans, String tId, String TName) {
        tvTitle.setText(mContext.getString(R.string.ta_offline_course));
        // Keeps whichever layout manager is current: the vertical one from initView, unless an
        // earlier setter call replaced it.
        TeacherFaceItemAdapter teacherFaceItemAdapter = new TeacherFaceItemAdapter();
        rvTeacherDetailItem.setAdapter(teacherFaceItemAdapter);
        teacherFaceItemAdapter.setFaceCourses(faceCourseListBeans);
        tvTeacherMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTeacherMoreActivity.start(mContext, 4, tId, TName);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnlineInfo(List<TeacherDetailBean.ResultBean.OnlineCourseListBean> onlineCourseListBeans, String tId, String TName) {
        tvTitle.setText(mContext.getString(R.string.ta_online_course));
        TeacherNetItemAdapter teacherNetItemAdapter = new TeacherNetItemAdapter();
        // A horizontal, non-reversed list, so online courses scroll sideways instead of stacking
        // vertically.
        rvTeacherDetailItem.setLayoutManager(new LinearLayoutManager
                (mContext, RecyclerView.HORIZONTAL, false));
        rvTeacherDetailItem.setAdapter(teacherNetItemAdapter);
        teacherNetItemAdapter.setCourses(onlineCourseListBeans);
        tvTeacherMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTeacherMoreActivity.start(mContext, 2, tId, TName);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

/*
 * Shows one teacher's profile. start puts the teacher id in the intent, and initViews requests the
 * detail from TeacherDetailPresenter as soon as the views are bound. showTeacherDetail fills the
 * collapsing header, avatar and tag, then appends a section layout for each non-empty course or
 * book list. showFollow is the failure path: it shows the error view with an optional retry button
 * that repeats the same request.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.obdera.baseui.activity.views.StatusView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.TeacherDetailBean;
import com.talvivel.ruidaschool.app.presenter.TeacherDetailPresenter;
import com.talvivel.ruidaschool.app.view.TeacherDetailView;
import com.talvivel.ruidaschool.app.widget.TeacherBookLayout;
import com.talvivel.ruidaschool.app.widget.TeacherFreeCourseLayout;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TeacherDetailActivity extends BaseMvpActivity implements View.OnClickListener, TeacherDetailView {

    private TextView teacherContext;
    private LinearLayout courseContainer;
    private ImageView avatar;
    private TextView tagText;
    private ImageView tagIcon;
    private NestedScrollView scrollView;
    private CollapsingToolbarLayout toolbarLayout;
    private RelativeLayout rootLayout;


    /**
     * Read from the launch intent; every detail request, including retries, uses this id.
     */
    private String teacherId;


    public static void start(Context context, String teacherId) {
        Intent intent = new Intent(context, TeacherDetailActivity.class);
        // The extra key must match the one read in handleIntent.
        intent.putExtra("", teacherId);
        context.startActivity(intent);
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected TeacherDetailPresenter newPresenter() {
        return new TeacherDetailPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            teacherId = intent.getStringExtra("");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_new_teacher_detail_layout;
    }

    @Override
    protected void setStatusBar(int color, boolean dark, boolean withActionBar) {
        // Whatever the caller asks, this forces a transparent status bar with dark set to false.
        super.setStatusBar(Color.TRANSPARENT, false, withActionBar);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void initViews() {
        toolbarLayout = findViewById(R.id.toolbar_layout);
        // The layout provides its own back button, which finishes the activity and reports the
        // click.
        findViewById(R.id.teacher_detail_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tagText = findViewById(R.id.teacher_tag_tv);
        tagIcon = findViewById(R.id.teacher_tag_iv);
        courseContainer = findViewById(R.id.ll_teacher_list);
        avatar = findViewById(R.id.teacher_iv);
        // The request below relies on teacherId already being set by handleIntent; a missing extra
        // makes getStringExtra return null, which is then sent as the id.
        teacherContext = findViewById(R.id.tv_teacher_context);
        ((TeacherDetailPresenter) presenter).loadTeacherDetail(teacherId);
    }

    @Override
    protected void initData() {
    }

    @Override
    public StatusView createTitleView() {
        // Returns no title view; the layout's own back button and collapsing toolbar fill that
        // place.
        return null;
    }


    @Override
    public void showTeacherDetail(TeacherDetailBean teacherDetailBean) {
        // Any earlier error view is hidden before the new data is shown.
        errorView.hideView();
        TeacherDetailBean.ResultBean result = teacherDetailBean.getResult();
        if (result != null) {
            TeacherDetailBean.ResultBean.TeacherInfoBean teacherInfo = result.getTeacherInfo();
            if (teacherInfo != null) {
                // The teacher's name becomes the collapsing toolbar title, while career and
                // education fill the body and tag text.
                toolbarLayout.setTitle(result.getTeacherInfo().getTName());
                teacherContext.setText(teacherInfo.getTCareer());
                tagText.setText(teacherInfo.getTEducation());
                // The avatar is loaded as a circle, with the oval loading drawable shown until it
                // arrives.
                GlideUtil.loadCircleImage(this, avatar, teacherInfo.getAppPath(), R.drawable.bg_oval_loading);
                // isStar picks the tag icon: values 0 to 3 and 5 each set their own image, 4 hides
                // the icon, and any other value keeps whatever the layout already shows.
                switch (teacherInfo.getIsStar()) {
                    case 0:
                        tagIcon.setImageResource(R.mipmap.shizi_dujiamingshi);
                        break;
                    case 1:
                        tagIcon.setImageResource(R.mipmap.shizi_qianyuemingshi);
                        break;
                    case 2:
                        tagIcon.setImageResource(R.mipmap.shizi_jiangshi);
                        break;
                    case 3:
                        tagIcon.setImageResource(R.mipmap.shizi_daoxueshi);
                        break;
                    case 5:
                        tagIcon.setImageResource(R.mipmap.shizi_guihuashi);
                        break;
                    case 4:
                        tagIcon.setVisibility(View.GONE);
                        break;
                }
                // Sections are appended in a fixed order (online courses, face-to-face courses,
                // books, then free courses), and null or empty lists add nothing. Each call adds
                // to courseContainer without clearing it.
                if (result.getOnlineCourseList() != null && result.getOnlineCourseList().size() > 0) {
                    TeacherBookLayout bookLayout = new TeacherBookLayout(this);
                    bookLayout.setOnlineInfo(result.getOnlineCourseList(), teacherInfo.getTId(), teacherInfo.getTName());
                    courseContainer.addView(bookLayout);
                }
                if (result.getFaceCourseList() != null && result.getFaceCourseList().size() > 0) {
                    TeacherBookLayout faceCourseLayout = new TeacherBookLayout(this);
                    faceCourseLayout.setFaceCourseInfo(result.getFaceCourseList(), teacherInfo.getTId(), teacherInfo.getTName());
                    courseContainer.addView(faceCourseLayout);
                }
                if (result.getBookList() != null && result.getBookList().size() > 0) {
                    TeacherBookLayout bookStoreLayout = new TeacherBookLayout(this);
                    bookStoreLayout.setBookInfo(result.getBookList(), teacherInfo.getTId(), teacherInfo.getTName());
                    courseContainer.addView(bookStoreLayout);
                }
                if (result.getFreeCourseList() != null && result.getFreeCourseList().size() > 0) {
                    TeacherFreeCourseLayout freeCourseLayout = new TeacherFreeCourseLayout(this);
                    freeCourseLayout.setFreeCourseInfo(result.getFreeCourseList(), teacherInfo.getTId(), teacherInfo.getTName());
                    courseContainer.addView(freeCourseLayout);
                }
            }
        }
    }


    @Override
    public void showFollow(String message, boolean needFollow) {
        errorView.setErrText(message);
        // needFollow controls whether the retry button appears under the message.
        errorView.showRetryBtn(needFollow);
        // Retry repeats the detail request for the same teacherId and reports the click.
        errorView.onRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TeacherDetailPresenter) presenter).loadTeacherDetail(teacherId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        errorView.showView();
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
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
        // Every click that reaches this listener is reported to the auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * Shows the materials of one course: reads a course id from the launch intent, asks a
 * CourseTabPresenter to load it when online, and on success sizes and fills a header image, sets
 * the title and builds one fragment tab per module section inside a ViewPager2 joined to a
 * TabLayout. Load failures and an empty module show the shared error view, whose retry button
 * repeats the same load. The mediator made on success is kept so onDestroy can detach it.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.obdera.baseui.activity.views.StatusView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.MainViewPagerAdapter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.widget.CommonTitleView;
import com.talvivel.ruidaschool.study.views.CourseWareDetailView;
import com.talvivel.ruidaschool.study.presenter.CourseTabPresenter;
import com.talvivel.ruidaschool.study.model.entity.CourseWareInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 课件页面
 */
public class CourseWareActivity extends BaseMvpActivity implements CourseWareDetailView {

    private CommonTitleView titleView;
    private ImageView logoImageView;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    private String courseId;
    private TabLayoutMediator tabMediator;


    @Override
    protected Presenter createPresenter() {
        // The presenter casts below assume the presenter is the object returned here.
        return createCourseWarePresenter();
    }

    /**
     * Typed as CourseTabPresenter so that a subclass override still satisfies those casts.
     */
    protected CourseTabPresenter createCourseWarePresenter() {
        return new CourseTabPresenter();
    }

    @Override
    public StatusView createTitleView() {
        titleView = new CommonTitleView(this);
        return titleView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_ware_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (getIntent() != null) {
            // Reads the same key that start writes; a missing extra leaves courseId null.
            courseId = getIntent().getStringExtra("courseId");
        }
    }

    @Override
    protected void initViews() {
        tabLayout = findViewById(R.id.course_ware_tabLayout);
        viewPager = findViewById(R.id.course_ware_viewPager);
        logoImageView = findViewById(R.id.course_ware_course_log_iv);

        // When offline no request is made, so the view gets no detail or error callback from this
        // code.
        if (NetworkSettings.isConnected()) {
            ((CourseTabPresenter) presenter).loadCourseWare(courseId);
        }
    }

    @Override
    protected void initData() {
        titleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("CourseWareActivity", "onResume: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabMediator != null) {
            tabMediator.detach();
        }
    }

    /**
     * The extra key must match the one handleIntent reads.
     */
    public static void start(Context mContext, String courseId) {
        Intent intent = new Intent(mContext, CourseWareActivity.class);
        intent.putExtra("courseId", courseId);
        mContext.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showCourseWareDetail(CourseWareInfo.ResultBean resultBean) {
        ViewGroup.LayoutParams layoutParams = logoImageView.getLayoutParams();
        // Keeps a 16:9 ratio for the image width after 32dp of margins, using integer math; for
        // example a 1080px screen at density 3 gives (1080 - 96) * 9 / 16 = 553px.
        layoutParams.height = ((WindowAlphaUtil.getScreenWidth(this) - CommonUtil.dp2px(this, 32.0F)) * 9) / 16;
        logoImageView.setLayoutParams(layoutParams);
        GlideUtil.loadImage(this, logoImageView, resultBean.getLogo(), R.drawable.common_radius_8dp_f0f0f0_shape);
        titleView.setTitle(resultBean.getSelCourseTitle());
        //设置整个tab数据
        CourseWareInfo.ResultBean.ModuleBean module = resultBean.getModule();
        // A result without a module gets the error view without a retry button, and no tabs are
        // built.
        if (module == null) {
            showErrorView("暂无内容", false);
            return;
        }
        //获取数据后，创建tab对应的Fragment
        List<Fragment> mTabFragments = ((CourseTabPresenter) presenter).createTabFragments(module, courseId, resultBean.getSelCourseTitle());

        List tabTitles = ((CourseTabPresenter) presenter).getTabTitles();

        //fragment适配器
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(this);
        adapter.setFragments(mTabFragments);
        //设置适配器
        viewPager.setAdapter(adapter);

        TabLayoutMediator.TabConfigurationStrategy tabConfigurationStrategy = new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Tabs at positions with no title keep the default tab view instead of failing on
                // the list lookup.
                if (tabTitles != null && tabTitles.size() > position) {
                    tab.setCustomView(((CourseTabPresenter) presenter).createTabView(position, tabTitles));
                }

            }
        };
        //绑定
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, true, tabConfigurationStrategy);
        tabMediator.attach();
        // Clears any error from an earlier failed load once tabs are shown.
        errorView.hideView();
    }

    @Override
    public void showCourseWareDetailResult(String message, boolean showRetry) {
        showErrorView(message, showRetry);
        // Each failure installs a retry listener that reloads with the current courseId.
        errorView.onRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CourseTabPresenter) presenter).loadCourseWare(courseId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showErrorView(String message, boolean showRetry) {
        errorView.setErrText(message);
        errorView.showRetryBtn(showRetry);
        errorView.showView();
    }
}

/*
 * Hosts a pager of fragments with a tab strip above it, both supplied by HomeworkTodoPresenter:
 * getFragments gives the pages, getStatusTexts the tab titles and createTabView the custom tab
 * views. TabLayoutMediator links the strip to the ViewPager2 so that selecting a tab and swiping
 * stay in step. The activity implements HomeworkTodoView but leaves its callbacks empty, and it
 * only reads from the presenter during initViews.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.obdera.baseui.activity.views.StatusView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.StudyOperationTabFragmentAdapter;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.study.model.entity.HomeworkTodoList;
import com.talvivel.ruidaschool.study.presenter.HomeworkTodoPresenter;
import com.talvivel.ruidaschool.study.views.HomeworkTodoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class StudyOperationActivity extends BaseMvpActivity implements View.OnClickListener, HomeworkTodoView {

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private ImageView backButton;

    private StudyOperationTabFragmentAdapter pagerAdapter;

    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.study_operation_view_page);
        tabLayout = findViewById(R.id.study_operation_tab);
        backButton = findViewById(R.id.study_bar_left_iv);
        backButton.setOnClickListener(this);
        // Narrows the tab strip to 65% of the screen width, so a 1080 px wide screen gives 702 px.
        // The cast requires the tab layout's parent to be a RelativeLayout.
        ViewGroup.LayoutParams lp = tabLayout.getLayoutParams();
        int screenWidth = (int) (WindowAlphaUtil.getScreenWidth(getContext()) * 0.65);
        ((RelativeLayout.LayoutParams) lp).width = screenWidth;
        // Fragments and titles come from the presenter, so the presenter has to exist when
        // initViews runs.
        fragments = ((HomeworkTodoPresenter) presenter).getFragments();
        titles = ((HomeworkTodoPresenter) presenter).getStatusTexts();
        pagerAdapter = new StudyOperationTabFragmentAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setFragments(fragments);
        // An offscreen limit equal to the page count keeps every fragment created, instead of
        // rebuilding pages as the user swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The true argument makes the mediator rebuild the tabs when the adapter's data changes. A
        // tab gets a custom view only if there is a title for its position, and otherwise it is
        // left without one.
        new TabLayoutMediator(tabLayout, viewPager, true, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                if (titles != null && titles.size() > position) {
                    tab.setCustomView(((HomeworkTodoPresenter) presenter).createTabView(position, titles));
                }
            }
        }).attach();
        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_00ffffff)));
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    protected void initData() {

    }

    /**
     * Supplies no title view; the layout's own back image takes that role.
     */
    @Override
    public StatusView createTitleView() {
        return null;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.study_operation_job_activity;
    }

    @Override
    protected HomeworkTodoPresenter createPresenter() {
        return new HomeworkTodoPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, StudyOperationActivity.class));
    }

    /**
     * Only the back image closes the screen, but every click that reaches here is recorded for
     * analytics.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.study_bar_left_iv) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showTodoList(HomeworkTodoList todoList) {
    }

    @Override
    public void showTodoError(String errMsg) {
    }

    @Override
    public void showLoading() {
    }
}

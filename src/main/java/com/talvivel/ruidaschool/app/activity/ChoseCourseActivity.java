/*
 * Shows a course picker: a tab strip bound to a ViewPager whose pages and tab titles both come
 * from the presenter. The launcher passes an int through start(), handleIntent stores it in
 * courseType, and initData opens the pager on that page. initData needs viewPager and tabLayout,
 * which initViews looks up, and the presenter built by createPresenter.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.TabFragmentAdapter;
import com.talvivel.ruidaschool.app.model.entity.UserTagBean;
import com.talvivel.ruidaschool.app.presenter.HomeCoursePresenter;
import com.talvivel.ruidaschool.app.view.UserTagView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ChoseCourseActivity extends BaseMvpActivity<HomeCoursePresenter> implements View.OnClickListener, UserTagView {

    private ImageView backImageView;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private int courseType;

    /**
     * The type is used as the index of the tab to open first, so 0 opens the first tab and 1 the
     * second.
     */
    public static void start(Context context,int type) {
        Intent intent = new Intent(context, ChoseCourseActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void initStatusBar(int color) {
        // Ignores the color argument and always passes the fixed blue resource to the base class.
        super.initStatusBar(R.color.color_2F6AFF);
    }

    @Override
    protected HomeCoursePresenter createPresenter() {
        return new HomeCoursePresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null){
            // A missing extra gives 0, so the first tab is shown.
            courseType = intent.getIntExtra("type",0);
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.home_page_select_course));
        backImageView = commonTitleView.getLeftImageView();
        tabLayout = findViewById(R.id.chose_course_tab);
        viewPager = findViewById(R.id.chose_course_view_page);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is still tracked after finish(), because finish only schedules the
                // close.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void initData() {
        List<Fragment> fragments= presenter.getFragments();
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, presenter.getTabTitles()));
        // The tab strip is bound after the adapter is set, so it has pages and titles to mirror.
        tabLayout.setupWithViewPager(viewPager);
        // ViewPager clamps an index outside the page range to the nearest valid page.
        viewPager.setCurrentItem(courseType);
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chose_course_act;
    }

    /**
     * The view contract requires these callbacks; this screen shows nothing for tags, messages,
     * errors or loading.
     */
    @Override
    public void showTags(UserTagBean userTagBean) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }
}

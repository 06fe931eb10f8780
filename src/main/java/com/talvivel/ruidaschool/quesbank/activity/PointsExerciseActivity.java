/*
 * Shows a chapter's practice screen as swipeable tabbed pages. The "title" and "chapterID" extras
 * that start() writes are read by handleIntent into fields, and initViews then uses them for the
 * title bar and for the page adapter. The StudyTabPresenter supplies both the tab names that
 * decide the page count and a list used to build custom tab views. A TabLayoutMediator links the
 * TabLayout to the ViewPager2 and is detached in onDestroy. The loading and message callbacks of
 * QuesExtraView do nothing here.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.obdera.baseui.activity.views.StatusView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.quesbank.view.QuesExtraView;
import com.talvivel.ruidaschool.quesbank.adapter.QuestionActivityViewPagerAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.StudyTabPresenter;
import com.talvivel.ruidaschool.quesbank.widget.QuesBankSelectTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class PointsExerciseActivity extends BaseMvpActivity implements View.OnClickListener, QuesExtraView {
    /**
     * Both extras stay null if the activity is started without an intent, and initViews passes
     * them on unchanged.
     */
    private String title;
    private String chapterId;

    private QuesBankSelectTitleBar titleBar;

    private TabLayoutMediator tabLayoutMediator;

    @Override
    protected Presenter createPresenter() {
        return createPointsExercisePresenter();
    }

    /**
     * Split out from createPresenter so a subclass can supply its own StudyTabPresenter; initViews
     * casts presenter to this type.
     */
    protected StudyTabPresenter createPointsExercisePresenter() {
        return new StudyTabPresenter();
    }

    @Override
    public StatusView createTitleView() {
        // Kept in a field because initViews configures the same bar after the base class has
        // placed it.
        titleBar = new QuesBankSelectTitleBar(this);
        return titleBar;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            title = intent.getStringExtra("title");
            // The key is "chapterID" with capital letters, matching start(); any other spelling
            // yields null.
            chapterId = intent.getStringExtra("chapterID");
        }
    }

    @Override
    protected void initViews() {
        // Depends on handleIntent having already filled title and chapterId.
        titleBar.setTitle(title);
        titleBar.getBackIv().setOnClickListener(this);
        // The settings icon of the shared title bar is hidden on this screen, leaving only the
        // back icon wired to onClick.
        titleBar.getSettingIv().setVisibility(View.GONE);

        TabLayout tabLayout = findViewById(R.id.subjective_points_exercise_tabLayout);
        RelativeLayout tabBackView = findViewById(R.id.subjective_points_exercise_tab_back_view);
        AppBarLayout appBarLayout = findViewById(R.id.subjective_points_exercise_appBarLayout);
        ViewPager2 viewPager2 = findViewById(R.id.subjective_points_exercise_view_page);

        QuestionActivityViewPagerAdapter adapter = new QuestionActivityViewPagerAdapter(this);
        // The tab names set the number of pages, and the mediator creates one tab per page.
        adapter.setAdapterData(((StudyTabPresenter) presenter).getTabNames());
        adapter.setOtherVarParam(chapterId,title);
        viewPager2.setAdapter(adapter);
        // Kept as a separate list from the names: a tab gets a custom view only where this list
        // has an entry for its position. For example, with three names but two entries, the third
        // tab keeps the default TabLayout look. A null list leaves every tab default.
        final List chapterList = ((StudyTabPresenter) presenter).getEmptyTabs();
        TabLayoutMediator.TabConfigurationStrategy tabConfigurationStrategy = new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                if (chapterList != null && chapterList.size() > position) {
                    tab.setCustomView(((StudyTabPresenter) presenter).createTabView(position,chapterList));
                }
            }
        };
        // The true argument is autoRefresh, so tabs are rebuilt through the strategy whenever the
        // adapter's data changes.
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, true, tabConfigurationStrategy);
        tabLayoutMediator.attach();

        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.color_00ffffff)));
    }

    @Override
    protected void initData() {

    }

    /**
     * Writes the extras under the same keys that handleIntent reads.
     */
    public static void start(Context context, String title, String chapterId) {
        Intent intent = new Intent(context,PointsExerciseActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("chapterID",chapterId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_points_exercise_layout;
    }

    @Override
    public void onDestroy() {
        // Detaching unregisters the mediator's listeners on the pager and adapter. The null check
        // covers a destroy that happens before initViews ran.
        super.onDestroy();
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's back icon closes the screen. The click is still reported to
        // analytics for any view that reaches this method.
        if(view.getId() == R.id.question_bank_select_title_back_iv){
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

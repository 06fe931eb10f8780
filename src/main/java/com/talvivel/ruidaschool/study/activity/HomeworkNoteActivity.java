/*
 * Shows a two-page tabbed screen of HomeworkNoteFragment pages, whose adapter is given the
 * presenter's question types before the pager uses it. The back icon closes the screen and the
 * check icon opens HomeworkNoteQuesActivity, and both taps are reported to the analytics helper.
 * Loading uses a shared dialog, and messages passed to showMessage are not shown.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.obdera.baseui.activity.views.ErrorView2;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.study.adapter.HomeworkNoteAdapter;
import com.talvivel.ruidaschool.study.fragment.HomeworkNoteFragment;
import com.talvivel.ruidaschool.study.presenter.QuestionCountPresenter;
import com.talvivel.ruidaschool.study.views.TodoBaseView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class HomeworkNoteActivity extends BaseMvpActivity implements View.OnClickListener, TodoBaseView {

    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<HomeworkNoteFragment> fragments;
    private ImageView checkIv;

    @Override
    protected Presenter createPresenter() {
        return createNotePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_homework_note;
    }

    protected QuestionCountPresenter createNotePresenter() {
        return new QuestionCountPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        ((ImageView) findViewById(R.id.homework_note_back_iv)).setOnClickListener(this);
        checkIv = ((ImageView) findViewById(R.id.homework_note_check_iv));
        checkIv.setOnClickListener(this);
        tabLayout = (XTabLayout) findViewById(R.id.homework_note_tab);
        viewPager = (ViewPager) findViewById(R.id.homework_note_view_page);

        fragments = new ArrayList<>();
        // List order is page order, so index 0 is the first tab and index 1 the second.
        fragments.add(HomeworkNoteFragment.newInstance(0));
        fragments.add(HomeworkNoteFragment.newInstance(1));

        HomeworkNoteAdapter adapter = new HomeworkNoteAdapter(getSupportFragmentManager(), fragments);
        // This relies on the presenter already existing when initViews runs. The cast holds
        // because createNotePresenter returns a QuestionCountPresenter. The data is set before
        // setAdapter so the adapter is complete when the pager and tab layout first read it.
        adapter.setAdapterData(((QuestionCountPresenter) presenter).getQuestionTypes());

        viewPager.setAdapter(adapter);
        // Must follow setAdapter, because the tab layout builds its tabs from the pager's current
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showMessage(String str) {

    }

    @Override
    public ErrorView2 createErrorView() {
        // No error view is supplied for this screen.
        return null;
    }

    @Override
    public void showLoading() {
        // Static helper; the matching dismiss takes no argument, so one shared dialog is shown and
        // hidden.
        CommonUtil.showLoadingDialog(this);
    }

    @Override
    public void hideLoading() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeworkNoteActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homework_note_back_iv:
                HomeworkNoteActivity.this.finish();
                break;
            case R.id.homework_note_check_iv:
                // getContext() returns this activity, so the question screen is started on top of
                // it.
                HomeworkNoteQuesActivity.start(getContext());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

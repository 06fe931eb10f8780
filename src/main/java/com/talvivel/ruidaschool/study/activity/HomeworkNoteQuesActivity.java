/*
 * Shows the same two-tab layout as the note screen, but with HomeworkNoteQuesFragment pages and
 * the check icon hidden. The pager adapter gets its data from the presenter's getQuestionTypes()
 * before the pager is bound, messages appear as toasts, and the back icon finishes the activity
 * and reports the tap to the analytics helper.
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
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.study.adapter.HomeworkNoteQuesAdapter;
import com.talvivel.ruidaschool.study.fragment.HomeworkNoteQuesFragment;
import com.talvivel.ruidaschool.study.presenter.QuestionCountPresenter;
import com.talvivel.ruidaschool.study.views.TodoBaseView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * Unlike the note screen, this class does not implement OnClickListener; its only handler is the
 * anonymous back listener, which does its own tracking.
 */
public class HomeworkNoteQuesActivity extends BaseMvpActivity implements TodoBaseView {

    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<HomeworkNoteQuesFragment> fragments;

    @Override
    protected Presenter createPresenter() {
        return createNotePresenter();
    }

    @Override
    public int getLayoutId() {
        // Reuses the note screen's layout, so the same view IDs are looked up below.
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
        ((ImageView) findViewById(R.id.homework_note_back_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeworkNoteQuesActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // GONE hides the check icon and frees its space. This is the screen that icon opens from
        // HomeworkNoteActivity.
        findViewById(R.id.homework_note_check_iv).setVisibility(View.GONE);
        tabLayout = (XTabLayout) findViewById(R.id.homework_note_tab);
        viewPager = (ViewPager) findViewById(R.id.homework_note_view_page);

        fragments = new ArrayList<>();
        fragments.add(HomeworkNoteQuesFragment.newInstance(0));
        // Page indexes 0 and 1 give the tab order, as on the note screen.
        fragments.add(HomeworkNoteQuesFragment.newInstance(1));

        HomeworkNoteQuesAdapter adapter = new HomeworkNoteQuesAdapter(getSupportFragmentManager(), fragments);
        // The data is set before the pager gets the adapter and the tabs are built from it.
        adapter.setAdapterData(((QuestionCountPresenter) presenter).getQuestionTypes());

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading() {
        CommonUtil.showLoadingDialog(this);
    }

    @Override
    public void hideLoading() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void showMessage(String str) {
        ToastUtil.showToast(this, str);
    }

    @Override
    public ErrorView2 createErrorView() {
        // No error view is supplied for this screen.
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * No extras are added, and handleIntent reads none.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeworkNoteQuesActivity.class);
        context.startActivity(intent);
    }
}

/*
 * Shows a pull-to-refresh chapter list that is always loaded with the fixed query "3" and shown
 * through the subjective chapter adapter. The list is reloaded on every resume while the user is
 * logged in, on every pull, and from the error view's reload button. The presenter answers through
 * showHomeList or setHomeState. No arguments are read, and the loading callbacks show nothing.
 */
package com.talvivel.ruidaschool.questionbank.fragment;

import android.os.Bundle;
import android.view.View;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionBankBottomSubjectiveAdapter;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionHomeListBean;
import com.talvivel.ruidaschool.questionbank.presenter.QuestionHomePresenter;
import com.talvivel.ruidaschool.questionbank.view.QuestionHomeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class QuestBankHomeBottomSubjectiveFragment extends BasePresenterFragment<QuestionHomePresenter> implements QuestionHomeView {
    private LRecyclerView recyclerView;
    private QuestionBankBottomSubjectiveAdapter adapter;

    /**
     * The retry repeats the fixed "3" query used everywhere in this fragment, then reports the
     * click to the tracking helper.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //错误页面点击刷新
            presenter.loadHomeList("3");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    protected QuestionHomePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * No arguments bundle is set, which matches the empty initData below.
     */
    public static QuestBankHomeBottomSubjectiveFragment newInstance() {
        QuestBankHomeBottomSubjectiveFragment fragment = new QuestBankHomeBottomSubjectiveFragment();
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_question_bank_list_layout);
        initViews();
    }

    private void initViews() {
        recyclerView = this.findViewById(R.id.rv_quest_list);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        adapter = new QuestionBankBottomSubjectiveAdapter();
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerViewAdapter);
        // Only pull-to-refresh is enabled; each load replaces the chapter list.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadHomeList("3");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading depends on the login state at resume time; a logged-out user sees no request.
        if (PageExtra.isLogin()) {
            presenter.loadHomeList("3");
        }
    }

    protected QuestionHomePresenter newPresenter() {
        return new QuestionHomePresenter();
    }

    /**
     * Left empty because the query type is fixed at "3" and no arguments are passed.
     */
    @Override
    protected void initData() {

    }

    /**
     * Both loading callbacks do nothing, so the presenter's loading calls have no visible effect
     * in this fragment.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void showHomeList(QuestionHomeListBean.ResultBean resultBean) {//首页数据
        // The error view is hidden, refreshComplete gets the chapter count to end the pull
        // indicator, and the adapter receives the chapters without a query type.
        commonErrorView.hideView();
        recyclerView.refreshComplete(resultBean.getChapterList().size());
        adapter.setChapters(resultBean.getChapterList());
    }

    @Override
    public void setHomeState(String des, boolean isSuccess) {
        showErrorView(des, getString(R.string.error_view_button_text_reload), isSuccess, retryClickListener);
    }


}

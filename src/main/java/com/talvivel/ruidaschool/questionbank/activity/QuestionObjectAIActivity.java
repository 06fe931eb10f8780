/*
 * Lists the subjective-question papers for AI marking and opens the one the user taps. initViews
 * fills the RecyclerView and asks ObjectiveQuestionPresenter for question type "18". The error
 * view's retry button sends the same request. The presenter answers through showQuestions, which
 * keeps the paper views of the first result and gives them to the adapter. A tap looks up that
 * position in paperViews and hands the paper's view id and centre id to QuestionNavigator, using
 * the paper name as the title.
 */
package com.talvivel.ruidaschool.questionbank.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionObjectAIAdapter;
import com.talvivel.ruidaschool.questionbank.helper.QuestionNavigator;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionObjectBean;
import com.talvivel.ruidaschool.questionbank.presenter.ObjectiveQuestionPresenter;
import com.talvivel.ruidaschool.questionbank.view.QuestionListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Description：主观题AI阅卷 <p>
 */
public class QuestionObjectAIActivity extends BaseMvpActivity implements QuestionListView {

    private RecyclerView recyclerView;
    private QuestionObjectAIAdapter adapter;
    /**
     * Stays null until the first showQuestions call. The click handler checks for null so that
     * taps made before then do nothing.
     */
    private List<QuestionObjectBean.ResultBean.PaperViewsBean> paperViews;

    @Override
    protected Presenter createPresenter() {
        return createQuestionPresenter();
    }

    /**
     * No extras are set; handleIntent reads none.
     */
    public static void start(Context context) {
        Intent startIntent = new Intent(context, QuestionObjectAIActivity.class);
        context.startActivity(startIntent);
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
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    protected ObjectiveQuestionPresenter createQuestionPresenter() {
        return new ObjectiveQuestionPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.object_question_ai_activity;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        // The title is a fixed string, not taken from the intent.
        commonTitleView.setTitle("主观题AI阅卷");
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        recyclerView = findViewById(R.id.rv_question_object_ai);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new QuestionObjectAIAdapter();
        // The request starts only after the adapter is attached, so an answer that arrives quickly
        // has an adapter to fill.
        recyclerView.setAdapter(adapter);

        ((ObjectiveQuestionPresenter) presenter).loadObjectiveQuestions("18");
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This skips positions the list does not hold, including any tap made before data
                // has arrived.
                if (paperViews == null || paperViews.size() <= position) {
                    return;
                }
                QuestionObjectBean.ResultBean.PaperViewsBean paperView = paperViews.get(position);
                if (paperView == null) {
                    return;
                }
                // The order is paper view id, then centre id.
                String[] params = new String[]{String.valueOf(paperView.getPaperViewID()), String.valueOf(paperView.getCenterID())};
                QuestionNavigator.openSubjectiveQuestion(QuestionObjectAIActivity.this, 1, 36, params, paperView.getPaperViewName(), 2);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showQuestions(List<QuestionObjectBean.ResultBean> result) {
        // The result list must hold at least one element. Only the first ResultBean's paper views
        // are shown, and any later entries are ignored.
        paperViews = result.get(0).getPaperViews();
        adapter.setPaperViews(paperViews);
    }

    @Override
    public void setQuestionState(String stateDes, boolean state) {
        // A failed load shows the error view, whose reload button calls retryClickListener.
        showErrorView(stateDes, getString(R.string.error_view_button_text_reload), state, retryClickListener);
    }

    /**
     * 重新请求网络数据
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 请求题库数据
            ((ObjectiveQuestionPresenter) presenter).loadObjectiveQuestions("18");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
}

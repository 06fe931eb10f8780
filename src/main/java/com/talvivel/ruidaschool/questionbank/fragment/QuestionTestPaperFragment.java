/*
 * Lists the mock papers it was given in its arguments and opens one when its row is tapped.
 * initData restores the paper list and paper type, and initViews hands the list to
 * QuestionObjectAIAdapter. A tap looks up the paper at that position and sends it to the objective
 * or the subjective question screen through QuestionNavigator, depending on its style id. The mode
 * passed along is 3 when paperType is "test" and 4 otherwise.
 */
package com.talvivel.ruidaschool.questionbank.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionObjectAIAdapter;
import com.talvivel.ruidaschool.questionbank.helper.QuestionNavigator;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionObjectBean;
import com.talvivel.ruidaschool.questionbank.presenter.ObjectiveQuestionPresenter;
import com.talvivel.ruidaschool.questionbank.view.QuestionListView;

import java.io.Serializable;
import java.util.List;

/**
 * 模拟试卷的Frament
 */
public class QuestionTestPaperFragment extends BasePresenterFragment implements QuestionListView{

    private RecyclerView recyclerView;
    private QuestionObjectAIAdapter adapter;
    /**
     * Restored from the arguments in initData; initViews passes it to the adapter, so it must
     * already be set when the views are built.
     */
    private List<QuestionObjectBean.ResultBean.PaperViewsBean> paperList;
    private String paperType;

    @Override
    protected BasePresenter createPresenter() {
        return createObjectivePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.object_question_ai_activity);
        initViews();
    }

    public static QuestionTestPaperFragment newInstance(List<QuestionObjectBean.ResultBean.PaperViewsBean> paperList, String paperType) {
        QuestionTestPaperFragment fragment = new QuestionTestPaperFragment();
        Bundle bundle = new Bundle();
        // The list must be Serializable at runtime, since the cast throws ClassCastException
        // otherwise; a null list passes through.
        bundle.putSerializable("list",(Serializable) paperList);
        bundle.putString("paperType",paperType);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_question_object_ai);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        adapter = new QuestionObjectAIAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setPaperViews(paperList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores taps when the list is missing or the position falls outside it.
                if(paperList != null && paperList.size() > position) {
                    QuestionObjectBean.ResultBean.PaperViewsBean paperViewsBean = paperList.get(position);
                    if(paperViewsBean == null) {
                        return;
                    }

                    // Only the exact text "test" gives 3; null or any other value gives 4.
                    int camerType = TextUtils.equals("test", paperType) ? 3 : 4;
                    // Style id 1 opens the objective screen; every other style id opens the
                    // subjective one.
                    if(paperViewsBean.getStyleID()==1) {
                        // The objective screen gets the paper's view id and its name.
                        String[] paperParams = {String.valueOf(paperViewsBean.getPaperViewID()), paperViewsBean.getPaperViewName()};
                        QuestionNavigator.openObjectiveQuestion(activity, 1, 35, paperParams,
                                paperViewsBean.getPaperViewName(),camerType);
                    } else {
                        // The subjective screen gets the view id and the center id in place of the
                        // name.
                        String[] paperParams = {String.valueOf(paperViewsBean.getPaperViewID()), String.valueOf(paperViewsBean.getCenterID())};
                        QuestionNavigator.openSubjectiveQuestion(activity, 1, 36, paperParams,
                                paperViewsBean.getPaperViewName(),camerType);
                    }

                }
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
    public void showMessage(String message) {
        ToastUtil.showToast(activity, message);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // This cast is unchecked, so the stored list is trusted to hold PaperViewsBean items.
            paperList = (List<QuestionObjectBean.ResultBean.PaperViewsBean>) arguments.getSerializable("list");
            paperType = arguments.getString("paperType");
        }

    }

    protected ObjectiveQuestionPresenter createObjectivePresenter() {
        return new ObjectiveQuestionPresenter();
    }

    @Override
    public void showQuestions(List<QuestionObjectBean.ResultBean> experList) {

    }

    @Override
    public void setQuestionState(String userAnswer, boolean isRight) {

    }
}

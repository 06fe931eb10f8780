/*
 * Chapter exercise screen: shows how many questions the chapter has, how many are done, the
 * accuracy, a star rating and a list of its points. The presenter reloads the chapter on every
 * onResume and hands the result to showChapterPoint, which caches it in chapterInfo and fills the
 * views. Clicking the header opens practice for the whole chapter using all of its point IDs
 * joined by commas; clicking a row opens one point. Both click paths map queryType "1" to record
 * type 8 and anything else to 11.
 */
package com.talvivel.ruidaschool.questionbank.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionExerciseAdapter;
import com.talvivel.ruidaschool.questionbank.helper.QuestionNavigator;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionChapterPointBean;
import com.talvivel.ruidaschool.questionbank.presenter.QuestionChapterPointPresenter;
import com.talvivel.ruidaschool.questionbank.view.QuestionChapterView;
import com.talvivel.ruidaschool.questionbank.widget.CircularProgressView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.List;

public class QuestionExerciseActivity extends BaseMvpActivity implements QuestionChapterView {

    private LRecyclerView recyclerView;

    private TextView doQuestionNumTv;

    private TextView doQuestionAccuracyTv;

    private String chapterName;

    /**
     * Sent with queryType to the presenter on each resume.
     */
    private String chapterId;

    private CircularProgressView progressView;

    private CircularProgressView accuracyProgressView;
    //章节总题量
    private TextView chapterQuestionNumTv;

    private TextView chapterTitleTv;

    private TextView chapterTestTv;

    private RatingBar chapterStarBar;

    private String queryType;

    private QuestionExerciseAdapter exerciseAdapter;
    //缓存章节详情
    private QuestionChapterPointBean.ResultBean chapterInfo;

    @Override
    protected Presenter createPresenter() {
        return createExercisePresenter();
    }

    public static void launch(Context context, String chapterName, String chapterId, String queryType) {
        Intent intent = new Intent(context, QuestionExerciseActivity.class);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("chapterID", chapterId);
        intent.putExtra("queryType", queryType);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            chapterName = intent.getStringExtra("chapterName");
            chapterId = intent.getStringExtra("chapterID");
            queryType = intent.getStringExtra("queryType");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_exercise_activity;
    }

    @Override
    protected void initViews() {
        //设置名字，点击事件，圆环，
        commonTitleView.setTitle(chapterName);
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        doQuestionNumTv = findViewById(R.id.tv_do_question_num);
        doQuestionAccuracyTv = findViewById(R.id.tv_do_question_accuracy);
        progressView = findViewById(R.id.quest_exercise_progress);
        accuracyProgressView = findViewById(R.id.circle_accuracy);
        recyclerView = findViewById(R.id.rv_quest_exercise);
        // 使用自定义的LinearLayoutManger
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        exerciseAdapter = new QuestionExerciseAdapter();
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(exerciseAdapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        // Inflated with the list as parent but not attached, so LRecyclerViewAdapter can add it as
        // a header with proper layout params.
        View headTopView = LayoutInflater.from(this).inflate(R.layout.question_exercise_holder, recyclerView, false);
        mLRecyclerViewAdapter.addHeaderView(headTopView);

        chapterTitleTv = headTopView.findViewById(R.id.tv_question_chapter);
        chapterTestTv = headTopView.findViewById(R.id.quest_chapter_test);
        chapterStarBar = headTopView.findViewById(R.id.quest_chapter_star);
        chapterQuestionNumTv = headTopView.findViewById(R.id.tv_chapter_question_num);
        headTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chapterInfo==null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //跳转试题详情
                List<QuestionChapterPointBean.ResultBean.PointListBean> pointList = chapterInfo.getPointList();
                //把list 按逗号拼接
                StringBuilder sb=new StringBuilder();
                // Joins the point IDs with commas and adds none after the last one: IDs 3, 7 and 9
                // give "3,7,9", and an empty list gives an empty string.
                for (int i = 0; i < pointList.size(); i++) {
                    if (i==pointList.size()-1){
                        sb.append(pointList.get(i).getPointID());
                    }else {
                        sb.append(pointList.get(i).getPointID()).append(",");
                    }
                }
                String pointIds = sb.toString();
                // Chapter ID and the joined point IDs, packed with the objective page-number end
                // from QuestionPageExtra.
                String[] condition = new String[]{String.valueOf(chapterInfo.getChapterID()), pointIds, "", String.valueOf(QuestionPageExtra.getObjectivePageNumEnd())};
                //queryType 为 "1" 时记录类型为 8，否则为 11
                int recordType = 8;
                if(TextUtils.equals("1",queryType)){
                    recordType = 8;
                }else {
                    recordType = 11;
                }
                QuestionNavigator.openObjectiveQuestion(QuestionExerciseActivity.this, recordType, 31, condition, chapterInfo.getChapterName(), 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        exerciseAdapter.setOnItemClickListener(new QuestionExerciseAdapter.ExerciseItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (chapterInfo == null) {
                    return;
                }

                List<QuestionChapterPointBean.ResultBean.PointListBean> pointList = chapterInfo.getPointList();
                // Guards against a missing list or a position past its end.
                if (pointList == null || pointList.size() <= position) {
                    return;
                }
                QuestionChapterPointBean.ResultBean.PointListBean pointListBean = pointList.get(position);
                // Same condition layout as the header click, but with a single point ID; the
                // practice title is the point's name, not the chapter's.
                String[] condition = new String[]{String.valueOf(chapterInfo.getChapterID()), String.valueOf(pointListBean.getPointID()), "", String.valueOf(QuestionPageExtra.getObjectivePageNumEnd())};
                //queryType 为 "1" 时记录类型为 8，否则为 11
                int recordType = 8;
                if(TextUtils.equals("1",queryType)){
                    recordType = 8;
                }else {
                    recordType = 11;
                }
                QuestionNavigator.openObjectiveQuestion(QuestionExerciseActivity.this, recordType, 31, condition, pointListBean.getPointName(), 0);

            }
        });


    }

    @Override
    protected void onResume() {
        // Reloads every time the screen comes back, so counts and rates reflect answers made in
        // the practice screen.
        super.onResume();
        ((QuestionChapterPointPresenter) presenter).loadChapterPoints(chapterId, queryType);
    }

    /**
     * Empty because loading happens in onResume.
     */
    @Override
    protected void initData() {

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
    public Context getContext() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    protected QuestionChapterPointPresenter createExercisePresenter() {
        return new QuestionChapterPointPresenter();
    }

    @Override
    public void showChapterPoint(QuestionChapterPointBean.ResultBean resultBean) {
        chapterInfo = resultBean;
        // Done percentage uses integer division: 37 of 120 gives 3700 / 120 = 30. A zero total
        // shows 0 and avoids dividing by zero.
        if (resultBean.getChapterQuesTotal() != 0) {
            progressView.setProgress(resultBean.getChapterDoQuesTotal() * 100 / resultBean.getChapterQuesTotal());
        } else {
            progressView.setProgress(0);
        }
        accuracyProgressView.setProgress(resultBean.getChapterCorrectRate());
        chapterTitleTv.setText(getString(R.string.question_home_chapter_exercise));
        doQuestionNumTv.setText(String.valueOf(resultBean.getChapterDoQuesTotal()));
        doQuestionAccuracyTv.setText(StringBuilderUtil.getBuilder().appendInt(resultBean.getChapterCorrectRate()).appendStr("%").build());
        chapterTestTv.setText(resultBean.getChapterName());
        chapterQuestionNumTv.setText(StringBuilderUtil.getBuilder().appendInt(resultBean.getChapterDoQuesTotal()).appendStr("/").appendInt(resultBean.getChapterQuesTotal()).build());
        // Stars are the correct rate divided by 20, rounded half-up to one decimal: a rate of 73
        // gives 3.65, which becomes 3.7, and 100 gives 5.0.
        float answerCount = resultBean.getChapterCorrectRate();
        BigDecimal answerCountBigDecimal = new BigDecimal(String.valueOf(answerCount));
        BigDecimal divide = answerCountBigDecimal.divide(new BigDecimal("20"), 1, BigDecimal.ROUND_HALF_UP);
        chapterStarBar.setRating(divide.floatValue());

        // Row positions match pointList indices, which the item click relies on.
        exerciseAdapter.setData(resultBean.getPointList());
    }
}

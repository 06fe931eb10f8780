/*
 * Lets the user pick a range out of totalNum questions from a wrong-answer, favorites or notes
 * set, then starts a practice paper for it. The sourceType extra picks both the title and, on
 * range selection, which paper info object is built. 43, 44 and 45 build
 * HomeworkErrorCreatePaperInfo from the raw start/end pair, differing only in the first argument.
 * 51, 46 and 48 pass the pair plus pointIds from buildIds. initViews must run before initData,
 * because initData reads titleText.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionAllErrorAdapter;
import com.talvivel.ruidaschool.study.model.entity.HomeworkCollectCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkErrorCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteCreatePaperInfo;
import com.talvivel.ruidaschool.study.presenter.StudyPresenter2;
import com.talvivel.ruidaschool.study.views.NotesBaseView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 选择做某些题，某些范围的题
 */
public class HomeworkAllQuesActivity extends BaseMvpActivity implements View.OnClickListener, NotesBaseView {

    private TextView hintText;
    private RecyclerView recyclerView;
    private QuestionAllErrorAdapter adapter;

    private String titleText;
    private int totalNum;//总数
    private int sourceType;

    /**
     * These "" defaults are replaced in handleIntent by getStringExtra, which returns null for a
     * key the intent lacks.
     */
    private String questionIDs = "";
    private String pointIds = "";
    private String paperName = "";
    private String courseId = "";
    private String dayType = "";
    private String[] selectedIds;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }


    /**
     * The course id goes under the key "courseID", which handleIntent reads back with the same
     * capitalisation.
     */
    public static void start(Context context, int sourceType, int totalNum, String pointIds, String courseId, String dayType, String questionIDs, String paperName) {
        Intent intent = new Intent(context, HomeworkAllQuesActivity.class);
        intent.putExtra("totalNum", totalNum);
        intent.putExtra("sourceType", sourceType);
        intent.putExtra("pointIds", pointIds);
        intent.putExtra("courseID", courseId);
        intent.putExtra("dayType", dayType);
        intent.putExtra("questionIDs", questionIDs);
        intent.putExtra("paperName", paperName);
        context.startActivity(intent);
    }

    protected StudyPresenter2 newPresenter() {
        return new StudyPresenter2();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            pointIds = intent.getStringExtra("pointIds");
            paperName = intent.getStringExtra("paperName");
            courseId = intent.getStringExtra("courseID");
            dayType = intent.getStringExtra("dayType");
            questionIDs = intent.getStringExtra("questionIDs");
            // -1 marks a missing extra; a sourceType of -1 matches no case, which leaves titleText
            // null and makes a range selection start nothing.
            totalNum = intent.getIntExtra("totalNum", -1);
            sourceType = intent.getIntExtra("sourceType", -1);
        }
    }

    @Override
    protected void initViews() {
        // Any value other than these six leaves titleText null.
        switch (sourceType) {
            case 43:
            case 44:
            case 45:
            case 51:
                titleText = getString(R.string.question_error);
                break;
            case 46:
                titleText = getString(R.string.question_home_collect);
                break;
            case 48:
                titleText = getString(R.string.question_home_note);
                break;
        }
        commonTitleView.setTitle(titleText);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        hintText = findViewById(R.id.objective_all_error_hint_tv);
        recyclerView = findViewById(R.id.objective_all_error_rv);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new QuestionAllErrorAdapter();
        recyclerView.setAdapter(adapter);
        // The total count sets the range of questions the adapter can offer for selection.
        adapter.setTotalCount(totalNum);
        adapter.setRangeListener(new QuestionAllErrorAdapter.RangeSelectListener() {
            @Override
            public void onRangeSelected(int start, int end) {
                // Start and end are kept as strings; a range of 1 to 20 gives ["1", "20"].
                selectedIds = new String[]{String.valueOf(start), String.valueOf(end)};
                // buildIds runs for every type, but its result is used only for 51, 46 and 48.
                String[] noteIds = buildIds(selectedIds);
                switch (sourceType) {
                    case 43:
                        DoHomeworkObjQuestionActivity.start(getContext(), new HomeworkErrorCreatePaperInfo(1, paperName, 0, 2, 2, 2, selectedIds));
                        break;
                    case 44:
                        DoHomeworkObjQuestionActivity.start(getContext(), new HomeworkErrorCreatePaperInfo(2, paperName, 0, 2, 2, 2, selectedIds));
                        break;
                    case 45:
                        DoHomeworkObjQuestionActivity.start(getContext(), new HomeworkErrorCreatePaperInfo(3, paperName, 0, 2, 2, 2, selectedIds));
                        break;
                    case 51:
                        DoHomeworkObjQuestionActivity.start(getContext(), new HomeworkErrorCreatePaperInfo(4, paperName, 0, 2, 2, 2, noteIds));
                        break;
                    case 46:
                        DoHomeworkObjQuestionActivity.start(getContext(), new HomeworkCollectCreatePaperInfo(2, paperName, 0, 2, 3, 2, noteIds));
                        break;
                    case 48:
                        DoHomeworkObjQuestionActivity.start(getContext(), new HomeworkNoteCreatePaperInfo(2, paperName, 0, 2, 3, 2, noteIds));
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Builds the hint as the "current" text, then the title, then the tips text; it needs
        // titleText from initViews.
        hintText.setText(StringBuilderUtil.getBuilder().appendStr(getString(R.string.question_current)).appendStr(titleText).appendStr(getString(R.string.question_error_book_tips)).build());
    }

    //构建ids
    private String[] buildIds(String... args) {
        // An unknown sourceType returns this empty array.
        String[] realArgs = new String[0];
        switch (sourceType) {
            case 43:
            case 44:
            case 45:
                realArgs = new String[]{args[0], args[1]};
                break;
            case 51:
            case 46:
            case 48:
                // A range of 1 to 20 gives ["1", "20", pointIds].
                realArgs = new String[]{args[0], args[1], pointIds};
                break;
        }
        return realArgs;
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
    public void onClick(View v) {
        // Only the title bar's back icon closes the screen, but every click is tracked.
        if (v.getId() == R.id.bar_left_iv) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_homework_all_error;
    }

    @Override
    public Context getContext() {
        return this;
    }
}

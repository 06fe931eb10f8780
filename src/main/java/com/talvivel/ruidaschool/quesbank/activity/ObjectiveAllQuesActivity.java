/*
 * Lists the questions from one source, chosen by sourceType (3 error book, 2 collection, 4 notes),
 * and lets the user pick a range of them to practise. The launching intent is written by start and
 * read back by handleIntent. initViews then uses sourceType and totalNum to set the title and size
 * the range adapter, and initData builds the hint from that title. When the adapter reports a
 * chosen range, buildPaperParams turns it into a parameter array laid out for the source. The
 * array is wrapped in the matching paper-info type and passed to ObjectDoQuestionActivity.
 */
package com.talvivel.ruidaschool.quesbank.activity;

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
import com.talvivel.ruidaschool.quesbank.mode.entity.ErrorCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesCollectCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.presenter.ReservedPresenter;
import com.talvivel.ruidaschool.quesbank.view.QuesDetailView;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionAllErrorAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ObjectiveAllQuesActivity extends BaseMvpActivity implements View.OnClickListener,QuesDetailView {

    private TextView hintTv;
    private QuestionAllErrorAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * These empty defaults only last until handleIntent runs; getStringExtra returns null for a
     * missing extra, so after that the fields can be null.
     */
    private String pointIds="";
    private String questionIDs= "";
    private String paperName="";
    private String chapterId="";
    private String errorType="";
    private String title;
    /**
     * Holds the start and end of the most recent range as strings, e.g. a range from 1 to 50
     * becomes {"1","50"}.
     */
    private String[] clickedPosition;
    /**
     * Both ints become -1 when the intent lacks them, and sourceType -1 matches none of the
     * branches below.
     */
    private int totalNum;
    private int sourceType;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * 启动本页面
     * */
    public static void start(Context context,int sourceType,int totalNum,String pointIds,String chapterID,
                             String errorType,String questionIDs,String paperName){
        // The extra keys here must match those read in handleIntent; note the key is "chapterID"
        // while the field is chapterId.
        Intent intent = new Intent(context,ObjectiveAllQuesActivity.class);
        intent.putExtra("totalNum", totalNum);
        intent.putExtra("sourceType", sourceType);
        intent.putExtra("pointIds", pointIds);
        intent.putExtra("chapterID", chapterID);
        intent.putExtra("errorType", errorType);
        intent.putExtra("questionIDs", questionIDs);
        intent.putExtra("paperName", paperName);
        context.startActivity(intent);
    }
    protected ReservedPresenter newPresenter() {
        return new ReservedPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent!=null){
            pointIds = intent.getStringExtra("pointIds");
            paperName = intent.getStringExtra("paperName");
            chapterId = intent.getStringExtra("chapterID");
            errorType = intent.getStringExtra("errorType");
            questionIDs = intent.getStringExtra("questionIDs");
            totalNum = intent.getIntExtra("totalNum",-1);
            sourceType = intent.getIntExtra("sourceType",-1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_all_error;
    }

    @Override
    protected void initViews() {
        // Any sourceType other than 3, 2 or 4 leaves title unset, and initData also appends this
        // title to the hint.
        if (sourceType==3){
            title = getString(R.string.question_error);
        }else if (sourceType==2){
            title = getString(R.string.question_home_collect);
        }else if (sourceType==4){
            title = getString(R.string.question_home_note);
        }

        commonTitleView.setTitle(title);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        hintTv = findViewById(R.id.objective_all_error_hint_tv);
        recyclerView = findViewById(R.id.objective_all_error_rv);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new QuestionAllErrorAdapter();
        recyclerView.setAdapter(adapter);
        // The count comes straight from the intent, so it is -1 if start was bypassed.
        adapter.setTotalCount(totalNum);
        adapter.setRangeListener(new QuestionAllErrorAdapter.RangeSelectListener() {
            @Override
            public void onRangeSelected(int start, int end) {
                clickedPosition = new String[]{String.valueOf(start),String.valueOf(end)};
                // The range is turned into source-specific parameters, and the same sourceType
                // test then picks which paper-info class carries them.
                String[] paperParams = buildPaperParams(clickedPosition);
                if (sourceType==4){
                    QuesNoteCreatePaperInfo info = new QuesNoteCreatePaperInfo(paperName,paperParams);
                    ObjectDoQuestionActivity.start(getContext(),info);
                }else if (sourceType==3){
                    ErrorCreatePaperInfo info = new ErrorCreatePaperInfo(paperName,paperParams);
                    ObjectDoQuestionActivity.start(getContext(),info);
                }else if (sourceType==2){
                    QuesCollectCreatePaperInfo info = new QuesCollectCreatePaperInfo(paperName,paperParams);
                    ObjectDoQuestionActivity.start(getContext(),info);
                }
            }
        });
    }

    @Override
    protected void initData() {
        hintTv.setText(StringBuilderUtil.getBuilder()
                .appendStr(getString(R.string.question_current))
                .appendStr(title)
                .appendStr(getString(R.string.question_error_book_tips))
                .build());
    }
    /**
     * Layouts differ per source. Notes give 6 entries: "1", chapterId, pointIds, questionIDs,
     * start, end. The error book gives 5: errorType, start, end, chapterId, pointIds. The
     * collection gives 6: "1", chapterId, pointIds, "", start, end. Any other type gives an empty
     * array. The caller always passes two entries, so indexes 0 and 1 exist.
     */
    private String[] buildPaperParams(String... clickedSection) {
        String[] res = new String[]{};
        if(sourceType == 4)
            res = new String[]{"1",
                    chapterId,
                    pointIds,
                    questionIDs,
                    clickedSection[0],
                    clickedSection[1]};
        else if(sourceType == 3)
            res = new String[]{errorType,clickedSection[0],clickedSection[1],chapterId,pointIds};
        else if(sourceType == 2)
            res = new String[]{"1", chapterId,pointIds,"",clickedSection[0],clickedSection[1]};
        return res;
    }

    @Override
    public void showLoading() {
        loadingView . showView ();
    }

    @Override
    public void hideLoading() {
        loadingView . hideView ();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this,msg);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back icon closes the page, but every click is still reported to the
        // analytics helper.
        if (v.getId() == R.id.bar_left_iv) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Context getContext() {
        return this;
    }
}

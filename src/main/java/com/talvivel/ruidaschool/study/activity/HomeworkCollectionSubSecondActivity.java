/*
 * Lists the questions of one chapter from either the notes or the favourites collection, and opens
 * a one-question practice paper when a row is tapped. start packs the type, chapter name and
 * chapter ID into the intent, and handleIntent reads them back under the same keys; type 1 means
 * notes and any other value means favourites. initData asks the presenter to load the chapter's
 * questions for that type. The result arrives in showNoteSubDetails, which keeps the list in
 * questionList and hands it to the adapter, so the click handler resolves each position against
 * the same list the rows were drawn from.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.widget.QuesBankSelectTitleBar;
import com.talvivel.ruidaschool.study.adapter.HomeworkNoteSubChapterDetailAdapter;
import com.talvivel.ruidaschool.study.model.entity.HomeworkCollectCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteSubDetailInfo;
import com.talvivel.ruidaschool.study.presenter.HomeworkNotePresenter;
import com.talvivel.ruidaschool.study.views.HomeworkNoteSubDetailView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HomeworkCollectionSubSecondActivity extends BaseMvpActivity implements View.OnClickListener, HomeworkNoteSubDetailView {
    private int type;
    private String chapterName;
    private String chapterId;
    private QuesBankSelectTitleBar titleBar;
    private HomeworkNoteSubChapterDetailAdapter detailAdapter;
    /**
     * Null until showNoteSubDetails first runs, so the click handler checks for null and for
     * out-of-range positions, and a tap before loading finishes does nothing.
     */
    private List<HomeworkNoteSubDetailInfo.Result> questionList;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected HomeworkNotePresenter newPresenter() {
        return new HomeworkNotePresenter();
    }

    @Override
    public StatusView createTitleView() {
        titleBar = new QuesBankSelectTitleBar(this);
        return titleBar;
    }

    public static void start(Context context, int type, String chapterName, String chapterId) {
        Intent intent = new Intent(context, HomeworkCollectionSubSecondActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("chapterName", chapterName);
        // The key is "chapterID" with a capital ID, and handleIntent reads it back under that
        // exact key; if only one side is renamed, chapterId arrives as null.
        intent.putExtra("chapterID", chapterId);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra defaults to 0, so a caller that omits the type gets the favourites
            // title and the favourites paper on click.
            type = intent.getIntExtra("type", 0);
            chapterName = intent.getStringExtra("chapterName");
            chapterId = intent.getStringExtra("chapterID");
            if (type == 1) {
                setTitle("笔记章节题目列表");
            } else {
                setTitle("收藏章节题目列表");
            }
        }
    }

    @Override
    protected void initViews() {
        titleBar.setTitle(chapterName);
        titleBar.getBackIv().setOnClickListener(this);
        titleBar.getSettingIv().setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.sub_collect_note_second_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        detailAdapter = new HomeworkNoteSubChapterDetailAdapter();
        recyclerView.setAdapter(detailAdapter);
    }


    @Override
    protected void initData() {
        ((HomeworkNotePresenter) presenter).loadNoteSubDetails(type, chapterId);
        // The listener reads type and chapterName when a row is tapped rather than when it is
        // registered, so both follow whatever handleIntent stored.
        detailAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (questionList == null || questionList.size() <= position) {
                    return;
                }
                HomeworkNoteSubDetailInfo.Result result = questionList.get(position);

                if (result == null) {
                    return;
                }
                if (type == 1) {
                    // For a chapter named X this builds the paper name "笔记题目练习（X）". The favourites
                    // branch builds the same shape with a different prefix.
                    String paperName = StringBuilderUtil.getBuilder()
                            .appendStr("笔记题目练习（")
                            .appendStr(chapterName)
                            .appendStr("）")
                            .build();

                    // The paper holds only the tapped question, wrapped as a one-element string
                    // array of its question ID. The numeric arguments differ from the favourites
                    // branch below and must stay paired with this paper class.
                    HomeworkNoteCreatePaperInfo paperInfo = new HomeworkNoteCreatePaperInfo(
                            3,
                            paperName,
                            0,
                            1,
                            4,
                            2,
                            new String[]{String.valueOf(result.getQuestionID())});
                    DoHomeworkSubQuestionActivity.start(getContext(), paperInfo);

                } else {
                    String paperName = StringBuilderUtil.getBuilder()
                            .appendStr("收藏题目练习（")
                            .appendStr(chapterName)
                            .appendStr("）")
                            .build();
                    HomeworkCollectCreatePaperInfo paperInfo = new HomeworkCollectCreatePaperInfo(
                            1,
                            paperName,
                            0,
                            2,
                            3,
                            2,
                            new String[]{String.valueOf(result.getQuestionID())});
                    DoHomeworkSubQuestionActivity.start(getContext(), paperInfo);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.question_bank_select_title_back_iv){
            finish();
        }
        // Tracking runs for every click, including the back button after finish has been
        // requested.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_collect_note_second_layout;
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

    @Override
    public void showNoteSubError(String message) {
        showErrorView(message, "", false, null);
    }

    @Override
    public void showNoteSubDetails(List<HomeworkNoteSubDetailInfo.Result> list) {
        // The same list instance goes to the adapter, which keeps adapter positions and
        // questionList indexes aligned for the click handler.
        questionList = list;
        hideErrorState();
        detailAdapter.setDataNotify(list);

    }
}

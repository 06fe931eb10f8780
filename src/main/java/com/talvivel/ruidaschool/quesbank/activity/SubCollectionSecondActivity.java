/*
 * Lists the questions of one chapter from either the notes or the favorites collection, chosen by
 * the "type" extra, and opens a practice session on the tapped question. start packs type, chapter
 * name and chapter id into the intent, and handleIntent reads them. initViews shows chapterName in
 * the title bar, and initData asks FavoritePresenter for the chapter's items. showFavList stores
 * the result in beanList, which the click handler indexes by position to build a paper title and
 * parameter array for SubDoQuestionActivity.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.view.SubjectiveFavChapterView;
import com.talvivel.ruidaschool.quesbank.adapter.SubCollectionSecondAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.FavoritePresenter;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesCollectCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveFavByChapterID;
import com.talvivel.ruidaschool.quesbank.widget.QuesBankSelectTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SubCollectionSecondActivity extends BaseMvpActivity implements View.OnClickListener, SubjectiveFavChapterView {

    private QuesBankSelectTitleBar titleBar;
    /**
     * Null until the first showFavList call. The click handler guards against both null and
     * out-of-range positions.
     */
    private List<SubjectiveFavByChapterID.ResultBean> beanList;
    private SubCollectionSecondAdapter adapter;


    // 1: notes, otherwise favorites
    private int type;
    private String chapterName;
    private String chapterId;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected FavoritePresenter newPresenter() {
        return new FavoritePresenter();
    }

    @Override
    public StatusView createTitleView() {
        titleBar = new QuesBankSelectTitleBar(this);
        return titleBar;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_collect_note_second_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra gives 0, which follows the favorites path everywhere type is
            // checked.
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
        // chapterName is set only in handleIntent, so the title bar is empty if the intent lacked
        // it.
        titleBar.setTitle(chapterName);
        titleBar.getBackIv().setOnClickListener(this);
        titleBar.getSettingIv().setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.sub_collect_note_second_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        adapter = new SubCollectionSecondAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        ((FavoritePresenter) presenter).loadFavoritesByType(type, chapterId);
        // The listener is set after the load request. Taps before showFavList arrives hit the null
        // guard below.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (beanList == null || beanList.size() <= position) {
                    return;
                }
                SubjectiveFavByChapterID.ResultBean resultBean = beanList.get(position);
                if (resultBean == null) {
                    return;
                }
                String paperTitle;
                int typeId;
                if (type == 1) {
                    // typeId only chooses which paper info class is built at launch: 14 gives
                    // QuesNoteCreatePaperInfo, anything else gives QuesCollectCreatePaperInfo. For
                    // chapter "C1" the title becomes "笔记题目练习（C1）".
                    typeId = 14;
                    paperTitle = StringBuilderUtil.getBuilder().appendStr("笔记题目练习（")
                            .appendStr(chapterName).appendStr("）").build();
                } else {
                    typeId = 13;
                    paperTitle = StringBuilderUtil.getBuilder().appendStr("收藏题目练习（")
                            .appendStr(chapterName).appendStr("）").build();
                    // Only the favorites path changes the shared QuizSession parameter. The type
                    // source is set only when vip equals "1"; otherwise it keeps whatever value
                    // the session already held.
                    QuizSession.getInstance().getDoQuestionParameter().setPaperType("收藏题目");
                    if (TextUtils.equals("1",resultBean.getVip())){
                        QuizSession.getInstance().getDoQuestionParameter().setTypeSource("subjective_is_vip");
                    }

                }
                // The tapped question's id goes in the fourth slot and the chapter id in the
                // second. The other slots are a fixed "2" or empty strings.
                String[] param = new String[]{"2", chapterId, "", resultBean.getQuestionID(), "", ""};
                SubDoQuestionActivity.start(SubCollectionSecondActivity.this, typeId == 14
                        ? new QuesNoteCreatePaperInfo(paperTitle, param) : new QuesCollectCreatePaperInfo(paperTitle, param));
            }
        });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.question_bank_select_title_back_iv) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Context getContext() {
        return this;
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
        ToastUtil.show(this, msg);

    }


    public static void start(Context context, int type, String chapterName, String chapterId) {
        Intent intent = new Intent(context, SubCollectionSecondActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("chapterID", chapterId);
        context.startActivity(intent);
    }

    @Override
    public void showError(String message) {
        // No retry button is offered. Leaving this screen and opening it again is the only way to
        // reload.
        showErrorView(message, "", false, null);
    }

    @Override
    public void showFavList(List<SubjectiveFavByChapterID.ResultBean> beans) {
        // The same list reference is given to the adapter, so click positions index exactly the
        // rows being shown.
        this.beanList = beans;
        hideErrorState();
        adapter.setDataNotify(beans);
    }
}

/*
 * Shows the favorited or noted subjective questions of one chapter and opens a practice paper that
 * starts from the tapped question. start packs the type, chapter name and chapter id into the
 * intent, and handleIntent reads them back before initViews sets the bar title and builds the
 * list. initData asks FavoritePresenter for that chapter's items by type and id. The presenter
 * answers through showFavList, which stores the list the click handler reads, or through
 * showError. Type 1 builds a note paper; any other type builds a collection paper.
 */
package com.talvivel.ruidaschool.quesbank.activity;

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
import com.talvivel.ruidaschool.quesbank.adapter.SubCollectionSecondAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesCollectCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveFavByChapterID;
import com.talvivel.ruidaschool.quesbank.presenter.FavoritePresenter;
import com.talvivel.ruidaschool.quesbank.view.SubjectiveFavChapterView;
import com.talvivel.ruidaschool.quesbank.widget.QuesBankSelectTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 收藏笔记 收藏题目的第二级
 */

public class SubQuestionSecondActivity extends BaseMvpActivity implements View.OnClickListener, SubjectiveFavChapterView {

    /**
     * 1 selects the note variant; any other value selects the collection variant, including 0, the
     * default when the extra is missing.
     */
    private int                            type;
    private String                         chapterName;
    private String                         chapterId;
    private QuesBankSelectTitleBar         titleBar;
    private SubCollectionSecondAdapter     adapter;
    private List<SubjectiveFavByChapterID.ResultBean> results;

    @Override
    protected Presenter createPresenter() {
        // Delegates to an overridable factory so a subclass can supply the presenter; initData
        // casts it back to FavoritePresenter, so any replacement must still be one.
        return createSubQuestionSecondPresenter();
    }

    protected FavoritePresenter createSubQuestionSecondPresenter() {
        return new FavoritePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_collect_note_second_layout;
    }


    @Override
    public StatusView createTitleView() {
        // Kept in a field because initViews later sets its title and wires its icons, so
        // createTitleView has to run before initViews.
        titleBar = new QuesBankSelectTitleBar(this);
        return titleBar;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // On a null intent the fields keep their defaults: type 0 (collection mode), and a null
        // chapter name and id.
        if (intent == null)
            return;
        type = intent.getIntExtra("type", 0);
        chapterName = intent.getStringExtra("chapterName");
        // The key is "chapterID", the same one start writes; a different key would leave chapterId
        // null and the load would go out without a chapter.
        chapterId = intent.getStringExtra("chapterID");
    }

    @Override
    protected void initViews() {
        titleBar.setTitle(chapterName);
        titleBar.getBackIv().setOnClickListener(this);
        // Only the back icon is used on this screen, so the settings icon is removed from the
        // layout.
        titleBar.getSettingIv().setVisibility(View.GONE);
        //初始化adapter
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.sub_collect_note_second_recyclerView);
        mRecyclerView.setLayoutManager(new DLLinearLayoutManager(this.getContext()));
        adapter = new SubCollectionSecondAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        ((FavoritePresenter) presenter).loadFavoritesByType(type, chapterId);
        // The handler reads results, which stays null until showFavList runs, so taps before the
        // first response do nothing.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The size check drops taps past the end of the stored list, e.g. position 3 when
                // only 3 items are loaded.
                if(results!=null&&results.size()>position){
                    SubjectiveFavByChapterID.ResultBean resultBean = results.get(position);
                    if(resultBean==null)
                        return;

                    // Both branches pass the same positional array: "2", the chapter id, and the
                    // tapped question id in the fourth slot. Only the title and the wrapper class
                    // differ.
                    String[] param = new String[]{"2", chapterId, "", resultBean.getQuestionID(), "", ""};
                    if (type==1){
                        // The chapter name sits inside full-width brackets, e.g. chapter "X" gives
                        // 笔记题目练习（X）.
                        String	title= StringBuilderUtil.getBuilder().appendStr("笔记题目练习（").appendStr(chapterName).appendStr("）").build();
                        QuesNoteCreatePaperInfo info=new QuesNoteCreatePaperInfo(title,param);
                        SubDoQuestionActivity.start(getContext(),info);
                    }else{
                        String	title= StringBuilderUtil.getBuilder().appendStr("收藏题目练习（").appendStr(chapterName).appendStr("）").build();
                        QuesCollectCreatePaperInfo info = new QuesCollectCreatePaperInfo(title, param);

                        // Only the collection path passes the extra "主观" argument to start.
                        SubDoQuestionActivity.start(getContext(),info,"主观");
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back icon finishes the screen, but every click is still sent to the analytics
        // tracker below.
        if(v.getId() == R.id.question_bank_select_title_back_iv){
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
        Intent intent = new Intent(context, SubQuestionSecondActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("chapterID", chapterId);
        context.startActivity(intent);
    }

    @Override
    public void showError(String errorMsg) {
        // Shows the shared error view with the presenter's message, an empty second text and no
        // retry action.
        showErrorView(errorMsg, "", false, null);
    }

    @Override
    public void showFavList(List<SubjectiveFavByChapterID.ResultBean> data) {
        // Stored before the adapter update so that clicks on the newly drawn rows index into the
        // same list.
        this.results=data;
        hideErrorState();
        adapter.setDataNotify(data);
    }
}

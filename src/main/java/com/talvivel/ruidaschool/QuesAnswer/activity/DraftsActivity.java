/*
 * Shows the user's saved question drafts in a vertical list and lets them reopen or delete one.
 * initViews builds the list and asks the presenter to load drafts, and the presenter answers
 * through showDrafts. Tapping a draft stores it in selectedDraft and requests the asking
 * permission. When showAskPower receives that result, the stored draft's content and id are passed
 * on to AskQuestionActivity. Delete taps go to the presenter's confirmDelete.
 */
package com.talvivel.ruidaschool.QuesAnswer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.QuesAnswer.adapter.QuestionAnswerDraftsAdapter;
import com.talvivel.ruidaschool.QuesAnswer.view.DraftsView;
import com.talvivel.ruidaschool.QuesAnswer.database.QuestionAnswerDraftsBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.QuesAnswer.presenter.DraftsPresenter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class DraftsActivity extends BaseMvpActivity implements DraftsView {

    private RecyclerView recyclerView;
    private QuestionAnswerDraftsAdapter adapter;
    /**
     * Set by an item tap and read later in showAskPower, because the permission result arrives in
     * a separate callback from the tap that chose the draft.
     */
    private QuestionAnswerDraftsBean selectedDraft;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DraftsActivity.class));
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.answer_quest_drafts));
        recyclerView = findViewById(R.id.rv_question_drafts);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new QuestionAnswerDraftsAdapter();//草稿箱适配器

        // The adapter is assigned and attached before loadDrafts is requested, so showDrafts finds
        // it in place when results arrive.
        recyclerView.setAdapter(adapter);

        ((DraftsPresenter) presenter).loadDrafts();

        // The back arrow closes the screen and then reports the click to the analytics helper.
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initData() {
        // Both item taps and delete taps are passed to the presenter, and neither changes the list
        // directly here.
        adapter.setListener(new QuestionAnswerDraftsAdapter.DraftActionListener() {
            @Override
            public void onItemClick(QuestionAnswerDraftsBean draftsBean, int position) {
                // Saved before the request is made so that showAskPower can open the editor with
                // this draft.
                selectedDraft = draftsBean;
                ((DraftsPresenter)presenter).loadAskPower("1", "");
            }

            @Override
            public void onDeleteClick(QuestionAnswerDraftsBean draftsBean) {
                ((DraftsPresenter) presenter).confirmDelete(draftsBean);
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected DraftsPresenter createPresenter() {
        return new DraftsPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showDrafts(final List<QuestionAnswerDraftsBean> drafts) {
        // Posted to the UI thread so the presenter may call this from any thread. A null list and
        // an empty list both show the empty view. With no drafts the adapter is given an empty
        // list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (drafts == null || drafts.size() == 0) {
                    adapter.setDrafts(new ArrayList<QuestionAnswerDraftsBean>());
                    adapter.notifyDataSetChanged();
                    showErrorView("这里什么都没有" , "", false, null);
                } else {
                    // Hides any empty-state view left by an earlier empty load before showing the
                    // new list.
                    errorView.hideView();
                    adapter.setDrafts(drafts);
                }
            }
        });
    }

    @Override
    public void showAskPower(AskQuestionPowerBean.ResultBean askPower) {
        // Opens the ask screen with type "1", the permission's description and topic flag, and the
        // chosen draft's content and id so editing resumes from that draft. The empty strings fill
        // the remaining arguments.
        AskQuestionActivity.start(this, "1",
                "", "",
                askPower.getDescribe(), "",
                askPower.isIsTopic(), selectedDraft.getDraftsContent(), selectedDraft.getId()
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.drafts_activity;
    }

    /**
     * No extras are read, and start passes none.
     */
    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}

/*
 * Lets the user type a question-and-answer search or pick a saved one, and both open
 * QuizResultActivity in "search" mode. Saved keywords are handled by AnswerHistoryPresenter. It is
 * asked to load them during view setup, to save each submitted keyword, and to delete one entry or
 * clear them all. Lists come back through showHistory, which fills the adapter and toggles the
 * history header.
 */
package com.talvivel.ruidaschool.QuesAnswer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.QuesAnswer.adapter.QuestionAnswerSearchHistoryAdapter;
import com.talvivel.ruidaschool.QuesAnswer.view.HistoryView;
import com.talvivel.ruidaschool.QuesAnswer.database.QuestionAnswerHistoryBean;
import com.talvivel.ruidaschool.QuesAnswer.presenter.AnswerHistoryPresenter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.questionbank.widget.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class QuestAnswerSearchActivity extends BaseMvpActivity implements View.OnClickListener, HistoryView {

    private ImageView backView;
    private EditText searchInput;
    private TextView searchTipView;
    private RecyclerView historyList;
    private TextView clearView;
    private RelativeLayout historyTipLayout;
    private QuestionAnswerSearchHistoryAdapter historyAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, QuestAnswerSearchActivity.class));
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.question_answer_search_layout;
    }

    @Override
    protected void initViews() {
        titleView.hideView();
        historyTipLayout = findViewById(R.id.rl_history_tip);
        clearView = findViewById(R.id.tv_delete_empty);
        clearView.setOnClickListener(this);
        searchInput = findViewById(R.id.et_answer_search_content);
        searchTipView = findViewById(R.id.tv_quest_answer_search);
        searchTipView.setOnClickListener(this);
        backView = findViewById(R.id.iv_answer_search_back);
        backView.setOnClickListener(this);
        historyList = findViewById(R.id.rv_quest_answer_search_list);
        // The adapter is attached before loadHistory is called, so showHistory always has an
        // adapter to fill.
        historyList.setLayoutManager(new DLLinearLayoutManager(this));
        historyAdapter = new QuestionAnswerSearchHistoryAdapter();
        historyList.setAdapter(historyAdapter);
        ((AnswerHistoryPresenter) presenter).loadHistory();
    }

    @Override
    protected void initData() {
        // The listener is attached in initData, after initViews has created the adapter.
        historyAdapter.setListener(new QuestionAnswerSearchHistoryAdapter.HistoryActionListener() {
            @Override
            public void onHistoryClick(String keyWords) {
                // Tapping a saved keyword searches again without saving it a second time.
                QuizResultActivity.start(QuestAnswerSearchActivity.this, "search", keyWords);
            }

            @Override
            public void onDeleteHistory(QuestionAnswerHistoryBean historyBean) {
                ((AnswerHistoryPresenter) presenter).deleteHistory(historyBean);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    protected AnswerHistoryPresenter createPresenter() {
        return new AnswerHistoryPresenter();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_answer_search_back:
                finish();
                break;
            case R.id.tv_delete_empty:
                // Clearing goes through a confirm dialog; clearHistory is called only on confirm,
                // and cancel does nothing.
                final ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.tip_question),
                        "是否清空搜索历史", getString(R.string.mine_determine));
                // A transparent window background lets the dialog's own layout shape show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ((AnswerHistoryPresenter) presenter).clearHistory();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();
                break;
            case R.id.tv_quest_answer_search: {
                // The input is trimmed, so whitespace-only text counts as empty and shows the
                // prompt toast instead of searching.
                String currentContent = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(currentContent)) {
                    ToastUtil.showToast(this, getString(R.string.answer_quest_content));
                } else {
                    ((AnswerHistoryPresenter) presenter).saveHistory(currentContent);
                    QuizResultActivity.start(this, "search", currentContent);
                }
                break;
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showHistory(final List<QuestionAnswerHistoryBean> histories) {
        // runOnUiThread lets showHistory be called from any thread. On the main thread it runs at
        // once; otherwise it is posted to the main thread.
        QuestAnswerSearchActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (histories.size() == 0) {
                    // INVISIBLE hides the header when there is no history but keeps its space in
                    // the layout.
                    historyTipLayout.setVisibility(View.INVISIBLE);
                } else {
                    historyTipLayout.setVisibility(View.VISIBLE);
                }
                historyAdapter.setHistories(histories);
            }
        });

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }
}

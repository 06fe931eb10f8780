/*
 * Searches the user's notes by keyword with paging and lets a listed note be deleted. The keyboard
 * search action, pull-to-refresh and load-more each set loadMode and pageIndex, then call
 * searchNotes. The presenter answers through showNote, which uses loadMode to replace or extend
 * noteList, decides whether more pages remain, and rebinds the adapter. A delete goes through a
 * confirm popup to NoteDeleter, and the "delete_note_success" event then reloads the current
 * keyword from page one. showError steps back the page counter after a failed load-more, so the
 * next attempt requests the same page again.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.quesbank.view.QuesNoteView;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveNoteSearchRecyclerAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.QuesNotePresenter;
import com.talvivel.ruidaschool.quesbank.keyboard.NoteDeleter;
import com.talvivel.ruidaschool.quesbank.keyboard.KeyboardHelper;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteQuesData;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ObjectiveNoteSearchActivity extends BaseMvpActivity implements View.OnClickListener,
        QuesNoteView, ObjectiveNoteSearchRecyclerAdapter.OnDeleteClickListener {


    private LinearLayout rootView;
    private LocalErrorView errorView;

    private EditText searchInput;
    private ImageView clearButton;
    private LRecyclerView recyclerView;

    private ObjectiveNoteSearchRecyclerAdapter searchAdapter;

    /**
     * All pages loaded for the current keyword. This list is handed to the adapter again after
     * every response, and onDelete indexes it.
     */
    private List<QuesNoteData.ResultDTO.ListDTO> noteList = new ArrayList<>();
    /**
     * Besides being sent as the page size, this value is the threshold showNote uses to decide
     * there are no more pages.
     */
    private int pageSize = 10;
    private int pageIndex = 1;
    // 0: first search, 1: refresh, 2: load more
    private int loadMode = 0;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected QuesNotePresenter newPresenter() {
        return new QuesNotePresenter();
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.objective_note_root_view);
        errorView = findViewById(R.id.local_errorView);
        searchInput = findViewById(R.id.et_search_note);
        clearButton = findViewById(R.id.iv_delete_note_search);
        // Hidden until the input has text. The TextWatcher later switches it between INVISIBLE and
        // VISIBLE.
        clearButton.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.objective_note_recyclerView);
        ImageView ivBack = findViewById(R.id.search_note_bar_left_iv);
        clearButton.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        searchAdapter = new ObjectiveNoteSearchRecyclerAdapter();
        searchAdapter.setOnDeleteListener(this);
        LRecyclerViewAdapter wrapperAdapter = new LRecyclerViewAdapter(searchAdapter);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is skipped when the input is empty. This check does not trim, so text
                // made only of spaces still triggers a request, unlike the keyboard search action.
                if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                    loadMode = 1;
                    pageIndex = 1;
                    searchNotes(searchInput.getText().toString());
                }
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                    loadMode = 2;
                    // The page is advanced before the request is sent. For example, after pages 1
                    // and 2, a failed request for page 3 is rolled back to 2 in showError.
                    pageIndex += 1;
                    searchNotes(searchInput.getText().toString());
                }
            }
        });
    }

    @Override
    protected void initData() {
        searchInput.requestFocus();
        searchInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    // Starts the new keyword from the first page as a first search, so the results
                    // replace the list.
                    loadMode = 0;
                    pageIndex = 1;
                    // The untrimmed text is sent as the keyword, even though the emptiness check
                    // above trims it.
                    searchNotes(searchInput.getText().toString());
                    KeyboardHelper.hideKeyboard(searchInput);

                    return true;
                } else {
                    ToastUtil.show(ObjectiveNoteSearchActivity.this.getContext(), "搜索内容不能为空");
                }
            }
            return false;
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the clear button reacts to typing. Results stay as they are until a new
                // search, refresh or load-more.
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void showLoadError(String emptyMessage) {

    }

    @Override
    public void showNoteList(List<QuesNoteQuesData.Result> data) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_note_search;
    }

    @Override
    public BaseTitleBar createTitleView() {
        return null;
    }

    @Override
    public void showLoading() {
        // During load-more the full-screen loading view is not shown, so the list stays visible
        // while the next page is fetched.
        if (loadMode != 2) {
            loadingView.showView();
        }

    }

    /**
     * Reads pageIndex at call time. Callers must set pageIndex and loadMode first, because
     * showNote decides from loadMode whether to replace or append.
     */
    private void searchNotes(String key) {
        ((QuesNotePresenter) presenter).loadNoteList(String.valueOf(pageIndex), String.valueOf(pageSize), "1", key);
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void showNote(QuesNoteData.ResultDTO data) {
        List<QuesNoteData.ResultDTO.ListDTO> list = data.getList();
        switch (loadMode) {
            case 0:
            case 1:
                noteList.clear();
                if (list != null) {
                    noteList.addAll(list);
                }
                break;
            case 2:
                if (list != null) {
                    noteList.addAll(list);
                }
                break;
        }
        // With pageSize 10, a page of 7 items marks the end. A full page of exactly 10 allows one
        // more load-more, which may come back empty.
        if (list == null || list.size() < pageSize) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        // Passes the input's current text, read at response time, together with the list.
        searchAdapter.setNotifyData(noteList, searchInput.getText().toString(), "1");
        // The empty view depends on the whole accumulated list, so an empty later page keeps the
        // earlier results on screen.
        if (noteList.size() <= 0) {
            errorView.setVisibility(View.VISIBLE);
            errorView.showError("列表为空", false, "", null);
        } else {
            errorView.setVisibility(View.GONE);
        }
        // Ends the refresh or load-more indicator and passes the total number of items now loaded.
        recyclerView.refreshComplete(noteList.size());

    }

    @Override
    public void showError(String message) {
        // Stops the pull or load-more indicator even though nothing was loaded.
        recyclerView.refreshComplete(0);
        // Only load-more moves pageIndex above 1, so first searches and refreshes leave it at 1.
        if (loadMode == 2 && pageIndex > 1) {
            pageIndex--;
        }
        showErrorView(message, "", false, null);

    }

    @Override
    public Context getContext() {
        return ObjectiveNoteSearchActivity.this;
    }

    @Override
    public void onDelete(int deletePosition) {
        // the list adapter is wrapped with a header, so shift the position by one
        int tempDeletePostion = deletePosition - 1;
        TipsPopHelper.getInstance().showTwoButtonTips(rootView, getContext(),
                "提示",
                "确认删除该条笔记？",
                "取消", "删除", new ConfirmDialogListener() {

                    @Override
                    public void onConfirm() {
                        // The index is checked when confirm is pressed, against the list as it is
                        // at that moment. For example, adapter position 1 maps to index 0, and an
                        // empty list returns without deleting.
                        if (noteList == null || noteList.size() <= tempDeletePostion) {
                            return;
                        }

                        QuesNoteData.ResultDTO.ListDTO dto = noteList.get(tempDeletePostion);
                        if (dto == null) {
                            return;
                        }
                        // The list is not changed here. It is reloaded when the delete-success
                        // event arrives.
                        NoteDeleter.getInstance().deleteNote(ObjectiveNoteSearchActivity.this, String.valueOf(dto.getNoteID()));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_delete_note_search) {
            // Setting empty text fires the TextWatcher, which hides the clear button. The current
            // results stay listed.
            searchInput.setText("");
        } else if (i == R.id.search_note_bar_left_iv) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ObjectiveNoteSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * The boolean is ignored. Any event with this tag reloads page one as a refresh, using
     * whatever text the input holds then.
     */
    @Subscriber(tag = "delete_note_success")
    public void onDeleteNoteSuccess(boolean deleteResult) {

        loadMode = 1;
        pageIndex = 1;
        searchNotes(searchInput.getText().toString());
    }
}

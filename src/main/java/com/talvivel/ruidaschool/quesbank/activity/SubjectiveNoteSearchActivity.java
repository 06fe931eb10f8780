/*
 * Searches the user's subjective notes by keyword and shows the results in a paged pull-to-refresh
 * list. A request goes out in four cases: the keyboard's search action with non-blank text,
 * pull-to-refresh, load-more, and a delete_note_success event. Each request is built from the
 * shared pageNum, pageSize and the current search text. The loadMode field records which trigger
 * started the request. showNotesList uses loadMode to decide whether to replace or append to the
 * shared noteList, and showLoading uses it to skip the full-screen loading view for load-more.
 * Results and failures come back through the ZgNotesListView callbacks showNotesList and
 * showError.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.quesbank.adapter.SubjectiveNoteRecyclerAdapter;
import com.talvivel.ruidaschool.quesbank.keyboard.KeyboardHelper;
import com.talvivel.ruidaschool.quesbank.mode.entity.PageZgNotesListInfo;
import com.talvivel.ruidaschool.quesbank.presenter.PageZgNotesPresenter;
import com.talvivel.ruidaschool.quesbank.view.QuesIndexCallback;
import com.talvivel.ruidaschool.quesbank.view.ZgNotesListView;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 搜索笔记（主观笔记）
 */
public class SubjectiveNoteSearchActivity extends BaseMvpActivity implements View.OnClickListener, ZgNotesListView {

    private RelativeLayout rootView;
    private EditText searchEditText;
    private ImageView clearSearchIcon;
    private LRecyclerView recyclerView;
    private LocalErrorView localErrorView;
    private SubjectiveNoteRecyclerAdapter noteAdapter;
    /**
     * Which trigger issued the pending request: 0 before any search or refresh, 1 for a new
     * search, refresh or post-delete reload, and 2 for load-more. showLoading and showNotesList
     * read it, so it must be set before searchNotes is called.
     */
    private int loadMode = 0;
    /**
     * Results accumulated across pages; the adapter is handed this same list on every update, and
     * long-click positions index into it.
     */
    private List<PageZgNotesListInfo.ResultBean.ListBean> noteList = new ArrayList<>();
    /**
     * Page size sent with each request. It is also the threshold for ending paging: a page with
     * fewer items than this marks the list as having no more.
     */
    private int pageSize = 10;
    /**
     * One-based page number; reset to 1 for new searches and refreshes, and incremented before
     * each load-more request.
     */
    private int pageNum = 1;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, so the presenter is the PageZgNotesPresenter that searchNotes
        // casts to.
        return newPresenter();
    }

    protected PageZgNotesPresenter newPresenter() {
        return new PageZgNotesPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subjective_note_search_layout;
    }

    @Override
    protected void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.subjective_note_search_root_view);
        searchEditText = (EditText) findViewById(R.id.subjective_et_search_note);
        clearSearchIcon = (ImageView) findViewById(R.id.subjective_iv_delete_note_search);
        recyclerView = (LRecyclerView) findViewById(R.id.subjective_objective_note_recyclerView);
        ImageView leftBackIv = (ImageView) findViewById(R.id.subjective_search_note_bar_left_iv);
        localErrorView = (LocalErrorView) findViewById(R.id.subjective_objective_note_search_errorView);

        clearSearchIcon.setOnClickListener(this);
        leftBackIv.setOnClickListener(this);
        noteAdapter = new SubjectiveNoteRecyclerAdapter();
        // Wraps the note adapter so the list can show the library's pull-to-refresh header and
        // load-more footer.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(noteAdapter);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 with the current text; mode 1 makes
                // showNotesList replace the list rather than append to it.
                loadMode = 1;
                pageNum = 1;
                searchNotes(searchEditText.getText().toString());
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the next page, so after two pages pageNum becomes 3. Mode 2
                // makes showNotesList append and keeps the full-screen loading view hidden.
                loadMode = 2;
                pageNum++;
                searchNotes(searchEditText.getText().toString());
            }
        });
    }

    @Override
    protected void initData() {
        // The search field takes focus on open; no request is sent until the user searches or
        // pulls to refresh.
        searchEditText.requestFocus();
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is handled. Blank or whitespace-only text shows a
                // toast and returns false, leaving the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        // 新的搜索替换列表而不是追加
                        loadMode = 1;
                        pageNum = 1;
                        searchNotes(searchEditText.getText().toString());
                        // The keyboard is hidden only after a valid search; returning true
                        // consumes the action.
                        KeyboardHelper.hideKeyboard(searchEditText);
                        return true;
                    }
                    ToastUtil.showToast(getContext(), "搜索内容不能为空");
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text; INVISIBLE keeps its
                // layout space.
                clearSearchIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        noteAdapter.setOnItemLongClickListener(new QuesIndexCallback() {
            @Override
            public void onIndexChanged(final int position) {
                // 减去列表头部的位置
                final int index = position - 1;
                // A long-click asks for confirmation in a two-button popup anchored to the root
                // view.
                TipsPopHelper.getInstance().showTwoButtonTips(rootView, getContext(), "提示", "确认删除该条笔记？", "取消", "删除", new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        if (noteList != null && noteList.size() > index) {
                            PageZgNotesListInfo.ResultBean.ListBean listBean = noteList.get(index);
                            if (listBean != null) {
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showLoading() {
        // For load-more (mode 2) the full-screen loading view is not shown; every other mode shows
        // it.
        if (loadMode != 2) {
            loadingView.showView();
        }
    }

    /**
     * Sends pageNum and pageSize as strings, together with the raw, untrimmed search text; callers
     * set loadMode and pageNum first.
     */
    private void searchNotes(String str) {
        ((PageZgNotesPresenter) presenter).loadZgNotes(String.valueOf(pageNum), String.valueOf(pageSize), str);
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subjective_search_note_bar_left_iv:
                finish();
                break;
            case R.id.subjective_iv_delete_note_search:
                // Clearing the text also fires the TextWatcher, which hides this icon again.
                searchEditText.setText("");
                break;
        }
        // Click tracking runs for every click, including ids the switch does not handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public StatusView createTitleView() {
        // No title view is created; the layout supplies its own back button.
        return null;
    }

    @Override
    public void showError(String errorMsg) {
        // Ends the refresh or load-more animation before showing the error over the list.
        recyclerView.refreshComplete(0);
        localErrorView.showError(errorMsg, false, "", null);
        localErrorView.setViewVisibility(View.VISIBLE);
    }

    @Override
    public void showNotesList(List<PageZgNotesListInfo.ResultBean.ListBean> list) {
        // Modes 0 and 1 replace the list and mode 2 appends to it; a null page adds nothing in
        // either case.
        if (loadMode == 0 || loadMode == 1) {
            noteList.clear();
            if (list != null) noteList.addAll(list);
        } else if (loadMode == 2) {
            if (list != null) noteList.addAll(list);
        }
        // With pageSize 10, a page of 7 items, an empty page or a null page disables further
        // load-more. Exactly 10 items keeps it enabled, so after a final full page one more
        // request returns the short page that stops paging.
        if (list == null || list.size() < pageSize) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        noteAdapter.setNotifyData(noteList);
        // The empty message depends on the accumulated list, so an empty load-more page does not
        // hide earlier results.
        if (noteList.size() <= 0) {
            localErrorView.showError("列表为空", false, "", null);
            localErrorView.setViewVisibility(View.VISIBLE);
        } else {
            localErrorView.setViewVisibility(View.GONE);
        }
        // Passing the total count ends the list's refresh or load-more state.
        recyclerView.refreshComplete(noteList.size());
    }

    public static void start(Context context) {
        // Launches without extras, matching handleIntent, which reads nothing.
        Intent intent = new Intent(context, SubjectiveNoteSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Subscriber(tag = "delete_note_success")
    public void onDeleteNoteSuccess(boolean isSuccess) {
        loadMode = 1;
        pageNum = 1;
        searchNotes(searchEditText.getText().toString());
    }

}

/*
 * Searches the user's homework notes by keyword and shows the matches in a paged list with
 * pull-to-refresh, load-more and per-item deletion. The search key, the refresh listener and the
 * load-more listener each set loadType and pageIndex and then call loadNotes. loadNotes sends the
 * page number, page size, query text and the intent's type to the presenter. The presenter answers
 * through showNoteDetail, showNoteDetailFailure or showNoteDone. showNoteDetail reads loadType to
 * choose between replacing and appending, so loadType must be set before every request. A
 * confirmed delete goes to the presenter, and on success the list is reloaded from page one.
 */
package com.talvivel.ruidaschool.study.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.quesbank.keyboard.KeyboardHelper;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.talvivel.ruidaschool.study.adapter.HomeworkNoteSearchRecyclerAdapter;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteInfo;
import com.talvivel.ruidaschool.study.presenter.HomeworkNoteUpdatePresenter;
import com.talvivel.ruidaschool.study.views.HomeworkNoteDetailView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeworkNoteSearchActivity extends BaseMvpActivity implements View.OnClickListener,
        HomeworkNoteDetailView, HomeworkNoteSearchRecyclerAdapter.OnDeleteClickListener {

    private EditText searchEdit;
    private ImageView deleteButton;
    /**
     * Notes gathered across all loaded pages. It is cleared on a new search or refresh, extended
     * on load-more, and the whole list is handed to the adapter each time.
     */
    private List<HomeworkNoteInfo.Result.Note> notes = new ArrayList<>();
    /**
     * Also the last-page test: a response with fewer than this many notes turns load-more off.
     */
    private int pageSize = 10;                                  //加载数量
    /**
     * Page numbers are 1-based. The value is reset to 1 for a new search, a refresh or a reload
     * after delete, and raised by one for load-more.
     */
    private int pageIndex = 1;                                  //页数
    /**
     * showLoading reads this to skip the full-screen loader on load-more, and showNoteDetail reads
     * it to pick replace or append.
     */
    private int loadType = 0;                                   //操作类型，0初始化，1刷新，2加载更多
    private LRecyclerView recyclerView;
    private HomeworkNoteSearchRecyclerAdapter adapter;
    private LinearLayout rootView;
    private LocalErrorView errorView;

    /**
     * Taken from the "type" extra, defaulting to 0. It is sent with every query and passed to the
     * adapter.
     */
    private int type;

    @Override
    protected HomeworkNoteUpdatePresenter createPresenter() {
        return new HomeworkNoteUpdatePresenter();

    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_note_search;
    }

    @Override
    public StatusView createTitleView() {
        return null;
    }

    @Override
    protected void initViews() {
        rootView = (LinearLayout) findViewById(R.id.objective_note_root_view);
        errorView = (LocalErrorView) findViewById(R.id.local_errorView);
        searchEdit = (EditText) findViewById(R.id.et_search_note);
        deleteButton = findViewById(R.id.iv_delete_note_search);
        // The clear button starts hidden; once typing begins, the text watcher switches it between
        // INVISIBLE and VISIBLE.
        deleteButton.setVisibility(View.GONE);
        recyclerView = (LRecyclerView) findViewById(R.id.objective_note_recyclerView);
        ImageView searchBack = (ImageView) findViewById(R.id.search_note_bar_left_iv);
        deleteButton.setOnClickListener(this);
        searchBack.setOnClickListener(this);
        adapter = new HomeworkNoteSearchRecyclerAdapter();
        adapter.setOnDeleteListener(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        recyclerView.setAdapter(lRecyclerViewAdapter);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With an empty box the pull is ignored and no request is made. The text is not
                // trimmed here, so whitespace-only text still triggers a query.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    return;
                }
                loadType = 1;
                pageIndex = 1;
                loadNotes(searchEdit.getText().toString());
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    return;
                }
                loadType = 2;
                // The page number is raised before the request, so after page 1 has loaded, the
                // next pull asks for page 2.
                pageIndex += 1;
                loadNotes(searchEdit.getText().toString());
            }
        });

    }

    @Override
    protected void initData() {
        searchEdit.requestFocus();
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Text that is blank after trimming only shows a toast. Returning false leaves
                    // the editor action unconsumed.
                    if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        ToastUtil.show(getContext(),"搜索内容不能为空");
                        return false;
                    }
                    // A new search always restarts at page 1 in replace mode.
                    loadType = 0;
                    pageIndex = 1;
                    loadNotes(searchEdit.getText().toString());
                    //2. 隐藏软件盘
                    KeyboardHelper.hideKeyboard(searchEdit);
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Driven by every text change, including the setText("") from the clear button,
                // which hides the button again.
                deleteButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_note_search:
                searchEdit.setText("");
                break;
            case R.id.search_note_bar_left_iv:
                finish();
                break;
            default:
                break;
        }
        // Click tracking runs after the switch, for every branch including default.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void showLoading() {
        // Load-more relies on the list's own footer indicator. Initial search, refresh and the
        // reload after delete show the loading view.
        if (loadType != 2) {
            loadingView.showView();
        }
    }

    /**
     * All numeric arguments go to the presenter as strings, e.g. page "2" and size "10".
     */
    private void loadNotes(String search) {
        ((HomeworkNoteUpdatePresenter) presenter).updateNote(String.valueOf(pageIndex), String.valueOf(pageSize), search,String.valueOf(type));
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(getContext(), message);
    }

    @Override
    public void onDelete(final int index) {
        // Asks for confirmation in a popup anchored to rootView. Cancelling does nothing.
        TipsPopHelper.getInstance().showTwoButtonTips(rootView, getContext(), "提示", "确认删除该条笔记？", "取消", "删除", new ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // The index is shifted down by one, so index 1 means notes.get(0). When the
                // shifted index is past the end it returns, e.g. with 3 notes and index 4, 3 <= 3
                // holds and nothing is deleted.
                if (notes == null || notes.size() <= index - 1) {
                    return;
                }
                HomeworkNoteInfo.Result.Note note = notes.get(index - 1);
                if (note == null) {
                    return;
                }
                //删除笔记
                ((HomeworkNoteUpdatePresenter) presenter).deleteNote(String.valueOf(note.getNoteID()));
            }
        });
    }

    @Override
    public void showNoteDetail(HomeworkNoteInfo.Result list) {
        List<HomeworkNoteInfo.Result.Note> note = list.getNote();
        switch (loadType) {
            case 0:
            case 1:
                notes.clear();
                notes.addAll(note);
                break;
            case 2:
                notes.addAll(note);
                break;
            default:
                break;
        }

        // A short page ends paging: 7 notes with pageSize 10 disables load-more. A full page of
        // exactly 10 keeps it on, so the next request may return nothing.
        if (note == null || note.size() < pageSize) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        // The adapter receives the whole accumulated list together with the current query text and
        // type.
        adapter.setNotifyData(notes, searchEdit.getText().toString(),type);
        // The empty state is judged on the accumulated list, not just this page.
        if (notes.size() <= 0) {
            errorView.setVisibility(View.VISIBLE);
            errorView.showError("列表为空", false, "", null);
        } else {
            errorView.setVisibility(View.GONE);
        }
        // Passing the total count ends whichever refresh or load-more indicator is running.
        recyclerView.refreshComplete(notes.size());
    }

    @Override
    public void showNoteDetailFailure(String info) {
        // Stops the indicator with a count of 0 and shows the error view; notes is left as it was.
        recyclerView.refreshComplete(0);
        showErrorView(info, "", false, null);
    }

    @Override
    public void showNoteDone() {
        showMessage("删除成功");
        // Reloads page 1 in refresh mode so the list is replaced. Notes from later pages must be
        // loaded again.
        loadType = 1;
        pageIndex = 1;
        loadNotes(searchEdit.getText().toString());
    }

    /**
     * Sets the "type" extra that handleIntent reads; launching without it leaves type at 0.
     */
    public static void start(Context context,int type){
        Intent intent = new Intent(context,HomeworkNoteSearchActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
}

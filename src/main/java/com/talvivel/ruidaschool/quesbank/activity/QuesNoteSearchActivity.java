/*
 * Searches the user's notes by keyword for one type, page by page, and lets the user delete a note
 * from the results. The search action, pull-to-refresh, load-more and the delete-success event
 * each set `loadMode` and `pageIndex` and then call `searchNotes`, which requests that page from
 * the presenter. The presenter answers through `showNote` or `showError`. `showNote` replaces or
 * appends to `noteList` depending on `loadMode`, so the mode set before a request must still hold
 * when its reply arrives. A delete is confirmed in a popup and passed to `NoteDeleter`, and the
 * "delete_note_success" event then reloads the first page.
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
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveNoteSearchRecyclerAdapter;
import com.talvivel.ruidaschool.quesbank.keyboard.KeyboardHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.NoteDeleter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteQuesData;
import com.talvivel.ruidaschool.quesbank.presenter.QuesNotePresenter;
import com.talvivel.ruidaschool.quesbank.view.QuesNoteView;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class QuesNoteSearchActivity extends BaseMvpActivity implements View.OnClickListener,
        QuesNoteView, ObjectiveNoteSearchRecyclerAdapter.OnDeleteClickListener {
    private ObjectiveNoteSearchRecyclerAdapter adapter;
    /**
     * Defaults to 1 when the extra is absent; sent to the presenter and to the adapter as a
     * string.
     */
    private int type;
    private EditText searchEdit;
    private LRecyclerView recyclerView;
    private LocalErrorView errorView;
    private ImageView deleteBtn;
    private LinearLayout rootView;
    /**
     * Accumulates every page loaded for the current keyword; the adapter is given the whole list
     * after each reply.
     */
    private List<QuesNoteData.ResultDTO.ListDTO> noteList = new ArrayList<>();

    /**
     * A reply with fewer items than this marks the list as having no more pages.
     */
    private int pageSize = 10;
    /**
     * One-based. Reset to 1 by search, refresh and the delete event, increased by load-more, and
     * decreased again when a load-more fails.
     */
    private int pageIndex = 1;
    //加载模式 0-默认加载，1-下拉刷新。2-加载更多
    private int loadMode = 0;


    @Override
    protected Presenter createPresenter() {
        return newSearchPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_note_search;
    }

    protected QuesNotePresenter newSearchPresenter() {
        return new QuesNotePresenter();
    }

    @Override
    public StatusView createTitleView() {
        return null;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
        }
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.objective_note_root_view);
        errorView = findViewById(R.id.local_errorView);
        searchEdit = findViewById(R.id.et_search_note);
        deleteBtn = findViewById(R.id.iv_delete_note_search);
        // Hidden until text is typed; from then on the text watcher toggles it.
        deleteBtn.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.objective_note_recyclerView);

        ImageView backIv = findViewById(R.id.search_note_bar_left_iv);
        deleteBtn.setOnClickListener(this);
        backIv.setOnClickListener(this);
        adapter = new ObjectiveNoteSearchRecyclerAdapter();
        adapter.setOnDeleteListener(this);
        // The wrapper supplies the refresh header and load-more footer around the note adapter,
        // which is why adapter positions are offset in `onDelete`.
        LRecyclerViewAdapter wrapAdapter = new LRecyclerViewAdapter(adapter);

        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        recyclerView.setAdapter(wrapAdapter);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh() {
                //下拉刷新
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    loadMode = 1;
                    pageIndex = 1;
                    searchNotes(searchEdit.getText().toString());
                }
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore() {
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    loadMode = 2;
                    // The index is advanced before the request; `showError` rolls it back if that
                    // page fails.
                    pageIndex++;
                    searchNotes(searchEdit.getText().toString());
                }
            }
        });
    }

    @Override
    protected void initData() {
        searchEdit.requestFocus();
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索
                    if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        loadMode = 0;
                        pageIndex = 1;
                        searchNotes(searchEdit.getText().toString());
                        KeyboardHelper.hideKeyboard(searchEdit);
                        // The event is consumed only when a search starts; for blank input this
                        // returns false after the toast, leaving the IME action to its default
                        // handling.
                        return true;
                    } else {
                        ToastUtil.showToast(getContext(), "搜索内容不能为空");
                    }
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the button's space, so clearing the box does not shift the
                // layout.
                deleteBtn.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void showLoading() {
        // During load-more the full-screen loading view is skipped, so the list stays visible
        // beneath it.
        if (loadMode != 2) {
            loadingView.showView();
        }
    }

    /**
     * Page index and size are sent as strings with the current `type`; the keyword is passed
     * exactly as given.
     */
    private void searchNotes(String keyword) {
        ((QuesNotePresenter) presenter).loadNoteList(String.valueOf(pageIndex), String.valueOf(pageSize),
                String.valueOf(type), keyword);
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
    public void showNote(QuesNoteData.ResultDTO data) {
        List<QuesNoteData.ResultDTO.ListDTO> resultListData = data.getList();
        // Modes 0 and 1 replace the list and mode 2 appends to it. For example, page 1 returns 10
        // notes, so `noteList` holds 10; a load-more of page 2 returns 4, so `noteList` holds 14
        // and the size check below marks no more.
        switch (loadMode) {
        case 0:
        case 1:
            noteList.clear();
            if (resultListData != null) {
                noteList.addAll(resultListData);
            }
            break;
        case 2:
            if (resultListData != null) {
                noteList.addAll(resultListData);
            }
            break;
        default:
            break;
        }
        // A null page or one shorter than `pageSize` is treated as the last page.
        if (resultListData != null && resultListData.size() >= pageSize) {
            recyclerView.setNoMore(false);
        } else {
            //没有更多
            recyclerView.setNoMore(true);
        }
        // The keyword passed is the box's text at reply time, which may differ from the text the
        // request was sent with.
        adapter.setNotifyData(noteList, searchEdit.getText().toString(), String.valueOf(type));

        // The empty view depends on the whole accumulated list, not on the size of the latest
        // page.
        if (noteList.size() <= 0) {
            errorView.setVisibility(View.VISIBLE);
            errorView.showError("列表为空", false, "", null);
        } else {
            errorView.setVisibility(View.GONE);
        }
        // Ends the refresh or load-more state, passing the total number of notes now shown.
        recyclerView.refreshComplete(noteList.size());

    }

    @Override
    public void showNoteList(List<QuesNoteQuesData.Result> data) {
    }

    @Override
    public void showError(String msg) {
        recyclerView.refreshComplete(0);
        // Rolling back makes the next load-more ask for the same page again. For example, if page
        // 3 fails, `pageIndex` returns to 2 and the next scroll requests 3.
        if (loadMode == 2 && pageIndex > 1) {
            pageIndex--;
        }
        showErrorView(msg, "", false, null);
    }

    @Override
    public void showLoadError(String msg) {
    }

    @Override
    public void onDelete(final int position) {
        // the adapter position includes the list header
        int _position = position - 1;
        // Nothing is deleted unless the user confirms; the popup is anchored to the root layout.
        TipsPopHelper.getInstance().showTwoButtonTips(rootView, getContext(), "提示", "确认删除该条笔记？",
                "取消", "删除", new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // The size check runs at confirm time, against the list as it stands then.
                        if (noteList != null && noteList.size() > _position) {
                            QuesNoteData.ResultDTO.ListDTO itemData = noteList.get(_position);
                            if (itemData == null) {
                                return;
                            }
                            // The local list is left unchanged here; it is refreshed when the
                            // delete-success event arrives.
                            NoteDeleter.getInstance().deleteNote(QuesNoteSearchActivity.this,
                                    String.valueOf(itemData.getNoteID()));
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_note_bar_left_iv) {
            finish();
        } else if (id == R.id.iv_delete_note_search) {
            // Clearing the text only hides the delete button through the watcher; the current
            // results stay on screen.
            searchEdit.setText("");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, QuesNoteSearchActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Runs when an event with this tag is posted. It reloads page 1 in refresh mode, so the whole
     * list is replaced and the deleted note drops out.
     */
    @Subscriber(tag = "delete_note_success")
    public void onDeleteNoteSuccess(boolean status) {
        loadMode = 1;
        pageIndex = 1;
        searchNotes(searchEdit.getText().toString());
    }
}

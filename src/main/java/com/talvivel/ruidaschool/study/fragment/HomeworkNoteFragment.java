/*
 * Shows a paged, pull-to-refresh list of homework notes for one homeworkType and lets the user
 * delete a note. initView inflates the layout, wires the LRecyclerView with a header row and an
 * adapter, then calls loadNotes for page one. Refresh, load-more and the post-delete reload each
 * set pageNum and loadType before loading again. The presenter answers through showNoteResult or
 * showNoteDetailError, and showNoteResult uses loadType to decide whether to replace or extend the
 * shared notes list. A delete confirmed in a popup is sent to the presenter by note id.
 */
package com.talvivel.ruidaschool.study.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.talvivel.ruidaschool.study.activity.HomeworkNoteQuesActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkNoteSearchActivity;
import com.talvivel.ruidaschool.study.adapter.HomeworkNoteRecyclerAdapter;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteInfo;
import com.talvivel.ruidaschool.study.presenter.HomeworkNotePresenter2;
import com.talvivel.ruidaschool.study.views.HomeworkNoteView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeworkNoteFragment extends BasePresenterFragment implements View.OnClickListener, HomeworkNoteView,
        HomeworkNoteRecyclerAdapter.OnDeleteClickListener {
    /**
     * Read from the arguments in initData; it is passed to the adapter, to every load and to the
     * search screen, so it must be set before initRecyclerView runs.
     */
    private int homeworkType;

    private LinearLayout rootView9;

    private LRecyclerView recyclerView;

    private HomeworkNoteRecyclerAdapter adapter;

    /**
     * Backing list handed to the adapter; it accumulates across pages and is the list that delete
     * positions index into.
     */
    private List<HomeworkNoteInfo.Result.Note> notes = new ArrayList<>();

    /**
     * Requested page length, also used as the threshold for deciding that no more pages exist.
     */
    private int pageSize = 10;

    private int pageNum = 1;

    /**
     * 0 for the first load (the field default), 1 for refresh or the reload in showNoteEmpty, 2
     * for load-more; showLoading and showNoteResult branch on it.
     */
    private int loadType;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            homeworkType = bundle.getInt("homeworkType");
        }
    }

    protected HomeworkNotePresenter2 newPresenter() {
        return new HomeworkNotePresenter2();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initBaseLayout(R.layout.activity_objective_note);

        initRecyclerView();

        loadNotes();
    }

    protected void initRecyclerView() {
        rootView9 = (LinearLayout) findViewById(R.id.objective_note_root_view);

        recyclerView = (LRecyclerView) findViewById(R.id.objective_note_recyclerView);

        // Inflated against rootView9 without attaching, so it gets layout params from that parent
        // while LRecyclerViewAdapter adds it as a header row.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.objective_note_recycler_header_view, rootView9, false);

        LinearLayout ll_root = header.findViewById(R.id.objective_note_recyclerView_header);
        ll_root.setOnClickListener(this);

        adapter = new HomeworkNoteRecyclerAdapter();
        adapter.setOnDeleteListener(this, homeworkType);

        LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(adapter);

        lAdapter.addHeaderView(header);

        DLLinearLayoutManager dlLinearLayoutManager = new DLLinearLayoutManager(getContext());
        
        recyclerView.setLayoutManager(dlLinearLayoutManager);

        recyclerView.setAdapter(lAdapter);

        // Refresh starts over from page one and marks the coming result as a replacement.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadType = 1;
                pageNum = 1;
                loadNotes();
            }
        });

        // Load-more advances the page before loading, and the coming result is appended to notes.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadType = 2;
                pageNum++;
                loadNotes();
            }
        });
    }

    /**
     * Page number, size and type go to the presenter as strings, e.g. page 3 of 10 for type 0
     * sends "3", "10", "0".
     */
    protected void loadNotes() {
        ((HomeworkNotePresenter2) presenter).addNote(pageNum + "", pageSize + "", homeworkType + "");
    }

    @Override
    public void showLoading() {
        // During load-more the loading view is not shown, so the list stays visible while the next
        // page arrives.
        if (loadType != 2) {
            loadingView.showView();
        }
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
    public void showNoteResult(HomeworkNoteInfo.Result result) {
        List<HomeworkNoteInfo.Result.Note> arrayList = result.getNote();
        // Cases 0 and 1 replace the list and case 2 appends; a null page leaves notes empty in the
        // first case and unchanged in the second.
        switch (loadType) {
            case 0:
            case 1:
                notes.clear();
                if (arrayList != null) notes.addAll(arrayList);
                break;
            case 2:
                if (arrayList != null) notes.addAll(arrayList);
                break;
        }
        // A short or missing page ends paging: with pageSize 10, a page of 7 sets no-more, while a
        // full page of 10 allows another load-more even if that one comes back empty.
        boolean isNomore = arrayList == null || arrayList.size() < pageSize ? true : false;
        recyclerView.setNoMore(isNomore);

        adapter.setNotifyData(notes);

        // The empty state is judged on the whole accumulated list, not on the last page alone.
        if (notes.size() <= 0) {
            showErrorView("暂无内容", "", false, null);
        } else {
            hideErrorState();
        }

        recyclerView.refreshComplete(notes.size());
    }

    @Override
    public void showNoteDetailError(String msg) {
        // Ends any running refresh or load-more before the content is replaced by the error view.
        recyclerView.refreshComplete(0);

        showErrorView(msg, "", false, null);
    }

    @Override
    public void onDelete(final int position) {
        // the adapter position counts two rows ahead of the notes
        final int index = position - 2;
        TipsPopHelper.getInstance().showTwoButtonTips(rootView9, getContext(),
                "提示", "确认删除该条笔记？", "取消", "删除", new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // The index is checked when the user confirms rather than when the popup
                        // opens, and a null entry is skipped below.
                        if (null == notes || notes.size() <= index) {
                            return;
                        }

                        HomeworkNoteInfo.Result.Note note = notes.get(index);
                        if (null == note) {
                            return;
                        }

                        ((HomeworkNotePresenter2) presenter).deleteNote(String.valueOf(note.getNoteID()));
                    }
                });

    }

    @Override
    public void showNoteEmpty() {
        showMessage("删除成功");

        // Reloads from page one as a refresh, so earlier pages are dropped and paging restarts.
        loadType = 1;
        pageNum = 1;
        loadNotes();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPoint:
                HomeworkNoteQuesActivity.start(getContext());
                break;
            case R.id.objective_note_recyclerView_header:
                HomeworkNoteSearchActivity.start(getContext(), homeworkType);
                break;
        }
        // Every click is reported to the analytics helper, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static HomeworkNoteFragment newInstance(int homeworkType) {
        HomeworkNoteFragment fragment = new HomeworkNoteFragment();
        Bundle bundle = new Bundle();
        // Stored under the same key that initData reads back.
        bundle.putInt("homeworkType", homeworkType);
        fragment.setArguments(bundle);
        return fragment;
    }
}

/*
 * Shows a paged list of subjective-question notes with pull-to-refresh, load-more, a search header
 * and a delete prompt on long press. loadType records why a load started (0 first, 1 refresh, 2
 * more) and pageNum which page, and both are set before initData asks PageZgNotesPresenter for
 * that page. showNotesList uses loadType to replace or extend notes, uses the page size to decide
 * whether more pages exist, and ends the refresh. A "delete_note_success" event resets to page 1
 * and reloads.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.quesbank.adapter.SubjectiveNoteRecyclerAdapter;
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
 * 主观题笔记
 */

public class SubjectiveNoteActivity extends BaseMvpActivity implements View.OnClickListener, ZgNotesListView {

    private LRecyclerView mRecyclerView;
    private SubjectiveNoteRecyclerAdapter adapter;
    private LinearLayout rootView;
    /**
     * A response with fewer items than this is taken as the last page.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * 0 is the first load, 1 a refresh, 2 a load-more; showLoading and showNotesList both branch
     * on it.
     */
    private int loadType = 0;
    /**
     * Holds every page loaded since the last refresh; the adapter and the long-press handler both
     * read it.
     */
    private List<PageZgNotesListInfo.ResultBean.ListBean> notes = new ArrayList<>();

    @Override
    protected Presenter createPresenter() {
        return createSubjectiveNotePresenter();
    }

    protected PageZgNotesPresenter createSubjectiveNotePresenter() {
        return new PageZgNotesPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_subjective_note_layout;
    }


    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.question_home_note));
        commonTitleView.getRightIv().setImageResource(R.mipmap.homepage_icon_screening);
        commonTitleView.getRightIv().setVisibility(View.VISIBLE);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        commonTitleView.getRightIv().setOnClickListener(this);
        rootView = (LinearLayout) findViewById(R.id.subjective_note_rootView);
        //初始化adapter
        mRecyclerView = (LRecyclerView) findViewById(R.id.subjective_note_recyclerView);
        mRecyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new SubjectiveNoteRecyclerAdapter();
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // rootView has to be found first (above); it only supplies layout params here, since
        // attach is false and the view goes into the list as a header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.subjective_note_recycler_header_view, rootView, false);
        RelativeLayout searchBarLayout = (RelativeLayout) headerView.findViewById(R.id.subjective_note_search_bar_layout);
        mLRecyclerViewAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        searchBarLayout.setOnClickListener(this);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadType = 1;
                // A refresh restarts at page 1, and loadType 1 makes showNotesList drop the
                // earlier pages.
                pageNum = 1;
                initData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadType = 2;
                // The page number is raised before the request, and loadType 2 makes the response
                // append to notes.
                pageNum++;
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        ((PageZgNotesPresenter) presenter).loadZgNotes(String.valueOf(pageNum), String.valueOf(pageSize), "");
        adapter.setOnItemLongClickListener(new QuesIndexCallback() {
            @Override
            public void onIndexChanged(int index) {
                //长按点击删除笔记
                final int pos = index - 2;
                // The adapter index is shifted down by 2 to get the position in notes, e.g. index
                // 2 maps to notes[0].
                TipsPopHelper.getInstance().showTwoButtonTips(rootView, getContext(), "提示", "确认删除该条笔记？", "取消", "删除", new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // On confirm, the note is read only when pos is inside the loaded list,
                        // and the handler stops on a null row.
                        if (notes != null && notes.size() > pos) {
                            PageZgNotesListInfo.ResultBean.ListBean listBean = notes.get(pos);
                            if (listBean == null)
                                return;
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.subjective_note_search_bar_layout://搜索
                SubjectiveNoteSearchActivity.start(this);
                break;
            // Opens the collection list in notes mode (type 1).
            case R.id.ivPoint://去收藏
                SubjectiveCollectionActivity.start(this, 1);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        // Load-more (2) does not show the loading view; the first load and refresh do.
        if (loadType != 2)
            loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
    }

    public static void start(Context context) {

    }


    /**
     * 删除笔记后刷新列表
     */
    @Subscriber(tag = "delete_note_success")
    public void onDeleteNoteSuccess(boolean isSuccess) {
        // Treated as a refresh from page 1 whatever isSuccess holds, so the deleted note drops out
        // of the reloaded list.
        loadType = 1;
        pageNum = 1;
        initData();
    }

    @Override
    public void showError(String errorMsg) {
        // refreshComplete(0) stops the list's refresh or load indicator before the error view
        // covers it.
        mRecyclerView.refreshComplete(0);
        showErrorView(errorMsg, "", false, null);
    }

    @Override
    public void showNotesList(List<PageZgNotesListInfo.ResultBean.ListBean> data) {
        switch (loadType) {
            case 0:
            case 1:
                // The first load and a refresh replace the notes, and load-more appends; null data
                // leaves notes empty or unchanged.
                notes.clear();
                if (data != null) notes.addAll(data);
                break;
            case 2:
                if (data != null) notes.addAll(data);
                break;
        }
        // A full page, e.g. 10 of 10, keeps load-more on; 7 items or null data marks the end.
        if (data != null && data.size() >= pageSize) {
            mRecyclerView.setNoMore(false);
        } else {
            mRecyclerView.setNoMore(true);
        }
        adapter.setNotifyData(notes);
        // An empty list after the merge shows the "列表为空" error view instead of the rows.
        if (notes.size() > 0) {
            hideErrorState();
        } else {
            showErrorView("列表为空", "", false, null);
        }
        // Receives the total count across all pages, not just the latest page.
        mRecyclerView.refreshComplete(notes.size());
    }

}

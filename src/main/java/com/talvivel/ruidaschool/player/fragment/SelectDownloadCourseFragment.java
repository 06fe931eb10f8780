/*
 * Lets the user choose course chapters and items to download. It acts as the view for a presenter
 * that loads chapters, tracks downloads and handles each selection, tap and delete. initData maps
 * the incoming media type to one of four codes based on the global video type, then passes it with
 * the source value to the presenter. initView builds an expandable list and asks the presenter for
 * chapter data. The presenter answers through showDownloadChapters, which merges stored download
 * records into the chapters on the UI thread before showing them, and through notifyDataChanged
 * for later refreshes. The download queue is saved on stop, and the presenter's download listener
 * is removed on destroy.
 */
package com.talvivel.ruidaschool.player.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.download.util.CourseDownloadManager;
import com.talvivel.ruidaschool.player.listener.ChapterDownloadView;
import com.talvivel.ruidaschool.player.listener.ChapterItemClickListener;
import com.talvivel.ruidaschool.player.listener.ItemSelectListener;
import com.talvivel.ruidaschool.player.adpter.SelectDownloadCatalogRecyclerViewAdapter;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.presenter.SelectDownloadCoursePresenter;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectDownloadCourseFragment extends BasePresenterFragment<SelectDownloadCoursePresenter> implements View.OnClickListener, ChapterDownloadView {
    private TextView startDownloadTv;
    private SelectDownloadCatalogRecyclerViewAdapter catalogAdapter;
    private RecyclerView.Adapter chapterAdapter;
    private RelativeLayout rootLayout;
    /**
     * Replaced wholesale by the presenter's results, both on load and on each chapter selection.
     * The listeners look items up in it by position.
     */
    private List<CourseCwareChapterBean> chapters = new ArrayList<>();
    private List<CourseWareVideoListBean> selectedVideos = new ArrayList<>();
    private List<CourseWareVideoListBean> pendingVideos = new ArrayList<>();
    private RecyclerViewExpandableItemManager expandableManager;
    /**
     * Cleared after the first load, so only the first chapter list opens group 0 and later reloads
     * keep the user's expansion.
     */
    private boolean firstLoad = true;
    /**
     * Raw value from the arguments, passed to the presenter unchanged.
     */
    private int from;
    /**
     * After initData, 1 and 2 mean video and 3 and 4 mean audio, which is how initCatalog reads
     * them.
     */
    private int mediaType;
    private List<VideoDownloadInfo> downloadInfos;

    @Override
    protected SelectDownloadCoursePresenter createPresenter() {
        return new SelectDownloadCoursePresenter();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getInt("from");
            mediaType = bundle.getInt("mediaType");
            // The first pair is used when the global video type is 1 and the second pair
            // otherwise. For example, media type 1 becomes 3 with video type 1 and 4 with any
            // other video type, while values other than 0 and 1 pass through unchanged.
            if (PlayerGlobalParames.getInstance().getVideoType() == 1) {
                if (mediaType == 0) {
                    mediaType = 1;
                } else if (mediaType == 1) {
                    mediaType = 3;
                }
            } else {
                if (mediaType == 0) {
                    mediaType = 2;
                } else if (mediaType == 1) {
                    mediaType = 4;
                }
            }
            // The presenter gets the mapped type, not the raw argument. Without arguments neither
            // field is set and the presenter is not initialised here.
            if (presenter != null) {
                CourseDownloadManager.getInstance();
                presenter.initDownloadType(mediaType, from);
            }
        }
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        initBaseLayout(R.layout.fragment_select_download_video_layout);
        initViews();
        // initViews must run first, because initCatalog sets text and listeners on the button and
        // adapter that initViews creates.
        initCatalog();
    }

    private void initViews() {

        rootLayout = findViewById(R.id.select_download_course_rootView);
        TextView availableRoomTv = findViewById(R.id.select_download_available_room_tv);
        startDownloadTv = findViewById(R.id.select_download_start_download_tv);
        RecyclerView chapterRv = findViewById(R.id.select_download_course_chapter_recyclerView);
        this.expandableManager = new RecyclerViewExpandableItemManager(null);
        chapterRv.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext()));
        // The adapter receives mediaType as it stands when the views are built.
        catalogAdapter = new SelectDownloadCatalogRecyclerViewAdapter(expandableManager, mediaType);
        ((androidx.recyclerview.widget.SimpleItemAnimator) chapterRv.getItemAnimator()).setSupportsChangeAnimations(false);
        this.chapterAdapter = this.expandableManager.createWrappedAdapter(catalogAdapter);
        chapterRv.setAdapter(chapterAdapter);
        this.expandableManager.attachRecyclerView(chapterRv);


        availableRoomTv.setOnClickListener(this);
        startDownloadTv.setOnClickListener(this);

    }

    private void initCatalog() {
        if (mediaType == 1 || mediaType == 2) {//视频
            startDownloadTv.setText("下载全部视频");
        } else {//音频
            startDownloadTv.setText("下载全部音频");
        }
        // Data arrives later through showDownloadChapters. Until then chapters is an empty list,
        // and the listeners below only read it when a row is tapped.
        presenter.loadChapterData();
        //点击选中逻辑处理
        catalogAdapter.setGroupSelectListener(new ItemSelectListener() {
            @Override
            public void onSelect(int position) {
                // Toggles the chapter, deselecting a selected one and selecting an unselected one.
                // The list the presenter returns replaces the current one before a full refresh.
                boolean isSelect = chapters.get(position).isSelect();
                if (isSelect) {
                    chapters = presenter.selectChapter(chapters, position, false);
                } else {
                    chapters = presenter.selectChapter(chapters, position, true);
                }
                catalogAdapter.notifyDataSetChanged();
            }
        });
        catalogAdapter.setChildClickListener(new ChapterItemClickListener() {
            @Override
            public void onChildClick(int groupPosition, int childPosition) {
                CourseCwareChapterBean chapter = chapters.get(groupPosition);
                CourseWareVideoListBean videoInfo = chapter.getVideoList().get(childPosition);
                // The tapped item and its positions go to the presenter, which decides what the
                // tap does.
                presenter.onItemClick(videoInfo, groupPosition, childPosition);
            }
        });
        catalogAdapter.setChildLongClickListener(new SelectDownloadCatalogRecyclerViewAdapter.ChildLongClickListener() {
            @Override
            public void onChildLongClick(int chapterPosition, int videoPosition) {
                CourseCwareChapterBean chapter = chapters.get(chapterPosition);
                final CourseWareVideoListBean video = chapter.getVideoList().get(videoPosition);
                if (video == null) {
                    return;
                }
                // Only states 0 to 4 offer deletion, so a long press on an item in any other state
                // does nothing.
                int state = video.getDownloadState();
                //弹出对话框,确认删除
                if (state == 0
                        || state == 1
                        || state == 2
                        || state == 3
                        || state == 4) {
                    TipsPopHelper.getInstance().showTwoButtonTips(rootLayout, getContext(), "提示", "确定要删除吗？", "取消", "删除", new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // Cancel leaves the item as it is, and only confirming removes it
                            // through the presenter.
                            presenter.cancelDownloadItem(video);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public TextView getNameView() {
        // Exposes the download-all button so the presenter can update it directly.
        return startDownloadTv;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The queue is saved every time the page stops, including when the user leaves it.
        presenter.saveDownloadQueue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter listening for downloads when the fragment is destroyed.
        presenter.unregisterDownloadListener();
    }

    @Override
    public void notifyDataChanged() {
        if (getActivity() != null) {
            // runOnUiThread refreshes at once when called on the UI thread and queues the refresh
            // from any other thread. With no activity attached, the refresh is skipped.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    catalogAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void showDownloadChapters(List<CourseCwareChapterBean> chapters, List<VideoDownloadInfo> downloadInfos) {
        // Fields are set on the calling thread and read in the posted task. That task merges the
        // download records before the adapter sees the list.
        this.chapters = chapters;
        this.downloadInfos = downloadInfos;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateDownloadStates();
                    catalogAdapter.setChapters(SelectDownloadCourseFragment.this.chapters);
                    if (firstLoad) {
                        expandableManager.expandGroup(0);
                        firstLoad = false;
                    }
                    // Runs after the adapter has the merged list, so the button reflects the
                    // current download states.
                    presenter.updateDownloadAllButton();
                }
            });
        }

    }

    @Override
    public void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 用下载记录更新章节列表中视频的下载状态
     */
    private void updateDownloadStates() {
        // For each download record, finds the item with the same video id across all chapters. It
        // copies the record's state, progress, size, conversion progress, path and task id onto
        // that item.
        for (int j = 0; j < downloadInfos.size(); j++) {
            VideoDownloadInfo downloadInfo = downloadInfos.get(j);
            loop:
            for (int i = 0; i < chapters.size(); i++) {
                List<CourseWareVideoListBean> videos = chapters.get(i).getVideoList();
                for (int k = 0; k < videos.size(); k++) {
                    CourseWareVideoListBean video = videos.get(k);

                    if (downloadInfo.getVideoId() == video.getVideoId()) {
                        video.setDownloadState(downloadInfo.getDownloadState());
                        video.setDownloadProgress(downloadInfo.getDownloadIndex());
                        video.setDownloadFileSize(downloadInfo.getDownloadFileSize());
                        video.setConvertCurrentProgress(downloadInfo.getConvertCurrentProgress());
                        video.setDownloadPath(downloadInfo.getDownLoadPath());
                        video.setTaskId(downloadInfo.getTaskId());
                        // The labelled break leaves both inner loops, so a record updates only its
                        // first match and a repeat of that id in a later chapter keeps its old
                        // values. Items with no record keep whatever state they already had.
                        break loop;
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_download_available_room_tv:
                // Opens the system storage settings.
                CommonUtil.openStorageSettings(getContext());
                break;
            case R.id.select_download_start_download_tv://开始下载
                presenter.onDownloadAllClick();
                break;
            default:
                break;
        }
        // Every click, whichever case it took, is reported to the analytics tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Stores the raw media type and source in the arguments that initData reads. initData remaps a
     * media type of 0 or 1 and keeps any other value.
     */
    public static SelectDownloadCourseFragment newInstance(int mediaType, int from) {
        SelectDownloadCourseFragment fragment = new SelectDownloadCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mediaType", mediaType);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }
}

/*
 * Lists locally stored downloaded videos under three filter tabs, with a selection mode for
 * deleting them. Loading, tab styling, selection counting and deletion are handed to
 * MyDownloadPresenter, which reports back through onDownloadListLoaded. The activity keeps the
 * shown items in videoList and shares that list with the adapter and the presenter. Selection mode
 * is entered from the title-bar icon or an item's small button. It is left through cancel, back or
 * any list reload, and every one of these goes through setEditState. The in-progress count and
 * stored size are refreshed on start, on resume, and when the event bus reports a finished
 * download.
 */
package com.talvivel.ruidaschool.download.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.listener.DownloadItemListener;
import com.talvivel.ruidaschool.download.callback.DownloadListView;
import com.talvivel.ruidaschool.download.adapter.MyDownloadRecyclerAdapter;
import com.talvivel.ruidaschool.download.presenter.MyDownloadPresenter;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.download.util.DownloadListQueue;
import com.talvivel.ruidaschool.download.util.DownloadUtil;
import com.talvivel.ruidaschool.download.widget.DownloadTitleBar;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * @description: 我的下载列表
 */
public class MyDownloadActivity extends BaseMvpActivity implements View.OnClickListener, DownloadListView {
    private DownloadTitleBar actionBar;
    /**
     * True while items can be ticked for deletion. In this mode tab clicks are ignored, and back
     * leaves the mode instead of closing the screen.
     */
    private boolean selectMode = false;
    private TextView folderSizeView, deleteView, allTabView, videoTabView, replayTabView, downloadingSizeView;
    private MyDownloadRecyclerAdapter downloadAdapter;
    private LocalErrorView errorView;
    /**
     * Shared with the adapter and the presenter. It is cleared and refilled in place on each load
     * rather than replaced.
     */
    private List<VideoDownloadInfo> videoList = new ArrayList<>();
    /**
     * Passed to loadDownloadList on every reload, so a finished download refreshes the tab
     * currently shown.
     */
    private int currentTab = 0;//当前选择页，0全部，1课件，2回放，默认为0

    @Override
    public StatusView createTitleView() {
        // Kept in a field because initViews and setEditState reach the select, cancel and
        // all-select views through it.
        actionBar = new DownloadTitleBar(this);
        return actionBar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_download_layout;
    }

    @Override
    protected void initViews() {
        actionBar.setBarTitle(getString(R.string.mine_fragment_my_download));
        actionBar.getLeftIcon().setOnClickListener(this);
        actionBar.getCancelView().setOnClickListener(this);
        actionBar.getAllSelectView().setOnClickListener(this);
        actionBar.getSelectIcon().setOnClickListener(this);
        allTabView = findViewById(R.id.my_download_tab_all_tv);
        videoTabView = findViewById(R.id.my_download_tab_video_tv);
        replayTabView = findViewById(R.id.my_download_tab_replay_tv);
        folderSizeView = findViewById(R.id.my_download_bottom_file_folder_size_tv);
        deleteView = findViewById(R.id.my_download_bottom_delete_tv);
        downloadingSizeView = findViewById(R.id.my_downloading_file_size_tv);
        errorView = findViewById(R.id.my_download_localErrorView);
        // Tapping this row opens the in-progress download screen.
        LinearLayout downloadingLayout = findViewById(R.id.my_downloading_layout);
        RecyclerView recyclerView = findViewById(R.id.my_download_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        downloadAdapter = new MyDownloadRecyclerAdapter();
        recyclerView.setAdapter(downloadAdapter);
        allTabView.setOnClickListener(this);
        videoTabView.setOnClickListener(this);
        replayTabView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        downloadingLayout.setOnClickListener(this);
    }

    @Override
    protected void handleIntent(Intent i) {

    }

    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * The casts to MyDownloadPresenter throughout this class rely on the presenter being of this
     * type.
     */
    protected MyDownloadPresenter createPresenter() {
        return new MyDownloadPresenter();
    }

    @Override
    protected void initData() {
        ((MyDownloadPresenter) presenter).selectTab(allTabView, videoTabView, replayTabView);
        ((MyDownloadPresenter) presenter).loadDownloadList(currentTab);
        // The sizes are filled after the All tab is styled and tab 0 is requested.
        refreshSizeInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSizeInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_iv_select:
                // Enters selection mode: cancel and all-select are shown, back and the select icon
                // are hidden, and no item is pre-ticked.
                setEditState(true, true, false, false, 0);
                break;
            case R.id.download_bar_left_iv:
                finish();
                break;
            case R.id.download_bar_cancel_tv:
                // Leaves selection mode and brings back the back arrow and select icon.
                setEditState(false, false, true, false, 0);
                break;
            case R.id.download_bar_all_select_tv:
                //全选/全不选
                ((MyDownloadPresenter) presenter).toggleSelectAll(videoList, downloadAdapter, deleteView, actionBar.getAllSelectView());
                break;
            case R.id.my_download_tab_all_tv:
                if (selectMode) return;
                ((MyDownloadPresenter) presenter).selectTab(allTabView, videoTabView, replayTabView);
                // The index is stored before the reload so later refreshes, such as a finished
                // download, reuse this tab.
                currentTab = 0;
                ((MyDownloadPresenter) presenter).loadDownloadList(currentTab);
                break;
            case R.id.my_download_tab_video_tv:
                if (selectMode) return;
                ((MyDownloadPresenter) presenter).selectTab(videoTabView, allTabView, replayTabView);
                currentTab = 1;
                ((MyDownloadPresenter) presenter).loadDownloadList(currentTab);
                break;
            case R.id.my_download_tab_replay_tv:
                if (selectMode) return;
                ((MyDownloadPresenter) presenter).selectTab(replayTabView, videoTabView, allTabView);
                currentTab = 2;
                ((MyDownloadPresenter) presenter).loadDownloadList(currentTab);
                break;
            case R.id.my_download_bottom_delete_tv:
                //删除选中的视频
                ((MyDownloadPresenter) presenter).deleteSelected(videoList, currentTab);
                break;
            case R.id.my_downloading_layout:
                BeingDownloadActivity.start(this);
                break;
            default:
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyDownloadActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDownloadListLoaded(List<VideoDownloadInfo> infoList) {
        // Results may arrive off the main thread, so the list and views are changed inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoList.clear();
                videoList.addAll(infoList);
                downloadAdapter.setDownloadInfos(videoList);
                // Any reload exits selection mode and resets the delete label and all-select
                // button.
                setEditState(false, false, true, false, 0);
                // An empty result hides the list behind the error view with the "no cached videos"
                // message.
                if (videoList.size() > 0) {
                    errorView.setViewVisibility(View.GONE);
                } else {
                    errorView.setViewVisibility(View.VISIBLE);
                    errorView.showError("暂无缓存视频", false, "", null);
                }
            }
        });
        // The listener is set again on every load. The big button toggles one item's tick, and the
        // small button enters selection mode with that item pre-ticked.
        downloadAdapter.setItemListener(new DownloadItemListener() {
            @Override
            public void onBigButtonClick(int position) {
                // Flip the tick, write the item back and redraw. Then the presenter recounts the
                // delete label and all-select text from the whole list.
                VideoDownloadInfo downloadInfo = videoList.get(position);
                boolean select = downloadInfo.isSelect();
                downloadInfo.setSelect(!select);
                videoList.set(position, downloadInfo);
                downloadAdapter.notifyDataSetChanged();
                ((MyDownloadPresenter) presenter).updateDeleteCount(videoList, deleteView, actionBar.getAllSelectView());
            }

            @Override
            public void onSmallButtonClick(int position) {
                // Passing true together with the position makes setEditState show a delete count
                // of 1 for this single pre-ticked item.
                setEditState(true, true, false, true, position);
            }
        });
    }

    /**
     * Event-bus subscriber for this tag. The posted int is unused, and the whole current tab is
     * reloaded.
     */
    @Subscriber(tag = "video_download_finished")
    public void onVideoDownloadFinished(int pos) {
        //视频下载完毕，刷新列表
        ((MyDownloadPresenter) presenter).loadDownloadList(currentTab);
        refreshSizeInfo();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showErrorMessage(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public void refreshSizeInfo() {
        // The in-progress label is built from the number of tasks in the shared download queue,
        // and the folder size is computed by DownloadUtil.
        downloadingSizeView.setText(((MyDownloadPresenter) presenter).getDownloadingText(DownloadListQueue.getInstance().getDownloadTaskList().size()));
        String fileFolderSize = DownloadUtil.setFileFolderSize(this);
        folderSizeView.setText(fileFolderSize);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through handleBackPressed, whose return value tells the system whether
        // the key was consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean handleBackPressed() {
        // 判断当前处于编辑状态，还是正常状态
        if (selectMode) {
            setEditState(false, false, true, false, 0);
            //返回true代表处理掉本次事件，不再走父布局的逻辑
            return true;
        } else {
            // Outside selection mode the screen closes at once, and false is returned, so the key
            // is reported as not consumed.
            finish();
            return false;
        }
    }

    /**
     * Single switch for selection mode. It stores the flag, swaps the title-bar and bottom views,
     * lets the presenter apply the mode to the list and adapter, and resets the labels.
     * notifyDataChanged also means one item at pos is pre-ticked. For example, a small-button tap
     * on item 3 gives a selected label reading delete(1). A false value leaves the plain delete
     * text, unselected.
     */
    public void setEditState(boolean editMode, boolean showCancel, boolean showSelect, boolean notifyDataChanged, int pos) {
        // Set before updateBottomBar, which reads selectMode to choose between the size view and
        // the delete view.
        selectMode = editMode;
        updateBottomBar(showCancel, showSelect);
        ((MyDownloadPresenter) presenter).setEditMode(editMode, videoList, downloadAdapter, notifyDataChanged, pos);
        if (notifyDataChanged) {
            String delete = getString(R.string.download_delete);
            deleteView.setText(delete + "(" + 1 + ")");
        } else {
            deleteView.setText(getString(R.string.download_delete));
        }
        deleteView.setSelected(notifyDataChanged);
        // All-select is reset to unselected text and state whichever mode is being entered.
        actionBar.getAllSelectView().setText(getString(R.string.download_all_select));
        actionBar.getAllSelectView().setSelected(false);
    }

    /**
     * 更新bottom状态
     *
     * @param showCancel :取消按钮是否显示
     * @param showSelect :全选按钮是否显示
     */
    public void updateBottomBar(boolean showCancel, boolean showSelect) {
        // showCancel drives the all-select and cancel pair, and showSelect drives the back and
        // select-icon pair. Every caller passes them as opposites.
        actionBar.setAllSelectAndCancelVisible(showCancel);
        actionBar.setLeftAndSelectVisible(showSelect);
        // The bottom area shows either the stored size or the delete button, never both.
        if (selectMode) {
            folderSizeView.setVisibility(View.GONE);
            deleteView.setVisibility(View.VISIBLE);
        } else {
            folderSizeView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.GONE);
        }
    }
}

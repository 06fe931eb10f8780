/*
 * Lists the in-progress download tasks held by the DownloadListQueue singleton in a RecyclerView,
 * with an edit mode for selecting and deleting tasks and a bottom button that starts or pauses
 * every task. initViews wires the title bar, list and bottom views, and initData loads the queue's
 * list into the adapter, registers a change listener that swaps the adapter data on the UI thread,
 * and hooks item selection. The presenter supplies the folder size, the selection buttons,
 * deletion and the failed-task check, and its results come back through refreshList. handleIntent
 * registers an Aria download listener that onDestroy unregisters.
 */
package com.talvivel.ruidaschool.download.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.obdera.baseui.activity.views.StatusView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.download.adapter.BeingDownloadRecyclerAdapter;
import com.talvivel.ruidaschool.download.callback.BeingDownloadView;
import com.talvivel.ruidaschool.download.callback.DownloadListListener;
import com.talvivel.ruidaschool.download.callback.TaskItemListener;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.download.presenter.BeingDownloadPresenter;
import com.talvivel.ruidaschool.download.util.DownloadListQueue;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.download.widget.DownloadTitleBar;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class BeingDownloadActivity extends BaseMvpActivity<BeingDownloadPresenter> implements View.OnClickListener, BeingDownloadView {

    private BeingDownloadRecyclerAdapter adapter;
    /**
     * Holds the list last given to the adapter; it is replaced whole when the queue reports a
     * change, and adapter positions index into it in onItemSelect.
     */
    private List<VideoDownloadInfo> downloadTaskList;   //真正数据
    private DownloadTitleBar titleBar;  //标题栏
    private TextView folderSizeTv;  //存储空间
    private TextView deleteTv;  //删除
    private TextView startAllTv; //全部暂停开始
    /**
     * Set from presenter.hasFailedTask; when true the bottom button reads 全部暂停 and a click pauses
     * all tasks, otherwise a click starts them.
     */
    boolean isAllPaused; // 是否全部暂停
    /**
     * True from the edit icon click until exitSelectMode; while set, the start-all button is
     * ignored and back leaves edit mode instead of closing the screen.
     */
    boolean isEditMode; // 判断是否是编辑模式

    public static void start(Context context) {
        Intent intent = new Intent(context, BeingDownloadActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_being_download_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        //添加Aria监听
        Aria.download(this).register();
    }

    @Override
    protected void initViews() {
        // titleBar is created in createTitleView, so that must have run before these calls or they
        // hit null.
        titleBar.setBarTitleRes(R.string.study_being_download);
        titleBar.getLeftIcon().setOnClickListener(this);
        titleBar.getSelectIcon().setOnClickListener(this);
        titleBar.getAllSelectView().setOnClickListener(this);
        titleBar.getCancelView().setOnClickListener(this);

        startAllTv = findViewById(R.id.being_download_start_all_tv);
        startAllTv.setOnClickListener(this);
        // The first label is always the start variant with the queue size, e.g. 3 tasks gives
        // 全部开始(3); updateStartAllText switches it later.
        startAllTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("全部开始")
                .appendStr("(")
                .appendInt(DownloadListQueue.getInstance().getDownloadTaskList().size())
                .appendStr(")").build());
        RecyclerView downloadRecyclerView = findViewById(R.id.being_download_recyclerView);
        downloadRecyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new BeingDownloadRecyclerAdapter();
        // Stable ids let the RecyclerView match rows across setData calls, which requires the
        // adapter to return a real id from getItemId.
        adapter.setHasStableIds(true);
        downloadRecyclerView.setAdapter(adapter);
        //底部布局
        folderSizeTv = findViewById(R.id.being_download_bottom_file_folder_size_tv);
        deleteTv = findViewById(R.id.being_download_bottom_delete_tv);
        deleteTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //1.文件信息-从presenter中获取
        presenter.showFolderSize(folderSizeTv);
        //2.获取真正数据，并封装
        downloadTaskList = DownloadListQueue.getInstance().getDownloadTaskList();
        adapter.setData(downloadTaskList);
        //3.添加监听
        DownloadListQueue.getInstance().notifyBeingDownloadListListener(new DownloadListListener() {
            @Override
            public void onDownloadListChanged(int changeType, List<VideoDownloadInfo> resultList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //列表变化，需要更新adapter
                        if (CommonUtil.isActivityDead(BeingDownloadActivity.this)) {
                            return;
                        }
                        downloadTaskList = resultList;
                        adapter.setData(downloadTaskList);
                        //控制全部开始/暂停按钮状态
                        isAllPaused = presenter.hasFailedTask(downloadTaskList);
                        updateStartAllText();
                    }
                });
            }
        });
        //4.选中
        adapter.setDeleteListener(new TaskItemListener() {
            @Override
            public void onItemSelect(int position) {
                //更新
                VideoDownloadInfo downloadTask = downloadTaskList.get(position);
                downloadTask.setSelect(!downloadTask.isSelect());
                DownloadListQueue.getInstance().updateDownloadingTask(position, downloadTask);
                //更新数据
                List<VideoDownloadInfo> downloadTaskList = DownloadListQueue.getInstance().getDownloadTaskList();
                adapter.setData(downloadTaskList);
                // The presenter updates the delete button and the select-all view from the new
                // selection state.
                presenter.updateSelectionButtons(downloadTaskList, deleteTv, titleBar.getAllSelectView());
            }

            @Override
            public void onItemDeselect(int position) {

            }
        });
    }

    @Override
    protected BeingDownloadPresenter createPresenter() {
        return new BeingDownloadPresenter();
    }

    @Override
    public StatusView createTitleView() {
        titleBar = new DownloadTitleBar(this);
        return titleBar;
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view wired in initViews; trackViewOnClick runs on every path,
        // including the early returns in the start-all case.
        switch (v.getId()) {
            case R.id.download_bar_left_iv: //返回按钮
                BeingDownloadActivity.this.finish();
                break;
            case R.id.download_iv_select:   //编辑
                isEditMode = true;
                presenter.toggleEditMode(adapter, deleteTv, folderSizeTv);
                setSelectMode(true, false);
                break;
            case R.id.download_bar_cancel_tv:   //取消
                exitSelectMode();
                break;
            case R.id.download_bar_all_select_tv:   //全选
                presenter.selectAll(adapter, deleteTv, titleBar.getAllSelectView());
                break;
            case R.id.being_download_bottom_delete_tv:   //删除
                presenter.deleteSelected();
                break;
            case R.id.being_download_start_all_tv:  //全部开始
                // In edit mode, or before the ClickThrottle interval has passed, the click is only
                // tracked.
                if (isEditMode) {   //编辑模式不给点
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!ClickThrottle.isIntervalElapsed()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // In the pause state every task is paused; otherwise all tasks start, but only
                // when NetworkSettings reports a connection.
                if (isAllPaused) {
                    DownloadListQueue.getInstance().pauseAllDownloadTask();
                    ToastUtil.showToast(this, "全部暂停");
                } else {
                    //判断网络
                    if (!NetworkSettings.isConnected()) {
                        ToastUtil.showToast(this, "当前网络不可用,请检查网络连接");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    DownloadListQueue.getInstance().startAllDownloadTask();
                    ToastUtil.showToast(this, "全部开始");
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Rebuilds the label and selected state from isAllPaused, counting the queue's current list,
     * e.g. 5 tasks in the pause state gives 全部暂停(5).
     */
    public void updateStartAllText() {
        if (isAllPaused) {
            startAllTv.setText(StringBuilderUtil.getBuilder()
                    .appendStr("全部暂停")
                    .appendStr("(")
                    .appendInt(DownloadListQueue.getInstance().getDownloadTaskList().size())
                    .appendStr(")").build());
            startAllTv.setSelected(true);
        } else {
            startAllTv.setText(StringBuilderUtil.getBuilder()
                    .appendStr("全部开始")
                    .appendStr("(")
                    .appendInt(DownloadListQueue.getInstance().getDownloadTaskList().size())
                    .appendStr(")").build());
            startAllTv.setSelected(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through handleBack; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重写返回按钮方法
     */
    public boolean handleBack() {
        if (isEditMode) {
            exitSelectMode();
            return true;
        } else {
            finish();
            return false;
        }
    }

    /**
     * 退出全选模式
     */
    public void exitSelectMode() {
        // Clears the flag, swaps the title bar controls back, lets the presenter turn the adapter
        // and bottom views out of edit mode, and resets select-all.
        isEditMode = false;
        setSelectMode(false, true);
        presenter.toggleEditMode(adapter, deleteTv, folderSizeTv);
        presenter.resetSelectAllButton(titleBar.getAllSelectView());
    }

    /**
     * 切换模式
     *
     * @param isEditModel
     * @param isSelectable
     */
    public void setSelectMode(boolean isEditModel, boolean isSelectable) {
        titleBar.setAllSelectAndCancelVisible(isEditModel);
        titleBar.setLeftAndSelectVisible(isSelectable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
    }

    @Override
    public void refreshList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CommonUtil.isActivityDead(BeingDownloadActivity.this)) {
                    return;
                }
                adapter.setData(downloadTaskList);
                isAllPaused = presenter.hasFailedTask(downloadTaskList);
                updateStartAllText();
                exitSelectMode();
            }
        });
    }

    /**
     * This screen shows no messages or loading indicator, so these three callbacks do nothing.
     */
    @Override
    public void showMessage(String msg) {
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

/*
 * Backs the in-progress downloads screen: it switches the shared DownloadListQueue task list in
 * and out of edit mode, changes selection, keeps the delete and select-all buttons matched to the
 * selected count, and deletes the selected tasks. Every method reads and writes the same
 * DownloadListQueue singleton and then feeds the adapter from it again. Deletion runs as a
 * runnable on DBThreadUtil. A selected task of video type 1 is cancelled in Aria and one of type 2
 * through the live download SDK. Each selected task then leaves the queue, after which the view is
 * refreshed and the queue moves on to its next task.
 */
package com.talvivel.ruidaschool.download.presenter;

import android.view.View;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.tortavo.androiddownloadsdk.QXCClassDownloadHelper;
import com.tortavo.androiddownloadsdk.QXCDeleteDownloadHepler;
import com.tortavo.androiddownloadsdk.QXCDeleterDownLoaderBuilder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.adapter.BeingDownloadRecyclerAdapter;
import com.talvivel.ruidaschool.download.callback.BeingDownloadView;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.download.model.DownloadListModel;
import com.talvivel.ruidaschool.download.util.DownloadListQueue;
import com.talvivel.ruidaschool.download.util.DownloadUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.util.List;

public class BeingDownloadPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getDownloadListModel();
    }

    public DownloadListModel getDownloadListModel() {
        return DownloadListModel.getInstance();
    }

    /**
     * 是否展示删除框
     */
    public void toggleEditMode(BeingDownloadRecyclerAdapter adapter,TextView deleteView,TextView folderSizeView) {
        // Each task's isShow flag is flipped and its selection cleared, then written back by index
        // so the queue holds the changed objects.
        List<VideoDownloadInfo> downloadTaskList = DownloadListQueue.getInstance().getDownloadTaskList();
        for (int i = 0; i < downloadTaskList.size(); i++) {
            VideoDownloadInfo videoDownloadInfo = downloadTaskList.get(i);
            videoDownloadInfo.setShow(!videoDownloadInfo.isShow());
            videoDownloadInfo.setSelect(false);
            DownloadListQueue.getInstance().updateDownloadingTask(i, videoDownloadInfo);
        }
        adapter.setData(DownloadListQueue.getInstance().getDownloadTaskList());
        // The visibility of deleteView acts as the mode flag: hidden means edit mode is opening,
        // so delete shows and the folder size hides; otherwise delete hides and goes back to its
        // plain, unselected label.
        if (deleteView.getVisibility() == View.GONE) {
            deleteView.setVisibility(View.VISIBLE);
            folderSizeView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.GONE);
            deleteView.setText(getString(R.string.download_delete));
            deleteView.setSelected(false);
            folderSizeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 全选
     */
    public void selectAll(BeingDownloadRecyclerAdapter adapter,TextView deleteView,TextView selectAllView) {
        List<VideoDownloadInfo> downloadTaskList = DownloadListQueue.getInstance().getDownloadTaskList();
        for (int i = 0; i < downloadTaskList.size(); i++) {
            VideoDownloadInfo videoDownloadInfo = downloadTaskList.get(i);
            // Every task gets the opposite of the select-all button's current selected state, so
            // pressing it while selected clears all selections; updateSelectionButtons then
            // rebuilds both labels from the new flags.
            videoDownloadInfo.setSelect(!selectAllView.isSelected());
            DownloadListQueue.getInstance().updateDownloadingTask(i, videoDownloadInfo);
        }
        adapter.setData(DownloadListQueue.getInstance().getDownloadTaskList());
        updateSelectionButtons(downloadTaskList,deleteView,selectAllView);
    }

    /**
     * 是否存在下载状态为4的任务
     */
    public boolean hasFailedTask(List<VideoDownloadInfo> data) {
        if(data==null){
            return false;
        }
        // Returns at the first task with state 4; a null or empty list gives false.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getDownloadState() == 4) {
                return true;
            }
        }
        return false;
    }

    public void showFolderSize(TextView folderSizeView) {
        // The size text is computed by DownloadUtil from the presenter's context.
        folderSizeView.setText(DownloadUtil.setFileFolderSize(context));
    }

    public void updateSelectionButtons(List<VideoDownloadInfo> data, TextView deleteView, TextView selectAllView) {
        if(data==null){
            return;
        }
        // Counts selected tasks to choose one of three button states.
        int selNum = 0;
        for (int i = 0; i < data.size(); i++) {
            VideoDownloadInfo bean = data.get(i);
            if (bean.isSelect()) {
                selNum++;
            }
        }
        // Some but not all selected: delete is enabled and shows its count, and select-all keeps
        // its normal label. Example: 5 tasks with 2 selected gives the delete label plus "(2)".
        // When all are selected the select-all button switches to cancel-all and is selected. With
        // none selected, or an empty list, both buttons reset.
        if (selNum > 0 && selNum < data.size()) {
            deleteView.setSelected(true);
            deleteView.setText(StringBuilderUtil.getBuilder().appendStr(getString(R.string.download_delete)).appendStr("(").appendInt(selNum).appendStr(")").build());
            selectAllView.setText(getString(R.string.download_all_select));
            selectAllView.setSelected(false);

        } else if (selNum > 0 && selNum == data.size()) {
            deleteView.setSelected(true);
            deleteView.setText(StringBuilderUtil.getBuilder().appendStr(getString(R.string.download_delete)).appendStr("(").appendInt(selNum).appendStr(")").build());
            selectAllView.setText(getString(R.string.download_cancel_all_select));
            selectAllView.setSelected(true);
        } else {
            deleteView.setSelected(false);
            deleteView.setText(getString(R.string.download_delete));
            selectAllView.setText(getString(R.string.download_all_select));
            selectAllView.setSelected(false);
        }
    }

    public void resetSelectAllButton(TextView selectAllView) {
        selectAllView.setText(getString(R.string.download_all_select));
        selectAllView.setSelected(false);
    }

    public void deleteSelected() {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                List<VideoDownloadInfo> tempList = DownloadListQueue.getInstance().getDownloadTaskList();
                int size = tempList.size();
                // After each removal the size is read again from the queue and the scan restarts
                // at index 0, so removals that shift later items down are never skipped; the loop
                // ends only when a full pass meets no selected task.
                for (int j = 0; j < size; ) {
                    VideoDownloadInfo bean = tempList.get(j);
                    if (bean.isSelect()) {
                        // Type 1 goes to Aria and type 2 to the live SDK; any other type only
                        // leaves the queue and keeps its database row.
                        switch (bean.getVideoType()) {
                            case 1:
                                //普通视频任务
                                deleteAriaTask(bean);
                                break;
                            case 2:
                                deleteLiveTask(bean);
                                break;
                        }
                        //从列表中删除
                        DownloadListQueue.getInstance().removeDownloadTask(j);
                        size = DownloadListQueue.getInstance().getDownloadTaskList().size();
                        //从头重新扫描
                        j = 0;
                        } else {
                        j++;
                        }
                    }
                ((BeingDownloadView) view).refreshList();
                DownloadListQueue.getInstance().nextDownloadTask();
            }
        }, 0);
    }

    public void deleteLiveTask(VideoDownloadInfo downloadInfo) {
        // If the queue holds a live helper for this task, the delete goes through it; otherwise a
        // deleter is built from the stored live task id and download path. Both paths delete
        // synchronously, so the files are gone before deleteSelected refreshes the list.
        QXCClassDownloadHelper downloadHelper = DownloadListQueue.getInstance().getDownloadHelper(downloadInfo);
        if (downloadHelper != null) {
            downloadHelper.deleteDownLoadSync();
        } else {
            QXCDeleterDownLoaderBuilder qxcDeleterDownLoaderBuilder = new QXCDeleterDownLoaderBuilder().id(downloadInfo.getLiveTaskId()).path(downloadInfo.getDownLoadPath());
            QXCDeleteDownloadHepler.deleteDownLoadSync(qxcDeleterDownLoaderBuilder);
        }

        removeFromDatabase(downloadInfo);

        // The queue's live helper map entry is dropped last, after the helper has been used for
        // deletion.
        DownloadListQueue.getInstance().removeLiveDownloadMapTask(downloadInfo);
    }

    public void deleteAriaTask(VideoDownloadInfo downloadInfo) {
        //取消任务
        if (Aria.download(this).taskExists(downloadInfo.getVideoDownloadUrl()) && downloadInfo.getTaskId() != 0) {
            Aria.download(this).load(downloadInfo.getTaskId()).stop();
            Aria.download(this).load(downloadInfo.getTaskId()).cancel(true);
        }
        // The database row is removed whether or not an Aria task existed.
        removeFromDatabase(downloadInfo);
    }

    public void removeFromDatabase(VideoDownloadInfo downloadInfo) {
        //数据库中删除该任务
        PlayerDataBase.getInstance().getDownloadDao().deleteVideoDownloadInfo(downloadInfo);
        // The matching course video is looked up by video id, cware id and the current user's uid.
        // Its in-queue flag is set to 0 so it no longer counts as queued; when no row matches,
        // nothing is updated.
        CourseWareVideoListBean cwareVideo = PlayerDataBase.getInstance().getPlayerDao().getCourseCwareVideo(downloadInfo.getVideoId(), downloadInfo.getCwareId(), PageExtra.getUid());
        if (cwareVideo != null) {
            cwareVideo.setIsExistInDownloadQueue(0);
            PlayerDataBase.getInstance().getPlayerDao().updateCwareVideo(cwareVideo);
        }
    }
}

/*
 * Loads the signed-in user's finished downloads through DBThreadUtil, filters them by tab and
 * hands them to the view, whose list the editing methods then work on. Edit mode, select-all and
 * the delete counter all set show/select flags on that list's items, notify the adapter, and
 * relabel the buttons from a count of selected items. Deleting removes files and rows through the
 * same runner, then reloads the tab.
 */
package com.talvivel.ruidaschool.download.presenter;

import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.adapter.MyDownloadRecyclerAdapter;
import com.talvivel.ruidaschool.download.callback.DownloadListView;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.download.model.DownloadListModel;
import com.talvivel.ruidaschool.download.util.CourseDownloadManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载（按视频逐条）：按页签读取已下载的记录，编辑、全选和删除
 */
public class MyDownloadPresenter extends BasePresenter<BaseModel, DownloadListView> {

    @Override
    public BaseModel createModel() {
        return DownloadListModel.getInstance();
    }

    /**
     * Marks one tab label as chosen and clears the other two; it does not reload the list.
     */
    public void selectTab(TextView selected, TextView other, TextView another) {
        selected.setSelected(true);
        other.setSelected(false);
        another.setSelected(false);
    }

    /**
     * tab 0 全部，1 课件（视频、音频），2 回放（直播视频、音频）；只列下载完成的
     */
    public void loadDownloadList(final int tab) {
        // The query and the filtering both run inside the runnable given to DBThreadUtil, and the
        // view receives the result from there.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                List<VideoDownloadInfo> all = PlayerDataBase.getInstance().getDownloadDao().getAllDownLoadListByUid(PageExtra.getUid());
                List<VideoDownloadInfo> list = new ArrayList<>();
                for (VideoDownloadInfo info : all) {
                    // Video types 2 and 4 count as replays; every other type counts as courseware.
                    boolean replay = info.getVideoType() == 2 || info.getVideoType() == 4;
                    // Only download state 1 is listed. Tab 0 passes everything, tab 2 passes
                    // replays, and any other tab passes non-replays, since (tab == 2) is then
                    // false and must equal replay; a type-4 item on tab 1 gives false == true and
                    // is left out.
                    if (info.getDownloadState() == 1 && (tab == 0 || (tab == 2) == replay)) {
                        list.add(info);
                    }
                }
                view.onDownloadListLoaded(list);
            }
        }, 0);
    }

    /**
     * Shows or hides every row's selector and clears all selections; with selectOne, the row at
     * position starts selected, and an out-of-range position is ignored.
     */
    public void setEditMode(boolean editMode, List<VideoDownloadInfo> list, MyDownloadRecyclerAdapter adapter, boolean selectOne, int position) {
        for (VideoDownloadInfo info : list) {
            info.setShow(editMode);
            info.setSelect(false);
        }
        if (selectOne && position >= 0 && position < list.size()) {
            list.get(position).setSelect(true);
        }
        adapter.notifyDataSetChanged();
    }

    public void toggleSelectAll(List<VideoDownloadInfo> list, MyDownloadRecyclerAdapter adapter, TextView deleteView, TextView allSelectView) {
        // If any item is unselected, all become selected; only when every item already is are all
        // cleared. An empty list gives 0 < 0, so nothing is selected.
        boolean selectAll = countSelected(list) < list.size();
        for (VideoDownloadInfo info : list) {
            info.setSelect(selectAll);
        }
        adapter.notifyDataSetChanged();
        updateDeleteCount(list, deleteView, allSelectView);
    }

    public void updateDeleteCount(List<VideoDownloadInfo> list, TextView deleteView, TextView allSelectView) {
        int count = countSelected(list);
        String delete = view.getContext().getString(R.string.download_delete);
        // With 3 selected the label becomes the delete text followed by (3); with none it is the
        // bare text and the button is not selected.
        deleteView.setText(count > 0 ? delete + "(" + count + ")" : delete);
        deleteView.setSelected(count > 0);
        // count > 0 keeps an empty list from counting as all selected, so the cancel label appears
        // only for a non-empty, fully selected list.
        boolean all = count > 0 && count == list.size();
        allSelectView.setText(view.getContext().getString(all ? R.string.download_cancel_all_select : R.string.download_all_select));
        allSelectView.setSelected(all);
    }

    /**
     * 删除选中的文件和记录，然后重新读取当前页签
     */
    public void deleteSelected(final List<VideoDownloadInfo> list, final int tab) {
        // The items to delete are collected on the caller's thread, so the set is fixed before the
        // runnable runs.
        final List<VideoDownloadInfo> selected = new ArrayList<>();
        for (VideoDownloadInfo info : list) {
            if (info.isSelect()) {
                selected.add(info);
            }
        }
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                for (VideoDownloadInfo info : selected) {
                    // Replays are removed through CourseDownloadManager with their live task id,
                    // the last argument telling type 4 from type 2; other items only have their
                    // file deleted, skipped when no path is stored.
                    if (info.getVideoType() == 2 || info.getVideoType() == 4) {
                        CourseDownloadManager.getInstance().deleteLiveDownloadTask(info.getDownLoadPath(), info.getLiveTaskId(), info.getVideoType() == 4);
                    } else if (info.getDownLoadPath() != null) {
                        new File(info.getDownLoadPath()).delete();
                    }
                    // The database row is removed in every case once the file step has run.
                    PlayerDataBase.getInstance().getDownloadDao().deleteVideoDownloadInfo(info);
                }
                // The reload posts a new runnable, and the view gets the refreshed list through
                // onDownloadListLoaded.
                loadDownloadList(tab);
            }
        }, 0);
    }

    /**
     * Count 2 gives the downloading text followed by (2).
     */
    public String getDownloadingText(int count) {
        return view.getContext().getString(R.string.study_being_download) + "(" + count + ")";
    }

    /**
     * Counts items whose select flag is set; 0 for an empty list.
     */
    private int countSelected(List<VideoDownloadInfo> list) {
        int count = 0;
        for (VideoDownloadInfo info : list) {
            if (info.isSelect()) {
                count++;
            }
        }
        return count;
    }
}

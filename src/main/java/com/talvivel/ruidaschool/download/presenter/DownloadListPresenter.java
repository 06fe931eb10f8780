/*
 * Backs the finished-downloads screen. It groups the user's download rows by course (cware id) for
 * a video or live tab, deletes whole selected courses and reports the total downloaded size. Each
 * operation runs as a runnable on DBThreadUtil, reads PlayerDataBase for the uid from PageExtra
 * and answers through the MyDownloadsView view. loadDownloadList builds one DownloadListBean per
 * course by summing each row's progress text, then starts calculateTotalSize, which sums every row
 * of the user the same way and sends the folder size text. Sizes are parsed from strings
 * containing "mb" or "gb"; text in any other unit adds nothing.
 */
package com.talvivel.ruidaschool.download.presenter;

import com.arialyy.aria.core.Aria;
import com.tortavo.androiddownloadsdk.OnDeleteListener;
import com.tortavo.androiddownloadsdk.QXCClassDownloadHelper;
import com.tortavo.androiddownloadsdk.QXCDeleteDownloadHepler;
import com.tortavo.androiddownloadsdk.QXCDeleterDownLoaderBuilder;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.callback.MyDownloadsView;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.download.model.DownloadListModel;
import com.talvivel.ruidaschool.download.model.entity.DownloadListBean;
import com.talvivel.ruidaschool.download.util.CourseDownloadManager;
import com.talvivel.ruidaschool.download.util.DownloadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.util.ArrayList;
import java.util.List;

public class DownloadListPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getDownloadListModel();
    }

    public DownloadListModel getDownloadListModel() {
        return DownloadListModel.getInstance();
    }

    /**
     * Fixed tab labels, video first then live, built as a new list on each call.
     */
    public ArrayList<String> getTypeNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add("视频");
        list.add("直播");
        return list;
    }

    /**
     * 删除用户选中的课程
     */
    public void deleteCourses(List<DownloadListBean> data, int isClickType) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Only selected courses are handled. Every download row of such a course for the
                // current uid is stopped according to isClickType. Type 1 cancels the Aria task
                // and removes its file. Type 2 deletes the live tasks through
                // CourseDownloadManager. Any other value skips stopping but still deletes the
                // rows. The data list is read on the background thread, so the caller must not
                // change it until onRefreshComplete arrives.
                for (int i = 0; i < data.size(); i++) {
                    DownloadListBean bean = data.get(i);
                    if (bean.isSelect()) {

                        //获取到在数据库中的该课程下的视频下载列表
                        List<VideoDownloadInfo> videoDownloadList = PlayerDataBase.getInstance().getDownloadDao().getAllDownLoadListByCid(bean.getCwareId(), PageExtra.getUid());
                        for (int j = 0; j < videoDownloadList.size(); j++) {
                            VideoDownloadInfo videoDownloadInfo = videoDownloadList.get(j);
                            if (isClickType == 1) {
                                //删除视频，同时停止正在下载的任务
                                Aria.download(this).load(videoDownloadInfo.getTaskId()).cancel(true);
                            } else if (isClickType == 2) {
                                //删除直播文件，同时停止正在下载的任务
                                CourseDownloadManager.getInstance().deleteLiveDownloadTask (videoDownloadInfo.getDownLoadPath(), videoDownloadInfo.getLiveTaskId(), true);
                                // The live task is deleted twice, with the flag true and then
                                // false. This is the same flag that selects the audio and the
                                // video helper in deleteLiveFiles, so both variants of the live
                                // task are covered.
                                CourseDownloadManager.getInstance().deleteLiveDownloadTask (videoDownloadInfo.getDownLoadPath(), videoDownloadInfo.getLiveTaskId(), false);
                            }
                        }

                        //数据库中删除对应数据
                        PlayerDataBase.getInstance().getDownloadDao().deleteDownloadInfoByCwareId(bean.getCwareId());

                        // After the rows are gone, the manager drops every task it still tracks
                        // for this cware id.
                        CourseDownloadManager.getInstance().removeAllCWareIdDownloadTask(bean.getCwareId());
                    }
                }
                ((MyDownloadsView) view).onRefreshComplete();
            }
        }, 0);
    }

    /**
     * The audio and video variants of one live task are deleted separately. Each uses an existing
     * CourseDownloadManager helper when there is one, or else a standalone deleter built from the
     * live task id and the download path. These deletes are asynchronous, and the listeners are
     * empty, so neither success nor error is reported.
     */
    private void deleteLiveFiles(VideoDownloadInfo downloadBean) {
        final QXCClassDownloadHelper audioDownloadHelper = CourseDownloadManager.getInstance().getLiveDownloadHelper(downloadBean.getLiveTaskId(), true);
        final QXCClassDownloadHelper videoDownloadHelper = CourseDownloadManager.getInstance().getLiveDownloadHelper(downloadBean.getLiveTaskId(), false);

        //删除直播文件
        if (audioDownloadHelper != null) {
            audioDownloadHelper.deleteDownLoad(new OnDeleteListener() {
                @Override
                public void success(String message, Object tag) {

                }

                @Override
                public void error(String code, Object tag, int type, String message) {

                }
            });
        } else {
            // The audio variant's id is "audio" followed by the live task id, while the video
            // variant uses the bare id; both share the same path.
            QXCDeleterDownLoaderBuilder builder = new QXCDeleterDownLoaderBuilder()
                    .id("audio" + downloadBean.getLiveTaskId())
                    .isAudio(true)
                    .path(downloadBean.getDownLoadPath())
                    .listener(new OnDeleteListener() {
                        @Override
                        public void success(String message, Object tag) {

                        }

                        @Override
                        public void error(String code, Object tag, int type, String message) {

                        }
                    });
            QXCDeleteDownloadHepler.deleteDownLoad(builder);

        }
        if (videoDownloadHelper != null) {
            videoDownloadHelper.deleteDownLoad(new OnDeleteListener() {
                @Override
                public void success(String message, Object tag) {

                }

                @Override
                public void error(String code, Object tag, int type, String message) {

                }
            });
        } else {
            QXCDeleterDownLoaderBuilder builder = new QXCDeleterDownLoaderBuilder()
                    .id(downloadBean.getLiveTaskId())
                    .isAudio(false)
                    .path(downloadBean.getDownLoadPath())
                    .listener(new OnDeleteListener() {
                        @Override
                        public void success(String message, Object tag) {

                        }

                        @Override
                        public void error(String code, Object tag, int type, String message) {

                        }
                    });
            QXCDeleteDownloadHepler.deleteDownLoad(builder);

        }
    }

    /**
     * 加载下载数据，视频或者直播
     */
    public void loadDownloadList(final int type) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                List<DownloadListBean> datas = new ArrayList<>();
                List<String> cWareids = new ArrayList<>();
                List<VideoDownloadInfo> allDownloadList = new ArrayList<>();
                //获取视频下载列表
                if (type == 1) {
                    List<VideoDownloadInfo> listRecord = PlayerDataBase.getInstance().getDownloadDao().getAllDownLoadListByType(1, PageExtra.getUid());

                    List<VideoDownloadInfo> listRecordOff = PlayerDataBase.getInstance().getDownloadDao().getAllDownLoadListByType(3, PageExtra.getUid());
                    allDownloadList.addAll(listRecord);
                    allDownloadList.addAll(listRecordOff);
                }
                //获取直播下载列表
                else {
                    List<VideoDownloadInfo> liveVideoDownloadList = PlayerDataBase.getInstance().getDownloadDao().getAllDownLoadListByType(2, PageExtra.getUid());

                    List<VideoDownloadInfo> liveBackVideoDownloadList = PlayerDataBase.getInstance().getDownloadDao().getAllDownLoadListByType(4, PageExtra.getUid());
                    allDownloadList.addAll(liveVideoDownloadList);
                    allDownloadList.addAll(liveBackVideoDownloadList);

                }
                // 找出所有课程id，去除重复数据
                for (int i = 0; i < allDownloadList.size(); i++) {
                    String courseWareId = allDownloadList.get(i).getCwareId();
                    if (!cWareids.contains(courseWareId)) {
                        cWareids.add(courseWareId);
                    }
                }
                for (int i = 0; i < cWareids.size(); i++) {
                    String cwareId = cWareids.get(i);
                    // Rows are fetched again per course by cware id and uid only, without the type
                    // filter, so the size and chapter count cover all of that user's rows for the
                    // course.
                    List<VideoDownloadInfo> videoDownloadList = PlayerDataBase.getInstance().getDownloadDao().getAllDownLoadListByCid(cwareId, PageExtra.getUid());
                    if (videoDownloadList != null && videoDownloadList.size() > 0) {
                        //总大小
                        float fileSize = 0;
                        //当前下载的大小
                        for (int index = 0; index < videoDownloadList.size(); index++) {
                            // Example: "120.5mb" adds 120.5 and "1.2gb" adds 1.2 × 1024 = 1228.8
                            // MB, while null or "300kb" adds nothing. "mb" is tested first and
                            // matching is case-sensitive. A non-numeric prefix makes parseFloat
                            // throw NumberFormatException, which ends the runnable before the view
                            // hears back.
                            String curProgress = videoDownloadList.get(index).getConvertCurrentProgress();
                            if (curProgress != null) {
                                if (curProgress.contains("mb")) {
                                    String[] split = curProgress.split("mb");
                                    fileSize = fileSize + Float.parseFloat(split[0]);
                                } else if (curProgress.contains("gb")) {
                                    String[] split = curProgress.split("gb");
                                    fileSize = fileSize + Float.parseFloat(split[0]) * 1024;
                                }
                            }
                        }
                        // The first row supplies cover, uid and name; the chapter count is the
                        // number of rows.
                        VideoDownloadInfo downloadBean = videoDownloadList.get(0);
                        DownloadListBean downloadListBean = new DownloadListBean();
                        downloadListBean.setCwareId(cwareId);
                        downloadListBean.setCover(downloadBean.getIconPath());
                        downloadListBean.setUid(downloadBean.getUid());
                        downloadListBean.setCwareName(downloadBean.getCwareName());
                        // Megabytes are converted to bytes and truncated to long. Example: 1228.8
                        // MB gives about 1288490188 bytes, which DownloadUtil formats back into
                        // text.
                        downloadListBean.setConvertCurrentProgress(DownloadUtil.getLongFileStringSize((long) (fileSize * 1024 * 1024)));
                        downloadListBean.setChapterNumber(String.valueOf(videoDownloadList.size()));
                        datas.add(downloadListBean);
                    }
                }
                // Starts its own runnable, so the folder size reaches the view separately from the
                // list below.
                calculateTotalSize();
                ((MyDownloadsView) view).showDownloadList(datas);
            }
        }, 0);
    }

    public void calculateTotalSize() {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {

            @Override
            public void run() {
                List<DownloadListBean> datas = new ArrayList<>();
                List<String> cWareids = new ArrayList<>();
                //获取所有下载列表
                List<VideoDownloadInfo> allDownloadList = PlayerDataBase.getInstance().getDownloadDao().getAllDownLoadListByUid(PageExtra.getUid());
                float fileSize = 0;

                //当前下载的大小
                for (int index = 0; index < allDownloadList.size(); index++) {
                    String curProgress = allDownloadList.get(index).getConvertCurrentProgress();
                    if (curProgress != null) {
                        if (curProgress.contains("mb")) {
                            String[] split = curProgress.split("mb");
                            fileSize = fileSize + Float.parseFloat(split[0]);
                        } else if (curProgress.contains("gb")) {
                            String[] split = curProgress.split("gb");
                            fileSize = fileSize + Float.parseFloat(split[0]) * 1024;
                        }
                    }
                }

                ((MyDownloadsView) view).showFolderSize(DownloadUtil.getLongFileStringSize((long) (fileSize * 1024 * 1024)));
            }
        }, 0);
    }
}

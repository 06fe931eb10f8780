/*
 * Keeps the local download table of VideoDownloadInfo rows in step with course video beans and
 * download tasks, through the download DAO of PlayerDataBase. Most rows are tied to the current
 * user from PageExtra.getUid(). mediaType chooses how a row is found: by download URL for 1
 * (video) and 3 (audio), and by liveTaskId for 2 (live) and 4. addDownload,
 * resetLiveDownloadStates, updateDownloadStateByType, updateDownloadProgress and deleteDownload
 * wrap their work in a Runnable passed to DBThreadUtil.executeRunnable with 0. syncDownloadStates
 * and updateDownloadStates call the DAO directly on the caller's thread. All callers share one
 * lazily created instance.
 */
package com.talvivel.ruidaschool.player.util;

import android.content.Context;

import com.arialyy.aria.core.task.DownloadTask;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.download.util.CourseDownloadManager;
import com.talvivel.ruidaschool.download.util.DownloadUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadDbHelper {

    private static DownloadDbHelper instance;

    /**
     * The lock is taken only while instance is still null, and the null check is repeated inside
     * it so two racing first callers build a single object. The lock is the CourseDownloadManager
     * class object, so it is shared with any code that locks on that class.
     */
    public static DownloadDbHelper getInstance() {
        if (instance == null) {
            synchronized (CourseDownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadDbHelper();
                }
            }
        }
        return instance;
    }


    private DownloadDbHelper() {
    }


    /**
     * 把状态为 3、4 的直播下载记录改为状态 2
     */
    public void resetLiveDownloadStates() {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                List<VideoDownloadInfo> downloadedList = new ArrayList<VideoDownloadInfo>();
                // Both queries are limited to the current uid. A null result from either query is
                // skipped, so the other list is still reset.
                List<VideoDownloadInfo> validInfos = PlayerDataBase.getInstance().getDownloadDao().
                        getLiveDownLoadListByDownloadState(3,
                                PageExtra.getUid());
                List<VideoDownloadInfo> downloadedListlive = PlayerDataBase.getInstance().getDownloadDao().
                        getLiveDownLoadListByDownloadState(4,
                                PageExtra.getUid());
                if (validInfos != null) {
                    downloadedList.addAll(validInfos);
                }
                if (downloadedListlive != null) {
                    downloadedList.addAll(downloadedListlive);
                }
                for (int i = 0; i < downloadedList.size(); i++) {
                    VideoDownloadInfo resetState = downloadedList.get(i);
                    // Rows are written back one by one. Rows of other users or in other states are
                    // left as they are.
                    resetState.setDownloadState(2);
                    PlayerDataBase.getInstance().getDownloadDao().updateVideoDownloadInfo(
                            resetState);
                }
            }
        },0);


    }

    /**
     * Inserts a new row for bean under the current course (id, name and icon from
     * PlayerGlobalParames) and the current uid. It then sets isExistInDownloadQueue to 1 on bean
     * and saves bean through the player DAO. For mediaType 2 or 4, an existing row for the same
     * room is reused instead.
     */
    public void addDownload(final Context context, final CourseWareVideoListBean bean, int mediaType) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                CourseWareVideoListBean dataBean = bean;
                String videoStyle = "视频";
                // Every mediaType other than 1, including 2 and 4, gets the audio label in the
                // file name.
                if (mediaType == 1){
                    videoStyle = "视频";
                }else{
                    videoStyle = "音频";
                }
                // The path is the course data directory for this cware id and video id, plus the
                // label and a fixed .mp4 name. For example, mediaType 1 ends in the separator
                // followed by "视频talviVelEdu.mp4".
                String downLoadPath = DownloadUtil.mkCourseDataDir(context,
                        ".talviVelSchool",
                        PlayerGlobalParames.getInstance().getCwareId(),
                        String.valueOf(dataBean.getVideoId()))
                        + File.separator + videoStyle + "talviVelEdu.mp4";
                // This path choice depends on the global video type, not on mediaType. When that
                // type is 2, the path stops at the directory with a trailing separator.
                if (PlayerGlobalParames.getInstance().getVideoType() == 2){
                    //直播类型  , 没有文件地址
                    downLoadPath = DownloadUtil.mkCourseDataDir(context,
                            ".talviVelSchool",
                            PlayerGlobalParames.getInstance().getCwareId(),
                            String.valueOf(dataBean.getVideoId())) + File.separator;
                }
                // For mediaType 2 and 4 the URL stays empty. That is why those rows are later
                // matched by liveTaskId rather than by URL.
                String downloadUrl = "";
                //按媒体类型选择下载地址
                if (mediaType == 1){
                    downloadUrl = dataBean.getVideoHDUrl();
                }else if (mediaType == 3){
                    downloadUrl = dataBean.getAudiourl();
                }
                // An existing row matched by uid, roomId and mediaType has its state set to 3, and
                // the method returns. The insert and the bean update below are then skipped.
                if (mediaType == 2 || mediaType == 4){
                    VideoDownloadInfo nativeInfo = PlayerDataBase.getInstance().
                            getDownloadDao()
                            .getVideoDownloadInfoByRoomIdAndMediaType(PageExtra.getUid(),
                                    dataBean.getRoomId(),mediaType);
                    if (nativeInfo != null){
                        nativeInfo.setDownloadState(3);
                        PlayerDataBase.getInstance().getDownloadDao().updateVideoDownloadInfo(
                                nativeInfo
                        );
                        return;
                    }
                }


                VideoDownloadInfo info = new VideoDownloadInfo();
                info.setCwareId(PlayerGlobalParames.getInstance().getCwareId());
                info.setCwareName(PlayerGlobalParames.getInstance().getCwareName());
                info.setIconPath(PlayerGlobalParames.getInstance().getVideoIconPath());
                info.setVideoType(mediaType);
                info.setVideoName(dataBean.getVideoName());
                info.setVideoId(dataBean.getVideoId());
                info.setRoomId(dataBean.getRoomId());
                info.setChapterName(dataBean.getChapterName());
                // The live-type lookups and deletes in this class compare this key with the bean's
                // liveTaskId. It is built from cwareId followed by videoId.
                info.setLiveTaskId(StringBuilderUtil.getBuilder().
                        appendStr(PlayerGlobalParames.getInstance().getCwareId()).
                        appendInt(dataBean.getVideoId()).
                        build());
                info.setDownLoadPath(downLoadPath);
                info.setVideoDownloadUrl(downloadUrl);
                info.setTaskId(dataBean.getTaskId());
                // State and progress start from whatever the caller's bean holds at this moment.
                info.setDownloadState(dataBean.getDownloadState());
                info.setDownloadIndex(dataBean.getDownloadProgress());
                info.setConvertCurrentProgress(dataBean.getConvertCurrentProgress());

                info.setUid(PageExtra.getUid());
                // This is set before the two writes so the bean saved by updateCwareVideo records
                // that it is queued.
                dataBean.setIsExistInDownloadQueue(1);
                PlayerDataBase.getInstance().getDownloadDao()
                        .insertVideoDownloadInfo(info);
                PlayerDataBase.getInstance().getPlayerDao().updateCwareVideo(dataBean);
            }
        },0);

    }

    /**
     * Loads every row for this mediaType, the current cware and the current uid. For every video
     * in every chapter, it copies state, progress, convert progress and file size onto each row
     * whose URL (types 1 and 3) or liveTaskId (types 2 and 4) matches, and writes each match back.
     */
    public void syncDownloadStates(Context context, List<CourseCwareChapterBean> chapterList, int mediaType) {
        List<VideoDownloadInfo> dbList =  PlayerDataBase.getInstance().getDownloadDao()
                .getAllDownLoadList(mediaType, PlayerGlobalParames.getInstance().getCwareId(), PageExtra.getUid());
        for (int i = 0; i < chapterList.size(); i++) {
            List<CourseWareVideoListBean> videoList = chapterList.get(i).getVideoList();
            for (int j = 0; j < videoList.size(); j++) {
                CourseWareVideoListBean video = videoList.get(j);
                // Every row is compared with every video, so the work grows as chapters times
                // videos times rows. If two videos share a URL, the row keeps the values of the
                // later one.
                for (int k = 0; k < dbList.size(); k++) {
                    VideoDownloadInfo info = dbList.get(k);
                    // A mediaType outside 1 to 4 matches nothing, so no row changes. In the
                    // matching branches, equals is called on the row's value, so a row with a null
                    // URL, liveTaskId or uid throws at that point.
                    if (mediaType == 1){
                       //视频
                        if (info.getVideoDownloadUrl().equals(video.getVideoHDUrl()) && info.getUid().equals(PageExtra.getUid())){
                            info.setDownloadState(video.getDownloadState());
                            info.setDownloadIndex(video.getDownloadProgress());
                            info.setConvertCurrentProgress(video.getConvertCurrentProgress());
                            info.setDownloadFileSize(video.getDownloadFileSize());
                            PlayerDataBase.getInstance().getDownloadDao()
                                    .updateVideoDownloadInfo(info);
                        }
                    }else if (mediaType == 3){
                        //音频
                        if (info.getVideoDownloadUrl().equals(video.getAudiourl()) && info.getUid().equals(PageExtra.getUid())){
                            info.setDownloadState(video.getDownloadState());
                            info.setDownloadIndex(video.getDownloadProgress());
                            info.setConvertCurrentProgress(video.getConvertCurrentProgress());
                            info.setDownloadFileSize(video.getDownloadFileSize());
                            PlayerDataBase.getInstance().getDownloadDao()
                                    .updateVideoDownloadInfo(info);
                        }
                    }else if (mediaType == 2 || mediaType == 4){
                        //直播
                        if (info.getLiveTaskId().equals(video.getLiveTaskId()) && info.getUid().equals(PageExtra.getUid())){
                            info.setDownloadState(video.getDownloadState());
                            info.setDownloadIndex(video.getDownloadProgress());
                            info.setConvertCurrentProgress(video.getConvertCurrentProgress());
                            info.setDownloadFileSize(video.getDownloadFileSize());
                            PlayerDataBase.getInstance().getDownloadDao()
                                    .updateVideoDownloadInfo(info);
                        }
                    }
                }

            }

        }

    }

    /**
     * For each bean, looks up its single row and overwrites its state, progress, convert progress
     * and size. If the DAO returns null for a bean, the setter call throws, and the beans after it
     * are not updated.
     */
    public void updateDownloadStates(List<CourseWareVideoListBean> videoList, int mediaType) {
        for (int i = 0; i < videoList.size(); i++) {
            CourseWareVideoListBean bean = videoList.get(i);
            //根据mediaType  videotype voudioUid 获取对应的dbBean
            String downLoadUrl = "";
            // Types 1 and 3 look up by the current uid and the video or audio URL. All other types
            // use the bean's own getVideoUid(), its liveTaskId and mediaType, not
            // PageExtra.getUid().
            if (mediaType == 1 || mediaType == 3){
                if (mediaType == 1){
                    downLoadUrl =  bean.getVideoHDUrl();
                }else {
                    downLoadUrl = bean.getAudiourl();
                }
                VideoDownloadInfo nativeInfo = PlayerDataBase.getInstance().
                        getDownloadDao()
                        .getVideoDownloadInfoByDownloadUrl(PageExtra.getUid(),
                                downLoadUrl);
                nativeInfo.setDownloadState(bean.getDownloadState());
                nativeInfo.setDownloadIndex(bean.getDownloadProgress());
                nativeInfo.setConvertCurrentProgress(bean.getConvertCurrentProgress());
                nativeInfo.setDownloadFileSize(bean.getDownloadFileSize());
                PlayerDataBase.getInstance().getDownloadDao()
                        .updateVideoDownloadInfo(nativeInfo);

            }else{
                //其他类型按 liveTaskId 查询
                VideoDownloadInfo nativeInfo = PlayerDataBase.getInstance().
                        getDownloadDao()
                        .getVideoDownloadInfoByMediaType(bean.getVideoUid(),
                                bean.getLiveTaskId(), mediaType);
                nativeInfo.setDownloadState(bean.getDownloadState());
                nativeInfo.setDownloadIndex(bean.getDownloadProgress());
                nativeInfo.setConvertCurrentProgress(bean.getConvertCurrentProgress());
                nativeInfo.setDownloadFileSize(bean.getDownloadFileSize());
                PlayerDataBase.getInstance().getDownloadDao()
                        .updateVideoDownloadInfo(nativeInfo);
            }

        }
    }

    /**
     * Makes the same copy as the live branch of updateDownloadStates, but for a single bean, with
     * the current uid, and inside the Runnable. A missing row makes the first setter throw inside
     * that Runnable.
     */
    public void updateDownloadStateByType(final CourseWareVideoListBean bean, final int mediaType) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                VideoDownloadInfo nativeInfo = PlayerDataBase.getInstance().
                        getDownloadDao()
                        .getVideoDownloadInfoByMediaType(PageExtra.getUid(),
                                bean.getLiveTaskId(), mediaType);
                nativeInfo.setDownloadState(bean.getDownloadState());
                nativeInfo.setDownloadIndex(bean.getDownloadProgress());
                nativeInfo.setConvertCurrentProgress(bean.getConvertCurrentProgress());
                nativeInfo.setDownloadFileSize(bean.getDownloadFileSize());
                PlayerDataBase.getInstance().getDownloadDao()
                        .updateVideoDownloadInfo(nativeInfo);
            }
        },0);
    }

    /**
     * Mirrors a download task into its row, passing the task key as the download URL in the
     * lookup. A null task does nothing.
     */
    public void updateDownloadProgress(final DownloadTask task) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                if (task != null){
                    VideoDownloadInfo nativeInfo = PlayerDataBase.getInstance().
                            getDownloadDao()
                            .getVideoDownloadInfoByDownloadUrl(PageExtra.getUid(),
                                    task.getKey());
                    // The task percent becomes downloadIndex, and the task's state code is stored
                    // as downloadState unchanged.
                    nativeInfo.setDownloadIndex(task.getPercent());
                    nativeInfo.setDownloadState(task.getState());
                    nativeInfo.setConvertCurrentProgress(task.getConvertCurrentProgress());
                    nativeInfo.setDownloadFileSize(task.getConvertFileSize());
                    PlayerDataBase.getInstance().getDownloadDao()
                            .updateVideoDownloadInfo(nativeInfo);
                }

            }
        },0);
    }

    public void deleteDownload(final CourseWareVideoListBean bean, final int mediaType) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Types 1 and 3 delete by URL. Case 2 falls through into case 4, so both delete by
                // liveTaskId and mediaType. Any other value deletes nothing.
                switch (mediaType){
                    case 1:
                        PlayerDataBase.getInstance().getDownloadDao()
                                .deleteDownloadInfoByDownloadUrl(bean.getVideoHDUrl());
                        break;
                    case 2:
                        //直播
                    case 4:
                        //补充
                        PlayerDataBase.getInstance().getDownloadDao()
                                .deleteDownloadInfoByLiveTaskId(bean.getLiveTaskId(), mediaType);
                        break;
                    case 3:
                        PlayerDataBase.getInstance().getDownloadDao()
                                .deleteDownloadInfoByDownloadUrl(bean.getAudiourl());
                        break;
                }
            }
        },0);
    }
}

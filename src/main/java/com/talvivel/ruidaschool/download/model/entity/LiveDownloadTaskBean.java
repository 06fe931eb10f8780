/*
 * Builds a flat view of one live-video download from a CourseWareVideoListBean plus a media type.
 * The constructor copies state, progress, sizes, path, ids and names into its own fields. It also
 * keeps the source bean for later use. After construction, the setters change only this object's
 * fields and never write back into the source bean.
 */
package com.talvivel.ruidaschool.download.model.entity;

import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;

/**
 * Description:直播视频下载实体bean
 */
public class LiveDownloadTaskBean {

    /**
     * The media type comes from the constructor argument, not from the source bean.
     */
    private int mediaType;
    private int downloadState;//下载状态
    /**
     * Filled from the source bean's getDownloadProgress at construction, so the "index" holds that
     * progress value.
     */
    private int downloadIndex;

    private String chapterName;//章节名称
    private String downloadFileSize;//下载文件大小
    /**
     * Taken from getConvertCurrentProgress of the source bean, so it holds that progress text.
     */
    private String currentFileSize;//已下载文件大小
    private String downloadPath;

    private String liveTaskId;
    private String roomId;//直播间id
    /**
     * Copied from getVideoUid of the source bean.
     */
    private String uId;//视频uid
    private String videoName;//视频名称

    private int videoId;    // 视频ID

    /**
     * The source bean as passed in. Its later changes are not copied into the fields above, which
     * keep the values read at construction.
     */
    private CourseWareVideoListBean videoListBean;

    /**
     * videoListBean must not be null, since every field after the first two is read from it. Each
     * value is read once here, so this object is a snapshot of the bean at this moment.
     */
    public LiveDownloadTaskBean(CourseWareVideoListBean videoListBean,int mediaType) {
        setVideoListBean(videoListBean);
        setMediaType(mediaType);
        setChapterName(videoListBean.getChapterName());
        setDownloadIndex(videoListBean.getDownloadProgress());
        setDownloadPath(videoListBean.getDownloadPath());
        setDownloadState(videoListBean.getDownloadState());
        setLiveTaskId(videoListBean.getLiveTaskId());
        setCurrentFileSize(videoListBean.getConvertCurrentProgress());
        setDownloadFileSize(videoListBean.getDownloadFileSize());
        setRoomId(videoListBean.getRoomId());
        setUId(videoListBean.getVideoUid());
        setVideoName(videoListBean.getVideoName());
        setVideoId(videoListBean.getVideoId());
    }

    public CourseWareVideoListBean getVideoListBean() {
        return videoListBean;
    }

    public void setVideoListBean(CourseWareVideoListBean videoListBean) {
        this.videoListBean = videoListBean;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getLiveTaskId() {
        return liveTaskId;
    }

    public void setLiveTaskId(String liveTaskId) {
        this.liveTaskId = liveTaskId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadIndex() {
        return downloadIndex;
    }

    public void setDownloadIndex(int downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getDownloadFileSize() {
        return downloadFileSize;
    }

    public void setDownloadFileSize(String downloadFileSize) {
        this.downloadFileSize = downloadFileSize;
    }

    public String getCurrentFileSize() {
        return currentFileSize;
    }

    public void setCurrentFileSize(String currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }
}

/*
 * Serializable data holder for one video of a courseware chapter, carrying identifiers, playback
 * and download URLs, live-session fields, download progress and state, and an attached list of
 * VideoDownloadInfo records. It has no logic beyond getters and setters, so every value is stored
 * and returned exactly as given and the meaning of the numeric flags and states is decided by the
 * code that sets them.
 */
package com.talvivel.ruidaschool.download.database;

import java.io.Serializable;
import java.util.List;

public class CourseWareVideoListBean implements Serializable {

    /**
     * keyId is kept apart from chapterVideoId and videoId; no accessor derives one from another.
     */
    private int keyId;

    private int chapterVideoId;
    private int videoId;
    private int videoLen;
    private int progress;
    /**
     * An int rather than a boolean, and its setter checks nothing, so any int value is accepted.
     */
    private int isExistInDownloadQueue;
    private int downloadProgress;
    /**
     * Like isExistInDownloadQueue, an unchecked int flag that starts at 0.
     */
    private int isDownload;

    private String cwareId;

    private String videoHDUrl;
    private String videoName;
    private String videoUrl;
    private String chapterName;
    private String roomId;
    private String liveTaskId;
    private String liveTime;
    private String videoUid;
    private String downloadPath;
    private String audiourl;
    /**
     * File size kept as a String, not a number, so parsing or formatting it is up to the caller.
     */
    private String downloadFileSize;
    private String tsIn;
    /**
     * completionDegree and status are boxed Integer, so unlike the int fields they start as null
     * and their getters can return null; unboxing such a null into an int throws
     * NullPointerException.
     */
    private Integer completionDegree;
    private Integer status;
    /**
     * Defaults to 0 until setTaskId is called.
     */
    private long taskId;
    /**
     * Starts at -1 rather than the int default 0, so a bean whose state was never set reads -1,
     * distinct from a state set to 0.
     */
    private int downloadState = -1;

    /**
     * Serializing the bean also writes this list, which then needs a serializable list and
     * serializable elements, else NotSerializableException is thrown.
     */
    private List<VideoDownloadInfo> downloadInfos;
    /**
     * Progress held as a String, separate from the int fields downloadProgress and progress; no
     * accessor keeps the three in step.
     */
    private String convertCurrentProgress;
    private int liveStatus;
    private boolean isSelect;

    public Integer getCompletionDegree() {
        return completionDegree;
    }

    public void setCompletionDegree(Integer completionDegree) {
        this.completionDegree = completionDegree;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTsIn() {
        return tsIn;
    }

    public void setTsIn(String tsIn) {
        this.tsIn = tsIn;
    }

    public List<VideoDownloadInfo> getDownloadInfos() {
        return downloadInfos;
    }

    /**
     * Stores the given reference, so the caller's list and this bean share any later changes.
     */
    public void setDownloadInfos(List<VideoDownloadInfo> downloadInfos) {
        this.downloadInfos = downloadInfos;
    }

    public String getDownloadFileSize() {
        return downloadFileSize;
    }

    public void setDownloadFileSize(String downloadFileSize) {
        this.downloadFileSize = downloadFileSize;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getConvertCurrentProgress() {
        return convertCurrentProgress;
    }

    public void setConvertCurrentProgress(String convertCurrentProgress) {
        this.convertCurrentProgress = convertCurrentProgress;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /**
     * No range check: any int, including values below the initial -1, is stored.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public String getLiveTaskId() {
        return liveTaskId;
    }

    public void setLiveTaskId(String liveTaskId) {
        this.liveTaskId = liveTaskId;
    }

    public String getVideoUid() {
        return videoUid;
    }

    public void setVideoUid(String videoUid) {
        this.videoUid = videoUid;
    }

    public int getIsExistInDownloadQueue() {
        return isExistInDownloadQueue;
    }

    public void setIsExistInDownloadQueue(int isExistInDownloadQueue) {
        this.isExistInDownloadQueue = isExistInDownloadQueue;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public int getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public int getChapterVideoId() {
        return chapterVideoId;
    }

    public void setChapterVideoId(int chapterVideoId) {
        this.chapterVideoId = chapterVideoId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVideoLen() {
        return videoLen;
    }

    public void setVideoLen(int videoLen) {
        this.videoLen = videoLen;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoHDUrl() {
        return videoHDUrl;
    }

    public void setVideoHDUrl(String videoHDUrl) {
        this.videoHDUrl = videoHDUrl;
    }
}

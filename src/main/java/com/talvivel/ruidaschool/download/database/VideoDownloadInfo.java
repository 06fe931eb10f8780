/*
 * Describes one video download for a user as a row of the video_download table. It keeps the
 * source URL, the save path, state, list index and task ids, plus size, speed and conversion
 * progress as text. The two @Ignore flags are not columns, so they live only on the in-memory
 * object.
 */
package com.talvivel.ruidaschool.download.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "video_download")
public class VideoDownloadInfo {

    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "uid")
    private String uid;

    @ColumnInfo(name = "cware_name")
    private String cwareName;

    @ColumnInfo(name = "cware_id")
    private String cwareId;

    @ColumnInfo(name = "chapter_name")
    private String chapterName;

    @ColumnInfo(name = "video_name")
    private String videoName;

    /**
     * An int, like video_id in next_begin_time. player_learning_action keeps videoID as text, so
     * comparing across those tables needs a conversion.
     */
    @ColumnInfo(name = "video_id")
    private int videoId;

    @ColumnInfo(name = "video_download_url")
    private String videoDownloadUrl;

    /**
     * The field name downLoadPath differs from its column download_path, and SQL must use the
     * column name.
     */
    @ColumnInfo(name = "download_path")
    private String downLoadPath;

    @ColumnInfo(name = "download_state")
    private int downloadState;

    @ColumnInfo(name = "icon_path")
    private String iconPath;

    @ColumnInfo(name = "download_index")
    private int downloadIndex;

    /**
     * Two separate task ids of different types: taskId is a long and liveTaskId a String, each in
     * its own column.
     */
    @ColumnInfo(name = "task_id")
    private long taskId;

    @ColumnInfo(name = "live_task_id")
    private String liveTaskId;

    /**
     * Size, speed and conversion progress are kept as text, so any arithmetic on them needs
     * parsing first.
     */
    @ColumnInfo(name = "download_file_size")
    private String downloadFileSize;

    @ColumnInfo(name = "download_speed")
    private String downloadSpeed;

    /**
     * The column is named convert_current_size although the field name says progress; queries must
     * use the column name.
     */
    @ColumnInfo(name = "convert_current_size")
    private String convertCurrentProgress;

    @ColumnInfo(name = "video_type")
    private int videoType;

    /**
     * Unlike the snake_case columns around it, this column is named roomId in camel case.
     */
    @ColumnInfo(name = "roomId")
    private String roomId;

    /**
     * Not a column: Room neither stores nor reads it, so every object loaded from the table starts
     * with false.
     */
    @Ignore
    private boolean select;

    /**
     * Also not stored, so it is false after every load.
     */
    @Ignore
    private boolean show;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCwareName() {
        return cwareName;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoDownloadUrl() {
        return videoDownloadUrl;
    }

    public void setVideoDownloadUrl(String videoDownloadUrl) {
        this.videoDownloadUrl = videoDownloadUrl;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getDownloadIndex() {
        return downloadIndex;
    }

    public void setDownloadIndex(int downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getLiveTaskId() {
        return liveTaskId;
    }

    public void setLiveTaskId(String liveTaskId) {
        this.liveTaskId = liveTaskId;
    }

    public String getDownloadFileSize() {
        return downloadFileSize;
    }

    public void setDownloadFileSize(String downloadFileSize) {
        this.downloadFileSize = downloadFileSize;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public String getConvertCurrentProgress() {
        return convertCurrentProgress;
    }

    public void setConvertCurrentProgress(String convertCurrentProgress) {
        this.convertCurrentProgress = convertCurrentProgress;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}

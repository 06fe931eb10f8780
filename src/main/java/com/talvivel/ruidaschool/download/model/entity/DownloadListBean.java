/*
 * Holds one row of a download list: a selection flag, a task id and the courseware's name, id,
 * cover and progress text. It only stores values, through getters and setters, with no logic.
 */
package com.talvivel.ruidaschool.download.model.entity;

public class DownloadListBean {

    /**
     * 是否选中
     */
    private boolean isSelect;
    /**
     * A long task id. It starts at 0 until set.
     */
    private long taskId;

    /**
     * The chapter number is kept as a String, not a number.
     */
    private String chapterNumber;

    private String uid;
    /**
     * 标题
     */
    private String cwareName;

    private String cwareId;

    /**
     * 图片地址
     */
    private String cover;
    /**
     * 当前进度
     */
    private String convertCurrentProgress;

    /**
     * The getter isSelect and the setter setSelect follow the JavaBeans boolean pattern, so
     * bean-based tools see this as the property "select".
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(String chapterNumber) {
        this.chapterNumber = chapterNumber;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getConvertCurrentProgress() {
        return convertCurrentProgress;
    }

    /**
     * Progress is stored as ready-made text, so no conversion or range check happens here.
     */
    public void setConvertCurrentProgress(String convertCurrentProgress) {
        this.convertCurrentProgress = convertCurrentProgress;
    }
}

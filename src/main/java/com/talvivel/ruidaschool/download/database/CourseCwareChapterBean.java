/*
 * Serializable data holder for one courseware chapter: its identifiers, display name, selection
 * flags, a child count and the list of its videos. It has only plain getters and setters with no
 * checks, so nulls and any int values are stored and returned unchanged.
 */
package com.talvivel.ruidaschool.download.database;

import java.io.Serializable;
import java.util.List;

public class CourseCwareChapterBean implements Serializable {
    /**
     * id and chapterId are separate fields with separate accessors; nothing here derives one from
     * the other.
     */
    private int id;

    private int chapterId;
    /**
     * Plain counter set from outside; nothing here recomputes it from videoList or from the
     * videos' own isSelect flags.
     */
    private int childSelectCount;
    private String chapterName;
    private String cwareId;
    private String chapterUid;
    private boolean isSelect;
    private boolean isExistDownloadQueueAll;
    /**
     * Serializing this bean also writes this list, so the list and every element must be
     * serializable or writing throws NotSerializableException.
     */
    private List<CourseWareVideoListBean> videoList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChapterUid() {
        return chapterUid;
    }

    public void setChapterUid(String chapterUid) {
        this.chapterUid = chapterUid;
    }

    public boolean isExistDownloadQueueAll() {
        return isExistDownloadQueueAll;
    }

    public void setExistDownloadQueueAll(boolean existDownloadQueueAll) {
        isExistDownloadQueueAll = existDownloadQueueAll;
    }

    public int getChildSelectCount() {
        return childSelectCount;
    }

    public void setChildSelectCount(int childSelectCount) {
        this.childSelectCount = childSelectCount;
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

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public List<CourseWareVideoListBean> getVideoList() {
        return videoList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getVideoList.
     */
    public void setVideoList(List<CourseWareVideoListBean> videoList) {
        this.videoList = videoList;
    }
}

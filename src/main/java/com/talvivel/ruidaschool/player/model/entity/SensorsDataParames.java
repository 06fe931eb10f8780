/*
 * Holds course, cware, chapter and video ids and names, plus a fromType and a sourceType, all
 * mutable. PlayerGlobalParames holds one instance through setSensorsDataParames.
 */
package com.talvivel.ruidaschool.player.model.entity;

public class SensorsDataParames {

    /**
     * courseId and courseName repeat fields of PlayerGlobalParames, but this class does not copy
     * them from there.
     */
    private String courseId;
    private String courseName;
    private String cwareId;
    private String cwareName;
    private String chapterName;
    /**
     * A String, so an int id such as PlayerEntity's must be converted first; for example, 123
     * becomes "123".
     */
    private String videoId;
    private String videoName;
    /**
     * Separate from PlayerGlobalParames' own fromType; setting one leaves the other unchanged.
     */
    private int fromType;
    private String sourceType;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getCwareName() {
        return cwareName;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}

/*
 * Resume state that CoursePlayerPresenter hands to the view: a video id, a title and a start time,
 * plus the position and length that resolvePlayTime fills in.
 */
package com.talvivel.ruidaschool.player.model.entity;

public class LastPlayTime {

    /**
     * resolvePlayTime and findPlayVideo read a value of 0 as nothing played yet.
     */
    private int videoId;
    private String playTitle;
    private int nextBeginTime;
    /**
     * Index of the video inside one chapter's list; the chapter index travels separately as a
     * method argument.
     */
    private int position;
    private int videoLength;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getPlayTitle() {
        return playTitle;
    }

    public void setPlayTitle(String playTitle) {
        this.playTitle = playTitle;
    }

    public int getNextBeginTime() {
        return nextBeginTime;
    }

    public void setNextBeginTime(int nextBeginTime) {
        this.nextBeginTime = nextBeginTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }
}

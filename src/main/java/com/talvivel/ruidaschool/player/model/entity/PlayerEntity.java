/*
 * Describes one playable item: a title, a URL or path, a numeric video id and a separate local
 * file path. CoursePlayerPresenter sets playUrl either to a remote URL from the play-url response
 * or to a downloaded file's path. savePlayProgress reads videoId from the instance held in
 * PlayerGlobalParames.
 */
package com.talvivel.ruidaschool.player.model.entity;

public class PlayerEntity {

    private String playTitle;
    private String playUrl;
    private int videoId;
    private String localFilePath;

    public String getPlayTitle() {
        return playTitle;
    }

    public void setPlayTitle(String playTitle) {
        this.playTitle = playTitle;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }
}

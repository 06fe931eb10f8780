package com.obdera.startup.update;

/**
 * The answer of the upgrade check (UpdateResponseParser), with the time the user last ignored
 * an update.
 */
public class UpdateInfo {

    /** 0: no update, 1: update offered, 2: forced update */
    private String updateType;
    private String versionCode;
    private String versionName;
    private String content;
    private String downloadUrl;
    /** when the user last ignored an update, in ms (UpdateTimeChecker.currentTime) */
    private String ignoreTime;

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIgnoreTime() {
        return ignoreTime;
    }

    public void setIgnoreTime(String ignoreTime) {
        this.ignoreTime = ignoreTime;
    }
}

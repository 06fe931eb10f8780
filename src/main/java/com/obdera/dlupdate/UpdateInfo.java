package com.obdera.dlupdate;

import java.io.Serializable;

/**
 * What the update check found (UpdateTask.parseResponse) and how the dialog and the download
 * service are to offer it. Handed to UpdateDialogFragment as the "update_dialog_values" argument.
 */
public class UpdateInfo implements Serializable {

    /** "Yes" when a newer version is there, "No" otherwise */
    private String update;
    private String newVersion;
    private String apkFileUrl;
    private String updateLog;
    private String targetSize;
    private String updateDefDialogTitle;
    /** a forced update: the dialog can't be closed */
    private boolean constraint;
    private boolean showIgnoreVersion;
    private boolean hideDialog;
    private boolean onlyWifi;
    /** no progress notification while the package downloads */
    private boolean dismissNotificationProgress;

    public boolean isUpdate() {
        return "Yes".equals(update);
    }

    public UpdateInfo setUpdate(String update) {
        this.update = update;
        return this;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public UpdateInfo setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public UpdateInfo setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public UpdateInfo setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }

    public boolean isConstraint() {
        return constraint;
    }

    public UpdateInfo setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }

    public String getTargetSize() {
        return targetSize;
    }

    public String getUpdateDefDialogTitle() {
        return updateDefDialogTitle;
    }

    public boolean isShowIgnoreVersion() {
        return showIgnoreVersion;
    }

    public boolean isHideDialog() {
        return hideDialog;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public boolean isDismissNotificationProgress() {
        return dismissNotificationProgress;
    }

    public UpdateInfo dismissNotificationProgress(boolean dismiss) {
        this.dismissNotificationProgress = dismiss;
        return this;
    }
}

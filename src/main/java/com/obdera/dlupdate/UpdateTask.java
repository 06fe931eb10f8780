/*
 * Default hooks for one update check: parse the server JSON into an UpdateInfo, show the dialog
 * when a new version is found, and log errors; onStart and onFinish do nothing. Subclasses
 * override single hooks.
 */
package com.obdera.dlupdate;

import com.obdera.dlconfig.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTask {

    private static final String LOG_TAG = "i";

    /**
     * 解析服务端返回的json
     *
     * @param response 服务端响应内容
     * @return 更新信息
     */
    protected UpdateInfo parseResponse(String response) {
        UpdateInfo updateInfo = new UpdateInfo();
        try {
            JSONObject json = new JSONObject(response);
            String versionName = json.optString("vername");
            String isUpdate = json.optString("update");
            String info = json.optString("info");
            String url = json.optString("Downloadpath");
            // An update value of 0 gives No, any other number gives Yes, and 2 also sets the
            // constraint. A missing or non-numeric value throws NumberFormatException before any
            // setter runs, leaving a blank UpdateInfo.
            updateInfo.setUpdate(Integer.valueOf(isUpdate) == 0 ? "No" : "Yes").setNewVersion(versionName).setApkFileUrl(url).setUpdateLog(info).setConstraint(2 == Integer.valueOf(isUpdate));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return updateInfo;
    }

    /**
     * 发现新版本时回调
     *
     * @param info update info
     */
    protected void execute(UpdateInfo info, UpdateManager controller) {
        controller.showUpdateDialog();
    }


    protected void onStart() {
    }

    protected void onFinish() {
    }

    protected void logError(String errorMessage) {
        Logger.log(LOG_TAG, errorMessage);
    }


}

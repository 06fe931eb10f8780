package com.obdera.startup.update;

import com.obdera.startup.dialog.PrefsHolder;

import org.json.JSONObject;

/**
 * Reads the answer of the upgrade check (constraintUpgradeNew): update type, version code and
 * name, what is new and the download address.
 */
public final class UpdateResponseParser {

    private UpdateResponseParser() {
    }

    public static UpdateInfo parse(JSONObject json) {
        UpdateInfo info = new UpdateInfo();
        info.setUpdateType(json.optString("update", "0"));
        info.setVersionCode(json.optString("versioncode", "0"));
        info.setVersionName(json.optString("vername"));
        info.setContent(json.optString("info"));
        info.setDownloadUrl(json.optString("Downloadpath"));
        info.setIgnoreTime(PrefsHolder.getInstance().getUpdateIgnoreTime());
        return info;
    }
}

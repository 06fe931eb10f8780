// Stand-in for the SensorsFocus SDK's marketing campaign; the SDK is not served and its campaign
// server can't be had, so no campaign is ever built here.
package com.sensorsdata.sf.core.entity;

import org.json.JSONObject;

public class SFCampaign {

    /** What tapping the campaign does, with its value (text or link) and extra JSON. */
    public enum Action {
        COPY,
        OPEN_LINK,
        CUSTOMIZE,
        CLOSE;

        private String value;
        private JSONObject extra;

        public String getValue() {
            return value;
        }

        public JSONObject getExtra() {
            return extra;
        }
    }

    private Action action;

    public Action getAction() {
        return action;
    }
}

// Stand-in for the SensorsFocus SDK's options; the SDK is not served.
package com.sensorsdata.sf.core;

import com.sensorsdata.sf.ui.listener.SensorsFocusCampaignListener;

import java.util.Set;

/**
 * This stub only keeps the options it is given, and nothing here reads them back.
 */
public class SFConfigOptions {

    private final String apiBaseUrl;
    private Set<Class<?>> delayPopupActivities;
    private SensorsFocusCampaignListener campaignListener;

    public SFConfigOptions(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }

    public SFConfigOptions setDelayPopupActivity(Set<Class<?>> activities) {
        this.delayPopupActivities = activities;
        return this;
    }

    public SFConfigOptions setCampaignListener(SensorsFocusCampaignListener listener) {
        this.campaignListener = listener;
        return this;
    }
}

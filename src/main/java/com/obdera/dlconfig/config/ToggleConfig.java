/*
 * Single holder of one on/off flag, enabled by default. getInstance creates the object on its
 * first call, and setEnabled changes the flag for every later caller.
 */
package com.obdera.dlconfig.config;

public class ToggleConfig {

    private boolean enabled;

    private static ToggleConfig instance;

    private ToggleConfig() {
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static ToggleConfig getInstance() {
        if (instance == null) {
            instance = new ToggleConfig();
        }

        return instance;
    }
}

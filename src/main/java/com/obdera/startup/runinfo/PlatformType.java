package com.obdera.startup.runinfo;

/**
 * Platform the app runs on, as the run report names it.
 */
public enum PlatformType implements RunValues {
    ANDROID_MOBILE(1);

    private final int values;

    PlatformType(int values) {
        this.values = values;
    }

    @Override
    public int getValues() {
        return values;
    }
}

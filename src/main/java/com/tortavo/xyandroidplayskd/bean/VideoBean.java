package com.tortavo.xyandroidplayskd.bean;

/**
 * A video of a replay with several videos, listed by name.
 */
public class VideoBean {

    private String name;

    public String getName() {
        return name;
    }
}

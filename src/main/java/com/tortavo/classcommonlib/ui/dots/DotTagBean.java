package com.tortavo.classcommonlib.ui.dots;

/**
 * A mark the user set in the class: its word and when it was set.
 */
public class DotTagBean {

    private final String name;
    private final long time;

    public DotTagBean(String name, long time) {
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }
}

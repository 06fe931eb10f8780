/*
 * Process-wide logging switches held by one eager instance, with volatile fields so a change on
 * one thread is seen by readers on other threads.
 */
package com.obdera.log.config;

/**
 * 日志开关：是否输出到 logcat（默认开），是否保存到文件（默认关）
 */
public class LogConfig {

    private static final LogConfig INSTANCE = new LogConfig();

    private volatile boolean printEnabled = true;
    private volatile boolean saveEnabled = false;

    public static LogConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPrintEnabled() {
        return printEnabled;
    }

    public void setPrintEnabled(boolean printEnabled) {
        this.printEnabled = printEnabled;
    }

    public boolean isSaveEnabled() {
        return saveEnabled;
    }

    public void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }
}

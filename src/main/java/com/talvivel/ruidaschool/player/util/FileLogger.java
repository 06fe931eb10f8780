/*
 * Gates each debug, info and error log call, with or without a tag, on
 * PageExtra.getSaveLogToFile(): when it returns true the same arguments go to the matching method
 * of com.g.a.a.f_2, otherwise the message is dropped.
 */
package com.talvivel.ruidaschool.player.util;

import com.talvivel.ruidaschool.login.model.entity.PageExtra;

public class FileLogger {
    /**
     * The flag is read again on every call, so switching it affects the very next message.
     */
    public static void logDebug(Object message) {
        if (PageExtra.getSaveLogToFile()) {
            com.g.a.a.f_2.debug(message);
        }
    }

    public static void logDebug(String tag, Object message) {
        if (PageExtra.getSaveLogToFile()) {
            com.g.a.a.f_2.debug(tag, message);
        }
    }

    public static void logInfo(Object message) {
        if (PageExtra.getSaveLogToFile()) {
            com.g.a.a.f_2.info(message);
        }
    }

    public static void logInfo(String tag, Object message) {
        if (PageExtra.getSaveLogToFile()) {
            com.g.a.a.f_2.info(tag, message);
        }
    }

    public static void logError(Object message) {
        if (PageExtra.getSaveLogToFile()) {
            com.g.a.a.f_2.error(message);
        }
    }

    public static void logError(String tag, Object message) {
        if (PageExtra.getSaveLogToFile()) {
            com.g.a.a.f_2.error(tag, message);
        }
    }

}

package com.tortavo.classcommonlib.GloadData;

/**
 * State shared by the class screens and the host app.
 */
public class CommonGlobalData {

    /**
     * true while a live class is open; a second entry is refused then.
     */
    public static boolean isEnterLive = false;
}

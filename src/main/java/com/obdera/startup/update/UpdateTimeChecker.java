package com.obdera.startup.update;

/**
 * After the user ignores an update on the splash screen, it is not offered there again for a day.
 */
public final class UpdateTimeChecker {

    private static final long IGNORE_PERIOD_MS = 24L * 60 * 60 * 1000;

    private UpdateTimeChecker() {
    }

    public static String currentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * @param ignoreTime when the update was ignored (ms), 0 when never
     */
    public static boolean isExpired(long ignoreTime) {
        return System.currentTimeMillis() - ignoreTime >= IGNORE_PERIOD_MS;
    }
}

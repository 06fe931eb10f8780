/*
 * Holds app-wide string constants; the private constructor blocks instantiation.
 */
package com.obdera.dlconfig.core.constants;

public final class AppConstants {

    /**
     * User-Agent 的前缀
     */
    public static final String APP_PREFIX = "android";

    private AppConstants() {
    }
}

/*
 * Holds the string source codes that AppInfo.getSourceCode returns as constants for some business
 * lines.
 */
package com.obdera.framework.config2;

/**
 * source编码，各个业务线对应的SOURCE编码,区别于数据库， 数据库中保证唯一性；
 *
 */
public interface SourceCodes {
    public static final String SOURCE_ONE = "1";

    public static final String SOURCE_SEVEN = "7";

    public static final String SOURCE_EIGHT = "8";
}

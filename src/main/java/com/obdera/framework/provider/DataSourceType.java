/*
 * Integer constants that tag each BuildTask with its source: network, database or cache.
 */
package com.obdera.framework.provider;

/**
 * 标记数据来源
 *
 */
public class DataSourceType {

    public static final int TYPE_NET = 0;

    public static final int TYPE_DATABASE = 1;

    public static final int TYPE_CACHE = 2;

}

/*
 * Fixed build constants for the framework library; DEBUG is false and BUILD_TYPE is "release",
 * describing a release build.
 */
package com.obdera.framework;

/**
 * 默认配置类
 * 
 */
public final class FrameworkConfig {
	public static final boolean DEBUG = false;
	public static final String VERSION_NAME = "1.0.2";
	public static final String PACKAGE_NAME = "com.obdera.framework";
	public static final int VERSION_CODE = 3;
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
}

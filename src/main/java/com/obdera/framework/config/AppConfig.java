package com.obdera.framework.config;

import com.obdera.dlconfig.imagecache.BaseConfig;

/**
 * 应用配置：assets 下的 properties 文件，即 BaseConfig（getInstance().getProperties()）
 */
public class AppConfig extends BaseConfig {
}

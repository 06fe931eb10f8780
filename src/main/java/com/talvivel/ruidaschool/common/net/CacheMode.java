package com.talvivel.ruidaschool.common.net;

/**
 * 缓存模式
 */
public enum CacheMode {

    // 不使用缓存
    NOCACHE,

    // 如果存在缓存使用缓存无言刷新从服务器从获取数据
    NOVALID_CACHE,

    // 如果存在缓存使用缓存,否则从服务器从获取数据
    VAILD_CACHE
}

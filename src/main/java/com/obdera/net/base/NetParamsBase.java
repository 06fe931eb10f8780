package com.obdera.net.base;

/**
 * 请求参数构建器的基类。各子类按自己的命名提供四种构建方式：
 * (String, WeakHashMap)、(int, WeakHashMap)、(String, String...)、(int, String...)
 */
public abstract class NetParamsBase {
}

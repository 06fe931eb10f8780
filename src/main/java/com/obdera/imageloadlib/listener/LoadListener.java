package com.obdera.imageloadlib.listener;

/**
 * 通用监听器, R泛型指定load结果类型, 子类指定自己关注的事件类型
 */

public interface LoadListener<R> {

    /**
     * 当开始加载回调
     *
     */
    void onStart();

    /**
     * load请求成功后回调
     */
    void onResourceReady(R resource);

    /**
     * load请求失败回调
     */
    void onError(Throwable e);

    /**
     * 加载取消后回调
     */
    void onLoadCancelled(R resource);

    /**
     * 当image对象被池回收
     */
    void onResourceRecycled(R resource);

    /**
     * 当image对象被移除
     */
    void onResourceRemoved(R resource);
}

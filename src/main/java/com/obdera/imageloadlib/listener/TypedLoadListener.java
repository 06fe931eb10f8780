package com.obdera.imageloadlib.listener;

/**
 * 具体类型监听, R泛型指定load结果类型
 */

public abstract class TypedLoadListener<R> extends SimpleLoadListener<R> {

    /**
     * 当image对象被池回收
     */
    @Override
    public abstract void onResourceRecycled(R resource);

    /**
     * 请求失败回调
     */
    @Override
    public abstract void onError(Throwable e);
}

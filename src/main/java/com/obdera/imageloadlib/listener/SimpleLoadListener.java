package com.obdera.imageloadlib.listener;

/**
 * 简单通用监听器, R泛型指定load结果类型
 */
public abstract class SimpleLoadListener<R> implements LoadListener<R> {

    /**
     * 当开始加载回调
     */
    @Override
    public void onStart() {
        //内容为空
    }

    /**
     * load请求成功后回调
     */
    @Override
    public void onResourceReady(R resource) {
        //内容为空
    }

    /**
     * load请求失败回调
     */
    @Override
    public void onError(Throwable e) {
        //内容为空
    }

    /**
     * 加载取消后回调
     */
    @Override
    public void onLoadCancelled(R resource) {

    }

    /**
     * 当image对象被池回收
     */
    @Override
    public void onResourceRecycled(R resource) {
        //内容为空
    }

    /**
     * 当image对象被移除
     */
    @Override
    public void onResourceRemoved(R resource) {
        //内容为空
    }

}

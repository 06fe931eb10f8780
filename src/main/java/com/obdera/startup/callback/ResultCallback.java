package com.obdera.startup.callback;

/**
 * 返回结果的回调
 * 
 * @param <T>
 *            返回的数据类型
 */
public interface ResultCallback<T> {
	public void onStart();

	public void onSuccess(T result);
}

/*
 * Base Application that publishes itself and its context through static fields in onCreate, then
 * serves a lazily built Volley queue and a shared ActivityManager2. Requests added through
 * addToQueue or addRequest go through getRequestQueue. onCreate must have run before any request
 * is added, because the queue is built from appContext.
 */
package com.obdera.framework;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;
import com.obdera.dlconfig.util.log.Logger;

import java.io.File;

public abstract class BaseVolleyApplication extends Application {

	public final String tag = "BaseApplication";
	/**
	 * Static, so one queue is shared across the process; it is created on the first
	 * getRequestQueue call.
	 */
	private static RequestQueue requestQueue;
	private static BaseVolleyApplication instance;
	public static Context appContext;
	public static String baseUrl;
	public static String appKey = "YOUR_APP_KEY";
	private static ActivityManager2 activityManager;

	/**
	 * 获取Application的实例
	 * 
	 * @return BaseApplication的实例
	 */
	public static synchronized BaseVolleyApplication getInstance() {
		return instance;
	}

	/**
	 * @Description: 创建时，保存实例与上下文，并输出日志
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext =this;
		// 日志输出
		Logger.info(tag, "创建");
	}

	/**
	 * @Description: 使用ApplicationContext初始化请求队列，并清除volley缓存
	 * @return Volley请求队列
	 */
	public RequestQueue getRequestQueue() {
		// Only the queue creation is guarded. The cache-clearing request below is queued on every
		// call, so each addToQueue and addRequest also clears the disk cache in the volley folder
		// under the app cache directory.
		if (requestQueue == null) {
			/** 获取Volley请求队列 */
			requestQueue = Volley.newRequestQueue(appContext);
			/** 对该请求队列启动 */
			requestQueue.start();
		}
		/** 指定缓存目录，为了清除相应缓存 */
		File cacheDir = new File(appContext.getCacheDir(), "volley");
		/** 指定缓存类 */
		DiskBasedCache cache = new DiskBasedCache(cacheDir);

		/** 获取缓存请求 */
		ClearCacheRequest clearRequest = new ClearCacheRequest(cache, null);
		/** 提交缓存请求 */
		requestQueue.add(clearRequest);

		return requestQueue;
	}

	/**
	 * 添加一个请求到请求队列
	 * 
	 * @param req
	 *            请求
	 * @param tag
	 *            未使用
	 **/
	public <T> void addToQueue(Request<T> req, String tag) {
		// 日志输出，用url进行表示
		Logger.info(this.tag, "添加请求队列: %s", req.getUrl());

		// 将该请求添加至请求队列
		getRequestQueue().add(req);
	}

	/**
	 * 添加一个请求到请求队列
	 * 
	 * @param req
	 *            请求
	 **/
	public <T> void addRequest(Request<T> req) {
		// Tags the request with this.tag, "BaseApplication", so cancelRequests("BaseApplication")
		// cancels every request added through this method.
		req.setTag(this.tag);
		Logger.info(tag, "添加请求队列: %s", req.getUrl());
		getRequestQueue().add(req);
	}

	/**
	 * 取消请求
	 * 
	 * @param tag
	 *            标记，通过标记删掉
	 **/
	public void cancelRequests(Object tag) {
		// Before any request has been added the queue is still null, and the call does nothing.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
			Logger.info(this.tag, "取消请求队列: %s",String.valueOf(tag));
		}
	}
	
	/**
	 * 初始化ActivityManager
	 */
	protected void initActivityManager() {
		/** 实例化 activityManager 并使其单例化 */
		if (activityManager == null) {
			activityManager = ActivityManager2.getInstance();
		}
	}

	/**
	 * 获取ActivityManager实例
	 * 
	 * @return ActivityManager实例
	 */
	public ActivityManager2 getActivityManager() {
		/** 初始化 activityManager */
		initActivityManager();

		return activityManager;
	}

}

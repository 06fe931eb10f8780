/*
 * Keeps a process-wide stack of live activities, pushed as they are created with the most recent
 * on top, and finishes them in bulk: down to a given class, all outside a package, or all. Every
 * finish goes through finishActivity, which removes the activity from the stack and also calls
 * finish() when needed, so the loops that re-read the top always make progress. When tracking is
 * on, each push is also reported to ActivityTracker.
 */
package com.obdera.framework;

import android.app.Activity;
import android.content.ComponentName;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.ActivityTracker;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 界面管理类
 * 
 */

public class ActivityManager2 {

	protected final String tag = "ActivityManager";

	/**
	 * Null until the first push and again after finishAllActivities; every reader checks for null
	 * before using it.
	 */
	private Stack<Activity> activityStack;
	private static ActivityManager2 instance;
	private boolean tracking = false;

	private ActivityManager2() {
	}

	/**
	 * Return the instance of this class.
	 * 
	 * @return an instance.
	 */
	public static ActivityManager2 getInstance() {
		// Creates the instance on the first call and returns that same one on later calls.
		if (instance == null) {
			instance = new ActivityManager2();
		}
		return instance;
	}

	/**
	 * 获取栈大小
	 * 
	 * @return 栈内Activity数量
	 */
	public int getStackSize() {
		if (activityStack != null && !activityStack.empty()) {
			return activityStack.size();
		} else {
			return 0;
		}
	}

	/**
	 * 销毁一个Activity
	 * 
	 * @param activity
	 *            要销毁的Activity
	 */
	public void finishActivity(Activity activity) {

		if (activity != null) {
			/** 日志打印一条销毁Activity */
			Logger.info(tag, "销毁Activity:%s", activity.getClass().getName());
			/** 如果栈内不为空，那么就移除出栈 */
			if (activityStack != null && !activityStack.empty()) {
				// Stack.remove drops only the first equal element, so an activity pushed twice
				// needs two finishes before it leaves the stack.
				activityStack.remove(activity);
			}
			/** 如果当前页面处于非销毁状态，进行销毁处理 */
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 获取栈顶元素，并返回.
	 * 
	 * @return an instance of Activity or null if the stack is empty.
	 */
	public Activity getTopActivity() {

		if (activityStack != null && !activityStack.empty()) {
			return activityStack.lastElement();
		} else {
			return null;
		}

	}

	/**
	 * 添加一个Activity到栈
	 * 
	 * @param activity
	 *            {@link Activity}
	 */
	public void pushActivity(Activity activity) {
		/** 当栈为空时，那么就将其初始化 */
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		/** 将该元素放入栈 */
		activityStack.add(activity);
		/** 日志打印一条添加Activity */
		Logger.info(tag, "添加Activity:%s", activity.getClass().getName());
		if (tracking) {
			ActivityTracker.track(activity, activity.getClass().getSimpleName(),
					activity.getComponentName().getClassName());
		}
	}

	/**
	 * 结束栈顶直到指定类对象为止的所有Activities.
	 * 
	 * @param cls
	 *            停止结束的Activity类
	 */
	@SuppressWarnings("rawtypes")
	public void finishActivitiesUntil(Class cls) {
		// Matching uses exact class equality, so a subclass of cls does not stop the loop. If no
		// activity of cls is on the stack, every activity is finished and the method returns once
		// the stack is empty.
		while (true) {
			// 取得栈顶元素
			Activity topActivity = getTopActivity();
			// 当栈顶元素存在
			if (topActivity != null) {
				// 获取栈定对象的类对象，然后比较看是不是传入的结束标记
				// 不是的话，就结束掉
				if (!topActivity.getClass().equals(cls)) {
					finishActivity(topActivity);
				} else {
					break;
				}
			} else {
				return;
			}
		}
	}

	/**
	 * 关闭包名不包含packageName的Activities
	 * 
	 * @param packageName
	 *            packageName
	 */
	public void finishOtherPackages(String packageName) {
		if (activityStack == null) {
			return;
		}
		// 遍历栈的副本，结束Activity时会从栈中移除
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// 当该对象不为空
			if (activity != null) {
				/** 获取一个组件的名称 */
				ComponentName componentName = activity.getComponentName();
				/** 获取包名 */
				String pName = componentName.getPackageName();
				// 关闭除了相关包名的所有Activity
				if (!pName.contains((packageName))) {
					// The package test is a substring match: with packageName "com.app",
					// activities in "com.app.extra" and in "com.apple" are both kept.
					finishActivity(activity);
				}
			}
		}

	}

	/**
	 * 结束所有的Activities，遍历stack，结束各个相关的Activity
	 */
	public void finishAllActivities() {
		while (true) {
			// 取得栈顶元素
			Activity topActivity = getTopActivity();
			// 如果有就进行销毁
			if (topActivity != null) {
				finishActivity(topActivity);
			} else {
				break;
			}
		}

		// 处理完后，初始化该stack
		activityStack = null;
	}

	public boolean isTracking() {
		return tracking;
	}

	public void setTracking(boolean tracking) {
		this.tracking = tracking;
	}
}

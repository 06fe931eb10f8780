/*
 * Keeps a process-wide stack of weak references to activities in push order and finishes them from
 * the top, by class or by package. Every finish path goes through finishActivity, which finishes
 * the activity and drops its entry, so the loops re-read the top after each call. Entries whose
 * activity was already collected are popped without finishing.
 */
package com.obdera.dlconfig.dlutil;

import android.app.Activity;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Stack;

/**
 * 栈管理
 */
public class ActivityStack {

    /**
     * Created on the first push and set back to null by finishAll, so every reader checks for null
     * first.
     */
    private Stack<WeakReference<Activity>> activities;

    protected final String TAG = "DLActivityManager";

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return ActivityStackHolder.INSTANCE;
    }

    private static class ActivityStackHolder {
        private static final ActivityStack INSTANCE = new ActivityStack();
    }

    /**
     * Entries whose activity has been collected are counted too, so this can exceed the number of
     * live activities.
     */
    public int size() {
        return activities == null || activities.empty() ? 0 : activities.size();

    }

    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // isDestroyed exists only from API 17, so older devices check isFinishing alone.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
            } else {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            // Removes only the first entry holding this exact instance, compared by identity; an
            // activity that is not in the stack is still finished.
            for (int i = 0; i < activities.size(); i++) {
                if (activity == activities.get(i).get()) {
                    activities.remove(i);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the reference itself, which may already be cleared, or null when the stack is empty
     * or not yet created.
     */
    public WeakReference<Activity> peekTop() {
        return activities == null || activities.empty() ? null : activities.lastElement();
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<WeakReference<Activity>>();
        }
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭栈顶的Activity，直到栈顶为指定类型
     */
    public void finishUntil(Class activityClass) {
        while (true) {
            WeakReference<Activity> activity = peekTop();
            // Stops on an empty stack or on a live top whose class equals the argument exactly, so
            // a subclass does not match. If no entry matches, every entry is finished and the
            // stack ends empty but not null.
            if (activity == null
                    || (activity.get() != null && activity.get().getClass().equals(activityClass))) {
                return;
            }
            if (activity.get() == null) {
                activities.pop();
                continue;
            }
            finishActivity(activity.get());
        }
    }

    /**
     * Finishes every activity whose package name does not contain packageName; the check is a
     * substring match. With no stack yet, or after finishAll, there is nothing to finish.
     */
    public void finishExcludingPackage(String packageName) {

        if (activities == null) {
            return;
        }
        // 遍历副本，finishActivity会从栈中移除元素
        for (WeakReference<Activity> activity : new ArrayList<>(activities)) {
            if (activity == null || activity.get() == null) continue;
            Activity temp = activity.get();
            if (temp != null
                    && !temp.getComponentName().getPackageName().contains(packageName)
                    ) {
                finishActivity(activity.get());
            }
        }
    }
    /**
     * finishAll
     */
    public void finishAll() {

        while (true) {
            WeakReference<Activity> activity = peekTop();
            if (activity == null)
                break;
            if (activity.get() == null) {
                activities.pop();
                continue;
            }
            finishActivity(activity.get());
        }
        // Dropping the stack makes size return 0 and lets the next push start a new one.
        activities = null;
    }
}

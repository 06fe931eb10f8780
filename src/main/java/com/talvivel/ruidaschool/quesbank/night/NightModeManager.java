/*
 * Keeps one process-wide list of NightModeListener objects and tells each of them to switch to day
 * or night styling. Callers get the shared instance, register listeners, then call setNightMode,
 * which picks one of the two notify loops. Listeners are called in the order they were added, and
 * null entries are skipped.
 */
package com.talvivel.ruidaschool.quesbank.night;

import java.util.ArrayList;
import java.util.Arrays;

/*
 * 观察者模式：保存已注册的监听器，切换日|夜模式时逐个通知
 */

public class NightModeManager {

    private static NightModeManager instance; // 静态变量，存储类的实例
    private final ArrayList<NightModeListener> listeners; // 监听器

    private NightModeManager() {
        listeners = new ArrayList<>();
    }

    // 获取实例的方法
    public static synchronized NightModeManager getInstance() {
        if (instance == null) {
            instance = new NightModeManager();
        }
        return instance;
    }

    public void addListener(NightModeListener listener) {
        listeners.add(listener);
    }

    public void removeListeners(NightModeListener... listener) {
        if (listener == null) {
            return;
        }
        // removeAll drops every occurrence of each given listener, so a listener added twice is
        // fully removed; a null array is ignored.
        listeners.removeAll(Arrays.asList(listener));
    }

    public void addListeners(NightModeListener... listener){
        if (listener == null) {
            return;
        }
        listeners.addAll(Arrays.asList(listener));
    }
    public void clearListeners() {
        listeners.clear();
    }

    public void setNightMode(boolean isNightMode){
        if (isNightMode){
            notifyNightMode();
        }else {
            notifyDayMode();
        }
    }
    public void notifyDayMode() {
        // The index loop re-reads size on each pass, so a listener added during notification is
        // notified in the same pass.
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i)!= null){
                listeners.get(i).onChangeDayMode();
            }
        }
    }

    public void notifyNightMode() {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i)!= null){
                listeners.get(i).onChangeNightMode();
            }
        }
    }
}

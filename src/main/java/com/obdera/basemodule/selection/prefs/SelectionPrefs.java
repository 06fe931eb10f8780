/*
 * Stores the two selection strings in the SharedPreferences held by PrefsHolder, each under its
 * own key, through one lazily created shared instance.
 */
package com.obdera.basemodule.selection.prefs;

import android.content.SharedPreferences;

import com.obdera.startup.dialog.PrefsHolder;

/**
 * 已选数据本地存储
 *
 */

public class SelectionPrefs extends PrefsHolder {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    protected static SelectionPrefs instance;

    private static final String KEY_HAS_SELECTED = "hasselected";
    private static final String KEY_HAS_SELECTED_IDS = "hasselectedids";

    public static SelectionPrefs getInstance() {
        if (instance == null) {
            instance = new SelectionPrefs();
        }
        return instance;
    }

    public void saveSelected(String data) {
        SharedPreferences.Editor e = prefs.edit();
        e.putString(KEY_HAS_SELECTED, data);
        // commit writes before returning, so a read right after a save sees the new value.
        e.commit();
    }

    public String getSelected() {
        // Returns the empty string when nothing has been saved yet.
        return prefs.getString(KEY_HAS_SELECTED, "");
    }

    public void saveSelectedIds(String data) {
        SharedPreferences.Editor e = prefs.edit();
        e.putString(KEY_HAS_SELECTED_IDS, data);
        e.commit();
    }

    public String getSelectedIds() {
        return prefs.getString(KEY_HAS_SELECTED_IDS, "");
    }
}

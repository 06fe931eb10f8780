/*
 * Keeps the current selection in preferences as two JSON lists: every selected SelectionItem, and
 * separately just their keys. addItem and removeItem update both lists, items first and keys
 * second, while isSelected reads only the key list. Nothing is cached: each call reads the stored
 * text, decodes it with Gson, changes it and writes it back, so the stored strings are the only
 * state. The static prefs field is set inside getInstance, so that call must come before any other
 * method.
 */
package com.obdera.basemodule.selection;

import com.obdera.basemodule.selection.model.SelectionItem;
import com.obdera.basemodule.selection.prefs.SelectionPrefs;
import com.obdera.framework.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SelectionStore {
    protected static SelectionStore instance;
    protected static SelectionPrefs prefs;

    public static SelectionStore getInstance() {
        if (instance == null) {
            instance = new SelectionStore();
        }
        // Runs on every call, not just the first, so the shared prefs field is refreshed each time
        // the store is fetched.
        prefs = SelectionPrefs.getInstance();
        return instance;
    }

    /**
     * 是否选择
     */
    public boolean isSelected(String url) {
        // The argument is compared with the keys written by addSelectedId, so it must be an item's
        // key.
        String selectStr = prefs.getSelectedIds();
        List<String> selectIdList = new ArrayList<String>();
        if (StringUtil.isNotEmpty(selectStr) && selectStr != "null") {
            selectIdList = new Gson().fromJson(selectStr, new TypeToken<List<String>>() {
            }.getType());
        }
        if (selectIdList.contains(url)) {
            return true;
        }
        return false;
    }

    /**
     * 选中该条数据
     *
     * @param selectionItem
     */
    public void addItem(SelectionItem selectionItem) {
        String selectStr = prefs.getSelected();
        Gson gson = new Gson();
        List<SelectionItem> selectedList = new ArrayList<SelectionItem>();
        List<SelectionItem> items = getItems();
        // contains uses SelectionItem.equals, which matches by key, so adding a second item with
        // key "a" leaves one entry and keeps the first one's other fields.
        if (!items.contains(selectionItem)) {
            items.add(selectionItem);
        }
        String data = gson.toJson(items);
        prefs.saveSelected(data);

        addSelectedId(selectionItem);
    }

    /**
     * 添加到已选择IDS
     *
     * @param selectionItem
     */
    public void addSelectedId(SelectionItem selectionItem) {
        Gson gson = new Gson();
        String selectIdsStr = prefs.getSelectedIds();
        List<String> selectIdList = new ArrayList<String>();
        if (StringUtil.isNotEmpty(selectIdsStr) && selectIdsStr != "null") {
            selectIdList = gson.fromJson(selectIdsStr, new TypeToken<List<String>>() {
            }.getType());
        }
        String key = selectionItem.getKey();
        if (!selectIdList.contains(key)) {
            selectIdList.add(key);
        }
        String data = gson.toJson(selectIdList);
        prefs.saveSelectedIds(data);
    }

    /**
     * 取消选中该条数据
     *
     * @param selectionItem
     */
    public void removeItem(SelectionItem selectionItem) {
        String selectStr = prefs.getSelected();
        Gson gson = new Gson();
        List<SelectionItem> items = getItems();
        // With nothing stored there is nothing to remove, so the item list is not rewritten; the
        // key list is still updated below.
        if (items != null && items.size() > 0) {
            if (items.contains(selectionItem)) {
                items.remove(selectionItem);
            }
            String data = gson.toJson(items);
            prefs.saveSelected(data);
        }
        removeSelectedId(selectionItem);
    }

    public void removeSelectedId(SelectionItem selectionItem) {
        Gson gson = new Gson();
        String selectIdsStr = prefs.getSelectedIds();
        List<String> selectIdList = new ArrayList<String>();
        if (StringUtil.isNotEmpty(selectIdsStr) && selectIdsStr != "null") {
            selectIdList = gson.fromJson(selectIdsStr, new TypeToken<List<String>>() {
            }.getType());
        }
        String key = selectionItem.getKey();
        // addSelectedId never adds a key twice, so removing the first equal key clears it.
        if (selectIdList.contains(key)) {
            selectIdList.remove(key);
        }
        String data = gson.toJson(selectIdList);
        prefs.saveSelectedIds(data);
    }

    /**
     * 获取选中的
     */
    public List<SelectionItem> getItems() {
        String selectStr = prefs.getSelected();
        List<SelectionItem> selectedList = new ArrayList<SelectionItem>();
        Gson gson = new Gson();
        // An empty stored value, as returned before anything is saved, yields an empty list rather
        // than null, so callers can add to the result.
        if (StringUtil.isNotEmpty(selectStr) && selectStr != "null") {
            selectedList = gson.fromJson(selectStr, new TypeToken<List<SelectionItem>>() {
            }.getType());
        }
        return selectedList;
    }
}

/*
 * Plain data for one selected entry, stored as JSON by Gson, whose identity is its key alone.
 * equals and hashCode look only at key, so list lookups and removals treat two items with the same
 * key as the same item, whatever their score, count or title.
 */
package com.obdera.basemodule.selection.model;

public class SelectionItem {
    protected String key;
    protected double score;//分数
    protected int count;//数量
    protected String note;//备注
    /**
     * Empty string by default, like tag and label, so these start out non-null when an item is
     * built with new.
     */
    protected String extra = "";//扩展

    //处理对象是否相同
    @Override
    public int hashCode() {
        // The same key gives the same hash, matching equals; with a null key it falls back to the
        // identity hash.
        if (key != null) {
            return key.hashCode();
        }
        return super.hashCode();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    protected String title;//名称
    private String tag = "";//给某个标签
    protected int order;//排序
    private String label = "";

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    //处理对象是否相同
    @Override
    public boolean equals(Object sc) {
        if (sc != null) {
            if (sc instanceof SelectionItem) {
                String k = ((SelectionItem) sc).key;
                // An item whose key is null equals nothing, not even itself, so list contains
                // never finds it and list remove never drops it.
                if (key != null) {
                    return key.equals(k);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }
}

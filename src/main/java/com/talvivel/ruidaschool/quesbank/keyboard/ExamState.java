/*
 * Holds one shared exam-session record: an index, a tag, a title and a summary. getInstance builds
 * the object lazily on its first call. clear() drops the shared reference, so the next getInstance
 * returns a fresh object with index 0 and null strings. References obtained before clear() still
 * point to the old object and keep its values.
 */
package com.talvivel.ruidaschool.quesbank.keyboard;

public class ExamState {

    private static ExamState instance;
    private int index;
    private String tag;
    private String title;
    private String summary;

    public static ExamState getInstance() {
        if (instance == null) {
            instance = new ExamState();
            return instance;
        }

        return instance;
    }

    private ExamState() {

    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void clear() {
        if (instance != null) {
            instance = null;
        }

    }
}

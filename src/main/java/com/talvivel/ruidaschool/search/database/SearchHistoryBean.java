/*
 * Holds one saved search entry: row id, creation time text, the searched words and a search-type
 * code. The static strings are the codes callers put in searchType, and the database layer stores
 * each field in a `search_history` column of the same name.
 */
package com.talvivel.ruidaschool.search.database;

import java.io.Serializable;

/**
 * 热点搜索本地保存以及获取
 */
public class SearchHistoryBean implements Serializable {

    /**
     * Autoincrement primary key of the row. The three-argument constructor leaves it at 0 for
     * entries that do not have a row id yet.
     */
    private int id;

    /**
     * Kept as free text: no format is parsed or checked here.
     */
    private String createTime;
    private String history;
    //搜索类型：1 - 全部，2 - 课程，3 - 书籍，4 - 问答，5 - 老师，6 - 习题，7 - 法规,8 -普法书籍，9-直播课程 ，10-面授课程，11-名师精品-好书，12-名师精品-直播课，13-名师精品-面授课。
    public static String ALL_HISTORY = "1";
    /**
     * Every code is a String, not a number, so a lookup must compare "10" rather than 10, and
     * ALL_HISTORY "1" is only a stored value that matches rows saved under "1".
     */
    public static String COURSE_HISTORY = "2";
    public static String BOOK_HISTORY = "3";
    public static String FAQ_HISTORY = "4";
    public static String TEACHER_HISTORY = "5";
    public static String QUESTION_HISTORY = "6";
    public static String LAW_HISTORY = "7";
    public static String POPULARIZE_BOOK_HISTORY = "8";
    public static String POPULARIZE_ONLINE_COURSE_HISTORY = "9";
    public static String POPULARIZE_OFFLINE_COURSE_HISTORY = "10";
    public static String POPULARIZE_MASTER_BOOK_HISTORY = "11";
    public static String POPULARIZE_MASTER_ONLINE_COURSE_HISTORY = "12";
    public static String POPULARIZE_MASTER_OFFLINE_COURSE_HISTORY = "13";

    /**
     * Expected to hold one of the code strings above. It is stored as nullable TEXT, so null or
     * any other string is kept unchanged.
     */
    private String searchType;

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public SearchHistoryBean() {

    }

    /**
     * For a new entry whose row id is not known yet, leaving id at 0.
     */
    public SearchHistoryBean(String createTime, String history, String searchType) {
        this.createTime = createTime;
        this.history = history;
        this.searchType = searchType;
    }

    /**
     * For an entry read back with its row id, so a later update or delete can find the same row.
     */
    public SearchHistoryBean(int id, String createTime, String history, String searchType) {
        this.id = id;
        this.createTime = createTime;
        this.history = history;
        this.searchType = searchType;
    }
}

/*
 * Builds the RequestParams for every search endpoint. Each public method names an action under one
 * base path, lists its query keys, and hands them with the caller's values to a shared factory.
 * The first seven methods search by keyword, and all of them except searchAll also page; the last
 * four fetch the hot lists by type and school.
 */
package com.talvivel.ruidaschool.search.model.request;

import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.mine.model.api.MineRequestParams;

/**
 * Requests of the search screens. The id picks the response class in SearchDataModel.
 */
public class SearchRequests {

    private static final String BASE_PATH = "/ruiSchool/search/";

    /**
     * Joins BASE_PATH with the action and asks for three retries. It reads the base URL from
     * HttpsSwitch on every call, so a switched host applies to later requests. Keys and values
     * must match in count and line up by index. For example, searchBook("law", "1", "20") yields
     * the path /ruiSchool/search/searchBook with keyword=law, pageNum=1 and pageSize=20.
     */
    private static RequestParams create(int id, String action, String[] keys, String... values) {
        return new RequestParams(id, HttpsSwitch.getInstance().getBaseUrl(), BASE_PATH + action,
                MineRequestParams.getInstance().buildParams(keys, values)).setRetryCount(3);
    }

    /** 全局搜索，一次搜全部类别 */
    public static RequestParams searchAll(String keyword) {
        return create(1, "searchAll", new String[]{"keyword"}, keyword);
    }

    public static RequestParams searchCourse(String keyword, String courseType, String pageNum, String pageSize) {
        return create(2, "searchCourse", new String[]{"keyword", "courseType", "pageNum", "pageSize"},
                keyword, courseType, pageNum, pageSize);
    }

    public static RequestParams searchBook(String keyword, String pageNum, String pageSize) {
        return create(3, "searchBook", new String[]{"keyword", "pageNum", "pageSize"}, keyword, pageNum, pageSize);
    }

    public static RequestParams searchFaq(String keyword, String majorId, String pageNum, String pageSize) {
        // The server keys are spelled majorID, typeID and schoolID although the Java parameters
        // use Id; keep the array spelling when editing.
        return create(4, "searchFaq", new String[]{"keyword", "majorID", "pageNum", "pageSize"},
                keyword, majorId, pageNum, pageSize);
    }

    public static RequestParams searchTeacher(String keyword, String pageNum, String pageSize) {
        return create(5, "searchTeacher", new String[]{"keyword", "pageNum", "pageSize"}, keyword, pageNum, pageSize);
    }

    public static RequestParams searchQuestion(String keyword, String typeId, String majorId, String pageNum, String pageSize) {
        return create(6, "searchQuestion", new String[]{"keyword", "typeID", "majorID", "pageNum", "pageSize"},
                keyword, typeId, majorId, pageNum, pageSize);
    }

    public static RequestParams searchLaw(String keyword, String pageNum, String pageSize) {
        return create(7, "searchLaw", new String[]{"keyword", "pageNum", "pageSize"}, keyword, pageNum, pageSize);
    }

    /** 热门课程 */
    public static RequestParams liveCourseList(String type, String schoolId) {
        return create(8, "liveCourseList", new String[]{"type", "schoolID"}, type, schoolId);
    }

    /** 热门图书 */
    public static RequestParams bookList(String type, String schoolId, String isbn) {
        // Unlike the other hot lists, this one also sends an isbn key.
        return create(9, "bookList", new String[]{"type", "schoolID", "isbn"}, type, schoolId, isbn);
    }

    /** 热门问答 */
    public static RequestParams faqList(String type, String schoolId) {
        return create(10, "faqList", new String[]{"type", "schoolID"}, type, schoolId);
    }

    /** 热门老师 */
    public static RequestParams teacherPageList(String type, String schoolId) {
        return create(11, "teacherPageList", new String[]{"type", "schoolID"}, type, schoolId);
    }
}

/*
 * Builds the RequestParams for each question-and-answer call, pairing an int request id with a
 * server path and a parameter map. Each public builder starts from newParams, which lays down the
 * common parameters plus the current userID. It then adds its own keys and hands the map to
 * newRequest, which adds the base URL. The ids are what QuestAnswerDataSource switches on, so each
 * id must stay paired with its path here and with its entity class there.
 */
package com.talvivel.ruidaschool.QuesAnswer.mode.api;

import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankParams;

import java.util.WeakHashMap;

/**
 * 问答模块网络请求定义：每个请求一个 id（QuestAnswerDataSource 按 id 选择返回的实体类）和一个路径。
 */
public class QuestAnswerApi {

    /**
     * Values must stay distinct and match the case labels in QuestAnswerDataSource; swapping two
     * here without changing that switch would map replies into the wrong entity class.
     */
    public static final int FAQ_LIST = 1;
    public static final int FAQ_DETAILS = 2;
    public static final int ADD_BROWSE = 3;
    public static final int ADD_COLLECT = 4;
    public static final int CANCEL_COLLECT = 5;
    public static final int DEL_FAQ = 6;
    public static final int CHECK_FAQ_AUTH = 7;
    public static final int POINT_LIST = 8;
    public static final int SAVE_FAQ = 9;
    public static final int SEARCH_NUM = 10;

    /**
     * Paths are relative; newRequest pairs them with the base URL from HttpsSwitch.
     */
    public static final String FAQ_LIST_PATH = "/newqz/faq/getFaqList";
    public static final String FAQ_DETAILS_PATH = "/newqz/faq/getFaqDetails";
    public static final String ADD_BROWSE_PATH = "/newqz/faq/addBrowse";
    public static final String ADD_COLLECT_PATH = "/newqz/faq/addCollect";
    public static final String CANCEL_COLLECT_PATH = "/newqz/faq/cancelCollect";
    public static final String DEL_FAQ_PATH = "/newqz/faq/delFaq";
    public static final String CHECK_FAQ_AUTH_PATH = "/newqz/faq/checkFaqAuth";
    public static final String POINT_LIST_PATH = "/newqz/faq/getPointList";
    public static final String SAVE_FAQ_PATH = "/newqz/faq/saveFaq";
    public static final String SEARCH_NUM_PATH = "/newqz/faq/getSearchNum";

    /**
     * 问答列表
     *
     * @param type   good/new/hot/collect/my/search/browse
     * @param filter 科目 id；type 为 hot 时是天数（7/30/365）
     * @param start  本页第一条的序号（从 1 开始）
     * @param end    本页最后一条的序号
     * @param status my 列表的回答状态（2 已回答、0 未回答、3 被退回）
     */
    public static RequestParams getFaqListRequest(String type, String filter, String keyword, String start, String end, String status) {
        // Both ends count from 1 and name the first and last item of the page, so with a page size
        // of 20, page 1 sends start 1 and end 20 and page 2 sends start 21 and end 40.
        WeakHashMap<String, Object> params = newParams();
        params.put("type", type);
        params.put("filter", filter);
        params.put("keyword", keyword);
        params.put("start", start);
        params.put("end", end);
        params.put("status", status);
        return newRequest(FAQ_LIST, FAQ_LIST_PATH, params);
    }

    public static RequestParams getFaqDetailsRequest(String faqId, String sid) {
        WeakHashMap<String, Object> params = newParams();
        params.put("faqID", faqId);
        params.put("sid", sid);
        return newRequest(FAQ_DETAILS, FAQ_DETAILS_PATH, params);
    }

    public static RequestParams addBrowseRequest(String faqId) {
        return faqRequest(ADD_BROWSE, ADD_BROWSE_PATH, faqId);
    }

    public static RequestParams addCollectRequest(String faqId) {
        return faqRequest(ADD_COLLECT, ADD_COLLECT_PATH, faqId);
    }

    public static RequestParams cancelCollectRequest(String faqId) {
        return faqRequest(CANCEL_COLLECT, CANCEL_COLLECT_PATH, faqId);
    }

    public static RequestParams delFaqRequest(String faqId) {
        return faqRequest(DEL_FAQ, DEL_FAQ_PATH, faqId);
    }

    /**
     * 提问权限
     *
     * @param type  1 新提问、2 追问、3 编辑
     * @param faqId 编辑或追问的问题 id，新提问为空
     */
    public static RequestParams checkFaqAuthRequest(String type, String faqId) {
        WeakHashMap<String, Object> params = newParams();
        params.put("type", type);
        // For a new question faqId is empty per the javadoc, yet the key is still put, so the
        // server receives faqID with an empty value.
        params.put("faqID", faqId);
        return newRequest(CHECK_FAQ_AUTH, CHECK_FAQ_AUTH_PATH, params);
    }

    public static RequestParams getPointListRequest() {
        // Sends nothing beyond what newParams adds.
        return newRequest(POINT_LIST, POINT_LIST_PATH, newParams());
    }

    /**
     * 保存提问（新提问、编辑或追问）
     */
    public static RequestParams saveFaqRequest(String type, String courseId, String chapterId, String pointId,
                                               String questionId, String faqId, String content) {
        // All seven keys are put on every save, so a new question, an edit and a follow-up share
        // one request shape and differ only in the values passed.
        WeakHashMap<String, Object> params = newParams();
        params.put("type", type);
        params.put("courseID", courseId);
        params.put("chapterID", chapterId);
        params.put("pointID", pointId);
        params.put("questionID", questionId);
        params.put("faqID", faqId);
        params.put("content", content);
        return newRequest(SAVE_FAQ, SAVE_FAQ_PATH, params);
    }

    public static RequestParams getSearchNumRequest(String uid, String questionId) {
        WeakHashMap<String, Object> params = newParams();
        // uid goes under its own key, next to the userID that newParams already put, so the two
        // keys can carry different values.
        params.put("uid", uid);
        params.put("questionID", questionId);
        return newRequest(SEARCH_NUM, SEARCH_NUM_PATH, params);
    }

    /**
     * Shared by the four calls that need only faqID. The request id passed in is what later routes
     * the reply, so each wrapper must pass its own id and path as a matching pair.
     */
    private static RequestParams faqRequest(int requestId, String path, String faqId) {
        WeakHashMap<String, Object> params = newParams();
        params.put("faqID", faqId);
        return newRequest(requestId, path, params);
    }

    private static WeakHashMap<String, Object> newParams() {
        // A fresh map is made per request, so keys from one builder never carry over into another.
        // userID is put after the common parameters, so it replaces any userID in the returned
        // map.
        WeakHashMap<String, Object> params = QuesBankParams.getInstance().addCommonParams("", new WeakHashMap<String, Object>());
        params.put("userID", PageExtra.getUid());
        return params;
    }

    private static RequestParams newRequest(int requestId, String path, WeakHashMap<String, Object> params) {
        // The base URL is read on each build rather than stored in this class.
        return new RequestParams(requestId, HttpsSwitch.getInstance().getBaseUrl(), path, params);
    }
}

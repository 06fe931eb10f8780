/*
 * Each public method first builds a fresh map through newParams, which holds the common parameters
 * plus userID. It then adds its own keys and hands the map to the private newRequest. That method
 * pairs the map with a request id, the current base URL and a path. The only shared state is
 * PARAM_KEYS, which the positional builder uses to keep its generated keys alive in the weak-keyed
 * request maps.
 */
package com.talvivel.ruidaschool.questionbank.mode.request;

import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankParams;
import com.talvivel.ruidaschool.questionbank.mode.config.QuestionActionCodes;
import com.talvivel.ruidaschool.questionbank.mode.config.QuestionApiPaths;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 题库（旧版）网络请求定义：路径见 QuestionApiPaths，请求 id 见 QuestionActionCodes（QuestionRepository 按 id
 * 选择返回的实体类）。每个请求都带公共参数和 userID。
 */
public class QuestionRequests {

    /**
     * Maps each "paramN" string to itself. The request maps are WeakHashMaps, whose entries can
     * disappear once a key is no longer strongly reachable. A freshly concatenated key held only
     * by such a map could be dropped, so this map keeps one instance of each alive. Literal keys
     * are string constants and stay reachable anyway. The cache grows to the largest index used
     * and never shrinks.
     */
    private static final Map<String, String> PARAM_KEYS = new HashMap<String, String>();

    /**
     * 按请求 id 和接口路径取试题或提交试卷；params 按位置以 param1、param2… 发送。
     */
    public static RequestParams newRequest(int requestId, String path, String[] params) {
        WeakHashMap<String, Object> map = newParams();
        // A null array sends only the common parameters and userID.
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                // Positions start at 1: {"12", "A"} becomes param1=12 and param2=A. A null element
                // is put as a null value.
                map.put(paramKey(i + 1), params[i]);
            }
        }
        // Resolves to the private WeakHashMap overload, not back to this method.
        return newRequest(requestId, path, map);
    }

    public static RequestParams newRequestWithPath(int requestId, String path, String[] params) {
        return newRequest(requestId, path, params);
    }

    /**
     * @param params 题目 id，"1" 收藏 / "2" 取消收藏
     */
    public static RequestParams addCollect(String[] params) {
        // Needs at least two elements; a shorter array throws ArrayIndexOutOfBoundsException.
        WeakHashMap<String, Object> map = newParams();
        map.put("questionID", params[0]);
        map.put("status", params[1]);
        return newRequest(QuestionActionCodes.ADD_NOTE_40, QuestionApiPaths.ADD_COLLECT, map);
    }

    /**
     * @param params 题目 id，笔记内容，知识点 id（多个以逗号分隔，可省略）
     */
    public static RequestParams addNote(String[] params) {
        WeakHashMap<String, Object> map = newParams();
        map.put("questionID", params[0]);
        map.put("notesContent", params[1]);
        // With only two elements, pointID is sent as an empty string rather than left out.
        map.put("pointID", params.length > 2 ? params[2] : "");
        return newRequest(QuestionActionCodes.ADD_NOTE_39, QuestionApiPaths.ADD_NOTE, map);
    }

    /**
     * 试题纠错反馈。两种参数：{内容, 题目 id}；或题库答题页的 {反馈类型, 内容, "", 手机号, factorguid, 章节}。
     */
    public static RequestParams submitFeedback(String[] params) {
        WeakHashMap<String, Object> map = newParams();
        // Six or more elements choose the long form. Element 2 is skipped, and anything past
        // element 5 is ignored.
        if (params.length >= 6) {
            map.put("feedbackType", params[0]);
            map.put("content", params[1]);
            map.put("mobile", params[3]);
            map.put("factorguid", params[4]);
            map.put("chapter", params[5]);
        } else {
            // The short form needs at least one element. {"text"} sends content=text and
            // questionID as "".
            map.put("content", params[0]);
            map.put("questionID", params.length > 1 ? params[1] : "");
        }
        return newRequest(QuestionActionCodes.ADD_FEEDBACK, QuestionApiPaths.ADD_FEEDBACK, map);
    }

    /**
     * @param type 1 收藏的题目，2 笔记的题目
     */
    public static RequestParams getCollectOrNoteList(int type, String chapterId) {
        WeakHashMap<String, Object> map = newParams();
        map.put("type", String.valueOf(type));
        map.put("chapterID", chapterId);
        // Only type 2 selects the note list; any other value, including 1, uses the collect list.
        // Both use the same request id.
        return newRequest(QuestionActionCodes.QUESTION_COLLECT, type == 2 ? QuestionApiPaths.GET_NOTE_LIST : QuestionApiPaths.GET_COLLECT_LIST, map);
    }

    public static RequestParams getDownloadUrlByCourseId(String courseId, String lessonId, String belongs, String type, String exType, String format) {
        WeakHashMap<String, Object> map = newParams();
        map.put("courseID", courseId);
        map.put("lessonID", lessonId);
        map.put("belongs", belongs);
        map.put("type", type);
        map.put("exType", exType);
        map.put("format", format);
        return newRequest(QuestionActionCodes.QUESTION_EXPORT, QuestionApiPaths.GET_DOWNLOAD_URL_BY_COURSE_ID, map);
    }

    public static RequestParams getKnowledgeByChapter(String chapterId, String subjectId) {
        WeakHashMap<String, Object> map = newParams();
        map.put("chapterID", chapterId);
        map.put("subjectID", subjectId);
        return newRequest(QuestionActionCodes.QUESTION_CHAPTER_POINT, QuestionApiPaths.GET_KNOWLEDGE_BY_CHAPTER, map);
    }

    public static RequestParams getRecordList(String chapterId, String pageIndex, String pageSize) {
        WeakHashMap<String, Object> map = newParams();
        map.put("chapterID", chapterId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        return newRequest(QuestionActionCodes.QUESTION_ANSWER_NOTE, QuestionApiPaths.GET_RECORD_LIST, map);
    }

    public static RequestParams getChapter(String subjectId) {
        WeakHashMap<String, Object> map = newParams();
        map.put("subjectID", subjectId);
        return newRequest(QuestionActionCodes.QUESTION_HOME_LIST, QuestionApiPaths.GET_CHAPTER, map);
    }

    public static RequestParams getPaperInfoList(String paperViewId) {
        WeakHashMap<String, Object> map = newParams();
        map.put("paperViewID", paperViewId);
        return newRequest(QuestionActionCodes.QUESTION_OBJECT, QuestionApiPaths.GET_PAPER_INFO_LIST, map);
    }

    public static RequestParams getQuestionListByQuery(String answerTime, String searchText, String picPath, String subjectId) {
        WeakHashMap<String, Object> map = newParams();
        map.put("answerTime", answerTime);
        map.put("searchText", searchText);
        map.put("picPath", picPath);
        map.put("subjectID", subjectId);
        return newRequest(QuestionActionCodes.QUESTION_SEARCH, QuestionApiPaths.GET_QUESTION_LIST_BY_QUERY, map);
    }

    public static RequestParams getUploadParam() {
        return newRequest(QuestionActionCodes.UPLOAD_FILE_SERVER_URL, QuestionApiPaths.GET_UPLOAD_PARAM, newParams());
    }

    public static RequestParams getSubjectiveByChapter(String courseId, String classType, String examPointId) {
        WeakHashMap<String, Object> map = newParams();
        map.put("courseID", courseId);
        map.put("classType", classType);
        map.put("examPointID", examPointId);
        return newRequest(QuestionActionCodes.QUESTION_CHAPTER_SUBJECT, QuestionApiPaths.GET_SUBJECTIVE_BY_CHAPTER, map);
    }

    public static RequestParams getErrorColumnCount() {
        return newRequest(QuestionActionCodes.QUESTION_ERROR_NUM, QuestionApiPaths.GET_COLUMN_AND_COUNT, newParams());
    }

    public static RequestParams getErrorList(String type) {
        WeakHashMap<String, Object> map = newParams();
        map.put("type", type);
        return newRequest(QuestionActionCodes.QUESTION_WRONG, QuestionApiPaths.GET_ERROR_LIST, map);
    }

    /**
     * Synchronized because the shared HashMap is read and written here. On the first call for
     * index 1 it stores and returns the new "param1". Later calls build another "param1" but
     * return the stored instance, so the request map's key is the strongly held one.
     */
    private static synchronized String paramKey(int index) {
        String key = "param" + index;
        String cached = PARAM_KEYS.get(key);
        if (cached == null) {
            PARAM_KEYS.put(key, key);
            cached = key;
        }
        return cached;
    }

    private static WeakHashMap<String, Object> newParams() {
        // Each call starts from a new map, so parameters never leak between requests.
        WeakHashMap<String, Object> params = QuesBankParams.getInstance().addCommonParams("", new WeakHashMap<String, Object>());
        // Read on every call, so a change of user is picked up by the next request. It replaces
        // any userID already placed by the common parameters.
        params.put("userID", PageExtra.getUid());
        return params;
    }

    private static RequestParams newRequest(int requestId, String path, WeakHashMap<String, Object> params) {
        // The base URL is read at build time, so a switch made before a call applies to that
        // request.
        return new RequestParams(requestId, HttpsSwitch.getInstance().getBaseUrl(), path, params);
    }
}

/*
 * Builds each request by putting named arguments into a WeakHashMap and passing it to create.
 * create adds userID from PageExtra, runs the map through CommonParamsBuilder.fillParams together
 * with the path, and wraps the result with HttpsSwitch's base URL and a retry count of 3. For
 * example, requestNextBeginTime("c1") yields id 2, NEXT_BEGIN_TIME_PATH and a map holding
 * cwareID=c1 plus userID. The token request is the one builder that skips create and returns
 * StudyRequestFactory's params.
 */
package com.talvivel.ruidaschool.player.model.request;

import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.download.model.params.CommonParamsBuilder;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;

import java.util.WeakHashMap;

/**
 * 播放器请求参数封装：每个请求一个id（PlayerRepository按id解析）和一个接口路径
 */
public class CourseRequests {

    public static final int ID_VIDEO_PATH = 0;
    public static final int ID_CWARE_CHAPTER = 1;
    public static final int ID_NEXT_BEGIN_TIME = 2;
    public static final int ID_SAVE_NEXT_BEGIN_TIME = 3;
    /**
     * The ids are not contiguous: 4 is skipped and the token id is 18. PlayerRepository returns
     * null for any id its switch does not list.
     */
    public static final int ID_UPLOAD_RECORD = 5;
    public static final int ID_UPLOAD_RECORD_GUID = 6;
    /** same request as StudyRequestFactory.getTokenByRoomId */
    public static final int ID_TOKEN = 18;

    public static final String CWARE_CHAPTER_PATH = "/demoApp/play/course/getCwareChapterList";
    public static final String VIDEO_PATH_PATH = "/demoApp/play/course/getVideoPath";
    public static final String NEXT_BEGIN_TIME_PATH = "/demoApp/play/course/getNextBeginTime";
    public static final String SAVE_NEXT_BEGIN_TIME_PATH = "/demoApp/play/course/saveNextBeginTime";

    /**
     * 课件的章节及视频列表
     */
    public static RequestParams requestCwareChapter(String cwareId, String videoType) {
        // The keys are string literals, which stay strongly reachable, so the weak keys do not
        // drop these entries.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("cwareID", cwareId);
        params.put("videoType", videoType);
        return create(ID_CWARE_CHAPTER, CWARE_CHAPTER_PATH, params);
    }

    /**
     * 视频/音频播放地址；platform为平台，videoPath为flash_g(视频)或flash_y(音频)
     */
    public static RequestParams requestVideoPath(String cwareId, String videoId, String platform, String videoPath) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("cwareID", cwareId);
        params.put("videoID", videoId);
        params.put("platform", platform);
        params.put("videoPath", videoPath);
        return create(ID_VIDEO_PATH, VIDEO_PATH_PATH, params);
    }

    /**
     * 课件各视频的续播时间
     */
    public static RequestParams requestNextBeginTime(String cwareId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("cwareID", cwareId);
        return create(ID_NEXT_BEGIN_TIME, NEXT_BEGIN_TIME_PATH, params);
    }

    /**
     * 上传续播时间，history为History的json
     */
    public static RequestParams requestSaveNextBeginTime(String history) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("history", history);
        return create(ID_SAVE_NEXT_BEGIN_TIME, SAVE_NEXT_BEGIN_TIME_PATH, params);
    }

    /**
     * 直播/回放的token
     */
    public static RequestParams requestToken(String roomId, String cwareId) {
        // create is not called, so this class adds no userID or retry count to the returned
        // params.
        return StudyRequestFactory.getTokenByRoomId(roomId, cwareId);
    }

    /**
     * 学习记录上传，type为5或6，url为接口路径
     */
    public static RequestParams createRequest(int type, String url, WeakHashMap<String, Object> params) {
        // Callers supply their own map, and its keys must stay strongly referenced, because a
        // WeakHashMap drops entries whose keys are collected.
        return create(type, url, params);
    }

    private static RequestParams create(int id, String path, WeakHashMap<String, Object> params) {
        // Writes into the caller's map and replaces any userID already there.
        params.put("userID", PageExtra.getUid());
        return new RequestParams(id, HttpsSwitch.getInstance().getBaseUrl(), path,
                CommonParamsBuilder.getInstance().fillParams(path, params)).setRetryCount(3);
    }
}

/*
 * Reports study analytics events through TrackerUtil's builder and the Sensors Data SDK, mainly
 * the start, finish and in-player operations of watching a course resource. The start methods send
 * a start event, then store a SensorsDataParames snapshot of course, courseware, chapter, video,
 * origin and resource type on the PlayerGlobalParames singleton. That snapshot is the shared
 * "currently watching" state. The finish and operation methods read it and only log when it is
 * null; the finish methods then clear it and update the user's last_learning_time profile
 * property, so a finish event is sent only after a start.
 */
package com.talvivel.ruidaschool.analytics;

import android.util.Log;

import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.model.entity.SensorsDataParames;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * Holds only static helpers; all session state lives in PlayerGlobalParames.
 */
public class StudyTracker {

    /**
     * banner点击
     */
    public static void trackBannerClick(String lbtName, String lbtLocation, String jumpType, String jumpUrl) {
        // Each banner argument is sent under its own key; a null argument reaches Android's
        // JSONObject.put, which removes the key instead of storing null.
        TrackerUtil.newEvent()
                .putString("lbt_name", lbtName)
                .putString("lbt_location", lbtLocation)
                .putString("jump_type", jumpType)
                .putString("jump_url", jumpUrl)
                .setEventName("RDFK_BANNERCLICK")
                .track();
    }

    /**
     * 开始看课
     */
    public static void trackStartWatch(int fromType, String chapterName, String videoId, String videoName) {
        // Closes any still-open session first, so moving straight from one video to another still
        // emits a finish event for the previous one; with no open session this only logs.
        trackEndWatch();
        TrackerUtil.EventBuilder eventBuilder = TrackerUtil.newEvent();
        String sourceName = "";
        // fromType picks the resources_source label: 3 gives 学习记录, 2 gives 缓存, and any other
        // value, such as 1 or 0, counts as 在线. Only that last case also sends course_id and
        // course_name.
        if (fromType == 3) {
            sourceName = "学习记录";
        } else if (fromType == 2) {
            sourceName = "缓存";
        } else {
            eventBuilder.putString("course_id", PlayerGlobalParames.getInstance().getCourseId())
                    .putString("course_name", PlayerGlobalParames.getInstance().getCourseName());
            sourceName = "在线";
        }
        // Courseware fields are read live from PlayerGlobalParames at call time, so the current
        // courseware must be set there before starting; resources_type follows
        // PageExtra.isAudioPlay().
        eventBuilder.putString("courseware_id", PlayerGlobalParames.getInstance().getCwareId())
                .putString("courseware_name", PlayerGlobalParames.getInstance().getCwareName())
                .putString("chapter_name", chapterName)
                .putBoolean("is_live", false)
                .putString("resources_id", videoId)
                .putString("resources_name", videoName)
                .putString("resources_type", PageExtra.isAudioPlay() ? "音频" : "视频")
                .putString("resources_source", sourceName)
                .setEventName("RDFK_START_WATCH_COURSE_VIDEO")
                .track();

        // The snapshot copies the values just reported, so the later finish event describes this
        // session even if PlayerGlobalParames moves on to another course or courseware meanwhile.
        SensorsDataParames sensorsDataParames = new SensorsDataParames();
        sensorsDataParames.setCourseId(PlayerGlobalParames.getInstance().getCourseId());
        sensorsDataParames.setCourseName(PlayerGlobalParames.getInstance().getCourseName());
        sensorsDataParames.setCwareId(PlayerGlobalParames.getInstance().getCwareId());
        sensorsDataParames.setCwareName(PlayerGlobalParames.getInstance().getCwareName());
        sensorsDataParames.setChapterName(chapterName);
        sensorsDataParames.setVideoId(videoId);
        sensorsDataParames.setVideoName(videoName);
        sensorsDataParames.setFromType(fromType);
        // Stores the audio/video label, which trackEndWatch later sends as resources_type.
        sensorsDataParames.setSourceType(PageExtra.isAudioPlay() ? "音频" : "视频");
        // Replaces any previous snapshot; after this, trackWatchOperation and the finish methods
        // have data to work with.
        PlayerGlobalParames.getInstance().setSensorsDataParames(sensorsDataParames);
        Log.e("--->", "开始看课:cwareId=" + PlayerGlobalParames.getInstance().getCwareId()
                + ",cwareName=" + PlayerGlobalParames.getInstance().getCwareName() +
                ",chapterName=" + sensorsDataParames.getChapterName() +
                ",videoId=" + sensorsDataParames.getVideoId() +
                ",videoName=" + sensorsDataParames.getVideoName()+
                ",sourceType=" + sensorsDataParames.getSourceType() +
                ",sourceName=" + sourceName);

    }

    /**
     * 结束看课
     */
    public static void trackEndWatch() {
        // The snapshot is the only sign of an open session: null means no start was recorded or it
        // was already finished, so no finish event is sent.
        SensorsDataParames sensorsDataParames = PlayerGlobalParames.getInstance().getSensorsDataParames();
        if (sensorsDataParames == null) {
            Log.e("--->", "不需要结束看课");
            return;
        }
        TrackerUtil.EventBuilder eventBuilder = TrackerUtil.newEvent();
        String sourceName = "";
        // Applies the same mapping as trackStartWatch to the stored fromType, so the finish
        // event's labels match those of its start.
        if (sensorsDataParames.getFromType() == 3) {
            sourceName = "学习记录";
        } else if (sensorsDataParames.getFromType() == 2) {
            sourceName = "缓存";
        } else {
            eventBuilder.putString("course_id", sensorsDataParames.getCourseId())
                    .putString("course_name", sensorsDataParames.getCourseName());
            sourceName = "在线";
        }
        // Course, courseware, chapter, video and resource type all come from the snapshot.
        eventBuilder.putString("courseware_id", sensorsDataParames.getCwareId())
                .putString("courseware_name", sensorsDataParames.getCwareName())
                .putString("chapter_name", sensorsDataParames.getChapterName())
                .putBoolean("is_live", false)
                .putString("resources_id", sensorsDataParames.getVideoId())
                .putString("resources_name", sensorsDataParames.getVideoName())
                .putString("resources_type", sensorsDataParames.getSourceType())
                .putString("resources_source", sourceName)
                .setEventName("RDFK_FINISH_WATCH_COURSE_VIDEO")
                .track();
        // Clearing the snapshot ends the session once: a second call, or the trackEndWatch inside
        // the next trackStartWatch, finds null and returns early.
        PlayerGlobalParames.getInstance().setSensorsDataParames(null);
        // This log reads courseware from the live globals, which can differ from the snapshot
        // values actually sent.
        Log.e("--->", "结束看课:cwareId=" + PlayerGlobalParames.getInstance().getCwareId()
                + ",cwareName=" + PlayerGlobalParames.getInstance().getCwareName() +
                ",chapterName=" + sensorsDataParames.getChapterName() +
                ",videoId=" + sensorsDataParames.getVideoId() +
                ",videoName=" + sensorsDataParames.getVideoName()+
                ",sourceType=" + sensorsDataParames.getSourceType() +
                ",sourceName=" + sourceName);
        // Reached only when a finish event was sent, since the null case returned above.
        trackLastLearningTime();
    }

    /**
     * 看课操作
     */
    public static void trackWatchOperation(boolean isLive, String operationName) {
        // Needs an open session; operations reported before any start or after a finish are
        // dropped with only a log.
        SensorsDataParames sensorsDataParames = PlayerGlobalParames.getInstance().getSensorsDataParames();
        if (sensorsDataParames == null) {
            Log.e("--->", "无数据,无法埋看课操作");
            return;
        }
        // Course and courseware come from the live globals, while chapter, video and type come
        // from the snapshot and is_live from the caller, so both recorded and live playback can
        // use this.
        TrackerUtil.newEvent()
                .putString("course_id", PlayerGlobalParames.getInstance().getCourseId())
                .putString("course_name", PlayerGlobalParames.getInstance().getCourseName())
                .putString("courseware_id", PlayerGlobalParames.getInstance().getCwareId())
                .putString("courseware_name", PlayerGlobalParames.getInstance().getCwareName())
                .putString("chapter_name", sensorsDataParames.getChapterName())
                .putBoolean("is_live", isLive)
                .putString("resources_id", sensorsDataParames.getVideoId())
                .putString("resources_name", sensorsDataParames.getVideoName())
                .putString("operation_name", operationName)
                .putString("resources_type", sensorsDataParames.getSourceType())
                .setEventName("RDFK_WATCH_COURSE_CLICK")
                .track();
        Log.e("--->", "看课操作:cwareId=" + PlayerGlobalParames.getInstance().getCwareId()
                + ",cwareName=" + PlayerGlobalParames.getInstance().getCwareName() +
                ",chapterName=" + sensorsDataParames.getChapterName() +
                ",videoId=" + sensorsDataParames.getVideoId() +
                ",videoName=" + sensorsDataParames.getVideoName()+
                ",sourceType=" + sensorsDataParames.getSourceType() +
                ",operation_name=" + operationName);

    }

    /**
     * 千学开始看课
     */
    public static void trackLiveStartWatch(int fromType, String chapterName, String videoId, String videoName, String sourceType) {
        // Live counterpart of trackStartWatch. It does not finish an earlier session first, takes
        // the resource type from the caller, and sends is_live as true. Here fromType 2 gives 学习记录
        // and 3 gives 缓存, and any other value counts as 在线 and adds the course fields.
        TrackerUtil.EventBuilder eventBuilder = TrackerUtil.newEvent();
        String sourceName = "";
        if (fromType == 2) {
            sourceName = "学习记录";
        } else if (fromType == 3) {
            sourceName = "缓存";
        } else {
            eventBuilder.putString("course_id", PlayerGlobalParames.getInstance().getCourseId())
                    .putString("course_name", PlayerGlobalParames.getInstance().getCourseName());
            sourceName = "在线";
        }
        eventBuilder.putString("courseware_id", PlayerGlobalParames.getInstance().getCwareId())
                .putString("courseware_name", PlayerGlobalParames.getInstance().getCwareName())
                .putString("chapter_name", chapterName)
                .putBoolean("is_live", true)
                .putString("resources_id", videoId)
                .putString("resources_name", videoName)
                .putString("resources_type", sourceType)
                .putString("resources_source", sourceName)
                .setEventName("RDFK_START_WATCH_COURSE_VIDEO")
                .track();

        // Uses the same snapshot layout as the recorded-video path, so either finish method can
        // read it; any unfinished snapshot is overwritten without its finish event being sent.
        SensorsDataParames sensorsDataParames = new SensorsDataParames();
        sensorsDataParames.setCourseId(PlayerGlobalParames.getInstance().getCourseId());
        sensorsDataParames.setCourseName(PlayerGlobalParames.getInstance().getCourseName());
        sensorsDataParames.setCwareId(PlayerGlobalParames.getInstance().getCwareId());
        sensorsDataParames.setCwareName(PlayerGlobalParames.getInstance().getCwareName());
        sensorsDataParames.setChapterName(chapterName);
        sensorsDataParames.setVideoId(videoId);
        sensorsDataParames.setVideoName(videoName);
        sensorsDataParames.setFromType(fromType);
        sensorsDataParames.setSourceType(sourceType);
        PlayerGlobalParames.getInstance().setSensorsDataParames(sensorsDataParames);
        Log.e("--->", "千学开始看课:cwareId=" + PlayerGlobalParames.getInstance().getCwareId()
                + ",cwareName=" + PlayerGlobalParames.getInstance().getCwareName() +
                ",chapterName=" + sensorsDataParames.getChapterName() +
                ",videoId=" + sensorsDataParames.getVideoId() +
                ",videoName=" + sensorsDataParames.getVideoName()+
                ",sourceType=" + sensorsDataParames.getSourceType() +
                ",sourceName=" + sourceName);

    }

    /**
     * 千学结束看课
     */
    public static void trackLiveEndWatch() {
        // Same null guard as trackEndWatch; either finish method consumes a snapshot stored by
        // either start method.
        SensorsDataParames sensorsDataParames = PlayerGlobalParames.getInstance().getSensorsDataParames();
        if (sensorsDataParames == null) {
            Log.e("--->", "不需要结束看课");
            return;
        }
        TrackerUtil.EventBuilder eventBuilder = TrackerUtil.newEvent();
        String sourceName = "";
        // Applies the live mapping (2 and 3) to the stored fromType, matching trackLiveStartWatch.
        if (sensorsDataParames.getFromType() == 2) {
            sourceName = "学习记录";
        } else if (sensorsDataParames.getFromType() == 3) {
            sourceName = "缓存";
        } else {
            // Course and courseware here are read from the live PlayerGlobalParames at finish
            // time, not from the snapshot, so they reflect whatever is current at that moment.
            eventBuilder.putString("course_id", PlayerGlobalParames.getInstance().getCourseId())
                    .putString("course_name", PlayerGlobalParames.getInstance().getCourseName());
            sourceName = "在线";
        }
        eventBuilder.putString("courseware_id", PlayerGlobalParames.getInstance().getCwareId())
                .putString("courseware_name", PlayerGlobalParames.getInstance().getCwareName())
                .putString("chapter_name", sensorsDataParames.getChapterName())
                .putBoolean("is_live", true)
                .putString("resources_id", sensorsDataParames.getVideoId())
                .putString("resources_name", sensorsDataParames.getVideoName())
                .putString("resources_type", sensorsDataParames.getSourceType())
                .putString("resources_source", sourceName)
                .setEventName("RDFK_FINISH_WATCH_COURSE_VIDEO")
                .track();
        // Clears the session so a repeated finish call sends nothing.
        PlayerGlobalParames.getInstance().setSensorsDataParames(null);
        Log.e("--->", "千学结束看课:cwareId=" + PlayerGlobalParames.getInstance().getCwareId()
                + ",cwareName=" + PlayerGlobalParames.getInstance().getCwareName() +
                ",chapterName=" + sensorsDataParames.getChapterName() +
                ",videoId=" + sensorsDataParames.getVideoId() +
                ",videoName=" + sensorsDataParames.getVideoName()+
                ",sourceType=" + sensorsDataParames.getSourceType() +
                ",sourceName=" + sourceName);
        trackLastLearningTime();
    }

    /**
     * 埋点最后学习时间
     */
    public static void trackLastLearningTime() {
        // Sets a user profile property rather than an event. Each call overwrites the stored value
        // with the current time as year.month.day, two spaces, then hour:minute.
        SensorsDataAPI.sharedInstance().profileSet(
                "last_learning_time", CommonUtil.formatTime(System.currentTimeMillis(), "yyyy.MM.dd  HH:mm"));
    }

    /**
     * Maps a numeric page-source code to its label; codes 1 to 8 have labels, and any other code,
     * such as 0 or 9, yields an empty string.
     */
    public static String getPageSourceName(int type) {
        String name = "";
        switch (type) {
            case 1:
                name = "pc";
                break;
            case 2:
                name = "m站";
                break;
            case 3:
                name = "app";
                break;
            case 4:
                name = "瑞课堂首页轮播";
                break;
            case 5:
                name = "瑞课堂首页活动图";
                break;
            case 6:
                name = "瑞课堂客观题学习包";
                break;
            case 7:
                name = "瑞课堂主观题学习包";
                break;
            case 8:
                name = "瑞课堂推荐课程";
                break;
        }
        return name;
    }


}

/*
 * Keeps one process-wide set of player values, built lazily through a holder class: cware and
 * course details, where playback came from, a playing flag, the current PlayerEntity and a
 * SensorsDataParames. CoursePlayerPresenter reads cwareId and videoType from here to load chapters
 * and to key progress lookups, so setPlayerMustData must run before those loads. Nothing resets
 * the instance, so values from an earlier cware persist until they are overwritten.
 */
package com.talvivel.ruidaschool.player.model.entity;

/**
 * 播放器全局参数：当前课件、正在播放的视频及看课统计信息
 */
public class PlayerGlobalParames {

    private String cwareId;
    private String cwareName;
    private int videoType;
    private String videoIconPath;
    private String floatPlayerCover;
    private String courseId;
    private String courseName;
    private int fromType;
    /**
     * Changed only through setPlaying; nothing in this class updates it from the player.
     */
    private boolean playing;
    private PlayerEntity playerEntity;
    private SensorsDataParames sensorsDataParames;

    /**
     * Private, so getInstance is the only way to reach the shared instance.
     */
    private PlayerGlobalParames() {
    }

    public static PlayerGlobalParames getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Loaded on the first getInstance call, and JVM class initialization creates INSTANCE exactly
     * once.
     */
    private static class InstanceHolder {
        private static final PlayerGlobalParames INSTANCE = new PlayerGlobalParames();
    }

    /**
     * 进入播放器前设置课件信息
     */
    public void setPlayerMustData(String cwareId, String cwareName, int videoType, String videoIconPath) {
        // Only these four fields are replaced; floatPlayerCover, courseId and courseName keep any
        // values from an earlier, longer call.
        this.cwareId = cwareId;
        this.cwareName = cwareName;
        this.videoType = videoType;
        this.videoIconPath = videoIconPath;
    }

    public void setPlayerMustData(String cwareId, String cwareName, int videoType, String videoIconPath, String floatPlayerCover) {
        // Each longer overload calls the next shorter one and then sets its extra fields, so the
        // seven-argument form sets all seven.
        setPlayerMustData(cwareId, cwareName, videoType, videoIconPath);
        this.floatPlayerCover = floatPlayerCover;
    }

    public void setPlayerMustData(String cwareId, String cwareName, int videoType, String videoIconPath, String floatPlayerCover,
                                  String courseId, String courseName) {
        setPlayerMustData(cwareId, cwareName, videoType, videoIconPath, floatPlayerCover);
        this.courseId = courseId;
        this.courseName = courseName;
    }

    public String getCwareId() {
        return cwareId;
    }

    public String getCwareName() {
        return cwareName;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getVideoIconPath() {
        return videoIconPath;
    }

    public String getFloatPlayerCover() {
        return floatPlayerCover;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public PlayerEntity getPlayerEntity() {
        return playerEntity;
    }

    public void setPlayerEntity(PlayerEntity playerEntity) {
        this.playerEntity = playerEntity;
    }

    public SensorsDataParames getSensorsDataParames() {
        return sensorsDataParames;
    }

    public void setSensorsDataParames(SensorsDataParames sensorsDataParames) {
        this.sensorsDataParames = sensorsDataParames;
    }
}

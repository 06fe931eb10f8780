/*
 * Static facade over the shared AppPreferences instance for login identity, guide-page flags,
 * playback settings and update-check data. Every method fetches AppPreferences.getInstance() on
 * each call and forwards one value to or from a single accessor, so this class holds no state of
 * its own and adds no defaults or checks. Each setter has a matching getter or read method. What a
 * getter returns for a value that was never set is decided entirely by AppPreferences.
 */
package com.talvivel.ruidaschool.login.model.entity;

import com.talvivel.ruidaschool.common.config.AppPreferences;

/**
 * Has no fields and only static methods, so every call goes through the class name and changes
 * nothing held here.
 */
public class PageExtra {


    /**
     * 设置登录状态
     *
     * @param isLogin 是否已登录
     */
    public static void setLogin(Boolean isLogin) {
        // Forwards the boxed Boolean unchanged; isLogin reads the same preference back as a
        // primitive boolean, and LoginStatusChecker checks it before each remote check.
        AppPreferences.getInstance().setLogin(isLogin);
    }


    /**
     * 是否登录
     *
     * @return true or false
     */
    public static boolean isLogin() {
        // Read on every call, so a change made through setLogin is seen by the next call without
        // any refresh here.
        return AppPreferences.getInstance().isLogin();
    }

    /**
     * 设置用户id
     *
     * @param uid uid
     */
    public static void setUid(String uid) {
        // The uid is stored through the preference accessor named Uusid; getUid reads the same
        // accessor, so the two must be changed together.
        AppPreferences.getInstance().setUusid(uid);
    }

    /**
     * 获取用户id
     *
     * @return uid
     */
    public static String getUid() {
        return AppPreferences.getInstance().getUusid();
    }

    /**
     * 设置营销用户id
     *
     * @param saleMemberId id
     */
    public static void setSaleMemberId(String saleMemberId) {
        // Kept apart from the uid; the two ids are written and read through separate accessors,
        // and one does not update the other.
        AppPreferences.getInstance().setSaleMemberId(saleMemberId);
    }

    /**
     * 获取营销用户id
     *
     * @return saleMemberId
     */
    public static String getSaleMemberId() {
        return AppPreferences.getInstance().getSaleMemberId();
    }


    /**
     * 设置HomeData保存data
     *
     * @param value 首页数据
     */
    public static void setHomeData(String value) {
        // Home data is stored as one string; any parsing or serialising of it is left to the
        // caller.
        AppPreferences.getInstance().setHomeData(value);
    }


    /**
     * 读取HomeData
     */
    public static String getHomeData() {
        return AppPreferences.getInstance().getHomeData();
    }


    /**
     * 设置首页引导页是否显示过
     *
     * @param isShow true显示过，false没显示过
     */
    public static void setHomeGuideShow(boolean isShow) {
        // Each guide flag below follows this pattern: a boolean setter paired with a read method
        // on its own AppPreferences accessor, so marking one page as shown leaves the others
        // untouched.
        AppPreferences.getInstance().setHomePageGuideShown(isShow);
    }

    /**
     * 读取首页引导页是否显示过
     */
    public static boolean readHomeGuideShow() {
        return AppPreferences.getInstance().isHomePageGuideShown();
    }

    /**
     * 设置学习页引导页是否显示过
     *
     * @param isShow true显示过，false没显示过
     */
    public static void setStudyGuideShow(boolean isShow) {
        AppPreferences.getInstance().setStudyPageGuideShown(isShow);
    }

    /**
     * 读取学习页引导页是否显示过
     */
    public static boolean readStudyGuideShow() {
        return AppPreferences.getInstance().isStudyPageGuideShown();
    }


    /**
     * 设置作业日历闪屏图是否显示过
     *
     * @param isShow true显示过，false没显示过
     */
    public static void setHomeworkCalendarGuideShow(boolean isShow) {
        AppPreferences.getInstance().setHomeworkCalendarGuideShown(isShow);
    }

    /**
     * 读取作业日历闪屏图是否显示过
     */
    public static boolean readHomeworkCalendarGuideShow() {
        return AppPreferences.getInstance().isHomeworkCalendarGuideShown();
    }


    /**
     * 设置作业待办闪屏图是否显示过
     *
     * @param isShow true显示过，false没显示过
     */
    public static void setHomeworkTodoGuideShow(boolean isShow) {
        AppPreferences.getInstance().setHomeworkTodoGuideShown(isShow);
    }

    /**
     * 读取作业待办闪屏图是否显示过
     */
    public static boolean readHomeworkTodoGuideShow() {
        return AppPreferences.getInstance().isHomeworkTodoGuideShown();
    }


    /**
     * 设置客观题引导页是否显示过
     *
     * @param isShow true显示过，false没显示过
     */
    public static void setQuesObjGuideShow(boolean isShow) {
        AppPreferences.getInstance().setQuesObjPageGuideShown(isShow);
    }

    /**
     * 读取客观题引导页是否显示过
     */
    public static boolean readQuesObjGuideShow() {
        return AppPreferences.getInstance().isQuesObjPageGuideShown();
    }


    /**
     * 设置主观题引导页是否显示过
     *
     * @param isShow true显示过，false没显示过
     */
    public static void setQuesSubGuideShow(boolean isShow) {
        AppPreferences.getInstance().setQuesSubPageGuideShown(isShow);
    }

    /**
     * 读取主观题引导页是否显示过
     */
    public static boolean readQuesSubGuideShow() {
        return AppPreferences.getInstance().isQuesSubPageGuideShown();
    }


    /**
     * 设置答疑引导页是否显示过
     *
     * @param isShow true显示过，false没显示过
     */
    public static void setFaqGuideShow(boolean isShow) {
        AppPreferences.getInstance().setFaqPageGuideShown(isShow);
    }

    /**
     * 读取答疑引导页是否显示过
     */
    public static boolean readFaqGuideShow() {
        return AppPreferences.getInstance().isFaqPageGuideShown();
    }


    /**
     * 设置个人中心引导页是否显示过
     *
     * @param isShow true显示过，false没显示过
     */
    public static void setMineGuideShow(boolean isShow) {
        AppPreferences.getInstance().setMinePageGuideShown(isShow);
    }

    /**
     * 读取个人中心引导页是否显示过
     */
    public static boolean readMineGuideShow() {
        return AppPreferences.getInstance().isMinePageGuideShown();
    }

    /**
     * 设置欢迎页是否显示了
     *
     * @param isShow true显示过，false没显示过
     */
    public static void setWelcomePageShow(boolean isShow) {
        AppPreferences.getInstance().setWelcomePageShown(isShow);
    }

    /**
     * 读取欢迎页是否显示了
     */
    public static boolean readWelcomePageShow() {
        return AppPreferences.getInstance().isWelcomePageShown();
    }

    /**
     * 首次注册状态
     */
    public static void setIsRegister(boolean isRegister) {
        // Writes the flag that isRegister reads back through the Registered accessor pair.
        AppPreferences.getInstance().setRegistered(isRegister);
    }

    /**
     * 判断是否首次注册
     *
     * @return 是否注册
     */
    public static boolean isRegister() {
        return AppPreferences.getInstance().isRegistered();
    }


    /**
     * 设置登录用户名称
     *
     * @param userName 用户名
     */
    public static void setUserName(String userName) {
        // User name, nickname and full name are three separate values with their own accessors;
        // setting one does not fill the others.
        AppPreferences.getInstance().setUserName(userName);
    }

    /**
     * 获取登录用户名
     *
     * @return 用户名
     */
    public static String getUserName() {
        return AppPreferences.getInstance().getUserName();
    }

    /**
     * 设置sid
     */
    public static void setSid(String sid) {
        // Stored and returned as a plain string, with no format check in this class.
        AppPreferences.getInstance().setSid(sid);
    }

    /**
     * 获取sid
     */
    public static String getSid() {
        return AppPreferences.getInstance().getSid();
    }

    /**
     * 设置用户昵称
     *
     * @param nickName 昵称
     */
    public static void setNickName(String nickName) {
        AppPreferences.getInstance().setUserNickName(nickName);
    }

    /**
     * 获取用户昵称
     *
     * @return 昵称
     */
    public static String getNickName() {
        return AppPreferences.getInstance().getUserNickName();
    }

    public static void setFullName(String fullName) {
        AppPreferences.getInstance().setFullName(fullName);
    }

    public static String getFullName() {
        return AppPreferences.getInstance().getFullName();
    }

    /**
     * Mobile phone, icon URL and union id are forwarded as given, including null or empty strings,
     * because nothing here validates them.
     */
    public static void setMobilePhone(String mobilePhone) {
        AppPreferences.getInstance().setMobilePhone(mobilePhone);
    }

    public static String getMobilePhone() {
        return AppPreferences.getInstance().getMobilePhone();
    }

    public static void setIconUrl(String iconUrl) {
        AppPreferences.getInstance().setIconUrl(iconUrl);
    }

    public static String getIconUrl() {
        return AppPreferences.getInstance().getIconUrl();
    }

    public static void setUnionid(String unionId) {
        AppPreferences.getInstance().setUnionid(unionId);
    }

    public static String getUnionid() {
        return AppPreferences.getInstance().getUnionid();
    }

    /**
     * Login type is an int whose meaning is set by the callers; this class does no range check.
     */
    public static void setLoginType(int loginType) {
        AppPreferences.getInstance().setLoginType(loginType);
    }

    public static int getLoginType() {
        return AppPreferences.getInstance().getLoginType();
    }

    /**
     * Pairs with getLoginPwd; the value passes straight to AppPreferences with no transformation
     * in this class.
     */
    public static void setLoginPwd(String loginPwd) {
        AppPreferences.getInstance().setLoginPwd(loginPwd);
    }

    public static String getLoginPwd() {
        return AppPreferences.getInstance().getLoginPwd();
    }

    /**
     * 设置播放模式
     *
     * @param isPlayMode 播放模式
     */
    public static void setPlayMode(Boolean isPlayMode) {
        // Most playback setters from here on take a boxed Boolean, while every matching getter
        // returns a primitive boolean.
        AppPreferences.getInstance().setPlayMode(isPlayMode);
    }

    public static boolean isPlayMode() {
        return AppPreferences.getInstance().isPlayMode();
    }

    /**
     * The timestamp is a long here, whereas setUpdateTime below takes its millisecond time as a
     * String, so the two are not interchangeable.
     */
    public static void setSFTimestamp(long timestamp) {
        AppPreferences.getInstance().setSfTimeStamp(timestamp);
    }


    public static long getSFTimestamp() {
        return AppPreferences.getInstance().getSfTimeStamp();
    }

    /**
     * Named as a mode but backed by the accessor pair setDownload and isDownload.
     */
    public static void setDownloadMode(Boolean isDownloaded) {
        AppPreferences.getInstance().setDownload(isDownloaded);
    }

    public static boolean isDownloadMode() {
        return AppPreferences.getInstance().isDownload();
    }



    /**
     * 设置退出播放界面时是否继续播放
     *
     * @param isContinue true表示继续播放,false暂停播放
     */
    public static void setPlayWhenExitPage(Boolean isContinue) {
        AppPreferences.getInstance().setPlayWhenExitPage(isContinue);
    }

    public static boolean isPlayWhenExitPage() {
        return AppPreferences.getInstance().isPlayWhenExitPage();
    }

    public static void setAudioPlay(Boolean isAudio) {
        AppPreferences.getInstance().setAudioPlay(isAudio);
    }

    public static boolean isAudioPlay() {
        return AppPreferences.getInstance().isAudioPlay();
    }

    /**
     * Unlike its neighbours, this setter takes a primitive boolean, so it cannot pass null.
     */
    public static void setAnalyseMode(boolean isAnalyseMode) {
        AppPreferences.getInstance().setAnalyseMode(isAnalyseMode);
    }

    public static boolean isAnalyseMode() {
        return AppPreferences.getInstance().isAnalyseMode();
    }

    public static void setContinuousPlay(Boolean isAuto) {
        AppPreferences.getInstance().setContinuousPlay(isAuto);
    }

    public static boolean isContinuousPlay() {
        return AppPreferences.getInstance().isContinuousPlay();
    }

    public static void setBackgroundPlay(Boolean isPlay) {
        AppPreferences.getInstance().setBackgroundPlay(isPlay);
    }

    public static boolean isBackgroundPlay() {
        return AppPreferences.getInstance().isBackgroundPlay();
    }


    /**
     * Chat token and chat user id are stored independently of the login sid and uid.
     */
    public static void setChatToken(String token) {
        AppPreferences.getInstance().setChatToken(token);
    }

    public static String getChatToken() {
        return AppPreferences.getInstance().getChatToken();
    }

    public static void setChatUserId(String userId) {
        AppPreferences.getInstance().setChatUserId(userId);
    }

    public static String getChatUserId() {
        return AppPreferences.getInstance().getChatUserId();
    }

    public static void setSaveLogToFile(boolean isSave) {
        AppPreferences.getInstance().setSaveLogToFile(isSave);
    }

    /**
     * Reads through isSaveLogToFile despite the get prefix; it pairs with setSaveLogToFile above.
     */
    public static boolean getSaveLogToFile() {
        return AppPreferences.getInstance().isSaveLogToFile();
    }

    /**
     * 设置视频播放速度
     *
     * @param speed 视频播放速度
     */
    public static void setPlayerSpeed(float speed) {
        // Speed is forwarded as the given float; no range or step is enforced here.
        AppPreferences.getInstance().setPlayerSpeed(speed);
    }

    /**
     * 获取视频播放速度
     */
    public static float getPlayerSpeed() {
        return AppPreferences.getInstance().getPlayerSpeed();
    }

    /**
     * 设置视频播放屏幕比例
     */
    public static void setPlayerScale(int scaleNum) {
        // The scale is an int code chosen by the caller and returned unchanged by getPlayerScale.
        AppPreferences.getInstance().setPlayerScale(scaleNum);
    }

    /**
     * 获取视频播放屏幕比例
     */
    public static int getPlayerScale() {
        return AppPreferences.getInstance().getPlayerScale();
    }

    /**
     * 设置自动播放属性
     *
     * @param isAuto true自动播放，false不自动播放
     */
    public static void setAutoPlay(Boolean isAuto) {
        AppPreferences.getInstance().setAutoPlay(isAuto);
    }

    /**
     * 获取自动播放属性
     */
    public static boolean isAutoPlay() {
        return AppPreferences.getInstance().isAutoPlay();
    }


    /**
     * 设置版本最后一次检测的时间
     */
    public static void setUpdateTime(String millisTime) {
        // Takes the check time as a String of milliseconds, so a caller must parse it before
        // comparing it with a current time.
        AppPreferences.getInstance().setUpdateCheckTime(millisTime);
    }

    /**
     * 获取版本最后一次检测的时间
     */
    public static String getUpdateTime() {
        return AppPreferences.getInstance().getUpdateCheckTime();
    }

    /**
     * 设置检测到的版本
     */
    public static void setUpdateVersion(String version) {
        // Stores the version string next to the time from setUpdateTime; they are written by
        // separate calls, so one can change without the other.
        AppPreferences.getInstance().setUpdateCheckVersion(version);
    }

    /**
     * 获取检测到的版本
     */
    public static String getUpdateVersion() {
        return AppPreferences.getInstance().getUpdateCheckVersion();
    }

}

/*
 * Stores app-wide settings and session values as key/value pairs in the SharedPreferences object
 * held by the `preferences` field inherited from SessionManager. Each setting is a setter/getter
 * pair on one fixed string key. The setter opens an editor, puts a single value and commits it.
 * The getter reads the same key and returns a default when nothing is stored. The values cover
 * guide and welcome screen flags, cached home data, login and account details, network and device
 * facts, media playback options and update-check records. Callers usually reach the shared object
 * through getInstance.
 */
package com.talvivel.ruidaschool.common.config;

import android.content.SharedPreferences;

import com.obdera.framework.config.AppConfig;
import com.talvivel.ruidaschool.common.util.SessionManager;

/**
 * 存储公共数据
 */

public class AppPreferences extends SessionManager {

    /**
     * Lazily created shared object handed out by getInstance; null until the first getInstance
     * call.
     */
    protected static AppPreferences instance;

    /**
     * Public, so callers can still build separate objects besides the shared one; all of them read
     * and write through the inherited preferences field.
     */
    public AppPreferences() {
    }

    /**
     * Key strings are the on-disk contract: renaming one makes values already saved under the old
     * name unreachable, and readers fall back to their defaults.
     */
    private static final String userTextSizeKey = "user_text_size";
    private static final String allowNotWifiDownloadKey = "Allow_Not_Wifi_Download";

    /**
     * Same pattern as every setter here: edit, put one value, then commit, which writes
     * synchronously, so the value is stored by the time the method returns.
     */
    public void setHomePageGuideShown(boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(homePageGuideKey, flag);
        editor.commit();
    }

    private static final String haveNetWorkKey = "is_have_net_work";
    private static final String netWorkTypeKey = "net_work_is_type";

    private static final String phoneBuildVersionKey = "phone_build_version";
    private static final String phoneBrandKey = "phone_brand";
    /**
     * Returns false until setHomePageGuideShown(true) has been committed, so a fresh install
     * reports the guide as not yet shown.
     */
    public boolean isHomePageGuideShown() {
        return preferences.getBoolean(homePageGuideKey, false);
    }
    /**
     * Guide and welcome keys declared together; using them in methods written above this
     * declaration is legal because a static final constant is initialised before any instance
     * method runs.
     */
    private static final String homePageGuideKey = "home_page_guide_page", studyPageGuideKey = "study_page_guide_page", homeworkCalendarGuideKey = "homework_page_calendar_guide_page",
            homeworkTodoGuideKey = "homework_page_todo_guide_page", quesObjPageGuideKey = "ques_obj_page_guide_page", quesSubPageGuideKey = "ques_sub_page_guide_page",
            faqPageGuideKey = "faq_page_guide_page", minePageGuideKey = "mine_page_guide_page", welcomePageShownKey = "welcome_page_show";
    public void setStudyPageGuideShown(boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(studyPageGuideKey, flag);
        editor.commit();
    }

    public boolean isStudyPageGuideShown() {
        return preferences.getBoolean(studyPageGuideKey, false);
    }

    public void setHomeworkCalendarGuideShown(boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(homeworkCalendarGuideKey, flag);
        editor.commit();
    }

    public boolean isHomeworkCalendarGuideShown() {
        return preferences.getBoolean(homeworkCalendarGuideKey, false);
    }

    public void setHomeworkTodoGuideShown(boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(homeworkTodoGuideKey, flag);
        editor.commit();
    }

    public boolean isHomeworkTodoGuideShown() {
        return preferences.getBoolean(homeworkTodoGuideKey, false);
    }

    public void setQuesObjPageGuideShown(boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(quesObjPageGuideKey, flag);
        editor.commit();
    }

    public boolean isQuesObjPageGuideShown() {
        return preferences.getBoolean(quesObjPageGuideKey, false);
    }

    public boolean isQuesSubPageGuideShown() {
        return preferences.getBoolean(quesSubPageGuideKey, false);
    }

    public void setQuesSubPageGuideShown(boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(quesSubPageGuideKey, flag);
        editor.commit();
    }

    public boolean isFaqPageGuideShown() {
        return preferences.getBoolean(faqPageGuideKey, false);
    }

    public void setFaqPageGuideShown(boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(faqPageGuideKey, flag);
        editor.commit();
    }

    public boolean isMinePageGuideShown() {
        return preferences.getBoolean(minePageGuideKey, false);
    }

    public void setMinePageGuideShown(boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(minePageGuideKey, flag);
        editor.commit();
    }

    public boolean isWelcomePageShown() {
        return preferences.getBoolean(welcomePageShownKey, false);
    }

    public void setWelcomePageShown(boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(welcomePageShownKey, flag);
        editor.commit();
    }
    /**
     * Instance-level final key; as a constant-initialised final field it works the same as the
     * static keys for lookups.
     */
    private final String homeDataKey = "home_data";
    public void setHomeData(String data) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(homeDataKey, data);
        editor.commit();
    }
    /**
     * Returns an empty string rather than null when no home data has been cached, so callers must
     * treat "" as "nothing cached".
     */
    public String getHomeData() {
        return preferences.getString(homeDataKey, "");
    }
    /**
     * Timestamp stored as a long; any long fits without loss.
     */
    private static final String sfTimeStampKey = "sf_time_stamp";
    public void setSfTimeStamp(long timeStamp) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(sfTimeStampKey, timeStamp);
        editor.commit();
    }
    /**
     * Returns 0 when no timestamp was ever saved, so 0 doubles as "never set".
     */
    public long getSfTimeStamp() {
        return preferences.getLong(sfTimeStampKey, 0);
    }
    private static final String registeredKey = "is_register";
    public void setRegistered(boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(registeredKey, flag);
        editor.commit();
    }

    public boolean isRegistered() {
        return preferences.getBoolean(registeredKey, false);
    }

    /**
     * Unlike most string keys here, the sale member id has a non-empty default.
     */
    private final String saleMemberIdKey = "sale_member_id";
    public void setSaleMemberId(String saleMemberId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(saleMemberIdKey, saleMemberId);
        editor.commit();
    }
    /**
     * Yields "1" until setSaleMemberId is called, so a caller cannot tell a stored "1" from an
     * unset value.
     */
    public String getSaleMemberId() {
        return preferences.getString(saleMemberIdKey, "1");
    }

    /**
     * Creates the shared object on the first call and returns that same object on every later
     * call, so state kept on the object itself is shared by all getInstance callers.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Reads a cached network flag; it reflects only what setHaveNetWork last stored, not a live
     * check, and is false until first set.
     */
    public boolean isHaveNetWork() {
        return preferences.getBoolean(haveNetWorkKey, false);
    }

    public void setHaveNetWork(boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(haveNetWorkKey, flag);
        editor.commit();
    }

    /**
     * Returns 1000 when no type has been stored; callers comparing against stored type codes see
     * 1000 before the first setNetWorkType call.
     */
    public int getNetWorkType() {
        return preferences.getInt(netWorkTypeKey, 1000);
    }

    public void setNetWorkType(int type) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(netWorkTypeKey, type);
        editor.commit();
    }
    /**
     * Returns 0 until setPhoneBuildVersion stores a value.
     */
    public int getPhoneBuildVersion() {
        return preferences.getInt(phoneBuildVersionKey, 0);
    }
    public void setPhoneBuildVersion(int phoneBuildVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(phoneBuildVersionKey, phoneBuildVersion);
        editor.commit();
    }

    public String getPhoneBrand() {
        return preferences.getString(phoneBrandKey, "");
    }
    public void setPhoneBrand(String phoneBrand) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(phoneBrandKey, phoneBrand);
        editor.commit();
    }

    /**
     * Single flag shared by setDownload and isDownload; defaults to false.
     */
    private static final String downloadedKey = "is_download";
    public void setDownload(boolean downloaded) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(downloadedKey, downloaded);
        editor.commit();
    }
    public boolean isDownload() {
        return preferences.getBoolean(downloadedKey, false);
    }

    /**
     * Public so code outside this class can refer to the stored full-name key directly.
     */
    public static final String fullNameKey = "full_name";
    /**
     * Public key for the private key value; getPrivateKey and setPrivateKey both use it.
     */
    public static final String privateKeyKey = "preference_private_key";
    private static final String deviceImeiKey = "device_id_imei";
    private static final String useSysMediaPlayerKey = "isUseSysMediaPlayer_new";
    private static final String playModeKey = "Play_mode";
    private static final String userNickNameKey = "user_nick_name";

    /**
     * Stores the play-mode flag; isPlayMode returns false until this is called with true.
     */
    public void setPlayMode(boolean userSys) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(playModeKey, userSys);
        editor.commit();
    }

    public boolean isPlayMode() {
        return preferences.getBoolean(playModeKey, false);
    }

    /**
     * Debug, permission and uusid keys are instance constants used by their matching accessors
     * further down.
     */
    private final String debuggableKey = "is_debuggable";
    private final String permissionFlagKey = "permission_flag";
    private final String uusidKey = "uusid";


    private final String sidKey = "sid";
    private final String userNameKey = "userName";


    private final String loggedInKey = "is_login";
    private final String mobilePhoneKey = "mobilePhone";
    private final String iconUrlKey = "iconUrl";
    private final String loginTypeKey = "LoginType";
    private final String loginPwdKey = "LoginPwd";
    private final String unionidKey = "unionid";
    private final String chatTokenKey = "Chat_Token";
    private final String chatUserIdKey = "Chat_userId";
    private final String saveLogToFileKey = "Save_Log_To_File";

    private final String playerSpeedKey = "player_speed";
    private final String playerScaleKey = "player_scale";


    /**
     * Writes under continuousPlayKey, which is declared lower in the class; that is allowed
     * because the field is initialised when the object is built, before any method can run.
     */
    public void setContinuousPlay(boolean continuousPlay) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(continuousPlayKey, continuousPlay);
        editor.commit();
    }

    /**
     * Defaults to true, so continuous play is on until explicitly turned off.
     */
    public boolean isContinuousPlay() {
        return preferences.getBoolean(continuousPlayKey, true);
    }

    public void setPlayWhenExitPage(boolean playWhenExitPage) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(playWhenExitPageKey, playWhenExitPage);
        editor.commit();
    }

    /**
     * Also defaults to true when nothing is stored.
     */
    public boolean isPlayWhenExitPage() {
        return preferences.getBoolean(playWhenExitPageKey, true);
    }

    public void setAudioPlay(boolean audioPlay) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(audioPlayKey, audioPlay);
        editor.commit();
    }

    /**
     * Defaults to false, unlike the continuous, exit-page and background play flags.
     */
    public boolean isAudioPlay() {
        return preferences.getBoolean(audioPlayKey, false);
    }

    public void setAnalyseMode(boolean analyseMode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(analyseModeKey, analyseMode);
        editor.commit();
    }

    public boolean isAnalyseMode() {
        return preferences.getBoolean(analyseModeKey, false);
    }

    public void setBackgroundPlay(boolean backgroundPlay) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(backgroundPlayKey, backgroundPlay);
        editor.commit();
    }

    public boolean isBackgroundPlay() {
        // Defaults to true when unset.
        return preferences.getBoolean(backgroundPlayKey, true);
    }

    public void setAutoPlay(boolean autoPlay) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(autoPlayKey, autoPlay);
        editor.commit();
    }
    /**
     * Defaults to false when unset.
     */
    public boolean isAutoPlay() {
        return preferences.getBoolean(autoPlayKey, false);
    }



    /**
     * Playback flag keys read and written by the playback accessors above.
     */
    private final String continuousPlayKey = "is_continuous_play";
    private final String playWhenExitPageKey = "is_play_when_exit_page";
    private final String audioPlayKey = "is_audio_play";
    private final String analyseModeKey = "is_analyse_mode";
    private final String backgroundPlayKey = "is_background_play";
    private final String autoPlayKey = "is_auto_play";


    private final String updateCheckTimeKey = "update_check_time";
    private final String updateCheckVersionKey = "update_check_version";


    /**
     * Stores the given string as-is under the update-check-time key; no format is imposed, so
     * readers must parse whatever was saved.
     */
    public void setUpdateCheckTime(String saleMemberId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(updateCheckTimeKey, saleMemberId);
        editor.commit();
    }

    /**
     * Empty string means no update check time has been recorded.
     */
    public String getUpdateCheckTime() {
        return preferences.getString(updateCheckTimeKey, "");
    }

    public void setUpdateCheckVersion(String version) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(updateCheckVersionKey, version);
        editor.commit();
    }

    public String getUpdateCheckVersion() {
        return preferences.getString(updateCheckVersionKey, "");
    }

    /**
     * Resolves the key in two layers. A value saved through setPrivateKey wins. Otherwise the
     * PERSONAL_KEY3 property from AppConfig is used, and if that property is missing, the literal
     * fallback is used.
     */
    public String getPrivateKey() {
        // Looked up on every call, so a change to the config properties shows up here until a
        // stored key overrides it.
        String key = AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3", "YOUR_PERSONAL_KEY");// 私钥
        // The config value is used only as the default, so once setPrivateKey has stored anything,
        // including an empty string, the config value is never returned again.
        return preferences.getString(privateKeyKey, key);
    }

    public void setPrivateKey(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(privateKeyKey, key);
        editor.commit();
    }

    public void setUusid(String uusid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(uusidKey, uusid);
        editor.commit();
    }

    /**
     * Empty string when no uusid has been stored.
     */
    public String getUusid() {
        return preferences.getString(uusidKey, "");
    }

    public void setDebuggable(boolean debuggable) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(debuggableKey, debuggable);
        editor.commit();
    }

    /**
     * Defaults to false until setDebuggable(true) is committed.
     */
    public boolean isDebuggable() {
        return preferences.getBoolean(debuggableKey, false);
    }

    public void setUserName(String userName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(userNameKey, userName);
        editor.commit();
    }

    public String getUserName() {
        return preferences.getString(userNameKey, "");
    }

    /**
     * Returns without writing when preferences is null, so the call is silently dropped instead of
     * throwing. The accessors without this guard would throw a NullPointerException in that case.
     */
    public void setUserNickName(String userName) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(userNickNameKey, userName);
        editor.commit();
    }

    /**
     * Returns "" both when preferences is null and when no nickname is stored, so the two cases
     * look the same to callers.
     */
    public String getUserNickName() {
        if (preferences == null) {
            return "";
        }
        return preferences.getString(userNickNameKey, "");
    }

    public void setFullName(String fullName) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(fullNameKey, fullName);
        editor.commit();
    }

    public String getFullName() {
        if (preferences == null) {
            return "";
        }
        return preferences.getString(fullNameKey, "");
    }



    /**
     * Login state flag; isLogin reports false until this stores true.
     */
    public void setLogin(boolean isLoggedIn) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(loggedInKey, isLoggedIn);
        editor.commit();
    }

    public boolean isLogin() {
        return preferences.getBoolean(loggedInKey, false);
    }

    public void setSid(String sid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(sidKey, sid);
        editor.commit();
    }

    /**
     * Empty string when no sid has been stored.
     */
    public String getSid() {
        return preferences.getString(sidKey, "");
    }

    public void setUseSysMediaPlayer(boolean isUseSysMediaPlayer) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(useSysMediaPlayerKey, isUseSysMediaPlayer);
        editor.commit();
    }

    /**
     * Defaults to true, so the system media player is selected until set otherwise.
     */
    public boolean isUseSysMediaPlayer() {
        return preferences.getBoolean(useSysMediaPlayerKey, true);
    }

    public void setUnionid(String uuid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(unionidKey, uuid);
        editor.commit();
    }

    /**
     * Only the getter is guarded against a null preferences; setUnionid dereferences it directly.
     */
    public String getUnionid() {
        if (preferences == null) {
            return "";
        }
        return preferences.getString(unionidKey, "");
    }

    public void setDeviceImei(String deviceImei) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(deviceImeiKey, deviceImei);
        editor.commit();
    }

    /**
     * Empty string when no IMEI value has been stored.
     */
    public String getDeviceImei() {
        return preferences.getString(deviceImeiKey, "");
    }

    public void setMobilePhone(String mobliePhone) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(mobilePhoneKey, mobliePhone);
        editor.commit();
    }

    public String getMobilePhone() {
        if (preferences == null) {
            return "";
        }
        return preferences.getString(mobilePhoneKey, "");
    }

    public void setIconUrl(String iconUrl) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(iconUrlKey, iconUrl);
        editor.commit();
    }

    public String getIconUrl() {
        if (preferences == null) {
            return "";
        }
        return preferences.getString(iconUrlKey, "");
    }

    /**
     * Guarded like the other account setters: the int is only written when preferences exists.
     */
    public void setLoginType(int loginType) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(loginTypeKey, loginType);
        editor.commit();
    }

    /**
     * Returns 0 both when preferences is null and when no login type is stored.
     */
    public int getLoginType() {
        if (preferences == null) {
            return 0;
        }
        return preferences.getInt(loginTypeKey, 0);
    }

    /**
     * Stores the string exactly as passed; nothing is transformed before the put.
     */
    public void setLoginPwd(String loginPwd) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(loginPwdKey, loginPwd);
        editor.commit();
    }

    public String getLoginPwd() {
        if (preferences == null) {
            return "";
        }
        return preferences.getString(loginPwdKey, "");
    }

    /**
     * Size is stored as given, with no range check here.
     */
    public void setUserTextSize(int size) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(userTextSizeKey, size);
        editor.commit();
    }

    /**
     * 0 is returned when preferences is null or no size has been saved, so callers must treat 0 as
     * "not set".
     */
    public int getUserTextSize() {
        if (preferences == null) {
            return 0;
        }
        return preferences.getInt(userTextSizeKey, 0);
    }

    public void setAllowNotWifiDownload(boolean isAllow) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(allowNotWifiDownloadKey, isAllow);
        editor.commit();
    }

    /**
     * False by default, so downloading off Wi-Fi stays off until this is explicitly enabled.
     */
    public boolean isAllowNotWifiDownload() {
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(allowNotWifiDownloadKey, false);
    }

    public void setPermissionFlag(boolean flag) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(permissionFlagKey, flag);
        editor.commit();
    }

    /**
     * Returns false when preferences is null or the flag was never stored.
     */
    public boolean getPermissionFlag() {
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(permissionFlagKey, false);
    }

    public void setChatToken(String chatToken) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(chatTokenKey, chatToken);
        editor.commit();
    }

    /**
     * Empty string when preferences is null or no chat token is stored.
     */
    public String getChatToken() {
        if (preferences == null) {
            return "";
        }
        return preferences.getString(chatTokenKey, "");
    }

    public void setChatUserId(String chatUserId) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(chatUserIdKey, chatUserId);
        editor.commit();
    }

    public String getChatUserId() {
        if (preferences == null) {
            return "";
        }
        return preferences.getString(chatUserIdKey, "");
    }

    public void setSaveLogToFile(boolean isSaveLog) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(saveLogToFileKey, isSaveLog);
        editor.commit();
    }

    /**
     * Defaults to false in both the null-preferences and the unset case.
     */
    public boolean isSaveLogToFile() {
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(saveLogToFileKey, false);
    }

    /**
     * Stored as a float with no bounds check; any float value, including 0 or negative, is kept.
     */
    public void setPlayerSpeed(float speed) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(playerSpeedKey, speed);
        editor.commit();
    }

    /**
     * Defaults to 1.0f, normal speed, both when preferences is null and when no speed is stored,
     * so an unset speed plays at the same rate as a stored 1.0.
     */
    public float getPlayerSpeed() {
        if (preferences == null) {
            return 1.0f;
        }
        return preferences.getFloat(playerSpeedKey, 1.0f);
    }

    /**
     * Scale is stored as a plain int; its meaning is left to the caller.
     */
    public void setPlayerScale(int scale) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(playerScaleKey, scale);
        editor.commit();
    }

    /**
     * Returns 0 when preferences is null or no scale was stored.
     */
    public int getPlayerScale() {
        if (preferences == null) {
            return 0;
        }
        return preferences.getInt(playerScaleKey, 0);
    }
}

/*
 * Groups fixed values this module shares: page addresses, a tip text, three tag strings, four type
 * codes and an on/off flag pair.
 */
package com.talvivel.ruidaschool.mine.model.constants;

public interface MineConstants {
    /**
     * On Android, an app's private files live under this prefix followed by the app's package
     * name.
     */
    String DATA_DIR_PREFIX = "/data/data/";

    String RKT_USAGE_URL = "https://www.school.example/acthtml/rktUsage.html";
    String RKT_USER_URL = "https://www.school.example/acthtml/rktUser.html";
    String AGREEMENT_URL = "http://www.school.example/acthtml/agreement.html";
    String MICROPHONE_PRIVACY_URL = "http://www.school.example/acthtml/privacy/viewMicrophone.html";
    String FILE_PRIVACY_URL = "http://www.school.example/acthtml/privacy/viewFile.html";
    String CAMERA_PRIVACY_URL = "http://www.school.example/acthtml/privacy/viewCamera.html";
    String COUPON_RULE_URL = "https://www.school.example/acthtml/couponRuleV2.html";
    String INFO_LIST_URL = "https://www.school.example/acthtml/infoList.html";

    String LATEST_VERSION_TIP = "已经是最新版本";

    String SPLASH_TAG = "splash";
    String SETTING_TAG = "setting";
    String UPDATE_APP_TAG = "updateApp";

    /**
     * Type codes are consecutive from 0, so TYPE_FOURTH is 3.
     */
    int TYPE_FIRST = 0;
    int TYPE_SECOND = 1;
    int TYPE_THIRD = 2;
    int TYPE_FOURTH = 3;

    int FLAG_ON = 1;
    int FLAG_OFF = 0;
}

package com.talvivel.ruidaschool.study.model.constant;

/**
 * Shared string and int constants, implicitly public static final. Several int names share values;
 * for example, STATUS_NONE, MODE_NONE and LEVEL_ZERO are all 0, so a value alone cannot tell which
 * constant produced it.
 */
public interface StudyConstants {
    String TYPE_3 = "3";
    String TYPE_4 = "4";
    String TYPE_5 = "5";

    int STATUS_NONE = 0;
    int MODE_NONE = 0;
    int STATUS_ONE = 1;
    int MODE_ONE = 1;
    int STATUS_TWO = 2;

    String STUDY_TAG = "study";
    String HOMEWORK_TAG = "homework";

    String NOT_TAG = "not";
    String HAS_TAG = "has";

    int LEVEL_ZERO=0;
    int LEVEL_ONE=1;
    int LEVEL_TWO=2;

    String LESSON_UNIT="节课";
    String HANDOUT_UNIT="个讲义";
    String FINISHED_TEXT="已学完";
    String PERCENT_SIGN="%";
    String EXCLUSIVE_TEACHER="独家讲师";
    String CONTRACT_TEACHER="签约讲师";
    String OTHER_TEXT="其他";

    /**
     * Fixed text kept as constants, alongside the unit and label strings above.
     */
    String APP_NAME="DemoApp";
    String INSTALL_WPS_TIP="请安装wps，再查看pdf文档！";
    String SIGN_CHECK_FAILED="获取是否需要签约失败";
    String OPEN_TITLE_MARK="《";
    String CLOSE_TITLE_MARK="》";
    String ONE_TEXT="1";
    String TWO_TEXT="2";


}

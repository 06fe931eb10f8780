/*
 * Holds the request paths that MineApi pairs with a server URL from HttpsSwitch. Every value is a
 * full literal starting with a slash, and none is built from BASE_PATH, so changing BASE_PATH
 * alone changes no other path. Most paths start with /ruiSchool. The two /analysisApi .shtm paths
 * go with the manage URL, and FEEDBACK_LIST_NEWQZ_PATH starts with /newqz.
 */
package com.talvivel.ruidaschool.mine.model.constants;

/**
 * Fields of an interface are implicitly public, static and final, so these are compile-time
 * constants that javac copies into each class that reads them; after a change, those classes need
 * recompiling too.
 */
public interface ApiPaths {

    /**
     * 版本更新 URI
     **/
    String VERSION_UPDATE_PATH = "/ruiSchool/version/checkVersionUpdate";

    /**
     * 确认应用安装到用户的真机上
     **/
    String UPGRADE_SUCCESS_PATH = "/analysisApi/upgrade/upgradeSuccess.shtm";

    /**
     * 学习报告数据 URI
     **/
    String EXAM_YEAR_LIST_PATH = "/ruiSchool/study/report/getExamYearList";
    /**
     * Together with EXAM_YEAR_LIST_PATH above, these match MineApi ids 33 to 39 in declaration
     * order, from time rank through paper score rate, and all sit under /ruiSchool/study/report.
     */
    String MY_STUDY_TIME_RANK_PATH = "/ruiSchool/study/report/getMyStudyTimeRank";
    String MY_STUDY_TIME_YEAR_PATH = "/ruiSchool/study/report/getMyStudyTimeYear";
    String MY_STUDY_TIME_LIVE_COURSE_PATH = "/ruiSchool/study/report/getMyStudyTimeLiveCourse";
    String MY_STUDY_QUESTION_BANK_PATH = "/ruiSchool/study/report/getMyStudyQuestionBank";
    String MY_STUDY_BRUSH_QUESTION_PATH = "/ruiSchool/study/report/getMyStudyBrushQuestion";
    String POINT_SCORE_RATE_PATH = "/ruiSchool/study/report/getPointScoreRate";
    /**
     * Used by id 39 only; POINT_SCORE_RATE_PATH just above serves id 38, and both requests take
     * paperID.
     */
    String PAPER_SCORE_RATE_PATH = "/ruiSchool/study/report/getPaperScoreRate";


    /**
     * MY_STUDY_REPORT_AUTHORITY_PATH获取我的学习报告是否可见
     **/
    String MY_STUDY_REPORT_AUTHORITY_PATH = "/ruiSchool/study/report/getMyStudyReportAuthority";

    /**
     * 客服相关 URI
     **/
    String ONLINE_SERVICE_LIST_PATH = "/ruiSchool/other/feedback/getOnlineServiceList";
    /**
     * Ids 44 and 45 use these two; their last segments end in OnlineID and SchoolID with a capital
     * ID, unlike the constant names, and paths are matched with case.
     */
    String ONLINE_SERVICE_BY_ONLINE_ID_PATH = "/ruiSchool/other/feedback/getOnlineServiceByOnlineID";
    String ONLINE_SERVICE_BY_SCHOOL_ID_PATH = "/ruiSchool/other/feedback/getOnlineServiceBySchoolID";

    /**
     * 邮件发送给个人数据指引 URI
     **/
    String SEND_MAIL_PERSONAL_DATA_PATH = "/ruiSchool/other/homePage/SendMailToPersonalData";

    /**
     * 获取阶段讲义信息 URI
     **/
    String STAGE_HAND_OUT_INFO_PATH = "/ruiSchool/user/library/getStageHandOutInfo";
    /**
     * 信息采集表URI
     */
    String INFORMATION_PATH = "/ruiSchool/compliance/getInformation";
    /**
     * Holds the prefix that most paths here begin with; it is not joined into them, so the prefix
     * and the full paths must be edited separately.
     */
    String BASE_PATH = "/ruiSchool";
    /** 修改个人信息 **/
    String UPDATE_USER_INFO_PATH = "/ruiSchool/user/center/updateUserInfo";
    /**
     * MineApi sends this to HttpsSwitch's manage URL rather than its base URL, the same as
     * UPGRADE_SUCCESS_PATH.
     */
    String UPLOAD_PARAM_PATH = "/analysisApi/activity/getUploadParam.shtm";
    /** 看课用户库/获取用户库列表, 勿删!!! **/
    String USER_LIBRARY_LIST_PATH = "/ruiSchool/user/library/getUserLibraryList";
    /** 条件获取(国家/年份列表), 勿删!!! **/
    String USER_LIBRARY_CONDITION_PATH = "/ruiSchool/user/library/getUserLibraryCondition";
    /** 获取省列表信息, 勿删!!! **/
    String PROVINCE_LIST_PATH = "/ruiSchool/user/address/getProvinceList";
    /** 获取单个用户需要的User地址, 勿删!!! **/
    String USER_ADDRESS_FOR_ONE_PATH = "/ruiSchool/user/address/getUserAddressForOne";
    /** 是否显示用户地址开关接口, 勿删!!! **/
    String USER_ADDRESS_SWITCH_PATH = "/ruiSchool/user/address/getUserAddressSwitch";
    /** 新增点读笔用户地址(国家/省/市区), 勿删!!!*/
    String ADD_USER_ONLINE_ADDRESS_PATH = "/ruiSchool/user/address/addUserOnlineAddress";
    /** 获取点读笔用户地址(国家/省/市区), 勿删!!!*/
    String USER_ADDRESS_PATH = "/ruiSchool/user/address/getUserAddress";
    /** 删除点读笔用户地址(国家/省/市区), 勿删!!!*/
    String DELETE_USER_ADDRESS_PATH = "/ruiSchool/user/address/deleteUserAddress";
    /** 修改点读笔用户地址(国家/省/市区), 勿删!!!*/
    String UPDATE_USER_ADDRESS_PATH = "/ruiSchool/user/address/updateUserAddress";
    /** 新增点读笔用户地址(国家/省/市区), 勿删!!!*/
    String ADD_USER_ADDRESS_PATH = "/ruiSchool/user/address/addUserAddress";
    /** 提交反馈场景选择, 勿删!!! **/
    String ADD_FEEDBACK_INFO_PATH = "/ruiSchool/other/feedback/addFeedBackInfo";
    /** 提交反馈信息, 勿删!!! **/
    String ADD_FEEDBACK_PATH = "/ruiSchool/compliance/addFeedback";
    /** 反馈记录列表 新的接口**/
    String FEEDBACK_LIST_NEWQZ_PATH = "/newqz/client/other/feedback/list";
    /** 反馈详情, 勿删!!! **/
    String FEEDBACK_DETAIL_PATH = "/ruiSchool/compliance/getFeedbackDetail";
    /** 反馈记录列表, 勿删!!! **/
    String FEEDBACK_LIST_PATH = "/ruiSchool/other/feedback/getFeedbackList";
    /** 点读笔寄回地址信息, 勿删!!! **/
    String ADDRESS_FOR_HELP_PATH = "/ruiSchool/other/feedback/getAddressForHelp";
    /** 反馈详情 (新增的类型）, 勿删!!! **/
    String FEEDBACK_DETAIL_COMPLIANCE_PATH = "/ruiSchool/compliance/getFeedbackDetail";
    /** 学习记录, 勿删!!! **/
    String STUDY_RECORD_PATH = "/ruiSchool/play/course/getStudyRecordNew";
    /** 获取直播课程的学习记录, 勿删!!! **/
    String LIVE_STUDY_RECORD_PATH = "/ruiSchool/play/course/getLiveStudyRecord";

    /**  获取所有绑定账户信息 **/
    String ALL_PLATFORM_BIND_INFO_PATH = "/ruiSchool/user/account/getAllPlatformBindInfo";
    /**  解绑账户信息 **/
    String UC_UNBIND_PATH = "/ruiSchool/login/v2/ucUnBind";
    /**  退出登录 **/
    String LOGOUT_USER_PATH = "/ruiSchool/login/v2/logoutUser";
    /** 查看学习报告 **/
    String STUDY_REPORT_PATH = "/ruiSchool/play/course/getStudyReport";
}

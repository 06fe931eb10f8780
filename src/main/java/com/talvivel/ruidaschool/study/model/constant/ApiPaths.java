/*
 * Groups the path suffixes that StudyRequestFactory passes, together with the HttpsSwitch base
 * URL, into each RequestParams it builds. As interface fields, the constants are implicitly public
 * static final. In the factory, each path is paired with one request id, and that id decides the
 * parsed result type in StudyDataModel.
 */
package com.talvivel.ruidaschool.study.model.constant;

/**
 * @Description: 接口路径常量（也就是接口后缀）
 */
public interface ApiPaths {
    // 作业相关
    String NOTE_SUBJECT_PATH = "/demoApp/app/zuoye/note/subject";
    /**
     * Note delete and note search are built with ids 30 and 31; the note subject path above uses
     * id 26.
     */
    String NOTE_DELETE_PATH = "/demoApp/app/zuoye/note/delete";
    String NOTE_SEARCH_PATH = "/demoApp/app/zuoye/note/search";
    /**
     * The three export paths map to ids 32 (error), 34 (note) and 33 (collect), and all three are
     * parsed as BaseBean.
     */
    String ERROR_EXPORT_PATH = "/demoApp/app/zuoye/error/export";
    String NOTE_EXPORT_PATH = "/demoApp/app/zuoye/note/export";
    String COLLECT_EXPORT_PATH = "/demoApp/app/zuoye/collect/export";
    /**
     * Statistics, the user homework list and the ranking use ids 35, 36 and 37.
     */
    String USER_STATISTICS_PATH = "/demoApp/app/zuoye/getUserZuoyeStatistics";
    String USER_ZUOYE_LIST_PATH = "/demoApp/app/zuoye/getUserZuoyeList";
    String ZUOYE_RANKING_PATH = "/demoApp/app/zuoye/getZuoyeRanking";
    /**
     * Unsubmit and the homework list use ids 52 and 53, both parsed as HomeworkTodoList; question
     * analysis uses id 38.
     */
    String UNSUBMIT_PATH = "/demoApp/app/zuoye/unsubmit";
    String ZUOYE_LIST_PATH = "/demoApp/app/zuoye/getZuoyeList";
    String QUESTION_ANALYSIS_PATH = "/demoApp/app/zuoye/question/analysis";
    /**
     * No StudyRequestFactory method names these createpaper paths; createRequest takes any path
     * together with an id chosen by its caller.
     */
    String CREATEPAPER_ZUOYE_PATH = "/demoApp/app/zuoye/createpaper/zuoye";
    String CREATEPAPER_ERROR_ALL_PATH = "/demoApp/app/zuoye/createpaper/error/all";
    String CREATEPAPER_ERROR_POINT_PATH = "/demoApp/app/zuoye/createpaper/error/point";
    String CREATEPAPER_ERROR_WEEK_PATH = "/demoApp/app/zuoye/createpaper/error/week";
    String CREATEPAPER_ERROR_TODAY_PATH = "/demoApp/app/zuoye/createpaper/error/today";
    String CREATEPAPER_COLLECT_KG_PATH = "/demoApp/app/zuoye/createpaper/collect/kg";
    String CREATEPAPER_COLLECT_ZG_PATH = "/demoApp/app/zuoye/createpaper/collect/zg";
    String CREATEPAPER_NOTE_ZG_PATH = "/demoApp/app/zuoye/createpaper/note/zg";
    String CREATEPAPER_NOTE_KG_POINT_PATH = "/demoApp/app/zuoye/createpaper/note/kg/point";
    String CREATEPAPER_NOTE_KG_QUESTION_PATH = "/demoApp/app/zuoye/createpaper/note/kg/question";
    String CREATEPAPER_ANALYSIS_PATH = "/demoApp/app/zuoye/createpaper/analysis";
    /**
     * Submitting a paper uses id 40; the collect and note save paths use 41 and 42, each with the
     * caller's array passed straight through.
     */
    String SUBMIT_PAPER_PATH = "/demoApp/app/zuoye/submitpaper";
    String QUESTION_COLLECT_SAVE_PATH = "/demoApp/app/zuoye/question/collect/save";
    String QUESTION_NOTE_SAVE_PATH = "/demoApp/app/zuoye/question/note/save";

    // 学习相关
    String PAYED_COURSE_LIST_PATH = "/demoApp/play/course/getPayedCourseListNew";
    /**
     * Course-side paths: the paid course list above is id 0, and this subject list is id 20.
     */
    String EDU_SUBJECT_LIST_PATH = "/demoApp/play/course/getEduSubjectList";
    String COURSE_INFO_PATH = "/demoApp/play/course/getCourseInfo";
    String CWARE_INFO_PATH = "/demoApp/play/course/getCwareInfoNew";
    String CONTINUE_LEARNING_PATH = "/demoApp/play/course/getContinueLearningInfo";
    String LEARNING_DATA_PATH = "/demoApp/play/course/getLearningDataInfo";
    String LECTURE_INFO_PATH = "/demoApp/play/course/getLectureInfo";
    String SCHEDULE_VIEW_PATH = "/demoApp/play/course/getScheduleViewInfo";
    String TEACHER_INFO_PATH = "/demoApp/play/course/getTeacherInfo";
    String AGREEMENT_INFO_PATH = "/demoApp/play/course/getAgreementInfo";
    String LIBRARY_PATH = "/demoApp/play/course/getLibrary";
    /**
     * This path and the delete-course path below use prefixes other than /demoApp/play/course, as
     * do the two handout paths; they map to ids 8 and 10.
     */
    String CHECK_COURSE_SIGN_PATH = "/demoApp/esign/checkUserCourseSign";
    String SIGN_AGREEMENT_PATH = "/demoApp/play/course/signAgreement";
    String DELETE_COURSE_INFO_PATH = "/demoApp/select/addCourse/deleteCourseInfo";
    String COURSE_ACQUIRE_PATH = "/demoApp/play/course/courseAcquire";
    String STAGE_HANDOUT_PATH = "/demoApp/user/library/getStageHandOutInfo";
    String CHAPTER_HANDOUT_PATH = "/demoApp/user/library/getChapterHandOutInfo";
    String PAYED_RANKING_LIST_PATH = "/demoApp/play/course/getPayedCourseRankingList";
    String PAYED_AUTHORITY_RANKING_PATH = "/demoApp/play/course/getPayedCourseAuthorityRanking";
    String NEW_LIVE_DAY_PATH = "/demoApp/play/course/getNewLiveDay";
    String TOKEN_BY_ROOM_ID_PATH = "/demoApp/play/course/getTokenByRoomID";



    // 错题本相关
    String ERROR_OVERVIEW_PATH = "/demoApp/app/zuoye/error/overview";
    /**
     * Together with the error overview above (id 21), these map to ids 22, 23, 27 and 28.
     */
    String NOTE_OVERVIEW_PATH = "/demoApp/app/zuoye/note/overview";
    String NOTE_CHAPTER_PATH = "/demoApp/app/zuoye/note/chapter";
    String COLLECT_OVERVIEW_PATH = "/demoApp/app/zuoye/collect/overview";
    String COLLECT_SUBJECT_PATH = "/demoApp/app/zuoye/collect/subject";


}

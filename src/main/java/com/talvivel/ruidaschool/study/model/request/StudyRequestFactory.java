/*
 * Builds the RequestParams for each study and homework call. Every method pairs a fixed request id
 * with an ApiPaths suffix and reads the base URL from HttpsSwitch at call time. It then hands the
 * id and its arguments, as a String array, to SignedRequestParams.build and sets a retry count of
 * 3. The array order is the argument order, so reordering parameters changes what build receives.
 * StudyDataModel.fetchFromNetwork later reads the same id to pick the fetch call and result type,
 * so an id here and its case there must change together. The methods keep no state of their own.
 */
package com.talvivel.ruidaschool.study.model.request;

import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.study.model.constant.ApiPaths;

/**
 * @Description: 学习相关请求参数封装，url参数为接口路径后缀
 */
public class StudyRequestFactory {
    public static RequestParams getPayedCourseList(String page, String size, String classGroupStatus) {
        // Id 0 is parsed as GetPayedCourseListData; the values go to build in the order page,
        // size, classGroupStatus, all as strings. setRetryCount(3) is chained onto the new params,
        // and its result is what the method returns.
        return new RequestParams(0, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.PAYED_COURSE_LIST_PATH,
                SignedRequestParams.getInstance().build(0,
                        new String[]{page, size, classGroupStatus})).setRetryCount(3);

    }
    public static RequestParams getPayedCourseList(String page, String size, String classGroupStatus,String wikiCourseId) {
        // Same id and path as the three-argument form, with wikiCourseId appended as a fourth
        // element, so build sees an array of length 4 instead of 3.
        return new RequestParams(0, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.PAYED_COURSE_LIST_PATH,
                SignedRequestParams.getInstance().build(0,
                        new String[]{page, size, classGroupStatus,wikiCourseId})).setRetryCount(3);

    }

    /**
     * 获取课程类型列表
     */
    public static RequestParams getEduSubjectList() {
        // With no arguments, an empty array rather than null goes to build. Id 20 is parsed as
        // CommonCourseTypeData.
        return new RequestParams(20, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.EDU_SUBJECT_LIST_PATH,
                SignedRequestParams.getInstance().build(20, new String[0])
        ).setRetryCount(3);

    }

    /**
     * 课程组成
     */
    public static RequestParams getCourseInfo(String courseId) {
        // Id 1 with a one-element array holding courseId; parsed as CourseWareInfo.
        return new RequestParams(1, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.COURSE_INFO_PATH,
                SignedRequestParams.getInstance().build(1,
                        new String[]{courseId})).setRetryCount(3);

    }

    /**
     * 播放讲次课件信息
     */
    public static RequestParams getCwareInfo(String scheduleId) {
        // Id 2 with the scheduleId alone; parsed as GetCWareInfo.
        return new RequestParams(2, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.CWARE_INFO_PATH,
                SignedRequestParams.getInstance().build(2,
                        new String[]{scheduleId})).setRetryCount(3);

    }

    /**
     * 继续学习
     */
    public static RequestParams getContinueLearningInfo(String courseId) {
        // Id 12 with the courseId alone; parsed as CWareContinueStudyInfo.
        return new RequestParams(12, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.CONTINUE_LEARNING_PATH,
                SignedRequestParams.getInstance().build(12,
                        new String[]{courseId})).setRetryCount(3);

    }

    /**
     * 学习资料
     */
    public static RequestParams getLearningDataInfo(String courseId, int courseType) {
        // courseType is an int and becomes a string through String.valueOf (for example, 2 becomes
        // the string 2), placed after courseId; id 13 is parsed as CourseStudyData.
        return new RequestParams(13, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.LEARNING_DATA_PATH,
                SignedRequestParams.getInstance().build(13,
                        new String[]{courseId, String.valueOf(courseType)})).setRetryCount(3);

    }

    /**
     * 教学资料信息
     */
    public static RequestParams getLectureInfo(String scheduleId) {
        // Id 3 with the scheduleId; parsed as TeachingNotesInfo.
        return new RequestParams(3, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.LECTURE_INFO_PATH,
                SignedRequestParams.getInstance().build(3,
                        new String[]{scheduleId})).setRetryCount(3);

    }

    /**
     * 播放讲次基本信息
     */
    public static RequestParams getScheduleViewInfo(String scheduleId) {
        // Id 4 is parsed as ClassInfo, although the path is the schedule view.
        return new RequestParams(4, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.SCHEDULE_VIEW_PATH,
                SignedRequestParams.getInstance().build(4,
                        new String[]{scheduleId})).setRetryCount(3);

    }

    /**
     * 获取老师列表
     */
    public static RequestParams getTeacherInfo(String classGroupId) {
        // Id 5 with the classGroupId; parsed as TeacherInfo.
        return new RequestParams(5, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.TEACHER_INFO_PATH,
                SignedRequestParams.getInstance().build(5,
                        new String[]{classGroupId})).setRetryCount(3);

    }

    /**
     * 获取签约协议信息
     */
    public static RequestParams getAgreementInfo(String classGroupId) {
        // Id 6 with the classGroupId; parsed as AgreementInfo.
        return new RequestParams(6, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.AGREEMENT_INFO_PATH,
                SignedRequestParams.getInstance().build(6,
                        new String[]{classGroupId})).setRetryCount(3);

    }

    /**
     * 获取课件讲义列表
     */
    public static RequestParams getLibrary(String classGroupId) {
        // Id 7 with the classGroupId; parsed as GetNotesLibrary.
        return new RequestParams(7, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.LIBRARY_PATH,
                SignedRequestParams.getInstance().build(7,
                        new String[]{classGroupId})).setRetryCount(3);

    }

    /**
     * 用户课程是否签约状态(当前用户课程是否签约（用于判断是否需要弹出签约协议）esign/checkUserCourseSign)
     */
    public static RequestParams checkUserCourseSign(String courseCode) {
        // Id 8 with the course code; parsed as GetCourseAgreement.
        return new RequestParams(8, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.CHECK_COURSE_SIGN_PATH,
                SignedRequestParams.getInstance().build(8,
                        new String[]{courseCode})).setRetryCount(3);

    }

    /**
     * 签约协议(/play/course/signAgreement)
     */
    public static RequestParams signAgreement(String token, String userName, String courseCode, String type, String version) {
        // Five values in the fixed order token, userName, courseCode, type, version. Id 9 shares
        // SignAgreement as its result type with courseAcquire (11) and deleteCourseInfo (10).
        return new RequestParams(9, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.SIGN_AGREEMENT_PATH,
                SignedRequestParams.getInstance().build(9,
                        new String[]{token, userName, courseCode, type, version})).setRetryCount(3);

    }

    /**
     * 删除用户课程(/addCourse/deleteCourseInfo)
     */
    public static RequestParams deleteCourseInfo(String token) {
        // Id 10 goes through fetchObject instead of fetchObjectDirect, like the homework submit
        // and save ids 40 to 42.
        return new RequestParams(10, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.DELETE_COURSE_INFO_PATH,
                SignedRequestParams.getInstance().build(10,
                        new String[]{token})).setRetryCount(3);

    }

    /**
     * 课程领取(/play/course/courseAcquire)
     */
    public static RequestParams courseAcquire(String phone,String userId, String classGroupId) {
        // Id 11; the array holds phone, userId and classGroupId in that order.
        return new RequestParams(11, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.COURSE_ACQUIRE_PATH,
                SignedRequestParams.getInstance().build(11,
                        new String[]{phone,userId, classGroupId})).setRetryCount(3);
    }

    /**
     * 获取阶段讲义(/user/library/getStageHandOutInfo)
     */
    public static RequestParams getStageHandOutInfo(String classGroupId) {
        // Id 19 is parsed as HandoutListData, while the chapter variant below uses id 14 and
        // HandoutDetailBean.
        return new RequestParams(19, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.STAGE_HANDOUT_PATH,
                SignedRequestParams.getInstance().build(19,
                        new String[]{classGroupId})).setRetryCount(3);
    }

    /**
     * 获取讲次讲义(user/library/getChapterHandOutInfo)
     */
    public static RequestParams getChapterHandOutInfo(String classGroupId, String scheduleId) {
        // Two values, classGroupId then scheduleId.
        return new RequestParams(14, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.CHAPTER_HANDOUT_PATH,
                SignedRequestParams.getInstance().build(14,
                        new String[]{classGroupId, scheduleId})).setRetryCount(3);
    }

    /**
     * 排行榜列表(/play/course/getPayedCourseRankingList)
     */
    public static RequestParams getPayedCourseRankingList(String classGroupId, String beginTime, String endTime) {
        // Id 15 with a begin and an end time, passed as strings in whatever format the caller
        // gives; parsed as StudyRankListData.
        return new RequestParams(15, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.PAYED_RANKING_LIST_PATH,
                SignedRequestParams.getInstance().build(15,
                        new String[]{classGroupId, beginTime, endTime})).setRetryCount(3);
    }

    /**
     * 个人排名(/play/course/getPayedCourseAuthorityRanking)
     */
    public static RequestParams getPayedCourseAuthorityRanking(String mouldId, String beginTime) {
        // Id 16 takes only a begin time after mouldId; parsed as PayedCourseRankInfo.
        return new RequestParams(16, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.PAYED_AUTHORITY_RANKING_PATH,
                SignedRequestParams.getInstance().build(16,
                        new String[]{mouldId, beginTime})).setRetryCount(3);
    }

    /**
     * 有安排直播的日期(/play/course/getNewLiveDay)
     */
    public static RequestParams getNewLiveDay(String groupId) {
        // Id 17 with the groupId; parsed as CourseCalendarInfo.
        return new RequestParams(17, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.NEW_LIVE_DAY_PATH,
                SignedRequestParams.getInstance().build(17,
                        new String[]{groupId})).setRetryCount(3);
    }

    /**
     * 根据roomid获取token(getTokenByRoomID)
     */
    public static RequestParams getTokenByRoomId(String liveId, String roomId) {
        // Id 18 with liveId first, then roomId; parsed as GetTokenBean.
        return new RequestParams(18, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.TOKEN_BY_ROOM_ID_PATH,
                SignedRequestParams.getInstance().build(18,
                        new String[]{liveId, roomId})).setRetryCount(3);
    }

    /**
     * 获取错题总览信息(/app/zuoye/error/overview)
     */
    public static RequestParams getErrorOverview() {
        // Id 21 sends an empty array; parsed as ErrorBookInfo.
        return new RequestParams(21, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.ERROR_OVERVIEW_PATH,
                SignedRequestParams.getInstance().build(21, new String[0])).setRetryCount(3);
    }

    /**
     * 获取笔记总览(/app/zuoye/note/overview)
     */
    public static RequestParams getNoteOverview(String groupId,String page,String size) {
        // Id 22 with page and size as strings after groupId; parsed as HomeworkNoteInfo, the same
        // type the search below (31) uses.
        return new RequestParams(22, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.NOTE_OVERVIEW_PATH,
                SignedRequestParams.getInstance().build(22,
                        new String[]{groupId,page,size})).setRetryCount(3);
    }

    /**
     * 获取笔记章节列表(/app/zuoye/note/chapter)
     */
    public static RequestParams getNoteChapter(String groupId) {
        // Id 23; parsed as HomeworkNoteChapterInfo.
        return new RequestParams(23, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.NOTE_CHAPTER_PATH,
                SignedRequestParams.getInstance().build(23,
                        new String[]{groupId})).setRetryCount(3);
    }

    /**
     * 获取收藏总览(/app/zuoye/collect/overview)
     */
    public static RequestParams getCollectOverview(String groupId) {
        // Id 27; parsed as HomeworkCollectionInfo.
        return new RequestParams(27, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.COLLECT_OVERVIEW_PATH,
                SignedRequestParams.getInstance().build(27,
                        new String[]{groupId})).setRetryCount(3);
    }

    /**
     * 删除笔记(/app/zuoye/note/delete)
     */
    public static RequestParams deleteNote(String zuoyeids) {
        // Id 30; zuoyeids travels as a single array element, however many ids it names, and the
        // result is parsed as BaseBean.
        return new RequestParams(30, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.NOTE_DELETE_PATH,
                SignedRequestParams.getInstance().build(30,
                        new String[]{zuoyeids})).setRetryCount(3);
    }

    /**
     * 搜索笔记(/app/zuoye/note/search)
     */
    public static RequestParams searchNote(String groupId, String q, String page,String size) {
        // Id 31; the array order is groupId, q, page, size.
        return new RequestParams(31, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.NOTE_SEARCH_PATH,
                SignedRequestParams.getInstance().build(31,
                        new String[]{groupId, q,page,size})).setRetryCount(3);
    }

    /**
     * 导出错题本(app/zuoye/error/export)
     */
    public static RequestParams exportError(String groupId) {
        // Ids 32, 33 and 34, for the error, collect and note exports, each take only groupId and
        // are parsed as BaseBean.
        return new RequestParams(32, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.ERROR_EXPORT_PATH,
                SignedRequestParams.getInstance().build(32,
                        new String[]{groupId})).setRetryCount(3);
    }

    /**
     * 导出收藏本(/app/zuoye/collect/export)
     */
    public static RequestParams exportCollect(String groupId) {
        return new RequestParams(33, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.COLLECT_EXPORT_PATH,
                SignedRequestParams.getInstance().build(33,
                        new String[]{groupId})).setRetryCount(3);
    }

    /**
     * 导出笔记本(/app/zuoye/note/export)
     */
    public static RequestParams exportNote(String groupId) {
        return new RequestParams(34, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.NOTE_EXPORT_PATH,
                SignedRequestParams.getInstance().build(34,
                        new String[]{groupId})).setRetryCount(3);
    }

    /**
     * 获取课程一级目录(科目列表)(/app/zuoye/collect/subject)
     */
    public static RequestParams getCollectSubject(String groupId) {
        // Ids 28 here and 26 below share HomeworkNoteSubDetailInfo as their result type, though
        // their paths differ.
        return new RequestParams(28, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.COLLECT_SUBJECT_PATH,
                SignedRequestParams.getInstance().build(28,
                        new String[]{groupId})).setRetryCount(3);
    }

    /**
     * 获取课程一级目录(科目列表)(/app/zuoye/note/subject)
     */
    public static RequestParams getNoteSubject(String groupId) {
        return new RequestParams(26, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.NOTE_SUBJECT_PATH,
                SignedRequestParams.getInstance().build(26,
                        new String[]{groupId})).setRetryCount(3);
    }

    /**
     * 根据用户id获取作业的统计信息(app/zuoye/getUserZuoyeStatistics)
     */
    public static RequestParams getUserZuoyeStatistics() {
        // Id 35 with an empty array; parsed as HomeworkTopInfo.
        return new RequestParams(35, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.USER_STATISTICS_PATH,
                SignedRequestParams.getInstance().build(35, new String[0]
                )).setRetryCount(3);
    }

    /**
     * 获取作业入口列表(app/zuoye/getUserZuoyeList)
     */
    public static RequestParams getUserZuoyeList(String page) {
        // Id 36 with the page alone; parsed as HomeworkListInfo.
        return new RequestParams(36, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.USER_ZUOYE_LIST_PATH,
                SignedRequestParams.getInstance().build(36,
                        new String[]{page}
                )).setRetryCount(3);
    }

    /**
     * 根据试卷id获取作答信息排行(/app/zuoye/getZuoyeRanking)
     */
    public static RequestParams getZuoyeRanking(String paperId) {
        // Id 37 with the paper id; parsed as HomeworkRankInfo.
        return new RequestParams(37, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.ZUOYE_RANKING_PATH,
                SignedRequestParams.getInstance().build(37,
                        new String[]{paperId}
                )).setRetryCount(3);
    }

    /**
     * 待提交作业列表(/app/zuoye/unsubmit)
     */
    public static RequestParams unsubmit(String token,String userId,String questionId) {
        // Id 52; token, userId and questionId in that order, parsed as HomeworkTodoList.
        return new RequestParams(52, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.UNSUBMIT_PATH,
                SignedRequestParams.getInstance().build(52,
                        new String[]{token,userId,questionId}
                )).setRetryCount(3);
    }
    /**
     * 作业列表(/app/zuoye/getZuoyeList)
     */
    public static RequestParams getZuoyeList(String page,String repeatMachine,String paperSubType,String type) {
        // Id 53 with four values in the order page, repeatMachine, paperSubType, type; parsed as
        // HomeworkTodoList, like id 52.
        return new RequestParams(53, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.ZUOYE_LIST_PATH,
                SignedRequestParams.getInstance().build(53,
                        new String[]{page,repeatMachine,paperSubType,type}
                )).setRetryCount(3);
    }


    /**
     * 返回请求对象
     */
    public static RequestParams createRequest(int requestId,String url, String[] params) {
        // requestId and url are used as given, and params goes to build unchanged. An id with no
        // case in fetchFromNetwork yields null there. Ids 29, 39 and 43–51 return the body as a
        // string.
        return new RequestParams(requestId, HttpsSwitch.getInstance().getBaseUrl(),
                url,
                SignedRequestParams.getInstance().build(requestId,
                        params
                )).setRetryCount(3);
    }

    /**
     * 提交作业
     */
    public static RequestParams submitPaper(String paperId) {
        // Id 40 goes through fetchObject and is parsed as SubmitHomeworkInfo.
        return new RequestParams(40, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.SUBMIT_PAPER_PATH,
                SignedRequestParams.getInstance().build(40,
                        new String[]{paperId}
                )).setRetryCount(3);
    }

    /**
     * 获取作业答案解析
     */
    public static RequestParams getQuestionAnalysis(String type,String questionid) {
        // Id 38; type comes before questionid in the array, and the result is parsed as
        // HomeworkOtherInfo.
        return new RequestParams(38, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.QUESTION_ANALYSIS_PATH,
                SignedRequestParams.getInstance().build(38,
                        new String[]{type,questionid}
                )).setRetryCount(3);
    }

    /**
     * 收藏题目
     */
    public static RequestParams saveQuestionCollect(String[] questionids) {
        // Id 41 hands the caller's array to build as given, so the caller sets its length and
        // order; the result is parsed as BaseBean via fetchObject.
        return new RequestParams(41, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.QUESTION_COLLECT_SAVE_PATH,
                SignedRequestParams.getInstance().build(41,
                        questionids
                )).setRetryCount(3);
    }

    /**
     * 保存题目笔记
     */
    public static RequestParams saveQuestionNote(String[] questionids) {
        // Id 42 follows the same pattern as 41, using the note save path.
        return new RequestParams(42, HttpsSwitch.getInstance().getBaseUrl(),
                ApiPaths.QUESTION_NOTE_SAVE_PATH,
                SignedRequestParams.getInstance().build(42,
                        questionids
                )).setRetryCount(3);
    }


}

/*
 * Lists server-relative request paths for the question bank as compile-time String constants. Most
 * are built as BASE_PATH plus a route, so they start with /ruiSchool; for example, GET_CHAPTER
 * becomes /ruiSchool/qz/knowledge/getChapter. GET_AUTO_PAPER_MAIN,
 * GET_SUBJECTIVE_PAPER_BY_INTELLIGENT, ADD_FEEDBACK and GET_UPLOAD_PARAM are written out whole
 * under other roots. GET_FAQ_QUESTION_INFO and GET_QUES_OTHER_INFO spell out the /ruiSchool prefix
 * as a literal. The constants hold only paths; the host they are joined with is not set here.
 */
package com.talvivel.ruidaschool.questionbank.mode.config;

public interface QuestionApiPaths {

    /**
     * Changing this value moves every path built from it, but not the literal paths that already
     * contain /ruiSchool.
     */
    String BASE_PATH = "/ruiSchool";
    /**
     * Written out rather than built from BASE_PATH, so it keeps /ruiSchool even if BASE_PATH
     * changes. The same holds for GET_QUES_OTHER_INFO, which also adds a /v2 segment.
     */
    String GET_FAQ_QUESTION_INFO = "/ruiSchool/faq/getQuestionInfo";

    /** 各科目题获取其他信息接口 */
    String GET_QUES_OTHER_INFO = "/ruiSchool/v2/qz/getQuesOtherInfo";
    /** 查询课程下试题库地址 */
    String GET_DOWNLOAD_URL_BY_COURSE_ID = BASE_PATH + "/qz/createPaper/getDownLoadUrlByCourseID";
    /** 随机组卷 获取题目 */
    String GET_AUTO_PAPER = BASE_PATH + "/qz/createPaper/getAutoPaper";
    /** 随机组卷 获取题目 */
    String GET_AUTO_PAPER_MAIN = "/mapi/main/getAutoPaper";

    /** 主观题智能组卷保存试卷id */
    String SAVE_SUBJECTIVE_PAPER = BASE_PATH + "/qz/createPaper/saveSubjectivePaper";
    /** 主观题智能组卷获取试卷（主观题） */
    String GET_SUBJECTIVE_PAPER_BY_INTELLIGENT = "/subjective/question/getPaperByIntelligent";

    /** 智能刷题组卷保存试卷id */
    String SAVE_OBJECTIVE_PAPER = BASE_PATH + "/qz/createPaper/saveObjectivePaper";
    /** 保存知识点试题 */
    String SAVE_POINT_QUESTION = BASE_PATH + "/qz/createPaper/savePointQuestion";

    /** 智能刷题组卷获取试卷（客观题） */
    String GET_PAPER_BY_INTELLIGENT = BASE_PATH + "/qz/createPaper/getPaperByIntelligent";

    /**
     * Resolves to /ruiSchool/qz/createPaper/getPaperByPaperViewID. GET_RECORD_PAPER_BY_VIEW_ID
     * below is a different route that also takes a paper view id but returns answer-record papers,
     * so the two are not interchangeable.
     */
    String GET_PAPER_BY_VIEW_ID = BASE_PATH + "/qz/createPaper/getPaperByPaperViewID";

    /** 根据知识点 pointId 集合获取试卷 */
    String GET_PAPER_BY_POINT_IDS = BASE_PATH + "/qz/knowledge/getPaperByPointIDs";
    /** 按条件获取试卷 */
    String GET_PAPER_BY_CONDITION = BASE_PATH + "/qz/knowledge/getPaperByCondition";

    /** 获取试卷全部题目信息 */
    String GET_PAPER_QUESTION_ALL_INFOS = BASE_PATH + "/qz/createPaper/getPaperQuestionAllInfos";

    /** 获取题目信息 */
    String GET_QUESTION_INFO = BASE_PATH + "/qz/createPaper/getQuestionInfo";

    /** 查询错题题目 */
    String GET_ERROR_QUESTIONS = BASE_PATH + "/qz/errorQues/getErrorQuestions";

    /** 获取章节 */
    String GET_CHAPTER = BASE_PATH + "/qz/knowledge/getChapter";
    /** 获取知识点 */
    String GET_KNOWLEDGE_BY_CHAPTER = BASE_PATH + "/qz/knowledge/getKnowledgeByChapter";
    /** 获取主观题 */
    String GET_SUBJECTIVE_BY_CHAPTER = BASE_PATH + "/qz/knowledge/getSubjectiveByChapter";

    /** 按条件查询题目列表 */
    String GET_QUESTION_LIST_BY_QUERY = BASE_PATH + "/qz/common/getQuestionListByQuery";

    /** 获取作答记录列表 */
    String GET_RECORD_LIST = BASE_PATH + "/qz/record/getRecordList";
    /** 获取作答记录里的题目 */
    String GET_RECORD_QUESTION = BASE_PATH + "/qz/createPaper/getRecordQuestion";
    /** 根据PaperViewID获取作答记录试卷 */
    String GET_RECORD_PAPER_BY_VIEW_ID = BASE_PATH + "/qz/createPaper/getRecordPaperByPaperViewID";

    /** 获取试卷信息列表 */
    String GET_PAPER_INFO_LIST = BASE_PATH + "/qz/center/getPaperInfoList";

    // ----------------   我的错题   ---------------- //

    /** 获取错题本列表和各科错题数量 */
    String GET_COLUMN_AND_COUNT = BASE_PATH + "/qz/errorQues/getColumnAndCount";

    /** 获取错题本列表 */
    String GET_ERROR_LIST = BASE_PATH + "/qz/errorQues/getErrorList";

    /** 保存错题 */
    String SAVE_ERROR_QUESTIONS = BASE_PATH + "/qz/errorQues/saveErrorQuestions";

    // ----------------   我的笔记   ---------------- //

    /** 获取笔记列表 */
    String GET_NOTE_LIST = BASE_PATH + "/qz/notes/getNoteList";

    /** 我的笔记 获取题目列表 */
    String GET_NOTES_QUESTIONS = BASE_PATH + "/qz/notes/getNotesQuestions";

    /** 我的笔记 获取主观题目列表 */
    String GET_NOTES_SUBJECTIVE_QUESTIONS = BASE_PATH + "/qz/notes/getNotesSubjectiveQuestions";

    /** 记笔记 */
    String ADD_NOTE = BASE_PATH + "/client/note/add";

    // ----------------   我的收藏   ---------------- //

    /** 获取收藏列表 */
    String GET_COLLECT_LIST = BASE_PATH + "/qz/collection/getCollectList";

    /** 我的收藏 获取题目列表 */
    String GET_FAV_QUESTIONS = BASE_PATH + "/qz/collection/getFavQuestions";

    /** 我的收藏  获取主观题目列表 */
    String GET_FAV_SUBJECTIVE_QUESTIONS = BASE_PATH + "/qz/collection/getFavSubjectiveQuestions";

    /** 收藏 */
    String ADD_COLLECT = BASE_PATH + "/client/collect/add";

    /** 问题反馈 */
    String ADD_FEEDBACK = "/newqz/client/other/feedback/add";

    /** 获取上传参数 */
    String GET_UPLOAD_PARAM = "/analysisApi/activity/getUploadParam.shtm";
}

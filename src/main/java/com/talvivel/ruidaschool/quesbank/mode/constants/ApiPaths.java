/*
 * Relative endpoint paths for the question bank, held as interface constants and so implicitly
 * public, static and final. QuesBankRequests pairs each path with a base URL read from HttpsSwitch
 * and a code from RequestCodes to build a RequestParams. Paths with no dedicated factory there,
 * such as the paper creation family, can be given to QuesBankRequests.createRequest together with
 * a code. Each string is a complete path, not a fragment joined at run time.
 */
package com.talvivel.ruidaschool.quesbank.mode.constants;

/**
 * 题库模块API路径常量
 */
public interface ApiPaths {

    /**
     * Objective-bank screens live under /newqz/client/main/objective; objectiveExerciseListPath is
     * shared by three factory methods that differ only in request code and the value they send.
     */
    String objectiveStatisticSummaryPath = "/newqz/client/main/objective/statistic/summary";
    String objectiveExerciseListPath = "/newqz/client/main/objective/exercise/list";
    String recordListPath = "/newqz/client/record/list";
    String answerContinuePath = "/newqz/client/record/answer/continue";
    String collectOverviewPath = "/newqz/client/collect/overview";
    String errorOverviewPath = "/newqz/client/error/overview";
    String recordChapterPath = "/newqz/client/record/chapter";
    String noteOverviewPath = "/newqz/client/note/overview";
    String noteSearchPath = "/newqz/client/note/search";
    String noteChapterPath = "/newqz/client/note/chapter";
    String objectiveForecastFractionPath = "/newqz/client/main/objective/forecast/fraction";
    String objectiveChapterDetailPath = "/newqz/client/main/objective/chapter/detail";
    String objectiveChapterSimulatePath = "/newqz/client/main/objective/chapter/simulate";
    String objectiveChapterOriginalPath = "/newqz/client/main/objective/chapter/original";
    String mockListPath = "/newqz/client/mock/list";
    String mockHistoryPath = "/newqz/client/mock/history";
    String mockExamRankPath = "/newqz/client/mock/getMockExamRank";
    String errorExportPath = "/newqz/client/error/export";
    String noteExportPath = "/newqz/client/note/export";
    String collectExportPath = "/newqz/client/collect/export";
    String objectiveStatisticDetailPath = "/newqz/client/main/objective/statistic/detail";
    String objectiveProficiencyChangesPath = "/newqz/client/main/objective/proficiency/changes";
    /**
     * These two sit under /ruiSchool rather than /newqz, yet their factories still send them to
     * the base URL, so only the path itself selects the different root.
     */
    String faqMoreListPath = "/ruiSchool/v2/qz/getFaqMoreList";
    String questionListByQueryPath = "/ruiSchool/search/getQuestionListByQuery";
    /**
     * The only path under /analysisApi; uploadParam pairs it with the manage URL instead of the
     * base URL, so moving it to another host means changing that method too.
     */
    String uploadParamPath = "/analysisApi/activity/getUploadParam.shtm";
    String collectAddPath = "/newqz/client/collect/add";
    /**
     * basePath is not concatenated into any other constant here, so changing it leaves every full
     * path above and below unchanged.
     */
    String basePath = "/newqz";

    /**
     * Subjective paths mirror the objective statistic and exercise list paths, while the
     * /newqz/v2/qz ones use get-style names and a different layout.
     */
    String subjectiveStatisticSummaryPath = "/newqz/client/main/subjective/statistic/summary";
    String subjectiveExerciseListPath = "/newqz/client/main/subjective/exercise/list";
    String subjectiveChapterQuestionListPath = "/newqz/client/main/subjective/chapter/question/list";
    String subjectiveRecordListPath = "/newqz/v2/qz/getSubjectiveRecordList";
    String subjectiveFavListPath = "/newqz/v2/qz/getSubjectiveFavList";
    String collectQuestionPath = "/newqz/client/collect/question";
    String noteQuestionPath = "/newqz/client/note/question";
    String zgNotesChapterPath = "/newqz/v2/qz/getZgNotesChapter";
    String noteQuestionAltPath = "/newqz/client/note/question";
    /**
     * All paper creation endpoints share the prefix /newqz/client/paper/create/by/ and differ only
     * in the source named by the last segment; intelligentVerifyPath further down extends the
     * point/intelligent one.
     */
    String createByIntelligentPath = "/newqz/client/paper/create/by/intelligent";
    String createByTempRecordPath = "/newqz/client/paper/create/by/tempRecord";
    String createByCollectPath = "/newqz/client/paper/create/by/collect";
    String createByErrorPath = "/newqz/client/paper/create/by/error";
    String createByNotePath = "/newqz/client/paper/create/by/note";
    String createByPaperPath = "/newqz/client/paper/create/by/paper";
    String createByPointPath = "/newqz/client/paper/create/by/point";
    String createByPointIntelligentPath = "/newqz/client/paper/create/by/point/intelligent";
    String createByRecordPath = "/newqz/client/paper/create/by/record";
    String faqQuestionInfoPath = "/newqz/faq/getQuestionInfo";
    String questionInfosByIdsPath = "/newqz/v2/qz/getQuesInfoByQuestionIDs";
    String subjectivePaperByViewIdPath = "/newqz/v2/qz/getSubjectivePaperByPaperViewID";
    String subjectivePaperByChapterIdPath = "/newqz/v2/qz/getSubjectivePaperByChapterID";
    String subjectiveNotesPaperPath = "/newqz/v2/qz/getSubjectiveNotesPaper";
    String subjectiveFavPaperPath = "/newqz/v2/qz/getSubjectiveFavPaper";
    String createByQuestionPath = "/newqz/client/paper/create/by/question";
    String subjectiveAuthCheckPath = "/newqz/v2/qz/getSubjectiveAuthCheck";
    String paperSavePath = "/newqz/client/paper/save";
    String paperSaveTempPath = "/newqz/client/paper/save/temp";
    String paperQuestionAnalysisPath = "/newqz/client/paper/question/analysis";
    String noteDeletePath = "/newqz/client/note/delete";
    String noteAddPath = "/newqz/client/note/add";
    String ruleYearListPath = "/newqz/client/main/rule/year/list";
    String ruleDetailPath = "/newqz/client/main/rule/detail";
    String ruleSetPath = "/newqz/client/main/rule/set";
    String intelligentVerifyPath = "/newqz/client/paper/create/by/point/intelligent/verify";
    String recordClearPath = "/newqz/client/record/clear";
}

/*
 * Static factories that turn a question bank call into a RequestParams ready to send. Each method
 * picks a code from RequestCodes and a path from ApiPaths, reads the base URL from the HttpsSwitch
 * singleton at the moment of the call, and asks the QuesBankParams singleton to build parameters
 * from that same code and an ordered array of string values. The retry count is then set to
 * QuesBankConstants.codeThree, which is 3. The code appears twice in every call and both
 * occurrences must stay equal. No method checks its arguments; null or empty strings go into the
 * value array as given.
 */
package com.talvivel.ruidaschool.quesbank.mode.params;

import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.quesbank.mode.constants.ApiPaths;
import com.talvivel.ruidaschool.quesbank.mode.constants.QuesBankConstants;
import com.talvivel.ruidaschool.quesbank.mode.constants.RequestCodes;

/**
 * 题库模块网络请求方法定义
 */
public class QuesBankRequests {

    /**
     * Takes no values, so buildParams gets a zero-length array and code 50; the base URL is read
     * again on each call, so a switched host applies to the next request built.
     */
    public static RequestParams subjectiveStatisticSummary() {
        return new RequestParams(RequestCodes.codeFifty, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.subjectiveStatisticSummaryPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeFifty, new String[0])).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Objective counterpart of the method above, with codeOne, value 1, instead of codeFifty.
     */
    public static RequestParams objectiveStatisticSummary() {
        return new RequestParams(RequestCodes.codeOne, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.objectiveStatisticSummaryPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeOne, new String[0])).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Type2, Type3 and Type4 share objectiveExerciseListPath; only Type2 sends a caller value, the
     * chapter id, under code 2.
     */
    public static RequestParams objectiveExerciseListType2(String chapterId) {
        return new RequestParams(RequestCodes.codeTwo, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.objectiveExerciseListPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeTwo, new String[]{chapterId})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Sends the literal "3" as its only value, so the call builds RequestParams(3, base URL,
     * "/newqz/client/main/objective/exercise/list", buildParams(3, {"3"})) with retry count 3;
     * Type4 does the same with 4.
     */
    public static RequestParams objectiveExerciseListType3() {
        return new RequestParams(RequestCodes.codeThree, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.objectiveExerciseListPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeThree, new String[]{"3"})).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams objectiveExerciseListType4() {
        return new RequestParams(RequestCodes.codeFour, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.objectiveExerciseListPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeFour, new String[]{"4"})).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams answerContinue(String paperId) {
        return new RequestParams(RequestCodes.codeEightyThree, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.answerContinuePath, QuesBankParams.getInstance().buildParams(RequestCodes.codeEightyThree, new String[]{paperId})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * The value array is {bankType, accountId, questionLb}, which differs from the parameter
     * order; buildParams receives only positions, so swapping these entries changes what is sent
     * at each position.
     */
    public static RequestParams recordList(String bankType, String questionLb, String accountId) {
        return new RequestParams(RequestCodes.codeFive, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.recordListPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeFive, new String[]{bankType, accountId, questionLb})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * questionLb is the only value, under code 6.
     */
    public static RequestParams collectOverview(String questionLb) {
        return new RequestParams(RequestCodes.codeSix, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.collectOverviewPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeSix, new String[]{questionLb})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Like the other no-value requests, this still calls buildParams with an empty array rather
     * than null.
     */
    public static RequestParams errorOverview() {
        return new RequestParams(RequestCodes.codeSeven, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.errorOverviewPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeSeven, new String[0])).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * recordChapter and noteChapter each send bankType alone, under codes 87 and 15.
     */
    public static RequestParams recordChapter(String bankType) {
        return new RequestParams(RequestCodes.codeEightySeven, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.recordChapterPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeEightySeven, new String[]{bankType})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * noteSearch below sends the same first three values in the same order and appends the
     * keyword, under code 75 rather than 8.
     */
    public static RequestParams noteOverview(String questionLb, String bankType, String accountId) {
        return new RequestParams(RequestCodes.codeEight, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.noteOverviewPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeEight, new String[]{questionLb, bankType, accountId})).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams noteSearch(String questionLb, String bankType, String accountId, String keyword) {
        return new RequestParams(RequestCodes.codeSeventyFive, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.noteSearchPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeSeventyFive, new String[]{questionLb, bankType, accountId, keyword})).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams noteChapter(String bankType) {
        return new RequestParams(RequestCodes.codeFifteen, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.noteChapterPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeFifteen, new String[]{bankType})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * The bankType-only methods here each send one value and differ only in code and path:
     * forecast fraction uses 9, chapter simulate 81, chapter detail 10 and chapter original 73.
     */
    public static RequestParams objectiveForecastFraction(String bankType) {
        return new RequestParams(RequestCodes.codeNine, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.objectiveForecastFractionPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeNine, new String[]{bankType})).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams objectiveChapterSimulate(String bankType) {
        return new RequestParams(RequestCodes.codeEightyOne, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.objectiveChapterSimulatePath, QuesBankParams.getInstance().buildParams(RequestCodes.codeEightyOne, new String[]{bankType})).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams objectiveChapterDetail(String bankType) {
        return new RequestParams(RequestCodes.codeTen, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.objectiveChapterDetailPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeTen, new String[]{bankType})).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams objectiveChapterOriginal(String bankType) {
        return new RequestParams(RequestCodes.codeSeventyThree, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.objectiveChapterOriginalPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeSeventyThree, new String[]{bankType})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * mockList sends {bankType, majorId, accountId} while mockHistory below takes and sends
     * {accountId, bankType, majorId}; each array follows its own signature, so the same three
     * strings land in different positions for codes 11 and 78.
     */
    public static RequestParams mockList(String bankType, String majorId, String accountId) {
        return new RequestParams(RequestCodes.codeEleven, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.mockListPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeEleven, new String[]{bankType, majorId, accountId})).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams mockHistory(String accountId, String bankType, String majorId) {
        return new RequestParams(RequestCodes.codeSeventyEight, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.mockHistoryPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeSeventyEight, new String[]{accountId, bankType, majorId})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * The record id is the only value, under code 18.
     */
    public static RequestParams mockExamRank(String recordId) {
        return new RequestParams(RequestCodes.codeEighteen, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.mockExamRankPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeEighteen, new String[]{recordId})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * noteExport and collectExport send {bankType, accountId}; errorExport between them sends
     * bankType alone.
     */
    public static RequestParams noteExport(String bankType, String accountId) {
        return new RequestParams(RequestCodes.codeSeventeen, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.noteExportPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeSeventeen, new String[]{bankType, accountId})).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams errorExport(String bankType) {
        return new RequestParams(RequestCodes.codeSeventySix, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.errorExportPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeSeventySix, new String[]{bankType})).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams collectExport(String bankType, String accountId) {
        return new RequestParams(RequestCodes.codeSeventySeven, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.collectExportPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeSeventySeven, new String[]{bankType, accountId})).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams objectiveStatisticDetail() {
        return new RequestParams(RequestCodes.codeNineteen, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.objectiveStatisticDetailPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeNineteen, new String[0])).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * The time type is forwarded unchanged as the only value with code 20; this class does not
     * restrict its range.
     */
    public static RequestParams objectiveProficiencyChanges(String timeType) {
        return new RequestParams(RequestCodes.codeTwenty, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.objectiveProficiencyChangesPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeTwenty, new String[]{timeType})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Paging values arrive as strings, index then count, followed by userId and questionId; the
     * path is under /ruiSchool but is still resolved against the base URL.
     */
    public static RequestParams faqMoreList(String index, String count, String userId, String questionId) {
        return new RequestParams(RequestCodes.codeTwentyThree, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.faqMoreListPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeTwentyThree, new String[]{index, count, userId, questionId})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Four values in signature order under code 12, also on the /ruiSchool root.
     */
    public static RequestParams questionListByQuery(String bankType, String majorId, String examInfo, String subjectType) {
        return new RequestParams(RequestCodes.codeTwelve, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.questionListByQueryPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeTwelve, new String[]{bankType, majorId, examInfo, subjectType})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Upload credentials come from the manage server, not the base URL.
     */
    public static RequestParams uploadParam() {
        // Apart from the host, it follows the usual pattern: code 13, no values, retry count 3.
        return new RequestParams(RequestCodes.codeThirteen, HttpsSwitch.getInstance().getManageUrl(), ApiPaths.uploadParamPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeThirteen, new String[0])).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Subjective methods use codes from 51 up; this one sends the chapter id alone, and
     * subjectiveChapterQuestionList adds order, sort and question type after it.
     */
    public static RequestParams subjectiveExerciseList(String chapterId) {
        return new RequestParams(RequestCodes.codeFiftyOne, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.subjectiveExerciseListPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeFiftyOne, new String[]{chapterId})).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams subjectiveChapterQuestionList(String chapterId, String orderType, String sortType, String questionType) {
        return new RequestParams(RequestCodes.codeFiftyTwo, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.subjectiveChapterQuestionListPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeFiftyTwo, new String[]{chapterId, orderType, sortType, questionType})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Sends the account id first, then orderType and sortType, under code 53.
     */
    public static RequestParams subjectiveRecordList(String accountId, String orderType, String sortType) {
        return new RequestParams(RequestCodes.codeFiftyThree, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.subjectiveRecordListPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeFiftyThree, new String[]{accountId, orderType, sortType})).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams subjectiveFavList() {
        return new RequestParams(RequestCodes.codeFiftyFour, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.subjectiveFavListPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeFiftyFour, new String[0])).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * bankType is the only value, under code 55.
     */
    public static RequestParams collectQuestion(String bankType) {
        return new RequestParams(RequestCodes.codeFiftyFive, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.collectQuestionPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeFiftyFive, new String[]{bankType})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * noteQuestion and subjectiveNoteQuestion both target noteQuestionPath, but this one sends
     * three values under code 56 while the other sends bankType alone under code 58, so the two
     * differ only in the code and values handed to RequestParams and buildParams.
     */
    public static RequestParams noteQuestion(String questionId, String questionLb, String bankType) {
        return new RequestParams(RequestCodes.codeFiftySix, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.noteQuestionPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeFiftySix, new String[]{questionId, questionLb, bankType})).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams zgNotesChapter() {
        return new RequestParams(RequestCodes.codeFiftySeven, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.zgNotesChapterPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeFiftySeven, new String[0])).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams subjectiveNoteQuestion(String bankType) {
        return new RequestParams(RequestCodes.codeFiftyEight, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.noteQuestionPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeFiftyEight, new String[]{bankType})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Generic form for paths without a dedicated method: the caller supplies a matching code, path
     * and value array, and the one code is used for both RequestParams and buildParams; this
     * method hands the array to buildParams without checking or copying it.
     */
    public static RequestParams createRequest(int requestCode, String path, String[] params) {
        return new RequestParams(requestCode, HttpsSwitch.getInstance().getBaseUrl(), path, QuesBankParams.getInstance().buildParams(requestCode, params)).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Its body matches createRequest, so for the same arguments it builds an equivalent request
     * against the base URL with retry count 3.
     */
    public static RequestParams createRequestFallback(int requestCode, String path, String[] params) {
        return new RequestParams(requestCode, HttpsSwitch.getInstance().getBaseUrl(), path, QuesBankParams.getInstance().buildParams(requestCode, params)).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Takes a ready-made value array, like noteAdd; its length and order are up to the caller,
     * since this method passes it straight to buildParams with code 14.
     */
    public static RequestParams collectAdd(String[] params) {
        return new RequestParams(RequestCodes.codeFourteen, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.collectAddPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeFourteen, params)).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Like subjectiveFavList and zgNotesChapter, this builds its parameters from the code alone,
     * 16 here.
     */
    public static RequestParams subjectiveAuthCheck() {
        return new RequestParams(RequestCodes.codeSixteen, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.subjectiveAuthCheckPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeSixteen, new String[0])).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Question id comes before paper id in the value array, under code 35.
     */
    public static RequestParams paperQuestionAnalysis(String questionId, String paperId) {
        return new RequestParams(RequestCodes.codeThirtyFive, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.paperQuestionAnalysisPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeThirtyFive, new String[]{questionId, paperId})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * The note id is the only value, under code 36.
     */
    public static RequestParams noteDelete(String noteId) {
        return new RequestParams(RequestCodes.codeThirtySix, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.noteDeletePath, QuesBankParams.getInstance().buildParams(RequestCodes.codeThirtySix, new String[]{noteId})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Same shape as collectAdd but with code 37 and noteAddPath; the caller owns the array's order
     * and length.
     */
    public static RequestParams noteAdd(String[] params) {
        return new RequestParams(RequestCodes.codeThirtySeven, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.noteAddPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeThirtySeven, params)).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * ruleYearList and ruleDetail take no values and differ only in code, 72 versus 79, and path.
     */
    public static RequestParams ruleYearList() {
        return new RequestParams(RequestCodes.codeSeventyTwo, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.ruleYearListPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeSeventyTwo, new String[0])).setRetryCount(QuesBankConstants.codeThree);
    }

    public static RequestParams ruleDetail() {
        return new RequestParams(RequestCodes.codeSeventyNine, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.ruleDetailPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeSeventyNine, new String[0])).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Seven positional values, each sent under the key its parameter is named after; callers pass
     * them by position.
     */
    public static RequestParams ruleSet(String questionYear, String questionCount, String questionType, String questionDifficulty, String questionRange, String errAutoRemove, String yearLabel) {
        // The array mirrors the signature position by position, so inserting a value anywhere
        // shifts every later position that buildParams sees.
        return new RequestParams(RequestCodes.codeEighty, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.ruleSetPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeEighty, new String[]{questionYear, questionCount, questionType, questionDifficulty, questionRange, errAutoRemove, yearLabel})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Code 82 with the paper id as the only value; its path extends the point/intelligent paper
     * creation path.
     */
    public static RequestParams intelligentVerify(String paperId) {
        return new RequestParams(RequestCodes.codeEightyTwo, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.intelligentVerifyPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeEightyTwo, new String[]{paperId})).setRetryCount(QuesBankConstants.codeThree);
    }

    /**
     * Unlike recordList, which sends {bankType, accountId, questionLb}, this sends {bankType,
     * questionLb, accountId}, matching its own signature, under code 74.
     */
    public static RequestParams recordClear(String bankType, String questionLb, String accountId) {
        return new RequestParams(RequestCodes.codeSeventyFour, HttpsSwitch.getInstance().getBaseUrl(), ApiPaths.recordClearPath, QuesBankParams.getInstance().buildParams(RequestCodes.codeSeventyFour, new String[]{bankType, questionLb, accountId})).setRetryCount(QuesBankConstants.codeThree);
    }

}

/*
 * Shared numeric and string constants for the question bank: plain integers, bank type values kept
 * as strings, a failure message, and the type keys that label objective, subjective, answer record
 * and mock exam data.
 */
package com.talvivel.ruidaschool.quesbank.mode.constants;

/**
 * 题库业务常量定义
 */
public interface QuesBankConstants {

    // 数字常量
    int codeZero = 0;
    int codeOne = 1;
    int codeOneAlt = 1;
    int codeTwo = 2;
    /**
     * QuesBankRequests passes codeThree to setRetryCount in every factory method, so changing its
     * value changes the retry count of every request built there.
     */
    int codeThree = 3;
    int codeFour = 4;
    int codeFive = 5;
    int codeSix = 6;
    int codeSeven = 7;
    int codeEight = 8;
    int codeEleven = 11;
    int codeTwelve = 12;
    int codeThirteen = 13;
    int codeFourteen = 14;
    int codeFifteen = 15;
    int codeSixteen = 16;
    int codeTwenty = 20;
    int codeTwentyOne = 21;
    int codeTwentyTwo = 22;
    int codeTwentyFour = 24;
    int codeTwentyFive = 25;
    int codeTwentySix = 26;
    int codeHundred = 100;
    int codeHundredOne = 101;

    /**
     * Bank types are strings while valueOne and valueTwo hold the same digits as ints; compare a
     * String bank type against bankTypeOne, not valueOne, because a String never equals an
     * Integer.
     */
    String bankTypeOne = "1";
    String bankTypeTwo = "2";
    int valueOne = 1;
    String bankTypeEight = "8";
    String bankTypeThirteen = "13";
    String bankTypeFourteen = "14";

    /**
     * User-facing text, in Chinese, for a failed paper submission.
     */
    String submitFailMessage = "交卷失败";

    int valueTwo = 2;

    // 通用数值
    int valueZero = 0;
    int flagOne = 1;

    // 题库类型标识
    String objectiveType = "objective";
    String subjectiveType = "subjective";
    String subjectiveBankType = "subjectiveBank";
    String subPointsTrueTopicKey = "sub_points_true_topic";
    String subPointsTestPaperKey = "sub_points_test_paper";
    String subPointsBasicCaseKey = "sub_points_basic_case";
    String goldQuestionPaperType = "goldQuestionPaper";
    String aiQuestionPaperType = "aiQuestionPaper";
    String testPaperType = "testPaper";

    /**
     * Record and mock exam keys are lowercase snake case, unlike the camel case keys above, so
     * they have to be matched exactly as written.
     */
    String answerRecordSubjectiveType = "answer_record_subjective";
    String answerRecordSubPaperType = "answer_record_sub_paper";
    String answerRecordObjectiveKnowledgeType = "answer_record_objective_knowledge";
    String answerRecordObjectivePaperType = "answer_record_objective_paper";
    String myMockExamObjectiveType = "my_mock_exam_objective";
    String myMockExamSubjectiveType = "my_mock_exam_subjective";
    String myMockExamRecordObjectiveType = "my_mock_exam_record_objective";
    String myMockExamRecordSubjectiveType = "my_mock_exam_record_subjective";
    String objectiveOneType = "objective_one";
    String objectiveTwoType = "objective_two";
    String objectiveGoldenPaperType = "objective_golden_paper";
    String objectiveTestPaperType = "objective_test_paper";
    String subjectiveIsVipKey = "subjective_is_vip";
}

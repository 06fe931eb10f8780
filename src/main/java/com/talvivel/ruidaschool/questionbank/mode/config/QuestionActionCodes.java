/*
 * Holds the int request ids that QuestionRepository switches on to choose how a question-bank
 * reply is parsed.
 */
package com.talvivel.ruidaschool.questionbank.mode.config;

/**
 * 题库请求编号，按返回数据的解析类型命名
 */
public interface QuestionActionCodes {

    /**
     * Every value here and below is distinct, which the repository's switch needs because
     * duplicate case labels do not compile. The values 1, 6 and 14 to 19 are not used.
     */
    int STRING_RESULT_35 = 35;
    int STRING_RESULT_36 = 36;
    int SAVE_PAPER_37 = 37;
    int PAPER_OTHER_VALUE = 38;
    int ADD_NOTE_39 = 39;
    int ADD_NOTE_40 = 40;
    int SAVE_PAPER_41 = 41;
    int SAVE_PAPER_42 = 42;
    int SAVE_PAPER_43 = 43;
    int STRING_RESULT_44 = 44;
    int STRING_RESULT_45 = 45;
    int STRING_RESULT_46 = 46;
    int ADD_NOTE_47 = 47;
    int STRING_RESULT_48 = 48;
    int ADD_FEEDBACK = 49;

    int QUESTION_COLLECT = 2;
    int QUESTION_ERROR_NUM = 3;
    int QUESTION_WRONG = 4;
    int QUESTION_HOME_LIST = 5;
    int QUESTION_CHAPTER_POINT = 7;
    int QUESTION_CHAPTER_SUBJECT = 8;
    int QUESTION_ANSWER_NOTE = 9;
    int QUESTION_OBJECT = 10;
    int QUESTION_EXPORT = 11;
    int QUESTION_SEARCH = 12;
    int UPLOAD_FILE_SERVER_URL = 13;

    /**
     * These string-result ids, together with 35, 36, 44, 45, 46 and 48 above, all share the
     * fetchString branch in QuestionRepository.
     */
    int STRING_RESULT_20 = 20;
    int STRING_RESULT_21 = 21;
    int STRING_RESULT_22 = 22;
    int STRING_RESULT_23 = 23;
    int STRING_RESULT_24 = 24;
    int STRING_RESULT_25 = 25;
    int STRING_RESULT_26 = 26;
    int STRING_RESULT_27 = 27;
    int STRING_RESULT_28 = 28;
    int STRING_RESULT_29 = 29;
    int STRING_RESULT_30 = 30;
    int STRING_RESULT_31 = 31;
    int STRING_RESULT_32 = 32;
    int STRING_RESULT_33 = 33;
    int STRING_RESULT_34 = 34;
}
